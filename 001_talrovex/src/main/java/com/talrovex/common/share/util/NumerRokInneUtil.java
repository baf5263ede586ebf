/*
 * Converts between a NumerRokInne value and its slash-separated text form number/year/other.
 * toNumerRokInne is the strict parser and throws ParseException. getNumerRokInne2 wraps it and
 * falls back to keeping the raw text. toString goes the other way.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.model.NumerRokInne;
import com.talrovex.util.ClipperUtil;

import java.text.ParseException;

/**
 * Narzedzia do pracy z numerem w postaci string.
 * <p>
 * numer1/rok/inne
 * <p>
 * numer1/rok
 * <p>
 * numer1
 * <p>
 * Składa się z 3 pól: numer, rok, inne
 *
 */
public final class NumerRokInneUtil {

	/**
	 * Konwersja do stringa
	 * @param nri
	 */
	public static String toString(NumerRokInne nri){
		
		if(nri == null){
			return null;
		}
		
		Integer n = nri.getNumer();
		Integer r = nri.getRok();
		String i = nri.getInne();
		
		// Numer, rok i inne niepuste
		if (n != null && r != null && !StrUtil.isEmpty(i)) {
			// Number 12, year 7 and other "A" give "12/" followed by the PADL forms of 7 and "A"
			// with width 4. Combinations not matched here or below, such as a year without a
			// number, yield null.
			return n + "/" + ClipperUtil.PADL(r.intValue(), 4, "") + "/" + ClipperUtil.PADL(i, 4, "");
		}

		if (n != null && r != null && StrUtil.isEmpty(i)) {
			return n + "/" + ClipperUtil.PADL(r.intValue(), 4, "");
		}

		if (n != null && r == null && StrUtil.isEmpty(i)) {
			return n + "";
		}

		if (n == null && r == null && StrUtil.isEmpty(i)) {
			return null;
		}
		
		return null;
	}

	/**
	 * Parsowanie dokładne
	 * 
	 * @param text
	 * @throws ParseException
	 */
	public static NumerRokInne toNumerRokInne(String text) throws ParseException {

		if (StrUtil.isEmpty(text)) {
			return null;
		}

		// split drops trailing empty parts, so "12/5/" gives two sections and "/" gives none,
		// which returns null.
		String[] sections = text.split("[/]");
		int sectionsCount = sections.length;

		if (sectionsCount == 0) {
			return null;
		}

		// Text without any slash is one section. Like text with more than three sections, it ends
		// in the ParseException below.
		if (sectionsCount > 1 && sectionsCount <= 3) {

			String s0 = "";
			String s1 = "";
			String s2 = "";

			// 3
			if (sectionsCount == 3) {
				s0 = sections[0];
				s1 = sections[1];
				s2 = sections[2];

			} else if (sectionsCount == 2) {
				s0 = sections[0];
				s1 = sections[1];
			}

			int t0 = 0;
			int t1 = 0;
			String t2 = "";

			try {
				if (sectionsCount == 2 || sectionsCount == 3) {
					t0 = Integer.parseInt(s0.trim());
					t1 = Integer.parseInt(s1.trim());
				}

			} catch (NumberFormatException e) {
				// Number and year must both be integers after trimming. For example, "12/ab" fails
				// here with error offset 0.
				throw new ParseException("Nieprawidłowa liczba", 0);
			}

			if (sectionsCount == 3) {
				t2 = s2.trim();
			}

			Integer numer = null;
			Integer rok = null;
			String inne = null;

			if (sectionsCount == 3) {
				numer = t0;
				rok = t1;
				inne = t2;
			} else if (sectionsCount == 2) {
				numer = t0;
				rok = t1;
			}

			return new NumerRokInne(numer, rok, inne);

		} else {
			throw new ParseException("Nieprawidłowa liczba części", 0);
		}

	}


	/**
	 * Wersja do edytora, nie rzuca wyjątku przy błędzie parsowania
	 * 
	 * @param text
	 */
	public final static NumerRokInne getNumerRokInne2(String text){
		
		if (StrUtil.isEmpty(text)) {
			return null;
		}
		
		try {
			return toNumerRokInne(text);
		} catch (ParseException e) {
			// The raw text is kept instead of throwing. So "12" alone comes back as a value built
			// from the text, with null year and other.
			return new NumerRokInne(text, null, null);
		}
	}
	
	
}
