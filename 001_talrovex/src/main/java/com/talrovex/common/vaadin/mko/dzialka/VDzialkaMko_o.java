/*
 * Shows a single land plot record in a form where most fields are read-only. Below the form it can
 * show a table of shareholder rows and always shows a table of land uses. The constructor only
 * lays out the controls; the base class fills them through `__setModel`, which copies the model's
 * values into the fields and loads and preselects the land-use table.
 * `__setAktualizacjaWartosciDzialki` and `__setPowierzchniaDzialki` refresh single values without
 * reloading everything. `__updateModel` and `__rollbackModel` have empty bodies.
 */
package com.talrovex.common.vaadin.mko.dzialka;

import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.DzialkaMkoSM;
import com.talrovex.common.share.mko.OsobaUdzialMko;
import com.talrovex.common.share.mko.UdzialyMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.util.MkoUtil;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.PopupDateFieldUIOnly;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.mko.udzial.TableModelOsobaUdzialMko;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VDzialkaMko_o extends BaseWindowDB2<DzialkaMko> {

	private static final long                 serialVersionUID = -3408721585534477523L;

	private final TextField2                  edNrDzialki = new TextField2(this, "Numer działki", false);
	private final TextField2                  edNrArkuszaMapy = new TextField2(this, "Numer arkusza mapy", false);
	private final TextField2                  edNrKsiegiWieczystej = new TextField2(this,
	    "Numer księgi wieczystej", false);
	private final TextField2                  edUlica = new TextField2(this, "Ulica");
	private final TextField2                  edMiejscowosc = new TextField2(this, "Miejscowość");
	private final TextField2                  edPolozenie = new TextField2(this, "Położenie", false);
	/**
	 * Despite its prefix this is a text field. It holds the name of the plot's purpose dictionary
	 * entry, or an empty string when there is none.
	 */
	private final TextField2                  cbPrzeznaczenieDzialki = new TextField2(this,
	    "Przeznaczenie działki");
	private final TextFieldUIOnly             edPowierzchnia = new TextFieldUIOnly(this, "Powierzchnia (ha)", false, true);
	private final TextFieldUIOnly             edPowUdzialGminy = new TextFieldUIOnly(this,
	    "Powierzchnia w udziale gminy (ha)", true, true);
	private final TextField2                  edRejonStatystyczny = new TextField2(this, "Rejon statystyczny", false);
	private final TextField2                  edObwodSpisowy = new TextField2(this, "Obwód spisowy", false);

	private final TextField2                  edNrKarty = new TextField2(this, "Nr karty gosp. / nier.", false);
	private final TextField2                  edNrWpisu = new TextField2(this, "Nr wpisu do rej. zabytków", false);

	private final TextField2                  edWartoscEwidencyjna = new TextField2(this, "Wartość ewidencyjna", false);
	private final PopupDateField2             edDataWyceny = new PopupDateField2(this, "Data wyceny", false);
	private final TextField2                  edWartoscOszacowana = new TextField2(this, "Wartość oszacowana", false);
	private final PopupDateField2             edDataOszacowania = new PopupDateField2(this, "Data oszacowania");
	private final PopupDateFieldUIOnly        edDataAktualizacji = new PopupDateFieldUIOnly(this, "Data aktualizacji");

	private final TextField2                  cbRodzajKST = new TextField2(this, "Rodzaj KŚT", true);

	private final PopupDateField2             edDataOplaty = new PopupDateField2(this,
	    "Data ostatniej opłaty z tytułu użyt. wieczystego", false);
	private final TextField2                  edPrzeznaczenie = new TextField2(this, "Przeznaczenie w planie miejscowym",
	    false);

	private final TextField2                  edInformacjaRoszczenie = new TextField2(this,
	    "Informacja o zgłoszonych roszczeniach", false);
	private final TextField2                  edInformacjaPostepowanie = new TextField2(this,
	    "Informacja o toczących się postępowaniach", false);

	private final TextArea2                   memDodatkoweInformacje = new TextArea2(this, "Dodatkowe informacje", false);

	private final TextField2                  cbSposobNabycia = new TextField2(this, "Sposób nabycia");
	private final TextField2                  edNumerDecyzji = new TextField2(this,
	    "Numer decyzji komunalizacyjnej", false);
	private final PopupDateField2             edDataDecyzji = new PopupDateField2(this,
	    "Data decyzji komunalizacyjnej", false);
	private final TextField2                  edOpisDecyzji = new TextField2(this,
	    "Opis decyzji komunalizacyjnej", false);

	/**
	 * Holds the land-use list from the most recent `__setModel` call. That same list backs
	 * `tbUzytki`.
	 */
	private List<UzytekMko>                   uzytki;
	/**
	 * Table row ids are each item's `getListID()`. `__getIdUzytek` returns the selected id, and
	 * `__getUzytkiFromTabela` returns the selected item.
	 */
	public final Table2<UzytekMko>            tbUzytki = new Table2<>(new TableModelUzytekMko());
	/**
	 * May be null. In that case the constructor adds no shareholder table, although settings are
	 * still registered for it.
	 */
	private final UdzialyMko                  udzial;
	private final Table2<OsobaUdzialMko>      tbUdzialy = new Table2<>(
	    new TableModelOsobaUdzialMko());

	/**
	 * Each `addRow` starts a new form row, and fields fill it in call order. The `model` argument
	 * is not read here; field values arrive later through `__setModel`.
	 */
	public VDzialkaMko_o(CBase2 akcje, String title, DzialkaMko model, UdzialyMko udzial) {
		super(akcje, title, 850);
		this.udzial = udzial;
		addRow();

		edNrDzialki.setRequired(true);
		addField(edNrDzialki);
		addField(edNrArkuszaMapy);
		addField(edNrKsiegiWieczystej);
		addField(edMiejscowosc);
		addField(edUlica);

		addRow();
		addField(edPowierzchnia, 14.0F);
		addField(edPowUdzialGminy, 25.0F);
		addField(edPolozenie, 45.0F);

		addRow();
		addField(edRejonStatystyczny);
		addField(edObwodSpisowy);
		addField(edNrKarty);
		addField(edNrWpisu);

		addRow();
		addField(edWartoscEwidencyjna);
		// Both valuation fields are disabled. They change only through `__setModel` or
		// `__setAktualizacjaWartosciDzialki`.
		edWartoscEwidencyjna.setEnabled(false);
		edDataWyceny.setEnabled(false);
		addField(edDataWyceny);
		addField(edWartoscOszacowana);
		addField(edDataOszacowania);
		edDataAktualizacji.setReadOnly(true);
		addField(edDataAktualizacji);
		addField(cbPrzeznaczenieDzialki);
		addRow();
		addField(cbRodzajKST);
		addField(edDataOplaty);
		addField(edPrzeznaczenie);

		addRow();
		addField(edInformacjaRoszczenie);
		addField(edInformacjaPostepowanie);

		addRow();
		addTextArea(memDodatkoweInformacje);

		addRow();
		addField(cbSposobNabycia);
		addField(edNumerDecyzji);
		addField(edDataDecyzji);
		addRow();
		addField(edOpisDecyzji);

		// Wraps the single share in a list because `setModelUdzialow` expands a list of shares
		// into rows.
		if (this.udzial != null) {
			addRow();
			addTable(tbUdzialy, 3);
			List<UdzialyMko> udzialy = new ArrayList<>();
			udzialy.add(this.udzial);
			setModelUdzialow(tbUdzialy, udzialy);
		}

		addRow();
		addTable(tbUzytki, 5);
		// Gives the land-use table all leftover vertical space in the form, so it grows with the
		// window.
		getFormatka().setExpandRatio(tbUzytki, 1.0F);

		// Table settings are keyed by the class name plus a suffix, for example
		// "com.talrovex.common.vaadin.mko.dzialka.VDzialkaMko_o#Uzytki". Each table therefore
		// keeps its own stored layout.
		addTableSettings(tbUdzialy, this.getClass().getName() + "#Udzialy");
		addTableSettings(tbUzytki, this.getClass().getName() + "#Uzytki");

	}

	@Override
	public void __setModel(DzialkaMko model) {
		setText(edMiejscowosc, model.getMiejAdr());
		setText(edUlica, model.getUliAdr());
		setText(edPolozenie, model.getPolAdr());
		setText(edNrDzialki, model.getNrDzialki());
		setText(edNrArkuszaMapy, model.getArMapy());
		setText(edNrKsiegiWieczystej, model.getNrKsiegi());
		// Plot area is not read from a stored field but computed by
		// `MkoUtil.sumaEwidencyjnaUzytkow` from the whole model.
		setBdIsReadlOnly(edPowierzchnia, MkoUtil.sumaEwidencyjnaUzytkow(model), 4);

		setBdIsReadlOnly(edPowUdzialGminy, model.getPowierzchniaUdzGminyPom(), 4);
		setText(edRejonStatystyczny, model.getNrRejonuStatystycznego());
		setText(edObwodSpisowy, model.getNrObwoduSpisowego());

		setText(edNrKarty, model.getNrKarGosp());
		setText(edNrWpisu, model.getNrWpisuRejestruZabytkow());

		setBdIsReadlOnly(edWartoscEwidencyjna, model.getWartosc());
		setBd(edWartoscOszacowana, model.getWartoscOszacowana());
		setDateIsReadlOnly(edDataOszacowania, model.getDataOszacowania());
		setDateIsReadlOnly(edDataWyceny, model.getDataWyceny());

		// Dictionary-backed fields show the entry name, and an empty string when the entry is
		// null.
		cbPrzeznaczenieDzialki.setValue(
		    (model.getPrzeznaczenie() != null) ? model.getPrzeznaczenie().getNazwa() : "");
		cbRodzajKST.setValue((model.getRodzajKST() != null) ? model.getRodzajKST().getNazwa() : "");
		setText(memDodatkoweInformacje, model.getInfoDod());
		setDate(edDataOplaty, model.getDataOstAktualZTytUzytWiecz());

		setText(edInformacjaRoszczenie, model.getInformacjaOZgloszonychRozczeniach());
		setText(edInformacjaPostepowanie, model.getInformacjaOToczacychPostepowaniach());
		setText(edPrzeznaczenie, model.getPrzeznaczenieWPlanieMiejscowym());

		cbSposobNabycia.setValue(
		    (model.getSposobNabycia() != null) ? model.getSposobNabycia().getNazwa() : "");
		setText(edNumerDecyzji, model.getNrDec());
		setText(edOpisDecyzji, model.getOpisDecyzjiKomunalizacyjnej());
		setDate(edDataDecyzji, model.getDataDec());
		setDateIsReadlOnly(edDataAktualizacji, model.getDataAktualizacja());

		// `getUzytki()` must not return null, because `size()` is called on it. The first land use
		// is preselected so the selection getters have a row to return.
		uzytki = model.getUzytki();
		tbUzytki.setModel(uzytki);
		if (uzytki.size() > 0) {
			tbUzytki.select(uzytki.get(0).getListID());
		}
	}

	/**
	 * Aktualizacja danych dotyczących wyceny działki
	 * @param model
	 */
	public void __setAktualizacjaWartosciDzialki(DzialkaMko model) {
		setDateIsReadlOnly(edDataWyceny, model.getDataWyceny());
		setBdIsReadlOnly(edWartoscEwidencyjna, model.getWartosc());
	}

	@Override
	public void __updateModel(DzialkaMko model) {
	}

	@Override
	public void __rollbackModel(DzialkaMko model) {
	}

	/**
	 * Lets the caller update the displayed area, for example after land uses change, without
	 * reloading the whole model.
	 */
	public void __setPowierzchniaDzialki(BigDecimal powierzchnia) {
		setBdIsReadlOnly(edPowierzchnia, powierzchnia, 4);
	}

	/**
	 * Returns null when no row is selected; otherwise the `getListID` value of the selected row.
	 */
	public Long __getIdUzytek() {
		return (Long) tbUzytki.getValue();
	}

	public UzytekMko __getUzytkiFromTabela() {
		return tbUzytki.getFirstSelectedItem();
	}

	/**
	 * Copies the plot number, map sheet and land register number into a search model owned by the
	 * caller. Other search fields are left as they were.
	 */
	public void __setSearchModel(DzialkaMkoSM searchModel) {
		searchModel.setNrDzialki(getText(edNrDzialki));
		searchModel.setNrArkuszaMapy(getText(edNrArkuszaMapy));
		searchModel.setNrKsiegiWieczystej(getText(edNrKsiegiWieczystej));
	}

	/**
	 * Flattens shares into one row per shareholder, each wrapped with its parent share. For
	 * example, two shares with 3 and 1 shareholders give 4 rows. Every element of
	 * `getUdzialowcy()` must be an `OsobaUdzialMko`, or the cast throws.
	 */
	public void setModelUdzialow(Table2<OsobaUdzialMko> tb, List<UdzialyMko> model) {
		List<OsobaUdzialMko> uoVM = new ArrayList<>();
		for (int i = 0; i < model.size(); i++) {
			for (int j = 0; j < model.get(i).getUdzialowcy().size(); j++) {
				uoVM.add(new OsobaUdzialMko(model.get(i), (OsobaUdzialMko) model.get(i).getUdzialowcy().get(j)));
			}
		}
		// Clears the table first, so an empty input leaves it empty with no selection.
		tb.removeAllItems();
		if (uoVM.size() > 0) {
			for (OsobaUdzialMko t : uoVM) {
				tb.replaceTableItem(t);
			}
			// Sorts the table, then selects the first row in build order, which need not be the
			// first row after sorting.
			tb.sort();
			tb.select(uoVM.get(0).getListID());
		}
	}
}
