/*
 * Search dialog with one description field. znajdz() checks the form with test() and returns false
 * if it fails. Otherwise it passes a search model to the listener, with the text as the criteria
 * and no printout type set, and returns true.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.VBase_f;

public class VWydruk2_f extends VBase_f
{
	private static final long serialVersionUID = -8317396314035740108L;

	/**
	 * Receives every search built in znajdz(); set once in the constructor.
	 */
	private final SearchListener<WydrukSearchModel> searchListener;
	private final TextField2 edOpis = new TextField2(this, "Opis");

	public VWydruk2_f(SearchListener<WydrukSearchModel> searchListener)
	{
		super("Znajdź wydruki", 250);
		this.searchListener = searchListener;
		addLayout();
	}

	private void addLayout()
	{
		addRow();
		addField(edOpis);
	}

	@Override
	public boolean znajdz()
	{
		if (!test())
			return false;

		WydrukSearchModel searchModel = new WydrukSearchModel();
		searchModel.setCriteria(getText(edOpis));
		searchModel.setTypWydruku(null);

		searchListener.doSearch(searchModel);

		return true;
	}
}
