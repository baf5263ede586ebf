/*
 * Provides the marking actions for rows whose items store their own selection flag. Clicking a row
 * enables the actions. Each action changes the flag on the items and calls replaceTableItem so
 * that the row is redrawn. getModelSelected then filters the model by that flag, so the selection
 * lives in the items themselves and not in a separate table model.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class CZaznacz_g<T extends AbstractBaseTableModel2.Selectable> extends CBase2_g<T>
{
	private static final long serialVersionUID = 8699639657000066661L;

	public CZaznacz_g(String title, SpringApplication application, IBaseTableModel2<T> tableModel)
	{
		super(title, application, tableModel);
	}

	public CZaznacz_g(String title, CBase2 owner, IBaseTableModel2<T> tableModel)
	{
		super(title, owner, tableModel);
	}

	@Override
	protected void onValueChange(T t)
	{
		// All four actions, including the whole-table ones, are shown only while a row is clicked;
		// a null item removes them.
		dodajAkcje(t != null, AkcjaV.akZAZNACZ);
		dodajAkcje(t != null, AkcjaV.akZAZNACZ_WSZYSTKO);
		dodajAkcje(t != null, AkcjaV.akODZNACZ_WSZYSTKO);
		dodajAkcje(t != null, AkcjaV.akODWROC_ZAZNACZENIE);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna)
	{
		if(akcja == AkcjaV.akZAZNACZ)
		{
			// Only the clicked row is toggled; with no click, the callback still receives a null
			// result.
			T t = getFirstSelectedItem();
			if(t != null)
			{
				t.changeZaznaczenie();
				// The row is redrawn after each change so the table shows the new flag.
				replaceTableItem(t);
			}
			wynik(funkcjaPowrotna, null);
		}
		else if(akcja == AkcjaV.akZAZNACZ_WSZYSTKO)
		{
			for(T t : getModel())
			{
				t.setZaznaczenie(true);
				replaceTableItem(t);
			}
			wynik(funkcjaPowrotna, null);
		}
		else if(akcja == AkcjaV.akODZNACZ_WSZYSTKO)
		{
			for(T t : getModel())
			{
				t.setZaznaczenie(false);
				replaceTableItem(t);
			}
			wynik(funkcjaPowrotna, null);
		}
		else if(akcja == AkcjaV.akODWROC_ZAZNACZENIE)
		{
			for(T t : getModel())
			{
				t.changeZaznaczenie();
				replaceTableItem(t);
			}
			wynik(funkcjaPowrotna, null);
		}
		else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
	
	/**
	 * przygotowuje listę zaznaczonych rekordów tabeli
	 */
	protected List<T> getModelSelected()
	{
		// Builds a new list in model order each call; for example, flags true, false, true give
		// items one and three.
		List<T> list = new ArrayList<T>();
		for(T t : getModel())
			if(t.isZaznaczenie())
				list.add(t);
		return list;
	}
}
