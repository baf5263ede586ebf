package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the PLATNICY tab.
 */
public class ZestOddPlaDS extends ZestOddDS {
	public ZestOddPlaDS(){
		super(WykazHelper.WykazZakladka.PLATNICY);
	}
}
