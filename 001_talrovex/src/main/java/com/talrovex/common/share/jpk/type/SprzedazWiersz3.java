/*
 * Holds one sales row as a mutable bean with a nullable Integer row number, contractor number,
 * TZnakowyJPK name, address and sales document, two Dates and the amounts K_10 to K_39. Every
 * method only reads or replaces one field. A row is therefore filled by setter calls in any order
 * and read back unchanged.
 */
package com.talrovex.common.share.jpk.type;

import java.util.Date;

/**
 * Same fields as SprzedazWiersz2 without the typ field; code switching between the two must drop or
 * supply that value itself.
 */
public class SprzedazWiersz3 {
	/**
	 * The row number is an Integer, so null means never set. Unboxing it to int when null throws
	 * NullPointerException.
	 */
	private Integer lpSprzedazy;
	/**
	 * A plain String, unlike the TZnakowyJPK name and address that follow it.
	 */
	private String nrKontrahenta;
	private TZnakowyJPK nazwaKontrahenta;
	private TZnakowyJPK adresKontrahenta;
	/**
	 * The sales document reference has the same type as the contractor's name and address, so the
	 * compiler cannot tell these three setters' arguments apart.
	 */
	private TZnakowyJPK dowodSprzedazy;
	/**
	 * Two independent dates; nothing here orders them or requires the sale date to be set.
	 */
	private Date dataWystawienia;
	/**
	 * The sale Date is optional as far as this class goes and may stay null.
	 */
	private Date dataSprzedazy;
	/**
	 * Amounts K_10 to K_39, each null until set.
	 */
	private TKwotowy k_10;
	private TKwotowy k_11;
	private TKwotowy k_12;
	private TKwotowy k_13;
	private TKwotowy k_14;
	private TKwotowy k_15;
	private TKwotowy k_16;
	private TKwotowy k_17;
	private TKwotowy k_18;
	private TKwotowy k_19;
	private TKwotowy k_20;
	private TKwotowy k_21;
	private TKwotowy k_22;
	private TKwotowy k_23;
	private TKwotowy k_24;
	private TKwotowy k_25;
	private TKwotowy k_26;
	private TKwotowy k_27;
	private TKwotowy k_28;
	private TKwotowy k_29;
	private TKwotowy k_30;
	private TKwotowy k_31;
	private TKwotowy k_32;
	private TKwotowy k_33;
	private TKwotowy k_34;
	private TKwotowy k_35;
	private TKwotowy k_36;
	private TKwotowy k_37;
	private TKwotowy k_38;
	/**
	 * Amounts run up to K_39, the same range as in SprzedazWiersz2.
	 */
	private TKwotowy k_39;
	
