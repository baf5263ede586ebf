/*
 * Search window that collects criteria for finding a premises record and passes them to a
 * SearchListener as a BudynekMkoSM. The fields are laid out in three rows. Picking a district in
 * the combo box fills the two disabled fields, the territorial code and the district number, and
 * those fields are what go into the search model. The combo's own value is never read by znajdz.
 * znajdz runs test() first and builds and sends the model only when it passes.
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

public class VLokalMko_f extends BaseWindowFind2 {
	private static final long serialVersionUID = 1L;

	/**
	 * Receives the finished search model; it is called from znajdz only after test() succeeds.
	 */
	private final SearchListener<BudynekMkoSM> searchListener;

	/**
	 * Disabled and filled only by the combo listener, so the territorial code in a search always
	 * comes from a chosen district.
	 */
	private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
	private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
	/**
	 * Items are the ObrebEgrun objects themselves, each with a caption built from its number and
	 * name.
	 */
	private final ComboBox2 cbObreby = new ComboBox2<ObrebEgrun>(this, "Obręb geodezyjny");
	private final TextField2 edNrRejestru = new TextField2(this, "Rejestr lokalu");
	private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");
	private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
	private final TextField2 edMiejscowoscBudynku = new TextField2(this, "Miejscowość");
	private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
	private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
	private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");

	public VLokalMko_f(SearchListener<BudynekMkoSM> searchListener, List<ObrebEgrun> listaObrebow) {
		super("Znajdź lokal", 700);
		this.searchListener = searchListener;

		setResizable(true);
		getFormatka().setSizeFull();

		VerticalLayout vlLokal = new VerticalLayout();
		// Only the bottom margin is on, which separates the field rows from whatever the base
		// window adds below.
		vlLokal.setMargin(new MarginInfo(false, false, true, false));
		this.add(vlLokal);

		BaseRow2 r = getNewRow(vlLokal);
		r.addComponent(edNrLokalu);
		r.addComponent(edMiejscowoscBudynku);
		r.addComponent(edUlicaBudynku);

		r = getNewRow(vlLokal);

		// The user cannot type into these two fields, so their text always matches the selected
		// district or is empty.
		edKodTeryt.setEnabled(false);
		r.addComponent(edKodTeryt);
		edNrObrebu.setEnabled(false);
		r.addComponent(edNrObrebu);

		// A district with number 12 and name Abc appears in the list as "12 Abc".
		for (ObrebEgrun ob : listaObrebow) {
			this.cbObreby.addItem(ob);
			this.cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}

		setResizable(true);
		// Immediate mode makes each selection reach the server at once, so the two disabled fields
		// update as soon as a district is picked.
		cbObreby.setImmediate(true);
		// CONTAINS filtering matches typed text anywhere in the caption, so typing "bc" still
		// finds "12 Abc".
		cbObreby.setFilteringMode(FilteringMode.CONTAINS);
		cbObreby.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(final Property.ValueChangeEvent event) {
				final Object value = cbObreby.getValue();
				// A cleared combo gives null, which fails the instanceof test, so the two fields
				// are emptied instead.
				if (value instanceof ObrebEgrun && !"".equals(value)) {
					ObrebEgrun ob = (ObrebEgrun) cbObreby.getValue();
					if (ob != null) {
						edKodTeryt.setValue(ob.getGminaTeryt());
						edNrObrebu.setValue(ob.getNrObrebu());
					}
				} else if (value == null) {
					edKodTeryt.setValue("");
					edNrObrebu.setValue("");
				}
			}
		});
		r.addComponent(cbObreby);

		// Limits the register number the user can type to five characters.
		edNrRejestru.setMaxLength(5);
		r.addComponent(edNrRejestru);

		r = getNewRow(vlLokal);
		r.addComponent(edNrDzialki);
		r.addComponent(edNrArkuszaMapy);
		r.addComponent(edNrKsiegiWieczystej);
	}

	@Override
	public boolean znajdz() {
		// On a failed check the method returns false and the listener is not called.
		if (!test()) {
			return false;
		}

		BudynekMkoSM searchModel = new BudynekMkoSM();
		searchModel.setNrLokalu(getText(edNrLokalu));
		searchModel.setMiejscowosc(getText(edMiejscowoscBudynku));
		searchModel.setUlica(getText(edUlicaBudynku));
		// The code and district number are read from the disabled fields rather than the combo, so
		// they stay empty unless a district was chosen.
		searchModel.setGminaTeryt(getText(edKodTeryt));
		searchModel.setNrObrebu(getText(edNrObrebu));
		searchModel.setNrRejLokalu(getText(edNrRejestru));
		searchModel.setNrLokalu(getText(edNrLokalu));
		searchModel.setNrDzialki(getText(edNrDzialki));
		searchModel.setNrKsiegiWieczystej(getText(edNrKsiegiWieczystej));
		searchModel.setNrArkuszaMapy(getText(edNrArkuszaMapy));

		// The caller gets true once the model has been handed to the listener.
		searchListener.doSearch(searchModel);
		return true;
	}
}
