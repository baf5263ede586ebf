package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Amortization table bound to the PODGRUPY tab.
 */
public class TabAmoPlaDS extends TabAmoDS {

	public TabAmoPlaDS() {
		super(WykazHelper.WykazZakladka.PODGRUPY);
	}
}
