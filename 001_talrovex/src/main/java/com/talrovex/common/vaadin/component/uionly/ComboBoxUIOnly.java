/*
 * Wraps ComboBox2 as an IRadixFieldUIOnly field whose setters all return the same instance, so a
 * form can chain setup calls. The colour methods only add the CSS class names "uionly" and
 * "uionly2" and never remove them. The other setters pass straight through to the inherited
 * setters for data set id, null selection, required flag and filtering mode.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

public class ComboBoxUIOnly extends ComboBox2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = -5667782153366491812L;
	
	public ComboBoxUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}

	public ComboBoxUIOnly(BaseWindow2 w, String caption, boolean allowEmptyLine) {
		super(w, caption, allowEmptyLine);
	}

	@Override
	public ComboBoxUIOnly ratio(float ratio) {
		setRatio(ratio);
		return this;
	}
	
	public ComboBoxUIOnly readOnly() {
		setReadOnly(true);
		return this;
	}

	public ComboBoxUIOnly notEnabled() {
		setEnabled(false);
		return this;
	}

	@Override
	public ComboBoxUIOnly zbiorDanych(int zdId) {
		setZbiorDanychId(zdId);
		return this;
	}
	
    public ComboBoxUIOnly cyan() {
    	addStyleName("uionly");
		return this;
    }

    public ComboBoxUIOnly yellow() {
    	addStyleName("uionly2");
		return this;
    }

    @Override
	public ComboBoxUIOnly allowEmpty() {
    	setNullSelectionAllowed(true);
		return this;
	}

    @Override
    public ComboBoxUIOnly required() {
        setRequired(true);
        return this;
    }

	@Override
	public ComboBoxUIOnly filtrContains() {
		setFilteringMode(FilteringMode.CONTAINS);
		return this;
	}

}
