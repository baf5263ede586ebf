/*
 * Carries one document's values as a mutable bean and exposes its id to list code through the
 * Ideable interface. Nothing is validated or derived, and each field is null until its setter
 * runs.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.util.Date;

public class DokumentEgrun implements Ideable {
	private Long id;
	private String oznaczenieDokumentu;
	/**
	 * Holds the SlownikEgrun reference exactly as given, since the setter only assigns it, so
	 * later changes to that object show through here.
	 */
	private SlownikEgrun rodzajDokumentu;
	private Date dataDokumentu;
	private Date dataPrzyjeciaDoZasobu;
	private String sygnatura;
	private String nazwaSaduRejonowego;
	private String opisDokumentu;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getOznaczenieDokumentu() {
		return oznaczenieDokumentu;
	}

	public void setOznaczenieDokumentu(String oznaczenieDokumentu) {
		this.oznaczenieDokumentu = oznaczenieDokumentu;
	}

	public SlownikEgrun getRodzajDokumentu() {
		return rodzajDokumentu;
	}

	public void setRodzajDokumentu(SlownikEgrun rodzajDokumentu) {
		this.rodzajDokumentu = rodzajDokumentu;
	}

	/**
	 * Returns the stored Date object itself, so a caller that modifies it also changes this
	 * document's value; the same holds for dataPrzyjeciaDoZasobu.
	 */
	public Date getDataDokumentu() {
		return dataDokumentu;
	}

	public void setDataDokumentu(Date dataDokumentu) {
		this.dataDokumentu = dataDokumentu;
	}

	public Date getDataPrzyjeciaDoZasobu() {
		return dataPrzyjeciaDoZasobu;
	}

	public void setDataPrzyjeciaDoZasobu(Date dataPrzyjeciaDoZasobu) {
		this.dataPrzyjeciaDoZasobu = dataPrzyjeciaDoZasobu;
	}

	public String getSygnatura() {
		return sygnatura;
	}

	public void setSygnatura(String sygnatura) {
		this.sygnatura = sygnatura;
	}

	public String getNazwaSaduRejonowego() {
		return nazwaSaduRejonowego;
	}

	public void setNazwaSaduRejonowego(String nazwaSaduRejonowego) {
		this.nazwaSaduRejonowego = nazwaSaduRejonowego;
	}

	public String getOpisDokumentu() {
		return opisDokumentu;
	}

	public void setOpisDokumentu(String opisDokumentu) {
		this.opisDokumentu = opisDokumentu;
	}

	/**
	 * The list identifier is simply the id, so an object whose id has not been set reports null
	 * here.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
}
