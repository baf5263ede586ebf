/*
 * Renders SMS text from a template by replacing tags with values from an SMS object, formatted as
 * amounts, a report date or a bank account number. format applies the four replacements in a fixed
 * order through podstawZnacznik, which fails only when a tag present in the text has no value.
 * toSmsLength estimates the longest rendered length without needing any SMS.
 */
package com.talrovex.common.share.sms;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.sms.SMS;

/**
 * Klasa realizująca renderowanie treści sms na podstawie formatu (przekazywanego argumentem konstruktora) przez podstawianie znaczników
 */
public class SMSFormatter {
	
	private final String format;
	public static String ZNACZNIK_KWOTA = "<KWOTA>";
	public static String ZNACZNIK_NALEZNOSC = "<NALEZNOSC>";
	public static String ZNACZNIK_TERMIN_PLATNOSCI = "<TERMINPLATNOSCI>";
	public static String ZNACZNIK_NR_RACHUNKU = "<KONTO>";
	

	public SMSFormatter(String format) {
		super();
		this.format = format;
	}

	public String format(SMS sms) throws ServiceException {
		String ret = format;

		if (StrUtil.isBlank(format)) { //Podstawowa walidacja formatu
			throw new ServiceException("Pusty format");
		}
		
		// A null field becomes a null value, which raises an error only if the template actually
		// contains that tag; a template without <KONTO> renders fine for an SMS with no account.
		ret = podstawZnacznik(ZNACZNIK_KWOTA, ret, (sms.getKwota() != null) ? CnvUtil.kwotaToString(sms.getKwota()) : null);
		ret = podstawZnacznik(ZNACZNIK_NALEZNOSC, ret, (sms.getNaleznosc() != null) ? CnvUtil.kwotaToString(sms.getNaleznosc()) : null);
		ret = podstawZnacznik(ZNACZNIK_TERMIN_PLATNOSCI, ret, (sms.getTerminPlatnosci() != null) ? DTUtil.formatReportDate(sms.getTerminPlatnosci()) : null);
		ret = podstawZnacznik(ZNACZNIK_NR_RACHUNKU, ret, (sms.getKonto() != null) ? StrUtil
				.formatNumerRachunkuBankowego(sms.getKonto()) : null);
		return ret;
	}
	
	
	
	
	
	private String podstawZnacznik(String znacznik, String trescAktualna, String wartoscDlaZnacznika) throws ServiceException{
		// String.replace swaps every occurrence, so a tag used twice receives the same value
		// twice.
		if (trescAktualna.indexOf(znacznik) >= 0 ) {
			if (StrUtil.isBlank(wartoscDlaZnacznika)) {
				throw new ServiceException("Pusta wartość dla znacznika: " + znacznik);
			}
			String ret  = trescAktualna.replace(znacznik, wartoscDlaZnacznika);
			return ret;
		} else {
			return trescAktualna;
		}
	}

	public String getFormat() {
		return format;
	}
	
	

	//Dlugosc sms po podstawieniu przykladowych wartosci maksymalnej dlugosci za znaczniki
	public static int toSmsLength(String sms) {
		// Each tag is replaced by a sample of maximum width: 10 characters for the date, 32 for
		// the account and 10 for each amount. For example, "Do zaplaty <KWOTA>" gives 11 + 10 =
		// 21.
		return sms
				.replace(ZNACZNIK_TERMIN_PLATNOSCI, "2018.10.24")
				.replace(ZNACZNIK_NR_RACHUNKU, "12 1234 5678 1234 5678 9012 3456")
				.replace(ZNACZNIK_KWOTA, "999 999,99")
				.replace(ZNACZNIK_NALEZNOSC, "999 999,99")
				.length();
	}

}
