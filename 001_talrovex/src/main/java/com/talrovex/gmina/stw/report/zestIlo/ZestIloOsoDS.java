/*
 * Runs the quantity summary report on the OSOBY tab.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.share.stw.helper.WykazHelper;

public class ZestIloOsoDS extends ZestIloDS {
	public ZestIloOsoDS(){
		super(WykazHelper.WykazZakladka.OSOBY);
	}
}
