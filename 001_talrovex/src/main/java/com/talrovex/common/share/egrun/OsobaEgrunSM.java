package com.talrovex.common.share.egrun;

import java.util.ArrayList;
import java.util.List;

/**
 * Search criteria for persons. Every field is optional and a null or empty field means no filter;
 * a given id is the only criterion used.
 */
public class OsobaEgrunSM {

	/**
	 * The id is never copied by the constructor from unit criteria, so a converted instance always
	 * searches by the other fields.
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
	 * A null list means no status filter. The constructor creates a new list holding exactly one
	 * id.
	 */
	private List<Long> idsStatusOsobyPrawnej;

	/**
	 * Copies the person criteria from the unit criteria. The kind of person 1 or 2 becomes "1" or
	 * "2", and the legal status, when given, the only status id. A null argument leaves everything
	 * unset.
	 */
	public OsobaEgrunSM(JednostkaEgrunSM sm) {
		// Without criteria every field stays null, which matches every person.
		if (sm == null) {
			return;
		}
		nazwisko = sm.getNazwiskoOsoba();
		imie = sm.getImieOsoba();
		nazwa = sm.getNazwa();
		pesel = sm.getPesel();
		nip = sm.getNip();
		regon = sm.getRegon();
		// The unit criteria hold the kind as a number. 0 leaves the field null, and any other
		// number is copied as text. A value other than 1 or 2 therefore still means no filter.
		if (sm.getRodzajOsoby() != 0) {
			rodzajOsoby = String.valueOf(sm.getRodzajOsoby());
		}
		// The status and its id must both be present; otherwise the list stays null, not empty.
		if (sm.getStatusOsobyPrawnej() != null && sm.getStatusOsobyPrawnej().getId() != null) {
			idsStatusOsobyPrawnej = new ArrayList<Long>();
			idsStatusOsobyPrawnej.add(sm.getStatusOsobyPrawnej().getId());
		}
	}

	/**
	 * Leaves every criterion null, so nothing is filtered.
	 */
	public OsobaEgrunSM() {
	}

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

	public List<Long> getIdsStatusOsobyPrawnej() {
		return idsStatusOsobyPrawnej;
	}

	public void setIdsStatusOsobyPrawnej(List<Long> idsStatusOsobyPrawnej) {
		this.idsStatusOsobyPrawnej = idsStatusOsobyPrawnej;
	}
}
