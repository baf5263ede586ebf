/*
 * Shows the people whose data will be updated from POGRUN+ in a table built by
 * TableModelOsobaPogrun2, and lets the user remove rows, refresh the table or run the update. The
 * update calls the abstract saveOsoba for each row of the model list, then the abstract doOdswiez.
 * It then closes the window and offers a report built from that same list. The flag passed to
 * dodajAkcje for delete and update follows whether a row is selected. Subclasses supply the saving
 * and refreshing.
 */
package com.talrovex.common.vaadin.pogrun.zbiorczaAktualizacja.osoba;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.pogrun.AktualizacjaOsobaPogrunVM;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.vaadin.event.ShortcutAction;

import java.util.Date;
import java.util.List;

/**
 * Kontroler aktualizacji osob na podstawie systemu POGRUN+.
 * 
 */
public abstract class COsobaPogrun_g extends CBase2_g<AktualizacjaOsobaPogrunVM> {

	private static final long serialVersionUID = 1808699736009616704L;
	
	/**
	 * The update action, also bound to Alt+A, is handled in wykonajAkcje together with the default
	 * action.
	 */
	protected static final AkcjaV akAKTUALIZACJA_OSOBA_POGRUN = new AkcjaV(601, "akAKTUALIZACJA_OSOBA_POGRUN", new ShortcutAction("Aktualizuj", ShortcutAction.KeyCode.A, new int[] {ShortcutAction.ModifierKey.ALT}));

	public COsobaPogrun_g(CBase2 owner, String nazwaSystemu, List<AktualizacjaOsobaPogrunVM> osoby) {
		super("Lista osób których dane zostaną zaktualizowane na podstawie systemu POGRUN+", owner, new TableModelOsobaPogrun2(nazwaSystemu));
		this.windowWidth = 1000;
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(false, AkcjaV.akUSUN);
		dodajAkcje(false, akAKTUALIZACJA_OSOBA_POGRUN);
		// The list passed in becomes the table model, so getModel() later returns these rows minus
		// any removed ones.
		setModel(osoby, null, true); 
	}
	
	@Override
	protected void onValueChange(AktualizacjaOsobaPogrunVM t) {
		// A null item means no row is selected, so delete and update are registered with false.
		boolean isOsoba = t != null;
		dodajAkcje(isOsoba, AkcjaV.akUSUN);
		dodajAkcje(isOsoba, akAKTUALIZACJA_OSOBA_POGRUN);
		super.onValueChange(t);
	}
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akUSUN) {
			final AktualizacjaOsobaPogrunVM p = getFirstSelectedItem();
			if (p != null) {
				// The row is removed only in doOk, so it stays in the list when the user cancels.
				MessageBoxV.showQuestion(application, "Usunąć " + nazwiskoImie(p.getModelOrg().getNazwisko(), p.getModelOrg().getImie()) +" z listy?", new ButtonOkCancelListener() {
					private static final long serialVersionUID = 6597542976246750224L;
					public void doOk() {
						COsobaPogrun_g.this.table.removeTableItem(p);
						// Reloads the table from getModel() after the row is removed, so the
						// display and counters match the shortened list.
						COsobaPogrun_g.this.setModel(COsobaPogrun_g.this.getModel(), null, true);
					}
					public void doClose() {
					}
				});
			}
			// wynik is reported right after the question is shown, whatever the user answers.
			wynik(funkcjaPowrotna, null);
		}
		else if ((akcja == AkcjaV.akDOMYSLNA) || (akcja == akAKTUALIZACJA_OSOBA_POGRUN)) {
			// Every row of the model is saved, not only the selected one.
			for (AktualizacjaOsobaPogrunVM osPogrunVM : this.getModel()) {
				saveOsoba(osPogrunVM);
			}
			doOdswiez();
			closeWindow(w);
			// The report is offered after the window is closed; the callback still reads
			// getModel() to build it.
			MessageBoxV.showQuestion(application, "Zakończono operację aktualizacji danych - czy utworzyć raport?", new ButtonOkCancelListener() {
				private static final long serialVersionUID = 1L;
				@Override
				public void doClose() {
				}
				@Override
				public void doOk() {
					COsobaPogrun_g.this.closeWindow(COsobaPogrun_g.this.w);
					try {
						// The report uses the model rows and getAktData(); a ServiceException is
						// passed to callServiceError instead of propagating.
						IReportBuilder2 dataSource = COsobaPogrun_g.this.getSystem().generateAktualizacjaOsobPogrun(COsobaPogrun_g.this.getModel(), COsobaPogrun_g.this.getAktData());
						CSzablonWydruku2_g ctrl = COsobaPogrun_g.this.unikalnyLubNowyKontrolerWydruku("aktualizacjaPogrun", dataSource, null, "RaportAktualizacjiOsob_" + DTUtil.formatNazwaPlikuDate(new Date()));
						ctrl.showView();
						ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
					}
					catch (ServiceException e) {
						COsobaPogrun_g.this.callServiceError(e);
					}
				}
			});
		}
		else if (akcja == AkcjaV.akODSWIEZ) {
			// Recomputes limit and counter for the current list, then reapplies the selection rule
			// so the action flags match the selected row.
			setLimitAndCounter(getModel(), null, true);
			onValueChange(getFirstSelectedItem());
		}
		else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}
	
	/**
	 * Joins the parts with one space and skips empty ones, e.g. ("Xx", "Yy") gives "Xx Yy", ("Xx",
	 * null) gives "Xx", and both empty give "".
	 */
	private static String nazwiskoImie(String nazwisko, String imie) {
		String s = (StrUtil.isEmpty(nazwisko) ? "" : (nazwisko + " ")) + 
				   (StrUtil.isEmpty(imie) ? "" : imie);
		s = s.trim();
		return s;
	}
	
	public abstract void saveOsoba(AktualizacjaOsobaPogrunVM p);
	
	/**
	 * Called once after all rows have been saved.
	 */
	public abstract void doOdswiez();
}
