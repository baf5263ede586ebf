/*
 * Holds four values plus a list id and builds from them a single text key in getIdEgrun. Unlike
 * the other Ideable classes here, getListID returns its own listID field, set through setListID,
 * rather than an id field.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.StrUtil;

import java.math.BigDecimal;

public class SpecyfikacjaGruntowEgrunVM implements Ideable {
    private Long listID;
    private String oznaczenie;
    private String dodatkoweOzn;
    private String klasa;
    private BigDecimal powierzchnia;


    /**
     * {@inheritDoc}
     */
    @Override
    public Long getListID() {
        return listID;
    }

    public void setListID(Long listID) {
        this.listID = listID;
    }

    public String getOznaczenie() {
        return oznaczenie;
    }
    public void setOznaczenie(String oznaczenie) {
        this.oznaczenie = oznaczenie;
    }
    public String getDodatkoweOzn() {
        return dodatkoweOzn;
    }
    public void setDodatkoweOzn(String dodatkoweOzn) {
        this.dodatkoweOzn = dodatkoweOzn;
    }
    public String getKlasa() {
        return klasa;
    }
    public void setKlasa(String klasa) {
        this.klasa = klasa;
    }
    public BigDecimal getPowierzchnia() {
        return powierzchnia;
    }
    public void setPowierzchnia(BigDecimal powierzchnia) {
        this.powierzchnia = powierzchnia;
    }

    /**
     * Starts from oznaczenie, appends dodatkoweOzn and klasa each after a hyphen only when
     * StrUtil.isNotEmpty accepts it, and always ends with a semicolon; for example oznaczenie R,
     * dodatkoweOzn a and klasa IV give R-a-IV;, while R with only klasa IV set gives R-IV;.
     */
    public String getIdEgrun() {
        String ret = this.oznaczenie;

        if (StrUtil.isNotEmpty(this.dodatkoweOzn)) {
            ret = ret + "-" + this.dodatkoweOzn;
        }

        if (StrUtil.isNotEmpty(this.klasa)) {
            ret = ret + "-" + this.klasa;
        }

        ret = ret + ";";

        return ret;
    }
}
