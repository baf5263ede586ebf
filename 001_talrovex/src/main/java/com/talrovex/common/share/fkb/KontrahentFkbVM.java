/*
 * Serializable bean carrying one contractor's identifiers, name, address and account as simple
 * values. Getter and setter names copy the field names, underscores included, so getNr_akt maps to
 * the bean property nr_akt. Every field type is itself serializable, so an instance can be written
 * out whole.
 */
package com.talrovex.common.share.fkb;

import java.io.Serializable;

/**
 * Serializable view of a contractor of FKB+ (UF_KKON) with its address and its account number
 * joined with '-'; every field may be null.
 */
public class KontrahentFkbVM implements Serializable {

	/**
	 * Fixed version id; changing it makes streams written with the old value fail to read back
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = -6120493853729364121L;

	private Long nr_akt;
	/**
	 * An Integer, unlike the Long nr_akt, so copying a value between the two needs an explicit
	 * conversion.
	 */
	private Integer nrFkb;
	private String nip;
	private String pesel;
	private String nazwa;
	private String kod_poczt;
	private String miejsce_za;
	private String ulica;
	private String nr_domu;
	private String nr_mieszk;
	private String konto;

	public Long getNr_akt() {
		return nr_akt;
	}

	public void setNr_akt(Long nr_akt) {
		this.nr_akt = nr_akt;
	}

	public Integer getNrFkb() {
		return nrFkb;
	}

	public void setNrFkb(Integer nrFkb) {
		this.nrFkb = nrFkb;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getNazwa() {
		return nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}

	public String getKod_poczt() {
		return kod_poczt;
	}

	public void setKod_poczt(String kod_poczt) {
		this.kod_poczt = kod_poczt;
	}

	public String getMiejsce_za() {
		return miejsce_za;
	}

	public void setMiejsce_za(String miejsce_za) {
		this.miejsce_za = miejsce_za;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getNr_domu() {
		return nr_domu;
	}

	public void setNr_domu(String nr_domu) {
		this.nr_domu = nr_domu;
	}

	public String getNr_mieszk() {
		return nr_mieszk;
	}

	public void setNr_mieszk(String nr_mieszk) {
		this.nr_mieszk = nr_mieszk;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}
}
