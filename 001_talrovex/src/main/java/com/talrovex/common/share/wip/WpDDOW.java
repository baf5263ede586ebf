/*
 * Bean linking an id to a WpSDOW type; findNadplaty null-checks typ before calling isWplInk.
 */
package com.talrovex.common.share.wip;

public class WpDDOW {
    private Long nrAkt;

    private WpSDOW typ;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public WpSDOW getTyp() {
        return typ;
    }

    public void setTyp(WpSDOW typ) {
        this.typ = typ;
    }
}
