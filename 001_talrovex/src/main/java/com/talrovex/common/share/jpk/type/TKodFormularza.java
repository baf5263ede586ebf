package com.talrovex.common.share.jpk.type;

import java.io.Serializable;

/**
 * Describes one form: system code, schema version and variant. Variant numbers repeat across forms
 * (FA1 and VAT1 both use 1), so a form is identified by kodSystemowy together with the variant.
 */
public class TKodFormularza implements Serializable{

	/**
	 * The same value is used in TKodFormularzaDekl; each class keeps its own serial identity, so
	 * the match does not link them.
	 */
	private static final long serialVersionUID = -645539832696779854L;

	/**
	 * Formularz JPK_FA wariant 1
	 */
	public static final TKodFormularza FA1 = new TKodFormularza("JPK_FA (1)","1-0", (byte)1);

	/**
	 * Formularz JPK_FA wariant 2
	 */
	public static final TKodFormularza FA2 = new TKodFormularza("JPK_FA (2)","1-0", (byte)2);

	/**
	 * Formularz JPK_FA wariant 3
	 */
	public static final TKodFormularza FA3 = new TKodFormularza("JPK_FA (3)","1-0", (byte)3);

	/**
	 * Deklaracja VAT wariant 1
	 */
	public static final TKodFormularza VAT1 = new TKodFormularza("JPK_VAT (1)","1-0", (byte)1);

	/**
	 * Deklaracja VAT wariant 2
	 */
	public static final TKodFormularza VAT2 = new TKodFormularza("JPK_VAT (2)","1-0", (byte)2);

	/**
	 * Deklaracja VAT wariant 3
	 */
	public static final TKodFormularza VAT3 = new TKodFormularza("JPK_VAT (3)","1-1", (byte)3);

	
	/**
	 * Deklaracja VAT7M wariant 1
	 */
	public static final TKodFormularza VAT7M1 = new TKodFormularza("JPK_V7M (1)","1-2E", (byte)1);

	
	private String kodSystemowy;

    /**
     * Wersja schemy.
     */
    private String wersjaSchemy;

    /**
     * Wariant formularza.
     */
    private byte wariantFormularza;


    /**
     * The no-argument constructor leaves every field null or 0, for frameworks that fill them in
     * after creation.
     */
    public TKodFormularza (){

    }

    /**
     * The arguments are stored as given, and nothing checks that the variant matches the number in
     * kodSystemowy.
     */
    public TKodFormularza(String kodSystemowy, String wersjaSchemy,
			byte wariantFormularza) {

		this.kodSystemowy = kodSystemowy;
		this.wersjaSchemy = wersjaSchemy;
		this.wariantFormularza = wariantFormularza;
	}

	/**
     * Gets the value of the kodSystemowy property.
     * 
     */
    public String getKodSystemowy() {
        return kodSystemowy;
    }

    /**
     * Sets the value of the kodSystemowy property.
     * 
     */
    public void setKodSystemowy(String value) {
        this.kodSystemowy = value;
    }

    /**
     * Gets the value of the wersjaSchemy property.
     * 
     */
    public String getWersjaSchemy() {
        return wersjaSchemy;
    }

    /**
     * Sets the value of the wersjaSchemy property.
     * 
     */
    public void setWersjaSchemy(String value) {
        this.wersjaSchemy = value;
    }

    /**
     * Gets the value of the wariantFormularza property.
     * 
     */
    public byte getWariantFormularza() {
        return wariantFormularza;
    }

    /**
     * Sets the value of the wariantFormularza property.
     * 
     */
    public void setWariantFormularza(byte value) {
        // The shared constants such as FA1 have setters too, so calling a setter on one changes it
        // for every header that refers to it.
        this.wariantFormularza = value;
    }


}
