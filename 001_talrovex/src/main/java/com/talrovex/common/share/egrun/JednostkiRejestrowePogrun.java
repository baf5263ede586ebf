/*
 * Gathers a short summary of a register unit found by a search, with its identifiers, format, type
 * of holding, owner name and address, all kept as ready-made strings. toString builds the one-line
 * text shown for a result. It joins the format, the holding type, the name and the address, and
 * prawna decides whether the name parts are separated by a space.
 */
package com.talrovex.common.share.egrun;

/**
 * Prosta klasa, w której staram się wyciągnąć najbardziej podstawowe informacje
 * o jednostce rejestrowej podczas wyszukiwania.
 * 
 */
public class JednostkiRejestrowePogrun {

	private String idJedrej;
	private String formatJedrej;
	private String charWlad;
	private String nazwisko;
	private String imie;
	private String adres;
	private boolean prawna;
	private String nrGeod;
	private String idJednostkiRejestrowej;

	public String getIdJedrej() {
		return idJedrej;
	}

	public void setIdJedrej(String idJedrej) {
		this.idJedrej = idJedrej;
	}

	public String getFormatJedrej() {
		return formatJedrej;
	}

	public void setFormatJedrej(String formatJedrej) {
		this.formatJedrej = formatJedrej;
	}

	public String getCharWlad() {
		return charWlad;
	}

	public void setCharWlad(String charWlad) {
		this.charWlad = charWlad;
	}

	public String getNazwisko() {
		return nazwisko;
	}

	public void setNazwisko(String nazwisko) {
		this.nazwisko = nazwisko;
	}

	public String getImie() {
		return imie;
	}

	public void setImie(String imie) {
		this.imie = imie;
	}

	public String getAdres() {
		return adres;
	}

	public void setAdres(String adres) {
		this.adres = adres;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// With prawna false, format "F", holding "C", surname "N", first name "I" and address "A",
		// the result is "F (C): N I A". With prawna true it is "F (C): NI A". Null fields print as
		// "null". idJedrej, nrGeod and idJednostkiRejestrowej are not shown.
		builder.append(formatJedrej).append(" (").append(charWlad).append("): ").append(nazwisko).append(prawna ? "" : " ").append(imie).append(" ").append(adres);
		return builder.toString();
	}

	public boolean isPrawna() {
		return prawna;
	}

	public void setPrawna(boolean prawna) {
		this.prawna = prawna;
	}

	public String getNrGeod() {
		return nrGeod;
	}

	public void setNrGeod(String nrGeod) {
		this.nrGeod = nrGeod;
	}

	public String getIdJednostkiRejestrowej() {
		return idJednostkiRejestrowej;
	}

	public void setIdJednostkiRejestrowej(String idJednostkiRejestrowej) {
		this.idJednostkiRejestrowej = idJednostkiRejestrowej;
	}

}
