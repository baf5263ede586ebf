package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.share.stw.helper.WykazHelper;

/**
 * Runs the disposal summary report on the OSOBY tab.
 */
public class ZestOddOsoDS extends ZestOddDS {
	public ZestOddOsoDS(){
		super(WykazHelper.WykazZakladka.OSOBY);
	}
}
