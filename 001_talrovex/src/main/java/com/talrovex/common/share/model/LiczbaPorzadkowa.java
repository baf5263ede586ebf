package com.talrovex.common.share.model;

import com.talrovex.common.share.util.CmpUtil;

/**
 * Klasa używana do numeracji elementów w ramach dokumentu (np. pozycje zamówienia).
 */
public class LiczbaPorzadkowa implements Comparable<LiczbaPorzadkowa> {

	/**
	 * Position number of an item within a document. Immutable.
	 */
	private final int nr;
	
	public LiczbaPorzadkowa(final int nr) {
		this.nr = nr;
	}
	
	public final int getNr() {
		return this.nr;
	}

	/**
	 * Throws on a null argument.
	 */
	@Override
	public final int compareTo(final LiczbaPorzadkowa arg0) {
		return CmpUtil.compare(this.nr, arg0.nr);
	}
	
	@Override
	public final String toString() {
		return String.valueOf(this.nr);
	}

}
