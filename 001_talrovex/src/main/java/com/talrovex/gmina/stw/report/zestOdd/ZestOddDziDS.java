package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the DZIALY tab.
 */
public class ZestOddDziDS extends ZestOddDS {
	public ZestOddDziDS() {
		super(WykazHelper.WykazZakladka.DZIALY);
	}
}
