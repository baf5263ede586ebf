/*
 * One row of a month-by-month plan. The year and month name are fixed at construction, and the
 * four amounts are filled in later through setters and stay null until then.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.util.DTUtil;

import java.math.BigDecimal;

public class PlanOdpisVM implements Ideable {
	private final Long listID;
	private final int rok;
	private final String miesiac;
	private BigDecimal umoMiesiac;
	private BigDecimal umoRok;
	private BigDecimal umoNarastajaco;
	private BigDecimal wartoscNetto;
	
	public PlanOdpisVM(int id, int rok, int miesiac) {
		super();
		// The int id is boxed once and becomes the key returned by getListID.
		this.listID = Long.valueOf(id);
		this.rok = rok;
		// The month number is cast to short and turned into its name by DTUtil.nazwaMiesiaca2, so
		// only the name is kept.
		this.miesiac = DTUtil.nazwaMiesiaca2((short)miesiac);
	}

	public int getRok() {
		return rok;
	}

	public String getMiesiac() {
		return miesiac;
	}

	public BigDecimal getUmoMiesiac() {
		return umoMiesiac;
	}

	public void setUmoMiesiac(BigDecimal umoMiesiac) {
		this.umoMiesiac = umoMiesiac;
	}

	public BigDecimal getUmoRok() {
		return umoRok;
	}

	public void setUmoRok(BigDecimal umoRok) {
		this.umoRok = umoRok;
	}

	public BigDecimal getUmoNarastajaco() {
		return umoNarastajaco;
	}

	public void setUmoNarastajaco(BigDecimal umoNarastajaco) {
		this.umoNarastajaco = umoNarastajaco;
	}
	
	public BigDecimal getWartoscNetto() {
		return wartoscNetto;
	}

	public void setWartoscNetto(BigDecimal wartoscNetto) {
		this.wartoscNetto = wartoscNetto;
	}

	@Override
	public Long getListID() {
		return listID;
	}
}
