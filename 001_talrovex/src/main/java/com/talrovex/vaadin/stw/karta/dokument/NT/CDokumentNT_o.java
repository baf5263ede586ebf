/*
 * Controller for the NT document, whose messages speak of a repair state. A normal save puts the
 * card into the SPZB_NAPR status with the document's date. Saving while the card already has that
 * status and the same date asks whether to end the state. Answering OK sets poprzedniStan before
 * the base save runs. updateKarta then reads and clears the flag, restores or clears the card's
 * date and status, and fills a missing actual date.
 */
package com.talrovex.vaadin.stw.karta.dokument.NT;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;

@Dfb.HelpContext(fn = "dokumentnt_o", opis = "Dokument NT")
public class CDokumentNT_o extends CDokument_o {
	private static final long serialVersionUID = -4119236990003651826L;

	//Pola prywatne
	private boolean poprzedniStan = false;

	//Constructors
	public CDokumentNT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta) {
		super(owner, status, karta);
	}

	public CDokumentNT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id) throws ServiceException {
		super(owner, status, karta, id);
		// An existing document opened by id ties correction to code "1043", like MTMN does with
		// its own code.
		akcjaUpr(AkcjaV.akKOREKTA, "1043");
	}

	//Override protected methods
	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		return new VDokumentNT_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()), app.isWuw());
	}

	@Override
	protected String[] akWypelnij() {
		return new String[] {"1043", "1042"};
	}

	@Override
	protected void updateKarta() {
		// poprzedniStan is set only by the OK answer and is cleared at once, so the next save
		// takes the normal branch unless the question is answered OK again.
		if (poprzedniStan) {
			poprzedniStan = false;
			//ustawiamy poprzednią datę zbycia i poprzedni status zbycia dla KAR
			DokumentVM d = getDokumentOddalenia();
			if (d != null) {
				karta.setData_zby(d.getData_zby());
				// The earlier document's status id goes through Dodatkowe.kdokStatusToDstwStatus_z
				// to get the StSPOZ entry; each branch writes its own log entry.
				karta.setStatus_z(((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class, Dodatkowe.kdokStatusToDstwStatus_z(d.getStatus().getId().intValue())));
				saveLogZmiana(d);
			}
			else {
				karta.setData_zby(null);
				karta.setStatus_z(null);
				saveLogWyczyszczenie();
			}
			// An empty actual date is set to the current date in both the model and the open
			// window so the two match; a date the user already entered is kept.
			if (getModel().getData_rz() == null) {
				getModel().setData_rz(getAktData());
				((VDokument_o) wDB).setData_rz(getAktData());
				saveLogZapis();
			}
		}
		else {
			// Normal save: the card takes the document's date and the SPZB_NAPR status.
			karta.setData_zby(getModel().getData_zby());
			karta.setStatus_z(((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_NAPR));
		}
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZAPISZ) {
			// The question is asked only if the form passes test, obslugiwanyNrAkt is above zero,
			// the card is already in SPZB_NAPR and the card's date equals the form's date;
			// otherwise the base save runs at once.
			if (wDB.test() && obslugiwanyNrAkt > 0 && Builder.in(karta.getStatus_z(), Define.Def.SPZB_NAPR) && StwComparator.porownaj(karta.getData_zby(), StwComparator.Znak.ROWNY, ((VDokument_o) wDB).getData_zby())) {
				// This log entry is written before the user answers, so it is recorded even when
				// the state is not ended.
				getSystem().saveLog("Kończenie stanu naprawy '["+karta.getNr_inwen()+"] "+karta.getNazwa()+"' ("+karta.getId()+")", getAktData());
				StringBuilder msg = new StringBuilder("Czy zakończyć stan naprawy");
				// The current-date phrase appears only when the actual date is empty, which
				// matches updateKarta filling that date with getAktData.
				if (((VDokument_o) wDB).getData_rz() == null)
					msg.append(" z bieżącą datą "+DTUtil.toString(getAktData()));
				msg.append(" i wrócić do poprzedniego stanu?");
				showQuestion(msg.toString(), new ButtonOkCancelListener() {
					private static final long serialVersionUID = -7175999481341068773L;
					@Override
					public void doClose() {
						// Closing without OK still runs the base save, with poprzedniStan
						// unchanged.
						CDokumentNT_o.super.wykonajAkcje(akcja, funkcjaPowrotna);
					}
					@Override
					public void doOk() {
						// The flag must be set before the base action so that updateKarta sees it
						// during this save.
						poprzedniStan = true;
						CDokumentNT_o.super.wykonajAkcje(akcja, funkcjaPowrotna);
					}
				}, false);
			}
			else super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
		else super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
}
