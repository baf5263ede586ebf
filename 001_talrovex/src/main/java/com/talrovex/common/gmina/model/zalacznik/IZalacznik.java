/*
 * A StatusPersistable record whose content is written as a Clob but read back as an InputStream,
 * and that read can throw ServiceException. It also carries rodzajKompresji, kontrola, mime and a
 * primitive long rozmiar.
 */
package com.talrovex.common.gmina.model.zalacznik;

import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.exception.ServiceException;

import java.io.InputStream;
import java.sql.Clob;

public interface IZalacznik extends StatusPersistable {

	@Override
	Long getId();

	Character getRodzajKompresji();
	void setRodzajKompresji(Character rodzajKompresji);

	String getKontrola();
	void setKontrola(String kontrola);

	String getMime();
	void setMime(String mime);

	InputStream getTresc() throws ServiceException;
	void setTresc(Clob clob);
	
	long getRozmiar();
	void setRozmiar(long value);
}
