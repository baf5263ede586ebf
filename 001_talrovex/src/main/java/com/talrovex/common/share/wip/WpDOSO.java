/*
 * Bean holding an id and the dataUpad date; its getter returns the stored Date object itself, not
 * a copy.
 */
package com.talrovex.common.share.wip;

import java.util.Date;

public class WpDOSO {

    private Long nrAkt;

    private Date dataUpad;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public Date getDataUpad() {
        return dataUpad;
    }

    public void setDataUpad(Date dataUpad) {
        this.dataUpad = dataUpad;
    }
}
