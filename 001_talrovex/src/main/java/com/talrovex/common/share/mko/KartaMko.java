/*
 * Groups one card's identifiers with four child lists of UdzialyMko, DzialkaMko, BudynekMko and
 * ObiektMko items, plus a status, an id and several single values kept beside them. Accessors read
 * and store fields directly. The class itself never fills or reads the lists, and it reports its
 * id through Ideable.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KartaMko implements Ideable {

	private Long id;
	private String nrEwidencyjny;
	private String gminaTeryt;
	private String nrObrebu;
	private String nrJednostki;
	
	/**
	 * Each list starts as an empty ArrayList, so the getters return non-null on a fresh card.
	 * Getters hand out the live list, and setters swap in the caller's list, null included.
	 */
	private List<UdzialyMko> udzialy = new ArrayList<>();
	private List<DzialkaMko> dzialki = new ArrayList<>();
	private List<BudynekMko> budynki = new ArrayList<>();
	private List<ObiektMko> obiekty = new ArrayList<>();
	
	/**
	 * Defaults to 0 when never set, and any int is accepted.
	 */
	private int status;
	private Long idMetDodajKarte;
	/**
	 * These values are stored as given, and nothing in this class derives them from dzialki,
	 * udzialy or any other list. They can therefore disagree with the list contents unless callers
	 * keep them in step.
	 */
	private String nrDzialkiPom;
	private String adresDzialkiPom;
	private BigDecimal procentUdzialGminyPom;
	private OsobaMko osobaPom;
	
	/**
	 * Returns id via getId, so it is null until setId receives a value.
	 */
	@Override
	public Long getListID() {
		return getId();
	}


	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNrEwidencyjny() {
		return nrEwidencyjny;
	}
	public void setNrEwidencyjny(String nrEwidencyjny) {
		this.nrEwidencyjny = nrEwidencyjny;
	}
	public String getGminaTeryt() {
		return gminaTeryt;
	}
	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}
	public String getNrObrebu() {
		return nrObrebu;
	}
	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}
	public String getNrJednostki() {
		return nrJednostki;
	}
	public void setNrJednostki(String nrJednostki) {
		this.nrJednostki = nrJednostki;
	}


	public Long getIdMetDodajKarte() {
		return idMetDodajKarte;
	}
	public void setIdMetDodajKarte(Long idMetDodajKarte) {
		this.idMetDodajKarte = idMetDodajKarte;
	}


	public List<DzialkaMko> getDzialki() {
		return dzialki;
	}


	public void setDzialki(List<DzialkaMko> dzialki) {
		this.dzialki = dzialki;
	}


	public List<BudynekMko> getBudynki() {
		return budynki;
	}


	public void setBudynki(List<BudynekMko> budynki) {
		this.budynki = budynki;
	}


	public List<UdzialyMko> getUdzialy() {
		return udzialy;
	}


	public void setUdzialy(List<UdzialyMko> udzialy) {
		this.udzialy = udzialy;
	}


	public List<ObiektMko> getObiekty() {
		return obiekty;
	}


	public void setObiekty(List<ObiektMko> obiekty) {
		this.obiekty = obiekty;
	}


	public String getNrDzialkiPom() {
		return nrDzialkiPom;
	}


	public void setNrDzialkiPom(String nrDzialkiPom) {
		this.nrDzialkiPom = nrDzialkiPom;
	}


	public String getAdresDzialkiPom() {
		return adresDzialkiPom;
	}


	public void setAdresDzialkiPom(String adresDzialkiPom) {
		this.adresDzialkiPom = adresDzialkiPom;
	}


	public BigDecimal getProcentUdzialGminyPom() {
		return procentUdzialGminyPom;
	}


	public void setProcentUdzialGminyPom(BigDecimal procentUdzialGminyPom) {
		this.procentUdzialGminyPom = procentUdzialGminyPom;
	}


	public OsobaMko getOsobaPom() {
		return osobaPom;
	}


	public void setOsobaPom(OsobaMko osobaPom) {
		this.osobaPom = osobaPom;
	}


}
