/*
 * Abstract controller that shows a list of Ideable items in a TreeTable2 placed in a BaseWindow2
 * and routes user actions to it. A subclass must call setTableModel before createView runs,
 * because the window is built around the table that call creates. Each selection change in the
 * table is passed to the onValueChange hook, and replaceTableItem calls the same hook when the
 * replaced item is selected. wykonajAkcje adds expand-all, collapse-all, info and refresh handling
 * on top of CBase2, and setModel loads data and selects the first row on the first page.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.TreeTable2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.common.vaadin.window.VModelInfo2;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.List;

public abstract class CBase2_tt<T extends Ideable> extends CBase2 {

	private static final long serialVersionUID = 142573818085155276L;

	protected BaseWindowFind2 f = null;

	protected int windowWidth = 600;

	protected TreeTable2<T> treeTable = null;

	public CBase2_tt(String title,SpringApplication application) {
		super(title,application);
		// Each constructor calls this only after the super constructor, so the expand and collapse
		// actions are added after the base set.
		ustawStandardoweAkcje();
	}

	public CBase2_tt(String title,CBase2 owner) {
		super(title,owner);
		ustawStandardoweAkcje();
	}

	public CBase2_tt(String title,CBase2 owner, long obslugiwanyNrAkt) {
		super(title,owner);
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
		ustawStandardoweAkcje();
	}

	public CBase2_tt(String title,CBase2 owner, long obslugiwanyNrAkt, String obslugiwanyTryb) {
		super(title,owner);
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
		this.obslugiwanyTryb = obslugiwanyTryb;
		ustawStandardoweAkcje();
	}

	@Override
	protected void ustawStandardoweAkcje() {
		super.ustawStandardoweAkcje();
		dodajAkcje(true,AkcjaV.akROZWIN);
		dodajAkcje(true,AkcjaV.akZWIN);
	}

	/**
	 * Replaces any earlier table; a window created before this call keeps the old component.
	 */
	protected void setTableModel(IBaseTableModel2<T> tableModel){
		treeTable = new TreeTable2<T>(tableModel);
	}

	@Override
	public BaseWindow2 createView() {
		// Fails fast here because the window, focus and listeners below all need the table.
		if (treeTable==null){
			log.error("Próba otwarcia okna z nieustawionym komponentem TreeTable");
			throw new IllegalStateException("Próba otwarcia okna z nieustawionym komponentem TreeTable");
		}

		BaseWindow2 w = new BaseWindow2(this,getWindowTitle(),windowWidth){
			private static final long serialVersionUID = 133234883929485666L;

			@Override
			public Component.Focusable getDefaultFocusedComponent(){
				return treeTable;
			}
		};

		VerticalLayout layout = w.getFormatka();
		layout.setSizeFull();
		layout.addComponent(treeTable);

		// Double clicks on the table are handled by the window.
		w.ustawObslugeDblClick(treeTable);

		treeTable.addValueChangeListener(new Property.ValueChangeListener(){

			private static final long serialVersionUID = -5191897853912503191L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				CBase2_tt.this.onValueChange(getFirstSelectedItem());
			}
		});

		return w;
	}

	protected void onValueChange(T t){}

	@Override
	public void wykonajAkcje(final AkcjaV akcja,final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja==AkcjaV.akZAMKNIJ){
			if (f!=null) closeWindow(f);
			super.wykonajAkcje(akcja,funkcjaPowrotna);
		}else if(akcja==AkcjaV.akDOMYSLNA){
			// The default action is handled as opening the selected item.
			wykonajAkcje(AkcjaV.akOTWORZ,funkcjaPowrotna);
		}else if(akcja==AkcjaV.akINFO){
			showModal(new VModelInfo2(getTitle(),this,380));
			wynik(funkcjaPowrotna, null);
		}else if(akcja == AkcjaV.akODSWIEZ && this instanceof SearchListener){{
			// The selected item's list id and the current scroll position are saved before
			// doRefresh replaces the data.
			T sel = getFirstSelectedItem();
			Object k = null;
			int pageIdx = -1;

			k = sel != null ? (Object)sel.getListID() : null;
			pageIdx = treeTable.getCurrentPageFirstItemIndex();

			if(((SearchListener)this).doRefresh()){
				// The old selection is cleared before the restored key is selected again.
				treeTable.unselect(treeTable.getValue());

				if ((w!=null) && (sel != null))
				{
					int idx = treeTable.indexOf(sel);
					if (idx>=0) {
						k = sel.getListID();
						// Scrolls so the restored row sits about half a page from the top. With
						// idx 20 and a page length of 10: (20 - 5) + 1 = 16, max with 0 gives 16
						// and min with 20 gives 16. With idx 2: (2 - 5) + 1 = -2 becomes 0, so the
						// view starts at the top.
						pageIdx = Math.min(idx, Math.max(0, (int)(idx-treeTable.getPageLength()/2)+1));
					} else {
						// The saved row no longer exists after the refresh, so the first row is
						// selected and the view goes to the top.
						k = treeTable.firstItemId();
						pageIdx = 0;
					}
				}
				else
				{
					k = treeTable.firstItemId();
					pageIdx = 0;
				}

				if (pageIdx >= 0) {
					treeTable.setCurrentPageFirstItemIndex(pageIdx);
				}

				if (k!=null){
					treeTable.select(k);
				}

			}
		}

		}
		else if(akcja==AkcjaV.akROZWIN)
		{
			rozwin(getModel());
		}
		else if(akcja==AkcjaV.akZWIN)
		{
			// Only items in getModel() that may have children are collapsed.
			for(T t : getModel()){
				if (this.treeTable.treeModel.isChildreenAllowed(t)){
					this.treeTable.setCollapsed(t.getListID(),true);
				}
			}
		}
		else
		{
			super.wykonajAkcje(akcja,funkcjaPowrotna);
		}
	}

	/**
	 * Expands one collapsed node that allows children, then scans getModel() again from the start.
	 * A nested call begins only after a node has been expanded, so the recursion stops once a pass
	 * finds no such node.
	 */
	private void rozwin(List<T> model) {
		for(T t : model){
			if (this.treeTable.treeModel.isChildreenAllowed(t) && this.treeTable.isCollapsed(t.getListID())){
				this.treeTable.setCollapsed(t.getListID(),false);
				rozwin(getModel());
			}
		}
	}

	public void setModel(List<T> model)
	{
		setModel(model,null);
	}

	public void setModel(List<T> model, String messg)
	{
		__setModel(model,messg);

		// The view goes back to the top so the first visible id is the first row of the new data.
		treeTable.setCurrentPageFirstItemIndex(0);

		Object k = treeTable.getCurrentPageFirstItemId();

		log.debug("setModel itemId:" + k);
		if (k!=null){
			treeTable.select(k);
		}
	}

	protected void __setModel(List<T> model, String messg) {
		treeTable.setModel(model);
		// Builds a status message when none is given: an empty string for null, a "none found"
		// text for zero, a "first max shown" text when the count is over the system list limit,
		// and otherwise the count with a Polish noun form chosen by StrUtil.liczebnik.
		if (messg == null){
			if (model == null)
			{
				messg = "";
			}
			else
			{
				int count = model.size();
				int max_count = AbstractStaleSystemowe.getMaksRozmiarListy(this);
				if (count == 0){
					messg = "nie znaleziono wpisów";
				}else if (count > max_count){
					messg = "wyświetlono pierwszych " + max_count + " znalezionych wpisów";
				}else{
					messg = "znaleziono " + count + " " + StrUtil.liczebnik(count, "wpisów", "wpis", "wpisy");
				}
			}
		}
	}

	public List<T> getModel(){
		return treeTable.getModel();
	}

	public T getFirstSelectedItem(){
		return treeTable.getFirstSelectedItem();
	}

	public void replaceTableItem(T newT) {
		this.treeTable.replaceTableItem(newT);
		// The hook runs again only when the replaced item is the current selection, so dependent
		// views get the new data.
		if (treeTable.isSelected(newT.getListID())) onValueChange(newT);
	}
}
