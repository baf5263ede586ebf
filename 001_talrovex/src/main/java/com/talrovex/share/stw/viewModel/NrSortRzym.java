/*
 * Wraps a number text together with the integer that CnvUtil.rzymskaToInt makes of it when the
 * text is non-null. compareTo maps each side to a string and compares the two strings with
 * CmpUtil.compareNumbers; a null argument maps to an empty string rather than throwing here.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;

import java.io.Serializable;

public class NrSortRzym implements Comparable<NrSortRzym>, Serializable {
    private static final long serialVersionUID = -2550426142737273127L;

    private static final String prefix = "\u017b\u017b\u017b";

    private Integer liczba;
    private String numer;

    public NrSortRzym(String numer) {
        this.numer = numer;
        if (numer != null)
            liczba = CnvUtil.rzymskaToInt(numer);
    }

    /**
     * Returns an empty string when the object, its liczba or its numer is null. A positive liczba
     * becomes its decimal digits, e.g. 4 gives "4"; otherwise the fixed prefix is put before the
     * raw numer.
     */
    private static String forCompare(NrSortRzym o) {
        if (o == null || o.getLiczba() == null || o.getNumer() == null) return "";
        return o.getLiczba() > 0 ? ""+o.getLiczba() : prefix+o.getNumer();
    }

    public int compareTo(NrSortRzym o) {
        String numer1 = forCompare(this);
        String numer2 = forCompare(o);
        return CmpUtil.compareNumbers(numer1, numer2);
    }

    public Integer getLiczba() {
        return liczba;
    }

    public void setLiczba(Integer liczba) {
        this.liczba = liczba;
    }

    public String getNumer() {
        return numer;
    }

    public void setNumer(String numer) {
        this.numer = numer;
    }
}
