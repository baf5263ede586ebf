package com.talrovex.common.gmina.reports;

/**
 * Holds the settings for saving a printout. Only opisDokumentu is fixed at construction. The other
 * fields start as null until they are set.
 */
public class DaneZapisuWydruku {
	/**
	 * Dane dokumentu
	 */
	public final OpisDokumentu opisDokumentu; 
	/**
	 * Mime type dla zapisu (pocz.  jest null)
	 */
	private String mimeType;
	/**
	 * Proponowana nazwa pliku
	 */
	private String proponowanaNazwaPliku;
	/**
	 * Proponowany tytuł okna
	 */
	private String proponowanaNazwaOkna;
 

	public DaneZapisuWydruku(OpisDokumentu o) {
		opisDokumentu = o; 
	}
	/**
	 * Dane dokumentu
	 */
	public OpisDokumentu getOpisDokumentu() {return opisDokumentu;}
	/**
	 * Mime type dla zapisu (pocz.  jest null)
	 */
	public String getMimeType() {return mimeType;}
	public void setMimeType(String mimeType) {this.mimeType = mimeType;}
	/**
	 * Proponowana nazwa pliku
	 */
	public String getProponowanaNazwaPliku() {return proponowanaNazwaPliku;}
	public void setProponowanaNazwaPliku(String proponowanaNazwaPliku) {this.proponowanaNazwaPliku = proponowanaNazwaPliku;}
	/**
	 * Proponowany tytuł okna
	 */
	public String getProponowanaNazwaOkna() {return proponowanaNazwaOkna;}
	public void setProponowanaNazwaOkna(String proponowanaNazwaOkna) {this.proponowanaNazwaOkna = proponowanaNazwaOkna;}

}
