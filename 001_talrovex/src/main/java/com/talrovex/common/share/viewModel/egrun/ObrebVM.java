/*
 * Builds a sortable view-model of an obreb from either of two sources. With an IObreb model, the
 * status data goes to StatusVM; with an ObrebEgrun record, the id is copied directly and the
 * system status is fixed. Instances order by obreb number first and name second.
 */
package com.talrovex.common.share.viewModel.egrun;

import com.talrovex.common.gmina.model.IObreb;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.viewModel.StatusVM;

import java.math.BigDecimal;

public class ObrebVM extends StatusVM implements Ideable, IObrebVM, Comparable<ObrebVM> {

	private static final long serialVersionUID = 1L;
	private String gminaTeryt;
	private String nrObrebu;
	private String nazwaObrebu;
	private BigDecimal powierzchniaEwidencyjna;
	private String statusSystemu;

	public ObrebVM() {		
	}
	
	/**
	 * The argument must also be a StatusPersistable, or the cast throws ClassCastException. A null
	 * argument passes the cast, reaches the super constructor as null, and leaves every field of
	 * this class null.
	 */
	public ObrebVM(IObreb obreb) {
		super((StatusPersistable) obreb);
		if (obreb == null)
			return;
		this.gminaTeryt = obreb.getGminaTeryt();
		this.nrObrebu = obreb.getNrObrebu();
		this.nazwaObrebu = obreb.getNazwaObrebu();
		this.powierzchniaEwidencyjna = obreb.getPowierzchniaEwidencyjna();
		this.statusSystemu = obreb.getStatusSystemu();
	}
	
	public ObrebVM(ObrebEgrun obreb) {
		if (obreb == null)
			return;
				
		// Sets the inherited id here because this path runs the no-argument StatusVM constructor.
		// statusSystemu ignores the source record and always becomes the literal egrun.
		this.id = obreb.getId();
		this.gminaTeryt = obreb.getGminaTeryt();
		this.nrObrebu = obreb.getNrObrebu();
		this.nazwaObrebu = obreb.getNazwaObrebu();
		this.powierzchniaEwidencyjna = obreb.getPowierzchniaEwidencyjna();
		this.statusSystemu = "egrun";
	}
	
	@Override
	public String getNazwaObrebu() {
		return nazwaObrebu;
	}

	@Override
	public void setNazwaObrebu(String nazwaObrebu) {
		this.nazwaObrebu = nazwaObrebu;
	}

	@Override
	public BigDecimal getPowierzchniaEwidencyjna() {
		return powierzchniaEwidencyjna;
	}

	@Override
	public void setPowierzchniaEwidencyjna(BigDecimal powierzchniaEwidencyjna) {
		this.powierzchniaEwidencyjna = powierzchniaEwidencyjna;
	}

	@Override
	public String getGminaTeryt() {
		return gminaTeryt;
	}

	@Override
	public void setGminaTeryt(String gminaTeryt) {
		this.gminaTeryt = gminaTeryt;
	}

	@Override
	public String getNrObrebu() {
		return nrObrebu;
	}

	@Override
	public void setNrObrebu(String nrObrebu) {
		this.nrObrebu = nrObrebu;
	}

	@Override
	public String getStatusSystemu() {
		return statusSystemu;
	}

	@Override
	public void setStatusSystemu(String statusSystemu) {
		this.statusSystemu = statusSystemu;
	}

	@Override
	public Long getListID() {
		return id;
	}

	/**
	 * Compares nrObrebu with the numeric helper and falls back to a case-insensitive comparison of
	 * nazwaObrebu only on a tie. o must not be null, since its getters are called directly.
	 */
	@Override
	public int compareTo(ObrebVM o) {
		
		int res = 0;
		res = CmpUtil.compareNumbers(this.getNrObrebu(), o.getNrObrebu());
		if (res == 0)
			res = CmpUtil.compareCaseInsensitive(this.getNazwaObrebu(), o.getNazwaObrebu());
		
		return res;
	}

}
