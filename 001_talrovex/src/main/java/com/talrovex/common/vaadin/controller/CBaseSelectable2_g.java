/*
 * Adds a checkbox column to a CBase2_g table and routes the four marking actions to it. It does
 * this by installing a TableModelSelectable, which is either the caller's own or a wrapper around
 * a plain model. A TableModelSelectable argument always gets checkboxes. A plain model gets them
 * only when the system constant POKAZ_OPCJE_ZAZNACZENIA is true. Once set, the
 * tableModelSelectable field decides how actions are handled, what the selection lists return and
 * whether checkboxes are cleared on setModel.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.List;

public class CBaseSelectable2_g<T extends Ideable> extends CBase2_g<T>
{
	private static final long serialVersionUID = -8024979033968993643L;

	private TableModelSelectable<T> tableModelSelectable;

	
	public CBaseSelectable2_g(String title, SpringApplication application, TableModelSelectable<T> tableModelSelectable)
	{
		super(title, application, tableModelSelectable);
		// Checkboxes are forced on, so the given TableModelSelectable is installed as is; the
		// third flag matters only when checkboxes are off.
		setTableModelAdaptive(tableModelSelectable, true, false);
	}
	
	public CBaseSelectable2_g(String title, CBase2 owner, TableModelSelectable<T> tableModelSelectable)
	{
		super(title, owner, tableModelSelectable);
		setTableModelAdaptive(tableModelSelectable, true, false);
	}
	
	public CBaseSelectable2_g(String title, SpringApplication application, IBaseTableModel2<T> tableModel)
	{
		super(title, application, tableModel);
		// When the system constant is false, the flag that forces a new model is also false, so
		// the table keeps the model set by the superclass constructor.
		setTableModelAdaptive(tableModel, dodacCheckboxy(application.getSystem()), false);
	}

	public CBaseSelectable2_g(String title, CBase2 owner, IBaseTableModel2<T> tableModel)
	{
		super(title, owner, tableModel);
		setTableModelAdaptive(tableModel, dodacCheckboxy(owner.application.getSystem()), false);
	}
	
	public CBaseSelectable2_g(String title, CBase2 owner, IBaseTableModel2<T> tableModel, long obslugiwanyNrAkt)
	{
		super(title, owner, tableModel, obslugiwanyNrAkt);
		setTableModelAdaptive(tableModel, dodacCheckboxy(owner.application.getSystem()), false);
	}

	/**
	 * Either reuses or wraps the model and installs it with the checkbox cell style, or, if asked,
	 * installs the plain model. The field is never set back to null here, so once checkboxes have
	 * been installed, a later call with false still leaves saCheckBoxy true.
	 */
	private void setTableModelAdaptive(IBaseTableModel2<T> tableModel, boolean dodacCheckboxy, boolean wymusNadpisanieTableModelu)
	{
		if(dodacCheckboxy)
		{
			if(tableModel instanceof TableModelSelectable)
				tableModelSelectable = (TableModelSelectable<T>) tableModel;
			else 	// opakowujemy oryginalny tableModel
				tableModelSelectable = new TableModelSelectable<T>(tableModel);
			// The table model is replaced in both cases, so the checkbox column appears even when
			// the superclass already holds the same TableModelSelectable.
			table.setTableModel(tableModelSelectable);
			table.setRxCellStyleGenerator();
		}
		else if(wymusNadpisanieTableModelu)
			table.setTableModel(tableModel);
		
		// The actions follow the field rather than the argument, so they stay registered while a
		// selectable model exists.
		dodajLubUsunAkcjeZaznaczania(saCheckBoxy());
	}

	/**
	 * Subclasses that switch models later always get the plain model installed when checkboxes are
	 * off.
	 */
	protected void setTableModelAdaptive(IBaseTableModel2<T> tableModel, boolean dodacCheckboxy)
	{
		setTableModelAdaptive(tableModel, dodacCheckboxy, true);
	}

	protected void dodajLubUsunAkcjeZaznaczania(boolean dodaj)
	{
		dodajAkcje(dodaj, AkcjaV.akZAZNACZ);
		dodajAkcje(dodaj, AkcjaV.akZAZNACZ_WSZYSTKO);
		dodajAkcje(dodaj, AkcjaV.akODZNACZ_WSZYSTKO);
		dodajAkcje(dodaj, AkcjaV.akODWROC_ZAZNACZENIE);
	}

	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna)
	{
		// A collapsed "#_CHECKBOX" column sends every action to the superclass, so hidden
		// checkboxes cannot be changed.
		if(!saCheckBoxy() || tableModelSelectable == null || table.isColumnCollapsed("#_CHECKBOX"))
		{
			super.wykonajAkcje(akcja, funkcjaPowrotna);  // brak widocznej kolumny checkboxów - tylko główna funkcjonalność
		}
		else
		{
			// akZAZNACZ_2 toggles the clicked row just like akZAZNACZ, even though it is not among
			// the actions registered above.
			if(akcja == AkcjaV.akZAZNACZ || akcja == AkcjaV.akZAZNACZ_2)
			{
				T t = getFirstSelectedItem();
				tableModelSelectable.inverseSelection(t); // przełącz zaznaczenie
				wynik(funkcjaPowrotna, null);
			}
			else if(akcja == AkcjaV.akZAZNACZ_WSZYSTKO)
			{
				for(T t : getModel())
					tableModelSelectable.setSelected(t, true);
				wynik(funkcjaPowrotna, null);
			}
			else if(akcja == AkcjaV.akODZNACZ_WSZYSTKO)
			{
				for(T t : getModel())
					tableModelSelectable.setSelected(t, false);
				wynik(funkcjaPowrotna, null);
			}
			else if(akcja == AkcjaV.akODWROC_ZAZNACZENIE)
			{
				for(T t : getModel())
					tableModelSelectable.inverseSelection(t); // przełącz zaznaczenie
				wynik(funkcjaPowrotna, null);
			}
			else
				super.wykonajAkcje(akcja, funkcjaPowrotna); // wykonaj standardową operację
		}
	}

	/**
	 * przygotowuje listę zaznaczonych rekordów tabeli
	 * @return listę zaznaczonych rekordów
	 */
	protected List<T> getModelSelected()
	{
		// Without checkboxes every record counts as selected, so the whole model is returned.
		if(!saCheckBoxy())
			return getModel();

		return tableModelSelectable.getSelectedModel(getModel());
	}
	
	/**
	 * przygotowuje listę zaznaczonych rekordów tabeli, a jeśli żaden rekord nie jest zaznaczony to aktualnie kliknięty rekord
	 * @return listę zaznaczonych rekordów lub kliknięty rekord
	 */
	protected List<T> getModelSelectedOrFirstSelected()
	{
		if(!saCheckBoxy())
			return getModel();

		List<T> ret = getModelSelected();
		// For example, with three rows, none checked and row two clicked, the result is just row
		// two. With nothing clicked it stays empty. This relies on getSelectedModel returning a
		// list that accepts add.
		if(ret.isEmpty()) // jeśli żadne zaznaczenie nie zostało dokonane to szukamy klikniętej pozycji
		{
			T firstSelectedItem = getFirstSelectedItem();
			if(firstSelectedItem != null)
				ret.add(firstSelectedItem);
		}
		return ret;
	}
	
	@Override
	public void setModel(List<T> model)
	{
		// Marks are cleared before the new rows arrive, so marks from the old model do not carry
		// over.
		resetujCheckboxy();
		super.setModel(model);
	}
	
	@Override
	public void setModel(List<T> model, Integer limit, boolean counter)
	{
		resetujCheckboxy();
		super.setModel(model, limit, counter);
	}
	
	private void resetujCheckboxy()
	{
		if(saCheckBoxy())
			tableModelSelectable.resetujCheckboxy();
	}
	
	protected boolean saCheckBoxy()
	{
		return tableModelSelectable != null;
	}
	
	private boolean dodacCheckboxy(IGminaSystem system)
	{
		return AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OPCJE_ZAZNACZENIA").asBoolean(system);
	}
}
