package com.talrovex.common.share.wip;

import java.io.Serializable;

/**
 * WIP+ dictionary entry: record number, symbol and name; every field may be null until set.
 */
public class SlownikWip implements Serializable {

    /**
     * Changing this value makes entries serialized with the old value unreadable.
     */
    private static final long serialVersionUID = -2637815270912386754L;

    /**
     * A boxed Long, so an entry may have no record number.
     */
    private Long nrAkt;
    private String symbol;
    private String nazwa;

    public Long getNrAkt() {
	return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
	this.nrAkt = nrAkt;
    }

    public String getSymbol() {
	return symbol;
    }

    public void setSymbol(String symbol) {
	this.symbol = symbol;
    }

    public String getNazwa() {
	return nazwa;
    }

    public void setNazwa(String nazwa) {
	this.nazwa = nazwa;
    }
}
