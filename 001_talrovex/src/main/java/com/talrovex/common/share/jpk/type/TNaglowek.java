/*
 * Holds the header data of a JPK file: form code and variant, purpose of submission, creation
 * time, period dates, default currency, office code, system name, year and month. Static presets
 * are built through the constructors. The one-argument constructor copies the variant from the
 * form code and sets the currency to PLN, and the two-argument one chains to it before adding a
 * declaration form code. Each preset is one shared instance with public setters, so a value set on
 * it is seen by every user of that constant.
 */
package com.talrovex.common.share.jpk.type;

import java.io.Serializable;
import java.util.Date;

public class TNaglowek implements Serializable{
	
	private static final long serialVersionUID = -6635219965374926719L;
	
	/**
	 * Each of these presets takes its variant from its form code, e.g. VAT3 gets wariantFormularza
	 * 3 from TKodFormularza.VAT3.
	 */
	public static final TNaglowek FA1 = new TNaglowek(TKodFormularza.FA1);
	public static final TNaglowek VAT1 = new TNaglowek(TKodFormularza.VAT1);
	public static final TNaglowek VAT2 = new TNaglowek(TKodFormularza.VAT2);
	public static final TNaglowek VAT3 = new TNaglowek(TKodFormularza.VAT3);
	/**
	 * VAT7M1 gets variant 1 from the JPK_V7M form code, not the 21 of its declaration code
	 * VAT7_21.
	 */
	public static final TNaglowek VAT7M1 = new TNaglowek(TKodFormularza.VAT7M1, TKodFormularzaDekl.VAT7_21);
	/**
     * Kod formularza
     */
    private TKodFormularza kodFormularza;

    /**
     * Wariant formularza
     */
    private byte wariantFormularza;

    /**
     * Cel złożenia
     */
    private byte celZlozenia;

    /**
     * Data i godzina wytworzenia pliku JPK w formacie RRRR-MM-DDTGG:MM:SS
     */
    private Date dataWytworzeniaJPK;

    /**
     * Data rozpoczęcia okresu, którego dotyczy plik JPK w formacie RRRR-MM-DD
     */
    private Date dataOd;

    /**
     * Data zakończenia okresu, którego dotyczy plik JPK w formacie RRRR-MM-DD
     */
    private Date dataDo;

    /**
     * Domyślny kod waluty
     */
    private String domyslnyKodWaluty;

    /**
     * Kod urzędu skarbowego
     */
    private String kodUrzedu;
    
    
    private TKodFormularzaDekl kodFormularzaDeklacji;
    
    private String nazwaSystemu;

	private String rok;
	
	private byte miesiac;

	/**
	 * Leaves references null and bytes 0, so unlike the other constructors no PLN currency is set.
	 */
	public TNaglowek() {

	}

	public TNaglowek(TKodFormularza kodFormularza) {
		
		this.kodFormularza = kodFormularza;
		// The variant is copied once here, so a later setKodFormularza leaves it unchanged; a null
		// form code gives 0.
		this.wariantFormularza = kodFormularza!=null? kodFormularza.getWariantFormularza(): 0;
		this.domyslnyKodWaluty = "PLN";
	}

	public TNaglowek(TKodFormularza kodFormularza, TKodFormularzaDekl kodFormularzaDeklacji) {

		// Chaining keeps the PLN default and the variant copy in one place.
		this(kodFormularza);
		this.kodFormularzaDeklacji = kodFormularzaDeklacji;
	}
	
	public TKodFormularza getKodFormularza() {
		return kodFormularza;
	}

	public void setKodFormularza(TKodFormularza kodFormularza) {
		this.kodFormularza = kodFormularza;
	}

	public byte getWariantFormularza() {
		return wariantFormularza;
	}

	public void setWariantFormularza(byte wariantFormularza) {
		this.wariantFormularza = wariantFormularza;
	}

	public byte getCelZlozenia() {
		return celZlozenia;
	}

	public void setCelZlozenia(byte celZlozenia) {
		this.celZlozenia = celZlozenia;
	}

	public Date getDataWytworzeniaJPK() {
		return dataWytworzeniaJPK;
	}

	public void setDataWytworzeniaJPK(Date dataWytworzeniaJPK) {
		this.dataWytworzeniaJPK = dataWytworzeniaJPK;
	}

	public Date getDataOd() {
		return dataOd;
	}

	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	public Date getDataDo() {
		return dataDo;
	}

	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}

	public String getDomyslnyKodWaluty() {
		return domyslnyKodWaluty;
	}

	public void setDomyslnyKodWaluty(String domyslnyKodWaluty) {
		this.domyslnyKodWaluty = domyslnyKodWaluty;
	}

	public String getKodUrzedu() {
		return kodUrzedu;
	}

	public void setKodUrzedu(String kodUrzedu) {
		this.kodUrzedu = kodUrzedu;
	}

	public String getNazwaSystemu() {
		return nazwaSystemu;
	}

	public void setNazwaSystemu(String nazwaSystemu) {
		this.nazwaSystemu = nazwaSystemu;
	}

	public String getRok() {
		return rok;
	}

	public void setRok(String rok) {
		this.rok = rok;
	}

	public byte getMiesiac() {
		return miesiac;
	}

	public void setMiesiac(byte miesiac) {
		this.miesiac = miesiac;
	}

	public TKodFormularzaDekl getKodFormularzaDeklacji() {
		return kodFormularzaDeklacji;
	}

	public void setKodFormularzaDeklacji(TKodFormularzaDekl kodFormularzaDeklacji) {
		this.kodFormularzaDeklacji = kodFormularzaDeklacji;
	}
    
    
}
