/*
 * Runs the quantity summary report on the KATEGORIE tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloKatDS extends ZestIloDS {
	public ZestIloKatDS(){
		super(WykazHelper.WykazZakladka.KATEGORIE);
	}
}
