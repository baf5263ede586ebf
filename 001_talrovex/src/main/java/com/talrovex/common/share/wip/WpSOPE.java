/*
 * Mutable bean describing an operation kind through flags, String codes, Integer signs and a side
 * code. Unlike the other Wp beans here it has no nrAkt id, and WpKOPE reaches it through konOp.
 */
package com.talrovex.common.share.wip;

public class WpSOPE {

    private boolean algOds;

    private String rodzaj;

    private String symbol;

    /**
     * An Integer, so it can be null, just like znak2.
     */
    private Integer znak;

    private Integer obroty;

    private Integer znak2;

    /**
     * Holds the zero char until set, which equals neither STRONA_OPERACJI_WN nor
     * STRONA_OPERACJI_MA.
     */
    private char strona;

    private boolean windyk;

    public boolean isAlgOds() {
        return algOds;
    }

    public void setAlgOds(boolean algOds) {
        this.algOds = algOds;
    }

    public String getRodzaj() {
        return rodzaj;
    }

    public void setRodzaj(String rodzaj) {
        this.rodzaj = rodzaj;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Integer getZnak() {
        return znak;
    }

    public void setZnak(Integer znak) {
        this.znak = znak;
    }

    public Integer getObroty() {
        return obroty;
    }

    public void setObroty(Integer obroty) {
        this.obroty = obroty;
    }

    public Integer getZnak2() {
        return znak2;
    }

    public void setZnak2(Integer znak2) {
        this.znak2 = znak2;
    }

    public char getStrona() {
        return strona;
    }

    public void setStrona(char strona) {
        this.strona = strona;
    }

    public boolean isWindyk() {
        return windyk;
    }

    public void setWindyk(boolean windyk) {
        this.windyk = windyk;
    }
}
