/*
 * Wraps PopupDateField2 as an IRadixFieldUIOnly field with fluent setters. It can also act as a
 * year picker: yearResolution switches the format and resolution to whole years, and setYear and
 * getYear convert between an Integer year and the field's Date value.
 */
package com.talrovex.common.vaadin.component.uionly;

import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.shared.ui.datefield.Resolution;

import java.util.Calendar;
import java.util.Date;

public class PopupDateFieldUIOnly extends PopupDateField2 implements IRadixFieldUIOnly {

	private static final long serialVersionUID = 2933040201745139470L;

	public PopupDateFieldUIOnly(BaseWindow2 w, String caption) {
		super(w, caption);
	}

	@Override
	public PopupDateFieldUIOnly ratio(float ratio) {
		setRatio(ratio);
		return this;
	}

	public PopupDateFieldUIOnly readOnly() {
		setReadOnly(true);
		return this;
	}

	public PopupDateFieldUIOnly notEnabled() {
		setEnabled(false);
		return this;
	}
	
	public PopupDateFieldUIOnly yearResolution() {
		setDateFormat("yyyy");
		setResolution(Resolution.YEAR);
		return this;
	}

	/**
	 * Clearing the calendar before setting the year makes 2024 become 1 January 2024 at
	 * 00:00:00.000 in the default time zone, with no fields left over from the current time. A
	 * null year clears the field.
	 */
	public void setYear(Integer year) {
		if (year == null)
			super.setValue(null);
		else {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			calendar.set(Calendar.YEAR, year.intValue());
			super.setValue(calendar.getTime());
		}
	}

	/**
	 * Reads only the year from whatever Date is stored, so a value of 15 June 2023 gives 2023. An
	 * empty field gives null.
	 */
	public Integer getYear() {
		if (super.getValue() == null)
			return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date) super.getValue());
		return (calendar.get(Calendar.YEAR));
	}

    @Override
    public PopupDateFieldUIOnly required() {
        setRequired(true);
        return this;
    }

}
