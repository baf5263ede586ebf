/*
 * Shows a read-only list of land-use entries (UzytekMko) for one record id. The constructor fills
 * the model with pobierzModel(id) and createView builds an 800-wide VUzytekMko_g window over that
 * list. czytajModel fetches the entries from the system service by dzialka id, and saveModel is
 * empty, so nothing is written back from this window.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.vaadin.stw.CBaseStw_o;

import java.util.List;

/**
 * Przeglądanie listy użytków mko z karty
 */
public class CUzytekMko_o extends CBaseStw_o<List<UzytekMko>> {

	private static final long serialVersionUID = 1598228499085205821L;

	/**
	 * Konstruktor
	 * 
	 * @param aTytul
	 *            tytuł okna
	 * @param aOwner
	 *            kontroler wywołujący
	 * @param id
	 * @throws ServiceException
	 */
	public CUzytekMko_o(String aTytul, CBase2 aOwner, long id) throws ServiceException {
		super(aTytul, aOwner, id);
		setModel(pobierzModel(id));
	}

	@Override
	protected BaseWindowDB2<List<UzytekMko>> createView() {
		return new VUzytekMko_g(this, getTitle(), 800);
	}

	@Override
	protected List<UzytekMko> czytajModel(long id) throws ServiceException {
		// The cast needs getSystem() to return an IStwSystem, otherwise a ClassCastException is
		// thrown here.
		return ((IStwSystem)getSystem()).findUzytkiByDzialkaId(id);
	}

	/**
	 * Left empty: the list is only displayed and never persisted from this controller.
	 */
	@Override
	public void saveModel() throws ServiceException {
	}

}
