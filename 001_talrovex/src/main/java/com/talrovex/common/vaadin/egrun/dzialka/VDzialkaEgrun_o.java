/*
 * An edit window for one parcel (DzialkaEgrun), built on BaseWindowDB2. The constructor lays out
 * parcel fields row by row and places a land-use table (UzytkiEgrun) at the bottom, which expands
 * with the window. __setModel fills every field from the model. It selects the obręb combo entry
 * whose number and teryt code both match, and shows the parcel area as the sum of its land-use
 * areas. It then loads the land-use list into the table and selects the first row.
 */
package com.talrovex.common.vaadin.egrun.dzialka;

import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.egrun.UzytkiEgrun;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly;
import com.talrovex.common.vaadin.component.uionly.PopupDateFieldUIOnly;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;

import java.math.BigDecimal;
import java.util.List;

public class VDzialkaEgrun_o extends BaseWindowDB2<DzialkaEgrun> {
	private static final long serialVersionUID = 1L;

	// Dane działki
	private final TextField2 edNrDzialki = new TextField2(this, "Numer działki", false);
	private final TextField2 edOpisDzialki = new TextField2(this, "Opis działki");
	private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");

	private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
	private final ComboBox2 cbObreby = new ComboBox2(this, "Obręb geodezyjny");
	private final TextField2 edNrArkuszaMapy = new TextField2(this, "Nr arkusza mapy", false);
	private final TextField2 edNrKsiegiWieczystej = new TextField2(this, "Nr księgi wieczystej", false);

	private final TextField2 edMiejscowosc = new TextField2(this, "Miejscowość");
	private final TextField2 edUlica = new TextField2(this, "Ulica");
	private final TextField2 edPolozenie = new TextField2(this, "Położenie", false);
	private final ComboBoxUIOnly cbDzierzawaNaWniosek = new ComboBoxUIOnly(this, "Dzierżawa na wniosek EGRUN+");

	/**
	 * UI-only and disabled: its value is always computed by obliczSumeUzytkow, not read from the
	 * model.
	 */
	private final TextFieldUIOnly edPowierzchnia = new TextFieldUIOnly(this, "Powierzchnia", false);
	private final TextField2 edRejonStatystyczny = new TextField2(this, "Rejon statystyczny", false);
	private final TextField2 edObwodSpisowy = new TextField2(this, "Obwód spisowy", false);
	private final TextField2 edNrKarty = new TextField2(this, "Nr karty gosp. / nier.", false);
	private final TextField2 edNrWpisu = new TextField2(this, "Nr wpisu do rej. zabytków", false);

	private final TextField2 edWartosc = new TextField2(this, "Wartość", false);
	private final PopupDateField2 edDataWyceny = new PopupDateField2(this, "Data wyceny", false);
	private final PopupDateFieldUIOnly edDataAktualizacji = new PopupDateFieldUIOnly(this, "Data aktualizacji");

	private final ComboBox2 cbPrzeznaczenieDzialki = new ComboBox2(this, "Przeznaczenie działki");

	private final TextField2 edNrDecyzji = new TextField2(this, "Nr decyzji komunalizacyjnej", false);
	private final PopupDateField2 edDataOplaty = new PopupDateField2(this, "Data ostatniej opłaty z tytułu użyt. wieczystego", false);
	private final TextField2 edPrzeznaczenie = new TextField2(this, "Przeznaczenie w planie miejscowym", false);

	private final TextField2 edInformacjaRoszczenie = new TextField2(this, "Informacja o zgłoszonych roszczeniach", false);
	private final TextField2 edInformacjaPostepowanie = new TextField2(this, "Informacja o toczących się postępowaniach", false);

	private final TextArea2 memDodatkoweInformacje = new TextArea2(this, "Dodatkowe informacje", false);
	/**
	 * The land-use list of the model most recently shown; the same list instance backs tbUzytki.
	 */
	private List<UzytkiEgrun> uzytki;

