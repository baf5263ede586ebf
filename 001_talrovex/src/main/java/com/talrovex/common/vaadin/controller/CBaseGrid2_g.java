/*
 * Abstract controller that shows a list of Ideable items in a Grid2 inside a BaseWindow2. The grid
 * is built in the constructor from the given model, and its selection listener forwards each
 * change to the onValueChange hook. wykonajAkcje handles close, default, info and refresh, and
 * passes other actions to CBase2. setModel can cut the list to a limit in place and adds the row
 * count to the window title. showView can start the find action right after the window opens.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Grid2;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.common.vaadin.window.VModelInfo2;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.v7.event.SelectionEvent;

import java.util.List;

public abstract class CBaseGrid2_g<T extends Ideable> extends CBase2 {

	private static final long serialVersionUID = 1107322663051126810L;

	protected BaseWindowFind2 f = null;

	protected int windowWidth = 600;

	protected final Grid2<T> grid;

	public CBaseGrid2_g(String title,SpringApplication application,IBaseGridModel2<T> tableModel) {
		super(title,application);
		grid=new Grid2<T>(tableModel);
		// The listener is attached before ustawStandardoweAkcje, so selection changes made during
		// setup already reach onValueChange.
		grid.addSelectionListener(createSelectionListener());
		ustawStandardoweAkcje();
	}

	public CBaseGrid2_g(String title,CBase2 owner,IBaseGridModel2<T> tableModel) {
		// A child controller without these extra arguments gets 0 and null.
		this(title,owner,tableModel, 0, null);
	}

	public CBaseGrid2_g(String title,CBase2 owner,IBaseGridModel2<T> tableModel, long obslugiwanyNrAkt) {
		this(title,owner,tableModel, obslugiwanyNrAkt, null);
	}

	public CBaseGrid2_g(String title,CBase2 owner, IBaseGridModel2<T> tableModel, long obslugiwanyNrAkt, String obslugiwanyTryb) {
		super(title,owner);
		grid=new Grid2<T>(tableModel);
		grid.addSelectionListener(createSelectionListener());
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
		this.obslugiwanyTryb = obslugiwanyTryb;
		ustawStandardoweAkcje();
	}

	private SelectionEvent.SelectionListener createSelectionListener() {
		return new SelectionEvent.SelectionListener(){
			private static final long serialVersionUID = 3133788496280647559L;

			@Override
			public void select(SelectionEvent event) {
				onValueChange(getFirstSelectedItem());
			}
		};
	}

	@Override
	public BaseWindow2 createView() {

		w = new BaseWindow2(this,getWindowTitle(),windowWidth){
			private static final long serialVersionUID = 133234883929485666L;

			@Override
			public Component.Focusable getDefaultFocusedComponent(){
				return grid;
			}
		};

		w.getFormatka().setMargin(false);
		w.getFormatka().addComponent(grid);
		w.getFormatka().setHeight(100,Sizeable.Unit.PERCENTAGE);

		w.ustawObslugeDblClick(grid);

		// The first row is selected when the window opens, if the grid has any rows.
		Object itemId = grid.firstItemId();
		if(itemId != null)
			grid.select(itemId);

		return w;
	}

	protected void onValueChange(T t){}

	@Override
	public void wykonajAkcje(final AkcjaV akcja,final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja==AkcjaV.akZAMKNIJ)
		{
			if (f!=null) closeWindow(f);
			super.wykonajAkcje(akcja,funkcjaPowrotna);
		}
		else if(akcja==AkcjaV.akDOMYSLNA)
		{
			wykonajAkcje(AkcjaV.akOTWORZ,funkcjaPowrotna);
		}
		else if(akcja==AkcjaV.akINFO)
		{
			showModal(new VModelInfo2(getTitle(),this,380));
			wynik(funkcjaPowrotna, null);
		}
		else if(akcja == AkcjaV.akODSWIEZ && this instanceof SearchListener)
		{
			final T sel = getFirstSelectedItem();
			// The data is reloaded, then the row selected before is selected again, or the first
			// row when it is gone.
			final Object itemId = sel != null ? (Object)sel.getListID() : null;
			// Restores the earlier selection by its list id. When select returns false because the
			// row is gone, the first row is selected. If nothing was selected before the refresh,
			// no row is selected afterwards.
			if (((SearchListener<T>)this).doRefresh() && itemId != null && !grid.select(itemId))
				grid.select(grid.firstItemId());
			wynik(funkcjaPowrotna, null);
		}
		else
		{
			super.wykonajAkcje(akcja,funkcjaPowrotna);
		}
	}

	public void setModel(List<T> model){

		// The limit is the system maximum list size, and the count is shown in the title.
		setModel(model, AbstractStaleSystemowe.getMaksRozmiarListy(this), true);
	}

	public void setModel(List<T> model, Integer limit, boolean counter){

		setLimitAndCounter(model, limit, counter);

		grid.setModel(model);
		// Selecting the first row also triggers onValueChange through the selection listener.
		grid.select(grid.firstItemId());
	}

	protected void setLimitAndCounter(List<T> model, Integer limit, boolean counter) {
		if (model == null || model.size() == 0){
			if (counter)
				setTitle(getTitle()," <0>");
			else
				setTitle(getTitle());
		}else{
			int count = model.size();
			boolean limited = false;

			// Removes elements from the end of the caller's list until it holds limit items. For
			// example, 150 rows with a limit of 100 leave 100 rows and the title suffix "
			// <100...>". A null limit keeps all rows.
			if (limit != null && count > limit){
				// obcinamy liste do limitu
				for(; count > 0 && count > limit; count--)
					model.remove(count-1);
				limited = true;
			}

			if (counter)
				setTitle(getTitle()," <" + count + (limited ? "..." : "") + ">");
			else
				setTitle(getTitle());
		}
	}

	public List<T> getModel(){
		return grid.getModel();
	}

	public T getFirstSelectedItem(){
		return grid.getFirstSelectedItem();
	}

	public void replaceTableItem(T newT) {
		this.grid.replaceTableItem(newT);
		// The hook runs again only when the replaced item is currently selected.
		if (grid.isSelected(newT.getListID())) onValueChange(newT);
	}

	@Override
	public void showView() {
		super.showView();
		if(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OKNO_FIND").asBoolean(getSystem()) && isActionEnabled(AkcjaV.akZNAJDZ))
		{
			// Calls the CBase2 action handler directly, not the override above. The find action
			// runs only when the POKAZ_OKNO_FIND system constant is true and akZNAJDZ is enabled.
			DelayedAction.executeConditionally(application, () -> super.wykonajAkcje(AkcjaV.akZNAJDZ));
		}
	}

}
