/*
 * Amortization table report with its listing tab fixed to RODZAJE.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.share.stw.helper.WykazHelper;

public class TabAmoRodDS extends TabAmoDS {

	public TabAmoRodDS() {
		super(WykazHelper.WykazZakladka.RODZAJE);
	}
}
