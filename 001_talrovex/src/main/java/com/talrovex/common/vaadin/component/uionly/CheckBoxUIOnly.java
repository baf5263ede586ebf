/*
 * Wraps the project's CheckBox2 as a field tagged with IRadixFieldUIOnly. It adds fluent setters
 * that return the same instance, so a form can chain ratio, readOnly and notEnabled calls after
 * construction.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.window.BaseWindow2;

public class CheckBoxUIOnly extends CheckBox2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = 1743004503836362044L;
	
	public CheckBoxUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}
	
	@Override
	public CheckBoxUIOnly ratio(float ratio) {
		setRatio(ratio);
		return this;
	}
	
	/**
	 * Returns this, not a copy, so chained calls all configure the one component.
	 */
	public CheckBoxUIOnly readOnly() {
		setReadOnly(true);
		return this;
	}

	public CheckBoxUIOnly notEnabled() {
		setEnabled(false);
		return this;
	}

}
