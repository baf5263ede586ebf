/*
 * Getters and setters for a stored document: id, code, print, send and delivery dates,
 * description, print title, MIME type, checksum, file name and template type, plus compressed data
 * and a compressed printout held as strings and tagged by a single compression-kind character.
 */
package com.talrovex.common.gmina.model.dokument;

import com.talrovex.common.gmina.reports.TypSzablonu;

import java.util.Date;

public interface IDokument {
	Long getId();

	void setId(Long id);

	String getKod();

	void setKod(String kod);

	Date getDataWydruku();

	void setDataWydruku(Date dataWydruku);

	Date getDataWyslania();

	void setDataWyslania(Date dataWyslania);

	Date getDataDoreczenia();

	void setDataDoreczenia(Date dataDoreczenia);

	String getOpis();

	void setOpis(String opis);

	String getTytulWydruku();

	void setTytulWydruku(String tytulWydruku);

	String getMimeType();

	void setMimeType(String mimeType);

	String getSumaKontrolna();

	void setSumaKontrolna(String sumaKontrolna);

	/**
	 * A primitive char, so unlike every other field here it can never be null.
	 */
	char getRodzajKompresji();

	void setRodzajKompresji(char rodzajKompresji);

	String getDaneSkompresowane();

	void setDaneSkompresowane(String daneSkompresowane);

	String getWydrukSkompresowany();

	void setWydrukSkompresowany(String wydrukSkompresowany);

	String getNazwaPliku();

	void setNazwaPliku(String nazwaPliku);

	TypSzablonu getTypSzablonu();

	void setTypSzablonu(TypSzablonu typSzablonu);
}
