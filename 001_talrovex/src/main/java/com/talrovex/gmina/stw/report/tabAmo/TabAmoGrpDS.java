/*
 * Amortization table report with its listing tab fixed to GRUPY.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoGrpDS extends TabAmoDS {

	public TabAmoGrpDS() {
		super(WykazHelper.WykazZakladka.GRUPY);
	}
}
