/*
 * Runs the quantity summary report on the PODGRUPY tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloPgrDS extends ZestIloDS {
	public ZestIloPgrDS(){
		super(WykazHelper.WykazZakladka.PODGRUPY);
	}
}
