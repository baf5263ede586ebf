package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the PODGRUPY tab.
 */
public class ZestOddPgrDS extends ZestOddDS {
	public ZestOddPgrDS(){
		super(WykazHelper.WykazZakladka.PODGRUPY);
	}
}
