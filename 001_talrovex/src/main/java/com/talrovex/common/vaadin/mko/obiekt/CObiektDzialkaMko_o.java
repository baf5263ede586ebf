/*
 * Controller for the detail window of one plot that belongs to an object. It registers under the
 * plot's id, keeps the plot as its model and sets the window title from the plot's formatted
 * identifier. When the view is built, the list of geodetic precincts is fetched from the system
 * service and passed to it.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.DzialkaObiektMko;
import com.talrovex.common.share.mko.MkoFormat;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

/**
 * Kontroler szczegółów działki obiektu.
 *
 */
public class CObiektDzialkaMko_o extends CBase2_o<DzialkaObiektMko> {
	
	private static final long serialVersionUID = 3026443596588532608L;

	public CObiektDzialkaMko_o(CBase2 owner, DzialkaObiektMko dzialka) throws ServiceException {
		super("Działka", owner, dzialka.getId());
		setModel(dzialka);
		// Must come after setModel, because the title is derived from model.
		titleMsg = MkoFormat.getIdentyfikatorDzialkiObiektu(model);
	}

	
	@Override
	protected VObiektDzialkaMko_o createView() {
		try {
			// The system is cast to Mkoable to fetch the precincts; if the fetch fails, the error
			// is reported and null is returned instead of a view.
			return new VObiektDzialkaMko_o(this, getWindowTitle(), ((Mkoable)getSystem()).findObrebyMienia());
		} catch (ServiceException e) {
			callServiceError(e);
			return null;
		}
	}

	
	@Override
	public void saveModel() throws ServiceException{
	
	}
	
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}	
}
