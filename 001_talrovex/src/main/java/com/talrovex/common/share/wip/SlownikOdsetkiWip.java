/*
 * Bean with four nullable fields (nrAkt, a date, a BigDecimal stawka and kon_pl), each with a
 * getter and setter. It declares no constructor, equals or hashCode, so instances compare by
 * identity.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;
import java.util.Date;

public class SlownikOdsetkiWip {

    private Long nrAkt;
    private Date data;
    private BigDecimal stawka;
    private String kon_pl;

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

    public BigDecimal getStawka() {
	return stawka;
    }

    public void setStawka(BigDecimal stawka) {
	this.stawka = stawka;
    }

    public String getKon_pl() {
	return kon_pl;
    }

    public void setKon_pl(String kon_pl) {
	this.kon_pl = kon_pl;
    }
}
