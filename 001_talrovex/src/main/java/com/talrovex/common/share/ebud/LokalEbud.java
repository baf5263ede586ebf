/*
 * Plain bean holding one premises record: its id, its dictionary entries, counts, areas, valuation
 * and sale values, and a flat copy of its address. Each getter and setter only returns or stores
 * its value as given, with no checks, defaults or conversions. No method reads another field, so
 * the fields can be filled in any order. Only odrebnaNieruchomosc has a primitive type; every
 * other field starts as null.
 */
package com.talrovex.common.share.ebud;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Premises of the EBUD+ register (EB_LOKAL); dictionary references are resolved SlownikEbud entries
 * and may be null.
 */
public class LokalEbud {

	/**
	 * Wrapper type, so the id stays null until setId is called; no default id is assigned here.
	 */
	private Long id;
	private String nrDzialki;
	private String nrArkuszaMapy;
	/**
	 * Primitive, so it is false until set and can never be null; the is-prefixed getter is the
	 * JavaBeans form allowed only for primitive boolean.
	 */
	private boolean odrebnaNieruchomosc;
	private SlownikEbud typLokalu;
	private SlownikEbud lokalWDyspozycji;
	private SlownikEbud kanalizacja;
	/**
	 * Integer rather than int, so an unknown count stays null and is distinct from 0; unboxing a
	 * null value into an int throws NullPointerException.
	 */
	private Integer liczbaIzb;
	private Integer liczbaPomieszczenPrzynaleznych;
	/**
	 * BigDecimal keeps its scale, so equals treats 12.5 and 12.50 as different while compareTo
	 * returns 0 for them; the same holds for the other amount fields.
	 */
	private BigDecimal powierzchniaUzytkowa;
	private BigDecimal powierzchniaPomieszczen;
	private BigDecimal wartosc;
	/**
	 * Date is mutable and the getter and setter pass the same instance through, so changing a
	 * returned date also changes this record; dataSprzedazy behaves the same way.
	 */
	private Date dataWyceny;
	private String kWLokalowe;
	private Date dataSprzedazy;
	private String nrDokumentu;
	private BigDecimal cena;
	/**
	 * Address parts are separate plain strings with no format applied, and nothing in this class
	 * joins them into one text.
	 */
	private String kraj;
	private String krajGus;
	private String wojewodztwo;
	private String powiat;
	private String gmina;
	private String kodPocztowy;
	private String poczta;
	private String miejscowosc;
	private String ulica;
	private String nrDomu;
	private String nrLokalu;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNrDzialki() {
		return nrDzialki;
	}

	public void setNrDzialki(String nrDzialki) {
		this.nrDzialki = nrDzialki;
	}

	public String getNrArkuszaMapy() {
		return nrArkuszaMapy;
	}

	public void setNrArkuszaMapy(String nrArkuszaMapy) {
		this.nrArkuszaMapy = nrArkuszaMapy;
	}

	public boolean isOdrebnaNieruchomosc() {
		return odrebnaNieruchomosc;
	}

	public void setOdrebnaNieruchomosc(boolean odrebnaNieruchomosc) {
		this.odrebnaNieruchomosc = odrebnaNieruchomosc;
	}

	public SlownikEbud getTypLokalu() {
		return typLokalu;
	}

	public void setTypLokalu(SlownikEbud typLokalu) {
		this.typLokalu = typLokalu;
	}

	public SlownikEbud getLokalWDyspozycji() {
		return lokalWDyspozycji;
	}

	public void setLokalWDyspozycji(SlownikEbud lokalWDyspozycji) {
		this.lokalWDyspozycji = lokalWDyspozycji;
	}

	public SlownikEbud getKanalizacja() {
		return kanalizacja;
	}

	public void setKanalizacja(SlownikEbud kanalizacja) {
		this.kanalizacja = kanalizacja;
	}

	public Integer getLiczbaIzb() {
		return liczbaIzb;
	}

	public void setLiczbaIzb(Integer liczbaIzb) {
		this.liczbaIzb = liczbaIzb;
	}

	public Integer getLiczbaPomieszczenPrzynaleznych() {
		return liczbaPomieszczenPrzynaleznych;
	}

	public void setLiczbaPomieszczenPrzynaleznych(Integer liczbaPomieszczenPrzynaleznych) {
		this.liczbaPomieszczenPrzynaleznych = liczbaPomieszczenPrzynaleznych;
	}

	public BigDecimal getPowierzchniaUzytkowa() {
		return powierzchniaUzytkowa;
	}

	public void setPowierzchniaUzytkowa(BigDecimal powierzchniaUzytkowa) {
		this.powierzchniaUzytkowa = powierzchniaUzytkowa;
	}

	public BigDecimal getPowierzchniaPomieszczen() {
		return powierzchniaPomieszczen;
	}

	public void setPowierzchniaPomieszczen(BigDecimal powierzchniaPomieszczen) {
		this.powierzchniaPomieszczen = powierzchniaPomieszczen;
	}

	public BigDecimal getWartosc() {
		return wartosc;
	}

	public void setWartosc(BigDecimal wartosc) {
		this.wartosc = wartosc;
	}

	public Date getDataWyceny() {
		return dataWyceny;
	}

	public void setDataWyceny(Date dataWyceny) {
		this.dataWyceny = dataWyceny;
	}

	/**
	 * The lowercase k after get keeps the JavaBeans property name equal to the field name
	 * kWLokalowe; getKWLokalowe would give the property KWLokalowe, because a name whose first two
	 * letters are capitals is not decapitalized.
	 */
	public String getkWLokalowe() {
		return kWLokalowe;
	}

	public void setkWLokalowe(String kWLokalowe) {
		this.kWLokalowe = kWLokalowe;
	}

	public Date getDataSprzedazy() {
		return dataSprzedazy;
	}

	public void setDataSprzedazy(Date dataSprzedazy) {
		this.dataSprzedazy = dataSprzedazy;
	}

	public String getNrDokumentu() {
		return nrDokumentu;
	}

	public void setNrDokumentu(String nrDokumentu) {
		this.nrDokumentu = nrDokumentu;
	}

	public BigDecimal getCena() {
		return cena;
	}

	public void setCena(BigDecimal cena) {
		this.cena = cena;
	}

	public String getKraj() {
		return kraj;
	}

	public void setKraj(String kraj) {
		this.kraj = kraj;
	}

	public String getKrajGus() {
		return krajGus;
	}

	public void setKrajGus(String krajGus) {
		this.krajGus = krajGus;
	}

	public String getWojewodztwo() {
		return wojewodztwo;
	}

	public void setWojewodztwo(String wojewodztwo) {
		this.wojewodztwo = wojewodztwo;
	}

	public String getPowiat() {
		return powiat;
	}

	public void setPowiat(String powiat) {
		this.powiat = powiat;
	}

	public String getGmina() {
		return gmina;
	}

	public void setGmina(String gmina) {
		this.gmina = gmina;
	}

	public String getKodPocztowy() {
		return kodPocztowy;
	}

	public void setKodPocztowy(String kodPocztowy) {
		this.kodPocztowy = kodPocztowy;
	}

	public String getPoczta() {
		return poczta;
	}

	public void setPoczta(String poczta) {
		this.poczta = poczta;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getNrDomu() {
		return nrDomu;
	}

	public void setNrDomu(String nrDomu) {
		this.nrDomu = nrDomu;
	}

	public String getNrLokalu() {
		return nrLokalu;
	}

	public void setNrLokalu(String nrLokalu) {
		this.nrLokalu = nrLokalu;
	}
}
