package com.talrovex.common.share.jpk.type;

/**
 * Identifier of a subject that is not a natural person in JPK_V7M, with its contact data.
 */
public class TIdentyfikatorOsobyNiefizycznej2 {
	private String nip;
	private String pelnaNazwa;
	/**
	 * Required in the file; a missing address is written as a placeholder.
	 */
	private TAdresEmail email;
	/**
	 * Optional; a null or empty number is left out of the file.
	 */
	private String telefon;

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

	/**
	 * May return null when no address was set; callers must not assume one.
	 */
	public TAdresEmail getEmail() {
		return email;
	}

	public void setEmail(TAdresEmail email) {
		this.email = email;
	}

	public String getTelefon() {
		return telefon;
	}

	/**
	 * An empty string is treated like null, so either clears the number.
	 */
	public void setTelefon(String telefon) {
		this.telefon = telefon;
	}

}
