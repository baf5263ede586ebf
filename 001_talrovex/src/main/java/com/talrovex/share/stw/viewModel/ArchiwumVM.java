/*
 * Per-year holder of six BigDecimal figures, kept as _bo and _bz pairs for k_um, k_wp and ilosc.
 * The year is fixed at construction and also serves as the list identifier.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.share.Ideable;

import java.io.Serializable;
import java.math.BigDecimal;

public class ArchiwumVM implements Ideable, Serializable {
	private static final long serialVersionUID = -462219098185473499L;
	
	/**
	 * Final and set only by the constructor, so an instance keeps its year for its whole life.
	 */
	private final Integer rok;
	private BigDecimal k_um_bo, k_um_bz, k_wp_bo, k_wp_bz, ilosc_bo, ilosc_bz;
	
	public ArchiwumVM(Integer rok) {
		this.rok = rok;
	}

	public Integer getRok() {
		return rok;
	}

	public BigDecimal getK_um_bo() {
		return k_um_bo;
	}

	public void setK_um_bo(BigDecimal k_um_bo) {
		this.k_um_bo = k_um_bo;
	}

	public BigDecimal getK_um_bz() {
		return k_um_bz;
	}

	public void setK_um_bz(BigDecimal k_um_bz) {
		this.k_um_bz = k_um_bz;
	}

	public BigDecimal getK_wp_bo() {
		return k_wp_bo;
	}

	public void setK_wp_bo(BigDecimal k_wp_bo) {
		this.k_wp_bo = k_wp_bo;
	}

	public BigDecimal getK_wp_bz() {
		return k_wp_bz;
	}

	public void setK_wp_bz(BigDecimal k_wp_bz) {
		this.k_wp_bz = k_wp_bz;
	}

	public BigDecimal getIlosc_bo() {
		return ilosc_bo;
	}

	public void setIlosc_bo(BigDecimal ilosc_bo) {
		this.ilosc_bo = ilosc_bo;
	}

	public BigDecimal getIlosc_bz() {
		return ilosc_bz;
	}

	public void setIlosc_bz(BigDecimal ilosc_bz) {
		this.ilosc_bz = ilosc_bz;
	}

	/**
	 * Unboxes rok, so an instance built with a null year throws here.
	 */
	@Override
	public Long getListID() {
		return rok.longValue();
	}
}
