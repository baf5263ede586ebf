package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the NUMERY tab.
 */
public class ZestOddNumDS extends ZestOddDS {
	public ZestOddNumDS(){
		super(WykazHelper.WykazZakladka.NUMERY);
	}
}
