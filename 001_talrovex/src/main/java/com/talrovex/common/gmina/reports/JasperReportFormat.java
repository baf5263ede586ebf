/*
 * Formats strings for Jasper report fields: dates in numeric and spelled-out forms and with Polish
 * month names, ages with Polish plural endings, single characters and date parts, and text fitted
 * into a fixed-width field. The fitting path starts at baseFormat. baseText2Size tries font sizes
 * from largest to smallest until the wrapped text fits the row limit. baseSize2Width turns pixels
 * into a character count at that size. baseText2Rows and baseString2PadRows then wrap and pad the
 * rows, and baseList2Text joins them inside a style tag that carries the chosen size. All methods
 * are static and share no state except the logger.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.RokMiesiacDzienUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.ClipperUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JasperReportFormat {

	private static final Log log = LogFactory.getLog(JasperReportFormat.class);

	/**
	 * Empty or null text short-circuits to "" without calling ClipperUtil.EXPAND.
	 */
	public static String multiPeselFormat(String text) throws ParseException {

		if (!StrUtil.isEmpty(text)) {
			return ClipperUtil.EXPAND(text);
		}

		return "";
	}

	/**
	 * Reads the string with DTUtil.toDate and prints it as dd.MM.yyyy; any exception is logged and
	 * the result is "".
	 */
	public static String normalDateFormat(String date) {

		String out = "";

		try {
			if (StrUtil.isEmpty(date)) {
				return "";
			}

			DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

			out = df.format(DTUtil.toDate(date));

		} catch (Exception e) {
			log.error("normalDateFormat wyjatek! ", e);
		}

		return out;
	}

	/**
	 * Like normalDateFormat but with spaces between the parts, and the result is passed through
	 * ClipperUtil.EXPAND; only a ParseException is caught, logged and turned into "".
	 */
	public static String multiDateFormat(String date) {

		String out = "";

		try {
			if (StrUtil.isEmpty(date)) {
				return "";
			}

			DateFormat df = new SimpleDateFormat("dd MM yyyy");

			out = df.format(DTUtil.toDate(date));

			return ClipperUtil.EXPAND(out);

		} catch (ParseException e) {
			log.error("multiDateFormat wyjatek! ", e);
		}

		return "";
	}

	/**
	 * Accepts only the "0.N" form, where N is a month number, so "0.3" passes 3 to
	 * RokMiesiacDzienUtil.miesiacToString; every other form gives "". The date must not be null.
	 */
	public static String miesiacDateFormat(String date) {

		if (date.startsWith("0.")) {
			int miesiac = Integer.parseInt(date.substring(2));
			return RokMiesiacDzienUtil.miesiacToString(miesiac);
		}
		return "";
	}

	/**
	 * Tries the input shapes in a fixed order. A four-character year strictly between 1800 and
	 * 2050 is returned as is, then the "0.N" month form is tried. Any other string longer than
	 * three characters is read as a full date, and anything shorter as an integer age. The order
	 * matters: a year like "1990" would otherwise fall into the date branch.
	 */
	public static String shortDateFormat(String date) {

		String out = "";

		try {
			if (date.trim().length() == 4) {
				int rok = ClipperUtil.parseInt(date);

				if (rok > 1800 && rok < 2050) {
					return date;
				}
			}

			if (!StrUtil.isEmpty(miesiacDateFormat(date))) {
				return miesiacDateFormat(date);
			}

			if (!StrUtil.isEmpty(date) && date.length() > 3) {
				Date d = DTUtil.toDate(date);

				Calendar c = Calendar.getInstance();
				c.setTime(d);
				// The day of month is zero-padded, so day 5 becomes "05", and the month comes from
				// DTUtil.getPolishMonthName.
				String dzien = StrUtil.toString(c.get(Calendar.DAY_OF_MONTH));

				if (dzien.length() == 1) {
					dzien = "0" + dzien;
				} else {
					dzien = "" + dzien;
				}

				return dzien + " " + DTUtil.getPolishMonthName(d) + " " + c.get(Calendar.YEAR) + " r.";
			}
			// Only strings of up to three characters reach this point; empty input returns "" and
			// anything else must parse as an integer age.
			if (date.equals("")) {
				return "";
			}

			int nAge;

			nAge = Integer.parseInt(date);

			if (nAge < 1) {
				return "";
			}
			if (nAge == 1) {
				return "1 rok";
			}

			// Polish plural rule: endings 2, 3 and 4 take "lata" except 12, 13 and 14, and the
			// rest take "lat"; so 22 gives "22 lata", 12 gives "12 lat" and 25 gives "25 lat".
			if ((nAge % 10 == 2 && nAge % 100 != 12) || (nAge % 10 == 3 && nAge % 100 != 13) ||
					(nAge % 10 == 4 && nAge % 100 != 14)) {
				return "" + nAge + " lata";
			} else {
				return "" + nAge + " lat";
			}

		} catch (ParseException e) {
			log.error("shortDateFormat wyjatek! ", e);
		}

		// out is never reassigned, so reaching here after a logged ParseException returns "".
		return out;
	}

	public static String longDateFormat(String date, String godz, String godzNaAkcie) {

		// The hour suffix " (godz.<hour>)" is added only when godzNaAkcie is "true" in any letter
		// case; an empty hour adds nothing.
		if ("true".equalsIgnoreCase(godzNaAkcie)) {
			return longDateFormat(date) + shortTimeFormat(godz);
		}
		return longDateFormat(date);
	}

	public static String longDateFormat(String date) {

		String out = "";

		try {
			if (StrUtil.isEmpty(date)) {
				return "";
			}

			DateFormat df = new SimpleDateFormat("dd.MM.yyyy");

			Date d = DTUtil.toDate(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);

			// Builds "<date in words> (dd.MM.yyyy) roku", taking the spelled-out part from
			// CnvUtil.dataSlownie.
			out = CnvUtil.dataSlownie(c.getTime()) + " (" + df.format(d) + ") roku";

		} catch (Exception e) {
			// When parsing fails, the literal "brak danych" is returned unchanged; other failing
			// input is logged and gives "".
			if (date.equals("brak danych")) {
				return "brak danych";
			} else {
				log.error("longDateFormat wyjatek! ", e);
			}
		}

		return out;
	}

	public static String shortTimeFormat(String godz) {
		if (!StrUtil.isEmpty(godz)) {
			return " (godz." + godz + ")";
		}
		return "";
	}

	/******
	 * cText - tekst do sformatowania
	 * nPixel - szerokość pola w pikselach
	 * cFill - ciąg znaków dopełniający wiersze
	 * nMaxRow - liczba wierszy
	 * nLeftPixel - ilość pixeli o jakie tekst ma być wcięty w lewo
	 * nRightPixel - ilość pixeli o jakie tekst ma być wcięty w prawo
	 * nMinSize, nMaxSize - minimalny i maksymalny rozmiar czcionki
	 * OUT- ciąg zaformatowanych wierszy ze zmienioną wielkością czcionki
	 */
	public static String baseFormat(String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel, int nRightPixel,
			int nMinSize, int nMaxSize) {

		//wielkość czcionki dopasowana do rozmiaru pola
		int nSize = baseText2Size(nMinSize, nMaxSize, nPixel, cText, nMaxRow, nLeftPixel, nRightPixel);

		// If no size from nMaxSize down to nMinSize fits within nMaxRow rows, the smallest size is
		// used anyway, so the result can have more rows than nMaxRow.
		if (nSize == -1) {
			nSize = nMinSize;
		}

		// szerokość pola wyrażona w liczbie znaków
		int nWidth = baseSize2Width(nPixel, nSize);

		// Indents are converted at the chosen size, the same way baseText2Size converted them when
		// it tested that size, so the fit test and the final layout agree.
		int nLeft = baseSize2Width(nLeftPixel, nSize);
		int nRight = baseSize2Width(nRightPixel, nSize);

		//--- tablica złożona z zaformatowanych wierszy

		Object[] aText = baseText2Rows(cText, nWidth, nMaxRow, nLeft, nRight, cFill);

		// złączenie wierszy w jeden tekst z ustawionym rozmiarem czcionki
		return "<style size = \"" + nSize + "\">" + baseList2Text(aText) + "</style>";
	}

	/**
	 * These overloads supply defaults: maximum size 10, minimum size 6, no indents, one row and
	 * "-" as the fill.
	 */
	public static String baseFormat(String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel, int nRightPixel,
			int nMinSize) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, nRightPixel, nMinSize, 10);
	}

	public static String baseFormat(String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel, int nRightPixel) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, nRightPixel, 6, 10);
	}

	public static String baseFormat(String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, 0, 6, 10);
	}

	public static String baseFormat(String cText, int nPixel, String cFill, int nMaxRow) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, 0, 0, 6, 10);
	}

	public static String baseFormat(String cText, int nPixel, String cFill) {
		return baseFormat(cText, nPixel, cFill, 1, 0, 0, 6, 10);
	}

	public static String baseFormat(String cText, int nPixel) {
		return baseFormat(cText, nPixel, "-", 1, 0, 0, 6, 10);
	}

	/**
	 * In the overloads with a leading nMaxSizeFont, that value becomes the maximum font size; in
	 * this form the trailing nMaxSize is not passed on.
	 */
	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel,
			int nRightPixel, int nMinSize, int nMaxSize) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, nRightPixel, nMinSize, nMaxSizeFont);
	}

	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel,
			int nRightPixel, int nMinSize) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, nRightPixel, nMinSize, nMaxSizeFont);
	}

	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel,
			int nRightPixel) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, nRightPixel, 6, nMaxSizeFont);
	}

	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int nLeftPixel) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, nLeftPixel, 0, 6, nMaxSizeFont);
	}

	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow) {
		return baseFormat(cText, nPixel, cFill, nMaxRow, 0, 0, 6, nMaxSizeFont);
	}

	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel, String cFill) {
		return baseFormat(cText, nPixel, cFill, 1, 0, 0, 6, nMaxSizeFont);
	}

	public static String baseFormat(int nMaxSizeFont, String cText, int nPixel) {
		return baseFormat(cText, nPixel, "-", 1, 0, 0, 6, nMaxSizeFont);
	}

	/**
	 * Joins the rows with "\n" between them and none at the end; an empty array gives "".
	 */
	public static String baseList2Text(Object[] aText) {
		String c = "";

		for (int i = 0; i < aText.length; i++) {
			c += (i > 0 ? "\n" : "") + aText[i];
		}

		return c;
	}

	/** Oblicza liczbę znaków mieszczących się w polu o podanej szerokości w pikselach
	 *  przy danym rozmiarze czcionki.
	 */
	public static int baseSize2Width(int nPixel, int nSize) {
		// Zero pixels gives zero characters, so a zero indent adds no placeholders or spaces.
		if (nPixel == 0) {
			return 0;
		}

		// Both divisions are Java integer divisions done before ROUND gets the value. So nPixel
		// 100 at size 10 gives 99*5/3 = 165, then 165/10 = 16 characters. nSize must not be zero.
		int nWidth = ClipperUtil.INT(ClipperUtil.ROUND(((nPixel - 1) * 5 / 3), 0));

		nWidth = ClipperUtil.INT(ClipperUtil.ROUND(nWidth / (nSize), 0));
		return nWidth;
	}

	/**
	 * nLeft = ilość znaków o jakie tekst ma być wcięty w lewo
	 * nRight = ilość znaków o jakie tekst ma być wcięty w prawo
	 */
	public static Object[] baseText2Rows(String cText, int nWidth, int nMaxRow, int nLeft, int nRight, String cFill) {
		Object[] first, result;
		int i;

		// The left indent is reserved by prefixing nLeft "x" characters, so the wrap leaves room
		// for it on the first row; these placeholders are replaced by spaces below.
		first = baseString2PadRows(replicate("x", nLeft) + cText, nWidth, cFill);

		// There are at least nMaxRow rows: missing rows are made entirely of cFill, and text that
		// wraps into more rows keeps all of them.
		result = new Object[Math.max(nMaxRow, first.length)];
		for (i = 0; i < result.length; i++) {
			result[i] = i < first.length ? first[i] : padr("", nWidth, cFill);
		}

		if (nLeft > 0) {
			// Replaces the first nLeft characters of the first row with spaces; the start passed
			// to SUBSTR is nLeft + 1, the first character after the placeholders.
			result[0] = space(nLeft) + ClipperUtil.SUBSTR((String) result[0], nLeft + 1);
		}

		if (nRight > 0) {
			// The right indent shortens the last row to nWidth - nRight characters and then
			// appends nRight spaces.
			result[result.length - 1] = ClipperUtil.LEFT((String) result[result.length - 1], nWidth - nRight) + space(nRight);
		}

		return result;
	}

	public static Object[] baseText2Rows(String cText, int nWidth, int nMaxRow, int nLeft, int nRight) {
		return baseText2Rows(cText, nWidth, nMaxRow, nLeft, nRight, "-");
	}

	public static Object[] baseText2Rows(String cText, int nWidth, int nMaxRow, int nLeft) {
		return baseText2Rows(cText, nWidth, nMaxRow, nLeft, 0, "-");
	}

	public static Object[] baseText2Rows(String cText, int nWidth, int nMaxRow) {
		return baseText2Rows(cText, nWidth, nMaxRow, 0, 0, "-");
	}

	public static Object[] baseString2PadRows(String cText, int nWidth, String cFill) {
		String c;
		int n;

		// Trimming and then appending one space gives the last word a break point, so the final
		// row is also cut at a space.
		c = ClipperUtil.TRIM(cText) + " ";

		ArrayList<String> lines = new ArrayList<>();
		int i = 0;

		while (c.length() > 0) {
			// Within the first nWidth + 1 characters an explicit newline wins, otherwise the last
			// space is taken. A match at n ends the row after n - 1 characters and skips the
			// separator. With no match (0) the row is a hard cut of nWidth characters.
			n = ClipperUtil.AT("\n", ClipperUtil.LEFT(c, nWidth + 1));
			if (n == 0) {
				n = ClipperUtil.RAT(" ", ClipperUtil.LEFT(c, nWidth + 1));
			}

			if (n > 0) {
				// Rows split at a separator are padded with cFill to nWidth; hard-cut rows get no
				// padding.
				lines.add(padr(ClipperUtil.LEFT(c, n - 1), nWidth, cFill));
				c = ClipperUtil.SUBSTR(c, n + 1);
			} else {
				lines.add(ClipperUtil.LEFT(c, nWidth));
				c = ClipperUtil.SUBSTR(c, nWidth + 1);
			}
			i++;
		}

		return lines.toArray();
	}

	public static Object[] baseString2PadRows(String cText, int nWidth) {
		return baseString2PadRows(cText, nWidth, "-");
	}

	/**
	 * Wraps exactly like baseString2PadRows but leaves rows unpadded; baseText2Size uses it to
	 * count rows.
	 */
	public static Object[] baseString2Rows(String cText, int nWidth) {
		String c;
		int n;

		c = ClipperUtil.TRIM(cText) + " ";

		ArrayList<String> lines = new ArrayList<>();
		int i = 0;

		while (c.length() > 0) {
			n = ClipperUtil.AT("\n", ClipperUtil.LEFT(c, nWidth + 1));
			if (n == 0) {
				n = ClipperUtil.RAT(" ", ClipperUtil.LEFT(c, nWidth + 1));
			}

			if (n > 0) {
				lines.add(ClipperUtil.LEFT(c, n - 1));
				c = ClipperUtil.SUBSTR(c, n + 1);
			} else {
				lines.add(ClipperUtil.LEFT(c, nWidth));
				c = ClipperUtil.SUBSTR(c, nWidth + 1);
			}

			i++;
		}

		return lines.toArray();
	}

	/** Wyznacza wlasciwaw wielkość czcionki do żądanego dokumentu
	 *
	 * */
	public static int baseText2Size(int nMinSize, int nMaxSize, int nPixel, String cText, int nMaxRow, int nLeftPixel,
		  int nRightPixel) {
		String c = cText;

		// Sizes are tried from nMaxSize downward, so the first fit is the largest fitting size,
		// and -1 means none fit. Indents become "x" placeholders at each tested size, because
		// their width in characters changes with the size.
		for (int nSize = nMaxSize; nSize >= nMinSize; nSize--) {
			c = cText;

			if (nLeftPixel > 0) {
				c = replicate("x", baseSize2Width(nLeftPixel, nSize)) + c;

			}
			if (nRightPixel > 0) {
				c += replicate("x", baseSize2Width(nRightPixel, nSize));
			}

			if (baseString2Rows(c, baseSize2Width(nPixel, nSize)).length <= nMaxRow) {

				return nSize;
			}

		}

		return -1;
	}

	public static int baseText2Size(int nMinSize, int nMaxSize, int nPixel, String cText, int nMaxRow, int nLeftPixel) {
		return baseText2Size(nMinSize, nMaxSize, nPixel, cText, nMaxRow, nLeftPixel, 0);
	}

	public static int baseText2Size(int nMinSize, int nMaxSize, int nPixel, String cText, int nMaxRow) {
		return baseText2Size(nMinSize, nMaxSize, nPixel, cText, nMaxRow, 0, 0);
	}

	public static int baseText2Size(int nMinSize, int nMaxSize, int nPixel, String cText) {
		// Unlike the other overloads, this one divides the field's character budget (the first
		// step of baseSize2Width) by the length of the trimmed text and clamps the result to
		// nMinSize..nMaxSize. For example, 100 pixels and 33 characters give 165/33 = 5, which is
		// raised to the minimum. The text must not be blank, because its length is the divisor.
		int nSize = ClipperUtil.INT(ClipperUtil.ROUND(((nPixel - 1) * 5 / 3), 0));
		nSize = nSize / ClipperUtil.LEN(ClipperUtil.TRIM(cText));
		// ograniczenie do przedziału min-max
		return Math.max(nMinSize, Math.min(nMaxSize, nSize));
	}

	/** Przetwarzanie wieku
	 *
	 */
	public static String baseAgeFormat(String cAge) {
		// Uses the same age wording as the end of shortDateFormat; any exception while parsing,
		// including for null, or an age below 1 gives "".
		int nAge;

		try {
			nAge = Integer.parseInt(cAge);
			if (nAge < 1) {
				return "";
			}

			if (nAge == 1) {
				return "1 rok";
			}
			if ((nAge % 10 == 2 && nAge % 100 != 12) || (nAge % 10 == 3 && nAge % 100 != 13) ||
				  (nAge % 10 == 4 && nAge % 100 != 14)) {
				return "" + nAge + " lata";

			} else {
				return "" + nAge + " lat";
			}

		} catch (Exception e) {
			return "";
		}
	}

	// Funkcja służace do formatowania tekstu w określonych miejscach
	public static String baseLinesFormat(String cText, int nPixel, String cFill, int nMaxRow, int aLeftPixel[], int nOutRow,
		  int nMinSize, int nMaxSize) {

		// All row indents are summed and treated as one left indent when choosing a single font
		// size for the whole cell.
		int nLeftPixel = 0;
		for (int i = 0; i < aLeftPixel.length; i++) {
			nLeftPixel += aLeftPixel[i];
		}

		//wyrównanie rozmiaru tablicy do rozmiaru wierszy
		if (aLeftPixel.length < nMaxRow) {
			// Indent arrays shorter than nMaxRow are resized with ClipperUtil.ASIZE so that later
			// rows can be indexed in the loop.
			aLeftPixel = ClipperUtil.ASIZE(aLeftPixel, nMaxRow);
		}

		int nSize = baseText2Size(nMinSize, nMaxSize, nPixel, cText, nMaxRow, nLeftPixel);

		if (nSize == -1) {
			nSize = nMinSize;
		}

		//ustawienie szerokości w celu przeformatowania całej komórki w razie potrzeby:
		int nWidth = baseSize2Width(nPixel, nSize);
		int nLeft = 0;
		Object aText[]    = {};
		Object aFillText[] = {};
		Object aOutText[] = {};

		// Each pass lays out the remaining text with the current row's indent and keeps only its
		// first row; nMaxRow - i shrinks the row budget as rows are used up. The space-filled
		// layout measures how much text that row consumed, and the cFill layout supplies the row
		// that is kept.
		for (int i = 0; i < nOutRow; i++) {

			//liczenie szerokości z aktualnie wykonywanej linii
			nLeft = baseSize2Width(aLeftPixel[i], nSize);

			//wykonywanie formatowania w celu stworzenia tylko treści jednej linii
			aText     = baseText2Rows(cText, nWidth, (nMaxRow - i), nLeft, 0, " ");
			aFillText = baseText2Rows(cText, nWidth, (nMaxRow - i), nLeft, 0, cFill);

			//przypisywanie aOutText nowej treści linii
			aOutText = ClipperUtil.AADD(aOutText, aFillText[0]);

			// skrócenie długości całej treści pola o tekst znajdujący się już w pierwszej linii
			cText = (ClipperUtil.SUBSTR(cText.trim(), aText[0].toString().trim().length() + 1));
		}

		// Only the row at index nOutRow - 1 is returned, so each call renders one line of a
		// multi-line cell; nOutRow must be at least 1 and no larger than the length of the indent
		// array.
		return "<style size = \"" + nSize + "\">" + aOutText[nOutRow - 1] + "</style>";

	}

	public static String baseLinesFormat(String cText, int nPixel, String cFill, int nMaxRow, int aLeftPixel[], int nOutRow,
		  int nMinSize) {
		return baseLinesFormat(cText, nPixel, cFill, nMaxRow, aLeftPixel, nOutRow, nMinSize, 10);
	}

	public static String baseLinesFormat(String cText, int nPixel, String cFill, int nMaxRow, int aLeftPixel[], int nOutRow) {
		return baseLinesFormat(cText, nPixel, cFill, nMaxRow, aLeftPixel, nOutRow, 6, 10);
	}

	public static String baseLinesFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int aLeftPixel[],
		  int nOutRow, int nMinSize, int nMaxSize) {
		return baseLinesFormat(cText, nPixel, cFill, nMaxRow, aLeftPixel, nOutRow, nMinSize, nMaxSizeFont);
	}

	public static String baseLinesFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int aLeftPixel[],
		  int nOutRow, int nMinSize) {
		return baseLinesFormat(cText, nPixel, cFill, nMaxRow, aLeftPixel, nOutRow, nMinSize, nMaxSizeFont);
	}

	public static String baseLinesFormat(int nMaxSizeFont, String cText, int nPixel, String cFill, int nMaxRow, int aLeftPixel[],
		  int nOutRow) {
		return baseLinesFormat(cText, nPixel, cFill, nMaxRow, aLeftPixel, nOutRow, 6, nMaxSizeFont);
	}

	//funkcja zwracająca określona frangment tesktu
	public static String baseTextSub1(String cText) {

		// baseTextSub1, baseTextSub2 and baseTextSub3 return the 1st, 2nd or 3rd character, or ""
		// when the text is shorter than that.
		if (cText.length() >= 1) {
			return cText = cText.substring(0, 1);
		} else {
			return "";
		}
	}

	public static String baseTextSub2(String cText) {

		if (cText.length() >= 2) {
			return cText = cText.substring(1, 2);
		} else {
			return "";
		}
	}

	public static String baseTextSub3(String cText) {

		if (cText.length() >= 3) {
			return cText = cText.substring(2, 3);
		} else {
			return "";
		}
	}

	public static String baseTextSub4(String cText) {

		// Unlike the three before it, this one requires exactly four characters, so longer text
		// also gives "".
		if (cText.length() == 4) {
			return cText = cText.substring(3, 4);
		} else {
			return "";
		}

	}

	public static String baseTextSubSize(String cText, int size) {

		// Returns the character at one-based position size, so size 2 on "abc" gives "b"; size
		// must be at least 1.
		if (cText.length() >= size && !StrUtil.isEmpty(cText)) {
			return cText = cText.substring(size - 1, size);
		} else {
			return "";
		}

	}

	public static String baseRokText(String cText) throws Exception {

		String s = cText;
		String str = cText.trim();

		// Ten-character input is read as a date and reduced to its year, and year 0 or any parse
		// failure gives "". Four-character input is returned unchanged when all its trimmed
		// characters are digits. Any other length gives "".
		if (cText.length() == 10) {

			try {
				Date date = DTUtil.toDate(cText);

				if (DTUtil.getYear(date) == 0) {
					return "";
				}

				Integer rok = DTUtil.getYear(date);

				cText = rok.toString();

				return cText;

			} catch (Exception e) {
				return "";
			}

		}
		else {

			if (cText.length() == 4) {

				for (int i = 0; i < str.length(); i++) {

					if (Character.isDigit(str.charAt(i))) {
						s = s + str.charAt(i);
					} else {
						return "";
					}

				}

				return cText;

			} else {

				return "";
			}

		}

	}

	public static String baseRokTextMinus(String cText) throws Exception {

		// An empty year becomes "----", matching the width of a four-digit year; baseRokText is
		// evaluated twice.
		if (StrUtil.isEmpty(baseRokText(cText))) {
			return "----";
		} else {
			return baseRokText(cText);
		}
	}

	public static String baseMiesiacText(String cText) throws Exception {

		if (cText.length() == 10) {

			try {
				Date date = DTUtil.toDate(cText);

				// The month from DTUtil.getMonth is incremented by one and padded to two digits,
				// so 2 becomes "03"; any length other than 10 or a parse failure gives "".
				Integer miesiac = DTUtil.getMonth(date) + 1;

				String miesiacStr = padl(miesiac, 2, "0");

				cText = miesiacStr;

				return cText;

			} catch (Exception e) {
				return "";
			}

		} else {

			return "";
		}

	}

	public static String baseMiesiacTextMinus(String cText) throws Exception {

		// An empty month becomes "--", and the day variant below does the same, so both keep a
		// two-character width.
		if (StrUtil.isEmpty(baseMiesiacText(cText))) {
			return "--";
		} else {
			return baseMiesiacText(cText);
		}
	}

	public static String baseDzienText(String cText) throws Exception {

		if (cText.length() == 10) {

			try {
				Date date = DTUtil.toDate(cText);

				// The day from DTUtil.getDate is padded to two digits, so 7 becomes "07".
				Integer dzien = DTUtil.getDate(date);

				String dzienStr = padl(dzien, 2, "0");

				cText = dzienStr;

				return cText;

			} catch (Exception e) {
				return "";
			}

		} else {

			return "";
		}

	}

	public static String baseDzienTextMinus(String cText) throws Exception {

		if (StrUtil.isEmpty(baseDzienText(cText))) {
			return "--";
		} else {
			return baseDzienText(cText);
		}
	}

	public static String baseLiczbaSlownie(String cText) throws Exception {

		// Null or empty input is returned as is and text over ten characters is returned
		// unconverted. "0" and "1" become "", and everything else goes through StrUtil.liczba.
		if (!StrUtil.isEmpty(cText)) {

			if (cText.length() > 10) {
				return cText;
			}

			if (cText.equals("1") || cText.equals("0")) {
				return "";
			} else {
				return StrUtil.liczba(cText);
			}

		} else {
			return cText;

		}

	}

	/**
	 * Builds nCount spaces; a count of zero or less gives "".
	 */
	private static String space(int nCount) {
		String cString = "";

		for (int i = 1; i <= nCount; i++) {
			cString += " ";
		}
		return cString;
	}

	private static String replicate(String cString, int nCount) {
		String cRepeated = "";

		for (int i = 1; i <= nCount; i++) {
			cRepeated += cString;
		}
		return cRepeated;
	}

	public static String padr(String cString, int nLength, String cFill) {
		// Pads on the right with cFill or cuts to the first nLength characters. A fill longer than
		// one character is repeated whole, so padr("ab", 4, "-=") gives "ab-=-=".
		if (nLength <= 0) {
			return "";
		}

		if (nLength > cString.length()) {
			return cString + replicate(cFill, nLength - cString.length());
		} else {
			return cString.substring(0, nLength);
		}

	}

	public static String padl(int nString, int nLength, String cFill) {

		return padl("" + nString, nLength, cFill);
	}

	public static String padl(String cString, int nLength, String cFill) {

		if (nLength <= 0) {
			return "";
		}

		// Pads on the left, but a longer string keeps its first nLength characters, so
		// padl("12345", 2, "0") gives "12".
		if (nLength > cString.length()) {
			return replicate(cFill, nLength - cString.length()) + cString;
		} else {
			return cString.substring(0, nLength);
		}

	}

}
