package com.talrovex.util;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * Static helpers that mirror text, number, array and date functions under the same upper-case
 * names. Positions and counts are 1-based throughout, and "not found" or an empty date is usually
 * reported as 0.
 */
public class ClipperUtil {

	public static final String	EMPTY = "";

	// -------------------------------------------------------------------------
	// Funkcje tekstowe
	// -------------------------------------------------------------------------

	/**
	 * Funkcja zwraca true gdy podany tekst jest null lub po usunieciu bialych
	 * znakow ma 0 dlugosc.
	 *
	 * @param cString
	 * @return wynik testu
	 */
	public static boolean EMPTY(String cString) {
		return cString == null || cString.trim().length() == 0;
	}

	/**
	 * Zwraca dlugosc podanego tekstu.
	 *
	 * @param cString
	 * @return dlugosc podanego tekstu
	 */
	public static int LEN(String cString) {
		if (cString == null) return 0;
		return cString.length();
	}

	/**
	 * Zwraca pozycje podanego tekstu w innym tekscie (od lewej do prawej), gdy
	 * nie zostanie znaleziony zwraca 0.
	 *
	 * @param cSearch tekst szukany
	 * @param cTarget tekst do przeszukania
	 * @return pozycja lub 0
	 */
	public static int AT(String cSearch, String cTarget) {
		if (cSearch == null || cTarget == null) return 0;
		return cTarget.indexOf(cSearch) + 1;
	}

	/**
	 * Zwraca pozycje podanego tekstu w innym tekscie (od prawej do lewej), gdy
	 * nie zostanie znaleziony zwraca 0.
	 *
	 * @param cSearch tekst szukany
	 * @param cTarget tekst do przeszukania
	 * @return pozycja lub 0
	 */
	public static int RAT(String cSearch, String cTarget) {
		if (cSearch == null || cTarget == null) return 0;
		return cTarget.lastIndexOf(cSearch) + 1;
	}

	/**
	 * Zwraca podany tekst malymi literami.
	 *
	 * @param cString
	 * @return podany tekst malymi literami
	 */
	public static String LOWER(String cString) {
		if (cString == null) return null;
		return cString.toLowerCase();
	}

	/**
	 * Zwraca podany tekst duzymi literami.
	 *
	 * @param cString
	 * @return podany tekst duzymi literami
	 */
	public static String UPPER(String cString) {
		if (cString == null) return null;
		return cString.toUpperCase();
	}

	/**
	 * Usuwa pierwsze i ostatnie biale znaki (spacje i tabulatory).
	 *
	 * @param cString
	 * @return
	 */
	public static String ALLTRIM(String cString) {
		if (cString == null) return null;
		return cString.trim();
	}

	/**
	 * Usuwa pierwsze biale znaki (spacje i tabulatory).
	 *
	 * @param cString
	 * @return
	 */
	public static String LTRIM(String cString) {
		if (cString == null) return null;

		// The "x" keeps trim() from touching the trailing whitespace, and the last character is
		// then cut off again. For example, "  ab " becomes "  ab x", trims to "ab x", and returns
		// "ab ". trim() strips every character up to and including U+0020, not only spaces and
		// tabs.
		String cTrimString = (cString + "x").trim();
		return cTrimString.substring(0, cTrimString.length() - 1);
	}

	/**
	 * Usuwa ostatnie biale znaki (spacje i tabulatory).
	 *
	 * @param cString
	 * @return
	 */
	public static String RTRIM(String cString) {
		if (cString == null) return null;
		// This mirrors LTRIM: the leading "x" shields the left side from trim(), and substring(1)
		// removes it. For example, " ab  " becomes "x ab  ", trims to "x ab", and returns " ab".
		return ("x" + cString).trim().substring(1);
	}

	/**
	 * Usuwa ostatnie biale znaki (spacje i tabulatory).
	 *
	 * @param cString
	 * @return
	 */
	public static String TRIM(String cString) {
		// TRIM strips only the right side, the same as RTRIM. It does not strip both ends the way
		// ALLTRIM does.
		return RTRIM(cString);
	}

	/**
	 * Zwraca czesc podanego tekstu.
	 *
	 * @param cString tekst zródlowy
	 * @param nStart pozycja od której ma byc wycinany tekst (indeksujemy od 1).
	 * Gdy nStart jest dodatni, liczymy od lewej do prawej, gdy nStart jest
	 * ujemny, liczymy od prawej do lewej.
	 * @return
	 */
	public static String SUBSTR(String cString, int nStart) {
		if (cString == null) return null;

		int nLen = cString.length();

		// A string of only whitespace counts as EMPTY here and yields "", not the spaces
		// themselves. A negative nStart counts from the end: SUBSTR("abcde", -2) gives "de".
		if (!EMPTY(cString) && nStart <= nLen) {
			if (nStart > 0)
				return cString.substring(nStart - 1, nLen);
			else
				return cString.substring(nLen + nStart, nLen);
		} else
			return EMPTY;
	}

	/**
	 * Zwraca czesc podanego tekstu.
	 *
	 * @param cString tekst zródlowy
	 * @param nStart pozycja od której ma byc wycinany tekst (indeksujemy od 1).
	 * Gdy nStart jest dodatni, liczymy od lewej do prawej, gdy nStart jest
	 * ujemny, liczymy od prawej do lewej.
	 * @param nCount ilosc znaków do wyciecia
	 * @return wyciety tekst
	 */
	public static String SUBSTR(String cString, int nStart, int nCount) {
		if (cString == null) return null;

		int nLen = cString.length();

		// The range is not clamped. nStart - 1 + nCount must stay within the string length, or
		// substring throws. For example, SUBSTR("abcde", 2, 3) gives "bcd", and SUBSTR("abcde",
		// -3, 2) gives "cd".
		if (!EMPTY(cString) && nStart <= nLen) {
			if (nStart > 0)
				return cString.substring(nStart - 1, nStart - 1 + nCount);
			else
				return cString.substring(nLen + nStart, nLen + nStart + nCount);
		} else
			return EMPTY;
	}

	/**
	 * Zwraca nCount pierwszych znakow tekstu (caly tekst gdy jest krotszy).
	 * Jesli nCount <= 0 to zwraca "".
	 *
	 * @param cString tekst zródlowy
	 * @param nCount ilosc znaków do wyciecia
	 * @return wyciety tekst
	 */
	public static String LEFT(String cString, int nCount) {
		if (cString == null) return null;

		if (nCount <= 0)
			return EMPTY;
		else if (nCount > cString.length())
			return cString;
		else
			return cString.substring(0, nCount);
	}

	/**
	 * Zwraca nCount ostatnich znakow tekstu (caly tekst gdy jest krotszy lub
	 * nCount jest ujemny). Jesli nCount = 0 to zwraca "".
	 *
	 * @param cString tekst zródlowy
	 * @param nCount ilosc znaków do wyciecia
	 * @return wyciety tekst
	 */
	public static String RIGHT(String cString, int nCount) {
		if (cString == null) return null;

		if (nCount == 0)
			return EMPTY;
		else if (nCount < 0 || nCount > cString.length())
			return cString;
		else
			return cString.substring(cString.length() - nCount, cString.length());
	}

	/**
	 * Powtarza podany tekst podana liczbe razy.
	 *
	 * @param cString tekst do powtorzenia
	 * @param nCount liczba powtórzen
	 * @return
	 */
	public static String REPLICATE(String cString, int nCount) {
		return StringUtils.repeat(cString, nCount);
	}

