/*
 * Controller for the PT document: it opens VDokumentPT_o, marking the view as new when the mode is
 * Tryb.NOWY, and offers codes "1035" and "1034" through akWypelnij. updateKarta copies the
 * document's data_zby onto the card and sets the card's status_z to the SPZB_PRZE entry of StSPOZ.
 */
package com.talrovex.vaadin.stw.karta.dokument.PT;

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

@Dfb.HelpContext(fn = "dokumentpt_o", opis = "Dokument PT")
public class CDokumentPT_o extends CDokument_o {
	private static final long serialVersionUID = -6603136027725009451L;

	/**
	 * Only the constructor that takes an id calls akcjaUpr; this one leaves the correction action
	 * as the base sets it.
	 */
	public CDokumentPT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta) {
		super(owner, status, karta);
	}

	public CDokumentPT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id)
			throws ServiceException {
		super(owner, status, karta, id);
		akcjaUpr(AkcjaV.akKOREKTA, "1035");
	}

	@Override
	protected String[] akWypelnij() {
		return new String[] {"1035", "1034"};
	}

	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		return new VDokumentPT_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()));
	}

	protected void updateKarta() {
		karta.setData_zby(getModel().getData_zby());
		// The cast needs getSystem() to return an IStwSystem, otherwise a ClassCastException is
		// thrown after data_zby has already been copied but before status_z changes.
		karta.setStatus_z(((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_PRZE));
	}
}
