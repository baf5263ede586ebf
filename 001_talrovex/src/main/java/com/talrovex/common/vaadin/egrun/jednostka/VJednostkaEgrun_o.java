/*
 * Shows one registered unit as stacked tables: shares, parcels, the uzytki of one parcel and,
 * optionally, buildings. The constructor builds one group box per table. __setModel flattens the
 * share groups into a single owner list, loads the parcels, fills the uzytki table from the first
 * parcel and registers a settings key for each table. Selecting a different parcel later reloads
 * the uzytki table through pokazUzytki. __updateModel and __rollbackModel are empty, so nothing
 * typed here reaches the model, and the getters report the current selection of the share, parcel
 * and building tables.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.share.egrun.UzytkiEgrun;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.egrun.budynek.TableModelBudynekEgrun;
import com.talrovex.common.vaadin.egrun.dzialka.TableModelDzialkaEgrun;
import com.talrovex.common.vaadin.egrun.dzialka.TableModelUzytekEgrun;
import com.talrovex.common.vaadin.egrun.udzial.TableModelOsobaUdzialEgrun;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

public class VJednostkaEgrun_o extends BaseWindowDB2<JednostkaRejestrowaEgrun>  {
   
	private static final long serialVersionUID = 888575732103952012L;
	protected VerticalLayout vlJednostka = new VerticalLayout();

	// udzialy
	 private List<UdzialyEgrun> udzialy;
	 final Table2<OsobaUdzialEgrun>  tbUdzialy;
	 
	 // dzialki
	 private List<DzialkaEgrun> dzialki;
	 final Table2<DzialkaEgrun>  tbDzialki;

	 // uzytki
	 private List<UzytkiEgrun> uzytki = new ArrayList<UzytkiEgrun>();
	 final Table2<UzytkiEgrun>  tbUzytki;

	 // budynki
	 final Table2<BudynekEgrun>  tbBudynki;
	 
	/**
	 * All four tables are always built, but the building box is added only when isBudynki is true.
	 * tbBudynki still gets a model and settings in __setModel when it is hidden. Expand ratios
	 * share out spare height in proportion: without buildings the total is 1.2+1.2+1.1=3.5, so the
	 * share box gets about 34% and the uzytki box about 31%.
	 */
	public VJednostkaEgrun_o(CBase2 akcje, String title, boolean isBudynki) {
		super(akcje, title, 1000);
		tbUdzialy = new Table2<OsobaUdzialEgrun>(new TableModelOsobaUdzialEgrun());
		tbDzialki = new Table2<DzialkaEgrun>(new TableModelDzialkaEgrun());
		tbUzytki = new Table2<UzytkiEgrun>(new TableModelUzytekEgrun());
		tbBudynki = new Table2<BudynekEgrun>(new TableModelBudynekEgrun());
		
		getFormatka().setSizeFull();
		getFormatka().setMargin(new MarginInfo(false, true, false, true));
		
	    addGroupBox("Udziały");
	    addTableBox(tbUdzialy,4, true);
	    // Only this first box gets a top margin, which keeps a gap below the window's top edge;
	    // the boxes added later touch each other.
	    getGroupBox().setMargin(new MarginInfo(true, true, false, true));
	    getFormatka().setExpandRatio(getGroupBox(), 1.2F);

	    addGroupBox("Działki");
	    addTableBox(tbDzialki,4, true); 
	    getFormatka().setExpandRatio(getGroupBox(), 1.2F);
	    
	    // When the parcel selection becomes empty, the null check leaves the uzytki of the
	    // previously chosen parcel on screen.
	    tbDzialki.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				 	DzialkaEgrun dzialka = tbDzialki.getFirstSelectedItem();
                    if (dzialka != null) {
                        pokazUzytki(dzialka);
                    }
			}
		});
        
	    addGroupBox("Użytki");
	    addTableBox(tbUzytki,4, true);
	    getFormatka().setExpandRatio(getGroupBox(), 1.1F);	    
	    
	    if (isBudynki){
	    	addGroupBox("Budynki");
		    addTableBox(tbBudynki,4, true);
		    getFormatka().setExpandRatio(getGroupBox(), 1.2F);
	    }
 	}
	
 
	/**
	 * Order matters here: setModelDzialek also fills the uzytki table from the first parcel. The
	 * settings keys are the class name plus a per-table suffix, so each table keeps its own stored
	 * layout.
	 */
	@Override
	public void __setModel(JednostkaRejestrowaEgrun model) {
		// udzialy
		udzialy = model.getUdzialy();
		setModelUdzialow(this.tbUdzialy, this.udzialy);
		
		// dzialki
		dzialki = model.getDzialki();
		setModelDzialek(tbDzialki,dzialki);
		
		tbBudynki.setModel(model.getBudynki());
		
		this.addTableSettings(tbDzialki, this.getClass().getName() + "#dzialki");
		this.addTableSettings(tbUdzialy, this.getClass().getName() + "#udzialy");
		this.addTableSettings(tbUzytki, this.getClass().getName() + "#uzytki");
		this.addTableSettings(tbBudynki, this.getClass().getName() + "#budynki");
	}
	@Override
	public void __updateModel(JednostkaRejestrowaEgrun model) {
		
	}
	@Override
	public void __rollbackModel(JednostkaRejestrowaEgrun model) {
		
	}
	
	/**
	 * Turning selection off means clicks in the uzytki table cannot change anything that the
	 * getters read.
	 */
	private void pokazUzytki(DzialkaEgrun dzialka) {
		uzytki = dzialka.getUzytki();
        tbUzytki.setModel(uzytki);
        tbUzytki.setSelectable(false);
    }
	
	/**
	 * Rebuilds the table row by row instead of replacing its model. An empty list leaves the table
	 * cleared and skips the sort. If getUzytki returns null, size() throws a NullPointerException.
	 */
	public void setModelUzytkow(Table2<UzytkiEgrun> tb, DzialkaEgrun model) {
		
		List<UzytkiEgrun> uzytki= model.getUzytki();
		
		tb.removeAllItems();
		if (uzytki.size() > 0) {
			for (UzytkiEgrun u : uzytki) {
				tb.replaceTableItem(u);
			}
			tb.sort();
		}
	
	}
	
	/**
	 * Flattens every share group into one row per owner; for example, groups with 2 and 3 owners
	 * give 5 rows. A null list throws when the loop starts.
	 */
	public void setModelUdzialow(Table2<OsobaUdzialEgrun>  tbUdzial, List<UdzialyEgrun> udzi ) {
		List<OsobaUdzialEgrun> listModel= new ArrayList<OsobaUdzialEgrun>();
		for (UdzialyEgrun udzialyEgrun: udzi) {
			 listModel.addAll(udzialyEgrun.getUdzialowcy());
		}
		tbUdzial.setModel(listModel);
	}

	/**
	 * Preloads uzytki from the first parcel without selecting it. With a null or empty parcel
	 * list, the uzytki table keeps whatever it showed before.
	 */
	public void setModelDzialek(Table2<DzialkaEgrun> tb, List<DzialkaEgrun> lmDzialki) {
	    tb.setModel(lmDzialki);
	    if (lmDzialki != null && !lmDzialki.isEmpty()) {
            uzytki = lmDzialki.get(0).getUzytki();
            tbUzytki.setModel(uzytki);
        }
	}
	
	/**
	 * Returns null when no share row is selected.
	 */
	public Long __getIdUdzial() {
		OsobaUdzialEgrun udzial = __getUdzialFromTabela();
		return udzial == null ? null : udzial.getId();
	}

	public OsobaUdzialEgrun __getUdzialFromTabela() {
	    return tbUdzialy.getFirstSelectedItem();
	}
	
	/**
	 * Returns null when no parcel row is selected.
	 */
	public Long __getIdDzialka() {
		DzialkaEgrun dzialka = __getDzialkaFromTabela();
		return dzialka == null ? null : dzialka.getId();
	}

	public DzialkaEgrun __getDzialkaFromTabela() {
	    return tbDzialki.getFirstSelectedItem();
	}
	
	/**
	 * Returns null when no building row is selected.
	 */
	public Long __getIdBudynek() {
		BudynekEgrun budynek = __getBudynekFromTabela();
		return budynek == null ? null : budynek.getId();
	}

	public BudynekEgrun __getBudynekFromTabela() {
	    return tbBudynki.getFirstSelectedItem();
	}
}
