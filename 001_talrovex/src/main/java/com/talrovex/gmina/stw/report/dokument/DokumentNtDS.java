/*
 * Fixes the document kind to NT, so rows become DOKUMENT_NT elements. The no-argument constructor
 * carries no documents, which is enough for getHelpNode, while the other renders the given list.
 */
package com.talrovex.gmina.stw.report.dokument;

import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;

import java.util.Date;
import java.util.List;

public class DokumentNtDS extends DokumentDS {

	public DokumentNtDS(){
		super(SlownikRodzajeDokumentow.RodzajDokumentu.NT);
	}
	
	public DokumentNtDS(IStwSystem system, Date aktData, List<DokumentVM> model) {
		super(system, aktData, model, SlownikRodzajeDokumentow.RodzajDokumentu.NT);
	}
}
