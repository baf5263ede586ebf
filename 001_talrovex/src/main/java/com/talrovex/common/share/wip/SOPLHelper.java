/*
 * Static helpers that turn a raw interest amount into its final value using WpSOPL settings. An
 * amount below the configured minimum is dropped, the result is zero when interest is switched
 * off, and otherwise the amount is rounded to the configured number of places. getOplataGlowna
 * follows the group link to fetch another WpSOPL through WipSynchronizer.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.gmina.util.WipSynchronizer;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.MathUtil;

import java.math.BigDecimal;

public class SOPLHelper {

    private SOPLHelper() {
    }

    /*
     * zeruje odsetki ponizej minimalnej kwoty odsetek
     */
    public static BigDecimal getOdsetkiPoMinimalnejKwocie(BigDecimal odsetki, WpSOPL sopl, boolean wplataCalkowita) {
	BigDecimal ret = odsetki;
	// Zeroes the amount only when both conditions hold: the minimum applies (the flag is off, or
	// this is a full payment) and the amount is below getMinOds. Example with minimum 5.00 and
	// odsetki 3.20: with the flag off the result is 0; with the flag on and a partial payment,
	// 3.20 is kept. sopl must be non-null here.
	if ((!sopl.isOdsMinWplc() || wplataCalkowita) && CmpUtil.compare(odsetki, sopl.getMinOds()) < 0) {
	    ret = BigDecimal.ZERO;
	}
	return ret;
    }

    /* oblicz odsetki uzwgledniajac min kwote odsetek */
    public static BigDecimal getOdsetkiZaokraglone(BigDecimal odsetki, WpSOPL sopl, boolean wplataCalkowita, boolean minKwota) {
	// With no settings the amount is still rounded, to a fixed 2 places, and the interest and
	// minimum checks are skipped.
	if (sopl == null) {
	    return MathUtil.cppRound(odsetki, 2);
	}

	if (!sopl.isOdsetki()) {
	    return BigDecimal.ZERO;
	}
	BigDecimal odss = odsetki;
	if (minKwota) {
	    odss = SOPLHelper.getOdsetkiPoMinimalnejKwocie(odsetki, sopl, wplataCalkowita);
	}
	return getKwotaZaokraglona(odss, sopl);
    }

    private static BigDecimal getKwotaZaokraglona(BigDecimal kwota, WpSOPL sopl) {
	if (sopl == null) {
	    return MathUtil.cppRound(kwota, 2);
	}
	// getZaokrag supplies the number of decimal places, so a value of 0 rounds to whole units.
	return MathUtil.cppRound(kwota, getZaokraglenie(sopl));
    }

    /* zabezpieczenie przed brakajacym zaokraglaniem */
    private static int getZaokraglenie(WpSOPL oplata) {
	int ret = 0;
	if (oplata != null) {
	    ret = oplata.getZaokrag();
	}
	return ret;
    }



    public static WpSOPL getOplataGlowna(WpSOPL sopl, WipSynchronizer wipSync) {
	if (sopl.getGrupa() == null) {
	    return sopl;
	}
	return wipSync.getSOPL(sopl.getGrupa().getKonPl()); // oplata glowna pobierana z grupy
    }

}
