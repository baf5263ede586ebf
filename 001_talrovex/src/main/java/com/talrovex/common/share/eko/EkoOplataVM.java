/*
 * A serializable value holder for one fee entry: a due date, a fee kind, an identifier, a period
 * given both as text and as two dates, a rate, amounts and a remark. Every member is a plain
 * getter or setter, so nothing here computes or checks one field against another.
 */
package com.talrovex.common.share.eko;

import com.talrovex.common.gmina.util.EkoSynchronizer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class EkoOplataVM implements Serializable {

	/**
	 * A fixed serialVersionUID keeps the stream identifier from being recomputed by the JVM when
	 * the class gains methods or is recompiled.
	 */
	private static final long serialVersionUID = -8423536180802678529L;
	private Date terminPlatnosci;
	private EkoSynchronizer.RodzajOplatyEko rodzajOplaty;
	private Long identyfikatorOplatyEko;
	/**
	 * The text period is stored apart from okresOd and okresDo, and no code keeps the three in
	 * agreement.
	 */
	private String okres;
	private Date okresOd;
	private Date okresDo;
	/**
	 * The VAT rate is kept as a String while the amounts are BigDecimal, so any parsing happens
	 * outside this class.
	 */
	private String stawkaVat;
	/**
	 * netto, vat, ilosc and stawka are stored exactly as given: vat is not derived from netto, and
	 * netto is not derived from ilosc times stawka.
	 */
	private BigDecimal netto;
	private BigDecimal vat;
	private BigDecimal ilosc;
	private BigDecimal stawka;
	private String uwagi;
	
	public Date getTerminPlatnosci() {
		return terminPlatnosci;
	}
	public void setTerminPlatnosci(Date terminPlatnosci) {
		this.terminPlatnosci = terminPlatnosci;
	}
	public EkoSynchronizer.RodzajOplatyEko getRodzajOplaty() {
		return rodzajOplaty;
	}
	public void setRodzajOplaty(EkoSynchronizer.RodzajOplatyEko rodzajOplaty) {
		this.rodzajOplaty = rodzajOplaty;
	}
	public Long getIdentyfikatorOplatyEko() {
		return identyfikatorOplatyEko;
	}
	public void setIdentyfikatorOplatyEko(Long identyfikatorOplatyEko) {
		this.identyfikatorOplatyEko = identyfikatorOplatyEko;
	}
	public String getOkres() {
		return okres;
	}
	public void setOkres(String okres) {
		this.okres = okres;
	}
	public Date getOkresOd() {
		return okresOd;
	}
	public void setOkresOd(Date okresOd) {
		this.okresOd = okresOd;
	}
	public Date getOkresDo() {
		return okresDo;
	}
	public void setOkresDo(Date okresDo) {
		this.okresDo = okresDo;
	}
	public String getStawkaVat() {
		return stawkaVat;
	}
	public void setStawkaVat(String stawkaVat) {
		this.stawkaVat = stawkaVat;
	}
	public BigDecimal getNetto() {
		return netto;
	}
	public void setNetto(BigDecimal netto) {
		this.netto = netto;
	}
	public BigDecimal getVat() {
		return vat;
	}
	public void setVat(BigDecimal vat) {
		this.vat = vat;
	}
	public BigDecimal getIlosc() {
		return ilosc;
	}
	public void setIlosc(BigDecimal ilosc) {
		this.ilosc = ilosc;
	}
	public BigDecimal getStawka() {
		return stawka;
	}
	public void setStawka(BigDecimal stawka) {
		this.stawka = stawka;
	}
	public String getUwagi() {
		return uwagi;
	}
	public void setUwagi(String uwagi) {
		this.uwagi = uwagi;
	}
}
