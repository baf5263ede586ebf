package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plain building record: dictionary references are held both as raw ids and as resolved SlownikMko
 * objects, and the two are set independently.
 */
public class BudynekMko implements Ideable {
	
	private Long id;

    private String nrDzialki;
    
    private String nrArkuszaMapy;

    private String gminaTeryt;

    private String nrObrebu;

    private String nrBudynku;

    private String nrKsiegiWieczystej;
    
    /**
     * Starts as an empty list, so getLokale is non-null until setLokale is given null.
     */
    private List <LokalMko> lokale = new ArrayList<LokalMko>();

    private boolean odrebnaNieruchomosc;
    
    private String nrRejestruBudynkow;
    
    private String nrRejestruZabytkow;
    
    private String nrWpisuDoRejestruZabytkow;
    
    private Long funkcjaBudynkuId;
    
    private BigDecimal wartosc;

    private Date dataWyceny;
    
    private Integer rokBudowyModernizacji;
    
    private BigDecimal powierzchniaZabudowy;
    
    private BigDecimal liczbaKondygnacjiNadziemnych;
    
    private BigDecimal liczbaKondygnacjiPodziemnych;
    
    private BigDecimal liczbaLokaliOdrebnychNieruchomosci;
    
    private BigDecimal liczbaLokaliInnych;
    
    private BigDecimal powierzchniaUzytkowaLokali;
    
    private BigDecimal powierzchniaUzytkowaPomieszczen;
    
    private Integer liczbaLokaliMieszkalnych;
    
    private Integer liczbaGarazy;
    
    private Long materialScianZewnetrznychId;
    
    private Long konstrukcjaNosnaId;
    
    private Long konstrukcjaStropyId;
    
    private Long konstrukcjaDachId;
    
    private Long instalacjaWodociagowaId;
    
    private Long instalacjaKanalizacyjnaId;
    
    private Long instalacjaCentralneOgrzewanieId;

    private Long instalacjaCieplaWodaId;
    
    private Long instalacjaGazSieciowyId;
    
    private Long instalacjaElektrycznaId;
    
    private Long instalacjaDzwigowaId;
    
    /**
     * Final and created with the object, so getAdres never returns null; change the address
     * through the returned instance.
     */
    private final AdresMko adres = new AdresMko();
    
    private String nrDecyzjiKomunalizacyjnej;
	
	private Date dataDecyzjiKomunalizacyjnej;
	
	private String opisDecyzjiKomunalizacyjnej;
	
	private Long sposobNabyciaId;
	
	private Long idKarty;
	
	private boolean dzierzawa;
	
	/**
	 * Primitive int, so an unset value reads as 0, not null.
	 */
	private int idPom;
	
	/**
	 * Primitive int; defaults to 0 when never set.
	 */
	private int status;
	
	private SlownikMko funkcjaBudynku;
	
	private SlownikMko materialScianZewnetrznych;
	
	private SlownikMko konstrukcjaNosna;
	
	private SlownikMko konstrukcjaStropy;
	
	private SlownikMko konstrukcjaDach;
	
	private SlownikMko instalacjaWodociagowa;
    
    private SlownikMko instalacjaKanalizacyjna;
    
    private SlownikMko instalacjaCentralneOgrzewanie;

    private SlownikMko instalacjaCieplaWoda;
    
    private SlownikMko instalacjaGazSieciowy;
    
    private SlownikMko instalacjaElektryczna;
    
    private SlownikMko instalacjaDzwigowa;
    
    private SlownikMko rodzajKST;
    
    private SlownikMko sposobNabycia;
    
