/*
 * Holds one sales row as a mutable bean: a type string, an int row number, two Dates, three
 * TZnakowyJPK text values and the amounts K_10 to K_38. Callers set fields one by one and read
 * them back through getters that return the stored value unchanged. No method links or checks
 * fields against each other.
 */
package com.talrovex.common.share.jpk.type;

import java.util.Date;

/**
 * One sales row of JPK_VAT (1) held as plain fields; no setter validates, copies or rejects
 * null, so every value is stored exactly as passed.
 */
public class SprzedazWiersz {
	/**
	 * Free-form type String; no set of allowed values is checked here.
	 */
	private String typ;
	/**
	 * A primitive int like LpZakupu of ZakupWiersz, so an unset row number reads as 0.
	 */
	private int LpSprzedazy;
	/**
	 * Optional; a null sale date is left out of the file.
	 */
	private Date DataSprzedazy;
	/**
	 * The issue date is independent of DataSprzedazy, and nothing compares or orders the two.
	 */
	private Date DataWystawienia;
	/**
	 * The document number, buyer name and buyer address share the type TZnakowyJPK, so the
	 * compiler will not catch an argument passed to the wrong one of these setters.
	 */
	private TZnakowyJPK NrDokumentu;
	private TZnakowyJPK NazwaNabywcy;
	private TZnakowyJPK AdresNabywcy;
	/**
	 * Amount fields run K_10 to K_38; each stays null until set and is then written.
	 */
	private TKwotowy K_10;
	private TKwotowy K_11;
	private TKwotowy K_12;
	private TKwotowy K_13;
	private TKwotowy K_14;
	private TKwotowy K_15;
	private TKwotowy K_16;
	private TKwotowy K_17;
	private TKwotowy K_18;
	private TKwotowy K_19;
	private TKwotowy K_20;
	private TKwotowy K_21;
	private TKwotowy K_22;
	private TKwotowy K_23;
	private TKwotowy K_24;
	private TKwotowy K_25;
	private TKwotowy K_26;
	private TKwotowy K_27;
	private TKwotowy K_28;
	private TKwotowy K_29;
	private TKwotowy K_30;
	private TKwotowy K_31;
	private TKwotowy K_32;
	private TKwotowy K_33;
	private TKwotowy K_34;
	private TKwotowy K_35;
	private TKwotowy K_36;
	private TKwotowy K_37;
	/**
	 * The amounts end at K_38 here, while SprzedazWiersz2 and SprzedazWiersz3 also have K_39.
	 */
	private TKwotowy K_38;
	
	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
	}
	public int getLpSprzedazy() {
		return LpSprzedazy;
	}
	/**
	 * Accepts any int, including 0 and negatives. Uniqueness of row numbers across rows is not
	 * checked here.
	 */
	public void setLpSprzedazy(int lpSprzedazy) {
		LpSprzedazy = lpSprzedazy;
	}
	/**
	 * Returns the same Date object that was stored, so changing it through the result also changes
	 * this row.
	 */
	public Date getDataSprzedazy() {
		return DataSprzedazy;
	}
	/**
	 * java.util.Date is mutable and only its reference is kept, so a caller that reuses and
	 * modifies the passed Date changes this row as well.
	 */
	public void setDataSprzedazy(Date dataSprzedazy) {
		DataSprzedazy = dataSprzedazy;
	}
	public Date getDataWystawienia() {
		return DataWystawienia;
	}
	public void setDataWystawienia(Date dataWystawienia) {
		DataWystawienia = dataWystawienia;
	}
	public TZnakowyJPK getNrDokumentu() {
		return NrDokumentu;
	}
	public void setNrDokumentu(TZnakowyJPK nrDokumentu) {
		NrDokumentu = nrDokumentu;
	}
	public TZnakowyJPK getNazwaNabywcy() {
		return NazwaNabywcy;
	}
	public void setNazwaNabywcy(TZnakowyJPK nazwaNabywcy) {
		NazwaNabywcy = nazwaNabywcy;
	}
	public TZnakowyJPK getAdresNabywcy() {
		return AdresNabywcy;
	}
	public void setAdresNabywcy(TZnakowyJPK adresNabywcy) {
		AdresNabywcy = adresNabywcy;
	}
	/**
	 * Null until setK_10 is called. Every K_ getter returns its field the same way.
	 */
	public TKwotowy getK_10() {
		return K_10;
	}
	/**
	 * The field K_10 and the parameter k_10 differ in case, so the assignment needs no this
	 * qualifier.
	 */
	public void setK_10(TKwotowy k_10) {
		K_10 = k_10;
	}
	public TKwotowy getK_11() {
		return K_11;
	}
	public void setK_11(TKwotowy k_11) {
		K_11 = k_11;
	}
	public TKwotowy getK_12() {
		return K_12;
	}
	public void setK_12(TKwotowy k_12) {
		K_12 = k_12;
	}
	public TKwotowy getK_13() {
		return K_13;
	}
	public void setK_13(TKwotowy k_13) {
		K_13 = k_13;
	}
	public TKwotowy getK_14() {
		return K_14;
	}
	public void setK_14(TKwotowy k_14) {
		K_14 = k_14;
	}
	public TKwotowy getK_15() {
		return K_15;
	}
	public void setK_15(TKwotowy k_15) {
		K_15 = k_15;
	}
	public TKwotowy getK_16() {
		return K_16;
	}
	public void setK_16(TKwotowy k_16) {
		K_16 = k_16;
	}
	public TKwotowy getK_17() {
		return K_17;
	}
	public void setK_17(TKwotowy k_17) {
		K_17 = k_17;
	}
	public TKwotowy getK_18() {
		return K_18;
	}
	public void setK_18(TKwotowy k_18) {
		K_18 = k_18;
	}
	public TKwotowy getK_19() {
		return K_19;
	}
	public void setK_19(TKwotowy k_19) {
		K_19 = k_19;
	}
	public TKwotowy getK_20() {
		return K_20;
	}
	public void setK_20(TKwotowy k_20) {
		K_20 = k_20;
	}
	public TKwotowy getK_21() {
		return K_21;
	}
	public void setK_21(TKwotowy k_21) {
		K_21 = k_21;
	}
	public TKwotowy getK_22() {
		return K_22;
	}
	public void setK_22(TKwotowy k_22) {
		K_22 = k_22;
	}
	public TKwotowy getK_23() {
		return K_23;
	}
	public void setK_23(TKwotowy k_23) {
		K_23 = k_23;
	}
	public TKwotowy getK_24() {
		return K_24;
	}
	public void setK_24(TKwotowy k_24) {
		K_24 = k_24;
	}
	public TKwotowy getK_25() {
		return K_25;
	}
	public void setK_25(TKwotowy k_25) {
		K_25 = k_25;
	}
	public TKwotowy getK_26() {
		return K_26;
	}
	public void setK_26(TKwotowy k_26) {
		K_26 = k_26;
	}
	public TKwotowy getK_27() {
		return K_27;
	}
	public void setK_27(TKwotowy k_27) {
		K_27 = k_27;
	}
	public TKwotowy getK_28() {
		return K_28;
	}
	public void setK_28(TKwotowy k_28) {
		K_28 = k_28;
	}
	public TKwotowy getK_29() {
		return K_29;
	}
	public void setK_29(TKwotowy k_29) {
		K_29 = k_29;
	}
	public TKwotowy getK_30() {
		return K_30;
	}
	public void setK_30(TKwotowy k_30) {
		K_30 = k_30;
	}
	public TKwotowy getK_31() {
		return K_31;
	}
	public void setK_31(TKwotowy k_31) {
		K_31 = k_31;
	}
	public TKwotowy getK_32() {
		return K_32;
	}
	public void setK_32(TKwotowy k_32) {
		K_32 = k_32;
	}
	public TKwotowy getK_33() {
		return K_33;
	}
	public void setK_33(TKwotowy k_33) {
		K_33 = k_33;
	}
	public TKwotowy getK_34() {
		return K_34;
	}
	public void setK_34(TKwotowy k_34) {
		K_34 = k_34;
	}
	public TKwotowy getK_35() {
		return K_35;
	}
	public void setK_35(TKwotowy k_35) {
		K_35 = k_35;
	}
	public TKwotowy getK_36() {
		return K_36;
	}
	public void setK_36(TKwotowy k_36) {
		K_36 = k_36;
	}
	public TKwotowy getK_37() {
		return K_37;
	}
	public void setK_37(TKwotowy k_37) {
		K_37 = k_37;
	}
	public TKwotowy getK_38() {
		return K_38;
	}
	public void setK_38(TKwotowy k_38) {
		K_38 = k_38;
	}
}
