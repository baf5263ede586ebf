/*
 * A search dialog for land parcels. The constructor fills the obręb, purpose, land-use and
 * soil-class combo boxes from lists supplied by the caller. It then lays out criteria fields in a
 * "Dane działki" group box and a "Dane użytku" group box. Choosing an obręb copies its teryt code
 * and obręb number into two disabled fields, and the search reads those fields rather than the
 * combo. znajdz() builds a DzialkaEgrunSM from the entered criteria and passes it to the
 * SearchListener, but only after test() has passed.
 */
package com.talrovex.common.vaadin.egrun.dzialka;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.egrun.DzialkaEgrunSM;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.util.List;

public class VDzialkaEgrun_f extends BaseWindowFind2 {
	private static final long serialVersionUID = 1L;

	/**
	 * Receives the DzialkaEgrunSM built in znajdz; this call is how the criteria leave the window.
	 */
	final private SearchListener<DzialkaEgrunSM> searchListener;

	// Dane działki
	private final TextField2 edKodTerytDz = new TextField2(this, "Kod terytorialny");
	/**
	 * Disabled field: the obręb combo listener is the only thing that writes its value, which
	 * znajdz later copies into the model.
	 */
	private final TextField2 edNrObrebuDz = new TextField2(this, "Numer obrębu");
	/**
	 * Items are ObrebEgrun objects themselves, so the listener can read the teryt code and number
	 * straight from the selected value.
	 */
	private final ComboBox2 cbObrebyDz = new ComboBox2(this, "Obręb geodezyjny");
	private final TextField2 edNrRejestru = new TextField2(this, "Rejestr gruntu");
	private final TextField2 edNrDzialki = new TextField2(this, "Numer działki");
	private final TextField2 edUlicaDz = new TextField2(this, "Ulica");
	private final TextField2 edMiejscowoscDz = new TextField2(this, "Miejscowość");
	private final TextField2 edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy");

	private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Numer księgi wieczystej");

	private final ComboBox2 cbPrzeznaczenie = new ComboBox2(this, "Przeznaczenie");
	private final TextField2 edWartoscOd = new TextField2(this, "Wartość od");
	private final TextField2 edWartoscDo = new TextField2(this, "Wartość do");
	private final PopupDateField2 edDataWycenyOd = new PopupDateField2(this, "Data wyceny od");
	private final PopupDateField2 edDataWycenyDo = new PopupDateField2(this, "Data wyceny do");

	private final TextField2 edRejonStatystyczny = new TextField2(this, "Rejon statystyczny");
	private final TextField2 edObwodSpisowy = new TextField2(this, "Obwód spisowy");

	private final TextField2 edNrKartyGospNier = new TextField2(this, "Nr karty gosp. / nieruchomości");

	private final TextField2 edNrWpisuDoRejZabytkow = new TextField2(this, "Numer wpisu do rejestru zabytków");

	// Dane użytku
	private final ComboBox2 cbUzytek = new ComboBox2(this, "Użytek");
	private final ComboBox2 cbKlasaBonitacyjna = new ComboBox2(this, "Klasa bonitacyjna");
	private final TextField2 edPowierzchniaUzytkuOd = new TextField2(this, "Powierzchnia od");
	private final TextField2 edPowierzchniaUzytkuDo = new TextField2(this, "Powierzchnia do");
	private final TextField2 edWartoscUzytkuOd = new TextField2(this, "Wartość od");
	private final TextField2 edWartoscUzytkuDo = new TextField2(this, "Wartość do");

