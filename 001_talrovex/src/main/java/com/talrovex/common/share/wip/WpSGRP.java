/*
 * Bean holding an id and two strings; its konPl is a String, like WpSODS.konPl but unlike WpDPLA's
 * WpSOPL.
 */
package com.talrovex.common.share.wip;

public class WpSGRP {
    private Long nrAkt;

    private String konPl;

    private String symbol;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public String getKonPl() {
        return konPl;
    }

    public void setKonPl(String konPl) {
        this.konPl = konPl;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
