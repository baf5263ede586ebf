/*
 * Shows one MKO building in a tabbed view. The constructor builds the title from the building's
 * register number, TERYT commune and getNrObrebu value, stores the building as the model and sets
 * the actions for the starting tab. A tab-change listener created in createView maps the selected
 * tab's caption back to a BudynekZakladka value and recalculates the actions. The open action, and
 * the default action routed to it, open the premises selected in the premises table in a
 * CLokalMko_o window. An already open window for the same id is reused.
 */
package com.talrovex.common.vaadin.mko.budynek;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.mko.lokal.CLokalMko_o;
import com.vaadin.ui.Component;
import com.vaadin.ui.TabSheet;

public class CBudynekMko_o extends CBase2_o<BudynekMko> {

	private static final long serialVersionUID = -8698114287755921681L;

	/**
	 * Holds the current tab. It starts on Budynek and is kept in step by the listener from
	 * createView; dodajAkcje reads it.
	 */
	protected VBudynekMko_o.BudynekZakladka zakladka = VBudynekMko_o.BudynekZakladka.Budynek;

	public CBudynekMko_o(CBase2 owner, BudynekMko budynek) throws ServiceException {
		super("Budynek", owner, budynek.getId());
		titleMsg = JednostkaFormat.getIdentyfikatorJednostkiBudynkuPom(budynek.getNrRejestruBudynkow(), budynek.getGminaTeryt(),
				budynek.getNrObrebu());
		setModel(budynek);
		dodajAkcje();
	}

	private void dodajAkcje() {
		// On the building tab, default and open are disabled in either mode. On the premises tab
		// they are enabled only in ODCZYT mode, and the map action is disabled.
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

	/**
	 * Set only by createView, and wykonajAkcje dereferences it, so open needs the view to exist
	 * first.
	 */
	private VBudynekMko_o view;

	@Override
	protected VBudynekMko_o createView() {
		TabSheet.SelectedTabChangeListener tabSheetChangedListener = new TabSheet.SelectedTabChangeListener() {
			private static final long serialVersionUID = 1193872278874210662L;

			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				final Component selectedTab = event.getTabSheet().getSelectedTab();
				for (VBudynekMko_o.BudynekZakladka z : VBudynekMko_o.BudynekZakladka.values()) {
					// Tabs are matched by caption text. A caption that matches no enum value
					// leaves zakladka and the actions unchanged.
					if (z.caption.equals(event.getTabSheet().getTab(selectedTab).getCaption())) {
						zakladka = z;
						dodajAkcje();
						break;
					}
				}
			}
		};
		view = new VBudynekMko_o(this, getWindowTitle(), tabSheetChangedListener);
		return view;
	}

	public interface OperacjeBudynkuListener {
		void doBudynekTab();

		void doLokalTab();
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akDOMYSLNA) {
			wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
		} else if (akcja == AkcjaV.akOTWORZ) {
			// Open acts only when the premises table has focus; otherwise it just reports the
			// result.
			Component.Focusable tb = view.getFocusedComponent();
			if (tb == view.tbLokale) {
				if (view.__getIdLokal() != null) {
					// Looks up a window already showing this premises by its id. A new CLokalMko_o
					// is built only when none is returned.
					CBase2 ctrl = unikalnyController(CLokalMko_o.class, view.__getIdLokal());
					try {
						if (ctrl == null)
							ctrl = new CLokalMko_o(this, view.__getLokalFromTabela());
						ctrl.showView();
					} catch (ServiceException e) {
						callServiceError(e);
						// On failure, this return skips wynik, so the caller's callback is not
						// invoked.
						return;
					}
				}
			}
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

}
