/*
 * Amortization table report with its listing tab fixed to NUMERY.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoNumDS extends TabAmoDS {

	public TabAmoNumDS() {
		super(WykazHelper.WykazZakladka.NUMERY);
	}
}
