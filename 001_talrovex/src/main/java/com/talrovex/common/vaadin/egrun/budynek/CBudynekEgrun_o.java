/*
 * A detail window for one EGRUN+ building, with tabs for the building and for its units. Each
 * constructor builds the title from the register number, gmina TERYT code and precinct number,
 * loads the building as the model and registers actions for the current tab. createView attaches a
 * listener that updates the zakladka field from the selected tab's caption and then registers the
 * actions again. Open, and default which delegates to it, opens a unit window when the units table
 * has focus and a unit id is present. An existing window for that unit is reused.
 */
package com.talrovex.common.vaadin.egrun.budynek;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.egrun.budynek.lokal.CLokalEgrun_o;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

@SuppressWarnings("unchecked")
public class CBudynekEgrun_o extends CBase2_o<BudynekEgrun> {

	private static final long serialVersionUID = -8698114287755921681L;

	private VBudynekEgrun_o view;

	public interface OperacjeBudynkuListener {
		void doBudynekTab();

		void doLokalTab();
	}

	/**
	 * Starts on the building tab; the constructors' dodajAkcje call reads this initial value.
	 */
	protected VBudynekEgrun_o.BudynekZakladka zakladka = VBudynekEgrun_o.BudynekZakladka.Budynek;

	public CBudynekEgrun_o(CBase2 owner, BudynekEgrun budynek) throws ServiceException {
		super("Budynek", owner, budynek.getId());
		this.titleMsg = JednostkaFormat.getIdentyfikatorJednostkiBudynkuPom(budynek.getNrRejestruBudynkow(), budynek.getGminaTeryt(),
				budynek.getNrObrebu());
		setModel(budynek);
		dodajAkcje();
	}

	public CBudynekEgrun_o(String title, CBase2 owner, BudynekEgrun budynek) throws ServiceException {
		super(title, owner, budynek.getId());
		this.titleMsg = JednostkaFormat.getIdentyfikatorJednostkiBudynkuPom(budynek.getNrRejestruBudynkow(), budynek.getGminaTeryt(),
				budynek.getNrObrebu());
		setModel(budynek);
		dodajAkcje();
	}

	/**
	 * Registers actions according to the tab and the mode. On the building tab, default and open
	 * both get false in every mode. On the units tab they get true only in read mode
	 * (Tryb.ODCZYT), and the map action is always added with false. For example, read mode on the
	 * units tab gives default true, open true and map false.
	 */
	private void dodajAkcje() {
		switch (zakladka) {
		case Budynek:
			if (Tryb.ODCZYT == getTryb()) {
				dodajAkcje(false, AkcjaV.akDOMYSLNA);
				dodajAkcje(false, AkcjaV.akOTWORZ);
			} else {
				dodajAkcje(false, AkcjaV.akDOMYSLNA);
				dodajAkcje(false, AkcjaV.akOTWORZ);
			}
			break;
		case Lokale:
			if (Tryb.ODCZYT == getTryb()) {
				dodajAkcje(true, AkcjaV.akDOMYSLNA);
				dodajAkcje(true, AkcjaV.akOTWORZ);
			} else {
				dodajAkcje(false, AkcjaV.akDOMYSLNA);
				dodajAkcje(false, AkcjaV.akOTWORZ);
			}
			dodajAkcje(false, AkcjaV.akMAPA);
			break;
		}
	}

	@Override
	protected VBudynekEgrun_o createView() {
		final TabSheet.SelectedTabChangeListener tabSheetChangedListener = new TabSheet.SelectedTabChangeListener() {

			private static final long serialVersionUID = 1193872278874210662L;

			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				Component selectedTab = event.getTabSheet().getSelectedTab();
				// Tabs are matched to the enum by caption text, so a tab whose caption matches no
				// BudynekZakladka leaves zakladka and the actions unchanged.
				for (VBudynekEgrun_o.BudynekZakladka zakladkaEnum : VBudynekEgrun_o.BudynekZakladka.values()) {
					TabSheet.Tab tab = event.getTabSheet().getTab(selectedTab);
					if (zakladkaEnum.caption.equals(tab.getCaption())) {
						zakladka = zakladkaEnum;
						dodajAkcje();
						break;
					}
				}
			}
		};
		// The view is kept in a field because wykonajAkcje reads the focused component and the
		// selected unit from it.
		view = new VBudynekEgrun_o(this, getWindowTitle(), tabSheetChangedListener);
		return view;
	}

	@Override
	public void saveModel() throws ServiceException {

	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// Default is routed to open with the same callback, and the return stops the callback from
		// being handled a second time below.
		if (akcja == AkcjaV.akDOMYSLNA) {
			wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
			return;
		}
		if (akcja == AkcjaV.akOTWORZ) {
			Component.Focusable tb = view.getFocusedComponent();
			// A unit opens only when the units table has focus and a unit id is available;
			// otherwise only the null result is sent.
			if (tb == view.tbLokale && view.__getIdLokal() != null) {
				// Looks up an already open unit window by class and unit id, so the same unit is
				// shown again instead of in a second window.
				CBase2 ctrl = unikalnyController(CLokalEgrun_o.class, view.__getIdLokal());
				try {
					if (ctrl == null) {
						ctrl = new CLokalEgrun_o(this, view.__getLokalFromTabela());
					}
					ctrl.showView();
				} catch (ServiceException e) {
					callServiceError(e);
					// On a service error this return skips wynik, so the callback receives no
					// result.
					return;
				}
			}
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

}
