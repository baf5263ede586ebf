package com.talrovex.common.share.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Kwota słownie, złote i grosze w pełnym brzmieniu, np. 121,05 =&gt; "sto dwadzieścia jeden
 * złotych pięć groszy".
 */
public final class PriceCnv {

	private PriceCnv() {
	}

	/** Forma rzeczownika dla liczby: liczebnik z StrUtil patrzy na dwie ostatnie cyfry. */
	private static final String forma(long liczba, String zero, String jeden, String dwa) {
		// The amount is never negative here, so n is 0..99. For amounts above 1 that end in 00 or
		// 01, n becomes 100 or 101; for example, 201 gives n = 101, not 1.
		int n = (int) (liczba % 100);
		if (liczba > 1 && n <= 1) {
			n += 100;
		}
		return StrUtil.liczebnik(n, zero, jeden, dwa);
	}

	/**
	 * Kwota słownie po zaokrągleniu do groszy; kwota ujemna zaczyna się od "minus", null daje
	 * pusty tekst.
	 */
	public static final String longSpeakNumer(BigDecimal kwota) {
		if (kwota == null) {
			return "";
		}
		// Rounding to grosze comes first, e.g. 2.005 becomes 2.01, so the grosze part is always
		// 0..99.
		BigDecimal k = kwota.setScale(2, RoundingMode.HALF_UP);
		String minus = "";
		if (k.signum() < 0) {
			// The sign is removed before the split; otherwise -1.25 would give -1 zł and -25 gr.
			k = k.negate();
			minus = "minus ";
		}
		long zlote = k.longValue();
		// The fraction is moved two places, e.g. 121.05 gives zlote 121 and grosze 5.
		long grosze = k.subtract(BigDecimal.valueOf(zlote)).movePointRight(2).longValue();
		return minus + CnvUtil.intSlownie(zlote, false) + " "
				+ forma(zlote, "z\u0142otych", "z\u0142oty", "z\u0142ote") + " "
				+ CnvUtil.intSlownie(grosze, false) + " "
				+ forma(grosze, "groszy", "grosz", "grosze");
	}
}
