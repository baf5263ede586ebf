/*
 * Final, mutable holder for one locality: its nrAkt key, its name, its postal code and the wGminie
 * flag.
 */
package com.talrovex.common.share.pogrun;

/**
 * Locality dictionary entry of POGRUN+ (PO_SMIE); wGminie marks localities inside the gmina.
 */
public final class MiejscowoscPogrun {

    private Long nrAkt;
    private String nazwa;
    private String kodPocztowy;
    /**
     * Primitive boolean, so a new entry counts as outside the gmina (false) until setWGminie(true)
     * is called. Its accessors are named isWGminie and setWGminie after the field.
     */
    private boolean wGminie;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(final Long nrAkt) {
        this.nrAkt = nrAkt;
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

    public boolean isWGminie() {
        return wGminie;
    }

    public void setWGminie(final boolean wGminie) {
        this.wGminie = wGminie;
    }
}
