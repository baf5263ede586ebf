package com.talrovex.common.share.util;

import com.talrovex.util.ClipperUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * Metody pomocnicze do numerow PESEL: losowanie peseli (randomPesel),
 * ustalanie daty urodzenia (getDataByPesel) i plci (getPlecByPesel).
 */
public class PeselUtil {
	
	/**
	 * Zastepuje poprawne pesele w tablicy losowymi peselami z ta sama data urodzenia.
	 * Powtarzajace sie pesele otrzymuja ten sam losowy pesel.
	 *  
	 * @param argPesel
	 * @return
	 */
	public static String[] randomPesel(String[] argPesel) {
		// One Random is shared for the whole array so repeated calls within one pass don't restart
		// the same sequence.
		Random random = new Random();
		// The clone keeps invalid entries unchanged; only valid PESELs are replaced.
		String[] randomPesel = argPesel.clone();
		for (int i=0; i < argPesel.length; i++) {
			String pesel = argPesel[i];
			if (isPesel(pesel)) {
				// Converted to a 0-based index of the first equal entry; if it is earlier than i,
				// the earlier replacement is reused so equal inputs stay equal.
				int pierwszyPesel = (int) (ClipperUtil.ASCAN(argPesel, pesel, 1, i+1)) - 1;
				if (pierwszyPesel < i) {
					randomPesel[i] = randomPesel[pierwszyPesel];
				} else {
					String nowyPesel = randomPesel(pesel, random);
					// Draws again while the new value already occurs among the earlier results, so
					// distinct inputs get distinct outputs.
					while (ClipperUtil.ASCAN(randomPesel, nowyPesel, 1, i) > 0) {
						nowyPesel = randomPesel(pesel, random); 
					}
					randomPesel[i] = nowyPesel;
				}
			}
		}

		return randomPesel;
	}

	/**
	 * Losuje pesel z ta sama data urodzenia (pierwsze 6 cyfr) i poprawna cyfra kontrolna.
	 * 
	 * @param pesel
	 * @param random
	 * @return
	 */
	public static String randomPesel(String pesel, Random random) {
		// The date prefix is kept; the four series digits are mixed with a random value and forced
		// to 0..9999.
		int randomNumer = ClipperUtil.ABS(((int) ClipperUtil.VAL(ClipperUtil.SUBSTR(pesel, 7, 4)) + 2 * random.nextInt()) % 10000);
		// Pads to four digits with a random digit, then the check digit is recomputed so the
		// result passes isPesel.
		String numerZSerii = ClipperUtil.PADL(randomNumer, 4, ClipperUtil.STR((ClipperUtil.ABS(random.nextInt())) % 10, 1));
		return ClipperUtil.LEFT(pesel, 6) + numerZSerii + liczbaKontrolnaPesel(ClipperUtil.LEFT(pesel, 6) + numerZSerii);
	}

	/**
	 * 
	 * @param pesel
	 * @return
	 */
	private static boolean isPesel(String pesel) {
		// The checks run in order: length and digits first, so the charAt calls in the checksum
		// and date checks never go out of range.
		if (pesel != null && pesel.length() == 11 && isDigits(pesel) &&
				isDigits(ClipperUtil.SUBSTR(pesel, 7, 4)) &&
				pesel.charAt(10) == liczbaKontrolnaPesel(pesel) &&
				isDataPesel(pesel)) {
					return true; 
		}
		return false;
	}
	
