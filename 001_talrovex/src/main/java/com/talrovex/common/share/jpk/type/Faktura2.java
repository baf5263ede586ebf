/*
 * Holds a set of values as a mutable bean: each private field is read through a public getter (an
 * is-getter for the boolean flags) and written through a matching setter, with no checks,
 * conversions or derived values between them. A caller fills an instance through the implicit
 * no-argument constructor and the setters, and later readers get back exactly those references.
 * Nothing here ties fields together, so any rule linking one field to another must be kept by the
 * code that fills or reads the object.
 */
package com.talrovex.common.share.jpk.type;

public class Faktura2 {
	/**
	 * Stored and returned exactly as given, so empty, null or lower-case input all pass through
	 * unchanged.
	 */
	private String KodWaluty;
	/**
	 * Reference fields start null until their setter runs, so a reader cannot tell an unset value
	 * from one explicitly set to null.
	 */
	private java.util.Date P_1;
	/**
	 * TZnakowyJPK fields are held as objects of that type rather than raw strings, and this class
	 * applies no length or content limits of its own to them.
	 */
	private TZnakowyJPK P_2A;
	private TZnakowyJPK P_3A;
	private TZnakowyJPK P_3B;
	private TZnakowyJPK P_3C;
	private TZnakowyJPK P_3D;
	private String P_4A;
	private String P_4B;
	private String P_5A;
	private String P_5B;
	private java.util.Date P_6;
	/**
	 * Each TKwotowy field is stored independently and the class computes no sums, so P_15 is not
	 * derived from the P_13_x and P_14_x fields and must be set by the caller like any other.
	 */
	private TKwotowy P_13_1;
	private TKwotowy P_14_1;
	private TKwotowy P_14_1W;
	private TKwotowy P_13_2;
	private TKwotowy P_14_2;
	private TKwotowy P_14_2W;
	private TKwotowy P_13_3;
	private TKwotowy P_14_3;
	private TKwotowy P_14_3W;
	private TKwotowy P_13_4;
	private TKwotowy P_14_4;
	private TKwotowy P_13_5;
	/**
	 * Declared out of the numeric sequence, between P_13_5 and P_13_6; its accessors still reach
	 * it by name like every other field.
	 */
	private TKwotowy P_14_4W;
	private TKwotowy P_13_6;
	private TKwotowy P_13_7;
	private TKwotowy P_15;
	/**
	 * Boolean flags are primitives, so they default to false and can never be null; an unset flag
	 * and one set to false look the same to every reader.
	 */
	private boolean P_16;
	private boolean P_17;
	private boolean P_18;
	private boolean P_18A;
	private boolean P_19;
	private TZnakowyJPK P_19A;
	private TZnakowyJPK P_19B;
	private TZnakowyJPK P_19C;
	private boolean P_20;
	private TZnakowyJPK P_20A;
	private TZnakowyJPK P_20B;
	private boolean P_21;
	private boolean P_22;
	private TZnakowyJPK P_21A;
	private TZnakowyJPK P_21B;
	private TZnakowyJPK P_21C;
	/**
	 * The third Date field, alongside P_1 and P_6, and like them kept as the caller's own mutable
	 * Date object.
	 */
	private java.util.Date P_22A;
	private TZnakowyJPK P_22B;
	private TZnakowyJPK P_22C;
	private boolean P_23;
	private boolean P_106E_2;
	private boolean P_106E_3;

