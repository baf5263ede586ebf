/*
 * Shows a read-only form with the identifying data of one registration unit: territorial code,
 * precinct number, unit number, precinct and unit kind. The constructor fills the precinct combo
 * box from the list it is given. Choosing a precinct copies its territorial code and number into
 * the two disabled fields. __setModel writes the unit's values into the fields and then selects
 * the matching precinct, which fires the same copy. __updateModel and __rollbackModel leave the
 * unit unchanged.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VJednostkaDaneEgrun_o extends BaseWindowDB2<JednostkaRejestrowaEgrun> {

	private static final long serialVersionUID = 1L;

	private final TextField2 edKodTerytorialny = new TextField2(this, "Kod terytorialny");

	private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");

	private final TextField2 edNrJednostki = new TextField2(this, "Numer jednostki");

	private final ComboBox2<ObrebEgrun> cbListaObrebow = new ComboBox2<ObrebEgrun>(this, "Obręby geodezyjne");

	private final TextFieldUIOnly cbRodzajJednostkiRej = new TextFieldUIOnly(this, "Rodzaj jednostki rejestrowej");

	/**
	 * The same list that fills the combo box; __setModel searches it to find the unit's precinct.
	 */
	private final List<ObrebEgrun> listaObrebow;

	public VJednostkaDaneEgrun_o(final CBase2 ctrl, final String title, final List<ObrebEgrun> listaObrebow) {
		super(ctrl, title, 500);

		// The assignment in the loop header stores the list in the final field and iterates it in
		// one step. Each precinct is captioned as its number, a space and its name, so a precinct
		// numbered 0012 named Centrum shows as "0012 Centrum".
		for (ObrebEgrun ob : this.listaObrebow = listaObrebow) {
			cbListaObrebow.addItem(ob);
			cbListaObrebow.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}

		addRow();
		// These fields are filled only from the chosen precinct, so the user cannot type into
		// them.
		edKodTerytorialny.setEnabled(false);
		edNrObrebu.setEnabled(false);
		addField(edKodTerytorialny);
		addField(edNrObrebu);

		addRow();
		cbListaObrebow.setImmediate(true);
		cbListaObrebow.setRequired(true);
		cbListaObrebow.setFilteringMode(FilteringMode.CONTAINS);
		cbListaObrebow.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = cbListaObrebow.getValue();
				// A cleared selection or a value that is not a precinct returns early and leaves
				// both code fields as they were.
				if (!(value instanceof ObrebEgrun) || "".equals(value)) {
					return;
				}
				ObrebEgrun ob = (ObrebEgrun) cbListaObrebow.getValue();
				if (ob != null) {
					edKodTerytorialny.setValue(ob.getGminaTeryt());
					edNrObrebu.setValue(ob.getNrObrebu());
				}
			}
		});
		addField(cbListaObrebow);
		// The unit number takes at most five characters and must pass the integer validator.
		edNrJednostki.setMaxLength(5);
		addField(edNrJednostki, new Validator[]{Validator2.INTEGER});

		addRow();
		addField(cbRodzajJednostkiRej);

	}

	@Override
	public void __setModel(JednostkaRejestrowaEgrun model) {
		setText(edKodTerytorialny, model.getGminaTeryt());
		setText(edNrObrebu, model.getNrObrebu());
		setText(edNrJednostki, JednostkaFormat.getRejestr(model.getNrJednostki()));

		// A precinct matches only when both its number and its territorial code equal the unit's.
		// If several match, the last one stays selected; if none does, the combo box keeps its
		// previous value.
		String nrOb = model.getNrObrebu();
		String nrGmi = model.getGminaTeryt();
		for (ObrebEgrun ob : listaObrebow) {
			if (ob.getNrObrebu().equals(nrOb) && ob.getGminaTeryt().equals(nrGmi)) {
				cbListaObrebow.setValue(ob);
			}
		}

		// A unit without a kind shows an empty string.
		setTextSloEg(cbRodzajJednostkiRej, model.getRodzajJednostki());
	}

	@Override
	public void __updateModel(JednostkaRejestrowaEgrun model) {}

	@Override
	public void __rollbackModel(JednostkaRejestrowaEgrun model) {}

	private void setTextSloEg(TextFieldUIOnly ed, SlownikEgrun slo) {
		setTextReadOnly(ed, slo != null ? slo.getNazwa() : "");
	}
}
