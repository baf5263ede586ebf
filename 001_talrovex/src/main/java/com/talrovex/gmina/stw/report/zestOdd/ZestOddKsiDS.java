package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the KSIEGI tab.
 */
public class ZestOddKsiDS extends ZestOddDS {
	public ZestOddKsiDS(){
		super(WykazHelper.WykazZakladka.KSIEGI);
	}
}