	/**
	 * Returns null until setLpSprzedazy is called with a non-null value.
	 */
	public Integer getLpSprzedazy() {
		return lpSprzedazy;
	}
	public void setLpSprzedazy(Integer lpSprzedazy) {
		this.lpSprzedazy = lpSprzedazy;
	}
	public String getNrKontrahenta() {
		return nrKontrahenta;
	}
	public void setNrKontrahenta(String nrKontrahenta) {
		this.nrKontrahenta = nrKontrahenta;
	}
	public TZnakowyJPK getNazwaKontrahenta() {
		return nazwaKontrahenta;
	}
	public void setNazwaKontrahenta(TZnakowyJPK nazwaKontrahenta) {
		this.nazwaKontrahenta = nazwaKontrahenta;
	}
	public TZnakowyJPK getAdresKontrahenta() {
		return adresKontrahenta;
	}
	public void setAdresKontrahenta(TZnakowyJPK adresKontrahenta) {
		this.adresKontrahenta = adresKontrahenta;
	}
	public TZnakowyJPK getDowodSprzedazy() {
		return dowodSprzedazy;
	}
	public void setDowodSprzedazy(TZnakowyJPK dowodSprzedazy) {
		this.dowodSprzedazy = dowodSprzedazy;
	}
	public Date getDataWystawienia() {
		return dataWystawienia;
	}
	/**
	 * java.util.Date is mutable and only its reference is stored, so modifying the passed object
	 * later changes this row.
	 */
	public void setDataWystawienia(Date dataWystawienia) {
		this.dataWystawienia = dataWystawienia;
	}
	public Date getDataSprzedazy() {
		return dataSprzedazy;
	}
	public void setDataSprzedazy(Date dataSprzedazy) {
		this.dataSprzedazy = dataSprzedazy;
	}
	public TKwotowy getK_10() {
		return k_10;
	}
	/**
	 * this is needed because the parameter name equals the field name; without it the field would
	 * stay unchanged.
	 */
	public void setK_10(TKwotowy k_10) {
		this.k_10 = k_10;
	}
	public TKwotowy getK_11() {
		return k_11;
	}
	public void setK_11(TKwotowy k_11) {
		this.k_11 = k_11;
	}
	public TKwotowy getK_12() {
		return k_12;
	}
	public void setK_12(TKwotowy k_12) {
		this.k_12 = k_12;
	}
	public TKwotowy getK_13() {
		return k_13;
	}
	public void setK_13(TKwotowy k_13) {
		this.k_13 = k_13;
	}
	public TKwotowy getK_14() {
		return k_14;
	}
	public void setK_14(TKwotowy k_14) {
		this.k_14 = k_14;
	}
	public TKwotowy getK_15() {
		return k_15;
	}
	public void setK_15(TKwotowy k_15) {
		this.k_15 = k_15;
	}
	public TKwotowy getK_16() {
		return k_16;
	}
	public void setK_16(TKwotowy k_16) {
		this.k_16 = k_16;
	}
	public TKwotowy getK_17() {
		return k_17;
	}
	public void setK_17(TKwotowy k_17) {
		this.k_17 = k_17;
	}
	public TKwotowy getK_18() {
		return k_18;
	}
	public void setK_18(TKwotowy k_18) {
		this.k_18 = k_18;
	}
	public TKwotowy getK_19() {
		return k_19;
	}
	public void setK_19(TKwotowy k_19) {
		this.k_19 = k_19;
	}
	public TKwotowy getK_20() {
		return k_20;
	}
	public void setK_20(TKwotowy k_20) {
		this.k_20 = k_20;
	}
	public TKwotowy getK_21() {
		return k_21;
	}
	public void setK_21(TKwotowy k_21) {
		this.k_21 = k_21;
	}
	public TKwotowy getK_22() {
		return k_22;
	}
	public void setK_22(TKwotowy k_22) {
		this.k_22 = k_22;
	}
	public TKwotowy getK_23() {
		return k_23;
	}
	public void setK_23(TKwotowy k_23) {
		this.k_23 = k_23;
	}
	public TKwotowy getK_24() {
		return k_24;
	}
	public void setK_24(TKwotowy k_24) {
		this.k_24 = k_24;
	}
	public TKwotowy getK_25() {
		return k_25;
	}
	public void setK_25(TKwotowy k_25) {
		this.k_25 = k_25;
	}
	public TKwotowy getK_26() {
		return k_26;
	}
	public void setK_26(TKwotowy k_26) {
		this.k_26 = k_26;
	}
	public TKwotowy getK_27() {
		return k_27;
	}
	public void setK_27(TKwotowy k_27) {
		this.k_27 = k_27;
	}
	public TKwotowy getK_28() {
		return k_28;
	}
	public void setK_28(TKwotowy k_28) {
		this.k_28 = k_28;
	}
	public TKwotowy getK_29() {
		return k_29;
	}
	public void setK_29(TKwotowy k_29) {
		this.k_29 = k_29;
	}
	public TKwotowy getK_30() {
		return k_30;
	}
	public void setK_30(TKwotowy k_30) {
		this.k_30 = k_30;
	}
	public TKwotowy getK_31() {
		return k_31;
	}
	public void setK_31(TKwotowy k_31) {
		this.k_31 = k_31;
	}
	public TKwotowy getK_32() {
		return k_32;
	}
	public void setK_32(TKwotowy k_32) {
		this.k_32 = k_32;
	}
	public TKwotowy getK_33() {
		return k_33;
	}
	public void setK_33(TKwotowy k_33) {
		this.k_33 = k_33;
	}
	public TKwotowy getK_34() {
		return k_34;
	}
	public void setK_34(TKwotowy k_34) {
		this.k_34 = k_34;
	}
	public TKwotowy getK_35() {
		return k_35;
	}
	public void setK_35(TKwotowy k_35) {
		this.k_35 = k_35;
	}
	public TKwotowy getK_36() {
		return k_36;
	}
	public void setK_36(TKwotowy k_36) {
		this.k_36 = k_36;
	}
	public TKwotowy getK_37() {
		return k_37;
	}
	public void setK_37(TKwotowy k_37) {
		this.k_37 = k_37;
	}
	public TKwotowy getK_38() {
		return k_38;
	}
	public void setK_38(TKwotowy k_38) {
		this.k_38 = k_38;
	}
	public TKwotowy getK_39() {
		return k_39;
	}
	/**
	 * Stores the last amount as given; passing null clears it.
	 */
	public void setK_39(TKwotowy k_39) {
		this.k_39 = k_39;
	}
}
