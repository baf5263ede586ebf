/*
 * An immutable list row with an id, a status, a reference sign and send and delivery dates, all
 * fixed in the constructor. getListID returns the same id as getId for Ideable-based lists.
 */
package com.talrovex.common.share.viewModel.dokumenty;

import com.talrovex.common.share.Ideable;

import java.util.Date;

public class Dokument2LVM implements Ideable {

	private final Long id;
	private final int status;
	private final String znakSpr;
	private final Date dataWys;
	private final Date dataDor;

	public Dokument2LVM(Long id, int status, String znakSpr, Date dataWys, Date dataDor) {
		this.id = id;
		this.status = status;
		this.znakSpr = znakSpr;
		this.dataWys = dataWys;
		this.dataDor = dataDor;
	}

	public Long getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getZnakSpr() {
		return znakSpr;
	}

	public Date getDataWys() {
		return dataWys;
	}

	public Date getDataDor() {
		return dataDor;
	}

	/**
	 * getListID delegates to getId so both always agree.
	 */
	@Override
	public Long getListID() {
		return getId();
	}

}
