/*
 * Search form for LokalEgrun records. It offers free-text fields and a filterable combo of obręby.
 * Picking an obręb fills two disabled fields with its gmina TERYT code and obręb number, so those
 * two criteria can only come from the combo. znajdz runs test(), copies the field texts into a new
 * BudynekEgrunSM and passes it to the SearchListener; in CLokalEgrun_g that listener runs the
 * query and reloads the table.
 */
package com.talrovex.common.vaadin.egrun.budynek.lokal;

import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VLokalEgrun_f extends BaseWindowFind2 {

	private static final long serialVersionUID = 1L;

	/**
	 * Receives every search model built by znajdz.
	 */
	private final SearchListener<BudynekEgrunSM> searchListener;

	private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
	private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
	private final ComboBox2<ObrebEgrun> cbObreby = new ComboBox2<ObrebEgrun>(this, "Obręb geodezyjny");
	private final TextField2 edNrRejestru = new TextField2(this, "Rejestr lokalu");
	private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");
	
	private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
	private final TextField2 edMiejscowoscBudynku = new TextField2(this, "Miejscowość");
	private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
	private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
	private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");


	/**
	 * listaObrebow is iterated directly, so it must not be null.
	 */
	public VLokalEgrun_f(SearchListener<BudynekEgrunSM> searchListener, List<ObrebEgrun> listaObrebow) {
		super("Znajdź lokal", 700);
		this.searchListener = searchListener;
		setResizable(true);

		getFormatka().setSizeFull();

		// Three rows: flat number, locality and street; then the obręb fields with the register
		// number; then parcel, map sheet and land register numbers.
		addRow();
		addField(edNrLokalu);
		addField(edMiejscowoscBudynku);
		addField(edUlicaBudynku);

		addRow();
		// Disabled so that these values are set only by the combo's value-change listener.
		edKodTeryt.setEnabled(false);
		addField(edKodTeryt);
		edNrObrebu.setEnabled(false);
		addField(edNrObrebu);

		// Each obręb is its own combo item, captioned as number, a space, then name, e.g. "0005"
		// and "Stare Miasto" give "0005 Stare Miasto".
		for(ObrebEgrun ob : listaObrebow) {
			cbObreby.addItem(ob);
			cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}
		setResizable(true);

		cbObreby.setImmediate(true);
		// CONTAINS filtering matches typed text anywhere in the caption, so typing either the
		// obręb number or part of its name finds it.
		cbObreby.setFilteringMode(FilteringMode.CONTAINS);
		// wybor obrebu uzupelnia kod terytorialny i numer obrebu
		cbObreby.addValueChangeListener(new Property.ValueChangeListener() {

			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Clearing the combo empties kod terytorialny and numer obrębu.
				Object value = cbObreby.getValue();
				if(value instanceof ObrebEgrun && !"".equals(value)) {
					ObrebEgrun ob = (ObrebEgrun)cbObreby.getValue();
					if(ob != null) {
						// The TERYT code comes from the obręb's gmina, and the number comes from
						// the obręb itself.
						edKodTeryt.setValue(ob.getGminaTeryt());
						edNrObrebu.setValue(ob.getNrObrebu());
					}
				} else {
					edKodTeryt.setValue("");
					edNrObrebu.setValue("");
				}
			}
		});
		addField(cbObreby);

		// The register field is capped at five characters, the same limit as in the detail window.
		edNrRejestru.setMaxLength(5);
		addField(edNrRejestru);

		addRow();
		addField(edNrDzialki);
		addField(edNrArkuszaMapy);
		addField(edNrKsiegiWieczystej);
	}

	@Override
	public boolean znajdz() {
		// If validation fails, the method returns false and the listener is not called.
		if(!test()){
			return false;
		}
		// A fresh model is built on every search, so the instance the listener stores for refresh
		// is not changed by later edits.
		BudynekEgrunSM searchModel = new BudynekEgrunSM();
		searchModel.setNrLokalu(getText(edNrLokalu));
		searchModel.setMiejscowosc(getText(edMiejscowoscBudynku));
		searchModel.setUlica(getText(edUlicaBudynku));
		// The combo itself is not read; only the TERYT code and obręb number it copied into the
		// disabled fields reach the model.
		searchModel.setGminaTeryt(getText(edKodTeryt));
		searchModel.setNrObrebu(getText(edNrObrebu));
		searchModel.setNrRejLokalu(getText(edNrRejestru));
		searchModel.setNrLokalu(getText(edNrLokalu));
		searchModel.setNrDzialki(getText(edNrDzialki));
		searchModel.setNrKsiegiWieczystej(getText(edNrKsiegiWieczystej));
		searchModel.setNrArkuszaMapy(getText(edNrArkuszaMapy));

		searchListener.doSearch(searchModel);
		return true;
	}
}
