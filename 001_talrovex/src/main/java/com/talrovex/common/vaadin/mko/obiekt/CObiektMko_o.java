/*
 * Controller for the details of one municipal property object, with the object's name as title
 * text. It creates the view once and keeps it in a field. When the plots table has focus and a
 * plot is selected, the open action shows that plot's detail controller, reusing one already
 * registered for the same class and plot id.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.vaadin.ui.Component;

/**
 * Kontroler szczegółów obiektu mienia komunalnego.
 *
 */
public class CObiektMko_o extends CBase2_o<ObiektMko> {
	
	private static final long serialVersionUID = -6538771885596768642L;
	
	/** Referencja do Viewu. */
	private VObiektMko_o view;

	public CObiektMko_o(CBase2 owner, ObiektMko obiekt) throws ServiceException {
		super("Obiekt", owner, obiekt.getId());
		setModel(obiekt);
		titleMsg = model.getNazwa();
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	
	@Override
	protected VObiektMko_o createView() {
		view = new VObiektMko_o(this, getWindowTitle());
		return view;
	}

	
	@Override
	public void saveModel() throws ServiceException{
	
	}
	
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if(akcja == AkcjaV.akDOMYSLNA) {
			// The default action is passed on as the open action, together with the same callback.
			wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
		} else if(akcja == AkcjaV.akOTWORZ) {
			Component.Focusable tb = view.getFocusedComponent();
			// Only acts when the plots table has focus and a plot is selected, i.e. the selected
			// id is non-null.
			if(tb == view.tbDzialki && view.__getIdDzialki() != null) {
				try {
					// Wybór działki.
					CBase2 ctrl = unikalnyController(CObiektDzialkaMko_o.class, view.__getIdDzialki());
					// A null result means no controller for this plot is registered, so a new one
					// is built from the selected plot.
					if(ctrl == null) {
						ctrl = new CObiektDzialkaMko_o(this, view.__getDzialkiFromTabela());
					}
					ctrl.showView();
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			// The callback finishes with null, whether or not a plot was opened.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}	
}
