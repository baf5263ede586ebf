/*
 * Bean read by WipBaseSODSHelper, which sorts by data then nrAkt, matches konPl against a fee
 * symbol and compares rodzOds as a char.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;
import java.util.Date;

public class WpSODS {
    private Long nrAkt;

    /**
     * Drives both the end-date cut-off and the sort order.
     */
    private Date data;

    /**
     * Empty means the record is tied to no fee and is picked only in the third pass.
     */
    private String konPl;

    private char rodzOds;

    private BigDecimal stawka;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public String getKonPl() {
        return konPl;
    }

    public void setKonPl(String konPl) {
        this.konPl = konPl;
    }

    public char getRodzOds() {
        return rodzOds;
    }

    public void setRodzOds(char rodzOds) {
        this.rodzOds = rodzOds;
    }

    public BigDecimal getStawka() {
        return stawka;
    }

    public void setStawka(BigDecimal stawka) {
        this.stawka = stawka;
    }
}
