/*
 * Amortization table report with its listing tab fixed to OSOBY.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoOsoDS extends TabAmoDS {

	public TabAmoOsoDS() {
		super(WykazHelper.WykazZakladka.OSOBY);
	}
}
