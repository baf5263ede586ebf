/*
 * Bean pairing an id with a WpSOPL object in konPl, whereas WpSODS.konPl is a String.
 */
package com.talrovex.common.share.wip;

public class WpDPLA {
    private Long nrAkt;

    private WpSOPL konPl;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public WpSOPL getKonPl() {
        return konPl;
    }

    public void setKonPl(WpSOPL konPl) {
        this.konPl = konPl;
    }
}
