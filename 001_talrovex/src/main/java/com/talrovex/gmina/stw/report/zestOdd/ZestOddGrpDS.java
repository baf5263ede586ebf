package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the GRUPY tab.
 */
public class ZestOddGrpDS extends ZestOddDS {
	public ZestOddGrpDS(){
		super(WykazHelper.WykazZakladka.GRUPY);
	}
}
