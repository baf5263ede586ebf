/*
 * Generic controller that shows a list of Ideable items in a Table2 inside a BaseWindow2. Each
 * constructor builds the table from the given model, hooks selection changes to onValueChange, and
 * registers the standard actions, adding PDF and CSV export when system constants allow them. Data
 * flows in through setModel, which trims the list to a limit and puts the count in the title.
 * Actions flow through wykonajAkcje, which handles close, default, export, info and refresh and
 * hands the rest to CBase2. createView builds and fills the window.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.common.vaadin.window.VModelInfo2;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.UI;
import com.vaadin.v7.data.Property;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;

public abstract class CBase2_g <T extends Ideable> extends CBase2 {

	private static final long serialVersionUID = 1107322663051126810L;
	
    /**
     * Find window that akZAMKNIJ closes first, before the controller itself closes. Null when
     * there is none.
     */
    protected BaseWindowFind2 f = null;
    protected int windowWidth = 600;
    protected final Table2<T> table;
	/**
	 * Created lazily by getNaviListener and then reused.
	 */
	protected NaviListener<T> naviListener;
	
	public CBase2_g(String okno, SpringApplication application, IBaseTableModel2<T> tableModel) {
		super(okno, application);
		table = new Table2<T>(tableModel);
		table.addValueChangeListener(createValueChangeListener());
		// Runs after the table exists, so the actions added here can refer to it.
		ustawStandardoweAkcje();
	}

	public CBase2_g(String okno, CBase2 owner, IBaseTableModel2<T> tableModel) {
		this(okno, owner, tableModel, 0, null);
	}

	public CBase2_g(String okno, CBase2 owner, IBaseTableModel2<T> tableModel, long obslugiwanyNrAkt) {
		this(okno, owner, tableModel, obslugiwanyNrAkt, null);
	}

	/**
	 * Keeps the act number and mode for the parent class to use. The shorter constructors pass 0
	 * and null.
	 */
	public CBase2_g(String okno, CBase2 owner, IBaseTableModel2<T> tableModel, long obslugiwanyNrAkt, String obslugiwanyTryb) {
		super(okno, owner);
		table = new Table2<T>(tableModel);
		table.addValueChangeListener(createValueChangeListener());
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
		this.obslugiwanyTryb = obslugiwanyTryb;
		ustawStandardoweAkcje();
	}

	@Override
	protected void ustawStandardoweAkcje() {
		super.ustawStandardoweAkcje();
		dodajAkcje(isEksportPdf(), AkcjaV.akEKSPORT_PDF);
		dodajAkcje(isEksportCsv(), AkcjaV.akEKSPORT_CSV);
	}
	
	/**
	 * Falls back to the current UI when no application is set. The result is false if there is no
	 * application, the constant is not defined, or its value is not true.
	 */
	private boolean isEksportPdf() {
		AbstractStSys s = AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_PDF");
		SpringApplication app = application != null ? application : (SpringApplication) UI.getCurrent();
		return app != null && s != null && BooleanUtils.isTrue(s.asBoolean(app.getSystem()));
	}

	private boolean isEksportCsv() {
		AbstractStSys s = AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV");
		SpringApplication app = application != null ? application : (SpringApplication) UI.getCurrent();
		return app != null && s != null && BooleanUtils.isTrue(s.asBoolean(app.getSystem()));
	}

	/**
	 * Each selection change passes the first selected item, or whatever getFirstSelectedItem
	 * returns when nothing is selected, to the onValueChange hook.
	 */
	private Property.ValueChangeListener createValueChangeListener() {
		return new Property.ValueChangeListener() {
			private static final long serialVersionUID = 3133788496280647559L;
			public void valueChange(Property.ValueChangeEvent event) {
				onValueChange(getFirstSelectedItem());
			}
		};
	}

	public BaseWindow2 createView() {
		BaseWindow2 w = createBaseWindow2();
		configBaseWindow2(w);
		return w;
	}
	
	protected BaseWindow2 createBaseWindow2() {
		return new BaseWindow2(this, getWindowTitle(), windowWidth) {
			private static final long serialVersionUID = 133234883929485666L;
			// Gives the table focus when the window opens.
			public Component.Focusable getDefaultFocusedComponent() {
				return table;
			}
		};
	}
	
	protected void configBaseWindow2(BaseWindow2 w) {
		w.getFormatka().setMargin(false);
		w.getFormatka().addComponent(table);
		w.getFormatka().setHeight(100, Sizeable.Unit.PERCENTAGE);
		w.ustawObslugeDblClick(table);
		// Preselects the first row so onValueChange fires with an item once the window shows.
		Object d = table.firstItemId();
		if (d != null)
			table.select(d);
		// Saves table settings under the key from getTable(), which is the class name unless a
		// subclass overrides it.
		w.addTableSettings(table, getTable());
    }
	
	protected void onValueChange(T t) {
	}
	
	@SuppressWarnings("unchecked")
	public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akZAMKNIJ) {
        	if (f != null)
        		closeWindow(f);
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    	else if (akcja == AkcjaV.akDOMYSLNA)
    		wykonajAkcje(AkcjaV.akOTWORZ, funkcjaPowrotna);
    	else if (akcja == AkcjaV.akEKSPORT_PDF) {
			exportTableToPdf(table);
    	} else if (akcja == AkcjaV.akEKSPORT_CSV) {
			exportTableToCsv(table);
    	} else if (akcja == AkcjaV.akINFO) {
			showModal(new VModelInfo2(getTitle(), this, 380));
        	wynik(funkcjaPowrotna, null);
    	} else if (akcja == AkcjaV.akODSWIEZ && this instanceof SearchListener) {
        	T sel = getFirstSelectedItem();
        	Object id = sel != null ? sel.getListID() : null;
			int pageIdx = table.getCurrentPageFirstItemIndex();
			// The selection and scroll position are restored only when the refresh reports
			// success.
			boolean res = ((SearchListener<T>)this).doRefresh();
			if (res) {
				table.unselect(table.getValue());
				if (w != null && sel != null) {
					int idx = table.indexOf(sel); 
					if (idx >= 0) {
						id = sel.getListID();
						// Scrolls so the reselected row sits near mid-page. For example, with idx
						// 20 and a page length of 10, 20-5+1 gives 16, so rows 16 to 25 are shown.
						// With idx 2 the value goes below zero and is clamped to 0.
						pageIdx = Math.min(idx, Math.max(0, idx - table.getPageLength() / 2 + 1));
					} else {
						// The old item is no longer in the refreshed data, so the first row is
						// selected and the view goes back to the top.
						id = table.firstItemId();
						pageIdx = 0;
					}
				} else {
					id = table.firstItemId();
					pageIdx = 0;
				}
				if (pageIdx >= 0)
					table.setCurrentPageFirstItemIndex(pageIdx);
				if (id != null) 
					table.select(id);
			}
			wynik(funkcjaPowrotna, null);
        }
        else
            super.wykonajAkcje(akcja, funkcjaPowrotna);
    }

	/**
	 * Uses the system's maximum list size as the limit and shows the count in the title.
	 */
	public void setModel(List<T> kartaKont) {
		setModel(kartaKont, AbstractStaleSystemowe.getMaksRozmiarListy(this), true);
	}
	
    /**
     * Utworzenie modelu danych na podstawie podanego modelu
     */
	public void setModel(List<T> kartaKont, Integer limit, boolean dolozLiczbePoTytule) {
		setLimitAndCounter(kartaKont, limit, dolozLiczbePoTytule);
		// Trimming happens before the list reaches the table, and it shortens the caller's own
		// list. After loading, the view goes back to the top and the first row on the page is
		// selected.
		table.setModel(kartaKont);
		table.setCurrentPageFirstItemIndex(0);
        Object d = table.getCurrentPageFirstItemId();
        if (d != null)
            table.select(d);
    }

	/**
	 * Drops items from the end until the count is within the limit. For example, 105 items with a
	 * limit of 100 lose indices 104 to 100, and the title ends " <100...>". If the limit is zero
	 * or negative, the loop stops at 0. A null or empty list gives " <0>".
	 */
	protected void setLimitAndCounter(List<T> kartaKont, Integer limit, boolean dolozLiczbePoTytule) {
		if (kartaKont != null && kartaKont.size() != 0) {
			int count = kartaKont.size();
			boolean czyWyciete = false;
			if (limit != null && count > limit) {
	            do {
	            	count--;
	                kartaKont.remove(count);
	            } while (count > 0 && count > limit);
	            czyWyciete = true;
	        }
	        if (dolozLiczbePoTytule)
	        	setTitle(getTitle(), " <"+count+(czyWyciete?"...":"")+">");
	        else
	        	setTitle(getTitle());
		}
		else if (dolozLiczbePoTytule) 
			setTitle(getTitle(), " <0>");
		else
        	setTitle(getTitle());
	}

	/**
	 * Adds a total inside the trailing angle bracket, so "Title <100...>" becomes "Title <100... /
	 * 250>". Captions that do not end with ">" are left unchanged.
	 */
	protected void setCaptionCountAll(int countAll) {
		if (w != null && w.getCaption() != null && w.getCaption().endsWith(">"))
			w.setCaption(w.getCaption().substring(0, w.getCaption().length()-1)+" / "+countAll+">");
	}
	
	public List<T> getModel() {
        return table.getModel();
    }

    public T getFirstSelectedItem() {
		return table.getFirstSelectedItem();
	}

	public void replaceTableItem(T newT) {
		// Calls the hook again when the replaced row is selected, so it sees the new instance.
		table.replaceTableItem(newT);
		if (table.isSelected(newT.getListID()))
			onValueChange(newT);
	}
	
	public void showView() {
        super.showView();
        // Skipped if the POKAZ_OKNO_FIND constant is not defined or its value is unset.
        AbstractStSys s = AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OKNO_FIND");
        if (s != null && BooleanUtils.isTrue(s.asBoolean(getSystem()))
        		&& isActionEnabled(AkcjaV.akZNAJDZ)) { 
            // When the find window is configured and enabled, the find action is run through
            // DelayedAction using the parent's one-argument overload.
            DelayedAction.executeConditionally(application, () -> {super.wykonajAkcje(AkcjaV.akZNAJDZ);});
        }
    }

    /**
     * A null list counts as 0.
     */
    public int getCount(List<T> model) {
    	if (model != null)
    		return model.size();
    	else
    		return 0;
    }

    protected String getTable() {
    	return getClass().getName();
	}

    public NaviListener<?> getNaviListener() {
    	if (naviListener == null) {
    		// Every navigation call is delegated to the table, so the order follows the table's
    		// current contents.
    		naviListener = new NaviListener<T>() {
    			private static final long serialVersionUID = -8852241431050639309L;
    			public T first() { return table.naviFirstItem(); }
    			public T last() { return table.naviLastItem(); }
    			public T prev(long itemId) { return table.naviPrevItem(itemId); }
    			public T next(long itemId) { return table.naviNextItem(itemId); }
    			public boolean isFirst(long itemId) { return table.isFirstId(itemId); }
    			public boolean isLast(long itemId) { return table.isLastId(itemId); }
    		};
    	}
    	return naviListener;
    }

}
