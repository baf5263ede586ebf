/*
 * Holds one lokal record as a mutable bean: registry numbers, dictionary references, areas, value
 * and sale data, an address, a block of building data, and lists of rooms and shares. It
 * implements Ideable, and getListID hands back the same id as getId. MkoFormat reads the building
 * block and nrLokaluRej from this class to build the lokal identifier. It reads status to produce
 * its text label. No setter validates or derives anything, so every consistency rule between
 * fields is left to the callers that fill the bean.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LokalMko implements Ideable {

	/**
	 * Stays null until setId is called. getListID returns this same value, so list code sees null
	 * for an unsaved record.
	 */
	private Long id;
	private String nrDzialki;		
	private String nrArkuszaMapy;
	private String nrObrebu;
	private String nrBudynku;		
	private String nrLokaluRej;				
	/**
	 * The four *Id fields and the SlownikMko fields further down describe the same dictionaries in
	 * two forms. The setters are independent, so setting one form leaves the other unchanged.
	 */
	private Long rodzajLokaluId;
	private boolean odrebnaNieruchomosc;				
	private String nrRejestruLokalu;
	private Long charakterWladaniaLokalemId;
	private Long funkcjaLokaluId;
	private Long typLokaluId;
	/**
	 * Integer rather than int, so an unknown count stays null instead of defaulting to 0.
	 */
	private Integer liczbaIzb;
	private Integer liczbaPomieszczenPrzynaleznych;
	/**
	 * The BigDecimal amounts are stored exactly as passed in, with no scale or sign imposed, and
	 * stay null until set.
	 */
	private BigDecimal powierzchniaUzytkowa;
	private BigDecimal powierzchniaPomieszczen;	
	private BigDecimal wartosc;	
	private Date dataWyceny;	
	private String kWLokalowe;
	private Date dataSprzedazy;
	private String nrDokumentu;
	private BigDecimal cena;
	/**
	 * Starts as an empty AdresMko, so getAdres returns a non-null object unless setAdres(null) is
	 * called.
	 */
	private AdresMko adres = new AdresMko();
	
	/** dane budynku **/
	private String nrDzialkiBud;	
	/**
	 * MkoFormat.getIdentyfikatorLokalu builds the lokal identifier from gminaTerytBud,
	 * nrObrebuBud, nrDzialkiBud and nrBudynkuBud. The plain nrDzialki, nrObrebu, nrBudynku and
	 * nrArkuszaMapy fields above are not read there.
	 */
	private String nrBudynkuBud;		
	private String gminaTerytBud;		
	private String nrObrebuBud;
	private String nrArkuszaMapyBud;
	/**
	 * miejscowoscBud and ulicaBud are kept apart from adres, so MkoFormat.adresMiejscowoscUlica
	 * never sees them.
	 */
	private String miejscowoscBud;		
	private String ulicaBud;
	/** dane budynku **/
	
	private boolean dzierzawa;
	/**
	 * The primitive int defaults to 0, which MkoFormat.getStrOpisStatusu labels as the first
	 * status text. Values 1 and 2 map to the other two labels, and any other value gets an empty
	 * string.
	 */
	private int status;
	
	private SlownikMko rodzajLokalu;
	private SlownikMko charakterWladaniaLokalem;
	private SlownikMko funkcjaLokalu;
	private SlownikMko typLokalu;
	/**
	 * Both lists start empty rather than null. Their getters return the stored list itself, so
	 * adding to a returned list changes this lokal, and a setter call swaps the reference
	 * outright.
	 */
	private List<PomieszczenieMko> pomieszczenia = new ArrayList<PomieszczenieMko>();
	private List<UdzialyLokalMko> udzialy = new ArrayList<UdzialyLokalMko>();
	
	/**
	 * Delegates to getId instead of reading the field directly.
	 */
	@Override
	public Long getListID() {
		return getId();
	}	

	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getNrDzialki() {
		return nrDzialki;
	}
	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}	
	
	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}

	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}

	public String getNrObrebu() {
		return nrObrebu;
	}
	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}
	public String getNrBudynku() {
		return nrBudynku;
	}
	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
	}
	/**
	 * When this is empty, MkoFormat.getIdentyfikatorLokalu returns "" no matter what the building
	 * fields hold.
	 */
	public String getNrLokaluRej() {
		return nrLokaluRej;
	}
	public void setNrLokaluRej(String nrLokaluRej) {
		this.nrLokaluRej = nrLokaluRej;
	}	
	
	public boolean isOdrebnaNieruchomosc() {
		return odrebnaNieruchomosc;
	}

	public void setOdrebnaNieruchomosc(boolean odrebnaNieruchomosc) {
		this.odrebnaNieruchomosc = odrebnaNieruchomosc;
	}

	public Integer getLiczbaPomieszczenPrzynaleznych() {
		return liczbaPomieszczenPrzynaleznych;
	}
	public void setLiczbaPomieszczenPrzynaleznych(Integer liczbaPomieszczenPrzynaleznych) {
		this.liczbaPomieszczenPrzynaleznych = liczbaPomieszczenPrzynaleznych;
	}
	public BigDecimal getPowierzchniaUzytkowa() {
		return powierzchniaUzytkowa;
	}
	public void setPowierzchniaUzytkowa(BigDecimal powierzchniaUzytkowa) {
		this.powierzchniaUzytkowa = powierzchniaUzytkowa;
	}
	public BigDecimal getPowierzchniaPomieszczen() {
		return powierzchniaPomieszczen;
	}
	public void setPowierzchniaPomieszczen(BigDecimal powierzchniaPomieszczen) {
		this.powierzchniaPomieszczen = powierzchniaPomieszczen;
	}
	public BigDecimal getWartosc() {
		return wartosc;
	}
	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}
	public Date getDataWyceny() {
		return dataWyceny;
	}
	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}
	public Date getDataSprzedazy() {
		return dataSprzedazy;
	}
	public void setDataSprzedazy(Date dataSprzedazy) {
		this.dataSprzedazy = dataSprzedazy;
	}
	public String getNrDokumentu() {
		return nrDokumentu;
	}
	public void setNrDokumentu(String nrDokumentu) {
		this.nrDokumentu = nrDokumentu;
	}
	public BigDecimal getCena() {
		return cena;
	}
	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}
	public String getNrRejestruLokalu() {
		return nrRejestruLokalu;
	}
	public void setNrRejestruLokalu(String nrRejestruLokalu) {
		this.nrRejestruLokalu = nrRejestruLokalu;
	}
	public String getkWLokalowe() {
		return kWLokalowe;
	}
	public void setkWLokalowe(String kWLokalowe) {
		this.kWLokalowe = kWLokalowe;
	}
	public boolean isDzierzawa() {
		return dzierzawa;
	}
	public void setDzierzawa(boolean dzierzawa) {
		this.dzierzawa = dzierzawa;
	}	
	
	public String getNrDzialkiBud() {
		return nrDzialkiBud;
	}

	public void setNrDzialkiBud(String nrDzialkiBud) {
		this.nrDzialkiBud = nrDzialkiBud;
	}

	public String getNrBudynkuBud() {
		return nrBudynkuBud;
	}

	public void setNrBudynkuBud(String nrBudynkuBud) {
		this.nrBudynkuBud = nrBudynkuBud;
	}

	public String getGminaTerytBud() {
		return gminaTerytBud;
	}

	public void setGminaTerytBud(String gminaTerytBud) {
		this.gminaTerytBud = gminaTerytBud;
	}

	public String getNrObrebuBud() {
		return nrObrebuBud;
	}

	public void setNrObrebuBud(String nrObrebuBud) {
		this.nrObrebuBud = nrObrebuBud;
	}

	public String getNrArkuszaMapyBud() {
		return nrArkuszaMapyBud;
	}

	public void setNrArkuszaMapyBud(String nrArkuszaMapyBud) {
		this.nrArkuszaMapyBud = nrArkuszaMapyBud;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	public Long getRodzajLokaluId() {
		return rodzajLokaluId;
	}
	public void setRodzajLokaluId(Long rodzajLokaluId) {
		this.rodzajLokaluId = rodzajLokaluId;
	}
	public Long getCharakterWladaniaLokalemId() {
		return charakterWladaniaLokalemId;
	}
	public void setCharakterWladaniaLokalemId(Long charakterWladaniaLokalemId) {
		this.charakterWladaniaLokalemId = charakterWladaniaLokalemId;
	}
	public Long getFunkcjaLokaluId() {
		return funkcjaLokaluId;
	}
	public void setFunkcjaLokaluId(Long funkcjaLokaluId) {
		this.funkcjaLokaluId = funkcjaLokaluId;
	}
	public Long getTypLokaluId() {
		return typLokaluId;
	}
	public void setTypLokaluId(Long typLokaluId) {
		this.typLokaluId = typLokaluId;
	}	
	
	public AdresMko getAdres() {
		return adres;
	}

	/**
	 * Passing null here makes MkoFormat.adresMiejscowoscUlica return "" for this lokal.
	 */
	public void setAdres(AdresMko adres) {
		this.adres = adres;
	}	

	public Integer getLiczbaIzb() {
		return liczbaIzb;
	}

	public void setLiczbaIzb(Integer liczbaIzb) {
		this.liczbaIzb = liczbaIzb;
	}		

	public String getUlicaBud() {
		return ulicaBud;
	}
	public void setUlicaBud(String ulicaBud) {
		this.ulicaBud = ulicaBud;
	}

	public String getMiejscowoscBud() {
		return miejscowoscBud;
	}
	public void setMiejscowoscBud(String miejscowoscBud) {
		this.miejscowoscBud = miejscowoscBud;
	}

	public SlownikMko getRodzajLokalu() {
		return rodzajLokalu;
	}

	public void setRodzajLokalu(SlownikMko rodzajLokalu) {
		this.rodzajLokalu = rodzajLokalu;
	}

	public SlownikMko getCharakterWladaniaLokalem() {
		return charakterWladaniaLokalem;
	}

	public void setCharakterWladaniaLokalem(SlownikMko charakterWladaniaLokalem) {
		this.charakterWladaniaLokalem = charakterWladaniaLokalem;
	}

	public SlownikMko getFunkcjaLokalu() {
		return funkcjaLokalu;
	}

	public void setFunkcjaLokalu(SlownikMko funkcjaLokalu) {
		this.funkcjaLokalu = funkcjaLokalu;
	}

	public SlownikMko getTypLokalu() {
		return typLokalu;
	}

	public void setTypLokalu(SlownikMko typLokalu) {
		this.typLokalu = typLokalu;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<PomieszczenieMko> getPomieszczenia() {
		return pomieszczenia;
	}

	public void setPomieszczenia(List<PomieszczenieMko> pomieszczenia) {
		this.pomieszczenia = pomieszczenia;
	}

	public List<UdzialyLokalMko> getUdzialy() {
		return udzialy;
	}

	public void setUdzialy(List<UdzialyLokalMko> udzialy) {
		this.udzialy = udzialy;
	}		
}
