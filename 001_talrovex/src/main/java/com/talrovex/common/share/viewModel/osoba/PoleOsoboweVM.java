/*
 * Mutable holder for one named field's old and new text, a change flag and a kind taken from the
 * nested three-constant enum.
 */
package com.talrovex.common.share.viewModel.osoba;

public class PoleOsoboweVM {
	public static enum RodzajDO {
		DO_I,
		DO_U,
		DO_X;
	}

	private RodzajDO rodzajDO;
	private String nazwa;
	private String staraWartosc;
	private String nowaWartosc;
	private boolean zmiana;

	public String getStaraWartosc() {
		return this.staraWartosc;
	}

	public void setStaraWartosc(String staraWartosc) {
		this.staraWartosc = staraWartosc;
	}

	public String getNowaWartosc() {
		return this.nowaWartosc;
	}

	public void setNowaWartosc(String nowaWartosc) {
		this.nowaWartosc = nowaWartosc;
	}

	public boolean isZmiana() {
		return this.zmiana;
	}

	/**
	 * Stored as given: nothing here compares staraWartosc with nowaWartosc, so the caller keeps
	 * this flag consistent.
	 */
	public void setZmiana(boolean zmiana) {
		this.zmiana = zmiana;
	}

	public RodzajDO getRodzajDO() {
		return this.rodzajDO;
	}

	public void setRodzajDO(RodzajDO rodzajDO) {
		this.rodzajDO = rodzajDO;
	}

	public String getNazwa() {
		return this.nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
}
