/*
 * Mutable SMS message holding payment data (account, amount, amount due, due date), the
 * recipient's phone number and id, the rendered text and a rejection reason. render hands the
 * whole object to an SMSFormatter and keeps the result in wyrenderowanaTresc. toString prints that
 * text after the phone number. Until render or setWyrenderowanaTresc is called, the text is null.
 */
package com.talrovex.common.share.viewModel.sms;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.sms.SMSFormatter;

import java.math.BigDecimal;
import java.util.Date;

public class SMS implements Ideable{

	private Long id;

	private Long listId;

	private String konto;

	private BigDecimal kwota;

	private BigDecimal naleznosc;

	private Date terminPlatnosci;

	private String numerKomorki;

	private Long idAdresata;

	private String wyrenderowanaTresc;

	private String powodOdrzucenia;

	/**
	 * The formatter receives this object, so the payment fields should be set before rendering. If
	 * format throws ServiceException, the assignment is skipped and the previously stored text
	 * stays unchanged.
	 */
	public String render(SMSFormatter smsFormatter) throws ServiceException {
		this.wyrenderowanaTresc = smsFormatter.format(this);
		return this.wyrenderowanaTresc;
	}

	@Override
	public String toString(){
		// Example: number "123" with rendered text "X" gives "123: X"; before rendering, string
		// concatenation gives "123: null".
		return this.getNumerKomorki() + ": " + this.getWyrenderowanaTresc();
	}

	/**
	 * Returns the same listId as getListId; the two getters differ only in the case of "ID".
	 */
	@Override
	public Long getListID() {
		return this.listId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getListId() {
		return listId;
	}

	public void setListId(Long listId) {
		this.listId = listId;
	}

	public String getKonto() {
		return konto;
	}

	public void setKonto(String konto) {
		this.konto = konto;
	}

	public BigDecimal getKwota() {
		return kwota;
	}

	public void setKwota(BigDecimal kwota) {
		this.kwota = kwota;
	}

	public BigDecimal getNaleznosc() {
		return naleznosc;
	}

	public void setNaleznosc(BigDecimal naleznosc) {
		this.naleznosc = naleznosc;
	}

	public Date getTerminPlatnosci() {
		return terminPlatnosci;
	}

	public void setTerminPlatnosci(Date terminPlatnosci) {
		this.terminPlatnosci = terminPlatnosci;
	}

	public String getNumerKomorki() {
		return numerKomorki;
	}

	public void setNumerKomorki(String numerKomorki) {
		this.numerKomorki = numerKomorki;
	}

	public Long getIdAdresata() {
		return idAdresata;
	}

	public void setIdAdresata(Long idAdresata) {
		this.idAdresata = idAdresata;
	}

	public String getWyrenderowanaTresc() {
		return wyrenderowanaTresc;
	}

	public void setWyrenderowanaTresc(String wyrenderowanaTresc) {
		this.wyrenderowanaTresc = wyrenderowanaTresc;
	}

	public String getPowodOdrzucenia() {
		return powodOdrzucenia;
	}

	public void setPowodOdrzucenia(String powodOdrzucenia) {
		this.powodOdrzucenia = powodOdrzucenia;
	}

}
