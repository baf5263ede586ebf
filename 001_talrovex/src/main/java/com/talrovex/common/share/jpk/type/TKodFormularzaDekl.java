package com.talrovex.common.share.jpk.type;

import java.io.Serializable;

/**
 * Describes a declaration form: system code, tax code, kind of obligation, schema version and
 * variant.
 */
public class TKodFormularzaDekl  implements Serializable{

	private static final long serialVersionUID = -645539832696779854L;
	
	/**
	 * Deklaracja VAT7_21 wariant 21
	 */
	
	public static final TKodFormularzaDekl VAT7_21 = new TKodFormularzaDekl("VAT-7 (21)","VAT","Z","1-2E", (byte)21);
	
	private String kodSystemowy;
	
	private String kodPodatku;
	
	private String rodzajZobowiazania;
	
    /**
     * Wersja schemy.
     */
    private String wersjaSchemy;

    /**
     * Wariant formularza.
     */
    private byte wariantFormularza;

   

    public TKodFormularzaDekl (){

    }

    /**
     * Arguments are in the order code, tax, obligation, schema, variant, which differs from the
     * order of the assignments; swapping two String arguments would compile without error.
     */
    public TKodFormularzaDekl(String kodSystemowy, String kodPodatku, String rodzajZobowiazania, String wersjaSchemy, byte wariantFormularza) {
    	this.kodSystemowy = kodSystemowy;
		this.wersjaSchemy = wersjaSchemy;
		this.wariantFormularza = wariantFormularza;
		this.kodPodatku = kodPodatku;
		this.rodzajZobowiazania= rodzajZobowiazania;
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
        // VAT7_21 is a shared constant, so a setter on it changes it everywhere it is used.
        this.wariantFormularza = value;
    }



	public String getKodPodatku() {
		return kodPodatku;
	}

	public void setKodPodatku(String kodPodatku) {
		this.kodPodatku = kodPodatku;
	}



	public String getRodzajZobowiazania() {
		return rodzajZobowiazania;
	}



	public void setRodzajZobowiazania(String rodzajZobowiazania) {
		this.rodzajZobowiazania = rodzajZobowiazania;
	}
	
}