	// Tabele
	final Table2<UzytkiEgrun> tbUzytki = new Table2(new TableModelUzytekEgrun());

	/**
	 * Kept so that __setModel can find the combo item whose number and teryt code match the loaded
	 * parcel.
	 */
	private final List<ObrebEgrun> listaObrebow;

	public VDzialkaEgrun_o(final CBase2 akcje, final String title, final List<ObrebEgrun> listaObrebow, final List<SlownikEgrun> listPrzeznaczenie) {
		super(akcje, title, 950);
		setResizable(true);
		getFormatka().setSizeFull();
		this.listaObrebow = listaObrebow;

		for (final ObrebEgrun ob : listaObrebow) {
			cbObreby.addItem(ob);
			// Caption "number name", searched with the CONTAINS filter set below.
			cbObreby.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}
		addRow();
		edKodTeryt.setEnabled(false);
		addField(edKodTeryt);
		edNrObrebu.setEnabled(false);
		addField(edNrObrebu);
		cbObreby.setImmediate(true);
		cbObreby.setFilteringMode(FilteringMode.CONTAINS);
		// Unlike the search dialog, this listener has no else branch. Clearing the combo leaves
		// the previous teryt code and obręb number in place.
		cbObreby.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 8526223342843098160L;

			@Override
			public void valueChange(final Property.ValueChangeEvent event) {
				final Object value = cbObreby.getValue();
				// The instanceof test also rejects null, so an empty selection does nothing.
				if (value instanceof ObrebEgrun && !"".equals(value)) {
					final ObrebEgrun ob = (ObrebEgrun) cbObreby.getValue();
					if (ob != null) {
						edKodTeryt.setValue(ob.getGminaTeryt());
						edNrObrebu.setValue(ob.getNrObrebu());
					}
				}
			}
		});
		addField(cbObreby);

		// The parcel number must be filled in and must pass the NUMER_DZIALKI format validator.
		edNrDzialki.setRequired(true);
		addField(edNrDzialki, new Validator[] { Validator2.NUMER_DZIALKI });
		addField(edOpisDzialki);
		addField(edNrArkuszaMapy);
		addField(edNrKsiegiWieczystej);

		addRow();
		// The widths 25, 25 and 50 give Położenie as much space as Miejscowość and Ulica together.
		addField(edMiejscowosc, 25.0F);
		addField(edUlica, 25.0F);
		addField(edPolozenie, 50.0F);
		addRow();
		// readonly;
		cbDzierzawaNaWniosek.setEnabled(false);
		addField(cbDzierzawaNaWniosek);

		addRow();
		// rdonly;
		edPowierzchnia.setEnabled(false);
		addField(edPowierzchnia, new Validator[] { Validator2.BIG_DECIMAL });

		addField(edRejonStatystyczny);
		addField(edObwodSpisowy);
		addField(edNrKarty);
		addField(edNrWpisu);

		addRow();
		addField(edWartosc, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edDataWyceny);
		// Made read-only rather than disabled, unlike the other display-only fields.
		edDataAktualizacji.setReadOnly(true);
		addField(edDataAktualizacji);
		addField(cbPrzeznaczenieDzialki);
		for (final SlownikEgrun slPrz : listPrzeznaczenie) {
			cbPrzeznaczenieDzialki.addItem(slPrz);
			cbPrzeznaczenieDzialki.setItemCaption(slPrz, slPrz.getNazwa());
		}
		addRow();
		addField(edNrDecyzji);
		addField(edDataOplaty);
		addField(edPrzeznaczenie);
		addRow();
		addField(edInformacjaRoszczenie);
		addField(edInformacjaPostepowanie);
		addRow();
		addField(memDodatkoweInformacje);
		addRow();

		addTable(tbUzytki, 5);
		// Expand ratio 1 gives the table all spare vertical space when the resizable window grows.
		getFormatka().setExpandRatio(tbUzytki, 1.0f);
		// Column settings are stored under the class name plus "#uzytki", so they are separate
		// from other tables of this window.
		addTableSettings(tbUzytki, getClass().getName() + "#uzytki");
	}

	@Override
	public void __setModel(final DzialkaEgrun model) {
		// The two disabled fields are set directly from the model, so they hold the model's values
		// even when no combo item matches.
		setText(edNrObrebu, model.getNrObrebu());
		setText(edKodTeryt, model.getGminaTeryt());
		final String nrOb = model.getNrObrebu();
		final String nrGmi = model.getGminaTeryt();

		// Every item is checked without breaking out, so the last match wins. With no match, the
		// combo keeps whatever value it had before. Setting a value fires the listener, which
		// rewrites the two disabled fields with the same values.
		for (final ObrebEgrun ob : listaObrebow) {
			if (ob.getNrObrebu().equals(nrOb) && ob.getGminaTeryt().equals(nrGmi)) {
				cbObreby.setValue(ob);
			}
		}
		// getAdres() is dereferenced directly, so the model must carry an address object.
		setText(edMiejscowosc, model.getAdres().getMiejscowosc());
		setText(edUlica, model.getAdres().getUlica());
		setText(edNrDzialki, model.getNrDzialki());
		setText(edOpisDzialki, model.getOpisNrDzialki());
		setText(edNrArkuszaMapy, model.getNrArkuszaMapy());
		setText(edNrKsiegiWieczystej, model.getNrKsiegiWieczystej());
		// The shown area is derived from the land uses, not read from a parcel field. Uses of
		// 0.1234 and 0.5000 display as 0.6234, with 4 decimal places.
		setBd(edPowierzchnia, obliczSumeUzytkow(model), 4);
		setText(edRejonStatystyczny, model.getNrRejonuStatystycznego());
		setText(edObwodSpisowy, model.getNrObwoduSpisowego());
		setText(edNrKarty, model.getNrKartyGospodarstwa());
		setText(edNrWpisu, model.getNrWpisuRejestruZabytkow());
		setBd(edWartosc, model.getWartosc());
		setDate(edDataWyceny, model.getDataWyceny());
		setDate(edDataAktualizacji, model.getDataAktualizacji());

		// The saved purpose appears only when it equals one of the SlownikEgrun items added in the
		// constructor.
		cbPrzeznaczenieDzialki.setValue(model.getPrzeznaczenie());
		setText(memDodatkoweInformacje, model.getDodatkoweInformacje());
		setText(edNrDecyzji, model.getNrDecyzjiKomunalizacyjnej());
		setDate(edDataOplaty, model.getDataOstAktualZTytUzytWiecz());

		setText(edInformacjaRoszczenie, model.getInformacjaOZgloszonychRoszczeniach());
		setText(edInformacjaPostepowanie, model.getInformacjaOToczacychPostepowaniach());
		setText(edPrzeznaczenie, model.getPrzeznaczenieWPlanieMiejscowym());

		// getUzytki() must not return null, because size() is called on it below.
		uzytki = model.getUzytki();
		tbUzytki.setModel(uzytki);

		// Pre-selects the first land use by its list ID; an empty list leaves the table without a
		// selection.
		if (uzytki.size() > 0) {
			tbUzytki.select(uzytki.get(0).getListID());
		}

	}

	@Override
	public void __updateModel(final DzialkaEgrun model) {
	}

	@Override
	public void __rollbackModel(final DzialkaEgrun model) {
	}

	/**
	 * Adds up the evidential area of each land use through MathUtil.addToZero, starting from zero.
	 * A parcel with no land uses gives BigDecimal.ZERO, and areas of 1.5 and 2.25 give 3.75.
	 * Because it is public and static, it can be called without opening the window.
	 */
	public static BigDecimal obliczSumeUzytkow(final DzialkaEgrun dzialka) {
		BigDecimal suma = BigDecimal.ZERO;
		for (final UzytkiEgrun uz : dzialka.getUzytki()) {
			suma = MathUtil.addToZero(suma, uz.getPowierzchniaEwidencyjna());
		}

		return suma;
	}
}
