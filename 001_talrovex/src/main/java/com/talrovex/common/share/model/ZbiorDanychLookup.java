/*
 * Reads the key and display text out of '|'-separated strings. A pattern of field letters names
 * which position holds each part.
 */
package com.talrovex.common.share.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZbiorDanychLookup extends AbstractZbiorDanych<String> {

	private final Pattern klucz;
	private final Pattern wartosc;
	private final Pattern filtr;
	
	public ZbiorDanychLookup(final String wzorzec) {
		StringBuilder k = new StringBuilder();
		StringBuilder w = new StringBuilder();
		StringBuilder f = new StringBuilder();
		// Each 'k', 'w' or 'f' becomes one field that excludes '|'. Only the matching pattern
		// captures that field, and characters other than these and '|' are skipped. For example,
		// "k|w" makes the key pattern "([^|]*)[|][^|]*".
		for (int i = 0; i < wzorzec.length(); i++) {
			switch (wzorzec.charAt(i)) {
			case 'k':
				k.append("([^|]*)"); w.append("[^|]*"); f.append("[^|]*");
				break;
			case 'w':
				k.append("[^|]*"); w.append("([^|]*)"); f.append("[^|]*");
				break;
			case 'f':
				k.append("[^|]*"); w.append("[^|]*"); f.append("([^|]*)");
				break;
			case '|':
				k.append("[|]"); w.append("[|]"); f.append("[|]");
				break;
			}
		}
		klucz = Pattern.compile(k.toString());
		wartosc = Pattern.compile(w.toString());
		filtr = Pattern.compile(f.toString());
	}
	
	@Override
	public String getKlucz(final String item) {
		if (item == null) {
			return null;
		}
		Matcher m = klucz.matcher(item);
		// matches() requires the whole item to fit the pattern. With "k|w", "12|Name" gives key
		// "12", and "12" alone gives null.
		if (m.matches()) {
			return m.group(1);
		} else {
			return null;
		}
	}

	@Override
	public String getText(final String item) {
		if (item == null) {
			return "";
		}
		Matcher m = wartosc.matcher(item);
		if (m.matches()) {
			// With "k|w", "12|Name" gives "Name". Items that do not fit give an empty string.
			return m.group(1);
		} else {
			return "";
		}
	}

}
