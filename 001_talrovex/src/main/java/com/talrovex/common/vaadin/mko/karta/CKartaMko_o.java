/*
 * Detail controller for one card, shown in VKartaMko_o together with tables of shares, plots,
 * buildings and objects. Properties opens the card's basic-data controller. Open inspects which
 * table has focus and opens the selected row's controller, reusing one already open for that id.
 * The view field is set in createView and read by the open action, so the view must exist before
 * open is run.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.mko.budynek.CBudynekMko_o;
import com.talrovex.common.vaadin.mko.dzialka.CDzialkaMko_o;
import com.talrovex.common.vaadin.mko.obiekt.CObiektMko_o;
import com.talrovex.common.vaadin.mko.udzial.CUdzialMko_o;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.ui.Component;

@Dfb.HelpContext(fn = "przeglad_mk", opis = "Przeglądanie kartoteki mienia komunalnego")
public class CKartaMko_o extends CBase2_o<KartaMko> {
	private static final long serialVersionUID = 2867883345565441247L;
	
	private VKartaMko_o view;

	public CKartaMko_o(CBase2 owner, KartaMko karta) throws ServiceException {
		super("Karta mienia komunalnego", owner, karta.getId());

		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
		
		this.setModel(karta);
	}
	
	@Override
	protected void setModel(KartaMko model) {
		super.setModel(model);
		
		// Recomputed on every model change, so the title always shows the current card's
		// identifier.
		titleMsg = MkoFormat.getIdentyfikatorKarty(model);
	}

	@Override
	protected VKartaMko_o createView() {
		view = new VKartaMko_o(this, getWindowTitle());
		return view;
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if(akcja == AkcjaV.akWLASCIWOSCI) {
			try {
				// A new basic-data controller is made on each call, without checking for one
				// already open.
				CBase2 ctrl = new CKartaDaneMko_o(this, model);
				ctrl.showView();
			} catch (ServiceException e) {
				callServiceError(e);
			}
			wynik(funkcjaPowrotna, null);
		}
		else if(akcja == AkcjaV.akOTWORZ) {
			// Only the focused table counts; if focus is elsewhere or that table's selected id is
			// null, nothing opens, but the callback is still answered.
			Component.Focusable tb = view.getFocusedComponent();
			if(tb == view.tbUdzialy && view.__getIdUdzial() != null) {
				CBase2 ctrl = unikalnyController(CUdzialMko_o.class, view.__getIdUdzial());
				try {
					if(ctrl == null) {
						ctrl = new CUdzialMko_o(this, view.__getUdzialFromTabela().getUdzial());
					}
				} catch (ServiceException e) {
					callServiceError(e);
					// Returning here means the callback is not answered when building the
					// controller fails.
					return;
				}
				ctrl.showView();
			}
			else if(tb == view.tbDzialki && view.__getIdDzialka() != null) {
				CBase2 ctrl = unikalnyController(CDzialkaMko_o.class, view.__getIdDzialka());
				try {
					if(ctrl == null) {
						// The plot controller also receives the current card.
						ctrl = new CDzialkaMko_o(this, view.__getDzialkaFromTabela(), getModel());
					}
				} catch (ServiceException e) {
					callServiceError(e);
					return;
				}
				ctrl.showView();
			}
			else if(tb == view.tbBudynki && view.__getIdBudynek() != null) {
				CBase2 ctrl = unikalnyController(CBudynekMko_o.class, view.__getIdBudynek());
				try {
					if(ctrl == null) {
						ctrl = new CBudynekMko_o(this, view.__getBudynkiFromTabela());
					}
				} catch (ServiceException e) {
					callServiceError(e);
					return;
				}
				ctrl.showView();
			}
			else if(tb == view.tbObiekty && view.__getIdObiekt() != null) {
				CBase2 ctrl = unikalnyController(CObiektMko_o.class, view.__getIdObiekt());
				try {
					if(ctrl == null) {
						ctrl = new CObiektMko_o(this, view.__getObiektyFromTabela());
					}
				} catch (ServiceException e) {
					callServiceError(e);
					return;
				}
				ctrl.showView();
			}
			wynik(funkcjaPowrotna, null);
		}
		else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

}
