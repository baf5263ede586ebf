/*
 * Bean for an operation type; findNadplaty reads wplInk under FILTR_SALDA_WPLATY_INK, and because
 * it defaults to false, an unset type is skipped.
 */
package com.talrovex.common.share.wip;

public class WpSDOW {
    private Long nrAkt;

    private String symbol;

    private boolean wplInk;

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

    public boolean isWplInk() {
        return wplInk;
    }

    public void setWplInk(boolean wplInk) {
        this.wplInk = wplInk;
    }
}
