/*
 * Grid controller listing prints, started with an empty model and offering open, search and
 * refresh. Search shows a modal filter form, which calls doSearch. That method loads prints
 * matching the criteria and print type and remembers the search model. Refresh repeats the last
 * search. Open shows a CWydruk2_o editor for the first selected row, and when such an editor
 * reports a change, childModelChanged replaces that row in the table.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

@SuppressWarnings("serial")
@Dfb.HelpContext(fn = "wydruki", opis = "Wydruki")
public class CWydruk2_g extends CBase2_g<BaseWydrukViewModel> implements
		SearchListener<WydrukSearchModel>, ModelChangeListener<BaseWydrukViewModel>
{
	private static final long serialVersionUID = -4261047120494095340L;
	/**
	 * Stays null until the first search, which makes doRefresh return false.
	 */
	private WydrukSearchModel searchModel = null;

	public CWydruk2_g(SpringApplication application)
	{
		super("Wydruki", application, new TableModelWydruk2());
		setModel(null);
		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna)
	{
		if (akcja == AkcjaV.akOTWORZ)
		{
			@SuppressWarnings("rawtypes")
			BaseWydrukViewModel wydruk = getFirstSelectedItem();
			if (wydruk != null)
			{
				CBase2 ctrl = unikalnyController(CWydruk2_o.class, wydruk.getIdWydruku());
				if (ctrl == null)
				{
					ctrl = new CWydruk2_o(this, wydruk.getIdWydruku());
				}
				ctrl.showView();
			}

			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akZNAJDZ)
		{
			// The filter form is created on first use and the same instance is shown on later
			// searches.
			if (f == null)
			{
				f = new VWydruk2_f(this);
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	@Override
	public void doSearch(WydrukSearchModel model)
	{
		setModel(getSystem().findWydrukByCriteriaAndTypWydruku(model.getCriteria(),
				model.getTypWydruku()), null, true);
		// Stored after the table is filled, so doRefresh repeats exactly this criteria and print
		// type.
		searchModel = model;
	}

	@Override
	public boolean doRefresh()
	{
		if (searchModel != null)
		{
			doSearch(searchModel);
			return true;
		} else
			return false;
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, BaseWydrukViewModel model)
	{
		replaceTableItem(model);
	}
}
