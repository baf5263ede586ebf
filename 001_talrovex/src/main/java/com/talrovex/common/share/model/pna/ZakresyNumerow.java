/*
 * Holds the ranges from one address-plan entry and reports a number as matching when any of its
 * ranges matches. The constructor splits the text on the separator and parses each piece with
 * ZakresNumerow. A null text becomes one empty range that accepts every number.
 */
package com.talrovex.common.share.model.pna;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reprezentuje liste zakresow numerow na planie adresacyjnym
 * rozdzielonych separatorem ", ".
 */
public class ZakresyNumerow {
	
	private static final String SEPARATOR = ", ";
	
	private final List<ZakresNumerow> zakresy = new ArrayList<>();

	public ZakresyNumerow(String zakresNumerow) {
		if (zakresNumerow == null) {
			zakresy.add(new ZakresNumerow(""));
		} else {
			// split takes a regular expression, but ", " has no special characters; "1,3" without
			// a space stays one piece.
			String[] sZakresy = zakresNumerow.split(SEPARATOR);
			for (String zakres : sZakresy) {
				zakresy.add(new ZakresNumerow(zakres));
			}
		}
	}
	
	public boolean isZakres(String numer) {
		for (ZakresNumerow zakres : zakresy) {
			if (zakres.isZakres(numer)) {
				return true;
			}
		}
		return false;
	}

	@Override
    public String toString() {
		// Joins ranges with the same separator, so a non-null input prints back unchanged and null
		// prints as "".
		StringBuilder s = new StringBuilder();
		Iterator<ZakresNumerow> i = zakresy.iterator();
		if (i.hasNext()) {
			s.append(i.next());
		}
		while (i.hasNext()) {
			s.append(SEPARATOR).append(i.next());
		}
		return s.toString();
	}
	
}
