/*
 * Controller for the UT document form. It extends the common document controller, picks its view
 * and decides how saving the document rewrites the linked card. On save, wykonajAkcje checks
 * whether the card is still in the SPZB_UZYCZ state with the same date as the form; if so, it asks
 * whether to end that state, and the answer decides poprzedniStan before the inherited save runs.
 * updateKarta reads and clears that flag. When it is set, the card goes back to the giving side
 * and an earlier document's status; when it is clear, the card goes to the receiving side with
 * SPZB_UZYCZ.
 */
package com.talrovex.vaadin.stw.karta.dokument.UT;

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
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;

@Dfb.HelpContext(fn = "dokumentut_o", opis = "Dokument UT")
public class CDokumentUT_o extends CDokument_o {

	private static final long serialVersionUID = 3811197903324184551L;
	/**
	 * Set only by the OK button of the end-state question and cleared by the next updateKarta, so
	 * the choice applies to a single save; false means an ordinary save.
	 */
	private boolean poprzedniStan = false;
	
	public CDokumentUT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta) {
		super(owner, status, karta);
	}

	public CDokumentUT_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id) throws ServiceException {
		super(owner, status, karta, id);
		
		// Only the constructor for an existing record (with an id) registers code "1041" for the
		// correction action through akcjaUpr; a new document skips this.
		akcjaUpr(AkcjaV.akKOREKTA, new String[] {"1041"});
	}
	
	@Override
	protected BaseWindowDB2<DokumentVM> createView() {
		// The second flag tells the view whether the document is new, which decides whether the
		// lending-date validator is attached; isWuw picks the caption set.
		return new VDokumentUT_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()), app.isWuw());
	}

	@Override
	protected String[] akWypelnij() {
		return new String[] {
				"1041",
				"1040"
			};
	}

	@Override	
	protected void updateKarta() {
		if( poprzedniStan ) {
			poprzedniStan = false;
			// The card's date and status come from the document returned by getDokumentOddalenia,
			// with its status id mapped through Dodatkowe; location and people come from the
			// model's giving-side fields.
			final DokumentVM d = getDokumentOddalenia();
			if(d != null) {
				karta.setData_zby(d.getData_zby());
				karta.setStatus_z(
						((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class,Dodatkowe.kdokStatusToDstwStatus_z(d.getStatus().getId().intValue())));
				karta.setNr_aktpl(getModel().getNr_aktpl());
				karta.setNr_aktdz(getModel().getNr_aktdz());
				karta.setNr_aktuz(getModel().getNr_aktuz());
				karta.setNr_aktog((SlownikOsobyPrzyjmujace) getModel().getNr_aktodp2());
				karta.setNr_aktod((SlownikOsobyOdpowiedzialne) getModel().getNr_aktodp1());
				saveLogZmiana(d);
				
			}else {
				// Without such a document, the date and status are cleared, while location and
				// people still revert to the giving side.
				karta.setData_zby(null);
				karta.setStatus_z(null);
				karta.setNr_aktpl(getModel().getNr_aktpl());
				karta.setNr_aktdz(getModel().getNr_aktdz());
				karta.setNr_aktuz(getModel().getNr_aktuz());
				karta.setNr_aktog((SlownikOsobyPrzyjmujace) getModel().getNr_aktodp2());
				karta.setNr_aktod((SlownikOsobyOdpowiedzialne) getModel().getNr_aktodp1());
				saveLogWyczyszczenie();
			}
			
			// A missing actual return date is filled with the current date in both the model and
			// the view, which matches the wording of the question asked in wykonajAkcje.
			if(getModel().getData_rz() == null) {
				getModel().setData_rz(getAktData());
				((VDokument_o)wDB).setData_rz(getAktData());
				saveLogZapis();
			}
			
		}else {
			// Ordinary path: the card takes the form's date, the SPZB_UZYCZ status and the
			// receiving-side fields (the ...zm fields and the two receiving persons).
			karta.setData_zby(getModel().getData_zby());
			karta.setStatus_z(((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class,Define.Def.SPZB_UZYCZ));
			karta.setNr_aktpl(getModel().getNr_aktplzm());
			karta.setNr_aktdz(getModel().getNr_aktdzzm());
			karta.setNr_aktuz(getModel().getNr_aktuzzm());
			karta.setNr_aktog((SlownikOsobyPrzyjmujace) getModel().getNr_aktprzy());
			karta.setNr_aktod(getModel().getNr_aktouzy());
		}
	}

	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if(akcja == AkcjaV.akZAPISZ){
			// The question is asked only when the form validates, a card number is being handled,
			// the card is in SPZB_UZYCZ and its date equals the form's date; any other save goes
			// straight to the inherited action.
			if(wDB.test() &&
				obslugiwanyNrAkt > 0 &&
				Builder.in(karta.getStatus_z(), new Define.Def[] {Define.Def.SPZB_UZYCZ}) &&
				StwComparator.porownaj(karta.getData_zby(), StwComparator.Znak.ROWNY, ((VDokument_o)wDB).getData_zby())){
				
				getSystem().saveLog("Kończenie stanu użyczenia '["+karta.getNr_inwen()+"] "+karta.getNazwa()+"' ("+karta.getId()+")", getAktData());
				final StringBuilder msg = new StringBuilder("Czy zakończyć stan użyczenia");
				if(((VDokument_o)wDB).getData_rz() == null) {
					msg.append(" z bieżącą datą "+DTUtil.toString(getAktData()));
				}
				msg.append(" i wrócić do poprzedniego stanu?");
				
				showQuestion(msg.toString(), new ButtonOkCancelListener() {

					private static final long serialVersionUID = -7175999481341068773L;

					@Override
					public void doClose() {
						// Cancel still saves, but without moving the card back to its earlier
						// state.
						CDokumentUT_o.super.wykonajAkcje(akcja, funkcjaPowrotna);
					}
					
					@Override
					public void doOk() {
						poprzedniStan = true;
						CDokumentUT_o.super.wykonajAkcje(akcja, funkcjaPowrotna);
					}
				}, false);

			}else {
				super.wykonajAkcje(akcja, funkcjaPowrotna);
			}
		}else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}
	
}
