/*
 * Holds one row whose field set differs from ZakupWiersz3. It has no address field, and it adds a
 * TDowoduZakupu document field, two byte fields, amounts k_40 through k_47 and zakupVAT_Marza.
 * Like the other row classes, it only stores and returns values through getters and setters, with
 * no checks and no derived values. The accessors are declared in a different order from the
 * fields, which has no effect on behaviour.
 */
package com.talrovex.common.share.jpk.type;

import java.util.Date;

public class ZakupWiersz4 {
	private Integer lpZakupu;
	private String nrDostawcy;
	private TZnakowyJPK nazwaDostawcy;
	/**
	 * dowodZakupu and dokumentZakupu are separate fields of different types, so setting one leaves
	 * the other unchanged.
	 */
	private TZnakowyJPK dowodZakupu;
	private Date dataZakupu;
	private Date dataWplywu;
	private TDowoduZakupu dokumentZakupu;
	/**
	 * These primitive bytes default to 0 when never set and cannot be null, so an untouched row
	 * reads 0 for both. The setters accept any byte from -128 to 127, with no restriction to
	 * particular values.
	 */
	private byte MPP;
	private byte IMP;
	private TKwotowy k_40;
	private TKwotowy k_41;
	private TKwotowy k_42;
	private TKwotowy k_43;
	private TKwotowy k_44;
	private TKwotowy k_45;
	private TKwotowy k_46;
	private TKwotowy k_47;
	/**
	 * This amount is nullable like the numbered ones, and nothing here relates it to them.
	 */
	private TKwotowy zakupVAT_Marza;
	
	
	public Integer getLpZakupu() {
		return lpZakupu;
	}
	public void setLpZakupu(Integer lpZakupu) {
		this.lpZakupu = lpZakupu;
	}
	public String getNrDostawcy() {
		return nrDostawcy;
	}
	public void setNrDostawcy(String nrDostawcy) {
		this.nrDostawcy = nrDostawcy;
	}
	public TZnakowyJPK getNazwaDostawcy() {
		return nazwaDostawcy;
	}
	public void setNazwaDostawcy(TZnakowyJPK nazwaDostawcy) {
		this.nazwaDostawcy = nazwaDostawcy;
	}
	public Date getDataZakupu() {
		return dataZakupu;
	}
	public void setDataZakupu(Date dataZakupu) {
		this.dataZakupu = dataZakupu;
	}
	public Date getDataWplywu() {
		return dataWplywu;
	}
	public void setDataWplywu(Date dataWplywu) {
		this.dataWplywu = dataWplywu;
	}
	public TKwotowy getK_43() {
		return k_43;
	}
	public void setK_43(TKwotowy k_43) {
		this.k_43 = k_43;
	}
	public TKwotowy getK_44() {
		return k_44;
	}
	public void setK_44(TKwotowy k_44) {
		this.k_44 = k_44;
	}
	public TKwotowy getK_45() {
		return k_45;
	}
	public void setK_45(TKwotowy k_45) {
		this.k_45 = k_45;
	}
	public TKwotowy getK_46() {
		return k_46;
	}
	public void setK_46(TKwotowy k_46) {
		this.k_46 = k_46;
	}
	public TKwotowy getK_47() {
		return k_47;
	}
	public void setK_47(TKwotowy k_47) {
		this.k_47 = k_47;
	}
	public TZnakowyJPK getDowodZakupu() {
		return dowodZakupu;
	}
	public void setDowodZakupu(TZnakowyJPK dowodZakupu) {
		this.dowodZakupu = dowodZakupu;
	}
	public TDowoduZakupu getDokumentZakupu() {
		return dokumentZakupu;
	}
	public void setDokumentZakupu(TDowoduZakupu dokumentZakupu) {
		this.dokumentZakupu = dokumentZakupu;
	}
	public byte getMPP() {
		return MPP;
	}
	public void setMPP(byte mPP) {
		MPP = mPP;
	}
	public byte getIMP() {
		return IMP;
	}
	public void setIMP(byte iMP) {
		IMP = iMP;
	}
	public TKwotowy getK_40() {
		return k_40;
	}
	public void setK_40(TKwotowy k_40) {
		this.k_40 = k_40;
	}
	public TKwotowy getK_41() {
		return k_41;
	}
	public void setK_41(TKwotowy k_41) {
		this.k_41 = k_41;
	}
	public TKwotowy getK_42() {
		return k_42;
	}
	public void setK_42(TKwotowy k_42) {
		this.k_42 = k_42;
	}
	public TKwotowy getZakupVAT_Marza() {
		return zakupVAT_Marza;
	}
	public void setZakupVAT_Marza(TKwotowy zakupVAT_Marza) {
		this.zakupVAT_Marza = zakupVAT_Marza;
	}
}
