/*
 * Runs the quantity summary report on the MIEJSCA tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloMieDS extends ZestIloDS {
	public ZestIloMieDS(){
		super(WykazHelper.WykazZakladka.MIEJSCA);
	}
}
