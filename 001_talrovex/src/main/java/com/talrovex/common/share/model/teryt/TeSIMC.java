/*
 * Value object for one locality record, whose code parts are strings plus a one-character
 * RODZ_GMI. Equality is delegated to CmpUtil.equals. hashCode adds the hash codes of WOJ, POW,
 * GMI, RODZ_GMI and SYM to a start of 1 and skips null parts. getKodTERC joins the code parts up
 * to a requested TeTERC.Poziom level.
 */
package com.talrovex.common.share.model.teryt;

import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.Serializable;
import java.util.Date;

public final class TeSIMC implements Serializable {
	private static final long serialVersionUID = -5327056929270780202L;

	/**
	 * An argument of another type makes the cast throw ClassCastException, which becomes false. A
	 * null argument passes the cast and reaches CmpUtil.equals.
	 */
	@Override
	public final boolean equals(Object o) {
		try {
			return CmpUtil.equals(this, (TeSIMC) o);
		} catch (ClassCastException e) {
			return false;
		}
	}

	/**
	 * With every part null the result is 1. Because the parts are added, swapping the values of
	 * two parts gives the same hash.
	 */
	@Override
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

		return res;
	}

	/**
	 * Each level needs every part above it. For WOJ "12", POW "34", GMI "56" and RODZ_GMI '7',
	 * this gives "12" for WOJ, "1234" for POW and "1234567" for GMI. An empty required part or a
	 * null level gives "".
	 */
	public final String getKodTERC(TeTERC.Poziom poziom) {
		if (StrUtil.isEmpty(WOJ))
			return "";
		if (TeTERC.Poziom.WOJ.equals(poziom))
			return WOJ;
		if (StrUtil.isEmpty(POW))
			return "";
		if (TeTERC.Poziom.POW.equals(poziom))
			return WOJ + POW;
		if (StrUtil.isEmpty(GMI))
			return "";
		if (TeTERC.Poziom.GMI.equals(poziom)) {
			// RODZ_GMI is appended only when set; a null one leaves the code at WOJ+POW+GMI.
			if (RODZ_GMI == null)
				return WOJ + POW + GMI;
			else
				return WOJ + POW + GMI + RODZ_GMI;
		}
		return "";
	}

	/**
	 * String concatenation shows a null NAZWA or SYM as "null"; NAZWA "Abc" with SYM "0001" gives
	 * "Abc[0001]".
	 */
	public final String toString() {
		return NAZWA + '[' + getSYM() + ']';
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

	public final String getRM() {
		return RM;
	}

	public final void setRM(String RM) {
		this.RM = RM;
	}

	public final Character getMZ() {
		return MZ;
	}

	public final void setMZ(Character MZ) {
		this.MZ = MZ;
	}

	public final String getNAZWA() {
		return NAZWA;
	}

	public final void setNAZWA(String NAZWA) {
		this.NAZWA = NAZWA;
	}

	public final String getSYM() {
		return SYM;
	}

	public final void setSYM(String SYM) {
		this.SYM = SYM;
	}

	public final String getSYMPOD() {
		return SYMPOD;
	}

	public final void setSYMPOD(String SYMPOD) {
		this.SYMPOD = SYMPOD;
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
	private String RM;
	private Character MZ;
	private String NAZWA;
	private String SYM;
	private String SYMPOD;
	private Date STAN_NA;
}
