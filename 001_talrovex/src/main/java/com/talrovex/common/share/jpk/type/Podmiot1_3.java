/*
 * Groups a TIdentyfikatorOsobyNiefizycznej1 with a TAdresPolski1 and a TAdresZagraniczny, each
 * behind a plain getter and setter.
 */
package com.talrovex.common.share.jpk.type;

public class Podmiot1_3 {
	private TIdentyfikatorOsobyNiefizycznej1 podmiot;
	private TAdresPolski1 adresPodmiotu;
	/**
	 * Nothing here makes adresPodmiotu and adresPodmiotu2 exclusive; both, one or neither may be
	 * set, and any unset one stays null.
	 */
	private TAdresZagraniczny adresPodmiotu2;

	public TIdentyfikatorOsobyNiefizycznej1 getPodmiot() {
		return podmiot;
	}

	public void setPodmiot(TIdentyfikatorOsobyNiefizycznej1 podmiot) {
		this.podmiot = podmiot;
	}

	public TAdresPolski1 getAdresPodmiotu() {
		return adresPodmiotu;
	}

	public void setAdresPodmiotu(TAdresPolski1 adresPodmiotu) {
		this.adresPodmiotu = adresPodmiotu;
	}

	public TAdresZagraniczny getAdresPodmiotu2() {
		return adresPodmiotu2;
	}

	public void setAdresPodmiotu2(TAdresZagraniczny adresPodmiotu2) {
		this.adresPodmiotu2 = adresPodmiotu2;
	}
	
}
