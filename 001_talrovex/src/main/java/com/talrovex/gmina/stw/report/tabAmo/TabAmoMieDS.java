/*
 * Amortization table report with its listing tab fixed to MIEJSCA.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoMieDS extends TabAmoDS {

	public TabAmoMieDS() {
		super(WykazHelper.WykazZakladka.MIEJSCA);
	}
}
