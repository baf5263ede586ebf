/*
 * Holds one row as a mutable bean with the same getter and setter shape as ZakupWiersz but a
 * different field set. It has an Integer counter, a String type and identifier, three TZnakowyJPK
 * texts, two Dates and eight TKwotowy amounts, k_43 to k_50. Nothing is validated or computed, and
 * every field starts null.
 */
package com.talrovex.common.share.jpk.type;

import java.util.Date;

public class ZakupWiersz2 {
	private String typ;
	/**
	 * This is an Integer rather than an int, so an unset counter reads as null, not 0. Unboxing
	 * the result of getLpZakupu into an int or using it in arithmetic throws NullPointerException
	 * for a row that was never numbered.
	 */
	private Integer lpZakupu;
	private String nrDostawcy;
	private TZnakowyJPK nazwaDostawcy;
	private TZnakowyJPK adresDostawcy;
	private TZnakowyJPK dowodZakupu;
	/**
	 * Both Date fields keep the caller's object by reference, and nothing ties one to the other,
	 * so no order between the two dates is enforced here.
	 */
	private Date dataZakupu;
	private Date dataWplywu;
	/**
	 * The amounts start at k_43, while ZakupWiersz starts at K_42 and has one fewer, so code
	 * copying between the two classes cannot pair fields by position.
	 */
	private TKwotowy k_43;
	private TKwotowy k_44;
	private TKwotowy k_45;
	private TKwotowy k_46;
	private TKwotowy k_47;
	private TKwotowy k_48;
	private TKwotowy k_49;
	private TKwotowy k_50; 
	
	
	public String getTyp() {
		return typ;
	}
	public void setTyp(String typ) {
		this.typ = typ;
	}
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
	public TZnakowyJPK getAdresDostawcy() {
		return adresDostawcy;
	}
	public void setAdresDostawcy(TZnakowyJPK adresDostawcy) {
		this.adresDostawcy = adresDostawcy;
	}
	public TZnakowyJPK getDowodZakupu() {
		return dowodZakupu;
	}
	public void setDowodZakupu(TZnakowyJPK dowodZakupu) {
		this.dowodZakupu = dowodZakupu;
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
	public TKwotowy getK_48() {
		return k_48;
	}
	public void setK_48(TKwotowy k_48) {
		this.k_48 = k_48;
	}
	public TKwotowy getK_49() {
		return k_49;
	}
	public void setK_49(TKwotowy k_49) {
		this.k_49 = k_49;
	}
	public TKwotowy getK_50() {
		return k_50;
	}
	public void setK_50(TKwotowy k_50) {
		this.k_50 = k_50;
	}
}
