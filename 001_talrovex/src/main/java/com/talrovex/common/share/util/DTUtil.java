/*
 * Static helpers for java.util.Date arithmetic, text parsing, formatting and a holiday calendar,
 * with calendar work done in the JVM default time zone and locale through Calendar.getInstance().
 * Methods build a fresh Calendar on each call and keep no per-call state; the fields are constants
 * plus the zone captured once in DOMYSLNA_STREFA. Day-level methods normalise to local midnight
 * through resetTime or getDay, and the holiday lookups (getHolidays, isHoliday, getDOWorHoliday,
 * getHolidayPolishName) depend on that because they match Dates by exact equality. Movable
 * holidays are derived from getWielkanoc by fixed day offsets, and the free-day helpers near the
 * end combine those holiday sets with weekday checks to step dates forward.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.FormatFactory;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.util.ClipperUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang.time.FastDateFormat;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public final class DTUtil {

	/**
	 * Sentinel compared by isData: a Date equal to this instant counts as no date, just like null.
	 * It is a shared mutable Date, so callers must not change it with setTime.
	 */
	public final static Date	DATE_ZERO				= new Date(-5364662400000L);
	public final static Date	DATE_END				= new Date(4102441200000L);
															
	/**
	 * Returns local midnight of Easter Sunday under Gregorian rules using only integer arithmetic,
	 * where every division truncates, so the order of operations matters. Trace for 2017: golden
	 * 4, century 21, x 3, z 1, d 2508, epact 2, n = 42, then 42 + 7 - (2550 % 7) = 47, which is
	 * past 31 and gives April 16.
	 */
	public static final Date getWielkanoc(int year) {
		// The formula relies on Gregorian rules, so any year up to 1582 is rejected with
		// IllegalArgumentException.
		if (year <= 1582) {
			throw new IllegalArgumentException("Nieprawidłowy algorytm w przypadku lat wcześniejszych niż 1583");
		}

		int golden = (year % 19) + 1; /* metonic cycle */
		int century = (year / 100) + 1; /* e.g. 1984 was in 20th century */
		int x = (3 * century / 4) - 12; /* leap year correction */
		int z = ((8 * century + 5) / 25) - 5; /* sync with moon's orbit */
		int d = (5 * year / 4) - x - 10; /* sync with Sunday cycle */
		int epact = (11 * golden + 20 + z - x) % 30; /* check for Goldenian anomaly */

		// An epact of 24, or of 25 when the golden number exceeds 11, is moved up by one before
		// the new moon day is derived from it.
		if (epact == 25 && golden > 11 || epact == 24) {
			epact++;
		}

		int n = 44 - epact; /* paschal new moon */
		n += 30 * (n < 21 ? 1 : 0); /* eliminate PNMs prior to 21 March */
		n += 7 - (d + n) % 7; /* advance to Sunday */

		// clear() zeroes all time fields, so the result is local midnight with no milliseconds and
		// can equal Dates built by getDay and resetTime in holiday sets. Month indexes are
		// zero-based: 2 is March, 3 is April.
		Calendar c = Calendar.getInstance();
		c.clear();
		if (n > 31) {
			c.set(year, 3, n - 31); /* April n-31 */
		} else {
			c.set(year, 2, n); /* March n */
		}
		return c.getTime();

	}

	/**
	 * Sixty days after Easter Sunday, e.g. 16 April 2017 gives day 76 of April, which the lenient
	 * Calendar inside getDay rolls over 30 April and 31 May to 15 June 2017. Reading the fields
	 * back through getDay keeps the result at local midnight.
	 */
	public static final Date getBozeCialo(int year) {
		Calendar c = Calendar.getInstance();
		c.setTime(getWielkanoc(year));
		return DTUtil.getDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 60);
	}

	/**
	 * Forty-nine days after Easter Sunday, so always a Sunday; for 2017, day 65 of April rolls to
	 * 4 June through the same day-of-month overflow in getDay.
	 */
	public static final Date getZieloneSwiatki(int year) {
		Calendar c = Calendar.getInstance();
		c.setTime(getWielkanoc(year));
		return DTUtil.getDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 49);
	}

	/**
	 * One day after Easter Sunday; an Easter on 31 March yields day 32 of March, which getDay
	 * rolls to 1 April.
	 */
	public static final Date getPoniedzialekWielkanocny(int year) {
		Calendar c = Calendar.getInstance();
		c.setTime(getWielkanoc(year));
		return DTUtil.getDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1);
	}

	/**
	 * Passes the Easter date back through getDay, so the returned value is a separate
	 * local-midnight Date equal to getWielkanoc(year).
	 */
	public static final Date getNiedzielaWielkanocna(int year) {
		Calendar c = Calendar.getInstance();
		c.setTime(getWielkanoc(year));
		return DTUtil.getDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * FastDateFormat.getInstance returns a cached immutable formatter for the pattern that
	 * concurrent callers can share; a null date yields an empty string instead of an exception.
	 */
	public static final String formatDate(Date date, String format) {
		if (date == null) {
			return "";
		}
		return FastDateFormat.getInstance(format).format(date);
	}

	/**
	 * The null-to-empty-string methods that follow differ only in which shared FormatFactory
	 * formatter they call; the patterns themselves live in FormatFactory.
	 */
	public static final String formatDate(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastDateFormat.format(date);
	}

	public static final String formatJsonDate(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.jsonDateTimeFormat.format(date);
	}

	public static final String formatKeduDate(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastKeduDateFormat.format(date);
	}

	public static final String formatReportDate(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastReportDateFormat.format(date);
	}

	public static final String formatShortYear(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastShortYearFormat.format(date);
	}

	public static final String formatTime(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastTimeFormat.format(date);
	}

	public static final String formatTime2(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastTimeWithSecondsFormat.format(date);
	}

	public static final String formatDateTime(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastDateTimeFormat.format(date);
	}

	public static final String formatNazwaPlikuDate(Date date) {
		if (date == null) {
			return "";
		}
		return FormatFactory.fastNazwaPlikuDateFormat.format(date);
	}

	/**
	 * Stamps the current moment with the same pattern as formatNazwaPlikuDate(Date).
	 */
	public static final String formatNazwaPlikuDate() {
		return FormatFactory.fastNazwaPlikuDateFormat.format(new Date());
	}

	/**
	 * Unlike the formatters above, this and formatXmlDateTime return null, not an empty string,
	 * for a null date.
	 */
	public static final String formatXmlDate(Date date) {
		if (date == null) {
			return null;
		}
		return FormatFactory.fastXmlDateFormat.format(date);
	}

	public static final String formatXmlDateTime(Date date) {
		if (date == null) {
			return null;
		}
		return FormatFactory.fastXmlDateTimeFormat.format(date);
	}

	/**
	 * Moves one calendar day forward keeping the time of day, so across a DST change the result
	 * may be 23 or 25 hours later in milliseconds. A null day makes setTime throw
	 * NullPointerException.
	 */
	public static final Date nextDay(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.add(Calendar.DAY_OF_MONTH, 1);
		return cal.getTime();
	}

	public static final Date today() {
		return resetTime(new Date());
	}

	/**
	 * Rebuilds the Date from year, month and day on a cleared Calendar, so hours, minutes, seconds
	 * and milliseconds all become zero; 14 Aug 2017 15:30:12.345 becomes 14 Aug 2017 00:00:00.000.
	 * Holiday lookups and day comparisons depend on this exact midnight value.
	 */
	public static final Date resetTime(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		cal.clear();
		cal.set(year, month, day);
		return cal.getTime();
	}

	/**
	 * getCalendar returns null for a null date, so this and the next two accessors throw
	 * NullPointerException on null. miesiac is zero-based, January being 0.
	 */
	public static int rok(Date data) {
		return getCalendar(data).get(Calendar.YEAR);
	}

	public static int miesiac(Date data) {
		return getCalendar(data).get(Calendar.MONTH);
	}

	public static int dzien(Date data) {
		return getCalendar(data).get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Same rebuild as resetTime but keeping hours, minutes and seconds, so only the millisecond
	 * part is dropped.
	 */
	public static final Date resetMilliseconds(Date date) {
		if (date == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		cal.clear();
		cal.set(year, month, day, hour, min, sec);
		return cal.getTime();
	}

	/**
	 * Combines the calendar date of day with the clock fields of time, down to milliseconds, both
	 * read in the default zone; 14 Aug 00:00 with a time of 1 Jan 1970 08:30 gives 14 Aug 08:30.
	 */
	public static final Date setTime(Date day, Date time) {
		Calendar calTime = Calendar.getInstance();
		calTime.setTime(time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.HOUR_OF_DAY, calTime.get(Calendar.HOUR_OF_DAY));
		cal.set(Calendar.MINUTE, calTime.get(Calendar.MINUTE));
		cal.set(Calendar.SECOND, calTime.get(Calendar.SECOND));
		cal.set(Calendar.MILLISECOND, calTime.get(Calendar.MILLISECOND));
		return cal.getTime();
	}

	/**
	 * The milliseconds of day are left as they were, e.g. 10:00:00.250 set to 8, 0, 0 becomes
	 * 08:00:00.250; the five-argument overload sets them as well.
	 */
	public static final Date setTime(Date day, int godz, int min, int sek) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.HOUR_OF_DAY, godz);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, sek);
		return cal.getTime();
	}

	/**
	 * Keeps the time of day and takes a zero-based month; the lenient Calendar rolls impossible
	 * days forward, so day 31 in month 1 of 2017 becomes 3 March 2017. A null day makes
	 * getCalendar return null and the next call throw.
	 */
	public static final Date setDate(Date day, int rok, int miesiac, int dzien) {
		Calendar cal = getCalendar(day);
		cal.set(Calendar.YEAR, rok);
		cal.set(Calendar.MONTH, miesiac);
		cal.set(Calendar.DAY_OF_MONTH, dzien);
		return cal.getTime();
	}

	public static final Date setTime(Date day, int godz, int min, int sek, int msek) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.set(Calendar.HOUR_OF_DAY, godz);
		cal.set(Calendar.MINUTE, min);
		cal.set(Calendar.SECOND, sek);
		cal.set(Calendar.MILLISECOND, msek);
		return cal.getTime();
	}

	/**
	 * Starting from 60L forces long arithmetic, so large hour counts cannot overflow int; 1, 2, 3,
	 * 4 gives ((60 + 2) * 60 + 3) * 1000 + 4 = 3723004.
	 */
	public static final long toMillis(int godz, int min, int sek, int msek) {
		return ((60L * godz + min) * 60 + sek) * 1000 + msek;
	}

	/**
	 * One calendar day back with the time of day kept.
	 */
	public static final Date prevDay(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * month is zero-based and day may overflow or underflow; the lenient Calendar normalises it,
	 * which the Easter-relative methods rely on when they add 49 or 60 days. clear() makes the
	 * result local midnight.
	 */
	public static final Date getDay(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear(); // czyszczenie milisekund
		cal.set(year, month, day);
		return cal.getTime();
	}

	/**
	 * Wraps the local-midnight millisecond value from getDay in a java.sql.Date.
	 */
	public static final java.sql.Date getSqlDay(int year, int month, int day) {
		return new java.sql.Date(getDay(year, month, day).getTime());
	}

	/**
	 * Zwraca dzień w poprzednim miesiącu. Dla dni od 15 w górę zachowywana jest odległość od końca miesiąca, przykładowo 31 marca -1 mc
	 * to 28 lutego, a 30 marca -1 mc to 27 lutego.
	 * 
	 * @param baseDay
	 * @return
	 */
	public static final Date getDayPrevMonth(Date baseDay) {

		// setTime overwrites what clear() did, so the time of day of baseDay is kept in the
		// result.
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(baseDay);
		// Both values are read before the month is moved, so monthLength is the length of the
		// original month.
		int dayOfTheMonth = cal.get(Calendar.DAY_OF_MONTH);
		int monthLength = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// For days below 15 Calendar.add keeps the day number, e.g. 10 March becomes 10 February;
		// every month has at least 28 days, so no clamping happens on that path.
		cal.add(Calendar.MONTH, -1);

		// od 15 dnia liczymy od końca miesiąca
		if (dayOfTheMonth >= 15) {
			int newMonthLength = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

			// Keeps the distance from the month end: 15 March is 16 days before 31 March, so in a
			// 28-day February it maps to 28 - 16 = 12 February.
			int newDay = newMonthLength - (monthLength - dayOfTheMonth);

			cal.set(Calendar.DAY_OF_MONTH, newDay);
		}

		return cal.getTime();

	}

	/**
	 * Seven days back, keeping the time of day.
	 */
	public static final Date getPrevWeek(Date baseDay) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(baseDay);
		cal.add(Calendar.WEEK_OF_YEAR, -1);
		return cal.getTime();
	}

	/**
	 * Unlike nextDay(Date), this resets the time first, so the result is local midnight; daysCount
	 * may be negative, and zero gives the start day's midnight.
	 */
	public static final Date nextDay(Date startDate, int daysCount) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(resetTime(startDate));
		cal.add(Calendar.DAY_OF_MONTH, daysCount);
		return cal.getTime();
	}

	/**
	 * Returns Calendar constants, SUNDAY = 1 through SATURDAY = 7.
	 */
	public static final int getDayOfTheWeek(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(day);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	public static final int getDayOfTheMonth(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.setTime(day);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public static final String getDayOfTheWeekPolishName(Date day) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		return getDayOfTheWeekPolishName(cal.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Maps Calendar.SUNDAY through SATURDAY (1 to 7) to names and returns null for any other
	 * value.
	 */
	public static final String getDayOfTheWeekPolishName(int day) {
		String dzienTygodnia = null;
		switch (day) {
			case Calendar.SUNDAY:
				dzienTygodnia = "Niedziela";
				break;
			case Calendar.MONDAY:
				dzienTygodnia = "Poniedziałek";
				break;
			case Calendar.TUESDAY:
				dzienTygodnia = "Wtorek";
				break;
			case Calendar.WEDNESDAY:
				dzienTygodnia = "Środa";
				break;
			case Calendar.THURSDAY:
				dzienTygodnia = "Czwartek";
				break;
			case Calendar.FRIDAY:
				dzienTygodnia = "Piątek";
				break;
			case Calendar.SATURDAY:
				dzienTygodnia = "Sobota";
				break;
		}
		return dzienTygodnia;
	}

	/**
	 * Sprawdza czy dwa przedziały przecinają się ze sobą. Wartość null oznacza przedział nieograniczony z danej strony.
	 * 
	 * @param a1
	 *            początek przedziału A
	 * @param a2
	 *            koniec przedziału A
	 * @param b1
	 *            początek przedziału B
	 * @param b2
	 *            koniec przedziału B
	 * @return TRUE jeżeli przedziały przecinają się ze sobą (co najmniej w jednym dniu). FALSE - jeżeli przedziały się nie przecinają
	 */
	public static final boolean isPeriodIntersecting(Date a1, Date a2, Date b1, Date b2) {

		// Null ends mean open bounds. The first three checks return true when both intervals are
		// open to the right or either has both ends open, since for non-empty intervals such a
		// pair always shares a point.
		if (a2 == null && b2 == null) {
			return true;
		}

		if (a1 == null && a2 == null) {
			return true;
		}

		if (b1 == null && b2 == null) {
			return true;
		}

		// A is open on the left and a2 is known after the earlier checks: a left-open B meets it,
		// otherwise B must start no later than a2.
		if (a1 == null) {
			if (b1 == null) {
				return true;
			} else {
				return b1.before(a2) || b1.equals(a2);
			}
		}

		// Mirror case: B open on the left, so A must start on or before b2.
		if (b1 == null) {
			return a1.before(b2) || a1.equals(b2);
		}

		// From here both starts are known; with A open on the right, B must end on or after a1.
		if (a2 == null) {
			return b2.after(a1) || b2.equals(a1);
		}

		if (b2 == null) {
			return a2.after(b1) || a2.equals(b1);
		}

		// Both intervals closed: they meet unless B ends before A starts or starts after A ends,
		// so touching ends count, e.g. [1 Mar, 10 Mar] and [10 Mar, 20 Mar] intersect. Dates
		// compare to the millisecond, so times of day matter.
		return !b2.before(a1) && !b1.after(a2);
	}

	/**
	 * Both bounds are inclusive and null bounds are open; a null current is in no period. Times
	 * compare as given, so current 14 Aug 10:00 against an end of 14 Aug 00:00 is outside.
	 */
	public static final boolean isInPeriod(Date current, Date dStart, Date dEnd) {
		boolean result = false;
		if (current != null && (dStart == null || !current.before(dStart)) && (dEnd == null || !current.after(dEnd))) {
			result = true;
		}
		return result;
	}

	/**
	 * Removes runs of spaces and, when the original text is longer than 10 characters, keeps the
	 * first 10 of the stripped text, e.g. "2017-08-14 10:00" becomes "2017-08-14".
	 */
	public static final String toDateString(String txt) {
		String t = "";
		if (txt.length() > 10) {
			return t = txt.replaceAll(" +", "").substring(0, 10);
		}
		return t = txt.replaceAll(" +", "");
	}

	/**
	 * Reads the instant in the zone held in DOMYSLNA_STREFA and drops the time, so 14 Aug 2017
	 * 23:30 local stays 14 Aug 2017.
	 */
	public static @NonNull LocalDate toNonNullLocalDate(final @NonNull Date date) {
		return date.toInstant().atZone(DOMYSLNA_STREFA).toLocalDate();
	}

	/**
	 * Konwertuje podana date na LocalDate
	 * @param date konwertowana data (uwaga: czas jest obcinany)
	 * @return konwertowana data lub null jesli parametr null
	 */
	public static @Nullable LocalDate toLocalDate(final @Nullable Date date) {
		return date != null ? toNonNullLocalDate(date) : null;
		
	}

	/**
	 * Local midnight of the LocalDate in DOMYSLNA_STREFA, or null for null.
	 */
	public static @Nullable Date toDate(final @Nullable LocalDate localDate) {
		return localDate != null ? toNonNullDate(localDate) : null;
	}

	public static @Nullable Date toDate(final @Nullable LocalDateTime localDateTime) {
		// The time of day is discarded through toLocalDate, so 14 Aug 2017 15:30 converts to 14
		// Aug 2017 00:00 local.
		return localDateTime != null ? toNonNullDate(toLocalDate(localDateTime)) : null;
	}

	/**
	 * atStartOfDay with a zone gives the first valid instant of the day, which differs from 00:00
	 * only where the zone skips midnight.
	 */
	public static @NonNull Date toNonNullDate(final @NonNull LocalDate localDate) {
		Instant instant = localDate.atStartOfDay(DOMYSLNA_STREFA)
				.toInstant();
		Date date = Date.from(instant);
		return date;
	}

	/**
	 * Konwertuje podana date na LocalDate
	 * @param date konwertowana data (uwaga: czas jest obcinany)
	 * @return konwertowana data lub null jesli parametr null
	 */
	public static @Nullable LocalDate toLocalDate(final @Nullable LocalDateTime date) {
		return date != null ? date.toLocalDate() : null; 
	}

	/**
	 * Parsuje podany tekst na datę
	 * 
	 * <pre>
	 * format dzień.miesiąc.rok np. 14.08.2017
	 * format ISO np. 2017-08-14
	 * 
	 * </pre>
	 * 
	 * @param txt
	 * @return
	 * @throws ParseException
	 */
	@SuppressWarnings("unused")
	public static final Date toDate(String txt) throws ParseException {
		// Every run of spaces is removed first, so "14. 08. 2017" parses like "14.08.2017"; a null
		// txt throws NullPointerException here.
		String t = txt.replaceAll(" +", "");
		if (StrUtil.isEmpty(t)) {
			return null;
		}

		Calendar cal = Calendar.getInstance();

		// Shortcut forms relative to today: "0" is today, "+n" is n days ahead and "-n" n days
		// back, each returned at local midnight.
		if (t.equals("0")) {// dzisiejsza data
			return resetTime(cal.getTime());

		}

		if (t.charAt(0) == '+') {// nastepne dni
			try {
				// Adding through set relies on the lenient Calendar to roll across months, e.g. 30
				// January plus 5 gives day 35, read as 4 February. Any failure of the number parse
				// becomes a ParseException.
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + ClipperUtil.parseInt(t.substring(1)));
			} catch (Exception e) {
				throw new ParseException("Nieprawidłowa liczba dni", 0);
			}
			return resetTime(cal.getTime());
		} else if (t.charAt(0) == '-') {// poprzednie dni
			try {
				// The whole text including its minus sign is parsed, so "-3" adds -3 days.
				cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + ClipperUtil.parseInt(t));
			} catch (Exception e) {
				throw new ParseException("Nieprawidłowa liczba dni", 0);
			}
			return resetTime(cal.getTime());
		}

		// Day, month and year may be separated by dots, commas, slashes or dashes. Text made only
		// of separators splits into no sections and returns null.
		String[] sections = t.split("[.,/-]");
		int sectionsCount = sections.length;
		if (sectionsCount == 0) {
			return null;
		} else if (sectionsCount > 3) {
			throw new ParseException("Nieprawidłowa liczba części", 0);

		} else {
			// s1 and s2 are assigned on every path that reaches the date assembly, while s3 keeps
			// 0 for the two-section case.
			int s1, s2, s3 = 0;
			final int year = cal.get(Calendar.YEAR);

			// format dzień.miesiąc.rok np. 14.08.2017
			boolean formatDatyDMR = false;

			// Without separators the digit count picks the layout: 4 digits become two sections
			// read month then day ("0814" is 14 August of the current year), 6 digits are a
			// two-digit year, month and day, 8 digits are split as below, and any other length is
			// rejected.
			if (sectionsCount == 1) {
				if (t.length() == 4) {
					try {
						s1 = ClipperUtil.parseInt(t.substring(0, 2));
						s2 = ClipperUtil.parseInt(t.substring(2, 4));
						sectionsCount = 2;
					} catch (NumberFormatException e) {
						throw new ParseException("Nieprawidłowa liczba", 0);
					}
				} else if (t.length() == 6) {
					try {
						s1 = ClipperUtil.parseInt(t.substring(0, 2));
						s2 = ClipperUtil.parseInt(t.substring(2, 4));
						s3 = ClipperUtil.parseInt(t.substring(4, 6));
						sectionsCount = 3;
					} catch (NumberFormatException e) {
						throw new ParseException("Nieprawidłowa liczba", 0);
					}
				} else if (t.length() == 8) {// w zaleznosci od formatu daty
												// DMR/ISO
					if (formatDatyDMR) {// format np. 14082017
						try {
							s1 = ClipperUtil.parseInt(t.substring(0, 2));
							s2 = ClipperUtil.parseInt(t.substring(2, 4));
							s3 = ClipperUtil.parseInt(t.substring(4, 8));
							sectionsCount = 3;
						} catch (NumberFormatException e) {
							throw new ParseException("Nieprawidłowa liczba", 0);
						}
					} else {// ISO format np. 20170814
						try {
							// Eight digits taken year first, e.g. 20170814 gives 2017, 8 and 14.
							s1 = ClipperUtil.parseInt(t.substring(0, 4));
							s2 = ClipperUtil.parseInt(t.substring(4, 6));
							s3 = ClipperUtil.parseInt(t.substring(6, 8));
							sectionsCount = 3;
						} catch (NumberFormatException e) {
							throw new ParseException("Nieprawidłowa liczba", 0);
						}
					}
				} else {
					throw new ParseException("Nieprawidłowa liczba znaków", 0);
				}
			} else {
				try {
					s1 = ClipperUtil.parseInt(sections[0].trim());
					s2 = ClipperUtil.parseInt(sections[1].trim());

					// A leading value below 32 with a trailing value above 1800 marks
					// day.month.year; otherwise three sections read as year, month, day. So
					// "2017-08-14" reads year first, while "14.08.17" is not detected and reads as
					// year 14 (normalised), month 8, day 17.
					if (sectionsCount > 2) {
						s3 = Integer.parseInt(sections[2].trim());
						if (s1 < 32 && s3 > 1800) {
							// dzień na początku, rok na końcu
							formatDatyDMR = true;
						}
					}

				} catch (NumberFormatException e) {
					throw new ParseException("Nieprawidłowa liczba", 0);
				}
			}

			final int yy;
			final int mm;
			final int dd;
			// Month values become zero-based here. Two sections are always read month first, so
			// "08.14" is 14 August of the current year while "14.08" fails the range check below.
			if (formatDatyDMR) {
				if (sectionsCount == 2) {
					yy = year;
				} else {
					yy = normalizedYear(year, s3);
				}
				mm = s2 - 1;
				dd = s1;
			} else {
				if (sectionsCount == 2) {
					yy = year;
					mm = s1 - 1;
					dd = s2;
				} else {
					yy = normalizedYear(year, s1);
					mm = s2 - 1;
					dd = s3;
				}
			}
			// Coarse range check; the 1800 to 2200 bounds also apply to two-digit years after
			// normalizedYear.
			if (yy < 1800 || yy > 2200 || mm < 0 || mm > 11 || dd < 1 || dd > 31) {

				throw new ParseException("Nieprawidłowa data", 0);
			}

			// The lenient Calendar turns an impossible day like 31.02.2017 into 3 March; comparing
			// the fields read back against the parsed ones catches that and rejects it. clear()
			// makes the accepted result local midnight.
			cal.clear();
			cal.set(yy, mm, dd);
			if (yy != cal.get(Calendar.YEAR) || mm != cal.get(Calendar.MONTH) || dd != cal.get(Calendar.DAY_OF_MONTH)) {
				throw new ParseException("Nieprawidłowa data", 0);
			} else {

				Date data = cal.getTime();
				return data;
			}
		}
	}

	/**
	 * The shared formatter comes from FormatFactory; null gives an empty string.
	 */
	public static final String toString(Date data) {
		if (data == null) {
			return "";
		} else {
			return FormatFactory.getDateFormat().format(data);
		}
	}

	public static final String toKeduString(Date data) {
		if (data == null) {
			return "";
		} else {
			return FormatFactory.getKeduDateFormat().format(data);
		}
	}

	public static final String toFullString(Date data) {
		// A new SimpleDateFormat per call keeps its mutable formatting state out of reach of other
		// threads. Null yields the literal "<null>", as in toFullTimeString and toDateWithTime,
		// while toDateWithTime2, 3, 4 and toTimeString return an empty string.
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
		if (data == null) {
			return "<null>";
		} else {
			return f.format(data);
		}
	}

	/**
	 * Returns null both for null input and for text that does not match the pattern; only the
	 * error index is tested, so text after a complete match is ignored.
	 */
	public static final Date fromFullString(String s) {
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");
		if (s == null) {
			return null;
		} else {
			ParsePosition pos = new ParsePosition(0);
			Date ret = f.parse(s, pos);
			return pos.getErrorIndex() == -1 ? ret : null;
		}
	}

	public static final String toFullTimeString(Date data) {
		DateFormat f = new SimpleDateFormat("HH:mm:ss.SSS");
		if (data == null) {
			return "<null>";
		} else {
			return f.format(data);
		}
	}

	public static final String toDateWithTime(Date data) {
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		if (data == null) {
			return "<null>";
		} else {
			return f.format(data);
		}
	}

	public static final String toDateWithTime2(Date data) {
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		if (data == null) {
			return "";
		} else {
			return f.format(data);
		}
	}

	public static final String toDateWithTime3(Date data) {
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		if (data == null) {
			return "";
		} else {
			return f.format(data);
		}
	}

	/**
	 * The XML calendar is converted through GregorianCalendar to an instant and printed in the
	 * default zone, so an offset carried by data shifts the printed local time.
	 */
	public static final String toDateWithTime3(XMLGregorianCalendar data) {
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		if (data == null) {
			return "";
		} else {
			return f.format(data.toGregorianCalendar().getTime());
		}
	}

	public static final String toDateWithTime4(Date data) {
		DateFormat f = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
		if (data == null) {
			return "";
		} else {
			return f.format(data);
		}
	}

	public static final String toTimeString(Date data) {
		DateFormat f = new SimpleDateFormat("HH:mm");
		if (data == null) {
			return "";
		} else {
			return f.format(data);
		}
	}

	/**
	 * 
	 * Funkcja zwraca odpowiedni rok w zależnosci od roku podanego. Funkcja pod uwage jako początek pradu brane sa 2 cyfry np. dla roku ustawionego
	 * 2015 liczbę 16 zostanie uznana jako 2016. Natomiast liczba 65 zostanie uwaza jako rok 1965
	 * 
	 * @param currentYear
	 *            Aktualny rok
	 * @param value
	 *            przedstawnie roku
	 */
	public static final int normalizedYear(int currentYear, int value) {
		// Only values below 100 count as two-digit years; larger ones pass through, so 2017 stays
		// 2017. A two-digit value lands in the current century unless that is more than ten years
		// ahead: with 2015, 25 gives 2025 but 26 gives 1926.
		int v = value;
		if (v < 100) {// tylko lata dwucyfrowe
			int offset = currentYear % 100;
			int century = currentYear - offset;// np. 2014-14 ; 2006-6
			v += century;
			if (v > currentYear + 10) {
				v -= 100;
			}
		}
		return v;
	}

	public static final Date firstDayOfYear(int rok) {
		return getDay(rok, 0, 1);
	}

	/**
	 * Only the year of naDzien is used; the result is local midnight on 1 January.
	 */
	public static final Date firstDayOfCurrentYear(Date naDzien) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(naDzien);
		int rok = cal.get(Calendar.YEAR);
		return getDay(rok, 0, 1);
	}

	public static final Date lastDayOfYear(int rok) {
		return getDay(rok, 11, 31);
	}

	public static final Date lastDayOfCurrentYear(Date naDzien) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(naDzien);
		int rok = cal.get(Calendar.YEAR);
		return getDay(rok, 11, 31);
	}

	public static final Date firstDayOfCurrentMonth(Date naDzien) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(naDzien);
		int rok = cal.get(Calendar.YEAR);
		int miesiac = cal.get(Calendar.MONTH);
		return getDay(rok, miesiac, 1);
	}

	/**
	 * Goes to the 1st, adds a month and steps back a day, so month lengths and leap years come
	 * from Calendar; any day in February 2016 gives 29 February 2016 at local midnight.
	 */
	public static final Date lastDayOfCurrentMonth(Date naDzien) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(naDzien);
		int rok = cal.get(Calendar.YEAR);
		int miesiac = cal.get(Calendar.MONTH);
		cal.clear();
		cal.set(rok, miesiac, 1);
		cal.add(Calendar.MONTH, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * The day before the 1st of the given month, e.g. 15 March 2016 gives 29 February 2016 at
	 * midnight.
	 */
	public static final Date lastDayOfPreviousMonth(Date naDzien) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(naDzien);
		int rok = cal.get(Calendar.YEAR);
		int miesiac = cal.get(Calendar.MONTH);
		cal.clear();
		cal.set(rok, miesiac, 1);
		cal.add(Calendar.DAY_OF_MONTH, -1);
		return cal.getTime();
	}

	/**
	 * Full month name from the JDK's Polish locale data; a new formatter is built on each call.
	 */
	public static final String monthName(Date dzien) {
		DateFormat df = new SimpleDateFormat("MMMM", new Locale("pl", "PL"));
		return df.format(dzien);
	}

	/**
	 * Integer.MIN_VALUE stands for a null date instead of an exception.
	 */
	public static final int getYear(@Nullable Date data) {
		if (data == null) {
			return Integer.MIN_VALUE;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTime(data);
			return cal.get(Calendar.YEAR);
		}
	}

	/**
	 * Calendar.HOUR is the 12-hour field (0 to 11), so 15:30 gives 3; getHourOfDay gives 15.
	 */
	public static final int getHour(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.HOUR);
	}

	public static final int getHourOfDay(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

	public static final int getMinute(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.MINUTE);
	}

	public static final int getSecond(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.SECOND);
	}

	public static final int getMonth(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.MONTH);
	}

	/**
	 * Week numbering depends on the default locale's first day of week and minimal days in the
	 * first week.
	 */
	public static final int getWeek(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * Calendar.DATE is the same field as DAY_OF_MONTH.
	 */
	public static final int getDate(Date data) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		return cal.get(Calendar.DATE);
	}

	public static final String getMonthYear(Date data) {
		if (data == null) {
			return null;
		}
		return monthName(data) + " " + getYear(data);
	}

	/**
	 * Counts days inclusively, so from and to on the same instant give 1. The count uses whole
	 * 24-hour blocks of the local-time difference, so a DST hour does not shift the result.
	 */
	public static BigDecimal getDateDifference(int typ, Date from, Date to, int decimalPlaces) {
		// A missing end gives zero rather than an exception.
		if (from == null || to == null) {
			return new BigDecimal(0);
		}

		Calendar start = Calendar.getInstance();
		start.setTime(from);
		Calendar end = Calendar.getInstance();
		end.setTime(to);

		long millis = (end.getTimeInMillis() + end.get(Calendar.ZONE_OFFSET) + end.get(Calendar.DST_OFFSET))
				- (start.getTimeInMillis() + start.get(Calendar.ZONE_OFFSET) + start.get(Calendar.DST_OFFSET));
		// Integer division truncates toward zero, so partial days drop before the inclusive +1:
		// 10:00 to 09:00 next day is 23 hours, giving 0 + 1 = 1, and a to exactly one day before
		// from gives 0.
		long days = (millis / (1000 * 60 * 60 * 24)) + 1;

		// startyear and endyear bound the years whose 29 February lies between the dates: a start
		// after February skips its own year and an end before 29 February skips its own, so leap
		// days in range are counted inclusively.
		int startyear = start.get(Calendar.YEAR);
		int endyear = end.get(Calendar.YEAR);

		if (start.get(Calendar.MONTH) > Calendar.FEBRUARY) {
			startyear++;
		}

		if ((end.get(Calendar.MONTH) < Calendar.FEBRUARY)
				|| ((end.get(Calendar.MONTH) == Calendar.FEBRUARY) && (end.get(Calendar.DAY_OF_MONTH) < 29))) {
			endyear--;
		}

		int feb29s = 0;

		for (int i = startyear; i <= endyear; i++) {
			if (isPrzestepny(i)) {
				feb29s++;
			}
		}

		final double diff;
		if (typ == Calendar.DAY_OF_MONTH) {
			diff = days;
		} else if (typ == Calendar.MONTH) {
			// Leap days are removed as for years. With 366 days and one leap day the result is
			// 365/365*12 = 12.00.
			diff = ((double) (days - feb29s)) / 365 * 12;
		} else if (typ == Calendar.YEAR) {
			// For 1 Jan 2016 to 31 Dec 2016 there are 366 days and one leap day, so (366 - 1) /
			// 365 = 1.00.
			days = days - feb29s;
			diff = ((double) days) / 365;
		} else {
			throw new IllegalArgumentException("Nieznany typ");
		}
		// new BigDecimal(double) keeps the exact binary value and RoundingMode.DOWN truncates, so
		// a ratio like 0.9999 becomes 0.99 rather than 1.00.
		BigDecimal res = new BigDecimal(diff);

		return res.setScale(decimalPlaces, RoundingMode.DOWN);

	}

	/**
	 * Gregorian leap rule: 2016 and 2000 are leap years, 1900 is not.
	 */
	public static final boolean isPrzestepny(int rok) {
		return ((rok % 4 == 0) && (rok % 100 != 0)) || (rok % 400 == 0);
	}

	/**
	 * Two decimal places by default.
	 */
	public static final BigDecimal getDateDifference(int typ, Date from, Date to) {
		return getDateDifference(typ, from, to, 2);
	}

	/**
	 * Rebuilds the day as a java.util.Date at local midnight, dropping any time carried in the
	 * millisecond value.
	 */
	public static final Date convertSqlDate(java.sql.Date data) {
		if (data == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		Date d = getDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		return d;
	}

	/**
	 * Uses Calendar's SATURDAY and SUNDAY constants, which do not depend on locale.
	 */
	public static final boolean isWeekend(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
		if (dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The date is reset to midnight before the lookup because the set holds local-midnight Dates
	 * and HashSet matches by exact millisecond equality. The whole set for the year is rebuilt on
	 * each call; the two-argument getDOWorHoliday accepts a set built once.
	 */
	public static final boolean isHoliday(Date date) {
		if (date == null) {
			return false;
		} else {
			return getHolidays(getYear(date)).contains(DTUtil.resetTime(date));
		}
	}

	/**
	 * Months are zero-based: 0/1 and 0/6 in January, 4/1 and 4/3 in May, 7/15, 10/1, 10/11, 11/25
	 * and 11/26, plus four dates offset from Easter. Every entry is local midnight from getDay or
	 * the Easter methods, and 0/6 is added only for years after 2010.
	 */
	public static final Set<Date> getHolidays(int year) {
		Set<Date> holidays = new HashSet<Date>();
		holidays.add(getDay(year, 0, 1));
		if (year > 2010) {
			holidays.add(getDay(year, 0, 6));
		}
		holidays.add(getNiedzielaWielkanocna(year));
		holidays.add(getPoniedzialekWielkanocny(year));
		holidays.add(getDay(year, 4, 1));
		holidays.add(getDay(year, 4, 3));
		holidays.add(getZieloneSwiatki(year));
		holidays.add(getBozeCialo(year));
		holidays.add(getDay(year, 7, 15));
		holidays.add(getDay(year, 10, 1));
		holidays.add(getDay(year, 10, 11));
		holidays.add(getDay(year, 11, 25));
		holidays.add(getDay(year, 11, 26));
		return holidays;
	}

	/**
	 * Both ends are reset to midnight and every calendar year they touch is scanned, so a holiday
	 * on date2 counts even when date2 carries a time of day. Reversed or missing bounds give an
	 * empty set.
	 */
	public static final Set<Date> getHolidays(Date date1, Date date2) {
		Set<Date> holidays = new HashSet<Date>();
		if (date1 == null || date2 == null || date1.after(date2)) {
			return holidays;
		}

		Date d1 = resetTime(date1);
		Date d2 = resetTime(date2);

		for (int i = getYear(d1); i <= getYear(d2); i++) {
			for (Date date : getHolidays(i)) {
				if (date.before(d1) || date.after(d2)) {
					continue;
				}
				holidays.add(date);
			}
		}
		return holidays;
	}

	public static final String getHolidayPolishName(Date date) {
		String name = "";
		// Fixed holidays are compared as month-day text against keys like "0101"; the
		// Easter-relative ones use Date.equals, so date must be exactly local midnight for them to
		// match. No match returns an empty string.
		String mmdd = ClipperUtil.SUBSTR(ClipperUtil.DTOS(date), 5, 4);
		int year = ClipperUtil.YEAR(date);
		if ("0101".equals(mmdd)) {
			name = "Nowy Rok";

		} else if ("0106".equals(mmdd)) {
			name = ("Trzech Króli");
		} else if (getNiedzielaWielkanocna(year).equals(date)) { // Wielkanoc
			name = ("Wielkanoc");
		} else if (getPoniedzialekWielkanocny(year).equals(date)) { // Poniedziałek
																	// wielkanocny
			name = ("Poniedziałek Wielkanocny");
		} else if ("0501".equals(mmdd)) {// Święto Pracy
			name = ("Święto Pracy");
		} else if ("0503".equals(mmdd)) { // 3 maja, rocznica Konstytucji 3
											// Maja.
			name = ("Święto Konstytucji 3 Maja");

		} else if (getZieloneSwiatki(year).equals(date)) { // Zielone Świątki
			name = ("Zielone Świątki");
		} else if (getBozeCialo(year).equals(date)) {// Dzień Bożego Ciała
			name = ("Boże Ciało");
		} else if ("0815".equals(mmdd)) {// : Wniebowzięcie Najświętszej Marii
											// Panny
			name = ("Wniebowzięcie Najświętszej Marii Panny");

		} else if ("1101".equals(mmdd)) {// : Wszystkich Świętych
			name = ("Wszystkich Świętych");
		} else if ("1111".equals(mmdd)) {// : Dzień Niepodległości
			name = ("Święto Niepodległości");
		} else if ("1225".equals(mmdd)) {// : Narodzenie Jezusa Chrystusa
			name = ("Boże Narodzenie");
		} else if ("1226".equals(mmdd)) {// : Drugi dzień Narodzenia
			// 25 and 26 December return the same name.
			name = ("Boże Narodzenie");
		}
		return name;
	}

	/**
	 * Holidays take the holiday name, other days the weekday name.
	 */
	public static final String getDayPolishName(Date date) {
		if (isHoliday(date)) {
			return getHolidayPolishName(date);

		} else {

			return getDayOfTheWeekPolishName(date);
		}
	}

	/**
	 * Holidays give one fixed word; other days the lower-cased weekday name.
	 */
	public static final String getDzienTygodnia(Date date) {
		if (isHoliday(date)) {
			return "święto";
		} else {

			return getDayOfTheWeekPolishName(date).toLowerCase();
		}
	}

	/** zwraca niedzielę jak dzień wolny (1) */
	public static final int getDOWorHoliday(Date date) {
		// A holiday reports 1, the value of Calendar.SUNDAY, so callers can treat it like a
		// Sunday; null gives 0, which no weekday uses.
		if (date == null) {
			return 0;
		} else if (isHoliday(resetTime(date))) {
			return 1;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.setTime(date);
			return cal.get(Calendar.DAY_OF_WEEK);
		}
	}

	/** zwraca niedzielę jak dzień wolny (1) */
	public static final int getDOWorHoliday(Date date, Set<Date> holidays) {
		// Same result with a caller-supplied holiday set, so the set is not rebuilt per date; it
		// must hold local-midnight Dates for contains to match the reset date.
		if (date == null) {
			return 0;
		} else if (holidays.contains(resetTime(date))) {
			return 1;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.clear();
			cal.setTime(date);
			return cal.get(Calendar.DAY_OF_WEEK);
		}
	}

	/**
	 * Year of today's date, boxed.
	 */
	public static final Integer getCurrentYear() {
		return getYear(today());
	}

	/**
	 * Parsuje podany tekst jako czas
	 * 
	 * @see toFormatedTime
	 * @param txt
	 *            tekst do parsowania
	 * @return finalny efekt - czas (godzina, min, sek) lub null
	 */
	public static final Date toTime(String txt) {
		// Parse failures become null instead of a ParseException.
		try {
			Date wynik = DTUtil.toFormatedTime(txt);
			return wynik;
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Tworzy Date czasu bazując na podanej godzinie i minutach
	 * 
	 * <pre>
	 * Jeżeli jest podana godzina i nie jest podana minuta to przyjmowane jest 00.
	 * </pre>
	 * 
	 * @param godzina
	 * @param minuta
	 * 
	 * @return Czas (time) , null
	 */
	public static final Date toTime(final String godzina, String minuta) {
		// An hour without minutes becomes hour:00, e.g. "8" and "" give "8:00".
		if (!StrUtil.isEmpty(godzina) && StrUtil.isEmpty(minuta)) {
			minuta = "00";
		}
		return toTime(godzina + ":" + minuta);
	}

	/**
	 * Parsowanie stringa jako czas
	 * 
	 * @param txt
	 *            tekst do przeparsowania
	 * @return odpowiednio wynik parsowanie bedzie zestawiony kalendar
	 * @throws ParseException
	 */
	@SuppressWarnings("unused")
	public static final Calendar toFormatedTimeCalendar(String txt) throws ParseException {
		// The Calendar starts at the current moment, so the result carries today's date and the
		// current milliseconds; only hour, minute and second are set.
		Calendar cal = Calendar.getInstance();
		String[] x = txt.split(":");
		int dlugosc = x.length;
		int godzina = 0;
		int minuta = 0;
		int sekunda = 0;

		// A string of colons only, such as "::", splits into no parts and lands in case 0; empty
		// text splits into one empty part and goes to case 1.
		switch (dlugosc) {
			case 0:
				throw new ParseException("Nieprawidłowa wartość czasu", 0);
			case 1:
				// sama godzina - minuty i sekundy są ustawiane na zero
				try {
					godzina = ClipperUtil.parseInt(x[0]);

					// Hour 24 passes this check and the lenient Calendar rolls it to 00 of the
					// next day. The ParseException thrown here is caught by the broad catch and
					// replaced by one with the same message.
					if (godzina < 0 || godzina > 24) {
						throw new ParseException("Nieprawidłowa wartość czasu", 0);
					}
				} catch (Exception e) {
					throw new ParseException("Nieprawidłowa wartość czasu", 0);
				}
				cal.set(Calendar.HOUR_OF_DAY, godzina);
				cal.set(Calendar.MINUTE, 0);
				cal.set(Calendar.SECOND, 0);

				return cal;
			case 2:
				try {
					godzina = ClipperUtil.parseInt(x[0]);
					minuta = ClipperUtil.parseInt(x[1]);
					if (godzina < 0 || godzina > 24 || (minuta < 0 || minuta > 59)) {
						throw new ParseException("Nieprawidłowa wartość czasu", 0);
					}
				} catch (Exception e) {
					throw new ParseException("Nieprawidłowa wartość czasu", 0);
				}
				cal.set(Calendar.HOUR_OF_DAY, godzina);
				cal.set(Calendar.MINUTE, minuta);
				cal.set(Calendar.SECOND, 0);
				return cal;

			case 3:
				try {
					godzina = ClipperUtil.parseInt(x[0]);
					minuta = ClipperUtil.parseInt(x[1]);
					sekunda = ClipperUtil.parseInt(x[2]);
					if (godzina < 0 || godzina > 24 || (minuta < 0 || minuta > 59) || (sekunda < 0 || sekunda > 59)) {
						throw new ParseException("Nieprawidłowa wartość czasu", 0);
					}
				} catch (Exception e) {
					throw new ParseException("Nieprawidłowa wartość czasu", 0);
				}
				cal.set(Calendar.HOUR_OF_DAY, godzina);
				cal.set(Calendar.MINUTE, minuta);
				cal.set(Calendar.SECOND, sekunda);
				return cal;
			default:
				throw new ParseException("Nieprawidłowa wartość czasu", 0);
		}
	}

	/**
	 * Parsowanie stringa jako czas
	 * 
	 * @param txt
	 *            tekst do przeparsowania
	 * @return bieżąca data z czasem ustawionym na podstawie parsowanego tekstu (GG:MM:ss)
	 * @throws ParseException
	 */
	@SuppressWarnings("unused")
	public static final Date toFormatedTime(String txt) throws ParseException {
		// Returns today's date with the parsed clock time.
		Calendar cal = toFormatedTimeCalendar(txt);
		return cal == null ? null : cal.getTime();
	}

	public static final Date getFirstDayOfNextMonth(Date date) {
		if (date == null) {
			return null;
		}
		// Keeps the time of day. MONTH and YEAR are set before DAY_OF_MONTH, and Calendar resolves
		// fields only on the next get or getTime, so 31 January becomes 1 February rather than a
		// rolled-over March date.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		if (c.get(Calendar.MONTH) == 11) {
			c.set(Calendar.MONTH, 0);
			c.set(Calendar.YEAR, c.get(Calendar.YEAR) + 1);
		} else {
			c.set(Calendar.MONTH, c.get(Calendar.MONTH) + 1);
		}
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}

	/**
	 * The day before the first of the next month, keeping the time of day: 14 Feb 2016 10:00 gives
	 * 29 Feb 2016 10:00.
	 */
	public static final Date getLastDayOfMonth(Date date) {
		if (date == null) {
			return null;
		}
		return prevDay(getFirstDayOfNextMonth(date));
	}

	/**
	 * Two steps to the first of the month after next, then one day back: 31 January 2017 gives 1
	 * February, 1 March and finally 28 February 2017.
	 */
	public static final Date getLastDayOfNextMonth(Date date) {
		if (date == null) {
			return null;
		}
		return prevDay(getFirstDayOfNextMonth(getFirstDayOfNextMonth(date)));
	}

	/**
	 * Liczy ilość dni w przedziale, przy czym pierwszy i ostatni dzień są wliczane.
	 * 
	 * @param dataOd
	 *            - data od
	 * @param dataDo
	 *            - data do
	 * @return Ilość dni
	 */
	public static final long calcDays(Date dataOd, Date dataDo) {
		// A reversed or incomplete range counts zero days.
		if (dataOd == null || dataDo == null || dataDo.before(dataOd)) {
			return 0;
		}
		Calendar calOd = Calendar.getInstance();
		calOd.setTime(DTUtil.resetTime(dataOd));
		Calendar calDo = Calendar.getInstance();
		calDo.setTime(DTUtil.resetTime(dataDo));
		// Starts at 1 so the first day counts, then walks one day at a time to the end day: 1 to 3
		// January gives 3 and a single day gives 1. Both ends are midnight, so the count is exact
		// across DST changes; the cost grows with the range.
		int i = 1;
		while (calOd.compareTo(calDo) < 0) {
			calOd.add(Calendar.DAY_OF_MONTH, 1);
			i++;
		}
		return i;
	}

	/**
	 * Liczy ilość miesięcy w przedziale, przy czym (nie jak w calcDays) ostatni nie jest wliczany.
	 * 
	 * @param dataOd
	 *            - data od
	 * @param dataDo
	 *            - data do
	 * @return Ilość miesięcy
	 */
	public static final int calcMonths(Date dataOd, Date dataDo) {
		if (dataOd == null || dataDo == null || dataDo.before(dataOd)) {
			return 0;
		}
		Calendar calOd = Calendar.getInstance();
		calOd.setTime(DTUtil.resetTime(dataOd));
		Calendar calDo = Calendar.getInstance();
		calDo.setTime(DTUtil.resetTime(dataDo));
		// Counts month steps until the start reaches or passes the end, so a partial month counts
		// as one: 1 Jan to 15 Feb gives 2, 31 Jan to 28 Feb 2017 gives 1 because add clamps to 28
		// February, and equal dates give 0.
		int i = 0;
		while (calOd.compareTo(calDo) < 0) {
			calOd.add(Calendar.MONTH, 1);
			i++;
		}
		return i;
	}

	/**
	 * The end date is made exclusive by ending the period the day before it; a null end leaves the
	 * period open.
	 */
	public static final boolean isInPeriodExclusive(Date date, Date dataWpisu, Date dataWykreslenia) {
		if (dataWykreslenia != null) {
			return DTUtil.isInPeriod(date, dataWpisu, DTUtil.prevDay(dataWykreslenia));
		} else {
			return DTUtil.isInPeriod(date, dataWpisu, dataWykreslenia);
		}
	}

	/**
	 * miesiac is zero-based. Months 0 to 6 get 30 days at odd indexes and months 7 to 11 repeat
	 * that pattern shifted by seven, so 3, 5, 8 and 10 get 30, e.g. 8 gives (8 - 7) % 2 = 1;
	 * February is then set by the leap rule.
	 */
	public static final int getNumberOfDaysInMonth(int miesiac, int rok) {
		int iloscDni = 31;
		if ((miesiac - ((miesiac > 6) ? 7 : 0)) % 2 == 1) {
			iloscDni = 30;
		}
		if (miesiac == 1) {
			iloscDni = isPrzestepny(rok) ? 29 : 28;
		}
		return iloscDni;
	}

	public static final int getNumberOfDaysInMonth(Date data) {
		Calendar c = Calendar.getInstance();
		c.setTime(data);
		return getNumberOfDaysInMonth(c.get(Calendar.MONTH), c.get(Calendar.YEAR));
	}

	public static final boolean equalsMonthAndYear(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		if (getMonth(d1) == getMonth(d2) && getYear(d1) == getYear(d2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same calendar day in the default zone, ignoring time; a null on either side gives false,
	 * even when both are null.
	 */
	public static final boolean equals(Date d1, Date d2) {
		if (d1 == null || d2 == null) {
			return false;
		}
		if (DTUtil.resetTime(d1).compareTo(DTUtil.resetTime(d2)) == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Calendar.add clamps the day, so 31 January plus 1 month gives 28 February 2017.
	 */
	public static final Date addToMonth(Date dataOd, int i) {
		Calendar c = Calendar.getInstance();
		c.setTime(dataOd);
		c.add(Calendar.MONTH, i);
		return c.getTime();
	}

	/**
	 * Unlike addHour, addMinute and addSeconds, which return null for null, this throws
	 * ServiceException.
	 */
	public static final Date addDayToDate(Date dataOd, int nDay) throws ServiceException {
		if (dataOd == null) {
			throw new ServiceException("Nieprawidłowa data");
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(dataOd);
		cal.add(Calendar.DATE, nDay);
		return cal.getTime();
	}

	public static final Date addHour(Date data, int nHour) {
		if (data == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.HOUR, nHour);
		return cal.getTime();
	}

	public static final Date addMinute(Date data, int nMin) {
		if (data == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.MINUTE, nMin);
		return cal.getTime();
	}

	public static final Date addSeconds(Date data, int n) {
		if (data == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.add(Calendar.SECOND, n);
		return cal.getTime();
	}

	/**
	 * Accepts 1 to 200; the out-of-range ParseException and any parse exception are both caught by
	 * the broad catch and rethrown with the same message.
	 */
	public static final Integer toWiek(String document) throws ParseException {
		try {
			int wiek = Integer.parseInt(document);
			if (wiek < 1 || wiek > 200) {
				throw new ParseException("Nieprawidłowa wartość wieku", 0);
			}
			return wiek;
		} catch (Exception e) {
			throw new ParseException("Nieprawidłowa wartość wieku", 0);
		}
	}

	/**
	 * Date and age are joined with a slash, either one alone is printed by itself, and neither
	 * gives an empty string.
	 */
	public static final String toWiekString(Date dataUrodzenia, Integer wiek) {
		if (dataUrodzenia != null && wiek != null) {
			return DTUtil.toString(dataUrodzenia) + "/" + wiek;
		} else if (dataUrodzenia == null && wiek != null) {
			return wiek.toString();
		} else if (dataUrodzenia != null && wiek == null) {
			return DTUtil.toString(dataUrodzenia);
		}
		return "";
	}

	public static final String getPolishMonthName(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar months are zero-based while the name tables use 1 to 12, hence the +1.
		final short m = (short) c.get(Calendar.MONTH);
		return nazwaMiesiaca((short) (m + 1));

	}

	public static final String getPolishMonthName2(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		final short m = (short) c.get(Calendar.MONTH);
		return nazwaMiesiaca2((short) (m + 1));
	}

	/**
	 * Values outside 1 to 12 return an empty string; the same holds for nazwaMiesiaca2 and
	 * nazwaMiesiaca3.
	 */
	public static final String nazwaMiesiaca(short m) {
		String text = "";

		switch (m) {
			case 1:
				text = "stycznia";
				break;
			case 2:
				text = "lutego";
				break;
			case 3:
				text = "marca";
				break;
			case 4:
				text = "kwietnia";
				break;
			case 5:
				text = "maja";
				break;
			case 6:
				text = "czerwca";
				break;
			case 7:
				text = "lipca";
				break;
			case 8:
				text = "sierpnia";
				break;
			case 9:
				text = "września";
				break;
			case 10:
				text = "października";
				break;
			case 11:
				text = "listopada";
				break;
			case 12:
				text = "grudnia";
				break;
		}

		return text;
	}

	public static final String nazwaMiesiaca2(short m) {
		String msc = "";
		switch (m) {
			case 1:
				msc = "styczeń";
				break;
			case 2:
				msc = "luty";
				break;
			case 3:
				msc = "marzec";
				break;
			case 4:
				msc = "kwiecień";
				break;
			case 5:
				msc = "maj";
				break;
			case 6:
				msc = "czerwiec";
				break;
			case 7:
				msc = "lipiec";
				break;
			case 8:
				msc = "sierpień";
				break;
			case 9:
				msc = "wrzesień";
				break;
			case 10:
				msc = "październik";
				break;
			case 11:
				msc = "listopad";
				break;
			case 12:
				msc = "grudzień";
				break;

		}

		return msc;
	}

	public static final String nazwaMiesiaca3(short m) {
		String msc = "";
		switch (m) {

			case 1:
				msc = "styczniu";
				break;
			case 2:
				msc = "lutym";
				break;
			case 3:
				msc = "marcu";
				break;
			case 4:
				msc = "kwietniu";
				break;
			case 5:
				msc = "maju";
				break;
			case 6:
				msc = "czerwcu";
				break;
			case 7:
				msc = "lipcu";
				break;
			case 8:
				msc = "sierpniu";
				break;
			case 9:
				msc = "wrześniu";
				break;
			case 10:
				msc = "październiku";
				break;
			case 11:
				msc = "listopadzie";
				break;
			case 12:
				msc = "grudniu";
				break;
		}
		return msc;

	}

	/**
	 * A date equal to DATE_ZERO counts as absent, like null.
	 */
	public static boolean isData(Date data) {
		return data != null && !data.equals(DATE_ZERO);
	}

	/**
	 * True for empty text and for text made only of whitespace and the characters / . - +, e.g. "
	 * / / " or "--"; any other character, digits included, makes it false.
	 */
	public static final boolean isEmpty(String d) {
		if (StrUtil.isEmpty(d))
			return true;

		for (int i = 0; i < d.length(); i++) {
			char c = d.charAt(i);

			if (!Character.isWhitespace(c) && c != '/' && c != '.' && c != '-' && c != '+')
				return false;
		}
		return true;
	}

	/**
	 * Unlike toFormatedTimeCalendar, hour 24 is rejected here; an empty minute counts as 00.
	 */
	public static final boolean isTime(String godzina, String minuta) {

		if (StrUtil.isEmpty(godzina)) {
			return false;
		} else if (StrUtil.isEmpty(minuta)) {
			minuta = "00";
		}

		int godz = ClipperUtil.parseInt(godzina);
		if (godz < 0 || godz > 23) {
			return false;
		}
		int min = ClipperUtil.parseInt(minuta);

		if (min < 0 || min > 59) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 *
	 * Konwertuje String na Date (jeżeli może) i ponownie robi jej formatowanie zmieniając format daty na normalny - dd.mm.yyyy tzn np.
	 * 2015-01-03 zostanie zmieniona na 03.01.2015
	 * 
	 * @param date
	 * @return
	 */
	public static String normalDateFormat(String date) {

		// Parses with toDate, so any layout it accepts is reprinted as dd.MM.yyyy; parse errors,
		// and a null from toDate making format throw, both end in an empty string.
		try {
			if (StrUtil.isEmpty(date)) {
				return "";
			}
			SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			return df.format(DTUtil.toDate(date));

		} catch (Exception e) {
			e.getMessage();
			return "";
		}
	}

	/**
	 *
	 * Formatuje datę w formacie dd.MM.yyyy
	 * 
	 * @param date
	 * @return
	 */
	public static String normalDateFormat(Date date) {

		// Null input or any formatting failure returns null, not an empty string as in the String
		// overload.
		try {
			if (date == null) {
				return null;
			}
			SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
			return df.format(date);

		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 *
	 * Formatuje datę w formacie " yyyy-MM-dd "
	 * 
	 * @param date
	 * @return
	 */
	public static String normalDateFormat2(Date date) {

		try {
			if (date == null) {
				return null;
			}
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			return df.format(date);

		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Counts whole months by field arithmetic: the month difference drops by one when the end day
	 * of month is smaller than the start day, so 15 Jan to 14 Feb gives 0 and 30 Jan to 28 Feb
	 * 2017 gives 0.
	 */
	public static final int ileMiesiecy(Date t1, Date t2) {

		if (t1 == null || t2 == null) {
			return 0;
		}

		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(t1);
		int y1 = cal1.get(Calendar.YEAR);
		int m1 = cal1.get(Calendar.MONTH) + 1;
		int d1 = cal1.get(Calendar.DAY_OF_MONTH);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(t2);
		int y2 = cal2.get(Calendar.YEAR);
		int m2 = cal2.get(Calendar.MONTH) + 1;
		int d2 = cal2.get(Calendar.DAY_OF_MONTH);

		t1 = cal1.getTime();
		t2 = cal2.getTime();
		// korekta pomijana, gdy obie daty są ostatnimi dniami miesiąca
		if (t1.compareTo(DTUtil.getLastDayOfMonth(t1)) != 0 || t2.compareTo(DTUtil.getLastDayOfMonth(t2)) != 0) {
			if (d2 < d1) {
				m2--;
			}

		}
		// A t2 earlier than t1 gives a negative count.
		return (y2 - y1) * 12 + m2 - m1;
	}

	/**
	 * Zwraca ilość podanego dnia (naprzykład poniedziałków)
	 * 
	 * @param dataOd
	 *            - data początkowa
	 * @param dataDo
	 *            data końcowa
	 * @param dzien
	 *            dzień określony
	 * @return
	 */
	public static final int getDayOfTheWeekCount(Date dataOd, Date dataDo, int dzien) {

		// dzien is a Calendar day constant, 1 for Sunday to 7 for Saturday; 0 and reversed or
		// missing ranges give 0.
		if (dataOd == null || dataDo == null || dataDo.before(dataOd) || dzien == 0) {
			return 0;
		}

		int result = 0;
		Calendar calOd = Calendar.getInstance();
		calOd.setTime(DTUtil.resetTime(dataOd));
		Calendar calDo = Calendar.getInstance();
		calDo.setTime(DTUtil.resetTime(dataDo));
		// The first day is checked before the loop, then each following day up to and including
		// dataDo, e.g. Monday 1 Jan 2018 to Sunday 14 Jan 2018 with MONDAY gives 2.
		if (calOd.get(Calendar.DAY_OF_WEEK) == dzien) {
			result++;
		}
		while (calOd.compareTo(calDo) < 0) {
			calOd.add(Calendar.DAY_OF_MONTH, 1);
			if (calOd.get(Calendar.DAY_OF_WEEK) == dzien) {
				result++;
			}
		}
		return result;
	}

	/**
	 * Konwersja z Date na Calendar
	 * <p>
	 * 
	 * @param d
	 * @return Kalendarz
	 */
	public static final Calendar getCalendar(Date d) {
		// Null gives null; otherwise a default-zone Calendar set to d.
		if (d == null) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		return cal;
	}

	/**
	 * Konwersja z Calendar na Date
	 * 
	 * @param cal
	 * @return Data
	 */
	public static Date getDate(Calendar cal) {
		if (cal == null) {
			return null;
		}
		return cal.getTime();
	}

	/**
	 * ZoneId.systemDefault() is read once at class initialisation, so later changes to the JVM
	 * default zone are not seen by toNonNullLocalDate and toNonNullDate, while fromLocalDate reads
	 * the zone again on each call.
	 */
	public final static @NonNull ZoneId DOMYSLNA_STREFA = ZoneId.systemDefault();
	
	/**
	 * With isOdsetkiUstawowe false, Saturday, Sunday and holidays are free; a free date moves to
	 * the next day that is neither Sunday nor holiday and then one more, while other dates return
	 * the next non-Sunday day. With the flag true only Sundays and holidays are free, and a plain
	 * Saturday returns the following Sunday directly.
	 */
	public static final Date getDataNaliczaniaOdsetek(Date data, boolean isOdsetkiUstawowe) {
		if (data == null) {
			return null;
		}
		boolean isSaturday = Calendar.SATURDAY == getDayOfTheWeek(data);
		boolean isSunday = Calendar.SUNDAY == getDayOfTheWeek(data);
		boolean dzienWolny = isOdsetkiUstawowe ? isHoliday(data) || isSunday : isHoliday(data) || isSaturday || isSunday;

		Date result = isOdsetkiUstawowe && !dzienWolny && isSaturday ? nextDay(data)
				: getDzienPowszedni(nextDay(data), !dzienWolny);

		// With the flag false on a non-holiday Saturday, getDzienPowszedni(Sunday, false) gives
		// Monday and this step adds one more day, giving Tuesday.
		if (dzienWolny) {
			return nextDay(result);
		}
		return result;
	}

	/**
	 * Steps forward at most seven times; with uwzgledniajSoboty true only Sundays are skipped,
	 * with false holidays are skipped too, and Saturdays are never skipped. The time of day is
	 * kept and a null data returns null.
	 */
	public static final Date getDzienPowszedni(Date data, boolean uwzgledniajSoboty) {

		if (data != null) {
			for (int i = 0; i < 7; i++) {
				if (getDayOfTheWeek(data) != Calendar.SUNDAY && (uwzgledniajSoboty ? true : !isHoliday(data))) {
					return data;
				}
				data = nextDay(data);
			}
		}
		return data;
	}

	/**
	 * Zwraca koniec dnia daty podanej jako parametr (23:59:59.999)
	 * 
	 * @param data
	 *            dzień
	 * @return koniec dnia
	 */
	public static final Date koniecDnia(Date data) {
		// Next local midnight minus one millisecond, so DST days of 23 or 25 hours still end at
		// 23:59:59.999 local; 14 Aug 2017 15:30 gives 14 Aug 2017 23:59:59.999.
		if (data == null) {
			return null;
		}

		// dzień +1 -1ms
		data = resetTime(data);
		data = nextDay(data);
		data = new Date(data.getTime() - 1);

		return data;
	}

	/**
	 * Zwraca (Date) datę większą z podanych Dat Null traktowany jest jako najmniejsza data ale nie zwraca ;)
	 * 
	 * @param data1
	 * @param data2
	 * @return data
	 */
	public static final Date max(Date data1, Date data2) {
		// A null on either side yields the other argument, so null comes back only when both are
		// null; equal dates return data2.
		if (data1 == null) {
			return data2;
		}
		if (data2 == null || data1.after(data2)) {
			return data1;
		}
		return data2;
	}

	/**
	 * Zwraca (Date) datę mniejsza z podanych Dat Null jest pomijany
	 * 
	 * @param data1
	 * @param data2
	 * @return data
	 */
	public static final Date min(Date data1, Date data2) {
		if (data1 == null) {
			return data2;
		}
		if (data2 == null || data1.before(data2)) {
			return data1;
		}
		return data2;
	}

	/**
	 * Zwraca (Date) najwiekszą datę ;) wyłapuje największy
	 * 
	 * @param data1
	 * @param data2
	 * @param data3
	 * @param data
	 * @return
	 */
	public static final Date max(Date data1, Date data2, Date data3, Date... data) {
		// While odp is null it takes the next value whatever it is, and once it is non-null only
		// non-null later dates can replace it, so the result is null only when every argument is
		// null.
		Date odp = data1;
		if (odp == null || data2 != null && odp.before(data2)) {
			odp = data2;
		}
		if (odp == null || data3 != null && odp.before(data3)) {
			odp = data3;
		}

		for (Date d : data) {
			if (odp == null || d != null && odp.before(d)) {
				odp = d;

			}
		}
		return odp;
	}

	/**
	 * Same scan as the max overload with after in place of before.
	 */
	public static final Date min(Date data1, Date data2, Date data3, Date... data) {
		Date odp = data1;
		if (odp == null || data2 != null && odp.after(data2)) {
			odp = data2;
		}
		if (odp == null || data3 != null && odp.after(data3)) {
			odp = data3;
		}
		for (Date d : data) {
			if (odp == null || d != null && odp.after(d)) {
				odp = d;
			}
		}
		return odp;

	}

	/**
	 * warunek na godziny bez dat: [godzOd, godzDo) bez godzOd i godzDo nie ma warunku, bez godzDo lewy warunek domknięty.
	 * 
	 * @param t
	 * @param godzOd
	 * @param godzDo
	 * @return
	 */
	public static boolean warunekNaZakresGodzin(final long t, final Integer godzOd, final Integer godzDo) {
		// Missing bounds default to 0 and 24, so with both null every hour passes. The hour is
		// read in the default zone.
		final int g0 = godzOd == null ? 0 : godzOd;
		final int g1 = godzDo == null ? 24 : godzDo;
		Calendar d = GregorianCalendar.getInstance();
		d.setTimeInMillis(t);
		final int h = d.get(Calendar.HOUR_OF_DAY);
		// g0 < g1 is a same-day range [g0, g1); g0 > g1 wraps past midnight, so 22 to 6 accepts 23
		// and 3 but not 12; equal bounds accept no hour.
		return g0 < g1 && g0 <= h && h < g1 || g0 > g1 && (g0 <= h || h < g1);
	}

	/**
	 * Parsuje GodzinyMinuty oraz Date na Calendar oraz uzupełnia w Calendar tylko wyslania wartosci z GodzinyMinuty i Date
	 * 
	 * @param date
	 * @param godzinyMinuty
	 * @return
	 */
	public static Calendar toCalendar(Date date, GodzinyMinuty godzinyMinuty) {
		// Both null gives null; a null date leaves the cleared Calendar at 1 January 1970 local,
		// so only hour and minute carry meaning. Seconds and milliseconds of a given date are
		// kept.
		if (date == null && godzinyMinuty == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		if (date != null) {
			calendar.setTime(date);
		}
		if (godzinyMinuty != null) {
			calendar.set(Calendar.HOUR_OF_DAY, godzinyMinuty.getGodziny().intValue());
			calendar.set(Calendar.MINUTE, godzinyMinuty.getMinuty().intValue());
		}
		return calendar;
	}

	/**
	 * Formatuje GodzinyMinuty oraz Date na String formatem CnvUtil.fastCzasFormat
	 * 
	 * @param date
	 * @param godzinyMinuty
	 * @return
	 */
	public static String format(Date date, GodzinyMinuty godzinyMinuty) {
		// toCalendar gives null when both arguments are null, and that null reaches the formatter.
		return CnvUtil.fastCzasFormat.format(toCalendar(date, godzinyMinuty));
	}

	public static Date fromLocalDate(LocalDate localDate) {
		// Same local-midnight conversion as toNonNullDate, but with the zone read on each call
		// instead of DOMYSLNA_STREFA.
		return localDate == null ? null : Date.from(localDate.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
	}
	
	/**
	 * Keeps year and time of day, moving only month and day to 31 December; unlike
	 * lastDayOfCurrentYear the result is not midnight.
	 */
	public static Date ostatniDzienRoku(Date data) {		
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.MONTH, 11);
		cal.set(Calendar.DATE, 31);		
		
		return cal.getTime();		
	}
	
	public static Date pierwszyDzienRoku(Date data) {		
		Calendar cal = Calendar.getInstance();
		cal.setTime(data);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DATE, 1);		
		
		return cal.getTime();		
	}
	
	/**
	 * Starts from the current moment, so the result carries the current time of day and
	 * milliseconds, unlike firstDayOfYear(int), which gives midnight. The fields are resolved
	 * together at getTime, so setting the year last still yields 1 January of rok.
	 */
	public static Date pierwszyDzienRoku(int rok) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DATE, 1);
		cal.set(Calendar.YEAR, rok);
		return cal.getTime();
	}
	
	/**
	 * Same pattern for 31 December of rok with the current time of day.
	 */
	public static Date ostatniDzienRoku(int rok) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.MONTH, 11);
		cal.set(Calendar.DATE, 31);
		cal.set(Calendar.YEAR, rok);
		return cal.getTime();
	}
	
}
