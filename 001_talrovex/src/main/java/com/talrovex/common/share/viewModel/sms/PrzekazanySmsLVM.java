/*
 * List row built from an IPrzekazanySMS entity. The constructor copies the phone, text, both
 * status texts, the three dates and the recipient id, and takes its list position from a separate
 * argument. The id field is not filled by the constructor, so it stays null until setId is called.
 * Every field can be overwritten afterwards through its setter.
 */
package com.talrovex.common.share.viewModel.sms;

import com.talrovex.common.gmina.model.sms.IPrzekazanySMS;
import com.talrovex.common.share.Ideable;

import java.util.Date;

public class PrzekazanySmsLVM implements Ideable {

    /**
     * Row key supplied by the caller; the constructor takes a primitive long and boxes it, so it
     * is null only after setListID(null).
     */
    private Long listID;

    private Long id;

    private String telefon;

    private String tresc;

    private String status;

    private String statusOpisowo;

    private Date dataWprowadzenia;

    private Date dataPrzekazania;

    private Date dataObslugi;

    private Long idAdresata;

    /**
     * The list position is passed in separately because it is not read from the entity. status
     * takes the entity's short status description and statusOpisowo its detailed one. A null
     * entity throws NullPointerException at the first getter call.
     */
    public PrzekazanySmsLVM(IPrzekazanySMS entity,long listID){
        this.listID=listID;
        this.telefon=entity.getTelefon();
        this.tresc=entity.getTresc();
        this.status=entity.getStatusOpis();
        this.statusOpisowo=entity.getStatusSzczegolowyOpis();
        this.dataWprowadzenia=entity.getWprowadzenieRekordu();
        this.dataPrzekazania=entity.getDataPrzekazania();
        this.dataObslugi=entity.getDataObslugi();
        this.idAdresata=entity.getIdAdresata();
    }

    /**
     * Returns the position given at construction, not the id field, which is null unless setId was
     * called.
     */
    @Override
    public Long getListID() {
        return listID;
    }

    public void setListID(Long listID) {
        this.listID = listID;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getStatusOpisowo() {
        return statusOpisowo;
    }

    public void setStatusOpisowo(String statusOpisowo) {
        this.statusOpisowo = statusOpisowo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getDataPrzekazania() {
        return dataPrzekazania;
    }

    public void setDataPrzekazania(Date dataPrzekazania) {
        this.dataPrzekazania = dataPrzekazania;
    }

    public Date getDataObslugi() {
        return dataObslugi;
    }

    public void setDataObslugi(Date dataObslugi) {
        this.dataObslugi = dataObslugi;
    }

    public Date getDataWprowadzenia() {
        return dataWprowadzenia;
    }

    public void setDataWprowadzenia(Date dataWprowadzenia) {
        this.dataWprowadzenia = dataWprowadzenia;
    }

    public Long getIdAdresata() {
        return idAdresata;
    }

    public void setIdAdresata(Long idAdresata) {
        this.idAdresata = idAdresata;
    }
}
