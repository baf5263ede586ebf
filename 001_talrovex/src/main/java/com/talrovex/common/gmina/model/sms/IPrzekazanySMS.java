/*
 * SMS hand-over record extending StatusPersistable. Phone, text, order date, a flag about that
 * date and recipient id are read-only; hand-over and handling dates, call id, provider, status,
 * hand-over and processing codes, an external id, an internal rejection code and two status
 * descriptions have setters. Nothing here forces an order between these setters.
 */
package com.talrovex.common.gmina.model.sms;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.sms.PrzekazanySMS;

import java.util.Date;

public interface IPrzekazanySMS extends StatusPersistable {
	String getTelefon();

	String getTresc();

	Date getDataZlecenia();

	/**
	 * A boolean tied to the order date, exposed only through a getter with no matching setter.
	 */
	boolean isDataZlecenia_zBazy();

	Long getIdAdresata();

	Date getDataPrzekazania();

	void setDataPrzekazania(Date dataPrzekazania);

	String getIdCall();

	void setIdCall(String idCall);

	/**
	 * Provider type is nested in PrzekazanySMS, alongside the status type used below.
	 */
	PrzekazanySMS.ProviderWysylki getProviderWysylki();

	void setProviderWysylki(PrzekazanySMS.ProviderWysylki providerWysylki);

	/**
	 * Shares PrzekazanySMS.StatusWysylki with IPrzekazanyMail, so both channels report through one
	 * status type.
	 */
	PrzekazanySMS.StatusWysylki getStatus();

	void setStatus(PrzekazanySMS.StatusWysylki dostarczony);

	String getKodPrzekazania();

	void setKodPrzekazania(String kodPrzekazania);

	String getKodPrzetwarzania();

	void setKodPrzetwarzania(String kodPrzetwarzania);

	Date getDataObslugi();

	void setDataObslugi(Date dataObslugi);

	Integer getIdZewnetrzne();

	void setIdZewnetrzne(Integer idZewnetrzne);

	String getKodOdrzuceniaWewnetrznego();

	void setKodOdrzuceniaWewnetrznego(String kodOdrzuceniaWewnetrznego);

	String getStatusOpis();

	void setStatusOpis(String opisStatusu);

	String getStatusSzczegolowyOpis();

	void setStatusSzczegolowyOpis(String statusSzczegolowyOpis);
}
