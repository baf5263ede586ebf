/*
 * Mutable bean for one decision, holding its kind, several dates and links to a WpDPLA, a WpSOPL
 * and a WpKOPE. Each link is a plain reference with no back-pointer, and nothing keeps konPl
 * consistent with dpla's own konPl.
 */
package com.talrovex.common.share.wip;

import java.util.Date;

public class WpKDEC {
    private Long nrAkt;

    private Date dataPl;

    /**
     * Holds the zero char until set, which matches none of the WipDefine DECYZJA_ codes.
     */
    private char rodzaj;

    private Date dataDecy;

    private Date dataWgs;

    private WpDPLA dpla;

    private WpSOPL konPl;

    /**
     * One operation per decision; WpROPEDEC records hold the same pairing separately.
     */
    private WpKOPE kope;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Date getDataPl() {
        return dataPl;
    }

    public void setDataPl(Date dataPl) {
        this.dataPl = dataPl;
    }

    public char getRodzaj() {
        return rodzaj;
    }

    public void setRodzaj(char rodzaj) {
        this.rodzaj = rodzaj;
    }

    public Date getDataDecy() {
        return dataDecy;
    }

    public void setDataDecy(Date dateDecy) {
        this.dataDecy = dateDecy;
    }

    public Date getDataWgs() {
        return dataWgs;
    }

    public void setDataWgs(Date dataWgs) {
        this.dataWgs = dataWgs;
    }

    public WpDPLA getDpla() {
        return dpla;
    }

    public void setDpla(WpDPLA dpla) {
        this.dpla = dpla;
    }

    public WpSOPL getKonPl() {
        return konPl;
    }

    public void setKonPl(WpSOPL konPl) {
        this.konPl = konPl;
    }

    public WpKOPE getKope() {
        return kope;
    }

    public void setKope(WpKOPE kope) {
        this.kope = kope;
    }
}
