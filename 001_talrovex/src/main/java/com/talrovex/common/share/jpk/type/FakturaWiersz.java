/*
 * Holds a set of values as a mutable bean with one getter and one setter per private field and no
 * logic between them; it carries the same ten P_ fields as FakturaWiersz2 plus the String typ.
 */
package com.talrovex.common.share.jpk.type;

public class FakturaWiersz  {
	private String typ;
	private TZnakowyJPK P_2B;
	private TZnakowyJPK P_7;
	private TZnakowyJPK P_8A;
	/**
	 * P_8B is the only TIlosciJPK field; the others are TZnakowyJPK or TKwotowy.
	 */
	private TIlosciJPK P_8B;
	private TKwotowy P_9A;
	private TKwotowy P_9B;
	private TKwotowy P_10;
	private TKwotowy P_11;
	private TKwotowy P_11A;
	private TZnakowyJPK P_12;
	
	public TZnakowyJPK getP_2B() {
		return P_2B;
	}
	public void setP_2B(TZnakowyJPK p2b) {
		P_2B = p2b;
	}
	public TZnakowyJPK getP_7() {
		return P_7;
	}
	public void setP_7(TZnakowyJPK p7) {
		P_7 = p7;
	}
	public TZnakowyJPK getP_8A() {
		return P_8A;
	}
	public void setP_8A(TZnakowyJPK p8a) {
		P_8A = p8a;
	}
	public TIlosciJPK getP_8B() {
		return P_8B;
	}
	public void setP_8B(TIlosciJPK p8b) {
		P_8B = p8b;
	}
	public TKwotowy getP_9A() {
		return P_9A;
	}
	public void setP_9A(TKwotowy p9a) {
		P_9A = p9a;
	}
	public TKwotowy getP_9B() {
		return P_9B;
	}
	public void setP_9B(TKwotowy p9b) {
		P_9B = p9b;
	}
	public TKwotowy getP_10() {
		return P_10;
	}
	public void setP_10(TKwotowy p10) {
		P_10 = p10;
	}
	public TKwotowy getP_11() {
		return P_11;
	}
	public void setP_11(TKwotowy p11) {
		P_11 = p11;
	}
	public TKwotowy getP_11A() {
		return P_11A;
	}
	public void setP_11A(TKwotowy p11a) {
		P_11A = p11a;
	}
	public TZnakowyJPK getP_12() {
		return P_12;
	}
	public void setP_12(TZnakowyJPK p12) {
		P_12 = p12;
	}
	public String getTyp() {
		return typ;
	}
	/**
	 * The parameter shares the field's name, so the this qualifier is what makes the assignment
	 * reach the field; any value, null included, is stored.
	 */
	public void setTyp(String typ) {
		this.typ = typ;
	}
	
}
