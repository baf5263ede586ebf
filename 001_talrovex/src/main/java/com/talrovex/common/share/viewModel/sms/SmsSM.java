/*
 * Serializable set of criteria over the columns that PrzekazanySmsLVM exposes: a recipient id,
 * three Od/Do date pairs for the entry, transfer and handling dates, and text values for phone,
 * content and both status forms. The class has only getters and setters. It applies no filtering
 * and checks nothing, so it accepts null fields and a pair whose Od date is later than its Do
 * date.
 */
package com.talrovex.common.share.viewModel.sms;

import java.io.Serializable;
import java.util.Date;

public class SmsSM implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds while the fields
     * stay compatible. Changing it makes previously serialized objects fail to deserialize.
     */
    private static final long serialVersionUID = -8717016810075778608L;

    private Long idAdresata;
    /**
     * Each date range is two independent, nullable bounds; nothing here requires both bounds to be
     * set or to be in order.
     */
    private Date dataWprowadzeniaOd;
    private Date dataWprowadzeniaDo;
    private Date dataPrzekazaniaOd;
    private Date dataPrzekazaniaDo;
    private Date dataObslugiOd;
    private Date dataObslugiDo;
    private String telefon;
    private String tresc;
    private String status;
    private String statusOpisowo;

    public Long getIdAdresata() {
        return idAdresata;
    }

    public void setIdAdresata(Long idAdresata) {
        this.idAdresata = idAdresata;
    }

    public Date getDataWprowadzeniaOd() {
        return dataWprowadzeniaOd;
    }

    public void setDataWprowadzeniaOd(Date dataWprowadzeniaOd) {
        this.dataWprowadzeniaOd = dataWprowadzeniaOd;
    }

    public Date getDataWprowadzeniaDo() {
        return dataWprowadzeniaDo;
    }

    public void setDataWprowadzeniaDo(Date dataWprowadzeniaDo) {
        this.dataWprowadzeniaDo = dataWprowadzeniaDo;
    }

    public Date getDataPrzekazaniaOd() {
        return dataPrzekazaniaOd;
    }

    public void setDataPrzekazaniaOd(Date dataPrzekazaniaOd) {
        this.dataPrzekazaniaOd = dataPrzekazaniaOd;
    }

    public Date getDataPrzekazaniaDo() {
        return dataPrzekazaniaDo;
    }

    public void setDataPrzekazaniaDo(Date dataPrzekazaniaDo) {
        this.dataPrzekazaniaDo = dataPrzekazaniaDo;
    }

    public Date getDataObslugiOd() {
        return dataObslugiOd;
    }

    public void setDataObslugiOd(Date dataObslugiOd) {
        this.dataObslugiOd = dataObslugiOd;
    }

    public Date getDataObslugiDo() {
        return dataObslugiDo;
    }

    public void setDataObslugiDo(Date dataObslugiDo) {
        this.dataObslugiDo = dataObslugiDo;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

    public String getTresc() {
        return tresc;
    }

    public void setTresc(String tresc) {
        this.tresc = tresc;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusOpisowo() {
        return statusOpisowo;
    }

    public void setStatusOpisowo(String statusOpisowo) {
        this.statusOpisowo = statusOpisowo;
    }

}
