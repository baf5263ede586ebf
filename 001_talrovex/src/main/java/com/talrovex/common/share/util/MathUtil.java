package com.talrovex.common.share.util;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

/**
 * Działania na kwotach (BigDecimal) odporne na null.
 * <p>
 * Wartość null liczy się jak zero w porównaniach i sumach. Metody bez przyrostka <code>ToZero</code>
 * zwracają null, gdy nie ma z czego liczyć; metody <code>...ToZero</code> zwracają wtedy zero.
 */
public class MathUtil {

	public static final BigDecimal HUNDRED = BigDecimal.valueOf(100);

	/** Precyzja dzielenia bez podanej skali. */
	private static final MathContext DZIELENIE = MathContext.DECIMAL128;

	protected MathUtil() {
	}

	// ===================================================================================
	// null / zero

	public static final BigDecimal toZeroIfNull(BigDecimal val) {
		return val == null ? BigDecimal.ZERO : val;
	}

	public static final int toIntZeroIfNull(Integer val) {
		return val == null ? 0 : val.intValue();
	}

	/** Liczba całkowita z tekstu; pusty lub błędny tekst daje wartość domyślną. */
	public static final int toIntDef(String val, int def) {
		if (val == null) {
			return def;
		}
		try {
			// Surrounding spaces are allowed. Text outside the int range, such as "3000000000",
			// also gives the default.
			return Integer.parseInt(val.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** Kwota z tekstu w podanej skali; pusty tekst daje null. Przecinek liczy się jak kropka. */
	public static final BigDecimal create(String val, int scale) {
		if (val == null || val.trim().length() == 0) {
			return null;
		}
		// Grouping spaces are not removed, so "1 234,5" throws NumberFormatException. "1,5" at
		// scale 2 gives 1.50, and "2.345" gives 2.35.
		return new BigDecimal(val.trim().replace(',', '.')).setScale(scale, RoundingMode.HALF_UP);
	}

	public static final boolean isZero(BigDecimal val) {
		// Uses signum, so 0.00 counts as zero even though it is not equals(BigDecimal.ZERO).
		return val == null || val.signum() == 0;
	}

	public static final boolean isNotZero(BigDecimal val) {
		return !isZero(val);
	}

	public static final boolean isPositive(BigDecimal val) {
		return val != null && val.signum() > 0;
	}

	public static final boolean isNegative(BigDecimal val) {
		return val != null && val.signum() < 0;
	}

	/** Porównanie wartości (bez skali: 1.0 równe 1.00); null liczy się jak zero. */
	public static final int compare(BigDecimal a, BigDecimal b) {
		return toZeroIfNull(a).compareTo(toZeroIfNull(b));
	}

	// ===================================================================================
	// działania

	/** Suma; null tylko wtedy, gdy oba składniki są null. */
	public static final BigDecimal add(BigDecimal a, BigDecimal b) {
		if (a == null) {
			// The other argument is returned as is, keeping its own scale.
			return b;
		}
		if (b == null) {
			return a;
		}
		return a.add(b);
	}

	/** Suma składników różnych od null, od zera. */
	public static final BigDecimal addToZero(BigDecimal... val) {
		BigDecimal result = BigDecimal.ZERO;
		if (val != null) {
			for (BigDecimal bd : val) {
				if (bd != null) {
					result = result.add(bd);
				}
			}
		}
		return result;
	}

	/** Różnica; null tylko wtedy, gdy obie wartości są null. */
	public static final BigDecimal subtract(BigDecimal a, BigDecimal b) {
		if (b == null) {
			return a;
		}
		if (a == null) {
			// subtract(null, 5) gives -5, not 5.
			return b.negate();
		}
		return a.subtract(b);
	}

	public static final BigDecimal subtractToZero(BigDecimal a, BigDecimal b) {
		return toZeroIfNull(a).subtract(toZeroIfNull(b));
	}

	/** Iloczyn; null, gdy któryś czynnik jest null. */
	public static final BigDecimal multiply(BigDecimal a, BigDecimal b) {
		if (a == null || b == null) {
			return null;
		}
		return a.multiply(b);
	}

	public static final BigDecimal multiplyToZero(BigDecimal a, BigDecimal b) {
		return toZeroIfNull(multiply(a, b));
	}

	/** Iloraz z precyzją 34 cyfr; null, gdy brak dzielnej lub dzielnik jest null albo zerem. */
	public static final BigDecimal divide(BigDecimal a, BigDecimal b) {
		if (a == null || isZero(b)) {
			return null;
		}
		// A MathContext is needed because 1/3 has no exact decimal form and a plain divide would
		// throw. Here 1/3 gives 34 digits of 3, rounded half-even.
		return a.divide(b, DZIELENIE);
	}

	public static final BigDecimal divideToZero(BigDecimal a, BigDecimal b) {
		return toZeroIfNull(divide(a, b));
	}

	/** Iloraz w podanej skali (HALF_UP); zero, gdy brak dzielnej lub dzielnik jest null albo zerem. */
	public static final BigDecimal divideToZero(BigDecimal a, BigDecimal b, int scale) {
		if (a == null || isZero(b)) {
			return BigDecimal.ZERO;
		}
		// 10/3 at scale 2 gives 3.33, and 2/3 gives 0.67.
		return a.divide(b, scale, RoundingMode.HALF_UP);
	}

	// ===================================================================================
	// zaokrąglenia

	/** Zaokrąglenie połówek w górę (od zera); null daje null. */
	public static final BigDecimal round(BigDecimal val, int scale) {
		return val == null ? null : val.setScale(scale, RoundingMode.HALF_UP);
	}

	/**
	 * Zaokrąglenie jak round() w C++: połówki od zera (2.345 -> 2.35, -2.345 -> -2.35). Skala może być
	 * ujemna (zaokrąglenie do dziesiątek, setek...). null daje null.
	 */
	public static final BigDecimal cppRound(BigDecimal val, int scale) {
		return val == null ? null : val.setScale(scale, RoundingMode.HALF_UP);
	}

	/** Kwota VAT od netto wg stawki z tekstu (np. "23"); stawka nieliczbowa (zw, np) daje zero. */
	public static final BigDecimal obliczVat(BigDecimal netto, String stawka) {
		if (netto == null) {
			return null;
		}
		BigDecimal proc;
		try {
			// Non-numeric text makes create throw, which is caught here, so "zw" and "23%" both
			// end as zero. "8,5" reads as 8.50.
			proc = create(stawka, 2);
		} catch (NumberFormatException e) {
			proc = null;
		}
		if (proc == null) {
			// Scale 2, so a zero result prints like the computed ones: 0.00.
			return BigDecimal.ZERO.setScale(2);
		}
		// Multiplied before dividing, so only the last step rounds: 12.50 at "23" gives 287.5000 /
		// 100 = 2.875, rounded to 2.88.
		return netto.multiply(proc).divide(HUNDRED, 2, RoundingMode.HALF_UP);
	}

	// ===================================================================================
	// formatowanie

	private static final DecimalFormatSymbols polskieSymbole() {
		// Starts from the default locale and overrides only the separators; the grouping mark is a
		// plain space.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(',');
		symbols.setMonetaryDecimalSeparator(',');
		symbols.setGroupingSeparator(' ');
		return symbols;
	}

	/** Kwota z dwoma miejscami, przecinkiem i spacją tysięcy: "1 234,50"; null daje "". */
	public static final String formatKwota(BigDecimal val) {
		return formatLiczba(val, 2);
	}

	/** Liczba w podanej liczbie miejsc po przecinku: "1 234,500"; null daje "". */
	public static final String formatLiczba(BigDecimal val, int scale) {
		if (val == null) {
			return "";
		}
		DecimalFormat format = new DecimalFormat("#,##0", polskieSymbole());
		format.setMinimumFractionDigits(scale);
		format.setMaximumFractionDigits(scale);
		// DecimalFormat rounds half-even by default; HALF_UP makes 2.345 print as "2,35", like
		// round().
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format.format(val);
	}

	/** Liczba ze wszystkimi znaczącymi miejscami po przecinku: "1 234,5"; null daje "". */
	public static final String formatLiczba(BigDecimal val) {
		if (val == null) {
			return "";
		}
		DecimalFormat format = new DecimalFormat("#,##0", polskieSymbole());
		// DecimalFormat keeps at most three fraction digits by default, so the limit comes from
		// the value. 1200 strips to scale -2, hence Math.max, and prints "1 200".
		format.setMaximumFractionDigits(Math.max(0, val.stripTrailingZeros().scale()));
		return format.format(val);
	}

	/** Kwota do XML: dwa miejsca, kropka, bez grup: "1234.50"; null daje "". */
	public static final String formatKwotaDot(BigDecimal val) {
		return val == null ? "" : val.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** Format liczby stałoprzecinkowej z kropką i podaną liczbą miejsc, bez grup (np. pola DBF). */
	public static final NumberFormat getNumericFormat(int decimal) {
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setMinusSign('-');
		// A new format on each call, since DecimalFormat is not thread-safe. With decimal 2,
		// -1234.5 prints as "-1234.50".
		DecimalFormat format = new DecimalFormat("0", symbols);
		format.setGroupingUsed(false);
		format.setMinimumFractionDigits(decimal);
		format.setMaximumFractionDigits(decimal);
		format.setRoundingMode(RoundingMode.HALF_UP);
		return format;
	}
}
