/*
 * Mutable bean for one operation, holding its amount, dates, status and links to a WpDDOW, WpDPLA,
 * WpSOPE, WpKRAT and another WpKOPE in przypis. WipBaseSaldaHelper.findNadplaty reads ddow and its
 * typ, null-checking both before use. Fields get only Java's defaults, and links are plain
 * references, so przypis can point back to an operation that points here.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;
import java.util.Date;

public class WpKOPE {

    private Long nrAkt;

    private WpDDOW ddow;

    private Date dataPl;

    /**
     * An Integer, so it can be null; unboxing an unset value throws NullPointerException.
     */
    private Integer znak;

    private WpDPLA dpla;

    private Date dataZal;

    private BigDecimal kwota;

    /**
     * Holds the zero char until set, which is none of the KOPE_STATUS_ codes.
     */
    private char status;

    private Date dataRej;

    private boolean ksiegow;

    /**
     * Same Integer type as WpRRACH.stRach; nothing here copies one into the other.
     */
    private Integer stRach;

    /**
     * A primitive, so it starts at 0, never null.
     */
    private int przerachowaniaCount;

    private WpKOPE przypis;

    private WpSOPE konOp;

    private Date dataOdr;

    /**
     * The WpKRAT's own kdec can in turn link back to a WpKOPE.
     */
    private WpKRAT krat;

    public Long getNrAkt() {
        return nrAkt;
    }

    public void setNrAkt(Long nrAkt) {
        this.nrAkt = nrAkt;
    }

    public WpDDOW getDdow() {
        return ddow;
    }

    public void setDdow(WpDDOW ddow) {
        this.ddow = ddow;
    }

    public Date getDataPl() {
        return dataPl;
    }

    public void setDataPl(Date dataPl) {
        this.dataPl = dataPl;
    }

    public Integer getZnak() {
        return znak;
    }

    public void setZnak(Integer znak) {
        this.znak = znak;
    }

    public WpDPLA getDpla() {
        return dpla;
    }

    public void setDpla(WpDPLA dpla) {
        this.dpla = dpla;
    }

    public Date getDataZal() {
        return dataZal;
    }

    public void setDataZal(Date dataZal) {
        this.dataZal = dataZal;
    }

    public BigDecimal getKwota() {
        return kwota;
    }

    public void setKwota(BigDecimal kwota) {
        this.kwota = kwota;
    }

    public char getStatus() {
        return status;
    }

    public void setStatus(char status) {
        this.status = status;
    }

    public Date getDataRej() {
        return dataRej;
    }

    public void setDataRej(Date dataRej) {
        this.dataRej = dataRej;
    }

    public boolean isKsiegow() {
        return ksiegow;
    }

    public void setKsiegow(boolean ksiegow) {
        this.ksiegow = ksiegow;
    }

    public Integer getStRach() {
        return stRach;
    }

    public void setStRach(Integer stRach) {
        this.stRach = stRach;
    }

    public int getPrzerachowaniaCount() {
        return przerachowaniaCount;
    }

    public void setPrzerachowaniaCount(int przerachowaniaCount) {
        this.przerachowaniaCount = przerachowaniaCount;
    }

    public WpKOPE getPrzypis() {
        return przypis;
    }

    public void setPrzypis(WpKOPE przypis) {
        this.przypis = przypis;
    }

    public WpSOPE getKonOp() {
        return konOp;
    }

    public void setKonOp(WpSOPE konOp) {
        this.konOp = konOp;
    }

    public Date getDataOdr() {
        return dataOdr;
    }

    public void setDataOdr(Date dataOdr) {
        this.dataOdr = dataOdr;
    }

    public WpKRAT getKrat() {
        return krat;
    }

    public void setKrat(WpKRAT krat) {
        this.krat = krat;
    }
}
