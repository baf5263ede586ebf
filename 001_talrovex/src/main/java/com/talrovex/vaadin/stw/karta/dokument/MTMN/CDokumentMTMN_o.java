/*
 * Controller for the MTMN document on a card. It opens the VDokumentMTMN_o window and supplies the
 * codes used for filling and correction. When the card is updated, it copies the document's date,
 * the after-change payer, department and usage place, and two person fields from the model onto
 * the KartaVM. It also sets the card's status to the SPZB_ZMUZ dictionary entry.
 */
package com.talrovex.vaadin.stw.karta.dokument.MTMN;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;

@Dfb.HelpContext(fn = "dokumentmtmn_o", opis = "Dokument MTMN")
public class CDokumentMTMN_o extends CDokument_o {
	private static final long serialVersionUID = 1125934148537977601L;

	//Constructors
	public CDokumentMTMN_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta) {
		super(owner, status, karta);
	}

	public CDokumentMTMN_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id) throws ServiceException {
		// Only when an existing document is opened by id is the correction action tied to code
		// "1039"; the constructor for a new document does not do this.
		super(owner, status, karta, id);
		akcjaUpr(AkcjaV.akKOREKTA, "1039");
	}

	//Override protected methods
	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		// The window gets new mode only when the controller's mode equals Tryb.NOWY, and the
		// view's change check runs only in that mode.
		return new VDokumentMTMN_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()), app.isWuw());
	}

	@Override
	protected String[] akWypelnij() {
		return new String[] {"1039", "1038"};
	}

	@Override
	protected void updateKarta() {
		// The card takes the after-change model fields (names ending in zm), not the before-change
		// ones, so the card shows the state after the move; the status comes from the system's
		// StSPOZ dictionary.
		karta.setData_zby(getModel().getData_zby());
		karta.setStatus_z(((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_ZMUZ));
		karta.setNr_aktpl(getModel().getNr_aktplzm()); //z dokumentu zmiany uzytkowania
		karta.setNr_aktdz(getModel().getNr_aktdzzm());
		karta.setNr_aktuz(getModel().getNr_aktuzzm());
		// The model value must be a SlownikOsobyPrzyjmujace, or this cast throws
		// ClassCastException.
		karta.setNr_aktog((SlownikOsobyPrzyjmujace) getModel().getNr_aktprzy());
		karta.setNr_aktod(getModel().getNr_aktouzy());
	}
}