	private TZnakowyJPK P_106E_3A;
	private TZnakowyJPK RodzajFaktury;
	private TZnakowyJPK PrzyczynaKorekty;
	private TZnakowyJPK NrFaKorygowanej;
	private TZnakowyJPK OkresFaKorygowanej;
	private TZnakowyJPK NrFaZaliczkowej;
	
	
	/**
	 * Returns the stored Date itself; calling setTime on the returned object changes this instance
	 * too, because the setter keeps the caller's reference rather than a copy.
	 */
	public java.util.Date getP_1() {
		return P_1;
	}
	public void setP_1(java.util.Date p1) {
		P_1 = p1;
	}
	public TZnakowyJPK getP_2A() {
		return P_2A;
	}
	public void setP_2A(TZnakowyJPK p2a) {
		P_2A = p2a;
	}
	public TZnakowyJPK getP_3A() {
		return P_3A;
	}
	public void setP_3A(TZnakowyJPK p3a) {
		P_3A = p3a;
	}
	public TZnakowyJPK getP_3B() {
		return P_3B;
	}
	public void setP_3B(TZnakowyJPK p3b) {
		P_3B = p3b;
	}
	public TZnakowyJPK getP_3C() {
		return P_3C;
	}
	public void setP_3C(TZnakowyJPK p3c) {
		P_3C = p3c;
	}
	public TZnakowyJPK getP_3D() {
		return P_3D;
	}
	public void setP_3D(TZnakowyJPK p3d) {
		P_3D = p3d;
	}
	/**
	 * P_4A to P_5B are plain Strings, unlike the neighbouring TZnakowyJPK fields, and are stored
	 * without trimming or validation.
	 */
	public String getP_4A() {
		return P_4A;
	}
	public void setP_4A(String p4a) {
		P_4A = p4a;
	}
	public String getP_4B() {
		return P_4B;
	}
	public void setP_4B(String p4b) {
		P_4B = p4b;
	}
	public String getP_5A() {
		return P_5A;
	}
	public void setP_5A(String p5a) {
		P_5A = p5a;
	}
	public String getP_5B() {
		return P_5B;
	}
	public void setP_5B(String p5b) {
		P_5B = p5b;
	}
	public java.util.Date getP_6() {
		return P_6;
	}
	public void setP_6(java.util.Date p6) {
		P_6 = p6;
	}
	public TKwotowy getP_13_1() {
		return P_13_1;
	}
	public void setP_13_1(TKwotowy p131) {
		P_13_1 = p131;
	}
	public TKwotowy getP_14_1() {
		return P_14_1;
	}
	public void setP_14_1(TKwotowy p141) {
		P_14_1 = p141;
	}
	public TKwotowy getP_13_2() {
		return P_13_2;
	}
	public void setP_13_2(TKwotowy p132) {
		P_13_2 = p132;
	}
	public TKwotowy getP_14_2() {
		return P_14_2;
	}
	public void setP_14_2(TKwotowy p142) {
		P_14_2 = p142;
	}
	public TKwotowy getP_13_3() {
		return P_13_3;
	}
	public void setP_13_3(TKwotowy p133) {
		P_13_3 = p133;
	}
	public TKwotowy getP_14_3() {
		return P_14_3;
	}
	public void setP_14_3(TKwotowy p143) {
		P_14_3 = p143;
	}
	public TKwotowy getP_13_4() {
		return P_13_4;
	}
	public void setP_13_4(TKwotowy p134) {
		P_13_4 = p134;
	}
	public TKwotowy getP_14_4() {
		return P_14_4;
	}
	public void setP_14_4(TKwotowy p144) {
		P_14_4 = p144;
	}
	public TKwotowy getP_13_5() {
		return P_13_5;
	}
	public void setP_13_5(TKwotowy p135) {
		P_13_5 = p135;
	}
	public TKwotowy getP_13_6() {
		return P_13_6;
	}
	public void setP_13_6(TKwotowy p136) {
		P_13_6 = p136;
	}
	public TKwotowy getP_13_7() {
		return P_13_7;
	}
	public void setP_13_7(TKwotowy p137) {
		P_13_7 = p137;
	}
	public TKwotowy getP_15() {
		return P_15;
	}
	public void setP_15(TKwotowy p15) {
		P_15 = p15;
	}

	/**
	 * Boolean flags use is-prefixed getters, following the JavaBeans naming convention, while
	 * every other field uses get.
	 */
	public boolean isP_16() {
		return P_16;
	}
	public void setP_16(boolean p16) {
		P_16 = p16;
	}
	public boolean isP_17() {
		return P_17;
	}
	public void setP_17(boolean p17) {
		P_17 = p17;
	}
	public boolean isP_18() {
		return P_18;
	}
	public void setP_18(boolean p18) {
		P_18 = p18;
	}
	public boolean isP_19() {
		return P_19;
	}
	public void setP_19(boolean p19) {
		P_19 = p19;
	}
	public TZnakowyJPK getP_19A() {
		return P_19A;
	}
	public void setP_19A(TZnakowyJPK p19a) {
		P_19A = p19a;
	}
	public TZnakowyJPK getP_19B() {
		return P_19B;
	}
	public void setP_19B(TZnakowyJPK p19b) {
		P_19B = p19b;
	}
	public TZnakowyJPK getP_19C() {
		return P_19C;
	}
	public void setP_19C(TZnakowyJPK p19c) {
		P_19C = p19c;
	}
	public boolean isP_20() {
		return P_20;
	}
	public void setP_20(boolean p20) {
		P_20 = p20;
	}
	public TZnakowyJPK getP_20A() {
		return P_20A;
	}
	public void setP_20A(TZnakowyJPK p20a) {
		P_20A = p20a;
	}
	public TZnakowyJPK getP_20B() {
		return P_20B;
	}
	public void setP_20B(TZnakowyJPK p20b) {
		P_20B = p20b;
	}
	public boolean isP_21() {
		return P_21;
	}
	public void setP_21(boolean p21) {
		P_21 = p21;
	}
	public TZnakowyJPK getP_21A() {
		return P_21A;
	}
	public void setP_21A(TZnakowyJPK p21a) {
		P_21A = p21a;
	}
	public TZnakowyJPK getP_21B() {
		return P_21B;
	}
	public void setP_21B(TZnakowyJPK p21b) {
		P_21B = p21b;
	}
	public TZnakowyJPK getP_21C() {
		return P_21C;
	}
	public void setP_21C(TZnakowyJPK p21c) {
		P_21C = p21c;
	}
	public java.util.Date getP_22A() {
		return P_22A;
	}
	public void setP_22A(java.util.Date p22a) {
		P_22A = p22a;
	}

