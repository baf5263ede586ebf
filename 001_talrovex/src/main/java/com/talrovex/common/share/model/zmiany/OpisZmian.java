package com.talrovex.common.share.model.zmiany;

import java.io.Serializable;
import java.util.Date;

/**
 * One description of changes between versions: the file it comes from, the version and date it
 * describes, and its text.
 */
public class OpisZmian implements Serializable {
	private static final long serialVersionUID = 6021683358874031337L;

	private String plik;

	private Date data;

	/**
	 * wersja is text; compared as strings, "1.10" sorts before "1.9".
	 */
	private String wersja;

	private String opis;

	public String getPlik() {
		return plik;
	}

	public void setPlik(String plik) {
		this.plik = plik;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public String getWersja() {
		return wersja;
	}

	public void setWersja(String wersja) {
		this.wersja = wersja;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

}
