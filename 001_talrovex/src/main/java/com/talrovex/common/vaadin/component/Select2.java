/*
 * Shows a Vaadin 7 combo box tied to its BaseWindow2 window: full width, the window's focus
 * listener and a required-field message. Text changes are tracked through RadixFieldHelper against
 * the snapshot that commitText stores.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.ui.ComboBox;

public class Select2 extends ComboBox implements IRadixField, IRadixField2 {
	private static final long serialVersionUID = -735620024232181L;
	private final BaseWindow2 w;
	private String commitedTextState;

	public Select2(BaseWindow2 w, String caption) {
		super(caption);
		this.w = w;
		setWidth(100, Sizeable.Unit.PERCENTAGE);
		addFocusListener(w.getFieldFocusListener());
		setRequiredError("Pole nie może być puste.");
	}

	@Override
	public void setValue(Object v) {
		// While a BaseWindowDB2 window is loading its model, a read-only box is unlocked just for
		// this write and locked again, so loaded data still shows.
		if (w instanceof BaseWindowDB2 && ((BaseWindowDB2) w).isInSetModel() && isReadOnly()) {
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		} else super.setValue(v);
	}

	@Override
	public void commitText() {
		this.commitedTextState = RadixFieldHelper.calculateTextState(this);
	}

	@Override
	public String getCommitedTextState() {
		return commitedTextState;
	}

	@Override
	public boolean isModifiedText() {
		return RadixFieldHelper.isModifiedText(this);
	}

	@Override
	public IRxRadixDbfDataZad getRDDZ() {
		return w;
	}

	public Select2 id(String id) {
		setId(id);
		return this;
	}
}
