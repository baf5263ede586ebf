/*
 * Builds a resizable search dialog for buildings whose text fields and obręb combo box are read
 * into a BudynekMkoSM search model. The constructor lays out three rows of fields and loads the
 * given obręb list into the combo box. The combo box's listener copies the chosen obręb's TERYT
 * code and number into two disabled fields. When znajdz runs and the inherited test check passes,
 * the text of every field is copied into a new model and handed to the search listener passed in
 * at construction.
 */
package com.talrovex.common.vaadin.mko.budynek;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.List;

public class VBudynekMko_f extends BaseWindowFind2 {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Receives the filled model from znajdz, and is called only after test() succeeds.
	 */
	private final SearchListener<BudynekMkoSM> searchListener;
	
	private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
	private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
	private final ComboBox2 cbObreby = new ComboBox2(this, "Obręb geodezyjny");
	private final TextField2 edNrRejestru = new TextField2(this, "Rejestr budynku");
	private final TextField2 edNrBudynku = new TextField2(this, "Numer budynku");
	private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
	private final TextField2 edMiejscowoscBudynku = new TextField2(this, "Miejscowość");
	private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
	private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
	private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");
	
	public VBudynekMko_f(SearchListener<BudynekMkoSM> searchListener, List<ObrebEgrun> listaObrebow) {
		super("Znajdź budynek", 700);
		
		this.searchListener = searchListener;
		
		setResizable(true);
		
		getFormatka().setSizeFull();

		// The bottom-only margin leaves space under the three field rows.
		VerticalLayout vlBudynek = new VerticalLayout();
		vlBudynek.setMargin(new MarginInfo(false, false, true, false));
		add(vlBudynek);
		
		BaseRow2 r = getNewRow(vlBudynek);
		r.addComponent(edNrBudynku);
		r.addComponent(edMiejscowoscBudynku);
		r.addComponent(edUlicaBudynku);
		
		r = getNewRow(vlBudynek);
		
		// Disabled so the user cannot type a code; it gets its value only from the obręb combo box
		// listener, as does the obręb number field below.
		edKodTeryt.setEnabled(false);
		r.addComponent(edKodTeryt);
		edNrObrebu.setEnabled(false);
		r.addComponent(edNrObrebu);
		// Each obręb becomes its own combo item, captioned as number then name; for example,
		// number 0003 named Centrum shows as "0003 Centrum".
		for (ObrebEgrun ob: listaObrebow) {
			cbObreby.addItem(ob);
			cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}
		setResizable(true);
		cbObreby.setImmediate(true);
		// CONTAINS matches the typed text anywhere in the caption, so an obręb can be found by its
		// number or by its name.
		cbObreby.setFilteringMode(FilteringMode.CONTAINS);
		// Selecting an obręb fills in its TERYT code and number
		cbObreby.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = cbObreby.getValue();
				// Only ObrebEgrun items fill the fields; any other value, including no selection,
				// empties them.
				if (value instanceof ObrebEgrun) {
					ObrebEgrun ob = (ObrebEgrun) value;
					if (!"".equals(ob)) {
						if (ob != null) {
							edKodTeryt.setValue(ob.getGminaTeryt());
							edNrObrebu.setValue(ob.getNrObrebu());
						}
					}
				} else {
					edKodTeryt.setValue("");
					edNrObrebu.setValue("");
				}
			}
		});
		r.addComponent(cbObreby);
		
		// Limits the register number input to five characters.
		edNrRejestru.setMaxLength(5);
		r.addComponent(edNrRejestru);
		
		r = getNewRow(vlBudynek);
		r.addComponent(edNrDzialki);
		r.addComponent(edNrArkuszaMapy);
		r.addComponent(edNrKsiegiWieczystej);
	}
	
	@Override
	public boolean znajdz() {
		if (this.test()) {
			BudynekMkoSM searchModel = new BudynekMkoSM();
	
			// The "Numer budynku" field feeds the model's house number, while the register field
			// feeds the model's building number below.
			searchModel.setNrDomu(this.getText(edNrBudynku));
			searchModel.setMiejscowosc(this.getText(edMiejscowoscBudynku));
			searchModel.setUlica(this.getText(edUlicaBudynku));
	
			// These two values come from the disabled fields, so they reflect the current combo
			// selection, or are empty once the selection is cleared.
			searchModel.setGminaTeryt(this.getText(edKodTeryt));
			searchModel.setNrObrebu(this.getText(edNrObrebu));
			searchModel.setNrBudynku(this.getText(edNrRejestru));
			searchModel.setNrDzialki(this.getText(edNrDzialki));
			searchModel.setNrKsiegiWieczystej(this.getText(edNrKsiegiWieczystej));
			searchModel.setNrArkuszaMapy(this.getText(edNrArkuszaMapy));
			searchListener.doSearch(searchModel);
			return true;
		} else {
			return false;
		}
	}
}
