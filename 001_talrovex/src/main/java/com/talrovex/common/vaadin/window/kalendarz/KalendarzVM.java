/*
 * Calendar model for one year, laid out as a 12-row grid with one row per month and one column per
 * weekday slot, so days line up under the same weekday across months. Column 0 holds the month
 * name, and day d of a month sits in column begin + d, where begin is the Monday-based weekday of
 * its first day. Selected dates are kept with time of day reset in one set. The two difference
 * sets are filled by the controller before the changes are reported.
 */
package com.talrovex.common.vaadin.window.kalendarz;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KalendarzVM {

	private final int rok;
	private final Set<Date> daty = new HashSet<>();
	private final List<MiesiacLVM> miesiace = new ArrayList<>();
	/**
	 * Column count for the grid. It is the largest end of any month, so the latest-starting long
	 * month still fits.
	 */
	private final int max;
	private final Set<Date> datyDodane = new HashSet<>();
	private final Set<Date> datyUsuniete = new HashSet<>();

	public KalendarzVM(int rok, Set<Date> daty) {
		this.rok = rok;
		for (Date d : daty) {
			this.daty.add(DTUtil.resetTime(d));
		}
		int end = 0;
		for (int i = 0; i < 12; i++) {
			MiesiacLVM m = new MiesiacLVM(rok, i);
			miesiace.add(m);
			if (m.getEnd() > end) {
				end = m.getEnd() ;
			}
		}
		this.max = end;
	}

	public int getRok() {
		return rok;
	}

	public Set<Date> getDaty() {
		return daty;
	}

	public List<MiesiacLVM> getMiesiace() {
		return miesiace;
	}

	public int getMax() {
		return max;
	}
	
	public Set<Date> getDatyDodane() {
		return datyDodane;
	}
	
	public Set<Date> getDatyUsuniete() {
		return datyUsuniete;
	}
	
	/**
	 * itemId is the zero-based month as a Long and propertyId is the column as an Integer. Returns
	 * null for column 0 and for blank cells before the first day or after the last. Example: a
	 * 31-day month starting Wednesday has begin 2 and end 34, so column 3 is day 1, column 33 is
	 * day 31, and columns 2 and 34 give null.
	 */
	public Date getData(Object itemId, Object propertyId) {
		if (itemId != null && propertyId != null) {
			Date d = null;
			int miesiac = ((Long) itemId).intValue();
			int dzien = ((Integer) propertyId).intValue();
			MiesiacLVM m = getMiesiace().get(miesiac);
			if (dzien > m.getBegin() && dzien < m.getEnd()) {
				d = DTUtil.resetTime(DTUtil.getDay(getRok(), miesiac, dzien - m.getBegin()));
			}
			return d;
		}
		return null;
	}

	/**
	 * A day cell gives a one-date set and the month-name column gives the whole month. Any other
	 * blank cell gives null, so the caller does nothing.
	 */
	public Set<Date> getDaty(Object itemId, Object propertyId) {
		Date data = getData(itemId, propertyId);
		if (data != null) {
			return new HashSet<Date>(Arrays.asList(data));
		}
		if ((propertyId != null) && ((Integer) propertyId == 0)) {
			return getDatyMiesiac(itemId);
		}
		return null;
	}

	public Set<Date> getDatyMiesiac(Object itemId) {
		Set<Date> result = new HashSet<>();
		if (itemId != null) {
			Date dataOd = DTUtil.getDay(getRok(), ((Long) itemId).intValue(), 1);
			Date dataDo = DTUtil.lastDayOfCurrentMonth(dataOd);
			while (dataOd.compareTo(dataDo) <= 0) {
				result.add(DTUtil.resetTime(dataOd));
				dataOd = DTUtil.nextDay(dataOd);
			}
		}
		return result;
	}
	
	/**
	 * Collects the date in this column from each month that has one, which is every date in one
	 * weekday slot across the year.
	 */
	public Set<Date> getDatyDzien(Object propertyId) {
		Set<Date> result = new HashSet<>();
		for (MiesiacLVM m : getMiesiace()) {
			Date data = getData(m.getId(), propertyId);
			if (data != null) {
				result.add(data);
			}
		}
		return result;
	}
	
	public class MiesiacLVM implements Ideable {
		private final Long id;
		private final String nazwa;
		private final int begin;
		private final int end;
		public MiesiacLVM(int rok, int miesiac) {
			this.id = (long) miesiac;
			this.nazwa = StrUtil.capitalize(DTUtil.nazwaMiesiaca2(Integer.valueOf(miesiac + 1).shortValue()));
			Date data = DTUtil.getDay(rok, miesiac, 1);
			// Maps the first day to a Monday-based offset, Monday 0 through Sunday 6.
			switch (DTUtil.getDayOfTheWeek(data)) {
			case Calendar.MONDAY:
				begin = 0;
				break;
			case Calendar.TUESDAY:
				begin = 1;
				break;
			case Calendar.WEDNESDAY:
				begin = 2;
				break;
			case Calendar.THURSDAY:
				begin = 3;
				break;
			case Calendar.FRIDAY:
				begin = 4;
				break;
			case Calendar.SATURDAY:
				begin = 5;
				break;
			case Calendar.SUNDAY:
			default:
				begin = 6;
				break;
			}
			// end is one past the column of the last day. Example: a 30-day month starting Sunday
			// has begin 6 and end 37.
			end = begin + DTUtil.getDayOfTheMonth(DTUtil.lastDayOfCurrentMonth(data)) + 1;
		}
		public Long getId() {
			return id;
		}
		public String getNazwa() {
			return nazwa;
		}
		public int getBegin() {
			return begin;
		}
		public int getEnd() {
			return end;
		}
		@Override
		public Long getListID() {
			return getId();
		}
	}
	
}
