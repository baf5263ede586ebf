/*
 * Runs the quantity summary report on the RODZAJE tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloRodDS extends ZestIloDS {
	public ZestIloRodDS(){
		super(WykazHelper.WykazZakladka.RODZAJE);
	}
}
