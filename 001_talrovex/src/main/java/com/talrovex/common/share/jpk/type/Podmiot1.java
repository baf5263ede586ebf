/*
 * Pairs a TIdentyfikatorOsobyNiefizycznej with a TAdresPolski in a mutable bean whose setters
 * store the given references unchecked.
 */
package com.talrovex.common.share.jpk.type;

public class Podmiot1 {
	private TIdentyfikatorOsobyNiefizycznej podmiot;
	private TAdresPolski adresPodmiotu;
	
	/**
	 * Empty explicit constructor; both fields start null.
	 */
	public Podmiot1() {}


	public TIdentyfikatorOsobyNiefizycznej getPodmiot() {
		return podmiot;
	}


	public void setPodmiot(TIdentyfikatorOsobyNiefizycznej podmiot) {
		this.podmiot = podmiot;
	}


	public TAdresPolski getAdresPodmiotu() {
		return adresPodmiotu;
	}


	public void setAdresPodmiotu(TAdresPolski adresPodmiotu) {
		this.adresPodmiotu = adresPodmiotu;
	}
	
}
