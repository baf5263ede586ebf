/*
 * Controller for the WT document of a card: it builds the WT view, supplies the codes for the fill
 * action and, when the card is updated, copies the date, status and target location from the
 * document model onto the card. Only the constructor that loads an existing document ties the
 * correction action to a code.
 */
package com.talrovex.vaadin.stw.karta.dokument.WT;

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

@Dfb.HelpContext(fn = "dokumentwt_o", opis = "Dokument WT")
@SuppressWarnings("serial")
public class CDokumentWT_o extends CDokument_o {
	private static final long serialVersionUID = 5741262768759492610L;

	public CDokumentWT_o(CBase2 owner, SlownikRodzajeDokumentow status,
			KartaVM karta) {
		super(owner, status, karta);
	}

        public CDokumentWT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id) throws ServiceException {
            super(owner, status, karta, id);
            // The constructor without an id (a new document) never makes this call, so only an
            // existing document has the correction action tied to code "1045".
            akcjaUpr(AkcjaV.akKOREKTA, new String[] {"1045"});
        }

	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		// The view gets a flag that is true only when the controller is in NOWY mode.
		return new VDokumentWT_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()));
	}
	
	@Override
	protected String[] akWypelnij() {
            return new String[] {"1045","1044"};
	}

	@Override
	protected void updateKarta() {
		karta.setData_zby(getModel().getData_zby());
		// The status becomes the SPZB_WYD entry of the StSPOZ dictionary; the cast assumes the
		// system implements IStwSystem and throws ClassCastException otherwise.
		karta.setStatus_z(((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_WYD));
		// The card takes the model's target department and usage place, the fields the view labels
		// "Dział docelowy" and "Miejsce użytkowania docelowe".
		karta.setNr_aktdz(getModel().getNr_aktdzzm());
		karta.setNr_aktuz(getModel().getNr_aktuzzm());
	}

}
