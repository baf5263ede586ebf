/*
 * Bean for one record that ties a registration date and stRach to three WpKOPE links: kope, strn
 * and oldPrzypis.
 */
package com.talrovex.common.share.wip;

import java.util.Date;

public class WpRRACH {
    private Long nrAkt;

    private Date dataRej;

    private Integer stRach;

    private WpKOPE kope;

    /**
     * Same type as kope, so a caller must keep the two roles apart; nothing here checks which
     * operation goes where.
     */
    private WpKOPE strn;

    private WpKOPE oldPrzypis;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Date getDataRej() {
        return dataRej;
    }

    public void setDataRej(Date dataRej) {
        this.dataRej = dataRej;
    }

    public Integer getStRach() {
        return stRach;
    }

    public void setStRach(Integer stRach) {
        this.stRach = stRach;
    }

    public WpKOPE getKope() {
        return kope;
    }

    public void setKope(WpKOPE kope) {
        this.kope = kope;
    }

    public WpKOPE getStrn() {
        return strn;
    }

    public void setStrn(WpKOPE strn) {
        this.strn = strn;
    }

    public WpKOPE getOldPrzypis() {
        return oldPrzypis;
    }

    public void setOldPrzypis(WpKOPE oldPrzypis) {
        this.oldPrzypis = oldPrzypis;
    }
}
