package com.talrovex.common.share.jpk.type;

/**
 * Identifier of a subject that is not a natural person: NIP, full name and the optional REGON.
 */
public class TIdentyfikatorOsobyNiefizycznej {
	/**
	 * NIP as text; this class checks neither its length nor its check digit.
	 */
	private String nip;
	private String pelnaNazwa;
	/**
	 * Optional; a null REGON is left out of the file.
	 */
	private String regon;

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

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

}
