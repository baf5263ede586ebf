/*
 * Runs the quantity summary report on the GRUPY tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloGrpDS extends ZestIloDS {
	public ZestIloGrpDS(){
		super(WykazHelper.WykazZakladka.GRUPY);
	}
}
