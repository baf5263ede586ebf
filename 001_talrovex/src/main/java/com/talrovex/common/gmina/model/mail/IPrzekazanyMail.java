/*
 * Outgoing mail record extending StatusPersistable: recipient, subject, body, hand-over date,
 * status and status text, attachments and a MIME type.
 */
package com.talrovex.common.gmina.model.mail;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.sms.PrzekazanySMS;

import java.util.Date;
import java.util.List;

public interface IPrzekazanyMail extends StatusPersistable {
	@Override
	Long getId();

	@Override
	void setId(Long id);

	String getAdresat();

	void setAdresat(String tefelon);

	String getTytul();

	void setTytul(String tytul);

	String getTresc();

	void setTresc(String tresc);

	Date getDataPrzekazania();

	void setDataPrzekazania(Date dataPrzekazania);

	/**
	 * Typed by PrzekazanySMS.StatusWysylki, the same status type IPrzekazanySMS uses, so mail and
	 * SMS records share one status set.
	 */
	PrzekazanySMS.StatusWysylki getStatus();

	void setStatus(PrzekazanySMS.StatusWysylki dostarczony);

	String getStatusOpis();

	void setStatusOpis(String opisStatusu);

	/**
	 * No setter is declared, so attachments change only through whatever list this returns.
	 */
	List<IMailZalacznik> getZalaczniki();

	String getMimeType();

}
