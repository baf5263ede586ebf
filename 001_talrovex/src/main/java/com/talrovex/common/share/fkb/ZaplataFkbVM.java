/*
 * Serializable pair of a latest date and a summed amount, filled through the two-argument
 * constructor or through the setters.
 */
package com.talrovex.common.share.fkb;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class ZaplataFkbVM implements Serializable {

	private static final long serialVersionUID = 6072906428844619274L;

	private Date maxData;
	private BigDecimal sumKwota;
	
	public ZaplataFkbVM() {
		super();
	}

	/**
	 * Both values are kept by reference; Date is mutable, so a caller changing its Date afterwards
	 * also changes maxData here.
	 */
	public ZaplataFkbVM(Date maxData, BigDecimal sumKwota) {
		super();
		this.maxData = maxData;
		this.sumKwota = sumKwota;
	}
	public Date getMaxData() {
		return maxData;
	}
	public void setMaxData(Date maxData) {
		this.maxData = maxData;
	}
	public BigDecimal getSumKwota() {
		return sumKwota;
	}
	public void setSumKwota(BigDecimal sumKwota) {
		this.sumKwota = sumKwota;
	}
	
}
