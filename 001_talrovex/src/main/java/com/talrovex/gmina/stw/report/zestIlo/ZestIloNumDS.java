/*
 * Runs the quantity summary report on the NUMERY tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloNumDS extends ZestIloDS {
	public ZestIloNumDS(){
		super(WykazHelper.WykazZakladka.NUMERY);
	}
}
