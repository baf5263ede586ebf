/*
 * Splits a list of SMS objects into accepted and rejected lists at construction time. Each SMS is
 * rendered with the given formatter, then checked for a usable phone number and for positive
 * amounts wherever the template uses an amount tag. The same SMS instances go into the result
 * lists in input order, and rejected ones get the exception message as their rejection reason.
 */
package com.talrovex.common.share.sms;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.sms.SMS;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SMSValidator {

	List<SMS> listaSMS;
	SMSFormatter smsFormatter;

	/**
	 * Wyrenderowane i przez to zwalidowane
	 */
	List<SMS> listaSMSZaakceptowanych;
	List<SMS> listaSMSOdrzuconych;

	public SMSValidator(List<SMS> listaSMS, SMSFormatter smsFormatter) {
		super();
		// When either argument is null no work is done and both getters return null.
		if (listaSMS != null && smsFormatter != null) {
			this.listaSMS = listaSMS;
			this.smsFormatter = smsFormatter;
			
			renderujIWaliduj();
			return;
		}
	}

	private void renderujIWaliduj() {
		//Waliduj SMS
		listaSMSZaakceptowanych = new ArrayList<SMS>();
		listaSMSOdrzuconych = new ArrayList<SMS>();
		for (SMS sms : listaSMS) {
			try {
				// Rendering runs first, so an SMS whose render fails is rejected with that message
				// before any phone or amount check.
				sms.render(smsFormatter);
				sprawdzWarunkiDlaWyrenderowanejSMS(sms);
				listaSMSZaakceptowanych.add(sms);
			} catch (ServiceException e) {
				listaSMSOdrzuconych.add(sms);
				if (StrUtil.isNotBlank(e.getMessage())) {
					sms.setPowodOdrzucenia(e.getMessage());
				}
			}
		}
	}

	/**
	 * Sprawdza powody odrzucenia dla sms.
	 * 
	 * @param sms
	 * @throws ServiceException
	 */
	private void sprawdzWarunkiDlaWyrenderowanejSMS(SMS sms) throws ServiceException {
		if (StrUtil.isBlank(sms.getNumerKomorki())) {
			throw new ServiceException("Brak numeru telefonu");
		}

		try {
			// The normalized number is discarded; the call serves only as a check, and any
			// exception is rewrapped with its message.
			SMSHelper.formatTelefon11Cyfrowy(sms.getNumerKomorki());
		} catch (Exception e) {
			throw new ServiceException(e.getMessage());
		}

		// compareTo(...) < 1 means the amount is zero or less: 0.00 gives 0 and is rejected, while
		// 0.01 gives 1 and passes.
		if (smsFormatter.getFormat().indexOf(SMSFormatter.ZNACZNIK_KWOTA) >= 0 && sms.getKwota().compareTo(BigDecimal.ZERO) < 1) {
			throw new ServiceException("Wartość kwotowa dla wykorzystanego znacznika " + SMSFormatter.ZNACZNIK_KWOTA + " jest zerowa lub ujemna");
		}

		if (smsFormatter.getFormat().indexOf(SMSFormatter.ZNACZNIK_NALEZNOSC) >= 0 && sms.getNaleznosc().compareTo(BigDecimal.ZERO) < 1) {
			throw new ServiceException("Wartość kwotowa dla wykorzystanego znacznika " + SMSFormatter.ZNACZNIK_NALEZNOSC + " jest zerowa lub ujemna");
		}
	}

	public List<SMS> getListaSMSZaakceptowanych() {
		return listaSMSZaakceptowanych;
	}

	public List<SMS> getListaSMSOdrzuconych() {
		return listaSMSOdrzuconych;
	}
	
	
}
