package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the RODZAJE tab.
 */
public class ZestOddRodDS extends ZestOddDS {
	public ZestOddRodDS(){
		super(WykazHelper.WykazZakladka.RODZAJE);
	}
}
