/*
 * Runs the quantity summary report on the DZIALY tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloDziDS extends ZestIloDS {
	public ZestIloDziDS(){
		super(WykazHelper.WykazZakladka.DZIALY);
	}
}
