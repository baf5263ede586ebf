/*
 * Amortization table report with its listing tab fixed to KSIEGI.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoKsiDS extends TabAmoDS {

	public TabAmoKsiDS() {
		super(WykazHelper.WykazZakladka.KSIEGI);
	}
}
