package com.talrovex.common.share.jpk.type;

/**
 * Identifier of a subject that is not a natural person, without the REGON of
 * TIdentyfikatorOsobyNiefizycznej.
 */
public class TIdentyfikatorOsobyNiefizycznej1 {
	/**
	 * Same NIP and name as TIdentyfikatorOsobyNiefizycznej, with no REGON slot.
	 */
	private String nip;
	private String pelnaNazwa;

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getPelnaNazwa() {
		return pelnaNazwa;
	}

	public void setPelnaNazwa(String pelnaNazwa) {
		this.pelnaNazwa = pelnaNazwa;
	}

}
