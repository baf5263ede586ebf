/*
 * Carries one record's data as a serializable bean: identifier and address strings, decision and
 * valuation dates, amounts, SlownikMko entries, an AdresMko and a list of UzytekMko items. Every
 * accessor reads or stores the field directly, with no copying or validation, so objects handed in
 * or returned stay shared with the caller. It reports its id as the Ideable list id. Because it is
 * Serializable, every non-transient field must hold serializable objects when an instance is
 * written, including the nested AdresMko, UzytekMko and SlownikMko.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzialkaMko implements Serializable, Ideable {

	/**
	 * Fixed stream version. Changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException, while keeping it lets instances with compatible field changes
	 * still load.
	 */
	private static final long serialVersionUID = 735768696687447698L;
	
	private Long id;
	/**
	 * The Date fields hold java.util.Date references as given, so mutating a Date after passing it
	 * in or after reading it changes the value stored here.
	 */
	private Date dataAktualizacja;
	private String gmTeryt;
	private String nrObreb;
	private String nrDzialki;
	private String arMapy;
	private String nrKsiegi;
	private String uliAdr;
	private String miejAdr;
	private String polAdr;
	private String nrKarGosp;
	private String infoDod;
	private String nrDec;
	private String przDzi;
	private Date dataDec;
	/**
	 * These two ids are stored separately from the SlownikMko fields below. No code here derives
	 * one from the other, so either, both or neither may be set.
	 */
	private Long spoNaId;
	private Long roKstId;
	private SlownikMko przeznaczenie;
	private SlownikMko rodzajKST;
	private SlownikMko sposobNabycia;
	private String nrRejonuStatystycznego;
	private String nrObwoduSpisowego;
	private String nrWpisuRejestruZabytkow;
	private Date dataWyceny;
	/**
	 * Amounts keep the scale they were set with. BigDecimal.equals treats 1.0 and 1.00 as
	 * different, so compare them with compareTo.
	 */
	private BigDecimal wartosc;
	private BigDecimal wartoscOszacowana;
	private Date dataOszacowania;
	private Date dataOstAktualZTytUzytWiecz;
	private String informacjaOZgloszonychRozczeniach;
	private String informacjaOToczacychPostepowaniach;
	private String przeznaczenieWPlanieMiejscowym;
	private String opisDecyzjiKomunalizacyjnej;
	
	/**
	 * A plain int, so it defaults to 0 when never set; the class gives the values no meaning and
	 * accepts any int.
	 */
	private int status;
	/**
	 * Starts as an empty AdresMko, so getAdres returns non-null on a fresh instance, though
	 * setAdres can still replace it with null.
	 */
	private AdresMko adres = new AdresMko();
	/**
	 * Starts as an empty mutable ArrayList. getUzytki hands out this same list, so callers adding
	 * or removing items change this object directly.
	 */
	private List<UzytekMko> uzytki = new ArrayList<>();
	/**
	 * Both areas are null until set. Nothing here computes them from uzytki or checks their sign.
	 */
	private BigDecimal powierzchnia;
	private BigDecimal powierzchniaUdzGminyPom;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public Date getDataAktualizacja() {
		return dataAktualizacja;
	}
	public void setDataAktualizacja(Date dataAktualizacja) {
		this.dataAktualizacja = dataAktualizacja;
	}
	public String getGmTeryt() {
		return gmTeryt;
	}
	public void setGmTeryt(String gmTeryt) {
		this.gmTeryt = gmTeryt;
	}
	public String getNrObreb() {
		return nrObreb;
	}
	public void setNrObreb(String nrObreb) {
		this.nrObreb = nrObreb;
	}
	public String getNrDzialki() {
		return nrDzialki;
	}
	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}
	public String getArMapy() {
		return arMapy;
	}
	public void setArMapy(String arMapy) {
		this.arMapy = arMapy;
	}
	public String getNrKsiegi() {
		return nrKsiegi;
	}
	public void setNrKsiegi(String nrKsiegi) {
		this.nrKsiegi = nrKsiegi;
	}
	public String getUliAdr() {
		return uliAdr;
	}
	public void setUliAdr(String uliAdr) {
		this.uliAdr = uliAdr;
	}
	public String getMiejAdr() {
		return miejAdr;
	}
	public void setMiejAdr(String miejAdr) {
		this.miejAdr = miejAdr;
	}
	public String getPolAdr() {
		return polAdr;
	}
	public void setPolAdr(String polAdr) {
		this.polAdr = polAdr;
	}
	public String getNrKarGosp() {
		return nrKarGosp;
	}
	public void setNrKarGosp(String nrKarGosp) {
		this.nrKarGosp = nrKarGosp;
	}
	public String getInfoDod() {
		return infoDod;
	}
	public void setInfoDod(String infoDod) {
		this.infoDod = infoDod;
	}
	public String getNrDec() {
		return nrDec;
	}
	public void setNrDec(String nrDec) {
		this.nrDec = nrDec;
	}
	public String getPrzDzi() {
		return przDzi;
	}
	public void setPrzDzi(String przDzi) {
		this.przDzi = przDzi;
	}
	public Date getDataDec() {
		return dataDec;
	}
	public void setDataDec(Date dataDec) {
		this.dataDec = dataDec;
	}
	public Long getSpoNaId() {
		return spoNaId;
	}
	public void setSpoNaId(Long spoNaId) {
		this.spoNaId = spoNaId;
	}
	public Long getRoKstId() {
		return roKstId;
	}
	public void setRoKstId(Long roKstId) {
		this.roKstId = roKstId;
	}
	public SlownikMko getPrzeznaczenie() {
		return przeznaczenie;
	}
	public void setPrzeznaczenie(SlownikMko przeznaczenie) {
		this.przeznaczenie = przeznaczenie;
	}
	public SlownikMko getRodzajKST() {
		return rodzajKST;
	}
	public void setRodzajKST(SlownikMko rodzajKST) {
		this.rodzajKST = rodzajKST;
	}
	public SlownikMko getSposobNabycia() {
		return sposobNabycia;
	}
	public void setSposobNabycia(SlownikMko sposobNabycia) {
		this.sposobNabycia = sposobNabycia;
	}
	public String getNrRejonuStatystycznego() {
		return nrRejonuStatystycznego;
	}
	public void setNrRejonuStatystycznego(String nrRejonuStatystycznego) {
		this.nrRejonuStatystycznego = nrRejonuStatystycznego;
	}
	public String getNrObwoduSpisowego() {
		return nrObwoduSpisowego;
	}
	public void setNrObwoduSpisowego(String nrObwoduSpisowego) {
		this.nrObwoduSpisowego = nrObwoduSpisowego;
	}
	public String getNrWpisuRejestruZabytkow() {
		return nrWpisuRejestruZabytkow;
	}
	public void setNrWpisuRejestruZabytkow(String nrWpisuRejestruZabytkow) {
		this.nrWpisuRejestruZabytkow = nrWpisuRejestruZabytkow;
	}
	public Date getDataWyceny() {
		return dataWyceny;
	}
	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}
	public BigDecimal getWartosc() {
		return wartosc;
	}
	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}
	public BigDecimal getWartoscOszacowana() {
		return wartoscOszacowana;
	}
	public void setWartoscOszacowana(BigDecimal wartoscOszacowana) {
		this.wartoscOszacowana = wartoscOszacowana;
	}
	public Date getDataOszacowania() {
		return dataOszacowania;
	}
	public void setDataOszacowania(Date dataOszacowania) {
		this.dataOszacowania = dataOszacowania;
	}
	public Date getDataOstAktualZTytUzytWiecz() {
		return dataOstAktualZTytUzytWiecz;
	}
	public void setDataOstAktualZTytUzytWiecz(Date dataOstAktualZTytUzytWiecz) {
		this.dataOstAktualZTytUzytWiecz = dataOstAktualZTytUzytWiecz;
	}
	public String getInformacjaOZgloszonychRozczeniach() {
		return informacjaOZgloszonychRozczeniach;
	}
	public void setInformacjaOZgloszonychRozczeniach(String informacjaOZgloszonychRozczeniach) {
		this.informacjaOZgloszonychRozczeniach = informacjaOZgloszonychRozczeniach;
	}
	public String getInformacjaOToczacychPostepowaniach() {
		return informacjaOToczacychPostepowaniach;
	}
	public void setInformacjaOToczacychPostepowaniach(String informacjaOToczacychPostepowaniach) {
		this.informacjaOToczacychPostepowaniach = informacjaOToczacychPostepowaniach;
	}
	public String getPrzeznaczenieWPlanieMiejscowym() {
		return przeznaczenieWPlanieMiejscowym;
	}
	public void setPrzeznaczenieWPlanieMiejscowym(String przeznaczenieWPlanieMiejscowym) {
		this.przeznaczenieWPlanieMiejscowym = przeznaczenieWPlanieMiejscowym;
	}
	public AdresMko getAdres() {
		return adres;
	}
	/**
	 * Stores the reference as is, so passing null makes later getAdres calls return null despite
	 * the initial default.
	 */
	public void setAdres(AdresMko adres) {
		this.adres = adres;
	}
	public List<UzytekMko> getUzytki() {
		return uzytki;
	}
	/**
	 * Replaces the list reference, so the caller's list becomes this object's list and later
	 * changes to it show here. Null is accepted.
	 */
	public void setUzytki(List<UzytekMko> uzytki) {
		this.uzytki = uzytki;
	}
	public String getOpisDecyzjiKomunalizacyjnej() {
		return opisDecyzjiKomunalizacyjnej;
	}
	public void setOpisDecyzjiKomunalizacyjnej(String opisDecyzjiKomunalizacyjnej) {
		this.opisDecyzjiKomunalizacyjnej = opisDecyzjiKomunalizacyjnej;
	}
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public BigDecimal getPowierzchnia() {
		return powierzchnia;
	}
	public void setPowierzchnia(BigDecimal powierzchnia) {
		this.powierzchnia = powierzchnia;
	}
	public BigDecimal getPowierzchniaUdzGminyPom() {
		return powierzchniaUdzGminyPom;
	}
	public void setPowierzchniaUdzGminyPom(BigDecimal powierzchniaUdzGminyPom) {
		this.powierzchniaUdzGminyPom = powierzchniaUdzGminyPom;
	}
	/**
	 * Delegates to getId, so it returns null until setId is called with a value.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
	
}
