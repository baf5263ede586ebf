/*
 * Amortization table report with its listing tab fixed to KATEGORIE.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoKatDS extends TabAmoDS {

	public TabAmoKatDS() {
		super(WykazHelper.WykazZakladka.KATEGORIE);
	}
}