	/**
	 * Zwraca tekst o podanej dlugosci z wypelnionym miejscem spacjami.
	 *
	 * @param nCount
	 * @return
	 */
	public static String SPACE(int nCount) {
		return REPLICATE(" ", nCount);
	}

	/**
	 * Konwersja int to String o dlugosci 10.
	 *
	 * @param nInt
	 * @return
	 */
	public static String STR(int nInt) {
		// Widths of 10 characters or more are returned unpadded. Shorter ones are right-aligned in
		// 10 characters, so 42 becomes eight spaces followed by "42".
		if (Integer.toString(nInt).length() > 9) return Integer.toString(nInt);
		return SPACE(10 - Integer.toString(nInt).length()) + Integer.toString(nInt);
	}

	/**
	 * Konwersja int to String o podanej dlugosci.
	 *
	 * @param nInt
	 * @param nLength
	 * @return
	 */
	public static String STR(int nInt, int nLength) {
		// If the number does not fit, the result is nLength asterisks, so the width is kept. For
		// example, STR(12345, 3) gives "***".
		if (Integer.toString(nInt).length() > nLength) return REPLICATE("*", nLength);
		return SPACE(nLength - Integer.toString(nInt).length()) + Integer.toString(nInt);
	}

	/**
	 * Konwersja double do String.
	 *
	 * @param nDouble
	 * @param nLength
	 * @param nDecimals
	 * @return
	 */
	public static String STR(double nDouble, int nLength, int nDecimals) {
		// The default-locale formatter may write a decimal comma, and the replace below turns it
		// into a dot. The minimum and maximum fraction digits are both set to nDecimals. For
		// example, STR(3.5, 8, 2) gives "    3.50".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(nDecimals);
		nf.setMaximumFractionDigits(nDecimals);
		nf.setGroupingUsed(false);
		String cString = nf.format(nDouble);
		cString = cString.replace(",", ".");
		// The overflow rule is the same as for STR(int, int): a result longer than nLength is
		// replaced by nLength asterisks.
		if (cString.length() > nLength) return REPLICATE("*", nLength);
		return SPACE(nLength - cString.length()) + cString;
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem z lewej strony
	 * spacjami.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc tekstu wynikowego
	 * @return przeksztalcony tekst
	 */
	public static String PADL(int nString, int nLength) {
		return PADL("" + nString, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem z lewej strony
	 * znakiem cFill.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc tekstu wynikowego
	 * @param cFill znak wypelnienia
	 * @return przeksztalcony tekst
	 */
	public static String PADL(int nString, int nLength, String cFill) {
		if (cFill == null) cFill = " ";
		return PADL("" + nString, nLength, cFill);
	}

	/**
	 * Powiekszenie tekstu z lewej strony spacjami.
	 *
	 * @param cString ciag do powiekszenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @return podany ciag powiekszony z lewej strony spacjami
	 */
	public static String PADL(String cString, int nLength) {
		if (cString == null) cString = "";
		if (nLength <= 0)
			return EMPTY;
		else if (nLength > cString.length())
			return SPACE(nLength - cString.length()) + cString;
		else
			return cString.substring(0, nLength);
	}

	/**
	 * Powiekszenie tekstu z lewej strony znakiem fill.
	 *
	 * @param cString ciag do powiekszenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @param cFill znak wypelnienia
	 * @return
	 */
	public static String PADL(String cString, int nLength, String cFill) {
		if (cString == null) cString = "";
		if (cFill == null) cFill = " ";
		if (nLength <= 0)
			return EMPTY;
		else if (nLength > cString.length())
			return REPLICATE(cFill, nLength - cString.length()) + cString;
		else
			return cString.substring(0, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem spacjami po
	 * bokach.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @return przeksztalcony tekst
	 */
	public static String PADC(int nString, int nLength) {
		return PADC("" + nString, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem po bokach
	 * podanym znakiem.
	 *
	 * @param nString int do konwersji
	 * @param nLength dlugosc Stringa wyjsciowego
	 * @param cFill znak wypelniajacy miejsce
	 * @return przeksztalcony tekst
	 */
	public static String PADC(int nString, int nLength, String cFill) {
		if (cFill == null) cFill = " ";
		return PADC("" + nString, nLength, cFill);
	}

	/**
	 * Powiekszenie ciagu z prawej i lewej strony.
	 *
	 * @param cString ciag do powiekszenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @return podany ciag powiekszony z obu stron spacjami
	 */
	public static String PADC(String cString, int nLength) {
		if (cString == null) cString = "";
		if (nLength <= 0)
			return EMPTY;
		else if (nLength > cString.length()) {
			// The left side gets the lower half of the padding and the right side gets the rest.
			// For example, "ab" in width 7 gets 2 spaces on the left and 3 on the right.
			cString = SPACE((int)((nLength - cString.length()) * 0.5)) + cString;
			return cString + SPACE(nLength - cString.length());
		} else
			return cString.substring(0, nLength);
	}

	/**
	 * Powiekszenie ciagu z prawej i lewej strony.
	 *
	 * @param cString ciag do powiekszenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @param cFill znak wypelnienia
	 * @return
	 */
	public static String PADC(String cString, int nLength, String cFill) {
		if (cString == null) cString = "";
		if (cFill == null) cFill = " ";
		if (nLength <= 0)
			return EMPTY;
		else if (nLength > cString.length()) {
			// The split is the same as with spaces, counted in repetitions of cFill. Only a
			// one-character fill gives exactly nLength characters.
			cString = REPLICATE(cFill, (int)((nLength - cString.length()) * 0.5)) + cString;
			return cString + REPLICATE(cFill, nLength - cString.length());
		} else
			return cString.substring(0, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem z prawej strony
	 * spacjami.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc tekstu wynikowego
	 * @return przeksztalcony tekst
	 */
	public static String PADR(int nString, int nLength) {
		return PADR("" + nString, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem z prawej strony
	 * znakiem cFill.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc tekstu wynikowego
	 * @param cFill znak wypelnienia
	 * @return przeksztalcony tekst
	 */
	public static String PADR(int nString, int nLength, String cFill) {
		if (cFill == null) cFill = " ";
		return PADR("" + nString, nLength, cFill);
	}

	/**
	 * Konwersja String do String o podanej dlugosci z uzupelnieniem z prawej
	 * strony spacjami.
	 *
	 * @param cString String do przeksztalcenia
	 * @param nLength dlugosc Stringa wyjsciowego
	 * @return przeksztalcony tekst
	 */
	public static String PADR(String cString, int nLength) {
		if (cString == null) cString = "";
		if (nLength <= 0)
			return EMPTY;
		else if (nLength > cString.length())
			return cString + SPACE(nLength - cString.length());
		else
			return cString.substring(0, nLength);
	}

	/**
	 * Konwersja String do String o podanej dlugosci z uzupelnieniem z prawej
	 * strony podanym znakiem.
	 *
	 * @param cString String do przeksztalcenia
	 * @param nLength dlugosc Stringa wyjsciowego
	 * @param cFill znak wypelnienia
	 * @return przeksztalcony tekst
	 */
	public static String PADR(String cString, int nLength, String cFill) {
		if (cString == null) cString = "";
		if (cFill == null) cFill = " ";
		if (nLength <= 0)
			return EMPTY;
		else if (nLength > cString.length())
			return cString + REPLICATE(cFill, nLength - cString.length());
		else
			return cString.substring(0, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem z prawej strony
	 * spacjami.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc tekstu wynikowego
	 * @return przeksztalcony tekst
	 */
	public static String PAD(int nString, int nLength) {
		return PAD("" + nString, nLength);
	}

	/**
	 * Konwersja int to String o podanej dlugosci z uzupelnieniem z prawej strony
	 * podanym znakiem.
	 *
	 * @param nString int do przeksztalcenia
	 * @param nLength dlugosc tekstu wynikowego
	 * @param cFill znak wypelnienia
	 * @return przeksztalcony tekst
	 */
	public static String PAD(int nString, int nLength, String cFill) {
		if (cFill == null) cFill = " ";
		return PAD("" + nString, nLength, cFill);
	}

	/**
	 * Konwersja tekstu do tekstu o podanej dlugosci z uzupelnieniem z prawej
	 * strony spacjami.
	 *
	 * @param cString ciag do powiekszenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @return
	 */
	public static String PAD(String cString, int nLength) {
		if (cString == null) cString = "";
		return PADR(cString, nLength);
	}

	/**
	 * Konwersja tekstu do tekstu o podanej dlugosci z uzupelnieniem z prawej
	 * strony podanym znakiem.
	 *
	 * @param cString ciag do powiekszenia
	 * @param nLength dlugosc ciagu wynikowego
	 * @param cFill znak wypelnienia
	 * @return
	 */
	public static String PAD(String cString, int nLength, String cFill) {
		if (cString == null) cString = "";
		if (cFill == null) cFill = " ";
		return PADR(cString, nLength, cFill);
	}

	/**
	 * Przeszukuje cString znajdujac wszystkie wystapienia cSearch (wyrazenie
	 * regularne), zastepuje je wartoscia cReplace.
	 *
	 * @param cString
	 * @param cSearch
	 * @param cReplace
	 * @return
	 */
	public static String STRTRAN(String cString, String cSearch, String cReplace) {
		if (cString == null || cSearch == null || cReplace == null) return null;
		// cSearch is a regular expression, and '$' and '\' in cReplace are treated as group
		// references and escapes. A null argument gives null, not the source text.
		return cString.replaceAll(cSearch, cReplace);
	}

	/**
	 * Usuwa nDelete znaków od pozycji nStart z cString, nastepnie wstawia w to
	 * miejsce cInsert.
	 *
	 * @param cString
	 * @param nStart
	 * @param nDelete
	 * @param cInsert
	 * @return
	 */
	public static String STUFF(String cString, int nStart, int nDelete, String cInsert) {
		if (cString == null || cInsert == null) return null;
		// Everything before nStart is kept, then cInsert, then the text after the deleted range.
		// For example, STUFF("abcdef", 2, 3, "XY") gives "a" + "XY" + "ef" = "aXYef".
		return LEFT(cString, nStart - 1) + cInsert + SUBSTR(cString, nStart + nDelete);
	}

	/**
	 * Wstawia spacje pomiedzy kolejne znaki tekstu.
	 *
	 * @param cString
	 * @return
	 */
	public static String EXPAND(String cString) {
		if (EMPTY(cString)) return EMPTY;
		// n characters plus n-1 separators need 2n-1 slots, so "abc" becomes "a b c".
		// Whitespace-only input returns "" because of the EMPTY check.
		StringBuilder sb = new StringBuilder(2 * cString.length() - 1);
		sb.append(LEFT(cString, 1));
		for (int i = 2; i <= cString.length(); i++) {
			sb.append(" ");
			sb.append(SUBSTR(cString, i, 1));
		}
		return sb.toString();
	}

	// -------------------------------------------------------------------------
	// Niestandardowe klipperowskie
	// -------------------------------------------------------------------------

	/**
	 * QOUT() wypisuje nowa linie i podany tekst, QQOUT() sam tekst - na
	 * standardowe wyjscie.
	 *
	 * @param cString
	 */
	public static void QOUT() {
		System.out.println("");
	}

	public static void QOUT(String cString) {
		System.out.println("");
		System.out.print(cString);
	}

	public static void QQOUT() {
		System.out.print("");
	}

	public static void QQOUT(String cString) {
		System.out.print(cString);
	}

	// -------------------------------------------------------------------------
	// Funkcje uniwersalne
	// -------------------------------------------------------------------------

	/**
	 * Funkcja zwraca true gdy podana liczba jest zero.
	 *
	 * @param nNumeric
	 * @return wynik testu
	 */
	public static boolean EMPTY(int nNumeric) {
		return nNumeric == 0;
	}

	public static boolean EMPTY(double nNumeric) {
		return nNumeric == 0;
	}

	public static boolean EMPTY(boolean lBoolean) {
		return lBoolean == false;
	}

	/**
	 * Zwraca wartosc absolutna podanej liczby.
	 *
	 * @param nDouble
	 * @return wartosc absolutna podanej liczby
	 */
	public static double ABS(double nDouble) {
		return Math.abs(nDouble);
	}

	public static float ABS(float nFloat) {
		return Math.abs(nFloat);
	}

	public static int ABS(int nInt) {
		return Math.abs(nInt);
	}

	public static long ABS(long nLong) {
		return Math.abs(nLong);
	}

	/**
	 * Zwraca wieksza z liczb.
	 *
	 * @param nDouble1
	 * @param nDouble2
	 * @return wieksza z liczb
	 */
	public static double MAX(double nDouble1, double nDouble2) {
		return Math.max(nDouble1, nDouble2);
	}

	public static float MAX(float nFloat1, float nFloat2) {
		return Math.max(nFloat1, nFloat2);
	}

	public static int MAX(int nInt1, int nInt2) {
		return Math.max(nInt1, nInt2);
	}

	public static long MAX(long nLong1, long nLong2) {
		return Math.max(nLong1, nLong2);
	}

	/**
	 * Zwraca mniejsza z liczb.
	 *
	 * @param nDouble1
	 * @param nDouble2
	 * @return mniejsza z liczb
	 */
	public static double MIN(double nDouble1, double nDouble2) {
		return Math.min(nDouble1, nDouble2);
	}

	public static float MIN(float nFloat1, float nFloat2) {
		return Math.min(nFloat1, nFloat2);
	}

	public static int MIN(int nInt1, int nInt2) {
		return Math.min(nInt1, nInt2);
	}

	public static long MIN(long nLong1, long nLong2) {
		return Math.min(nLong1, nLong2);
	}

	/**
	 * Funkcja zwraca czesc calkowita podanej liczby.
	 *
	 * @param nDouble
	 * @return czesc calkowita podanej liczby
	 */
	public static int INT(double nDouble) {
		return (int)nDouble;
	}

	/**
	 * Funkcja zwraca zaokraglona liczbe do podanej liczby miejsc dziesietnych.
	 *
	 * @param nDouble
	 * @param nDecimals
	 * @return
	 */
	public static double ROUND(double nDouble, int nDecimals) {
		return Math.round(nDouble * Math.pow(10, nDecimals)) / Math.pow(10, nDecimals);
	}

	/**
	 * Funkcja zwraca wartosc liczby e (2,71828) podniesiona do potegi,
	 * odpowiadajacej wartosci podanego argumentu. Funkcja EXP jest funkcja
	 * odwrotna do logarytmu naturalnego.
	 *
	 * @param nDouble
	 * @return wartosc liczby e podniesiona do potegi
	 */
	public static double EXP(double nDouble) {
		return Math.exp(nDouble);
	}

	/**
	 * Funkcja zwraca wartosc potegi, do ktorej nalezy podniesc liczbe e
	 * (2,71828), aby otrzymac wartosc podanego argumentu (logarytm naturalny).
	 *
	 * @param nDouble
	 * @return
	 */
	public static double LOG(double nDouble) {
		return Math.log(nDouble);
	}

	/**
	 * Funkcja zwraca dodatni pierwiastek kwadratowy podanej liczby.
	 *
	 * @param nDouble
	 * @return dodatni pierwiastek kwadratowy podanej liczby
	 */
	public static double SQRT(double nDouble) {
		return Math.sqrt(nDouble);
	}

	/**
	 * Funkcja VAL konwertuje cString do postaci numerycznej. Brane sa pod uwage
	 * wiodace cyfry i kropka dziesietna; konwersja konczy sie na pierwszym innym
	 * znaku lub drugiej kropce. Gdy nie ma wiodacych cyfr, funkcja zwraca 0.0.
	 *
	 * @param cString
	 * @return wartosc liczbowa
	 */
	public static double VAL(String cString) {
		if (EMPTY(cString)) return 0.0;
		String cStr = cString.trim();
		String cDigit = "1234567890.";
		int nDots = 0;

		StringBuilder sb = new StringBuilder(cString.length());
		for (int i = 1; i <= cStr.length(); i++) {
			String cChr = cStr.substring(i - 1, i);
			// The dot is counted before the digit test, so a second dot stops the scan. For
			// example, "12.3.4" gives 12.3.
			if (".".equals(cChr)) {
				nDots += 1;
				if (nDots > 1) break;
				// A leading dot gets a "0" in front, so ".5" parses as "0.5" and "." alone parses
				// as 0.0.
				if (i == 1) sb.append("0");
			}
			// '-' and '+' are not in cDigit, so signed input such as "-5" yields 0.0.
			if (!cDigit.contains(cChr)) break;
			sb.append(cChr);
		}
		String cDouble = sb.toString();
		if (EMPTY(cDouble)) return 0.0;
		return Double.parseDouble(cDouble);
	}

	/**
	 * Metoda zamienia litery O/o na 0 i konwertuje wiodace cyfry tekstu (z
	 * ewentualnym znakiem "-" na poczatku) do postaci numerycznej (int).
	 * Konwersja konczy sie na pierwszym znaku nie bedacym cyfra. Gdy tekst jest
	 * null lub nie ma wiodacych cyfr, funkcja zwraca -1.
	 *
	 * @param string
	 * @return
	 */
	public static int parseInt(String string) {
		String s;
		if (string == null) s = string; else {
			// O and o are replaced with 0 before scanning, so "1O5" gives 105.
			String str = string.trim().replaceAll("O", "0").replaceAll("o", "0");
			StringBuilder sb = new StringBuilder(string.length());
			for (int i = 0; i < str.length(); i++) {
				// '-' is accepted only as the first character. Scanning stops at the first other
				// non-digit.
				if (Character.isDigit(str.charAt(i)) || i == 0 && '-' == str.charAt(i))
					sb.append(str.charAt(i));
				else break;
			}
			s = sb.toString();
		}
		// A return of -1 means null or no leading digits, which cannot be told apart from parsing
		// "-1". A lone "-" is not EMPTY and reaches Integer.parseInt, which throws. Values outside
		// the int range throw as well.
		if (EMPTY(s)) return -1;
		return Integer.parseInt(s);
	}

	// -------------------------------------------------------------------------
	// Operacje na tablicach jednowymiarowych
	// -------------------------------------------------------------------------

	public static boolean[] AADD(boolean[] aTarget, boolean oValue) {
		// A new array one element longer is returned, and aTarget itself is not changed. A null
		// aTarget throws.
		boolean[] aNew = new boolean[aTarget.length + 1];
		for (int i = 0; i <= aTarget.length - 1; i++)
			aNew[i] = aTarget[i];
		aNew[aNew.length - 1] = oValue;
		return aNew;
	}

	public static double[] AADD(double[] aTarget, double oValue) {
		double[] aNew = new double[aTarget.length + 1];
		for (int i = 0; i <= aTarget.length - 1; i++)
			aNew[i] = aTarget[i];
		aNew[aNew.length - 1] = oValue;
		return aNew;
	}

	public static int[] AADD(int[] aTarget, int oValue) {
		int[] aNew = new int[aTarget.length + 1];
		for (int i = 0; i <= aTarget.length - 1; i++)
			aNew[i] = aTarget[i];
		aNew[aNew.length - 1] = oValue;
		return aNew;
	}

	public static Object[] AADD(Object[] aTarget, Object oValue) {
		Object[] aNew = new Object[aTarget.length + 1];
		for (int i = 0; i <= aTarget.length - 1; i++)
			aNew[i] = aTarget[i];
		aNew[aNew.length - 1] = oValue;
		return aNew;
	}

	public static boolean[] ADEL(boolean[] aTarget, int nPosition) {
		// The shift is done in place from 1-based nPosition. The length stays the same and the
		// freed last slot gets the type default.
		for (int i = nPosition - 1; i <= aTarget.length - 2; i++)
			aTarget[i] = aTarget[i + 1];
		aTarget[aTarget.length - 1] = false;
		return aTarget;
	}

	public static double[] ADEL(double[] aTarget, int nPosition) {
		for (int i = nPosition - 1; i <= aTarget.length - 2; i++)
			aTarget[i] = aTarget[i + 1];
		aTarget[aTarget.length - 1] = 0;
		return aTarget;
	}

	public static int[] ADEL(int[] aTarget, int nPosition) {
		for (int i = nPosition - 1; i <= aTarget.length - 2; i++)
			aTarget[i] = aTarget[i + 1];
		aTarget[aTarget.length - 1] = 0;
		return aTarget;
	}

	public static Object[] ADEL(Object[] aTarget, int nPosition) {
		for (int i = nPosition - 1; i <= aTarget.length - 2; i++)
			aTarget[i] = aTarget[i + 1];
		aTarget[aTarget.length - 1] = null;
		return aTarget;
	}

	public static boolean[] AINS(boolean[] aTarget, int nPosition) {
		// The shift is done in place and the length stays the same, so the last element is lost.
		// For example, [a,b,c] with nPosition 2 becomes [a,default,b].
		for (int i = aTarget.length - 1; i >= nPosition; i--)
			aTarget[i] = aTarget[i - 1];
		aTarget[nPosition - 1] = false;
		return aTarget;
	}

	public static double[] AINS(double[] aTarget, int nPosition) {
		for (int i = aTarget.length - 1; i >= nPosition; i--)
			aTarget[i] = aTarget[i - 1];
		aTarget[nPosition - 1] = 0;
		return aTarget;
	}

	public static int[] AINS(int[] aTarget, int nPosition) {
		for (int i = aTarget.length - 1; i >= nPosition; i--)
			aTarget[i] = aTarget[i - 1];
		aTarget[nPosition - 1] = 0;
		return aTarget;
	}

	public static Object[] AINS(Object[] aTarget, int nPosition) {
		for (int i = aTarget.length - 1; i >= nPosition; i--)
			aTarget[i] = aTarget[i - 1];
		aTarget[nPosition - 1] = null;
		return aTarget;
	}

	/**
	 * Funkcja AFILL wypelnia tablice podana jako argument jednym i tym samym
	 * (zadanym) wyrazeniem (wartoscia).
	 *
	 * @param aTarget tablica do wypelnienia
	 * @param lValue nowa wartosc elementow tablicy
	 * @param nStart indeks elementu od ktorego rozpocznie sie wypelnianie
	 * @param nCount liczba elementow do wypelnienia
	 * @return
	 */
	public static boolean[] AFILL(boolean[] aTarget, boolean lValue) {
		Arrays.fill(aTarget, lValue);
		return aTarget;
	}

	public static boolean[] AFILL(boolean[] aTarget, boolean lValue, int nStart) {
		// nStart is 1-based. Arrays.fill throws if the range falls outside the array.
		Arrays.fill(aTarget, nStart - 1, aTarget.length, lValue);
		return aTarget;
	}

	public static boolean[] AFILL(boolean[] aTarget, boolean lValue, int nStart, int nCount) {
		Arrays.fill(aTarget, nStart - 1, nStart - 1 + nCount, lValue);
		return aTarget;
	}

	public static double[] AFILL(double[] aTarget, double nValue) {
		Arrays.fill(aTarget, nValue);
		return aTarget;
	}

	public static double[] AFILL(double[] aTarget, double nValue, int nStart) {
		Arrays.fill(aTarget, nStart - 1, aTarget.length, nValue);
		return aTarget;
	}

	public static double[] AFILL(double[] aTarget, double nValue, int nStart, int nCount) {
		Arrays.fill(aTarget, nStart - 1, nStart - 1 + nCount, nValue);
		return aTarget;
	}

	public static int[] AFILL(int[] aTarget, int nValue) {
		Arrays.fill(aTarget, nValue);
		return aTarget;
	}

	public static int[] AFILL(int[] aTarget, int nValue, int nStart) {
		Arrays.fill(aTarget, nStart - 1, aTarget.length, nValue);
		return aTarget;
	}

	public static int[] AFILL(int[] aTarget, int nValue, int nStart, int nCount) {
		Arrays.fill(aTarget, nStart - 1, nStart - 1 + nCount, nValue);
		return aTarget;
	}

	public static Object[] AFILL(Object[] aTarget, Object oValue) {
		Arrays.fill(aTarget, oValue);
		return aTarget;
	}

	public static Object[] AFILL(Object[] aTarget, Object oValue, int nStart) {
		Arrays.fill(aTarget, nStart - 1, aTarget.length, oValue);
		return aTarget;
	}

	public static Object[] AFILL(Object[] aTarget, Object oValue, int nStart, int nCount) {
		Arrays.fill(aTarget, nStart - 1, nStart - 1 + nCount, oValue);
		return aTarget;
	}

	/**
	 * Funkcja ASCAN odszukuje wartosc podanego argumentu w wyszczegolnionej
	 * tablicy i jezeli te wartosc odnajdzie, zwraca jej pozycje (liczona od 1),
	 * w przeciwnym razie zwraca 0.
	 *
	 * @param aTarget
	 * @param nValue
	 * @param nStart
	 * @param nCount
	 * @return
	 */
	public static int ASCAN(boolean[] aTarget, boolean nValue) {
		for (int i = 0; i <= aTarget.length - 1; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(boolean[] aTarget, boolean nValue, int nStart) {
		for (int i = nStart - 1; i <= aTarget.length - 1; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(boolean[] aTarget, boolean nValue, int nStart, int nCount) {
		for (int i = nStart - 1; i < nStart - 1 + nCount; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	/**
	 * Exact == comparison is used, so NaN is never found.
	 */
	public static int ASCAN(double[] aTarget, double nValue) {
		for (int i = 0; i <= aTarget.length - 1; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(double[] aTarget, double nValue, int nStart) {
		for (int i = nStart - 1; i <= aTarget.length - 1; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(double[] aTarget, double nValue, int nStart, int nCount) {
		for (int i = nStart - 1; i < nStart - 1 + nCount; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(int[] aTarget, int nValue) {
		for (int i = 0; i <= aTarget.length - 1; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(int[] aTarget, int nValue, int nStart) {
		for (int i = nStart - 1; i <= aTarget.length - 1; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(int[] aTarget, int nValue, int nStart, int nCount) {
		for (int i = nStart - 1; i < nStart - 1 + nCount; i++)
			if (aTarget[i] == nValue) return i + 1;
		return 0;
	}

	public static int ASCAN(Object[] aTarget, Object oValue) {
		// equals is called on each element, so a null element throws NullPointerException before a
		// match is found.
		for (int i = 0; i < aTarget.length; i++)
			if (aTarget[i].equals(oValue)) return i + 1;
		return 0;
	}

	public static int ASCAN(Object[] aTarget, Object oValue, int nStart) {
		for (int i = nStart - 1; i < aTarget.length; i++)
			if (aTarget[i].equals(oValue)) return i + 1;
		return 0;
	}

	public static int ASCAN(Object[] aTarget, Object oValue, int nStart, int nCount) {
		for (int i = nStart - 1; i < nStart - 1 + nCount; i++)
			if (aTarget[i].equals(oValue)) return i + 1;
		return 0;
	}

	/**
	 * Funkcja ASIZE powieksza/zmniejsza tablice do podanej wielkosci. Nowe
	 * pozycje maja wartosc domyslna typu (false, 0 lub null).
	 *
	 * @param aTarget tablica do powiekszenia
	 * @param nLength nowa wielkosc tablicy
	 * @return
	 */
	public static boolean[] ASIZE(boolean[] aTarget, int nLength) {
		boolean[] aNew = new boolean[nLength];
		// The result is always a new array. Elements past nLength are dropped, and new slots hold
		// false, 0 or null.
		for (int i = 0; i <= Math.min(aTarget.length, nLength) - 1; i++)
			aNew[i] = aTarget[i];
		return aNew;
	}

	public static double[] ASIZE(double[] aTarget, int nLength) {
		double[] aNew = new double[nLength];
		for (int i = 0; i <= Math.min(aTarget.length, nLength) - 1; i++)
			aNew[i] = aTarget[i];
		return aNew;
	}

	public static int[] ASIZE(int[] aTarget, int nLength) {
		int[] aNew = new int[nLength];
		for (int i = 0; i <= Math.min(aTarget.length, nLength) - 1; i++)
			aNew[i] = aTarget[i];
		return aNew;
	}

	public static Object[] ASIZE(Object[] aTarget, int nLength) {
		Object[] aNew = new Object[nLength];
		for (int i = 0; i <= Math.min(aTarget.length, nLength) - 1; i++)
			aNew[i] = aTarget[i];
		return aNew;
	}

	// -------------------------------------------------------------------------
	// Funkcje obslugujace daty.
	// -------------------------------------------------------------------------

	/**
	 * Usuwa czas obecny w dacie.
	 *
	 * @param date
	 * @return
	 */
	public static Date dt(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
		// clear() resets hour, minute, second and millisecond, leaving midnight of that day in the
		// default time zone.
		cal.clear();
		cal.set(year, month, dayOfMonth);
		return cal.getTime();
	}

	/**
	 * Funkcja ta zwraca biezaca date.
	 *
	 * @return
	 */
	public static Date DATE() {
		return dt(new Date());
	}

	/**
	 * Funkcja zwraca true gdy data jest pusta (null).
	 *
	 * @param date
	 * @return
	 */
	public static boolean EMPTY(Date date) {
		return date == null;
	}

	/**
	 * Funkcja ADDDAY dodaje do daty podana ilosc dni i zwraca nowa date.
	 *
	 * @param date
	 * @param nDay
	 * @return nowa data lub null (gdy null)
	 */
	public static Date ADDDAY(Date date, int nDay) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The result is passed through dt, so every ADD* result is at midnight.
		cal.add(Calendar.DAY_OF_MONTH, nDay);
		return dt(cal.getTime());
	}

	/**
	 * Funkcja ADDMONTH dodaje do daty podana ilosc miesiecy i zwraca nowa date.
	 *
	 * @param date
	 * @param nMonth
	 * @return nowa data lub null (gdy null)
	 */
	public static Date ADDMONTH(Date date, int nMonth) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar clamps to the month length, so January 31 plus one month gives the last day of
		// February.
		cal.add(Calendar.MONTH, nMonth);
		return dt(cal.getTime());
	}

	/**
	 * Funkcja ADDYEAR dodaje do daty podana ilosc lat i zwraca nowa date.
	 *
	 * @param date
	 * @param nYear
	 * @return nowa data lub null (gdy null)
	 */
	public static Date ADDYEAR(Date date, int nYear) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.YEAR, nYear);
		return dt(cal.getTime());
	}

	/**
	 * Funkcja BOM zwraca pierwszy dzien miesiaca podanej daty lub null (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return pierwszy dzien miesiaca
	 */
	public static Date BOM(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		return dt(cal.getTime());
	}

	/**
	 * Funkcja BOQ zwraca pierwszy dzien kwartalu podanej daty lub null (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return pierwszy dzien kwartalu
	 */
	public static Date BOQ(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// QUARTER is 1..4 and Calendar months are 0-based, so Q2 gives 3*2-3 = 3, which is April.
		cal.set(Calendar.MONTH, QUARTER(date) * 3 - 3);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		return dt(cal.getTime());
	}

	/**
	 * Funkcja BOY zwraca pierwszy dzien roku podanej daty lub null (gdy data
	 * jest pusta).
	 *
	 * @param date
	 * @return pierwszy dzien roku
	 */
	public static Date BOY(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MONTH, cal.getActualMinimum(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
		return dt(cal.getTime());
	}

	/**
	 * Funkcja EOM zwraca ostatni dzien miesiaca podanej daty lub null (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return ostatni dzien miesiaca
	 */
	public static Date EOM(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return dt(cal.getTime());
	}

	/**
	 * Funkcja EOQ zwraca ostatni dzien kwartalu podanej daty lub null (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return ostatni dzien kwartalu
	 */
	public static Date EOQ(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// QUARTER*3-1 is the last month of the quarter: Q1 gives 2, which is March.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, QUARTER(date) * 3 - 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return dt(cal.getTime());
	}

	/**
	 * Funkcja zwraca ostatni dzien POPRZEDNIEGO kwartalu.
	 *
	 * @param date
	 * @return Ostatni dzien POPRZEDNIEGO kwartalu.
	 */
	public static Date endPrevQuarter(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// For January to March, month/3*3-1 is -1, which the lenient Calendar reads as December of
		// the previous year. Unlike the other helpers, the time of day is kept.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) / 3 * 3 - 1);
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return cal.getTime();
	}

	/**
	 * Funkcja EOY zwraca ostatni dzien roku podanej daty lub null (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return ostatni dzien roku
	 */
	public static Date EOY(Date date) {
		if (date == null) return null;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MONTH, cal.getActualMaximum(Calendar.MONTH));
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return dt(cal.getTime());
	}

	/**
	 * Funkcja zwraca dzien miesiaca podanej daty lub 0 (gdy jest pusta).
	 *
	 * @param date
	 * @return dzien miesiaca podanej daty lub 0
	 */
	public static int DAY(Date date) {
		if (date == null) return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Funkcja DOW zwraca numer dnia tygodnia dla podanej daty lub 0 (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return numer dnia tygodnia dla podanej daty lub 0
	 */
	public static int DOW(Date date) {
		if (date == null) return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// These are Calendar constants: Sunday is 1 and Saturday is 7.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * Funkcja LASTDAYOM zwraca numer ostatniego dnia miesiaca podanej daty lub
	 * 0 (gdy jest pusta).
	 *
	 * @param date
	 * @return ostatni dzien miesiaca
	 */
	public static int LASTDAYOM(Date date) {
		if (date == null) return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Funkcja MONTH zwraca numer miesiaca (1..12) z podanej daty lub 0 (gdy jest
	 * pusta).
	 *
	 * @param date
	 * @return numer miesiaca z podanej daty lub 0
	 */
	public static int MONTH(Date date) {
		if (date == null) return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// Calendar.MONTH is 0-based, so 1 is added to give 1..12.
		return cal.get(Calendar.MONTH) + 1;
	}

	/**
	 * Funkcja zwraca numer kwartalu z podanej daty (1..4) lub 0 (gdy jest pusta).
	 *
	 * @param date
	 * @return numer kwartalu z podanej daty (1..4) lub 0
	 */
	public static int QUARTER(Date date) {
		// Months 1..12 map to 1..4; May gives (5+2)/3 = 2. A null date gives MONTH 0, and (0+2)/3
		// = 0.
		return (MONTH(date) + 2) / 3;
	}

	/**
	 * Funkcja YEAR zwraca rok z podanej daty lub 0 (gdy jest pusta).
	 *
	 * @param date
	 * @return rok z podanej daty lub 0
	 */
	public static int YEAR(Date date) {
		if (date == null) return 0;
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal.get(Calendar.YEAR);
	}

	/**
	 * Konwertuje date do String o formacie yyyy.MM.dd (spacje gdy data jest
	 * pusta).
	 *
	 * @param date
	 * @return
	 */
	public static String DTOC(Date date) {
		DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
		// The 10 spaces match the width of "yyyy.MM.dd".
		return date == null ? "          " : df.format(date);
	}

	/**
	 * Konwertuje date do String o formacie yyyyMMdd (spacje gdy data jest
	 * pusta).
	 *
	 * @param date
	 * @return
	 */
	public static String DTOS(Date date) {
		DateFormat df = new SimpleDateFormat("yyyyMMdd");
		// The 8 spaces match the width of "yyyyMMdd".
		return date == null ? "        " : df.format(date);
	}

	/**
	 * Konwertuje String o formacie yyyy.MM.dd do daty.
	 *
	 * @param cDate
	 * @return data lub null gdy tekst jest pusty lub ma wartosc null
	 */
	public static Date CTOD(String cDate) {
		if (EMPTY(cDate)) return null;
		// Fields are read from fixed positions and the separators are not checked. Text shorter
		// than 10 characters or with non-digits in those positions throws.
		int nYear = Integer.parseInt(cDate.substring(0, 4));
		int nMonth = Integer.parseInt(cDate.substring(5, 7));
		int nDay = Integer.parseInt(cDate.substring(8, 10));
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The Calendar is lenient, so an out-of-range day or month rolls over instead of failing.
		cal.set(nYear, nMonth - 1, nDay);
		return cal.getTime();
	}

	/**
	 * Konwertuje String o formacie yyyyMMdd do daty.
	 *
	 * @param cDate
	 * @return data lub null gdy tekst jest pusty lub ma wartosc null
	 */
	public static Date STOD(String cDate) {
		if (EMPTY(cDate)) return null;
		// The fixed positions are yyyyMMdd. Text shorter than 8 characters throws.
		int nYear = Integer.parseInt(cDate.substring(0, 4));
		int nMonth = Integer.parseInt(cDate.substring(4, 6));
		int nDay = Integer.parseInt(cDate.substring(6, 8));
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(nYear, nMonth - 1, nDay);
		return cal.getTime();
	}

	// -------------------------------------------------------------------------
	// Ekwiwalenty z metod Java, byle bylo kompatybilne
	// -------------------------------------------------------------------------

	public static boolean isEmpty(Date date) {
		return EMPTY(date);
	}

	public static Date addDay() {
		return ADDDAY(DATE(), 1);
	}

	public static Date addDay(int i) {
		return ADDDAY(DATE(), i);
	}

	public static Date addDay(Date d) {
		return ADDDAY(d, 1);
	}

	public static Date addDay(Date d, int i) {
		return ADDDAY(d, i);
	}

	public static Date addMonth() {
		return ADDMONTH(DATE(), 1);
	}

	public static Date addMonth(int i) {
		return ADDMONTH(DATE(), i);
	}

	public static Date addMonth(Date d) {
		return ADDMONTH(d, 1);
	}

	public static Date addMonth(Date d, int i) {
		return ADDMONTH(d, i);
	}

	public static Date addYear() {
		return ADDYEAR(DATE(), 1);
	}

	public static Date addYear(int i) {
		return ADDYEAR(DATE(), i);
	}

	public static Date addYear(Date d) {
		return ADDYEAR(d, 1);
	}

	public static Date addYear(Date d, int i) {
		return ADDYEAR(d, i);
	}

	public static Date beginOfMonth() {
		return BOM(DATE());
	}

	public static Date beginOfMonth(Date dDate) {
		return BOM(dDate);
	}

	public static Date beginOfMonth(int nYear, int nMonth) {
		return intToDate(nYear, nMonth);
	}

	public static Date beginOfQuarter() {
		return BOQ(DATE());
	}

	public static Date beginOfQuarter(Date dDate) {
		return BOQ(dDate);
	}

	public static Date beginOfYear() {
		return BOY(DATE());
	}

	public static Date beginOfYear(Date dDate) {
		return BOY(dDate);
	}

	public static Date beginOfYear(int nYear) {
		return intToDate(nYear);
	}

	public static Date endOfMonth() {
		return EOM(DATE());
	}

	public static Date endOfMonth(Date dDate) {
		return EOM(dDate);
	}

	public static Date endOfMonth(int nYear, int nMonth) {
		return EOM(intToDate(nYear, nMonth));
	}

	public static Date endOfQuarter() {
		return EOQ(DATE());
	}

	public static Date endOfQuarter(Date dDate) {
		return EOQ(dDate);
	}

	public static Date endOfYear() {
		return EOY(DATE());
	}

	public static Date endOfYear(Date dDate) {
		return EOY(dDate);
	}

	public static Date endOfYear(int nYear) {
		return EOY(intToDate(nYear));
	}

	public static int dayOfMonth() {
		return DAY(DATE());
	}

	public static int dayOfMonth(Date dDate) {
		return DAY(dDate);
	}

	public static int dayOfWeek() {
		return DOW(DATE());
	}

	public static int dayOfWeek(Date dDate) {
		return DOW(dDate);
	}

	public static int lastDayOfMonth() {
		return LASTDAYOM(DATE());
	}

	public static int lastDayOfMonth(Date dDate) {
		return LASTDAYOM(dDate);
	}

	public static int lastDayOfMonth(int nYear, int nMonth) {
		return LASTDAYOM(intToDate(nYear, nMonth));
	}

	public static int month() {
		return MONTH(DATE());
	}

	public static int month(Date dDate) {
		return MONTH(dDate);
	}

	public static int quarter() {
		return QUARTER(DATE());
	}

	public static int quarter(Date dDate) {
		return QUARTER(dDate);
	}

	public static int year() {
		return YEAR(DATE());
	}

	public static int year(Date dDate) {
		return YEAR(dDate);
	}

	/**
	 * Zwraca liczbe dni od d1 do d2 wlacznie, jezeli d2 bedzie wczesniejszy od
	 * d1 to funkcja zwroci 0.
	 *
	 * @param d1
	 * @param d2
	 * @return liczba dni od d1 do d2 wlacznie
	 */
	public static int days(Date d1, Date d2) {
		d1 = dt(d1);
		d2 = dt(d2);
		// Both ends are counted, so the same day gives 1. The loop runs once per day.
		if (d1 == null || d2 == null || d2.before(d1)) return 0;
		int i = 0;
		Date d = d1;
		while (!d.after(d2)) {
			d = addDay(d);
			i++;
		}
		return i;
	}

	/**
	 * Sprawdza o ile miesiecy d1 jest wczesniejszy od d2, jezeli d2 bedzie
	 * wczesniejszy od d1 to funkcja zwroci 0.
	 *
	 * @param d1
	 * @param d2
	 * @return o ile miesiecy d1 jest wczesniejszy od d2
	 */
	public static int months(Date d1, Date d2) {
		d1 = dt(d1);
		d2 = dt(d2);
		if (d1 == null || d2 == null || d2.before(d1)) return 0;
		int i = 0;
		Date d1a = d1;
		// Moving d2 one day later lets a month that ends exactly on d2 count. For example, d1 Jan
		// 15 and d2 Mar 14 give d2a Mar 15; the loop runs 3 times and returns 2.
		Date d2a = addDay(d2);
		while (!d1a.after(d2a)) {
			d1a = addMonth(d1a);
			i++;
		}
		return i - 1;
	}

	/**
	 * Sprawdza o ile lat d1 jest wczesniejszy od d2, jezeli d2 bedzie
	 * wczesniejszy od d1 to funkcja zwroci 0.
	 *
	 * @param d1
	 * @param d2
	 * @return o ile lat d1 jest wczesniejszy od d2
	 */
	public static int years(Date d1, Date d2) {
		d1 = dt(d1);
		d2 = dt(d2);
		if (d1 == null || d2 == null || d2.before(d1)) return 0;
		int i = 0;
		Date d1a = d1;
		// This is the same one-day extension as in months, applied to whole years.
		Date d2a = addDay(d2);
		while (!d1a.after(d2a)) {
			d1a = addYear(d1a);
			i++;
		}
		return i - 1;
	}

	public static String dateToString() {
		return DTOC(DATE());
	}

	public static String dateToString(Date dDate) {
		return DTOC(dDate);
	}

	public static String dateToStringAnsi() {
		return DTOS(DATE());
	}

	public static String dateToStringAnsi(Date dDate) {
		return DTOS(dDate);
	}

	public static Date intToDate(int nYear) {
		return STOD("" + nYear + "0101");
	}

	public static Date intToDate(int nYear, int nMonth) {
		// A month outside 1..12 gives null. The year is not padded, so it needs four digits for
		// STOD.
		if (nMonth < 1 || nMonth > 12) return null;
		return STOD("" + nYear + PADL(nMonth, 2, "0") + "01");
	}

	public static Date intToDate(int nYear, int nMonth, int nDay) {
		if (nMonth < 1 || nMonth > 12) return null;
		// nDay is checked against the real month length, so February 30 gives null.
		if (nDay < 1 || nDay > lastDayOfMonth(nYear, nMonth)) return null;
		return STOD("" + nYear + PADL(nMonth, 2, "0") + PADL(nDay, 2, "0"));
	}

	public static Date stringToDate(String cDate) {
		return CTOD(cDate);
	}

	public static Date stringAnsiToDate(String cDate) {
		return STOD(cDate);
	}

	/**
	 * Funkcja zwraca liczbe miesiecy i miesiecy ulamkowych miedzy podanymi
	 * datami (0 gdy ktoras data jest pusta lub d2 jest wczesniejsza od d1).
	 *
	 * @param d1
	 * @param d2
	 * @param nDecimals - liczba miejsc po przecinku
	 * @return
	 */
	public static BigDecimal miesiace(Date d1, Date d2, int nDecimals) {
		if (d1 == null || d2 == null || d2.before(d1)) return BigDecimal.valueOf(0);

		// This starts one below the calendar month difference. The next step decides whether that
		// last month is whole or partial.
		double nMsc = (((YEAR(d2) - YEAR(d1)) * 12 + MONTH(d2)) - MONTH(d1)) - 1;
		// compare == 0 means d1 moved by nMsc+1 months lands exactly on the day after d2, so the
		// period is a whole number of months. For example, d1 Jan 1 and d2 Mar 31 give 1, then 3.
		int compare = addMonth(d1, (int)nMsc + 1).compareTo(addDay(d2));

		if (compare == 0)
			nMsc += 1;
		else {
			double nDm1 = LASTDAYOM(d1);
			double nDm2 = LASTDAYOM(d2);
			// If the end day (d2 + 1) is past the start day, the remainder is those days as a
			// fraction of d2's month. Otherwise the partial first month and the partial last month
			// are each taken as a fraction of their own month. For example, Jan 1 to Mar 31 gives
			// 1 + 31/31 + 31/31 = 3.
			if (compare < 0 && DAY(addDay(d2)) > DAY(d1))
				nMsc += 1 + (double)(DAY(addDay(d2)) - DAY(d1)) / nDm2;
			else
				nMsc += ROUND((nDm1 - DAY(d1) + 1) / nDm1, nDecimals)
						+ ROUND((double)DAY(d2) / nDm2, nDecimals);
		}

		// BigDecimal(double) takes the exact binary value, and setScale rounds it half-up to
		// nDecimals places.
		BigDecimal bd = new BigDecimal(nMsc);
		return bd.setScale(nDecimals, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Zwraca liczbe miesiecy (z dwoma miejscami po przecinku) miedzy podanymi
	 * datami, jezeli d2 bedzie wczesniejsza od d1 to funkcja zwroci 0.
	 *
	 * @param d1
	 * @param d2
	 * @return liczba miesiecy miedzy d1 a d2
	 */
	public static BigDecimal miesiace(Date d1, Date d2) {
		return miesiace(d1, d2, 2);
	}

	/**
	 * Zamienia obiekt BigDecimal odpowiadajacy liczbie miesiecy na podana pozycje
	 * wtedy zwracana jest odpowiadajaca liczba lat, miesiecy lub dni, dla miesiecy
	 * ulamkowych jeden miesiac przyjmuje równowartość 30 dni.
	 *
	 * @param miesiace
	 * @param pozycja - 1 (lata), 2 (miesiace), 3 (dni)
	 * @return liczba lat miesiecy lub dni
	 */
	public static int toLataMiesiaceDni(BigDecimal miesiace, int pozycja) {
		if (miesiace == null) return 0;
		double nMsc = miesiace.doubleValue();
		// Years are whole twelfths, and months are the rest including the fraction. Day counts
		// assume a 30-day month. For example, 27.5 gives 2 years, 3 months and 15 days.
		double nLat = INT(nMsc / 12);
		double nMie = nMsc - nLat * 12;
		double nDni = ROUND((nMie - INT(nMie)) * 30, 0);
		if (pozycja == 1) return (int)nLat; else
		if (pozycja == 2) return (int)nMie; else
		if (pozycja == 3) return (int)nDni; else return 0;
	}

	/**
	 * Zamienia miesiace miedzy datami na podana pozycje (lata, miesiace, dni)
	 * wtedy zwracana jest odpowiadajaca liczba lat, miesiecy lub dni, dla
	 * miesiecy ulamkowych jeden miesiac przyjmuje równowartość 30 dni.
	 *
	 * @param d1
	 * @param d2
	 * @param pozycja - 1 (lata), 2 (miesiace), 3 (dni)
	 * @return liczba lat miesiecy lub dni
	 */
	public static int toLataMiesiaceDni(Date d1, Date d2, int pozycja) {
		return toLataMiesiaceDni(miesiace(d1, d2), pozycja);
	}

	/**
	 * Zwraca liczbe pelnych miesiecy i pozostalych dni miedzy podanymi datami.
	 *
	 * @param d1 - poczatkowa
	 * @param d2 - koncowa
	 * @return [liczba miesiecy, liczba dni]
	 */
	public static int[] toMiesiaceDni(Date d1, Date d2) {
		int[] miesiaceDni = {0, 0};

		if (d1 == null || d2 == null || d2.before(d1)) return miesiaceDni;

		miesiaceDni[0] = (((YEAR(d2) - YEAR(d1)) * 12 + MONTH(d2)) - MONTH(d1)) - 1;
		// The same whole-month test as in miesiace is used, but the result is whole months and
		// leftover days instead of a fraction.
		int compare = addMonth(d1, miesiaceDni[0] + 1).compareTo(addDay(d2));

		if (compare == 0)
			miesiaceDni[0] += 1;
		else {
			int day1 = DAY(d1);
			int day2 = DAY(addDay(d2));
			// For example, d1 Jan 10 and d2 Feb 20: day2 is 21, which is greater than 10, so the
			// result is 1 month and 11 days.
			if (compare < 0 && day2 > day1) {
				miesiaceDni[0] += 1;
				miesiaceDni[1] = day2 - day1;
			} else {
				// If d2 is the last day of its month, that month counts as whole. Otherwise its
				// days up to d2 are added.
				if (day2 == 1)
					miesiaceDni[0] += 1;
				else {
					miesiaceDni[1] += DAY(d2);
				}
				// If d1 is the 1st, its month counts as whole. Otherwise the days from d1 to the
				// end of that month are added, both ends included.
				if (day1 == 1)
					miesiaceDni[0] += 1;
				else {
					miesiaceDni[1] += LASTDAYOM(d1) - day1 + 1;
				}
			}
		}

		return miesiaceDni;
	}

	public static String pad(String cString, int nLength, int nAlignment) {
		if (cString == null) cString = "";

		// 3 pads on the right, 4 centres and 5 pads on the left. Any other value pads on the
		// right.
		switch (nAlignment) {
			case 3: return PADR(cString, nLength);
			case 4: return PADC(cString, nLength);
			case 5: return PADL(cString, nLength);
			default: return PADR(cString, nLength);
		}

	}

}
