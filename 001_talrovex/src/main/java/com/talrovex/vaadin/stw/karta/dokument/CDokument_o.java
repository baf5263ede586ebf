/*
 * Drives the edit window for one document belonging to a card (KartaVM). A new document is built
 * in memory from the card, while an existing one is loaded by id through IStwSystem. Saving first
 * runs the refresh branch of wykonajAkcje, which reloads the card. Then, unless the status is
 * DOK_BT or DOK_OT, the subclass copies data into the card through updateKarta and the card is
 * saved before the document. wykonajAkcje handles printing, opening the first operation and
 * filling fields, and the fill actions cast the view wDB to VDokument_o.
 */
package com.talrovex.vaadin.stw.karta.dokument;

import static com.talrovex.common.share.Tryb.KOREKTA;
import static com.talrovex.common.share.Tryb.NOWY;
import static com.talrovex.common.share.format.SlownikFormat.getKlucz;
import static com.talrovex.share.stw.builder.Builder.in;
import static com.talrovex.share.stw.builder.Define.Def.DOK_BT;
import static com.talrovex.share.stw.builder.Define.Def.DOK_MN;
import static com.talrovex.share.stw.builder.Define.Def.DOK_MO;
import static com.talrovex.share.stw.builder.Define.Def.DOK_MT;
import static com.talrovex.share.stw.builder.Define.Def.DOK_NT;
import static com.talrovex.share.stw.builder.Define.Def.DOK_OT;
import static com.talrovex.share.stw.builder.Define.Def.DOK_UT;
import static com.talrovex.share.stw.builder.Define.Def.DOK_WT;
import static com.talrovex.share.stw.builder.Define.Def.TK_WNIPR;
import static com.talrovex.share.stw.comparator.StwComparator.Znak.MNIEJSZY;
import static java.util.Arrays.asList;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.karta.operacja.COperacja_o;
import com.vaadin.ui.Component;
import com.vaadin.v7.ui.AbstractField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class CDokument_o extends CBaseStw_o<DokumentVM> {
	private static final long serialVersionUID = 8625214391500164334L;

	/**
	 * Card the document belongs to; every refresh replaces it with a copy freshly read from the
	 * system, so code running after a refresh sees the reloaded card.
	 */
	protected KartaVM karta;

	/**
	 * Links the new document to the card's id, copies its prod_kraj, sets the given status and
	 * starts nr_dok_cz at 1.
	 */
	private DokumentVM createVM(SlownikRodzajeDokumentow status, KartaVM karta) {
		final DokumentVM dokument = new DokumentVM(karta.getId());
		dokument.setProd_kraj(karta.getProd_kraj());
		dokument.setStatus(status);
		dokument.setNr_dok_cz(1L);
		return dokument;
	}

	/**
	 * New-document constructor: the title starts with "Rejestracja" and the model comes from
	 * createVM; the print, open and refresh actions are not configured here, only in the edit
	 * constructor.
	 */
	public CDokument_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta) {
		super(title(true, status), owner);
		this.karta = karta;
		setModel(createVM(status, karta));
	}

	/**
	 * Existing-document constructor: the title starts with "Dane" and the model is fetched by id.
	 * Opening operations is enabled only when the document has at least one, and "1029" and "1024"
	 * are passed to akcjaUpr as permission codes.
	 */
	public CDokument_o(CBase2 owner, SlownikRodzajeDokumentow status, KartaVM karta, Long id) throws ServiceException {
		super(title(false, status), owner, id);
		this.karta = karta;
		setModel(pobierzModel(id));

		akcjaUpr(AkcjaV.akDRUKUJ, true, "1029" );
		akcjaUpr(AkcjaV.akOTWORZ, getModel().getOperacje().size() > 0, "1024");
		akcjaUpr(AkcjaV.akODSWIEZ, true);
	}

	@Override
	protected DokumentVM czytajModel(long id) throws ServiceException {
		return ((IStwSystem) getSystem()).getDokumentByID(id);
	}

	@Override
	public void saveModel() throws ServiceException {
		// Reloads karta from the system before updateKarta writes into it, so the card that gets
		// saved is built on its stored state and not on the copy held since the window opened.
		wykonajAkcje(AkcjaV.akODSWIEZ);

		// For DOK_BT and DOK_OT the card is neither updated nor saved. For every other status the
		// card is saved before the document.
		if( !in(getModel().getStatus(), DOK_BT, DOK_OT) ) {
			updateKarta();

			((IStwSystem) getSystem()).saveKarta(karta);
		}

		((IStwSystem) getSystem()).saveDokument(model);

		// A positive obslugiwanyNrAkt adds a correction log entry, written only if both saves
		// above returned without throwing.
		if (obslugiwanyNrAkt > 0)
			saveLogKorekta();
	}

	@Override
	protected void setTryb(Tryb tryb) {
		super.setTryb(tryb);

		// The two fill actions are enabled only in NOWY or KOREKTA mode, each checked against the
		// permission codes the subclass returns from akWypelnij.
		akcjaUpr(StwApp.akWYPE_POL, NOWY.equals(tryb) || KOREKTA.equals(tryb), akWypelnij() );
		akcjaUpr(StwApp.akWYPE_FOR, NOWY.equals(tryb) || KOREKTA.equals(tryb), akWypelnij() );
	}

	/**
	 * @return kody uprawnień wymagane dla akcji wypełnienia
	 */
	protected abstract  String[]  akWypelnij();

	/**
	 * Subclass hook that copies this document's data into karta; saveModel calls it right before
	 * saving the card and skips it for DOK_BT and DOK_OT.
	 */
	protected abstract void updateKarta();

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// The template key is "dok_" plus the lowercased kind name, so a kind named AB_CD gives
		// "dok_ab_cd". The report source holds only this document, and the template chooser is
		// refreshed as soon as it opens. A ServiceException is reported, and the callback still
		// receives null.
		if( akcja == AkcjaV.akDRUKUJ ) {
			try {
				SlownikRodzajeDokumentow.RodzajDokumentu rodzaj = getModel().getRodzajDokumentu();
				String klucz = "dok_" + rodzaj.name().toLowerCase();

				IReportBuilder2 dataSource = ((IStwSystem) getSystem())
					.wydrukDokument( getAktData(), asList(getModel()), rodzaj );

				CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(klucz, dataSource);
				ctrl.showView();
				ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			} catch (ServiceException e) {
				callServiceError(e);
			}
			wynik(funkcjaPowrotna,null);
		} else if( akcja == StwApp.akWYPE_FOR ) {
			// Asks before filling the whole form with defaults. The callback gets null at once
			// without waiting for the answer, and closing the dialog changes nothing.
			showQuestion( "Przyjąć wartości domyślne?", new ButtonOkCancelListener() {
				private static final long serialVersionUID = 6097347188415686785L;

				@Override
				public void doOk() {
					((VDokument_o)wDB).wypelnijForme();
				}

				@Override
				public void doClose() {
				}
			});
			wynik(funkcjaPowrotna,null);
		} else if( akcja == StwApp.akWYPE_POL ) {
			// Fills only the focused field, and only when it is an enabled AbstractField; with no
			// focus or any other component nothing happens.
			Component.Focusable fc = wDB.getFocusedComponent();
			if( fc != null && fc instanceof AbstractField && ((AbstractField<?>)fc).isEnabled() )
				((VDokument_o)wDB).wypelnijPole((AbstractField<?>)fc);
			wynik(funkcjaPowrotna,null);
		} else if( akcja == AkcjaV.akOTWORZ ) {
			// Opens only the first operation, because the loop breaks after one pass. A controller
			// already open for that operation id is reused before a new COperacja_o is created.
			if( getModel().getOperacje().size() > 0 )
				for( OperacjaVM o : getModel().getOperacje() ) {
					try {
						CBase2 ctrl = unikalnyController(COperacja_o.class, o.getId());
						if( ctrl == null )
							ctrl = new COperacja_o(this, karta, o.getId());
						
						ctrl.showView();
					} catch (ServiceException e) {
						callServiceError(e);
					}
					break;
				}
			wynik(funkcjaPowrotna,null);
		} else if( akcja == AkcjaV.akODSWIEZ ) {
			// Keeps the card type from before the reload. If the type moved into or out of
			// TK_WNIPR, the view resets its document kind to the new type and a window in ODCZYT
			// mode switches to KOREKTA. The base refresh still runs when reloading fails.
			try {
				SlownikTypyKart tk = karta.getStatus_k();
				karta = ((IStwSystem) getSystem()).getKartaById(karta.getId());
				if( in(tk,TK_WNIPR) != in(karta.getStatus_k(),TK_WNIPR)) {
					if( Tryb.ODCZYT.equals(getTryb()) )
						setTryb(KOREKTA);

					((VDokument_o)wDB).ustawRodzaj(karta.getStatus_k());
				}
			} catch (ServiceException e) {
				callServiceError(e);
			}

			super.wykonajAkcje(akcja, funkcjaPowrotna);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	/**
	 * Gives e.g. "Dane <opis_2> (<symbol>)" for an existing document; a null status leaves only
	 * "Rejestracja" or "Dane".
	 */
	private static String title(boolean nowy, SlownikRodzajeDokumentow status) {
		StringBuilder title = new StringBuilder();

		if (nowy)
			title.append("Rejestracja");
		else
			title.append("Dane");

		if (status != null) {
			title.append(" " + status.getOpis_2());
			title.append(" (" + status.getSymbol() + ")");
		}

		return title.toString();
	}

	/**
	 * Each log method names the document by its status key and nr_dok and the card by nr_inwen and
	 * nazwa, dated with getAktData().
	 */
	protected void saveLogKorekta() {
		getSystem().saveLog( "Korekta danych dokumentu '[" + getKlucz(getModel().getStatus()) + "] " + getModel().getNr_dok() +
				"' środka trwałego '[" + karta.getNr_inwen() + "] " + karta.getNazwa() + "'", getAktData() );
	}

	protected void saveLogWyczyszczenie() {
		getSystem().saveLog( "Wyczyszczenie statusu oddalenia '[" + getKlucz(getModel().getStatus()) + "] " + getModel().getNr_dok() +
				"' środka trwałego '[" + karta.getNr_inwen() + "] " + karta.getNazwa() + "'", getAktData() );
	}

	/**
	 * Logs a change from this document's status key and number to those of d, in the form '[key]
	 * nr' -> '[key] nr'.
	 */
	protected void saveLogZmiana(DokumentVM d) {
		getSystem().saveLog( "Zmiana do poprzedniego statusu oddalenia '[" + getKlucz(getModel().getStatus()) + "] " + getModel().getNr_dok() +
				"' -> '[" + getKlucz(d.getStatus()) + "] " + d.getNr_dok() +
				"' środka trwałego '[" + karta.getNr_inwen() + "] " + karta.getNazwa() + "'", getAktData() );
	}

	protected void saveLogZapis() {
		getSystem().saveLog( "Zapis bieżącej daty jako daty powrotu z oddalenia '[" + getKlucz(getModel().getStatus()) + "] " + getModel().getNr_dok() +
				"' środka trwałego '[" + karta.getNr_inwen() + "] " + karta.getNazwa() + "'", getAktData() );
	}

	/**
	 * Finds the latest open absence document on the card: status DOK_MT, DOK_MN, DOK_UT, DOK_NT, DOK_WT or DOK_MO,
	 * no actual return date, and a date before this document's data_zby. Returns null if none
	 * match.
	 */
	protected DokumentVM getDokumentOddalenia() {
		final List<DokumentVM> dokumenty = new ArrayList<>();

		for(DokumentVM d : karta.getDokumenty())
			if( in(d.getStatus(), DOK_MT, DOK_MN, DOK_UT, DOK_NT, DOK_WT, DOK_MO) &&
					d.getData_rz() == null &&
					StwComparator.porownaj(d.getData_zby(), MNIEJSZY, getModel().getData_zby()))
				dokumenty.add(d);

		if( dokumenty.isEmpty() ) return null;
		if( dokumenty.size() == 1 ) return dokumenty.get(0);

		// Sorts by data_zby, newest first; on equal dates the larger id comes first, so two
		// matches sharing a data_zby with ids 7 and 9 return id 9.
		Collections.sort(dokumenty, new Comparator<DokumentVM>() {
			@Override
			public int compare(DokumentVM o1, DokumentVM o2) {
				int res = StwComparator.compareObject(o2.getData_zby(),o1.getData_zby());
				if( res == 0 ) res = StwComparator.compareObject(o2.getId(),o1.getId());
				
				return res;
			}
		});

		return dokumenty.get(0);		
	}

}
