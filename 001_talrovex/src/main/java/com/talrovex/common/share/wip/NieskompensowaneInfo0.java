/*
 * Mutable holder keyed by a final konPl string, with six dates, five BigDecimal amounts, a char
 * and three flags, all read and written through plain getters and setters. Its two constructors
 * are protected, so only subclasses or code in the same package can create one: one sets defaults,
 * the other copies an existing instance. equals and hashCode cover all fifteen fields, so two
 * instances are equal only when every date, amount and flag matches.
 */
package com.talrovex.common.share.wip;

import com.talrovex.common.share.util.DTUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Objects;

public class NieskompensowaneInfo0 {
    /**
     * Set in the constructor and has no setter, so it is the only field that cannot change after
     * creation.
     */
    private final String konPl;
    private boolean koszty;
    private int isPrzypisOdsetkowy;
    private Date dataPl; // p.Plat
    private Date dataOdr;
    private Date dataZal;
    private Date dataOds; // Data odsetek
    private Date zaMiesiac; // Za miesiac
    /**
     * The five BigDecimal fields start as null, unlike the dates, so code that reads them must
     * handle null until a setter has run.
     */
    private BigDecimal kwota;
    private BigDecimal niesplacone; // Nie splacone
    /**
     * Starts as the char value 0, not a printable letter, so a comparison against any letter fails
     * until setRodzajZob is called.
     */
    private char rodzajZob;
    private Date rtData;
    private BigDecimal rtKwota;
    private BigDecimal rtOdsetki;
    private BigDecimal rtProlong;
    /**
     * Sets every date field to DTUtil.DATE_ZERO instead of null, so the date getters return
     * non-null unless a setter is given null; the amount fields stay null.
     */
    protected NieskompensowaneInfo0(String konPl) {
	super();
	this.konPl = konPl;
	this.koszty = false;
	this.isPrzypisOdsetkowy = 0;
	
	dataPl = DTUtil.DATE_ZERO;
	dataOdr = DTUtil.DATE_ZERO;
	dataZal = DTUtil.DATE_ZERO;
	dataOds = DTUtil.DATE_ZERO;
	zaMiesiac = DTUtil.DATE_ZERO;
	rtData = DTUtil.DATE_ZERO;
	
	rodzajZob = 0;
    }

    public boolean isKoszty() {
        return koszty;
    }
    public void setKoszty(boolean koszty) {
        this.koszty = koszty;
    }
    public int getIsPrzypisOdsetkowy() {
        return isPrzypisOdsetkowy;
    }
    public void setIsPrzypisOdsetkowy(int isPrzypisOdsetkowy) {
        this.isPrzypisOdsetkowy = isPrzypisOdsetkowy;
    }
    public Date getDataPl() {
        return dataPl;
    }
    public void setDataPl(Date dataPl) {
        this.dataPl = dataPl;
    }
    public Date getDataOdr() {
        return dataOdr;
    }
    public void setDataOdr(Date dataOdr) {
        this.dataOdr = dataOdr;
    }
    public Date getDataZal() {
        return dataZal;
    }
    public void setDataZal(Date dataZal) {
        this.dataZal = dataZal;
    }
    public Date getDataOds() {
        return dataOds;
    }
    public void setDataOds(Date dataOds) {
        this.dataOds = dataOds;
    }
    public Date getZaMiesiac() {
        return zaMiesiac;
    }
    public void setZaMiesiac(Date zaMiesiac) {
        this.zaMiesiac = zaMiesiac;
    }
    public BigDecimal getKwota() {
        return kwota;
    }
    public void setKwota(BigDecimal kwota) {
        this.kwota = kwota;
    }
    public BigDecimal getNiesplacone() {
        return niesplacone;
    }
    public void setNiesplacone(BigDecimal niesplacone) {
        this.niesplacone = niesplacone;
    }
    public char getRodzajZob() {
        return rodzajZob;
    }
    public void setRodzajZob(char rodzajZob) {
        this.rodzajZob = rodzajZob;
    }
    public Date getRtData() {
        return rtData;
    }
    public void setRtData(Date rtData) {
        this.rtData = rtData;
    }
    public BigDecimal getRtKwota() {
        return rtKwota;
    }
    public void setRtKwota(BigDecimal rtKwota) {
        this.rtKwota = rtKwota;
    }
    public BigDecimal getRtOdsetki() {
        return rtOdsetki;
    }
    public void setRtOdsetki(BigDecimal rtOdsetki) {
        this.rtOdsetki = rtOdsetki;
    }
    public BigDecimal getRtProlong() {
        return rtProlong;
    }
    public void setRtProlong(BigDecimal rtProlong) {
        this.rtProlong = rtProlong;
    }

