package com.talrovex.common.share.eko;

import java.io.Serializable;
import java.util.Date;

/**
 * Serializable search criteria for fees: the payer by PESEL, or by NIP when PESEL is empty, and the
 * period the fees must lie in.
 */
public class OplataEkoSM implements Serializable {

	/**
	 * The fixed id keeps serialized criteria readable across compatible field changes.
	 */
	private static final long serialVersionUID = 5036245917734022618L;

	private String pesel;
	private String nip;
	/**
	 * Both period dates are returned and stored as the same mutable Date instances, so changing
	 * one afterwards changes the criteria.
	 */
	private Date zaOkresOd;
	private Date zaOkresDo;

	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public Date getZaOkresOd() {
		return zaOkresOd;
	}

	public void setZaOkresOd(Date zaOkresOd) {
		this.zaOkresOd = zaOkresOd;
	}

	public Date getZaOkresDo() {
		return zaOkresDo;
	}

	public void setZaOkresDo(Date zaOkresDo) {
		this.zaOkresDo = zaOkresDo;
	}
}