	public TZnakowyJPK getP_22B() {
		return P_22B;
	}
	public void setP_22B(TZnakowyJPK p22b) {
		P_22B = p22b;
	}
	public TZnakowyJPK getP_22C() {
		return P_22C;
	}
	public void setP_22C(TZnakowyJPK p22c) {
		P_22C = p22c;
	}
	public boolean isP_23() {
		return P_23;
	}
	public void setP_23(boolean p23) {
		P_23 = p23;
	}
	public boolean isP_106E_2() {
		return P_106E_2;
	}
	public void setP_106E_2(boolean p106e2) {
		P_106E_2 = p106e2;
	}
	public boolean isP_106E_3() {
		return P_106E_3;
	}
	public void setP_106E_3(boolean p106e3) {
		P_106E_3 = p106e3;
	}
	public TZnakowyJPK getP_106E_3A() {
		return P_106E_3A;
	}
	public void setP_106E_3A(TZnakowyJPK p106e3a) {
		P_106E_3A = p106e3a;
	}
	public TZnakowyJPK getRodzajFaktury() {
		return RodzajFaktury;
	}
	public void setRodzajFaktury(TZnakowyJPK rodzajFaktury) {
		RodzajFaktury = rodzajFaktury;
	}
	public TZnakowyJPK getPrzyczynaKorekty() {
		return PrzyczynaKorekty;
	}
	public void setPrzyczynaKorekty(TZnakowyJPK przyczynaKorekty) {
		PrzyczynaKorekty = przyczynaKorekty;
	}
	public TZnakowyJPK getNrFaKorygowanej() {
		return NrFaKorygowanej;
	}
	public void setNrFaKorygowanej(TZnakowyJPK nrFaKorygowanej) {
		NrFaKorygowanej = nrFaKorygowanej;
	}
	public TZnakowyJPK getOkresFaKorygowanej() {
		return OkresFaKorygowanej;
	}
	public void setOkresFaKorygowanej(TZnakowyJPK okresFaKorygowanej) {
		OkresFaKorygowanej = okresFaKorygowanej;
	}
	/**
	 * Accessors for KodWaluty, the W fields, P_18A, P_22 and NrFaZaliczkowej sit after the rest,
	 * out of field order; they behave the same as the others.
	 */
	public String getKodWaluty() {
		return KodWaluty;
	}
	public void setKodWaluty(String kodWaluty) {
		KodWaluty = kodWaluty;
	}
	public TKwotowy getP_14_1W() {
		return P_14_1W;
	}
	public void setP_14_1W(TKwotowy p141w) {
		P_14_1W = p141w;
	}
	public TKwotowy getP_14_2W() {
		return P_14_2W;
	}
	public void setP_14_2W(TKwotowy p142w) {
		P_14_2W = p142w;
	}
	public TKwotowy getP_14_3W() {
		return P_14_3W;
	}
	public void setP_14_3W(TKwotowy p143w) {
		P_14_3W = p143w;
	}
	public TKwotowy getP_14_4W() {
		return P_14_4W;
	}
	public void setP_14_4W(TKwotowy p144w) {
		P_14_4W = p144w;
	}

	public boolean isP_18A() {
		return P_18A;
	}
	public void setP_18A(boolean p18a) {
		P_18A = p18a;
	}
	public boolean isP_22() {
		return P_22;
	}
	public void setP_22(boolean p22) {
		P_22 = p22;
	}
	public TZnakowyJPK getNrFaZaliczkowej() {
		return NrFaZaliczkowej;
	}
	/**
	 * Like every setter here, this overwrites the previous reference without notice, so a later
	 * call simply replaces an earlier one.
	 */
	public void setNrFaZaliczkowej(TZnakowyJPK nrFaZaliczkowej) {
		NrFaZaliczkowej = nrFaZaliczkowej;
	}
}
