/*
 * Holds one listing row with three BigDecimal totals, each starting at zero, plus the text fields
 * jm, przed and po; dodaj folds another row of the same class into this one by adding the three
 * totals and leaves the text fields as they were.
 */
package com.talrovex.share.stw.viewModel.wykaz;

import java.math.BigDecimal;

public class WykazZestPrzemVM extends WykazLVM {

	private BigDecimal k_wp = BigDecimal.ZERO;
	private BigDecimal ilosc = BigDecimal.ZERO;
	private BigDecimal k_um = BigDecimal.ZERO;
	private String jm, przed, po;

	@Override
	public void dodaj(WykazLVM w) {
		// The cast throws ClassCastException when w is another WykazLVM subclass, and a total set
		// to null on either side makes add throw NullPointerException.
		WykazZestPrzemVM m = (WykazZestPrzemVM) w;
		setK_wp(getK_wp().add(m.getK_wp()));
		setIlosc(getIlosc().add(m.getIlosc()));
		setK_um(getK_um().add(m.getK_um()));
	}

	public BigDecimal getK_wp() {
		return k_wp;
	}

	public void setK_wp(BigDecimal k_wp) {
		this.k_wp = k_wp;
	}

	public BigDecimal getIlosc() {
		return ilosc;
	}

	public void setIlosc(BigDecimal ilosc) {
		this.ilosc = ilosc;
	}

	public BigDecimal getK_um() {
		return k_um;
	}

	public void setK_um(BigDecimal k_um) {
		this.k_um = k_um;
	}

	public String getJm() {
		return jm;
	}

	public void setJm(String jm) {
		this.jm = jm;
	}

	public String getPrzed() {
		return przed;
	}

	public void setPrzed(String przed) {
		this.przed = przed;
	}

	public String getPo() {
		return po;
	}

	public void setPo(String po) {
		this.po = po;
	}
}
