package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the KATEGORIE tab.
 */
public class ZestOddKatDS extends ZestOddDS {
	public ZestOddKatDS(){
		super(WykazHelper.WykazZakladka.KATEGORIE);
	}
}
