/*
 * View model for one VAT check result, built from a persisted StatusPersistable through StatusVM.
 * Besides the checked NIP, REGON and account, it carries the VAT status, the assigned-account
 * value, the request identifier, any error code and message, the kind of check and a result
 * description from a flat file. getListID reuses the inherited getId as its list identifier.
 */
package com.talrovex.common.share.vat;

import com.talrovex.common.gmina.model.vat.StatusVatOption;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.viewModel.StatusVM;

import java.io.Serializable;
import java.util.Date;

public class VatDokumentVM extends StatusVM implements Serializable, Ideable {

	/** Rodzaj sprawdzenia NIP w Vat-owcach. */
	public static enum RodzajSprawdzeniaVat {
		SEARCH("Status"), //
		CHECK("Rachunek"), //
		CHECK_PP("Rachunek (plik)");

		/**
		 * Display label returned by toString, so CHECK_PP, for example, prints as "Rachunek
		 * (plik)" rather than as its constant name.
		 */
		public final String wizualizacja;

		private RodzajSprawdzeniaVat(String nazwa) {
			this.wizualizacja = nazwa;
		}

		@Override
		public String toString() {
			return wizualizacja;
		}
	}

	/**
	 * Kept fixed so that serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -6016711250250918923L;

	private Date dataSprawdzenia;
	private String nip;
	private String regon;
	private String bankAccount;
	private StatusVatOption statusVat;
	private String accountAssigned;
	private String requestID;
	private String errorCode;
	private String errorMessage;
	/**
	 * Which of the three RodzajSprawdzeniaVat kinds produced this result; null until set.
	 */
	private RodzajSprawdzeniaVat rodzajSprawdzenia;
	private String plikPlaskiOpisWyniku;

	public VatDokumentVM(StatusPersistable model) {
		super(model);
	}

	public Date getDataSprawdzenia() {
		return dataSprawdzenia;
	}

	public void setDataSprawdzenia(Date dataSprawdzenia) {
		this.dataSprawdzenia = dataSprawdzenia;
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

	public StatusVatOption getStatusVat() {
		return statusVat;
	}

	public void setStatusVat(StatusVatOption statusVat) {
		this.statusVat = statusVat;
	}

	public String getAccountAssigned() {
		return accountAssigned;
	}

	public void setAccountAssigned(String accountAssigned) {
		this.accountAssigned = accountAssigned;
	}

	@Override
	public Long getListID() {
		// Returns the id inherited from StatusVM; no separate list key is stored.
		return getId();
	}

	public String getRequestID() {
		return requestID;
	}

	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/** Rodzaj sprawdzenia NIP w Vat-owcach. */
	public RodzajSprawdzeniaVat getRodzajSprawdzenia() {
		return rodzajSprawdzenia;
	}

	/** Ustaw rodzaj sprawdzenia NIP w Vat-owcach. */
	public void setRodzajSprawdzenia(RodzajSprawdzeniaVat rodzajSprawdzenia) {
		this.rodzajSprawdzenia = rodzajSprawdzenia;
	}

	/**
	 * Opis wyniku sprawdzenia z pliku płaskiego.
	 */
	public String getPlikPlaskiOpisWyniku() {
		return plikPlaskiOpisWyniku;
	}

	public void setPlikPlaskiOpisWyniku(String plikPlaskiOpisWyniku) {
		this.plikPlaskiOpisWyniku = plikPlaskiOpisWyniku;
	}
}
