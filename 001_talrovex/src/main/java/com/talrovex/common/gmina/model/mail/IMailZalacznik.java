/*
 * Mail attachment record extending StatusPersistable, re-declaring the Long id accessors and
 * adding raw bytes, a file name and a MIME type.
 */
package com.talrovex.common.gmina.model.mail;

import com.talrovex.common.share.audit.StatusPersistable;

public interface IMailZalacznik extends StatusPersistable {
	@Override
	Long getId();

	@Override
	void setId(Long id);

	byte[] getBytes();

	void setBytes(byte[] bytes);

	String getNazwaPliku();

	void setNazwaPliku(String nazwaPliku);

	String getMimeType();

	void setMimeType(String mimeType);
}
