/*
 * Narrows the date field to whole years. After the parent constructor runs, the format and
 * resolution are switched to year, and the selectable dates are bounded by a year range of 1900 to
 * 2100 unless other bounds are given. A year is stored as the first instant of that year, built
 * from a cleared Calendar. It is read back by taking the YEAR field of the stored Date in the
 * default time zone. The range setters also rebuild the out-of-range message from both current
 * bounds.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.shared.ui.datefield.Resolution;

import java.util.Calendar;
import java.util.Date;

public class PopupYearField2 extends PopupDateField2 {

	private static final long serialVersionUID = 2761722579367599708L;

	public PopupYearField2(BaseWindow2 w, String caption, boolean required, Integer yearFrom, Integer yearTo) {
		super(w, caption, required);
		setDateFormat("yyyy");
		setResolution(Resolution.YEAR);
		setYearStart(yearFrom);
		setYearEnd(yearTo);
	}

	public PopupYearField2(BaseWindow2 w, String caption, boolean required) {
		this(w, caption, required, 1900, 2100);
	}

	public PopupYearField2(BaseWindow2 w, String caption) {
		this(w, caption, false, 1900, 2100);
	}

	public PopupYearField2 required() {
		setRequired(true);
		return this;
	}

	public PopupYearField2 ratio(float ratio) {
		setRatio(ratio);
		return this;
	}

	public void setYear(Integer year) {
		if (year == null) super.setValue(null);
		else {
			Calendar calendar = Calendar.getInstance();		
			// clear() drops today's month, day and time. For 2024 the stored value is 1 January
			// 2024 at 00:00, not today's date moved into 2024.
			calendar.clear();		
			calendar.set(Calendar.YEAR, year);
			super.setValue(calendar.getTime());
		}
	}

	public Integer getYear() {
		if (super.getValue() == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime((Date) super.getValue());
		return calendar.get(Calendar.YEAR);
	}

	public void setYearStart(Integer yearFrom) {
		if (yearFrom == null) {
			setRangeStart(null);
		} else {
			Calendar calendar2 = Calendar.getInstance();		
			calendar2.clear();		
			calendar2.set(Calendar.YEAR, yearFrom);
			setRangeStart(calendar2.getTime());
			// In the constructor the start bound is set first, so here the end bound is still null
			// and the message reads 1900-null. setYearEnd rebuilds it right after.
			setDateOutOfRangeMessage("Nieprawidłowa wartość (rok poza dopuszczalnym zakresem " + getYearStart() + "-" + getYearEnd() + ").");
		}
	}

	public Integer getYearStart() {
		if (getRangeStart() == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getRangeStart());
		return calendar.get(Calendar.YEAR);
	}

	public void setYearEnd(Integer yearTo) {
		// A null bound removes the limit but keeps the previous out-of-range message.
		if (yearTo == null) {
			setRangeEnd(null);
		} else {
			Calendar calendar2 = Calendar.getInstance();		
			calendar2.clear();		
			calendar2.set(Calendar.YEAR, yearTo);
			setRangeEnd(calendar2.getTime());
			setDateOutOfRangeMessage("Nieprawidłowa wartość (rok poza dopuszczalnym zakresem " + getYearStart() + "-" + getYearEnd() + ").");
		}
	}

	public Integer getYearEnd() {
		if (getRangeEnd() == null) return null;
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(getRangeEnd());
		return calendar.get(Calendar.YEAR);
	}

	public PopupYearField2 id(String id) {
		setId(id);
		return this;
	}
}
