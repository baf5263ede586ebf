/*
 * Holds one street entry: its own record number, the record number of the locality it belongs to,
 * its name and its postal code, all exposed through plain getters and setters with no checks.
 */
package com.talrovex.common.share.pogrun;

/**
 * Street dictionary entry of POGRUN+ (PO_SULI), linked to its locality by nrAktMiejscowosci.
 */
public final class UlicaPogrun {

    private Long nrAkt;
    /**
     * Refers to the nrAkt of a locality; nothing here checks that such a locality exists.
     */
    private Long nrAktMiejscowosci;
    private String nazwa;
    private String kodPocztowy;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(final Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Long getNrAktMiejscowosci() {
        return nrAktMiejscowosci;
    }

    public void setNrAktMiejscowosci(final Long nrAktMiejscowosci) {
        this.nrAktMiejscowosci = nrAktMiejscowosci;
    }

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(final String nazwa) {
        this.nazwa = nazwa;
    }

    public String getKodPocztowy() {
        return kodPocztowy;
    }

    public void setKodPocztowy(final String kodPocztowy) {
        this.kodPocztowy = kodPocztowy;
    }
}
