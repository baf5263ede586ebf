/*
 * Value object for one street record, linked to a locality through SYM. Equality is delegated to
 * CmpUtil.equals after an instanceof check. hashCode adds the hashes of WOJ, POW, GMI, RODZ_GMI,
 * SYM and SYM_UL to 1 and skips nulls. getKod joins SYM and SYM_UL with a slash, and toString
 * builds a display name around that code.
 */
package com.talrovex.common.share.model.teryt;

import com.talrovex.common.share.util.CmpUtil;

import java.io.Serializable;
import java.util.Date;

public final class TeULIC implements Serializable {
	private static final long serialVersionUID = 5375798871216107862L;

	/**
	 * instanceof is false for null, so null and other types return false before CmpUtil.equals is
	 * called.
	 */
	public final boolean equals(Object o) {
		if (!(o instanceof TeULIC)) {
			return false;
		}
		return CmpUtil.equals(this, (TeULIC) o);
	}

	/**
	 * CECHA, both names and STAN_NA are left out; with all six parts null the result is 1.
	 */
	public final int hashCode() {
		int res = 1;

		if (WOJ != null) {
			res += WOJ.hashCode();
		}
		if (POW != null) {
			res += POW.hashCode();
		}
		if (GMI != null) {
			res += GMI.hashCode();
		}
		if (RODZ_GMI != null) {
			res += RODZ_GMI.hashCode();
		}

		if (SYM != null) {
			res += SYM.hashCode();
		}
		if (SYM_UL != null) {
			res += SYM_UL.hashCode();
		}

		return res;
	}
	
	/**
	 * Concatenation turns a null part into "null": SYM "100" with SYM_UL "200" gives "100/200",
	 * and with no SYM_UL it gives "100/null".
	 */
	public String getKod() {
		return SYM+"/"+SYM_UL;
	}
	
	public String getKodSIMC() {
		return SYM;
	}

	/**
	 * NAZWA_2 and its trailing space appear only when NAZWA_2 is non-null. CECHA "ul.", NAZWA_1
	 * "Polna", no NAZWA_2 and code "100/200" give "ul. Polna[100/200]".
	 */
	public final String toString() {
		return CECHA + " " + (NAZWA_2 != null ? NAZWA_2 + " " : "") + NAZWA_1
				+ '[' + getKod() + ']';
	}

	public final String getWOJ() {
		return WOJ;
	}

	public final void setWOJ(String WOJ) {
		this.WOJ = WOJ;
	}

	public final String getPOW() {
		return POW;
	}

	public final void setPOW(String POW) {
		this.POW = POW;
	}

	public final String getGMI() {
		return GMI;
	}

	public final void setGMI(String GMI) {
		this.GMI = GMI;
	}

	public final Character getRODZ_GMI() {
		return RODZ_GMI;
	}

	public final void setRODZ_GMI(Character RODZ_GMI) {
		this.RODZ_GMI = RODZ_GMI;
	}

	public final String getSYM() {
		return SYM;
	}

	public final void setSYM(String SYM) {
		this.SYM = SYM;
	}

	public final String getSYM_UL() {
		return SYM_UL;
	}

	public final void setSYM_UL(String SYM_UL) {
		this.SYM_UL = SYM_UL;
	}

	public final String getCECHA() {
		return CECHA;
	}

	public final void setCECHA(String CECHA) {
		this.CECHA = CECHA;
	}

	public final String getNAZWA_1() {
		return NAZWA_1;
	}

	public final void setNAZWA_1(String NAZWA_1) {
		this.NAZWA_1 = NAZWA_1;
	}

	public final String getNAZWA_2() {
		return NAZWA_2;
	}

	public final void setNAZWA_2(String NAZWA_2) {
		this.NAZWA_2 = NAZWA_2;
	}

	public final Date getSTAN_NA() {
		return STAN_NA;
	}

	public final void setSTAN_NA(Date STAN_NA) {
		this.STAN_NA = STAN_NA;
	}

	private String WOJ;
	private String POW;
	private String GMI;
	private Character RODZ_GMI;
	private String SYM;
	private String SYM_UL;
	private String CECHA;
	private String NAZWA_1;
	private String NAZWA_2;
	private Date STAN_NA;

}
