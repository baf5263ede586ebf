/*
 * Holds one record as a mutable bean: scalar fields pass through plain getters and setters, and a
 * final list collects OsobaUdzialEgrun entries that callers edit in place. Three fields hold
 * SlownikEgrun entries, and the last five fields repeat the identifier, date and status group also
 * found in LokalEgrun. Unlike LokalEgrun it does not implement Ideable, so it has no getListID.
 */
package com.talrovex.common.share.egrun;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UdzialyEgrun {

	//identyfikacja
	private Long     id;
	private String   numerUdzialu;
	/**
	 * The two Integer parts are stored separately and never combined, reduced or checked here, so
	 * either may be null or zero.
	 */
	private Integer  udzialLicznik;
	private Integer  udzialMianownik;

	/**
	 * Final and never replaced, with no setter: getUdzialowcy returns this same list, so it starts
	 * empty, is never null, and callers add and remove entries on it directly.
	 */
	private final List<OsobaUdzialEgrun> udzialowcy = new ArrayList<OsobaUdzialEgrun>();

	private SlownikEgrun charakterWladania;
	private SlownikEgrun grupaRejestrowa;

	private String ksiegaWieczystaLokalowa;

	private SlownikEgrun statusPodmiotuGrupowego;
	
	private String        identyfikatorObiektuSWDE;
	private String        identyfikatorRekorduSWDE;
	private Date          dataWeryfikacjiDanych;
	private Date          dataUtworzeniaObiektu;
	/**
	 * Plain int defaulting to 0, accepted by setStatus without any range check.
	 */
	private int           status;

	
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumerUdzialu() {
		return numerUdzialu;
	}

	public void setNumerUdzialu(String numerUdzialu) {
		this.numerUdzialu = numerUdzialu;
	}

	public Integer getUdzialLicznik() {
		return udzialLicznik;
	}

	public void setUdzialLicznik(Integer udzialLicznik) {
		this.udzialLicznik = udzialLicznik;
	}

	public Integer getUdzialMianownik() {
		return udzialMianownik;
	}

	public void setUdzialMianownik(Integer udzialMianownik) {
		this.udzialMianownik = udzialMianownik;
	}

	/**
	 * Returns the live list, not a copy; changes made through it are changes to this record.
	 */
	public List<OsobaUdzialEgrun> getUdzialowcy() {
		return udzialowcy;
	}

	public String getKsiegaWieczystaLokalowa() {
		return ksiegaWieczystaLokalowa;
	}

	public void setKsiegaWieczystaLokalowa(String ksiegaWieczystaLokalowa) {
		this.ksiegaWieczystaLokalowa = ksiegaWieczystaLokalowa;
	}

	public SlownikEgrun getCharakterWladania() {
		return charakterWladania;
	}

	public void setCharakterWladania(SlownikEgrun charakterWladania) {
		this.charakterWladania = charakterWladania;
	}

	public SlownikEgrun getGrupaRejestrowa() {
		return grupaRejestrowa;
	}

	public void setGrupaRejestrowa(SlownikEgrun grupaRejestrowa) {
		this.grupaRejestrowa = grupaRejestrowa;
	}

	public SlownikEgrun getStatusPodmiotuGrupowego() {
		return statusPodmiotuGrupowego;
	}

	public void setStatusPodmiotuGrupowego(SlownikEgrun statusPodmiotuGrupowego) {
		this.statusPodmiotuGrupowego = statusPodmiotuGrupowego;
	}

	public String getIdentyfikatorObiektuSWDE() {
		return identyfikatorObiektuSWDE;
	}

	public void setIdentyfikatorObiektuSWDE(String identyfikatorObiektuSWDE) {
		this.identyfikatorObiektuSWDE = identyfikatorObiektuSWDE;
	}

	public String getIdentyfikatorRekorduSWDE() {
		return identyfikatorRekorduSWDE;
	}

	public void setIdentyfikatorRekorduSWDE(String identyfikatorRekorduSWDE) {
		this.identyfikatorRekorduSWDE = identyfikatorRekorduSWDE;
	}

	public Date getDataWeryfikacjiDanych() {
		return dataWeryfikacjiDanych;
	}

	public void setDataWeryfikacjiDanych(Date dataWeryfikacjiDanych) {
		this.dataWeryfikacjiDanych = dataWeryfikacjiDanych;
	}

	public Date getDataUtworzeniaObiektu() {
		return dataUtworzeniaObiektu;
	}

	public void setDataUtworzeniaObiektu(Date dataUtworzeniaObiektu) {
		this.dataUtworzeniaObiektu = dataUtworzeniaObiektu;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
