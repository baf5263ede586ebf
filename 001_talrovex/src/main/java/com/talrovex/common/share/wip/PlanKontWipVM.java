/*
 * Plain data holder with nineteen fields: five Longs, nine Strings, four Dates and one Character,
 * each exposed only through a getter and a setter. It declares no equals, hashCode or toString, so
 * instances compare by identity and print in Object's default form. Because every field is a
 * reference type, each one starts as null.
 */
package com.talrovex.common.share.wip;

import java.util.Date;

public class PlanKontWipVM {

    /**
     * Wrapper type, so it is null until set. Unboxing getNrAkt into a long without a null check
     * throws NullPointerException. The same applies to the other Long fields and to status.
     */
    private Long nrAkt;
    private Long nrAktDoso;
    private Long nrAktGrup;
    private Long nrAktKdnos;
    private String konPl;
    private String konRej;
    private String konNr;
    private String nazwa;
    /**
     * Dates are stored and returned as the same mutable object, not as copies, so a caller that
     * modifies a returned Date also changes this holder.
     */
    private Date dataPocz;
    private Date dataKon;
    /**
     * A String, unlike the Long nrAkt fields above, so it cannot be compared with them as a number
     * without parsing.
     */
    private String nrAktSnal;
    private String kontoW;
    private String uwagi;
    private Long scalDdow;
    private Date dataMod;
    private Date dataWpr;
    private String stempel;
    private Character status;
    private String typ;

    /**
     * Leaves every field null; values arrive only through the setters.
     */
    public PlanKontWipVM() {
	// bezarg
    }

    public Long getNrAkt() {
	return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
	this.nrAkt = nrAkt;
    }

    public Long getNrAktDoso() {
	return nrAktDoso;
    }

    public void setNrAktDoso(Long nrAktDoso) {
	this.nrAktDoso = nrAktDoso;
    }

    public Long getNrAktGrup() {
	return nrAktGrup;
    }

    public void setNrAktGrup(Long nrAktGrup) {
	this.nrAktGrup = nrAktGrup;
    }

    public Long getNrAktKdnos() {
	return nrAktKdnos;
    }

    public void setNrAktKdnos(Long nrAktKdnos) {
	this.nrAktKdnos = nrAktKdnos;
    }

    public String getKonPl() {
	return konPl;
    }

    public void setKonPl(String konPl) {
	this.konPl = konPl;
    }

    public String getKonRej() {
	return konRej;
    }

    public void setKonRej(String konRej) {
	this.konRej = konRej;
    }

    public String getKonNr() {
	return konNr;
    }

    public void setKonNr(String konNr) {
	this.konNr = konNr;
    }

    public String getNazwa() {
	return nazwa;
    }

    public void setNazwa(String nazwa) {
	this.nazwa = nazwa;
    }

    public Date getDataPocz() {
	return dataPocz;
    }

    public void setDataPocz(Date dataPocz) {
	this.dataPocz = dataPocz;
    }

    public Date getDataKon() {
	return dataKon;
    }

    public void setDataKon(Date dataKon) {
	this.dataKon = dataKon;
    }

    public String getNrAktSnal() {
	return nrAktSnal;
    }

    public void setNrAktSnal(String nrAktSnal) {
	this.nrAktSnal = nrAktSnal;
    }

    public String getKontoW() {
	return kontoW;
    }

    public void setKontoW(String kontoW) {
	this.kontoW = kontoW;
    }

    public String getUwagi() {
	return uwagi;
    }

    public void setUwagi(String uwagi) {
	this.uwagi = uwagi;
    }

    public Long getScalDdow() {
	return scalDdow;
    }

    public void setScalDdow(Long scalDdow) {
	this.scalDdow = scalDdow;
    }

    public Date getDataMod() {
	return dataMod;
    }

    public void setDataMod(Date dataMod) {
	this.dataMod = dataMod;
    }

    public Date getDataWpr() {
	return dataWpr;
    }

    public void setDataWpr(Date dataWpr) {
	this.dataWpr = dataWpr;
    }

    public String getStempel() {
	return stempel;
    }

    public void setStempel(String stempel) {
	this.stempel = stempel;
    }

    public Character getStatus() {
	return status;
    }

    public void setStatus(Character status) {
	this.status = status;
    }

    public String getTyp() {
	return typ;
    }

    public void setTyp(String typ) {
	this.typ = typ;
    }
}