    /**
	 * @return the id
	 */
	@Override
	public Long getListID() {
		// The list id is the same value as getId, including null before the id is set.
		return this.getId();
	}
	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @return the nrDzialki
	 */
	public String getNrDzialki() {
		return nrDzialki;
	}
	/**
	 * @param nrDzialki the nrDzialki to set
	 */
	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}
	/**
	 * @return the nrArkuszaMapy
	 */
	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}
	/**
	 * @param nrArkuszaMapy the nrArkuszaMapy to set
	 */
	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}
	/**
	 * @return the gminaTeryt
	 */
	public String getGminaTeryt() {
		return gminaTeryt;
	}
	/**
	 * @param gminaTeryt the gminaTeryt to set
	 */
	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}
	/**
	 * @return the nrObrebu
	 */
	public String getNrObrebu() {
		return nrObrebu;
	}
	/**
	 * @param nrObrebu the nrObrebu to set
	 */
	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}
	/**
	 * @return the nrBudynku
	 */
	public String getNrBudynku() {
		return nrBudynku;
	}
	/**
	 * @param nrBudynku the nrBudynku to set
	 */
	public void setNrBudynku(String nrBudynku) {
		this.nrBudynku = nrBudynku;
	}
	/**
	 * @return the nrKsiegiWieczystej
	 */
	public String getNrKsiegiWieczystej() {
		return nrKsiegiWieczystej;
	}
	/**
	 * @param nrKsiegiWieczystej the nrKsiegiWieczystej to set
	 */
	public void setNrKsiegiWieczystej(String nrKsiegiWieczystej) {
		this.nrKsiegiWieczystej = nrKsiegiWieczystej;
	}
	/**
	 * @return the odrebnaNieruchomosc
	 */
	public boolean isOdrebnaNieruchomosc() {
		return odrebnaNieruchomosc;
	}
	/**
	 * @param odrebnaNieruchomosc the odrebnaNieruchomosc to set
	 */
	public void setOdrebnaNieruchomosc(boolean odrebnaNieruchomosc) {
		this.odrebnaNieruchomosc = odrebnaNieruchomosc;
	}
	/**
	 * @return the nrRejestruBudynkow
	 */
	public String getNrRejestruBudynkow() {
		return nrRejestruBudynkow;
	}
	/**
	 * @param nrRejestruBudynkow the nrRejestruBudynkow to set
	 */
	public void setNrRejestruBudynkow(String nrRejestruBudynkow) {
		this.nrRejestruBudynkow = nrRejestruBudynkow;
	}
	/**
	 * @return the nrRejestruZabytkow
	 */
	public String getNrRejestruZabytkow() {
		return nrRejestruZabytkow;
	}
	/**
	 * @param nrRejestruZabytkow the nrRejestruZabytkow to set
	 */
	public void setNrRejestruZabytkow(String nrRejestruZabytkow) {
		this.nrRejestruZabytkow = nrRejestruZabytkow;
	}
	/**
	 * @return the nrWpisuDoRejestruZabytkow
	 */
	public String getNrWpisuDoRejestruZabytkow() {
		return nrWpisuDoRejestruZabytkow;
	}
	/**
	 * @param nrWpisuDoRejestruZabytkow the nrWpisuDoRejestruZabytkow to set
	 */
	public void setNrWpisuDoRejestruZabytkow(String nrWpisuDoRejestruZabytkow) {
		this.nrWpisuDoRejestruZabytkow = nrWpisuDoRejestruZabytkow;
	}
	/**
	 * @return the wartosc
	 */
	public BigDecimal getWartosc() {
		return wartosc;
	}
	/**
	 * @param wartosc the wartosc to set
	 */
	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}
	/**
	 * @return the dataWyceny
	 */
	public Date getDataWyceny() {
		return dataWyceny;
	}
	/**
	 * @param dataWyceny the dataWyceny to set
	 */
	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}
	/**
	 * @return the rokBudowyModernizacji
	 */
	public Integer getRokBudowyModernizacji() {
		return rokBudowyModernizacji;
	}
	/**
	 * @param rokBudowyModernizacji the rokBudowyModernizacji to set
	 */
	public void setRokBudowyModernizacji(Integer rokBudowyModernizacji) {
		this.rokBudowyModernizacji = rokBudowyModernizacji;
	}
	/**
	 * @return the powierzchniaZabudowy
	 */
	public BigDecimal getPowierzchniaZabudowy() {
		return powierzchniaZabudowy;
	}
	/**
	 * @param powierzchniaZabudowy the powierzchniaZabudowy to set
	 */
	public void setPowierzchniaZabudowy(BigDecimal powierzchniaZabudowy) {
		this.powierzchniaZabudowy = powierzchniaZabudowy;
	}
	/**
	 * @return the liczbaKondygnacjiNadziemnych
	 */
	public BigDecimal getLiczbaKondygnacjiNadziemnych() {
		return liczbaKondygnacjiNadziemnych;
	}
	/**
	 * @param liczbaKondygnacjiNadziemnych the liczbaKondygnacjiNadziemnych to set
	 */
	public void setLiczbaKondygnacjiNadziemnych(
			BigDecimal liczbaKondygnacjiNadziemnych) {
		this.liczbaKondygnacjiNadziemnych = liczbaKondygnacjiNadziemnych;
	}
	/**
	 * @return the liczbaKondygnacjiPodziemnych
	 */
	public BigDecimal getLiczbaKondygnacjiPodziemnych() {
		return liczbaKondygnacjiPodziemnych;
	}
	/**
	 * @param liczbaKondygnacjiPodziemnych the liczbaKondygnacjiPodziemnych to set
	 */
	public void setLiczbaKondygnacjiPodziemnych(
			BigDecimal liczbaKondygnacjiPodziemnych) {
		this.liczbaKondygnacjiPodziemnych = liczbaKondygnacjiPodziemnych;
	}
	/**
	 * @return the liczbaLokaliOdrebnychNieruchomosci
	 */
	public BigDecimal getLiczbaLokaliOdrebnychNieruchomosci() {
		return liczbaLokaliOdrebnychNieruchomosci;
	}
	/**
	 * @param liczbaLokaliOdrebnychNieruchomosci the liczbaLokaliOdrebnychNieruchomosci to set
	 */
	public void setLiczbaLokaliOdrebnychNieruchomosci(
			BigDecimal liczbaLokaliOdrebnychNieruchomosci) {
		this.liczbaLokaliOdrebnychNieruchomosci = liczbaLokaliOdrebnychNieruchomosci;
	}
	/**
	 * @return the liczbaLokaliInnych
	 */
	public BigDecimal getLiczbaLokaliInnych() {
		return liczbaLokaliInnych;
	}
	/**
	 * @param liczbaLokaliInnych the liczbaLokaliInnych to set
	 */
	public void setLiczbaLokaliInnych(BigDecimal liczbaLokaliInnych) {
		this.liczbaLokaliInnych = liczbaLokaliInnych;
	}
	/**
	 * @return the powierzchniaUzytkowaLokali
	 */
	public BigDecimal getPowierzchniaUzytkowaLokali() {
		return powierzchniaUzytkowaLokali;
	}
	/**
	 * @param powierzchniaUzytkowaLokali the powierzchniaUzytkowaLokali to set
	 */
	public void setPowierzchniaUzytkowaLokali(
			BigDecimal powierzchniaUzytkowaLokali) {
		this.powierzchniaUzytkowaLokali = powierzchniaUzytkowaLokali;
	}
	/**
	 * @return the powierzchniaUzytkowaPomieszczen
	 */
	public BigDecimal getPowierzchniaUzytkowaPomieszczen() {
		return powierzchniaUzytkowaPomieszczen;
	}
	/**
	 * @param powierzchniaUzytkowaPomieszczen the powierzchniaUzytkowaPomieszczen to set
	 */
	public void setPowierzchniaUzytkowaPomieszczen(
			BigDecimal powierzchniaUzytkowaPomieszczen) {
		this.powierzchniaUzytkowaPomieszczen = powierzchniaUzytkowaPomieszczen;
	}
	/**
	 * @return the liczbaLokaliMieszkalnych
	 */
	public Integer getLiczbaLokaliMieszkalnych() {
		return liczbaLokaliMieszkalnych;
	}
	/**
	 * @param liczbaLokaliMieszkalnych the liczbaLokaliMieszkalnych to set
	 */
	public void setLiczbaLokaliMieszkalnych(Integer liczbaLokaliMieszkalnych) {
		this.liczbaLokaliMieszkalnych = liczbaLokaliMieszkalnych;
	}
	/**
	 * @return the liczbaGarazy
	 */
	public Integer getLiczbaGarazy() {
		return liczbaGarazy;
	}
	/**
	 * @param liczbaGarazy the liczbaGarazy to set
	 */
	public void setLiczbaGarazy(Integer liczbaGarazy) {
		this.liczbaGarazy = liczbaGarazy;
	}
	/**
	 * @return the idKarty
	 */
	public Long getIdKarty() {
		return idKarty;
	}
	/**
	 * @param idKarty the idKarty to set
	 */
	public void setIdKarty(Long idKarty) {
		this.idKarty = idKarty;
	}
	/**
	 * @return the dzierzawa
	 */
	public boolean isDzierzawa() {
		return dzierzawa;
	}
	/**
	 * @param dzierzawa the dzierzawa to set
	 */
	public void setDzierzawa(boolean dzierzawa) {
		this.dzierzawa = dzierzawa;
	}
	/**
	 * @return the idPom
	 */
	public int getIdPom() {
		return idPom;
	}
	/**
	 * @param idPom the idPom to set
	 */
	public void setIdPom(int idPom) {
		this.idPom = idPom;
	}
	/**
	 * @return the nrDecyzjiKomunalizacyjnej
	 */
	public String getNrDecyzjiKomunalizacyjnej() {
		return nrDecyzjiKomunalizacyjnej;
	}
	/**
	 * @param nrDecyzjiKomunalizacyjnej the nrDecyzjiKomunalizacyjnej to set
	 */
	public void setNrDecyzjiKomunalizacyjnej(String nrDecyzjiKomunalizacyjnej) {
		this.nrDecyzjiKomunalizacyjnej = nrDecyzjiKomunalizacyjnej;
	}
	/**
	 * @return the dataDecyzjiKomunalizacyjnej
	 */
	public Date getDataDecyzjiKomunalizacyjnej() {
		return dataDecyzjiKomunalizacyjnej;
	}
	/**
	 * @param dataDecyzjiKomunalizacyjnej the dataDecyzjiKomunalizacyjnej to set
	 */
	public void setDataDecyzjiKomunalizacyjnej(Date dataDecyzjiKomunalizacyjnej) {
		this.dataDecyzjiKomunalizacyjnej = dataDecyzjiKomunalizacyjnej;
	}
	/**
	 * @return the opisDecyzjiKomunalizacyjnej
	 */
	public String getOpisDecyzjiKomunalizacyjnej() {
		return opisDecyzjiKomunalizacyjnej;
	}
	/**
	 * @param opisDecyzjiKomunalizacyjnej the opisDecyzjiKomunalizacyjnej to set
	 */
	public void setOpisDecyzjiKomunalizacyjnej(String opisDecyzjiKomunalizacyjnej) {
		this.opisDecyzjiKomunalizacyjnej = opisDecyzjiKomunalizacyjnej;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @return the lokale
	 */
	public List<LokalMko> getLokale() {
		// Returns the live list; changes by the caller alter this building's premises.
		return lokale;
	}
	/**
	 * @param lokale the lokale to set
	 */
	public void setLokale(List<LokalMko> lokale) {
		// Replaces the list reference without copying it; null is accepted and later breaks the
		// non-null guarantee of getLokale.
		this.lokale = lokale;
	}
	/**
	 * @return the funkcjaBudynkuId
	 */
	public Long getFunkcjaBudynkuId() {
		return funkcjaBudynkuId;
	}
	/**
	 * @param funkcjaBudynkuId the funkcjaBudynkuId to set
	 */
	public void setFunkcjaBudynkuId(Long funkcjaBudynkuId) {
		this.funkcjaBudynkuId = funkcjaBudynkuId;
	}
	/**
	 * @return the materialScianZewnetrznychId
	 */
	public Long getMaterialScianZewnetrznychId() {
		return materialScianZewnetrznychId;
	}
	/**
	 * @param materialScianZewnetrznychId the materialScianZewnetrznychId to set
	 */
	public void setMaterialScianZewnetrznychId(Long materialScianZewnetrznychId) {
		this.materialScianZewnetrznychId = materialScianZewnetrznychId;
	}
	/**
	 * @return the konstrukcjaNosnaId
	 */
	public Long getKonstrukcjaNosnaId() {
		return konstrukcjaNosnaId;
	}
	/**
	 * @param konstrukcjaNosnaId the konstrukcjaNosnaId to set
	 */
	public void setKonstrukcjaNosnaId(Long konstrukcjaNosnaId) {
		this.konstrukcjaNosnaId = konstrukcjaNosnaId;
	}
	/**
	 * @return the konstrukcjaStropyId
	 */
	public Long getKonstrukcjaStropyId() {
		return konstrukcjaStropyId;
	}
	/**
	 * @param konstrukcjaStropyId the konstrukcjaStropyId to set
	 */
	public void setKonstrukcjaStropyId(Long konstrukcjaStropyId) {
		this.konstrukcjaStropyId = konstrukcjaStropyId;
	}
	/**
	 * @return the konstrukcjaDachId
	 */
	public Long getKonstrukcjaDachId() {
		return konstrukcjaDachId;
	}
	/**
	 * @param konstrukcjaDachId the konstrukcjaDachId to set
	 */
	public void setKonstrukcjaDachId(Long konstrukcjaDachId) {
		this.konstrukcjaDachId = konstrukcjaDachId;
	}
	/**
	 * @return the instalacjaWodociagowaId
	 */
	public Long getInstalacjaWodociagowaId() {
		return instalacjaWodociagowaId;
	}
	/**
	 * @param instalacjaWodociagowaId the instalacjaWodociagowaId to set
	 */
	public void setInstalacjaWodociagowaId(Long instalacjaWodociagowaId) {
		this.instalacjaWodociagowaId = instalacjaWodociagowaId;
	}
	/**
	 * @return the instalacjaKanalizacyjnaId
	 */
	public Long getInstalacjaKanalizacyjnaId() {
		return instalacjaKanalizacyjnaId;
	}
	/**
	 * @param instalacjaKanalizacyjnaId the instalacjaKanalizacyjnaId to set
	 */
	public void setInstalacjaKanalizacyjnaId(Long instalacjaKanalizacyjnaId) {
		this.instalacjaKanalizacyjnaId = instalacjaKanalizacyjnaId;
	}
	/**
	 * @return the instalacjaCentralneOgrzewanieId
	 */
	public Long getInstalacjaCentralneOgrzewanieId() {
		return instalacjaCentralneOgrzewanieId;
	}
	/**
	 * @param instalacjaCentralneOgrzewanieId the instalacjaCentralneOgrzewanieId to set
	 */
	public void setInstalacjaCentralneOgrzewanieId(
			Long instalacjaCentralneOgrzewanieId) {
		this.instalacjaCentralneOgrzewanieId = instalacjaCentralneOgrzewanieId;
	}
	/**
	 * @return the instalacjaCieplaWodaId
	 */
	public Long getInstalacjaCieplaWodaId() {
		return instalacjaCieplaWodaId;
	}
	/**
	 * @param instalacjaCieplaWodaId the instalacjaCieplaWodaId to set
	 */
	public void setInstalacjaCieplaWodaId(Long instalacjaCieplaWodaId) {
		this.instalacjaCieplaWodaId = instalacjaCieplaWodaId;
	}
	/**
	 * @return the instalacjaGazSieciowyId
	 */
	public Long getInstalacjaGazSieciowyId() {
		return instalacjaGazSieciowyId;
	}
	/**
	 * @param instalacjaGazSieciowyId the instalacjaGazSieciowyId to set
	 */
	public void setInstalacjaGazSieciowyId(Long instalacjaGazSieciowyId) {
		this.instalacjaGazSieciowyId = instalacjaGazSieciowyId;
	}
	/**
	 * @return the instalacjaElektrycznaId
	 */
	public Long getInstalacjaElektrycznaId() {
		return instalacjaElektrycznaId;
	}
	/**
	 * @param instalacjaElektrycznaId the instalacjaElektrycznaId to set
	 */
	public void setInstalacjaElektrycznaId(Long instalacjaElektrycznaId) {
		this.instalacjaElektrycznaId = instalacjaElektrycznaId;
	}
	/**
	 * @return the instalacjaDzwigowaId
	 */
	public Long getInstalacjaDzwigowaId() {
		return instalacjaDzwigowaId;
	}
	/**
	 * @param instalacjaDzwigowaId the instalacjaDzwigowaId to set
	 */
	public void setInstalacjaDzwigowaId(Long instalacjaDzwigowaId) {
		this.instalacjaDzwigowaId = instalacjaDzwigowaId;
	}
	/**
	 * @return the sposobNabyciaId
	 */
	public Long getSposobNabyciaId() {
		return sposobNabyciaId;
	}
	/**
	 * @param sposobNabyciaId the sposobNabyciaId to set
	 */
	public void setSposobNabyciaId(Long sposobNabyciaId) {
		this.sposobNabyciaId = sposobNabyciaId;
	}
	/**
	 * @return the adres
	 */
	public AdresMko getAdres() {
		// There is no setter, as the field is final.
		return adres;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * @return the funkcjaBudynku
	 */
	public SlownikMko getFunkcjaBudynku() {
		return funkcjaBudynku;
	}
	/**
	 * @param funkcjaBudynku the funkcjaBudynku to set
	 */
	public void setFunkcjaBudynku(SlownikMko funkcjaBudynku) {
		this.funkcjaBudynku = funkcjaBudynku;
	}
	/**
	 * @return the materialScianZewnetrznych
	 */
	public SlownikMko getMaterialScianZewnetrznych() {
		return materialScianZewnetrznych;
	}
	/**
	 * @param materialScianZewnetrznych the materialScianZewnetrznych to set
	 */
	public void setMaterialScianZewnetrznych(SlownikMko materialScianZewnetrznych) {
		this.materialScianZewnetrznych = materialScianZewnetrznych;
	}
	/**
	 * @return the konstrukcjaNosna
	 */
	public SlownikMko getKonstrukcjaNosna() {
		return konstrukcjaNosna;
	}
	/**
	 * @param konstrukcjaNosna the konstrukcjaNosna to set
	 */
	public void setKonstrukcjaNosna(SlownikMko konstrukcjaNosna) {
		this.konstrukcjaNosna = konstrukcjaNosna;
	}
	/**
	 * @return the konstrukcjaStropy
	 */
	public SlownikMko getKonstrukcjaStropy() {
		return konstrukcjaStropy;
	}
	/**
	 * @param konstrukcjaStropy the konstrukcjaStropy to set
	 */
	public void setKonstrukcjaStropy(SlownikMko konstrukcjaStropy) {
		this.konstrukcjaStropy = konstrukcjaStropy;
	}
	/**
	 * @return the konstrukcjaDach
	 */
	public SlownikMko getKonstrukcjaDach() {
		return konstrukcjaDach;
	}
	/**
	 * @param konstrukcjaDach the konstrukcjaDach to set
	 */
	public void setKonstrukcjaDach(SlownikMko konstrukcjaDach) {
		this.konstrukcjaDach = konstrukcjaDach;
	}
	/**
	 * @return the instalacjaWodociagowa
	 */
	public SlownikMko getInstalacjaWodociagowa() {
		return instalacjaWodociagowa;
	}
	/**
	 * @param instalacjaWodociagowa the instalacjaWodociagowa to set
	 */
	public void setInstalacjaWodociagowa(SlownikMko instalacjaWodociagowa) {
		this.instalacjaWodociagowa = instalacjaWodociagowa;
	}
	/**
	 * @return the instalacjaKanalizacyjna
	 */
	public SlownikMko getInstalacjaKanalizacyjna() {
		return instalacjaKanalizacyjna;
	}
	/**
	 * @param instalacjaKanalizacyjna the instalacjaKanalizacyjna to set
	 */
	public void setInstalacjaKanalizacyjna(SlownikMko instalacjaKanalizacyjna) {
		this.instalacjaKanalizacyjna = instalacjaKanalizacyjna;
	}
	/**
	 * @return the instalacjaCentralneOgrzewanie
	 */
	public SlownikMko getInstalacjaCentralneOgrzewanie() {
		return instalacjaCentralneOgrzewanie;
	}
	/**
	 * @param instalacjaCentralneOgrzewanie the instalacjaCentralneOgrzewanie to set
	 */
	public void setInstalacjaCentralneOgrzewanie(
			SlownikMko instalacjaCentralneOgrzewanie) {
		this.instalacjaCentralneOgrzewanie = instalacjaCentralneOgrzewanie;
	}
	/**
	 * @return the instalacjaCieplaWoda
	 */
	public SlownikMko getInstalacjaCieplaWoda() {
		return instalacjaCieplaWoda;
	}
	/**
	 * @param instalacjaCieplaWoda the instalacjaCieplaWoda to set
	 */
	public void setInstalacjaCieplaWoda(SlownikMko instalacjaCieplaWoda) {
		this.instalacjaCieplaWoda = instalacjaCieplaWoda;
	}
	/**
	 * @return the instalacjaGazSieciowy
	 */
	public SlownikMko getInstalacjaGazSieciowy() {
		return instalacjaGazSieciowy;
	}
	/**
	 * @param instalacjaGazSieciowy the instalacjaGazSieciowy to set
	 */
	public void setInstalacjaGazSieciowy(SlownikMko instalacjaGazSieciowy) {
		this.instalacjaGazSieciowy = instalacjaGazSieciowy;
	}
	/**
	 * @return the instalacjaElektryczna
	 */
	public SlownikMko getInstalacjaElektryczna() {
		return instalacjaElektryczna;
	}
	/**
	 * @param instalacjaElektryczna the instalacjaElektryczna to set
	 */
	public void setInstalacjaElektryczna(SlownikMko instalacjaElektryczna) {
		this.instalacjaElektryczna = instalacjaElektryczna;
	}
	/**
	 * @return the instalacjaDzwigowa
	 */
	public SlownikMko getInstalacjaDzwigowa() {
		return instalacjaDzwigowa;
	}
	/**
	 * @param instalacjaDzwigowa the instalacjaDzwigowa to set
	 */
	public void setInstalacjaDzwigowa(SlownikMko instalacjaDzwigowa) {
		this.instalacjaDzwigowa = instalacjaDzwigowa;
	}
	/**
	 * @return the rodzajKST
	 */
	public SlownikMko getRodzajKST() {
		return rodzajKST;
	}
	/**
	 * @param rodzajKST the rodzajKST to set
	 */
	public void setRodzajKST(SlownikMko rodzajKST) {
		this.rodzajKST = rodzajKST;
	}
	/**
	 * @return the sposobNabycia
	 */
	public SlownikMko getSposobNabycia() {
		return sposobNabycia;
	}
	/**
	 * @param sposobNabycia the sposobNabycia to set
	 */
	public void setSposobNabycia(SlownikMko sposobNabycia) {
		this.sposobNabycia = sposobNabycia;
	}

}
