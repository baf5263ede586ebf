/*
 * Immutable triple of a date, a charge amount and an interest amount. The constructor's
 * naliczoneOdsetki argument is stored as kwotaOdsetek.
 */
package com.talrovex.common.share.wip;

import java.math.BigDecimal;
import java.util.Date;

public class NaliczoneOdsetki {
	private final Date data;
	private final BigDecimal kwotaPrzypisu;
	private final BigDecimal kwotaOdsetek;

	public NaliczoneOdsetki(Date data, BigDecimal kwotaPrzypisu, BigDecimal naliczoneOdsetki) {
		super();
		this.data = data;
		this.kwotaPrzypisu = kwotaPrzypisu;
		this.kwotaOdsetek = naliczoneOdsetki;
	}

	public Date getData() {
		return data;
	}

	public BigDecimal getKwotaPrzypisu() {
		return kwotaPrzypisu;
	}

	public BigDecimal getKwotaOdsetek() {
		return kwotaOdsetek;
	}

}
