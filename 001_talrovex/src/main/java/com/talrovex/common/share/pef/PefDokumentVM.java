/*
 * Plain holder for one invoice read from XML: the document number, issue and due dates, the
 * supplier's NIP, name and address, and the VAT and net amounts. The class only holds values and
 * does no parsing or arithmetic. There is no gross field, so the gross amount has to be computed
 * as kwotaNetto plus kwotaVat; for example, 100.00 + 23.00 = 123.00.
 */
package com.talrovex.common.share.pef;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Dane dokumentu PEF (faktury) odczytane z pliku XML: numer, daty, dostawca i kwoty.
 */
public class PefDokumentVM
{
    private String numerDokumentu;
    private Date dataDokumentu;
    /**
     * Termin is kept separate from dataDokumentu, and nothing checks that it falls on or after the
     * document date.
     */
    private Date termin;
    private String nip;
    private String nazwa;
    private String ulica;
    private String miejscowosc;
    private String kodPocztowy;
    /**
     * BigDecimal keeps amounts exact with the scale they were set with; either amount is null
     * until it is set.
     */
    private BigDecimal kwotaVat;
    private BigDecimal kwotaNetto;

    public String getNumerDokumentu() { return numerDokumentu; }

    public void setNumerDokumentu(String numerDokumentu) { this.numerDokumentu = numerDokumentu; }

    public Date getDataDokumentu() { return dataDokumentu; }

    public void setDataDokumentu(Date dataDokumentu) { this.dataDokumentu = dataDokumentu; }

    public Date getTermin() { return termin; }

    public void setTermin(Date termin) { this.termin = termin; }

    public String getNip() { return nip; }

    public void setNip(String nip) { this.nip = nip; }

    public String getNazwa() { return nazwa; }

    public void setNazwa(String nazwa) { this.nazwa = nazwa; }

    public String getUlica() { return ulica; }

    public void setUlica(String ulica) { this.ulica = ulica; }

    public String getMiejscowosc() { return miejscowosc; }

    public void setMiejscowosc(String miejscowosc) { this.miejscowosc = miejscowosc; }

    public String getKodPocztowy() { return kodPocztowy; }

    public void setKodPocztowy(String kodPocztowy) { this.kodPocztowy = kodPocztowy; }

    public BigDecimal getKwotaVat() { return kwotaVat; }

    public void setKwotaVat(BigDecimal kwotaVat) { this.kwotaVat = kwotaVat; }

    public BigDecimal getKwotaNetto() { return kwotaNetto; }

    public void setKwotaNetto(BigDecimal kwotaNetto) { this.kwotaNetto = kwotaNetto; }
}
