/*
 * Wraps TimeField2 as an IRadixFieldUIOnly field with chainable setters. The colour and alignment
 * methods add the CSS classes "uionly", "uionly2" or "right" and never remove them.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.TimeField2;
import com.talrovex.common.vaadin.window.BaseWindow2;

public class TimeFieldUIOnly extends TimeField2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = 6603445963991607618L;
	
	public TimeFieldUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}

	@Override
	public TimeFieldUIOnly ratio(float ratio) {
		setRatio(ratio);
		return this;
	}

	public TimeFieldUIOnly readOnly() {
		setReadOnly(true);
		return this;
	}

	public TimeFieldUIOnly notEnabled() {
		setEnabled(false);
		return this;
	}
	
    /**
     * Classes accumulate, so calling cyan() then yellow() leaves both "uionly" and "uionly2" on
     * the field.
     */
    public TimeFieldUIOnly cyan() {
    	addStyleName("uionly");
		return this;
    }

    public TimeFieldUIOnly yellow() {
    	addStyleName("uionly2");
		return this;
    }

    public TimeFieldUIOnly right() {
    	addStyleName("right");
		return this;
    }

}
