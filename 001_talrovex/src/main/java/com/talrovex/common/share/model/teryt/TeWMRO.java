/*
 * Value object for one RM entry with a name and a date. equals and hashCode look only at RM, so
 * two entries with the same RM but a different NAZWA_RM or STAN_NA are equal and hash alike. A
 * null RM hashes to 1, and a null argument or one of another type is never equal.
 */
package com.talrovex.common.share.model.teryt;

import com.talrovex.common.share.util.CmpUtil;

import java.io.Serializable;
import java.util.Date;

public final class TeWMRO implements Serializable {
	private static final long serialVersionUID = 85964674840470L;

	public final boolean equals(Object o) {
		if (!(o instanceof TeWMRO)) {
			return false;
		}
		return CmpUtil.equals(this.RM, ((TeWMRO) o).RM);
	}

	public final int hashCode() {
		int res = 1;
		if (RM != null) {
			res += this.RM.hashCode();
		}
		return res;
	}

	public final String getRM() {
		return RM;
	}

	public final void setRM(String RM) {
		this.RM = RM;
	}

	public final String getNAZWA_RM() {
		return NAZWA_RM;
	}

	public final void setNAZWA_RM(String NAZWA_RM) {
		this.NAZWA_RM = NAZWA_RM;
	}

	public final Date getSTAN_NA() {
		return STAN_NA;
	}

	public final void setSTAN_NA(Date STAN_NA) {
		this.STAN_NA = STAN_NA;
	}

	private String RM;
	private String NAZWA_RM;
	private Date STAN_NA;

}
