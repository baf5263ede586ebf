package com.talrovex.common.share.jpk.type;

/**
 * Subject of JPK_VAT (3): NIP, full name and the optional e-mail address, held directly
 * rather than in separate identifier and address objects.
 */
public class Podmiot1_2 {
	/**
	 * The NIP is a plain String with no check of length, digits or separators; null and malformed
	 * values are stored as given.
	 */
	private String nip;
	private String pelnaNazwa;
	/**
	 * Optional; a null address is left out of the file.
	 */
	private TAdresEmail adresEmail;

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

	public TAdresEmail getAdresEmail() {
		return adresEmail;
	}

	/**
	 * The caller's TAdresEmail object itself is kept, so a later setValueStr on it changes this
	 * subject too.
	 */
	public void setAdresEmail(TAdresEmail adresEmail) {
		this.adresEmail = adresEmail;
	}

}
