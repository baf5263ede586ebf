/*
 * Bean for one instalment, holding its id, two dates and the WpKDEC decision it belongs to.
 */
package com.talrovex.common.share.wip;

import java.util.Date;

public class WpKRAT {
    private Long nrAkt;

    private Date dataPl;

    /**
     * Plain reference; WpKOPE.krat points here, but nothing sets it from this side.
     */
    private WpKDEC kdec;

    private Date dataZal;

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

    public WpKDEC getKdec() {
        return kdec;
    }

    public void setKdec(WpKDEC kdec) {
        this.kdec = kdec;
    }

    public Date getDataZal() {
        return dataZal;
    }

    public void setDataZal(Date dataZal) {
        this.dataZal = dataZal;
    }
}
