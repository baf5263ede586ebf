package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Amortization table bound to the PLATNICY tab.
 */
public class TabAmoPlaDS extends TabAmoDS {

	public TabAmoPlaDS() {
		super(WykazHelper.WykazZakladka.PLATNICY);
	}
}
