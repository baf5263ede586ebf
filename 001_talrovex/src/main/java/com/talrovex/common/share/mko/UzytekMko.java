/*
 * Carries one record's values as plain serializable state: BigDecimal areas and values, String
 * codes, related Long identifiers and SlownikMko references, with getters and setters that store
 * values as given. Several codes appear more than once, as a String, a parallel SlownikMko field
 * and a Long id (klasaBonitacyjna, klasaBonitacyjnaSlo and klbonId, for example), and the class
 * keeps none of them in step, so callers fill each one. Ideable is served by getListID, which
 * returns the same id as getId.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.io.Serializable;
import java.math.BigDecimal;

public class UzytekMko implements Ideable, Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized forms readable while the field layout stays
	 * compatible; serializing also covers the SlownikMko fields, so they must be serializable
	 * whenever set.
	 */
	private static final long serialVersionUID = 3311770985834725936L;

	private Long id;
	private BigDecimal powierzchniaEwidencyjna;
	private String uzytekRolnyDRZ;
	private String klasaBonitacyjna;
	private BigDecimal wartosc;
	private Integer dziPoz;
	private String rodzajKST;
	private Long klbonId;
	private Long uzytekId;
	private Long roKstId;
    /**
     * powierzchniaUdzialuMienia and wartoscUdzialuMienia are stored alongside
     * powierzchniaEwidencyjna and wartosc but never computed from them here.
     */
    private BigDecimal powierzchniaUdzialuMienia;
    private BigDecimal wartoscUdzialuMienia;
    private SlownikMko uzytekSlo;
    private SlownikMko klasaBonitacyjnaSlo;
    private SlownikMko rodzajKSTSlo;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public BigDecimal getPowierzchniaEwidencyjna() {
		return powierzchniaEwidencyjna;
	}

	public void setPowierzchniaEwidencyjna(BigDecimal powierzchniaEwidencyjna) {
		this.powierzchniaEwidencyjna = powierzchniaEwidencyjna;
	}

	public String getUzytekRolnyDRZ() {
		return uzytekRolnyDRZ;
	}

	public void setUzytekRolnyDRZ(String uzytekRolnyDRZ) {
		this.uzytekRolnyDRZ = uzytekRolnyDRZ;
	}

	public String getKlasaBonitacyjna() {
		return klasaBonitacyjna;
	}

	public void setKlasaBonitacyjna(String klasaBonitacyjna) {
		this.klasaBonitacyjna = klasaBonitacyjna;
	}

	public BigDecimal getWartosc() {
		return wartosc;
	}

	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}

	public Integer getDziPoz() {
		return dziPoz;
	}

	public void setDziPoz(Integer dziPoz) {
		this.dziPoz = dziPoz;
	}

	public String getRodzajKST() {
		return rodzajKST;
	}

	public void setRodzajKST(String rodzajKST) {
		this.rodzajKST = rodzajKST;
	}

	public Long getKlbonId() {
		return klbonId;
	}

	public void setKlbonId(Long klbonId) {
		this.klbonId = klbonId;
	}

	public Long getUzytekId() {
		return uzytekId;
	}

	public void setUzytekId(Long uzytekId) {
		this.uzytekId = uzytekId;
	}

	/**
	 * Uses id as the list identity, so it is null until setId is called.
	 */
	@Override
	public Long getListID() {
		return this.id;
	}

	public Long getRoKstId() {
		return roKstId;
	}

	public void setRokstId(Long roKstId) {
		this.roKstId = roKstId;
	}

	public BigDecimal getPowierzchniaUdzialuMienia() {
		return powierzchniaUdzialuMienia;
	}

	public void setPowierzchniaUdzialuMienia(BigDecimal powierzchniaUdzialuMienia) {
		this.powierzchniaUdzialuMienia = powierzchniaUdzialuMienia;
	}

	public BigDecimal getWartoscUdzialuMienia() {
		return wartoscUdzialuMienia;
	}

	public void setWartoscUdzialuMienia(BigDecimal wartoscUdzialuMienia) {
		this.wartoscUdzialuMienia = wartoscUdzialuMienia;
	}

	public SlownikMko getUzytekSlo() {
		return uzytekSlo;
	}

	public void setUzytekSlo(SlownikMko uzytekSlo) {
		this.uzytekSlo = uzytekSlo;
	}

	public SlownikMko getKlasaBonitacyjnaSlo() {
		return klasaBonitacyjnaSlo;
	}

	public void setKlasaBonitacyjnaSlo(SlownikMko klasaBonitacyjnaSlo) {
		this.klasaBonitacyjnaSlo = klasaBonitacyjnaSlo;
	}

	public SlownikMko getRodzajKSTSlo() {
		return rodzajKSTSlo;
	}

	public void setRodzajKSTSlo(SlownikMko rodzajKSTSlo) {
		this.rodzajKSTSlo = rodzajKSTSlo;
	}

}
