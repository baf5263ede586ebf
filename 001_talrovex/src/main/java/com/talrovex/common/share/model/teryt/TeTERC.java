/*
 * Value object for one administrative unit, keyed by WOJ, POW, GMI and a one-character RODZ.
 * Equality is delegated to CmpUtil.equals, and hashCode adds the hashes of these four parts to 1.
 * getKod passes the parts to TerytService.getKod, and toString shows that result in brackets after
 * NAZWA. getKodTERC cuts the code at a Poziom level.
 */
package com.talrovex.common.share.model.teryt;

import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.Serializable;
import java.util.Date;

public final class TeTERC implements Serializable {
	private static final long serialVersionUID = 4091195041769860886L;

	@Override
	public final boolean equals(Object o) {
		// An argument of another type becomes false through the caught ClassCastException; null
		// still reaches CmpUtil.equals.
		try {
			return CmpUtil.equals(this, (TeTERC) o);
		} catch (ClassCastException e) {
			return false;
		}
	}

	/**
	 * NAZWA, NAZDOD and STAN_NA do not enter the hash; with all four parts null the result is 1.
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
		if (RODZ != null) {
			res += RODZ.hashCode();
		}

		return res;
	}

	public final String getKod() {
		return TerytService.getKod(WOJ, POW, GMI, RODZ);
	}
	
	/**
	 * Returns "" at the first empty part the requested level needs. For WOJ "12", POW "34", GMI
	 * "56", null RODZ and level GMI, it returns "123456". A null level falls through to the final
	 * "".
	 */
	public final String getKodTERC(Poziom poziom) {
		if (StrUtil.isEmpty(WOJ))
			return "";
		if (Poziom.WOJ.equals(poziom))
			return WOJ;
		if (StrUtil.isEmpty(POW))
			return "";
		if (Poziom.POW.equals(poziom))
			return WOJ + POW;
		if (StrUtil.isEmpty(GMI))
			return "";
		if (Poziom.GMI.equals(poziom)) {
			if (RODZ == null)
				return WOJ + POW + GMI;
			else
				return WOJ + POW + GMI + RODZ;
		}
		return "";
	}

	public final String toString() {
		return NAZWA + '[' + getKod() + ']';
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

	public final Character getRODZ() {
		return RODZ;
	}

	public final void setRODZ(Character RODZ) {
		this.RODZ = RODZ;
	}

	public final String getNAZWA() {
		return NAZWA;
	}

	public final void setNAZWA(String NAZWA) {
		this.NAZWA = NAZWA;
	}

	public final String getNAZDOD() {
		return NAZDOD;
	}

	public final void setNAZDOD(String NAZDOD) {
		this.NAZDOD = NAZDOD;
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
	private Character RODZ;
	private String NAZWA;
	private String NAZDOD;
	private Date STAN_NA;

	/**
	 * Listed from widest to narrowest, the same order in which getKodTERC tests them.
	 */
	public enum Poziom {
		WOJ,POW,GMI;
	}

}
