/*
 * Holds one row as a mutable bean: an int counter, a String type and identifier, three TZnakowyJPK
 * texts, one Date and seven TKwotowy amounts. Each field is read and written only through its own
 * getter and setter. No method checks, converts or derives anything, so whatever a caller sets
 * comes back unchanged.
 */
package com.talrovex.common.share.jpk.type;

import java.util.Date;

public class ZakupWiersz {
	private String typ;
	/**
	 * As a primitive int this starts at 0 and can never be null, unlike the Integer counter in the
	 * sibling row classes, so a row that was never numbered reads as 0.
	 */
	private int LpZakupu;
	private TZnakowyJPK NazwaWystawcy;
	private TZnakowyJPK AdresWystawcy;
	private String NrIdWystawcy;
	private TZnakowyJPK NrFaktury;
	/**
	 * The setter keeps the caller's Date object by reference, so later changes to that object show
	 * through getDataWplywuFaktury.
	 */
	private Date DataWplywuFaktury;
	/**
	 * The seven amount slots are unrelated in this class: none is computed from another, none is
	 * checked, and any may stay null.
	 */
	private TKwotowy K_42;
	private TKwotowy K_43;
	private TKwotowy K_44;
	private TKwotowy K_45;
	private TKwotowy K_46;
	private TKwotowy K_47;
	private TKwotowy K_48;
	
	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
	}
	public int getLpZakupu() {
		return LpZakupu;
	}
	public void setLpZakupu(int lpZakupu) {
		LpZakupu = lpZakupu;
	}
	public TZnakowyJPK getNazwaWystawcy() {
		return NazwaWystawcy;
	}
	public void setNazwaWystawcy(TZnakowyJPK nazwaWystawcy) {
		NazwaWystawcy = nazwaWystawcy;
	}
	public TZnakowyJPK getAdresWystawcy() {
		return AdresWystawcy;
	}
	public void setAdresWystawcy(TZnakowyJPK adresWystawcy) {
		AdresWystawcy = adresWystawcy;
	}
	public String getNrIdWystawcy() {
		return NrIdWystawcy;
	}
	public void setNrIdWystawcy(String nrIdWystawcy) {
		NrIdWystawcy = nrIdWystawcy;
	}
	public TZnakowyJPK getNrFaktury() {
		return NrFaktury;
	}
	public void setNrFaktury(TZnakowyJPK nrFaktury) {
		NrFaktury = nrFaktury;
	}
	public Date getDataWplywuFaktury() {
		return DataWplywuFaktury;
	}
	public void setDataWplywuFaktury(Date dataWplywuFaktury) {
		DataWplywuFaktury = dataWplywuFaktury;
	}
	public TKwotowy getK_42() {
		return K_42;
	}
	public void setK_42(TKwotowy k_42) {
		K_42 = k_42;
	}
	public TKwotowy getK_43() {
		return K_43;
	}
	public void setK_43(TKwotowy k_43) {
		K_43 = k_43;
	}
	public TKwotowy getK_44() {
		return K_44;
	}
	public void setK_44(TKwotowy k_44) {
		K_44 = k_44;
	}
	public TKwotowy getK_45() {
		return K_45;
	}
	public void setK_45(TKwotowy k_45) {
		K_45 = k_45;
	}
	public TKwotowy getK_46() {
		return K_46;
	}
	public void setK_46(TKwotowy k_46) {
		K_46 = k_46;
	}
	public TKwotowy getK_47() {
		return K_47;
	}
	public void setK_47(TKwotowy k_47) {
		K_47 = k_47;
	}
	public TKwotowy getK_48() {
		return K_48;
	}
	public void setK_48(TKwotowy k_48) {
		K_48 = k_48;
	}
}
