/*
 * Carries one record's values as plain mutable state: identifiers, SlownikMko references, dates,
 * two Integer pairs (udzialLicznik/udzialMianownik and their PrzedZmiana counterparts), a set of
 * BigDecimal amounts and a list of OsobaUdzialMko entries. Each getter and setter reads or writes
 * its field directly, with no validation, conversion or computation. Nothing here keeps the
 * BigDecimal amounts consistent with each other or keeps the two Integer pairs in step, so callers
 * set each value themselves. Unlike UzytekMko, the class implements neither Ideable nor
 * Serializable.
 */
package com.talrovex.common.share.mko;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UdzialyMko {

    private Long id;
    private String numerUdzialu;
    /**
     * udzialLicznik and udzialMianownik are stored as independent Integer values; the class never
     * divides them, reduces them or checks the second for zero, and either may be null until set.
     */
    private Integer udzialLicznik;
    private Integer udzialMianownik;
    /**
     * Created empty with the object and final with no setter, so the list is never null; callers
     * change its contents through the reference returned by getUdzialowcy.
     */
    private final List<OsobaUdzialMko> udzialowcy = new ArrayList<>();
    private SlownikMko charakterWladania;
    private SlownikMko grupaRejestrowa;
    private String ksiegaWieczystaLokalowa;
    private SlownikMko statusPodmiotuGrupowego;
    /**
     * Date values are mutable and the setters keep the passed reference, so a caller that later
     * changes its Date object also changes the value seen here.
     */
    private Date dataWeryfikacjiDanych;
    private Date dataUtworzeniaObiektu;
    /**
     * Primitive int, so unlike the object-typed fields it reads 0 rather than null before
     * setStatus is called.
     */
    private int status;

    private String nrKsiegiWieczystej;
    private String nrAktuNotarialnego;
    private Date dataAktuNotarialnego;
    /**
     * The BigDecimal amounts are independent: setting szacunkowaCenaRazem or any part does not
     * update doZaplatyRazem, doZaplatyGrunt or doZaplatyLokal, and none of them is derived from
     * ulgaProcentowa here.
     */
    private BigDecimal szacunkowaCenaRazem;
    private BigDecimal szacunkowaCenaGruntu;
    private BigDecimal szacunkowaCenaLokalu;
    private BigDecimal ulgaProcentowa;
    private BigDecimal doZaplatyRazem;
    private BigDecimal doZaplatyGrunt;
    private BigDecimal doZaplatyLokal;

    private String sprzedazOpis;

    /**
     * Separate pair for the values before a change; setUdzialLicznik and setUdzialMianownik do not
     * copy the old values into it, so whoever changes the current pair must fill this one.
     */
    private Integer udzialLicznikPrzedZmiana;
    private Integer udzialMianownikPrzedZmiana;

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

    public SlownikMko getCharakterWladania() {
        return charakterWladania;
    }

    public void setCharakterWladania(SlownikMko charakterWladania) {
        this.charakterWladania = charakterWladania;
    }

    public SlownikMko getGrupaRejestrowa() {
        return grupaRejestrowa;
    }

    public void setGrupaRejestrowa(SlownikMko grupaRejestrowa) {
        this.grupaRejestrowa = grupaRejestrowa;
    }

    public String getKsiegaWieczystaLokalowa() {
        return ksiegaWieczystaLokalowa;
    }

    public void setKsiegaWieczystaLokalowa(String ksiegaWieczystaLokalowa) {
        this.ksiegaWieczystaLokalowa = ksiegaWieczystaLokalowa;
    }

    public SlownikMko getStatusPodmiotuGrupowego() {
        return statusPodmiotuGrupowego;
    }

    public void setStatusPodmiotuGrupowego(SlownikMko statusPodmiotuGrupowego) {
        this.statusPodmiotuGrupowego = statusPodmiotuGrupowego;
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

    /**
     * Returns the live list, not a copy, so additions and removals made by the caller change this
     * object's state directly.
     */
    public List<OsobaUdzialMko> getUdzialowcy() {
        return udzialowcy;
    }

    public String getNrKsiegiWieczystej() {
        return nrKsiegiWieczystej;
    }

    public void setNrKsiegiWieczystej(String nrKsiegiWieczystej) {
        this.nrKsiegiWieczystej = nrKsiegiWieczystej;
    }

    public String getNrAktuNotarialnego() {
        return nrAktuNotarialnego;
    }

    public void setNrAktuNotarialnego(String nrAktuNotarialnego) {
        this.nrAktuNotarialnego = nrAktuNotarialnego;
    }

    public Date getDataAktuNotarialnego() {
        return dataAktuNotarialnego;
    }

    public void setDataAktuNotarialnego(Date dataAktuNotarialnego) {
        this.dataAktuNotarialnego = dataAktuNotarialnego;
    }

    public BigDecimal getSzacunkowaCenaRazem() {
        return szacunkowaCenaRazem;
    }

    public void setSzacunkowaCenaRazem(BigDecimal szacunkowaCenaRazem) {
        this.szacunkowaCenaRazem = szacunkowaCenaRazem;
    }

    public BigDecimal getSzacunkowaCenaGruntu() {
        return szacunkowaCenaGruntu;
    }

    public void setSzacunkowaCenaGruntu(BigDecimal szacunkowaCenaGruntu) {
        this.szacunkowaCenaGruntu = szacunkowaCenaGruntu;
    }

    public BigDecimal getSzacunkowaCenaLokalu() {
        return szacunkowaCenaLokalu;
    }

    public void setSzacunkowaCenaLokalu(BigDecimal szacunkowaCenaLokalu) {
        this.szacunkowaCenaLokalu = szacunkowaCenaLokalu;
    }

    public BigDecimal getUlgaProcentowa() {
        return ulgaProcentowa;
    }

    public void setUlgaProcentowa(BigDecimal ulgaProcentowa) {
        this.ulgaProcentowa = ulgaProcentowa;
    }

    public BigDecimal getDoZaplatyRazem() {
        return doZaplatyRazem;
    }

    public void setDoZaplatyRazem(BigDecimal doZaplatyRazem) {
        this.doZaplatyRazem = doZaplatyRazem;
    }

    public BigDecimal getDoZaplatyGrunt() {
        return doZaplatyGrunt;
    }

    public void setDoZaplatyGrunt(BigDecimal doZaplatyGrunt) {
        this.doZaplatyGrunt = doZaplatyGrunt;
    }

    public BigDecimal getDoZaplatyLokal() {
        return doZaplatyLokal;
    }

    public void setDoZaplatyLokal(BigDecimal doZaplatyLokal) {
        this.doZaplatyLokal = doZaplatyLokal;
    }

    public String getSprzedazOpis() {
        return sprzedazOpis;
    }

    public void setSprzedazOpis(String sprzedazOpis) {
        this.sprzedazOpis = sprzedazOpis;
    }

    public Integer getUdzialLicznikPrzedZmiana() {
        return udzialLicznikPrzedZmiana;
    }

    public void setUdzialLicznikPrzedZmiana(Integer udzialLicznikPrzedZmiana) {
        this.udzialLicznikPrzedZmiana = udzialLicznikPrzedZmiana;
    }

    public Integer getUdzialMianownikPrzedZmiana() {
        return udzialMianownikPrzedZmiana;
    }

    public void setUdzialMianownikPrzedZmiana(Integer udzialMianownikPrzedZmiana) {
        this.udzialMianownikPrzedZmiana = udzialMianownikPrzedZmiana;
    }

}
