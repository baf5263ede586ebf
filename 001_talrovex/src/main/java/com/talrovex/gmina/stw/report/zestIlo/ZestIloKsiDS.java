/*
 * Runs the quantity summary report on the KSIEGI tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloKsiDS extends ZestIloDS {
	public ZestIloKsiDS(){
		super(WykazHelper.WykazZakladka.KSIEGI);
	}
}
