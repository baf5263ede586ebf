package com.talrovex.common.share.mko;

/**
 * Search criteria for persons. Every field is optional and a null or empty field means no filter;
 * a given id is the only criterion used.
 */
public class OsobaMkoSM {

	/**
	 * The card-based constructor never fills id; only setId does.
	 */
	private Long id;
	private String nazwisko;
	private String imie;
	private String nazwa; //dla osoby prawnej
	private String pesel;
	private String nip;
	private String regon;
	/**
	 * "1" osoby fizyczne, "2" osoby prawne, anything else no filter.
	 */
	private String rodzajOsoby;

	/**
	 * Copies the person criteria from the card criteria; the kind of person 1 or 2 becomes "1" or
	 * "2". A null argument leaves everything unset, and id stays unset.
	 */
	public OsobaMkoSM(KartaMkoSM mkoSM) {
		// A null card yields the same empty criteria as the no-argument constructor.
		if (mkoSM == null)
			return;
		this.nazwisko = mkoSM.getNazwiskoOsoba();
		this.imie = mkoSM.getImieOsoba();
		this.nazwa = mkoSM.getNazwa();
		this.pesel = mkoSM.getPesel();
		this.nip = mkoSM.getNip();
		this.regon = mkoSM.getRegon();
		// 0 means no kind chosen: the field stays null, so no kind filter applies.
		if (mkoSM.getRodzajOsoby() != 0)
			this.rodzajOsoby = String.valueOf(mkoSM.getRodzajOsoby());
	}

	/**
	 * Every criterion stays null, i.e. a search with no filters.
	 */
	public OsobaMkoSM() {}

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNazwisko() {
		return nazwisko;
	}
	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}
	public String getImie() {
		return imie;
	}
	public void setImie(String imie) {
		this.imie = imie;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public String getPesel() {
		return pesel;
	}
	public void setPesel(String pesel) {
		this.pesel = pesel;
	}
	public String getNip() {
		return nip;
	}
	public void setNip(String nip) {
		this.nip = nip;
	}
	public String getRegon() {
		return regon;
	}
	public void setRegon(String regon) {
		this.regon = regon;
	}
	public String getRodzajOsoby() {
		return rodzajOsoby;
	}
	public void setRodzajOsoby(String rodzajOsoby) {
		this.rodzajOsoby = rodzajOsoby;
	}
}