	public VDzialkaEgrun_f(final SearchListener<DzialkaEgrunSM> searchListener, final List<ObrebEgrun> listaObrebow, final List<SlownikEgrun> listPrzeznaczenie,
			final List<SlownikEgrun> listKlasaBonitacyjna, final List<SlownikEgrun> listRodzajUzytku) {
		super("Znajdź działki", 800);
		this.searchListener = searchListener;

		// Dane działki
		for (final ObrebEgrun ob : listaObrebow) {
			cbObrebyDz.addItem(ob);
			// The caption joins number and name, so an obręb "0012" named "Centrum" shows as "0012
			// Centrum". The CONTAINS filter matches typed text anywhere in that caption.
			cbObrebyDz.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}

		addRow();

		addGroupBox("Dane działki");
		getGroupBox().setSizeFull();

		addGroupBoxRow();
		// Users cannot type the teryt code; selecting an obręb is the only way to set it.
		edKodTerytDz.setEnabled(false);
		addField(edKodTerytDz);
		edNrObrebuDz.setEnabled(false);
		addField(edNrObrebuDz);

		for (final ObrebEgrun ob : listaObrebow) {
			cbObrebyDz.addItem(ob);
			cbObrebyDz.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}
		setResizable(true);
		// Immediate mode sends the selection to the server at once, so both disabled fields are
		// already filled before the user presses search.
		cbObrebyDz.setImmediate(true);
		cbObrebyDz.setFilteringMode(FilteringMode.CONTAINS);
		cbObrebyDz.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(final Property.ValueChangeEvent event) {
				final Object value = cbObrebyDz.getValue();
				// The instanceof test also rejects null. Clearing the combo therefore empties the
				// teryt code and obręb number in the disabled fields.
				if (value instanceof ObrebEgrun && !"".equals(value)) {
					final ObrebEgrun ob = (ObrebEgrun) cbObrebyDz.getValue();
					if (ob != null) {
						edKodTerytDz.setValue(ob.getGminaTeryt());
						edNrObrebuDz.setValue(ob.getNrObrebu());
					}
				} else {
					edKodTerytDz.setValue("");
					edNrObrebuDz.setValue("");
				}
			}
		});
		addField(cbObrebyDz);

		// The register number accepts at most 5 characters.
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
		for (final SlownikEgrun slPrz : listPrzeznaczenie) {
			cbPrzeznaczenie.addItem(slPrz);
			cbPrzeznaczenie.setItemCaption(slPrz, slPrz.getNazwa());
		}
		addGroupBoxRow();
		// Validator2.BIG_DECIMAL rejects entries that are not decimal numbers, so getBd can later
		// parse range fields of this kind.
		addField(edWartoscOd, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edWartoscDo, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edDataWycenyOd);
		addField(edDataWycenyDo);
		addGroupBoxRow();
		addField(edRejonStatystyczny);
		addField(edObwodSpisowy);
		addField(edNrKartyGospNier);
		addField(edNrWpisuDoRejZabytkow);

		// Dane użytku
		addGroupBox("Dane użytku");
		addGroupBoxRow();
		addField(cbUzytek);
		for (final SlownikEgrun slRodz : listRodzajUzytku) {
			cbUzytek.addItem(slRodz);
			// Land-use entries are captioned "key - name", while soil classes below show only
			// their key.
			cbUzytek.setItemCaption(slRodz, slRodz.getKlucz() + " - " + slRodz.getNazwa());
		}
		addField(cbKlasaBonitacyjna);

		for (final SlownikEgrun slKl : listKlasaBonitacyjna) {
			cbKlasaBonitacyjna.addItem(slKl);
			cbKlasaBonitacyjna.setItemCaption(slKl, slKl.getKlucz());
		}

		addGroupBoxRow();
		addField(edPowierzchniaUzytkuOd, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edPowierzchniaUzytkuDo, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edWartoscUzytkuOd, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edWartoscUzytkuDo, new Validator[] { Validator2.BIG_DECIMAL });
	}

	@Override
	public boolean znajdz() {
		if (!test()) {
			return false;
		}

		final DzialkaEgrunSM searchModel = new DzialkaEgrunSM();

		// Dane działki
		searchModel.setGminaTeryt(getText(edKodTerytDz));
		searchModel.setNrObrebu(getText(edNrObrebuDz));
		searchModel.setNrDzialki(getText(edNrDzialki));
		searchModel.setNrArkuszaMapy(getText(edNrArkuszaMapy));
		searchModel.setNrKsiegiWieczystej(getText(edNrKsiegiWieczystej));
		searchModel.setMiejscowosc(getText(edMiejscowoscDz));
		searchModel.setUlica(getText(edUlicaDz));
		// The combo value is the selected SlownikEgrun, or null when nothing is chosen.
		searchModel.setPrzeznaczenieDzialki((ISlownikEntry) cbPrzeznaczenie.getValue());

		// The area bounds come from the "Dane użytku" fields and are parsed with getBd after
		// validation.
		searchModel.setPowierzchniaOd(getBd(edPowierzchniaUzytkuOd));
		searchModel.setPowierzchniaDo(getBd(edPowierzchniaUzytkuDo));

		// The listener runs synchronously, before znajdz reports success.
		searchListener.doSearch(searchModel);
		return true;
	}
}
