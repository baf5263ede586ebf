/*
 * Builds text identifiers for registry units from three parts: a commune and precinct prefix, a
 * one-letter unit type code, and a register number left-padded with zeros.
 * getIdentyfikatorJednostki reads the unit's kind key to pick a type. It then calls one of the
 * three typed wrappers, and each of them calls getIdentyfikator. getIdentyfikator joins the prefix
 * and type letter from getIdentyfikatorPom with the padded number from getRejestr. All methods are
 * static and keep no state.
 */
package com.talrovex.common.share.format;

import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.util.StrUtil;

import org.apache.commons.lang.StringUtils;

public class JednostkaFormat {
	public enum TypJednostkiRej {
		Gruntowa, Budynkowa, Lokalowa
	};

	/**
	 * Zwraca prefiks identyfikatora: <6 znaków gminy>_<ostatni znak>.<Nr obrębu>.
	 * lub pusty napis, gdy identyfikator gminy nie ma 7 znaków albo nr obrębu 4 znaków.
	 * 
	 * @param gminaTeryt
	 *            identyfikator gminy (7 znaków)
	 * @param nrObrebu
	 *            nr obrębu (4 znaki)
	 */
	public static final String getIdentyfikatorGminyObrebu(String gminaTeryt, String nrObrebu) {
		StringBuilder strB = new StringBuilder();
		// Both lengths must match exactly. If either check fails, the prefix is empty rather than
		// an error, so the final identifier starts directly with the type letter.
		if (!StrUtil.isEmpty(gminaTeryt) && gminaTeryt.length() == 7
				&& !StrUtil.isEmpty(nrObrebu) && nrObrebu.length() == 4) {
			// For example, "1412035" and "0003" give "141203" + "_" + "5" + "." + "0003" + ".",
			// which is "141203_5.0003.".
			strB.append(gminaTeryt.substring(0, 6));
			strB.append("_");
			strB.append(gminaTeryt.substring(6, 7));
			strB.append(".");
			strB.append(nrObrebu);
			strB.append(".");
		}
		return strB.toString();
	}

	/**
	 * Uzupełnia nr rejestru zerami z lewej do 5 znaków; dla pustego zwraca pusty napis.
	 */
	public static final String getRejestr(String rejestr) {
		// leftPad only adds characters and never truncates. "900" becomes "00900", while "123456"
		// stays as six characters.
		return !StrUtil.isEmpty(rejestr) ? StringUtils.leftPad(rejestr, 5, '0') : "";
	}

	/**
	 * Zwraca identyfikator według schematu: <Identyfikator
	 * gminy>_<ostatni znak>.<Nr obrębu>.<typ jednostki><Numer rejestru jednostki> np.:
	 * 141203_5.0003.G00900
	 * Dla pustego numeru rejestru zwraca pusty napis.
	 */
	public static final String getIdentyfikator(String numerRejestru, String gminaTeryt, String nrObrebu, TypJednostkiRej typJednostkiRej) {
		StringBuilder s = new StringBuilder();
		// With an empty register number, nothing is appended, so the prefix and type letter are
		// never returned on their own.
		if (!StrUtil.isEmpty(numerRejestru)) {
			// Continuing the example, type Gruntowa and register "900" give "141203_5.0003.G" +
			// "00900", which is "141203_5.0003.G00900".
			s.append(getIdentyfikatorPom(gminaTeryt, nrObrebu, typJednostkiRej));
			s.append(getRejestr(numerRejestru));
		}
		return s.toString();
	}

	public static final String getIdentyfikatorPom(String gminaTeryt, String nrObrebu,
			TypJednostkiRej typJednostkiRej) {
		StringBuilder s = new StringBuilder();
		s.append(getIdentyfikatorGminyObrebu(gminaTeryt, nrObrebu));
		// Java throws NullPointerException when switching on a null enum, so typJednostkiRej must
		// be non-null.
		switch (typJednostkiRej) {
		case Budynkowa:
			s.append("B");
			break;
		case Lokalowa:
			s.append("L");
			break;
		case Gruntowa:
			s.append("G");
			break;
		default:
			break;
		}
		return s.toString();
	}

	public static String getIdentyfikatorJednostki(JednostkaRejestrowaEgrun jednostka) {
		SlownikEgrun rodz = jednostka.getRodzajJednostki();
		// Only the string keys "2" and "3" pick the building or premises type. Any other key,
		// including null, falls through to the land type. If getRodzajJednostki returns null, the
		// call to getKlucz throws.
		if ("2".equals(rodz.getKlucz())) {
			return getIdentyfikatorJednostkiBudynkuPom(jednostka.getNrJednostki(),
					jednostka.getGminaTeryt(), jednostka.getNrObrebu());
		} else if ("3".equals(rodz.getKlucz())) {
			return getIdentyfikatorJednostkiLokaluPom(jednostka.getNrJednostki(),
					jednostka.getGminaTeryt(), jednostka.getNrObrebu());
		} else {
			return getIdentyfikatorJednostkiGruntuPom(jednostka.getNrJednostki(),
					jednostka.getGminaTeryt(), jednostka.getNrObrebu());
		}
	}

	public static final String getIdentyfikatorJednostkiGruntuPom(String nrRejestru, String gminaTeryt,
			String nrObrebu) {
		return getIdentyfikator(nrRejestru, gminaTeryt, nrObrebu, TypJednostkiRej.Gruntowa);
	}

	public static final String getIdentyfikatorJednostkiBudynkuPom(String nrRejBudynku,
			String gminaTeryt, String nrObrebu) {
		return getIdentyfikator(nrRejBudynku, gminaTeryt, nrObrebu, TypJednostkiRej.Budynkowa);
	}

	public static final String getIdentyfikatorJednostkiLokaluPom(String nrRejLokalu, String gminaTeryt,
			String nrObrebu) {
		return getIdentyfikator(nrRejLokalu, gminaTeryt, nrObrebu, TypJednostkiRej.Lokalowa);
	}

}
