/*
 * Mutable holder for the criteria of a VAT payer check: a query date range, NIP, REGON, bank
 * account and the kind of check to run. The kind reuses the enum declared in VatDokumentVM. It
 * holds no logic, and every accessor reads or writes its field directly without validation.
 */
package com.talrovex.common.share.vat;

import java.util.Date;

public class VatDokumentSM {

	private Date dataZapytaniaOd;
	private Date dataZapytaniaDo;
	private String nip;
	private String regon;
	private String bankAccount;
	/**
	 * Null until set; the possible values are SEARCH, CHECK and CHECK_PP.
	 */
	private VatDokumentVM.RodzajSprawdzeniaVat rodzajSprawdzeniaVat;

	public Date getDataZapytaniaOd() {
		return dataZapytaniaOd;
	}

	public void setDataZapytaniaOd(Date dataZapytaniaOd) {
		this.dataZapytaniaOd = dataZapytaniaOd;
	}

	public Date getDataZapytaniaDo() {
		return dataZapytaniaDo;
	}

	public void setDataZapytaniaDo(Date dataZapytaniaDo) {
		this.dataZapytaniaDo = dataZapytaniaDo;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getRegon() {
		return regon;
	}

	public void setRegon(String regon) {
		this.regon = regon;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	/** Rodzaj sprawdzenia NIP w Vat-owcach. */
	public VatDokumentVM.RodzajSprawdzeniaVat getRodzajSprawdzeniaVat() {
		return rodzajSprawdzeniaVat;
	}

	/** Ustaw rodzaj sprawdzenia NIP w Vat-owcach. */
	public void setRodzajSprawdzeniaVat(VatDokumentVM.RodzajSprawdzeniaVat rodzajSprawdzeniaVat) {
		this.rodzajSprawdzeniaVat = rodzajSprawdzeniaVat;
	}
}
