package com.talrovex.common.share.jpk.type;

/**typ klasy: typDowoduZakupu1*/
//MK dokument imienny ewidencji czynności komunalnych, gdy podatek nie przysługuje
//VAT_RR faktura VAT RR
//WEW dokument wewnętrzny
public class TDowoduZakupu {

	/**
	 * MK dokument imienny ewidencji czynności komunalnych, gdy podatek nie przysługuje
	 */
	public static String MK;

	/**
	 * VAT_RR faktura VAT RR
	 */
	public static String VAT_RR;

	/**
	 * WEW dokument wewnętrzny
	 */
	public static String WEW;

	/**
	 * As with TDowoduSprzedazy, the static MK, VAT_RR and WEW fields stay null; this field holds
	 * the real code.
	 */
	private String dowoduZakupu;

	public TDowoduZakupu(String dowoduZakupu) {
		this.dowoduZakupu = dowoduZakupu;
	}

	public String getDowoduZakupu() {
		return dowoduZakupu;
	}

	public void setDowoduZakupu(String dowoduZakupu) {
		this.dowoduZakupu = dowoduZakupu;
	}
	
	
	
	
}
