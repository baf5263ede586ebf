/*
 * Builds a search dialog for land plots. It has a plot-data group box and a land-use group box,
 * and its dropdowns are filled from the lists passed to the constructor. Picking a precinct in the
 * dropdown copies that precinct's TERYT code and number into two disabled fields. `znajdz` then
 * reads selected fields into a new `DzialkaMkoSM` and hands it to the listener. Fields are laid
 * out in the order they are added, so the sequence of `addGroupBox`, `addGroupBoxRow` and
 * `addField` calls decides where each control appears.
 */
package com.talrovex.common.vaadin.mko.dzialka;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.DzialkaMkoSM;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VDzialkaMko_f extends BaseWindowFind2 {

	private static final long							serialVersionUID = 5055197475592364476L;

	/**
	 * Receives the filled search model from `znajdz` once `test()` passes. It is never called when
	 * `test()` fails.
	 */
	private final SearchListener<DzialkaMkoSM>	searchListener;

	/**
	 * Kept disabled so the user cannot type into it. It only receives values from the precinct
	 * listener, and `znajdz` reads it as the TERYT filter.
	 */
	private final TextField2							edKodTerytDz = new TextField2(this, "Kod terytorialny");
	private final TextField2							edNrObrebuDz = new TextField2(this, "Numer obrębu");
	/**
	 * Each item caption is the precinct number, a space, then its name. For example, number 0005
	 * with name Rynek shows as "0005 Rynek".
	 */
	private final ComboBox2<ObrebEgrun>					cbObrebyDz = new ComboBox2<>(this, "Obręb geodezyjny");
	private final TextField2							edNrRejestru = new TextField2(this, "Rejestr gruntu");
	private final TextField2							edNrDzialki = new TextField2(this, "Numer działki");
	private final TextField2							edUlicaDz = new TextField2(this, "Ulica");
	private final TextField2							edMiejscowoscDz = new TextField2(this, "Miejscowość");
	private final TextField2							edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");
	private final TextField2							edNrKsiegiWieczystej = new TextField2(this,
	    "Numer księgi wieczystej");
	private final ComboBox2<SlownikMko>					cbPrzeznaczenie = new ComboBox2<>(this, "Przeznaczenie");
	private final TextField2							edWartoscOd = new TextField2(this, "Wartość od");
	private final TextField2							edWartoscDo = new TextField2(this, "Wartość do");
	private final PopupDateField2						edDataWycenyOd = new PopupDateField2(this, "Data wyceny od");
	private final PopupDateField2						edDataWycenyDo = new PopupDateField2(this, "Data wyceny do");
	private final TextField2							edRejonStatystyczny = new TextField2(this, "Rejon statystyczny");
	private final TextField2							edObwodSpisowy = new TextField2(this, "Obwód spisowy");
	private final TextField2							edNrKartyGospNier = new TextField2(this,
	    "Nr karty gosp. / nieruchomości");
	private final TextField2							edNrWpisuDoRejZabytkow = new TextField2(this,
	    "Numer wpisu do rejestru zabytków");

	private final ComboBox2<SlownikMko>					cbUzytek = new ComboBox2<>(this, "Użytek");
	private final ComboBox2<SlownikMko>					cbKlasaBonitacyjna = new ComboBox2<>(this, "Klasa bonitacyjna");
	private final TextField2							edPowierzchniaUzytkuOd = new TextField2(this, "Powierzchnia od");
	private final TextField2							edPowierzchniaUzytkuDo = new TextField2(this, "Powierzchnia do");
	private final TextField2							edWartoscUzytkuOd = new TextField2(this, "Wartość od");
	private final TextField2							edWartoscUzytkuDo = new TextField2(this, "Wartość do");

	/**
	 * The four lists supply the dropdown items, and each is iterated, so none may be null. The
	 * window title and the width 800 go to the base class.
	 */
	public VDzialkaMko_f(SearchListener<DzialkaMkoSM> searchListener,
	    final List<ObrebEgrun> listaObrebow, final List<SlownikMko> listPrzeznaczenie,
	    final List<SlownikMko> listKlasaBonitacyjna, final List<SlownikMko> listRodzajUzytku) {
		super("Znajdź działki", 800);
		this.searchListener = searchListener;

		for (ObrebEgrun ob : listaObrebow) {
			cbObrebyDz.addItem(ob);
			cbObrebyDz.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}

		// Opens a row, then a group box that fills its space, then a row inside it. Fields added
		// after this land in that group box row.
		addRow();
		addGroupBox("Dane działki");
		getGroupBox().setSizeFull();
		addGroupBoxRow();

		edKodTerytDz.setEnabled(false);
		addField(edKodTerytDz);
		edNrObrebuDz.setEnabled(false);
		addField(edNrObrebuDz);

		for (ObrebEgrun ob : listaObrebow) {
			cbObrebyDz.addItem(ob);
			cbObrebyDz.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}
		this.setResizable(true);
		// With immediate mode the selection reaches the server at once, so the listener below
		// fills the code fields without waiting for another action. `CONTAINS` filtering matches
		// typed text anywhere in the caption, so typing part of a precinct name finds it.
		cbObrebyDz.setImmediate(true);
		cbObrebyDz.setFilteringMode(FilteringMode.CONTAINS);
		// selecting a precinct fills in its TERYT code and precinct number
		cbObrebyDz.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object value = cbObrebyDz.getValue();
				// A cleared selection or a typed value that is not an ObrebEgrun returns early,
				// clearing the previously filled code and number.
				if (!(value instanceof ObrebEgrun)) {
					edKodTerytDz.setValue("");
					edNrObrebuDz.setValue("");
					return;
				}
				if ("".equals(value)) { return; }
				ObrebEgrun ob = (ObrebEgrun) cbObrebyDz.getValue();
				if (ob != null) {
					// The code field gets the gmina TERYT of the chosen precinct, not a
					// precinct-level code.
					edKodTerytDz.setValue(ob.getGminaTeryt());
					edNrObrebuDz.setValue(ob.getNrObrebu());
				}
			}
		});
		addField(cbObrebyDz);
		// Limits the register number input to 5 characters.
		edNrRejestru.setMaxLength(5);
		addField(edNrRejestru);
		addGroupBoxRow();
		addField(edNrDzialki);
		addField(edMiejscowoscDz);
		addField(edUlicaDz);
		addGroupBoxRow();
		addField(edNrArkuszaMapy);
		addField(edNrKsiegiWieczystej);
		addField(cbPrzeznaczenie);
		for (SlownikMko slPrz : listPrzeznaczenie) {
			cbPrzeznaczenie.addItem(slPrz);
			cbPrzeznaczenie.setItemCaption(slPrz, slPrz.getNazwa());
		}
		addGroupBoxRow();
		// Both value bounds carry the `BIG_DECIMAL` validator, as do the four bounds in the
		// land-use box.
		addField(edWartoscOd, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edWartoscDo, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edDataWycenyOd);
		addField(edDataWycenyDo);

		addGroupBoxRow();
		addField(edRejonStatystyczny);
		addField(edObwodSpisowy);
		addField(edNrKartyGospNier);
		addField(edNrWpisuDoRejZabytkow);

		// Starts a second group box. Rows added after this call belong to it and no longer to
		// "Dane działki".
		addGroupBox("Dane użytku");
		addGroupBoxRow();
		addField(cbUzytek);
		for (SlownikMko slRodz : listRodzajUzytku) {
			cbUzytek.addItem(slRodz);
			// The land-use caption shows key and name, for example "R - grunty orne". The
			// bonitation-class dropdown below shows only the key.
			cbUzytek.setItemCaption(slRodz, slRodz.getKlucz() + " - " + slRodz.getNazwa());
		}
		addField(cbKlasaBonitacyjna);
		for (SlownikMko slKl : listKlasaBonitacyjna) {
			cbKlasaBonitacyjna.addItem(slKl);
			cbKlasaBonitacyjna.setItemCaption(slKl, slKl.getKlucz());
		}

		addGroupBoxRow();
		addField(edPowierzchniaUzytkuOd, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edPowierzchniaUzytkuDo, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edWartoscUzytkuOd, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edWartoscUzytkuDo, new Validator[] { Validator2.BIG_DECIMAL });

	}

	/**
	 * Returns false and builds nothing when `test()` fails. Otherwise it builds a fresh model,
	 * sends it through `searchListener.doSearch`, and returns true.
	 */
	@Override
	public boolean znajdz() {
		if (!test()) { return false; }
		DzialkaMkoSM searchModel = new DzialkaMkoSM();
		searchModel.setGminaTeryt(getText(edKodTerytDz));
		searchModel.setNrObrebu(getText(edNrObrebuDz));
		searchModel.setNrDzialki(getText(edNrDzialki));
		searchModel.setNrArkuszaMapy(getText(edNrArkuszaMapy));
		searchModel.setNrKsiegiWieczystej(getText(edNrKsiegiWieczystej));
		searchModel.setMiejscowosc(getText(edMiejscowoscDz));
		searchModel.setUlica(getText(edUlicaDz));
		// Passes the selected dictionary entry, or null when nothing is chosen.
		searchModel.setPrzeznaczenieDzialki((ISlownikEntry) cbPrzeznaczenie.getValue());
		// The area bounds come from the land-use box fields, converted with `getBd`.
		searchModel.setPowierzchniaOd(getBd(edPowierzchniaUzytkuOd));
		searchModel.setPowierzchniaDo(getBd(edPowierzchniaUzytkuDo));

		searchListener.doSearch(searchModel);
		return true;
	}
}
