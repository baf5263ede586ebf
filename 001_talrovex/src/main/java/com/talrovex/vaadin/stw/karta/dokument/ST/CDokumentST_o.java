/*
 * Controller for the ST document, built like the PT one: it opens VDokumentST_o, marks the view as
 * new in Tryb.NOWY and offers codes "1037" and "1036". updateKarta copies data_zby onto the card
 * and sets status_z to the SPZB_SPRZ entry of StSPOZ.
 */
package com.talrovex.vaadin.stw.karta.dokument.ST;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;

@Dfb.HelpContext(fn = "dokumentst_o", opis = "Dokument ST")
public class CDokumentST_o extends CDokument_o {
	private static final long serialVersionUID = 3326537250372389892L;

	public CDokumentST_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta) {
		super(owner, status, karta);
	}

	public CDokumentST_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id)
			throws ServiceException {
		super(owner, status, karta, id);
		// Only this id-taking constructor passes akKOREKTA with "1037" to akcjaUpr; the first code
		// in akWypelnij is the same one.
		akcjaUpr(AkcjaV.akKOREKTA, "1037");
	}

	@Override
	protected String[] akWypelnij() {
		return new String[] {"1037", "1036"};
	}

	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		return new VDokumentST_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()));
	}

	protected void updateKarta() {
		karta.setData_zby(getModel().getData_zby());
		// Requires getSystem() to return an IStwSystem; the entry SPZB_SPRZ is what sets this
		// apart from the PT controller.
		karta.setStatus_z(((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_SPRZ));
	}
}
