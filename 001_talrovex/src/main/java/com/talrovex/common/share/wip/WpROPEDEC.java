/*
 * Bean joining one WpKDEC decision to one WpKOPE operation under its own id; neither side keeps a
 * back-pointer.
 */
package com.talrovex.common.share.wip;

public class WpROPEDEC {
    private Long nrAkt;

    private WpKDEC kdec;

    private WpKOPE kope;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public WpKDEC getKdec() {
        return kdec;
    }

    public void setKdec(WpKDEC kdec) {
        this.kdec = kdec;
    }

    public WpKOPE getKope() {
        return kope;
    }

    public void setKope(WpKOPE kope) {
        this.kope = kope;
    }
}