    public String getKonPl() {
        return konPl;
    }

    /**
     * Copies references, not values. The Date objects are shared with d, so changing one in place
     * (for example with setTime) shows in both instances. BigDecimal and String are immutable, so
     * sharing them has no such effect.
     */
    protected NieskompensowaneInfo0(NieskompensowaneInfo0 d) {
        super();
        this.konPl = d.konPl;
	this.koszty = d.koszty;
	this.isPrzypisOdsetkowy = d.isPrzypisOdsetkowy;
	this.dataPl = d.dataPl;
	this.dataOdr = d.dataOdr;
	this.dataZal = d.dataZal;
	this.dataOds = d.dataOds;
	this.zaMiesiac = d.zaMiesiac;
	this.rtData = d.rtData;
	this.rodzajZob = d.rodzajZob;
	    
	this.kwota = d.kwota;
	this.niesplacone = d.niesplacone;
	this.rtKwota = d.rtKwota;
	this.rtOdsetki = d.rtOdsetki;
	this.rtProlong = d.rtProlong;
    }

    /**
     * Uses the same fifteen fields as equals. Every field except konPl can be changed, so changing
     * one while the object is in a HashSet, or is a HashMap key, leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
	return Objects.hash(dataOdr, dataOds, dataPl, dataZal, isPrzypisOdsetkowy, konPl, koszty, kwota, niesplacone,
		rodzajZob, rtData, rtKwota, rtOdsetki, rtProlong, zaMiesiac);
    }

    @Override
    public boolean equals(Object obj) {
	if (this == obj)
	    return true;
	// instanceof also accepts subclasses, so a subclass instance can equal a base instance when
	// all fifteen fields match. BigDecimal.equals also compares scale, so kwota values of 10.0 and
	// 10.00 make two otherwise identical objects unequal.
	if (!(obj instanceof NieskompensowaneInfo0))
	    return false;
	NieskompensowaneInfo0 other = (NieskompensowaneInfo0) obj;
	return Objects.equals(dataOdr, other.dataOdr) && Objects.equals(dataOds, other.dataOds)
		&& Objects.equals(dataPl, other.dataPl) && Objects.equals(dataZal, other.dataZal)
		&& isPrzypisOdsetkowy == other.isPrzypisOdsetkowy && Objects.equals(konPl, other.konPl)
		&& koszty == other.koszty && Objects.equals(kwota, other.kwota)
		&& Objects.equals(niesplacone, other.niesplacone) && rodzajZob == other.rodzajZob
		&& Objects.equals(rtData, other.rtData) && Objects.equals(rtKwota, other.rtKwota)
		&& Objects.equals(rtOdsetki, other.rtOdsetki) && Objects.equals(rtProlong, other.rtProlong)
		&& Objects.equals(zaMiesiac, other.zaMiesiac);
    }

    @Override
    public String toString() {
	StringBuilder builder = new StringBuilder();
	// Dates print through Date.toString, and unset amounts print as "null".
	builder.append("NieskompensowaneInfo0 [konPl=").append(konPl).append(", koszty=").append(koszty)
		.append(", isPrzypisOdsetkowy=").append(isPrzypisOdsetkowy).append(", dataPl=").append(dataPl)
		.append(", dataOdr=").append(dataOdr).append(", dataZal=").append(dataZal).append(", dataOds=")
		.append(dataOds).append(", zaMiesiac=").append(zaMiesiac).append(", kwota=").append(kwota)
		.append(", niesplacone=").append(niesplacone).append(", rodzajZob=").append(rodzajZob)
		.append(", rtData=").append(rtData).append(", rtKwota=").append(rtKwota).append(", rtOdsetki=")
		.append(rtOdsetki).append(", rtProlong=").append(rtProlong).append("]");
	return builder.toString();
    }


}
