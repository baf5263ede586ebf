package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the MIEJSCA tab.
 */
public class ZestOddMieDS extends ZestOddDS {
	public ZestOddMieDS(){
		super(WykazHelper.WykazZakladka.MIEJSCA);
	}
}
