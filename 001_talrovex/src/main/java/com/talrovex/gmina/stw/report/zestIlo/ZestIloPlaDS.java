/*
 * Runs the quantity summary report on the PLATNICY tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloPlaDS extends ZestIloDS {
	public ZestIloPlaDS(){
		super(WykazHelper.WykazZakladka.PLATNICY);
	}
}
