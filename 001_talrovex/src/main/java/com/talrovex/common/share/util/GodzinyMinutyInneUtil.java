/*
 * Converts, parses, formats and compares hour-and-minute values. GodzinyMinutyInne holds either
 * hours and minutes or a free-text "other" value. Parsed text that is not a valid time is kept as
 * normalised text rather than rejected. The comparison helpers work on GodzinyMinuty through
 * toMinuty and treat a null bound as an open end of a period.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.model.GodzinyMinutyInne;
import com.talrovex.util.ClipperUtil;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class GodzinyMinutyInneUtil
{

	public static Date toDate(final GodzinyMinutyInne gmi) throws ParseException
	{
		if (gmi == null) {
			return null;
		}

		if (gmi.getGodziny() == null) {
			throw new ParseException("Brak danych godziny podczas konwersji daty", 0);
		}

		if (gmi.getMinuty() == null) {
			throw new ParseException("Brak danych minut podczas konwersji daty", 0);
		}

		// Starts from the epoch in the default time zone and sets only the time fields; a lenient
		// Calendar rolls out-of-range values over, so 75 minutes becomes 1:15 past the given hour.
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(0));
		cal.set(Calendar.HOUR_OF_DAY, gmi.getGodziny());
		cal.set(Calendar.MINUTE, gmi.getMinuty());
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/**
	 * Metoda formatuje pole GodzinyMinutyInne do postaci tekstowej. Jeśli pole
	 * polaInne jest wypełnione to je zwraca. Jeśli pole polaInne jest puste, to
	 * formatuje dane z pól godzin i minut.
	 * <p/>
	 * @param doFormat GodzinyMinutyInne
	 * @return String
	 */
	public static String toString(final GodzinyMinutyInne doFormat)
	{
		if (doFormat == null) {
			return null;
		}

		// Free text takes precedence over any hour and minute values.
		if (doFormat.getInne() != null) {
			return doFormat.getInne();
		}

		final GodzinyMinutyInne gm = doFormat;

		if (gm == null) {
			return null;
		}

		final Integer dgodz = gm.getGodziny();
		final Integer dmin = gm.getMinuty();

		String godz;
		String min;
		String zwr = null;

		// bierze co jest
		if (dgodz != null && dmin != null) {
			godz = dgodz.toString();
			min = ClipperUtil.PADL(dmin, 2, "0");
			zwr = godz + ":" + min;
		} else {
			if (dgodz != null && dmin == null) {
				godz = dgodz.toString();
				zwr = godz;
			} else if (dgodz == null && dmin != null) {
				min = ClipperUtil.PADL(dmin, 2, "0");
				zwr = ":" + min;
			}
		}
		return zwr;
	}

	public static GodzinyMinutyInne toGodzinyMinuty(String txt) throws ParseException
	{
		if (StrUtil.isEmpty(txt)) {
			return null;
		}

		Integer godziny = null;
		Integer minuty = null;

		// Any of ':', '.', ',', '/', '-' separates hours from minutes, so "9.30" and "9-30" parse
		// alike.
		String[] sections = txt.split("[:.,/-]");
		int sectionsCount = sections.length;

		// An input made only of separators, e.g. "::", splits into no sections because trailing
		// empty strings are dropped.
		if (sectionsCount == 0) {
			return null;
		} else if (sectionsCount > 2) {
			throw new ParseException("Nieprawidłowa liczba części", 0);
		} else if (sectionsCount == 1) {
			// "1210" ==> "12:10"
			if (txt.length() == 4) {
				try {
					godziny = Integer.parseInt(txt.substring(0, 2));
					minuty = Integer.parseInt(txt.substring(2, 4));
					sectionsCount = 2;
				} catch (NumberFormatException nfe) {
					throw new ParseException("Nieprawidłowa liczba", 0);
				}
			}
			// "954" ==> "9:54"
			else if (txt.length() == 3) {
				try {
					godziny = Integer.parseInt(txt.substring(0, 1));
					minuty = Integer.parseInt(txt.substring(1, 3));
					sectionsCount = 2;
				} catch (NumberFormatException nfe) {
					throw new ParseException("Nieprawidłowa liczba", 0);
				}
			} else if (txt.length() > 2) {
				throw new ParseException("Nieprawidłowa liczba znaków", 0);
			} else {
				try {
					godziny = Integer.parseInt(txt);
					minuty = null;
					sectionsCount = 2;
				} catch (NumberFormatException nfe) {
					throw new ParseException("Nieprawidłowa liczba", 0);
				}
			}
		} else {
			try {
				// Each part is trimmed, so "9 : 30" gives 9 and 30; range limits are not applied.
				godziny = Integer.parseInt(sections[0].trim());
				minuty = Integer.parseInt(sections[1].trim());
			} catch (NumberFormatException nfe) {
				throw new ParseException("Nieprawidłowa liczba", 0);
			}
		}

		return new GodzinyMinutyInne(godziny, minuty);
	}

	public static GodzinyMinutyInne toGodzinyMinutyInne(String txt) throws ParseException
	{
		try {
			return toGodzinyMinuty(txt);
		} catch (ParseException e) {
			// Text that cannot be read as a time is kept in the "other" field after normalising
			// common "no data" spellings.
			GodzinyMinutyInne res = new GodzinyMinutyInne();
			res.setInne(formatInne(txt));
			return res;
		}

	}

	public static boolean isEmpty(String s)
	{
		if (s == null) {
			return true;
		}

		// Returns true for null, the empty string, or text made only of spaces and the characters
		// : . , / + -.
		for ( int i = 0; i < s.length(); i++ ) {
			if (s.charAt(i) != ' ' && s.charAt(i) != ':' && s.charAt(i) != '.' && s.charAt(i) != ',' && s.charAt(i) != '/' && s.charAt(i) != '+' && s.charAt(i) != '-') {
				return false;
			}
		}

		return true;
	}

	/**
	 * Zwraca sformatowany napis. Chodzi o sytuacje jak:
	 * 'Brak Danych', 'BRAK DANYCH' itp.
	 * <p/>
	 * @param inne String
	 * @return String
	 */
	public static String formatInne(String inne)
	{
		inne = inne.trim();
		if (inne.equals("Brak Danych") ||
				inne.equals("Brak danych") ||
				inne.equals("BRAK DANYCH") ||
				inne.equals("BRAK") ||
				inne.equals("brak") ||
				inne.equals("Brak") ||
				inne.equals("bd") ||
				inne.equals("BD") ||
				inne.equals("b.d.") ||
				inne.equals("B.D.")) {
			inne = "brak danych";
			return inne;
		}
		return inne;
	}

	public static GodzinyMinuty now()
	{
		Date d = new Date();
		return new GodzinyMinuty(DTUtil.getHourOfDay(d), DTUtil.getMinute(d));
	}

	public static GodzinyMinuty getDifference(GodzinyMinuty gOd, GodzinyMinuty gDo)
	{

		if (gOd == null || gDo == null) {
			return null;
		}

		// Both values become minute counts; an end earlier than the start gives null, and equal
		// values give a zero-length result.
		int minuty = gDo.toMinuty() - gOd.toMinuty();

		if (minuty < 0) {
			return null;
		}

		return new GodzinyMinuty(minuty);

	}

	public static final boolean isPeriodIntersecting(GodzinyMinuty a1,
			GodzinyMinuty a2,
			GodzinyMinuty b1,
			GodzinyMinuty b2)
	{

		// A null bound means an open end, and these combinations of missing bounds always overlap.
		if (a2 == null && b2 == null) {
			return true;
		}

		if (a1 == null && a2 == null) {
			return true;
		}

		if (b1 == null && b2 == null) {
			return true;
		}

		if (a1 == null) {
			if (b1 == null) {
				return true;
			}
			// Here a2 is known to be set, so period b starting no later than a ends is enough.
			return before(b1, a2) || b1.equals(a2);
		}

		if (b1 == null) {
			return before(a1, b2) || a1.equals(b2);
		}

		if (a2 == null) {
			return after(b2, a1) || b2.equals(a1);
		}

		if (b2 == null) {
			return after(a2, b1) || a2.equals(b1);
		}

		// Both periods are closed intervals, so touching ends count: [8:00,10:00] and
		// [10:00,12:00] overlap because b1 is not after a2.
		return !before(b2, a1) && !after(b1, a2);

	}

	/**
	 *
	 * @param current
	 *            godzina do sprawdzenia
	 * @param dStart
	 *            początek przedziału
	 * @param dEnd
	 *            koniec przedziału
	 * @return true w przypadku gdy godzina <b>current</b> leży w przedziale <b>[dStart,
	 *         dEnd]</b>; false gdy <b>current</b> jest równa null
	 */
	public static boolean isInPeriod(GodzinyMinuty current, GodzinyMinuty dStart, GodzinyMinuty dEnd)
	{

		boolean result = false;

		if (current != null) {
			// Both bounds are inclusive, and a missing bound does not limit the period.
			if (dStart == null || !before(current, dStart)) {
				if (dEnd == null || !after(current, dEnd)) {
					result = true;
				}
			}
		}

		return result;

	}

	public static boolean before(GodzinyMinuty g1, GodzinyMinuty g2)
	{
		// A null on either side makes the comparison false, which the period checks rely on.
		if (g1 != null && g2 != null) {
			return g1.toMinuty() < g2.toMinuty();
		}

		return false;
	}

	public static boolean after(GodzinyMinuty g1, GodzinyMinuty g2)
	{
		if (g1 != null && g2 != null) {
			return g1.toMinuty() > g2.toMinuty();
		}

		return false;
	}
}
