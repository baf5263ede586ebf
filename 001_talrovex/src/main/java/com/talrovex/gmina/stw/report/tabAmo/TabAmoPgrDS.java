/*
 * Amortization table report with its listing tab fixed to PODGRUPY.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoPgrDS extends TabAmoDS {

	public TabAmoPgrDS() {
		super(WykazHelper.WykazZakladka.PODGRUPY);
	}
}
