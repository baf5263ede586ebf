/*
 * Mutable value holding one repayment's date, amount and nrAkt. equals and hashCode use all three
 * fields, so equal instances count as one entry in hash-based collections.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class SplataOdsetek {

    private Date data;
    private BigDecimal kwota;
    private Long nrAkt;

    public SplataOdsetek(Date dataSplaty, BigDecimal kwota, Long nrAktSplaty) {
	super();
	this.data = dataSplaty;
	this.kwota = kwota;
	this.nrAkt = nrAktSplaty;
    }

    /**
     * Shares x's Date object instead of cloning it, so changing the date in place affects both
     * instances.
     */
    public SplataOdsetek(SplataOdsetek x) {
	super();
	this.data = x.data;
	this.kwota = x.kwota;
	this.nrAkt = x.nrAkt;
    }

    @Override
    public int hashCode() {
	return Objects.hash(data, kwota, nrAkt);
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj) {
	    return true;
	}
	if (!(obj instanceof SplataOdsetek)) {
	    return false;
	}
	SplataOdsetek other = (SplataOdsetek) obj;
	return Objects.equals(data, other.data) && Objects.equals(kwota, other.kwota)
		&& Objects.equals(nrAkt, other.nrAkt);
    }

    public Date getData() {
	return data;
    }

    public void setData(Date data) {
	this.data = data;
    }

    public BigDecimal getKwota() {
	return kwota;
    }

    public void setKwota(BigDecimal kwota) {
	this.kwota = kwota;
    }

    public Long getNrAkt() {
	return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
	this.nrAkt = nrAkt;
    }
}
