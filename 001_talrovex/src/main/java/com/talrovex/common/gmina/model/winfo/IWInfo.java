/*
 * Declares accessors for a record with an id, a nrAktOso number, a kod, a single-character
 * rodzajKompresji, a tresc string and a naDzien date.
 */
package com.talrovex.common.gmina.model.winfo;

import java.util.Date;

public interface IWInfo {

	Long getId();
	void setId(Long id);

	Long getNrAktOso();
	void setNrAktOso(Long nrAktOso);

	String getKod();
	void setKod(String kod);

	char getRodzajKompresji();
	void setRodzajKompresji(char rodzajKompresji);

	String getTresc();
	void setTresc(String tresc);

	Date getNaDzien();
	void setNaDzien(Date naDzien);
}
