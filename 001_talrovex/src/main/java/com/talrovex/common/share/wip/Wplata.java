/*
 * Holds one record made of an int kind, a date, a BigDecimal amount and a Long number. Every field
 * except the date is final and is fixed by the constructor.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;
import java.util.Date;

public class Wplata {
    /**
     * This is the only non-final field. setData replaces the Date reference, and the stored Date
     * stays shared with the caller.
     */
    private Date data;
    private final int rodzaj;
    private final BigDecimal kwota;
    private final Long nrAkt;
    private final String opis;

    public Wplata(int rodzaj, Date data, BigDecimal kwota, Long nrAkt) {
        this.rodzaj = rodzaj;
        this.data = data;
        this.kwota = kwota;
        this.nrAkt = nrAkt;
        this.opis = "";
    }

    public Date getData() {
        return data;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public int getRodzaj() {
        return rodzaj;
    }

    public BigDecimal getKwota() {
        return kwota;
    }

    public Long getNrAkt() {
        return nrAkt;
    }

    public String getOpis() {
        return opis;
    }

}
