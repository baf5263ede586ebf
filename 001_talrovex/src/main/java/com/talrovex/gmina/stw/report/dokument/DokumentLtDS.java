/*
 * Fixes the document kind to LT, so rows become DOKUMENT_LT elements. LT-status documents also get
 * the alternate PRZYCZYNY and SPOSOB_L values. The no-argument constructor serves getHelpNode
 * only.
 */
package com.talrovex.gmina.stw.report.dokument;

import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;

import java.util.Date;
import java.util.List;

public class DokumentLtDS extends DokumentDS {

	public DokumentLtDS(){
		super(SlownikRodzajeDokumentow.RodzajDokumentu.LT);
	}
	
	public DokumentLtDS(IStwSystem system, Date aktData, List<DokumentVM> model) {
		super(system, aktData, model, SlownikRodzajeDokumentow.RodzajDokumentu.LT);
	}
}