	/**
	 * Sprawdza czy przekazany String sklada sie tylko ze znaków cyfrowych
	 * -- jednoczesnie unikamy sprawdzania pustego stringa
	 * 
	 * @param string
	 * @return
	 */
	private static boolean isDigits(String string) {
		// A string whose value is zero, including an empty or all-zero one, counts as not digits.
		if (ClipperUtil.VAL(string) == 0) {
			return false;
		}
		for(int i=0; i < string.length(); i++) {
			if (!Character.isDigit(string.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Wylicza cyfre kontrolna peselu z pierwszych 10 cyfr.
	 * 
	 * @param pesel
	 * @return
	 */
	private static char liczbaKontrolnaPesel(String pesel) {
		// The weighted sum mod 10 is turned into a check digit: sum mod 10 of 7 gives '3', and 0
		// gives '0'.
		return (char) ((10 - liczbaKontrolna(pesel, "1379137913", (char) 10)) % 10 + '0');
	}

	/**
	 * 
	 * @param numer
	 * @param wagi
	 * @return
	 */
	private static char liczbaKontrolna(String numer, String wagi, char modulo) {
		// Too-short input returns 0 instead of throwing.
		if (numer.length() < wagi.length()) {
			return 0x00;
		}
		int liczba = 0;
		for (int i=0; i < wagi.length(); i++) {
			liczba = liczba + (wagi.charAt(i) - '0') * (numer.charAt(i) - '0');
		}
		return (char) (liczba % modulo);
	}

	/**
	 * Sprawdza czy pesel jest poprawny z perspektywy daty
	 * 
	 * @param pesel
	 * @return
	 */
	private static boolean isDataPesel(String pesel) {
		return getCalendar(pesel) != null;
	}

	private static GregorianCalendar getCalendar(String pesel) {
		if (StrUtil.isEmpty(pesel)) {
			return null;
		}
		
		try {
			// Two-digit year starting from 1900; the month block below moves it into the right
			// century.
			char rok = (char) ((pesel.charAt(0) - '0') * 10 + (pesel.charAt(1) -'0') + 1900);
			
			char miesiac = (char) ((pesel.charAt(2) - '0') * 10 + (pesel.charAt(3) -'0'));
			char dzien = (char) ((pesel.charAt(4) - '0') * 10 + (pesel.charAt(5) -'0'));
			
			// miesiac powyzej 12 koduje stulecie urodzenia
			if (miesiac > 12) {
				// The thresholds compare against char values: 'P' is 80, '<' is 60 and '(' is 40.
				// Months above 80 mean 1800s, above 60 the 2200s, above 40 the 2100s, and 21-32
				// the 2000s.
				if (miesiac > 'P') {
					miesiac = (char) (miesiac - (char) 80);
					rok = (char) (rok - 100);
				} else if (miesiac > '<') {
					miesiac = (char) (miesiac - 60);
					rok = (char) (rok + 300);
				} else if (miesiac > '(') {
					miesiac = (char) (miesiac - 40);
					rok = (char) (rok + 200);
				} else {
					miesiac = (char) (miesiac - 20);
					rok = (char) (rok + 100);
				}
			}
			// In a non-leap year, 29 February becomes 1 March, so such a PESEL still passes the
			// check below.
			if (miesiac == 2 && dzien == 29 && !(rok % 400 == 0 || (rok % 4 == 0 && rok % 100 != 0))) {
				miesiac = 3;
				dzien = 1;
			}
			
			GregorianCalendar c = new GregorianCalendar();
			miesiac--;
			c.set(rok, miesiac, dzien);
			// Calendar rolls invalid dates over, so any field that changed means the date was
			// invalid, such as 31 April.
			if ((c.get(Calendar.YEAR) != rok) || (c.get(Calendar.MONTH) != miesiac) || (c.get(Calendar.DAY_OF_MONTH) != dzien)) {
				return null;
			}
			return c;
		} catch (IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	

	
	/**
    * 
    * @param pesel
    * @return
    */
	public static String getPlecByPesel(String pesel) {
		if (StrUtil.isEmpty(pesel)) {
			return "";
		}
		if (StringUtils.isNumeric(pesel) && pesel.length() == 11) {
			// The tenth digit encodes sex: odd gives "M", even gives "K"; anything but 11 digits
			// gives "".
			String znak = pesel.substring(9, 10);
			if (Integer.parseInt(znak) % 2 == 1) {
				return "M";
			} else {
				return "K";
			}
		}
		return "";
	}
	

	/**
	 * 
	 * @param pesel
	 * @return
	 */
	public static Date getDataByPesel(String pesel) {
		Calendar c = getCalendar(pesel);
		if (c != null) {
			// DTUtil.getDay gets the 0-based month from Calendar.MONTH.
			return DTUtil.getDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)); 
		}
		return null;
	}
	
}
