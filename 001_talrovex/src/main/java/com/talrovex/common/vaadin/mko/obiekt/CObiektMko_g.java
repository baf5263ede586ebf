/*
 * Lists municipal property objects found by search criteria. doSearch stores the criteria, queries
 * the system through Mkoable2 and loads the result into the table; doRefresh repeats the last
 * stored search. Opening a selected row either hands it to a selection listener, in picker mode
 * set up by the three-argument constructor, or opens a CObiektMko_o detail controller for it.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.Mkoable2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.mko.ObiektMkoSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;

import java.util.List;

/**
 * Kontroler tabeli dla listy obiektów. 
 * Implementuje metodę doSearch interfejsu SearchListener.
 *
 */
public class CObiektMko_g extends CBase2_g<ObiektMko> implements SearchListener<ObiektMkoSM> {

	private static final long	serialVersionUID	= -1037596545825780887L;

	/** Model wyszukiwania. */
	private ObiektMkoSM searchModel = null;
	
	
	/** Listener akcji listy. */
	private ButtonSelectCloseListener<ObiektMko> listener;

	
	/**
	 * Konstruktor kontrolera.
	 */
	public CObiektMko_g(CBase2 owner) {
		super("Kartoteka obiektów mienia komunalnego - wybór szukanego obiektu", owner, new TableModelObiektMko());
		windowWidth = 800;
		// The table starts empty and is filled only by doSearch.
		setModel(null);
		dodajAkcje(true, AkcjaV.akOTWORZ);	
	}
	

	/**
	 * Konstruktor kontrolera.
	 */
	public CObiektMko_g(String title, CBase2 owner, ButtonSelectCloseListener<ObiektMko> listener) {
		super(title, owner, new TableModelObiektMko());
		windowWidth = 800;
		this.listener = listener;
		setModel(null);
		dodajAkcje(true, AkcjaV.akOTWORZ);	
	}
	
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// The default action is handled exactly like the open action.
		if(akcja == AkcjaV.akDOMYSLNA || akcja == AkcjaV.akOTWORZ) {
			ObiektMko p = getFirstSelectedItem();
			// With no row selected, nothing opens, but the callback below still runs.
			if(p != null) {
				if(listener != null) {
					// Zamknięcie widoku listy.
					wykonajAkcje(AkcjaV.akZAMKNIJ);
					listener.doSelect(p);
				} else {
					try {
						CObiektMko_o ctrl = new CObiektMko_o(this, p);
						ctrl.showView();
					} catch(ServiceException e) {
						callServiceError(e);
					}
				}
			}
			// The callback receives null in every branch: after a selection, after opening
			// details, after an error, or with nothing selected.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	
	@Override
	public void doSearch(ObiektMkoSM model){
		try {
			// The criteria are stored before the query, so doRefresh repeats them even if this
			// query failed.
			searchModel = model;
			List<ObiektMko> list = ((Mkoable2)getSystem()).findObiektyByCriteria(model);
			setModel(list);
		} catch(ServiceException e) {
			callServiceError(e);
		}
	}
	
	
	/**
	 * Ponawia ostatnie wyszukiwanie, jeśli było wykonane.
	 */
	@Override
	public boolean doRefresh() {
		// Returns false when no search has been run yet, so there is nothing to repeat.
		if(searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}
}
