/*
 * Controller for the OT document on a card: it builds the VDokumentOT_o window and passes
 * akKOREKTA with code "1030" to akcjaUpr. akWypelnij returns that same code, and updateKarta is
 * left empty.
 */
package com.talrovex.vaadin.stw.karta.dokument.OT;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;

public class CDokumentOT_o extends CDokument_o {
	private static final long serialVersionUID = 1892382539427224228L;

	public CDokumentOT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id)
			throws ServiceException {
		super(owner, status, karta, id);
		// Runs after the base constructor has taken the id; the code matches the one akWypelnij
		// returns.
		akcjaUpr(AkcjaV.akKOREKTA, "1030");
	}

	@Override
	protected String[] akWypelnij() {
		return new String[] {"1030"};
	}

	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		// The nowy flag is always false here, and app.isWuw() picks which caption set the view
		// uses.
		return new VDokumentOT_o(this, getWindowTitle(), false, app.isWuw());
	}

	// The OT document does not change the card.
	protected void updateKarta() {
	}
}
