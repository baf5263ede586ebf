/*
 * Holds one licence party's identification and address data as a mutable serializable bean with no
 * logic of its own. Each setter stores its argument as given, with no check, trimming or copy, and
 * each getter returns it unchanged. Fields left unset keep the Java defaults: null for the
 * strings, 0 for id and false for both flags.
 */
package com.talrovex.share.global;

import java.io.Serializable;

/**
 * Podmiot licencji: uzytkownik, gmina albo jednostka. Pola adresowe i identyfikacyjne sa kopiowane
 * z atrybutow elementu XML, brakujacy atrybut daje null.
 */
public final class LicencjaPodmiot implements Serializable {

	/**
	 * Keeping this fixed lets serialized instances stay readable after fields are added or
	 * removed; changing it makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6419580237163250388L;

	/**
	 * Z atrybutu ID. Brakujacy lub nieprawidlowy atrybut daje 0, a 0 u uzytkownika licencji oznacza
	 * producenta.
	 */
	private int id;
	/**
	 * Jeden z kodow Licencja.ODDZIAL_*.
	 */
	private String oddzial;
	private String radix;
	private String nazwa;
	/**
	 * The address fields from here to poczta are plain strings with no format rule, so a postal
	 * code or a house or flat number is kept exactly as set, and stays null if it was never set.
	 */
	private String wojewodztwo;
	private String powiat;
	private String gmina;
	private String gminaRodzaj;
	private String miejscowosc;
	private String ulica;
	private String nrDomu;
	private String nrLokalu;
	private String kod;
	private String poczta;
	/**
	 * These are kept as text, not numbers, so leading zeros and separators survive; nothing here
	 * verifies a checksum.
	 */
	private String nip;
	private String regon;
	/**
	 * Prawda tylko dla gminy, gdy licencja ma element GMINA.
	 */
	private boolean podlega;
	/**
	 * Ustawiane tylko w kopii jednostki przypisanej do systemu (atrybut AKT rowny "1").
	 */
	private boolean aktualny;

	public int getId() {
		return id;
	}

	/**
	 * Accepts any int, including 0 and negatives; nothing here rejects them.
	 */
	public void setId(final int id) {
		this.id = id;
	}

	public String getOddzial() {
		return oddzial;
	}

	public void setOddzial(final String oddzial) {
		this.oddzial = oddzial;
	}

	public String getRadix() {
		return radix;
	}

	public void setRadix(final String radix) {
		this.radix = radix;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(final String nazwa) {
		this.nazwa = nazwa;
	}

	public String getWojewodztwo() {
		return wojewodztwo;
	}

	public void setWojewodztwo(final String wojewodztwo) {
		this.wojewodztwo = wojewodztwo;
	}

	public String getPowiat() {
		return powiat;
	}

	public void setPowiat(final String powiat) {
		this.powiat = powiat;
	}

	public String getGmina() {
		return gmina;
	}

	public void setGmina(final String gmina) {
		this.gmina = gmina;
	}

	public String getGminaRodzaj() {
		return gminaRodzaj;
	}

	public void setGminaRodzaj(final String gminaRodzaj) {
		this.gminaRodzaj = gminaRodzaj;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(final String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(final String ulica) {
		this.ulica = ulica;
	}

	public String getNrDomu() {
		return nrDomu;
	}

	public void setNrDomu(final String nrDomu) {
		this.nrDomu = nrDomu;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(final String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}

	public String getKod() {
		return kod;
	}

	public void setKod(final String kod) {
		this.kod = kod;
	}

	public String getPoczta() {
		return poczta;
	}

	public void setPoczta(final String poczta) {
		this.poczta = poczta;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(final String nip) {
		this.nip = nip;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(final String regon) {
		this.regon = regon;
	}

	public boolean isPodlega() {
		return podlega;
	}

	public void setPodlega(final boolean podlega) {
		this.podlega = podlega;
	}

	public boolean isAktualny() {
		return aktualny;
	}

	/**
	 * Only stores the flag on this object; nothing here clears it on other instances, so several
	 * objects may each report true.
	 */
	public void setAktualny(final boolean aktualny) {
		this.aktualny = aktualny;
	}
}
