/*
 * Amortization table report with its listing tab fixed to DZIALY.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoDziDS extends TabAmoDS {

	public TabAmoDziDS() {
		super(WykazHelper.WykazZakladka.DZIALY);
	}
}
