/*
 * Lays out a window for one building record (BudynekMko) on two tabs: the building's own data,
 * grouped into basic data, construction and installations, and a table of the building's premises
 * (LokalMko) with a disabled detail form below it. The constructor builds the whole layout once.
 * __setModel then copies the model's values into the fields through the base class's typed setters
 * and hands the premises list to the table. Selecting a table row, including the first row that
 * __setModel selects itself, fires a listener that calls pokazLokal to fill the detail form.
 * __selectLokalNull empties the table and blanks that form.
 */
package com.talrovex.common.vaadin.mko.budynek;

import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly;
import com.talrovex.common.vaadin.component.uionly.PopupDateFieldUIOnly;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.mko.lokal.TableModelLokalMko;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Property;

import java.util.List;

/**
 * Window class for a building record, passed to the generic base window with BudynekMko as its
 * model type.
 */
@Dfb.HelpContext(fn = "bud", opis = "Budynek")
public class VBudynekMko_o extends VBase_o<BudynekMko> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Tab captions, used in the order the constructor calls addTab, so Budynek is the first tab
	 * and Lokale the second.
	 */
	enum BudynekZakladka {
		Budynek("Budynek"),
		Lokale("Lokale");
		
		final String caption;
		
		BudynekZakladka(String caption) {
			this.caption = caption;
		}
	}

	//strona glowna
	private final TextField2 edNrBudynku = new TextField2(this, "Numer budynku", false);
	/**
	 * Fields typed TextFieldUIOnly on this tab take only text set through setValue or
	 * setTextReadOnly, including the dictionary and yes/no values below.
	 */
	private final TextFieldUIOnly cbNrDzialki = new TextFieldUIOnly(this, "Numer działki");
	private final TextFieldUIOnly edNrArkuszaMapy = new TextFieldUIOnly(this, "Numer arkusza mapy", false);
	private final TextFieldUIOnly edNrKsiegiWieczystej = new TextFieldUIOnly(this, "Numer księgi wieczystej", false);
	private final TextField2 edMiejscowosc = new TextField2(this, "Miejscowość");
	private final TextField2 edUlica = new TextField2(this, "Ulica");
	private final TextField2 edNrDomu = new TextField2(this, "Numer domu", false);
	private final TextFieldUIOnly cbOdrebnaNieruchomosc = new TextFieldUIOnly(this, "Odrębna nieruchomość?");
	/**
	 * Shows the computed identifier prefix and has an empty caption, so it reads as one unit with
	 * the register number field placed right after it.
	 */
	private final TextFieldUIOnly edIdentyfikatorBudynkuUi = new TextFieldUIOnly(this, "");
	private final TextField2 edNrRejestruBudynku = new TextField2(this, "Nr rejestru budynku", false);
	private final TextField2 edNrRejestruZabytkow = new TextField2(this, "Rejestr zabytków", false);
	private final TextField2 edNrWpisu = new TextField2(this, "Nr wpisu do rejestru zabytków", false);
	private final TextFieldUIOnly cbFunkcjaBudynku = new TextFieldUIOnly(this, "Funkcja budynku");
	private final TextField2 edWartosc = new TextField2(this, "Wartość", false);
	private final PopupDateField2 edDataWyceny = new PopupDateField2(this, "Data wyceny", false);
	private final TextField2 edRokBudowy = new TextField2(this, "Rok budowy / modernizacji", false);
	private final TextField2 edPowierzchniaZabudowy = new TextField2(this, "Powierzchnia zabudowy (m²)", false);
	private final TextField2 edLiczbaKonNaziemnych = new TextField2(this, "Liczba kondygnacji naziemnych", false);
	private final TextField2 edLiczbaKonPodziemnych = new TextField2(this, "Liczba kondygnacji podziemnych", false);
	private final TextField2 edLiczbaLokaliOdrebnych = new TextField2(this, "Liczba lokali - odrębnych nieruchomości", false);
	private final TextField2 edLiczbaLokaliInnych = new TextField2(this, "Liczba lokali innych", false);
	private final TextField2 edPowierzchniaLokali = new TextField2(this, "Powierzchnia użytkowa lokali (m²)", false);
	private final TextField2 edPowierzchniaPomieszczen = new TextField2(this, "Pow. użytkowa pomieszczeń (m²)", false);
	private final TextField2 edLiczbaLokaliMieszkalnych = new TextField2(this, "Liczba lokali mieszkalnych", false);
	private final TextField2 edLiczbaGarazy = new TextField2(this, "Liczba garaży", false);
	private final TextFieldUIOnly cbMaterialScian = new TextFieldUIOnly(this, "Materiał ścian zewnętrznych");
	private final TextFieldUIOnly cbNosna = new TextFieldUIOnly(this, "Nośna");
	private final TextFieldUIOnly cbStropy = new TextFieldUIOnly(this, "Stropy");
	private final TextFieldUIOnly cbDach = new TextFieldUIOnly(this, "Dach");
	private final TextFieldUIOnly cbWodociagowa = new TextFieldUIOnly(this, "Wodociągowa");
	private final TextFieldUIOnly cbKanalizacyjna = new TextFieldUIOnly(this, "Kanalizacyjna");
	private final TextFieldUIOnly cbCenralneOgrzewanie = new TextFieldUIOnly(this, "Centralne ogrzewanie");
	private final TextFieldUIOnly cbCieplaWoda = new TextFieldUIOnly(this, "Ciepła woda");
	private final TextFieldUIOnly cbGazSieciowy = new TextFieldUIOnly(this, "Gaz sieciowy");
	private final TextFieldUIOnly cbElektryczna = new TextFieldUIOnly(this, "Elektryczna");
	private final TextFieldUIOnly cbDzwigowa = new TextFieldUIOnly(this, "Dźwigowa");
	
	// Zakładka Lokale
	private List<LokalMko> lokale;
	/**
	 * Columns come from TableModelLokalMko; rows are keyed by each premises' list ID, which is the
	 * value select and __getIdLokal work with.
	 */
	final Table2<LokalMko> tbLokale = new Table2<LokalMko>(new TableModelLokalMko());
	/**
	 * Detail fields for the selected premises are disabled in the constructor, so they only
	 * display what pokazLokal writes.
	 */
	private final TextFieldUIOnly edNrLokalu = new TextFieldUIOnly(this, "Numer lokalu");
	private final com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly cbRodzajLokalu = new ComboBoxUIOnly(this, "Rodzaj lokalu");
	private final TextFieldUIOnly edRejestrLokali = new TextFieldUIOnly(this, "Identyfikator rejestru lokalu");
	private final TextFieldUIOnly cbLokalOdrebnaNieruchomosc = new TextFieldUIOnly(this, "Odrębna nieruchomość?");
	private final com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly cbDzierzawaLokal = new ComboBoxUIOnly(this, "Umowa dzierżawy NDZ+");
	private final com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly cbCharakterWladania = new ComboBoxUIOnly(this, "Charakter władania");
	private final com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly cbFunkcja = new ComboBoxUIOnly(this, "Funkcja");
	private final com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly cbTyp = new ComboBoxUIOnly(this, "Typ");
	private final TextFieldUIOnly edLiczbaIzb = new TextFieldUIOnly(this, "Liczba izb");
	private final TextFieldUIOnly edLiczbaPomieszczen = new TextFieldUIOnly(this, "Liczba pomieszczeń");
	private final TextFieldUIOnly edPowierzchniaUzytkowa = new TextFieldUIOnly(this, "Powierzchnia użytkowa (m²)");
	private final TextFieldUIOnly edLokalPowierzchniaPomieszczen = new TextFieldUIOnly(this, "Powierzchnia pomieszczeń (m²)");
	private final TextFieldUIOnly edLokalWartosc = new TextFieldUIOnly(this, "Wartość");
	private final PopupDateFieldUIOnly edLokalDataWyceny = new PopupDateFieldUIOnly(this, "Data wyceny");
	private final TextFieldUIOnly edKsiegaWieczystaLokalowe = new TextFieldUIOnly(this, "KW lokalowe");
	private final PopupDateFieldUIOnly edDataSprzedazy = new PopupDateFieldUIOnly(this, "Data sprzedaży");
	private final TextFieldUIOnly edNrDokumentu = new TextFieldUIOnly(this, "Numer dokumentu");
	private final TextFieldUIOnly edCena = new TextFieldUIOnly(this, "Cena");

	/**
	 * The window width of 1000 goes to the base class together with the listener that is told when
	 * the user switches tabs.
	 */
	public VBudynekMko_o(CBase2 akcje, String title, TabSheet.SelectedTabChangeListener tabSheetChangedListener) {
		super(akcje, title, 1000, tabSheetChangedListener);
		
		setResizable(true);
		
		add(getZakladki());
		
		// The group boxes, rows and fields added after this call, up to the next addTab, make up
		// this tab's content.
		addTab(BudynekZakladka.Budynek.caption);
		
		// An expand ratio of 1 gives the tab sheet all spare height of the form, so resizing the
		// window resizes the tabs.
		getFormatka().setExpandRatio(getZakladki(), 1f);
		getTabFormatka().setSizeFull();
		
		addGroupBox("Dane podstawowe");
		addGroupBoxRow();
		addField(edNrBudynku);
		addField(cbNrDzialki);
		
		// Map sheet and land register numbers are shown but cannot be edited.
		edNrArkuszaMapy.setEnabled(false);
		addField(edNrArkuszaMapy);
		
		edNrKsiegiWieczystej.setEnabled(false);
		addField(edNrKsiegiWieczystej);
		
		addGroupBoxRow();
		addField(edMiejscowosc);
		addField(edUlica);
		addField(edNrDomu);
		// Limits input to 20 characters; values set from the model are not cut by this limit.
		edNrDomu.setMaxLength(20);
		addField(cbOdrebnaNieruchomosc);

		// getRow is the row the last addGroupBoxRow created, so these ratios must follow the
		// addField calls of that row. Spare width is split in proportion: with 16, 16, 10 and 16,
		// the house number field gets 10 of 58 parts and each of the others 16.
		getRow().setExpandRatio(edMiejscowosc, 16F);
		getRow().setExpandRatio(edUlica, 16F);
		getRow().setExpandRatio(edNrDomu, 10F);
		getRow().setExpandRatio(cbOdrebnaNieruchomosc, 16F);
		
		addGroupBoxRow();
		
		// Read-only, because its value is derived in __setModel from the commune code and precinct
		// rather than typed in.
		edIdentyfikatorBudynkuUi.setReadOnly(true);
		edIdentyfikatorBudynkuUi.setStyleName("right");
		addField(edIdentyfikatorBudynkuUi);
		
		// Register number must be an integer of at most 5 characters, so for example 123 passes
		// and 12a fails validation.
		edNrRejestruBudynku.addValidator(Validator2.INTEGER);
		edNrRejestruBudynku.setMaxLength(5);
		edNrRejestruBudynku.setStyleName("left");
		addField(edNrRejestruBudynku);
		
		edPowierzchniaZabudowy.addValidator(Validator2.BIG_DECIMAL);
		addField(edPowierzchniaZabudowy);
		addField(cbFunkcjaBudynku);
		edWartosc.addValidator(Validator2.BIG_DECIMAL);
		addField(edWartosc);
		addField(edDataWyceny);
		
		addGroupBoxRow();
		addField(edNrWpisu);
		addField(edNrRejestruZabytkow);
		// Four characters hold a year such as 1998; the INTEGER validator rejects letters.
		edRokBudowy.addValidator(Validator2.INTEGER);
		edRokBudowy.setMaxLength(4);
		addField(edRokBudowy);
		// Floor counts are checked as decimals, while the flat and garage counts further down use
		// INTEGER.
		edLiczbaKonNaziemnych.addValidator(Validator2.BIG_DECIMAL);
		addField(edLiczbaKonNaziemnych);
		edLiczbaKonPodziemnych.addValidator(Validator2.BIG_DECIMAL);
		addField(edLiczbaKonPodziemnych);
		
		addGroupBoxRow();
		edLiczbaLokaliOdrebnych.addValidator(Validator2.BIG_DECIMAL);
		addField(edLiczbaLokaliOdrebnych);
		edLiczbaLokaliInnych.addValidator(Validator2.BIG_DECIMAL);
		addField(edLiczbaLokaliInnych);
		edPowierzchniaLokali.addValidator(Validator2.BIG_DECIMAL);
		addField(edPowierzchniaLokali);
		
		addGroupBoxRow();
		edPowierzchniaPomieszczen.addValidator(Validator2.BIG_DECIMAL);
		addField(edPowierzchniaPomieszczen);
		edLiczbaLokaliMieszkalnych.addValidator(Validator2.INTEGER);
		addField(edLiczbaLokaliMieszkalnych);
		edLiczbaGarazy.addValidator(Validator2.INTEGER);
		addField(edLiczbaGarazy);
		
		addGroupBox("Konstrukcje");
		
		addGroupBoxRow();
		// The group box just added takes the spare height of the tab; the Instalacje box below
		// gets the same ratio, so the two share any extra height equally.
		getTabFormatka().setExpandRatio(getGroupBox(), 1f);
		
		addField(cbMaterialScian);
		addField(cbNosna);
		addField(cbStropy);
		addField(cbDach);
		
		addGroupBox("Instalacje");
		
		addGroupBoxRow();
		getTabFormatka().setExpandRatio(getGroupBox(), 1f);
		
		addField(cbWodociagowa);
		addField(cbKanalizacyjna);
		addField(cbCenralneOgrzewanie);
		addField(cbCieplaWoda);
		addField(cbGazSieciowy);
		addField(cbElektryczna);
		addField(cbDzwigowa);
		
		// Zakładka Lokale
		addTab(BudynekZakladka.Lokale.caption);
		
		getTabFormatka().setSizeFull();
		
		// Adds the table before the detail rows, so it sits above them.
		dodajTabeleLokali(getTabFormatka());
		
		// Every change of table selection refreshes the detail form; pokazLokal checks the table's
		// value itself, so a cleared selection leaves the form as it was.
		tbLokale.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				LokalMko lokal = tbLokale.getFirstSelectedItem();
				
				pokazLokal(lokal);
			}
		});
		
		edNrLokalu.setEnabled(false);
		cbRodzajLokalu.setEnabled(false);
		edRejestrLokali.setEnabled(false);
		cbLokalOdrebnaNieruchomosc.setEnabled(false);
		cbDzierzawaLokal.setEnabled(false);
		cbCharakterWladania.setEnabled(false);
		cbFunkcja.setEnabled(false);
		cbTyp.setEnabled(false);
		// Validators are attached even though the fields stay disabled, so formatted values still
		// go through the same integer and decimal checks.
		edLiczbaIzb.addValidator(Validator2.INTEGER);
		edLiczbaIzb.setEnabled(false);
		edLiczbaPomieszczen.addValidator(Validator2.INTEGER);
		edLiczbaPomieszczen.setEnabled(false);
		edPowierzchniaUzytkowa.addValidator(Validator2.BIG_DECIMAL);
		edPowierzchniaUzytkowa.setEnabled(false);
		edLokalPowierzchniaPomieszczen.addValidator(Validator2.BIG_DECIMAL);
		edLokalPowierzchniaPomieszczen.setEnabled(false);
		edLokalWartosc.addValidator(Validator2.BIG_DECIMAL);
		edLokalWartosc.setEnabled(false);
		edLokalDataWyceny.setEnabled(false);
		edKsiegaWieczystaLokalowe.setEnabled(false);
		edDataSprzedazy.setEnabled(false);
		edNrDokumentu.setEnabled(false);
		edCena.addValidator(Validator2.BIG_DECIMAL);
		edCena.setEnabled(false);
		
		// Rows here come from addRow rather than addGroupBoxRow, so they sit straight on the tab
		// without a group box. Only the first row gets a top margin (top, right, bottom, left),
		// which separates it from the table.
		addRow();
		getRow().setMargin(new MarginInfo(true, false, false, false));
		addField(edNrLokalu);
		addField(cbRodzajLokalu);
		addField(edRejestrLokali);
		
		addRow();
		addField(cbLokalOdrebnaNieruchomosc);
		addField(cbDzierzawaLokal);
		
		addRow();
		addField(cbCharakterWladania);
		addField(cbFunkcja);
		addField(cbTyp);
		
		addRow();
		addField(edLiczbaIzb);
		addField(edLiczbaPomieszczen);
		addField(edPowierzchniaUzytkowa);
		addField(edLokalPowierzchniaPomieszczen);
		
		addRow();
		addField(edLokalWartosc);
		addField(edLokalDataWyceny);
		addField(edKsiegaWieczystaLokalowe);
		addField(edDataSprzedazy);
		addField(edNrDokumentu);
		addField(edCena);
		
		// getClass returns the runtime class, so a subclass stores its table settings under its
		// own key, for example its class name followed by #lokale.
		addTableSettings(tbLokale, this.getClass().getName() + "#lokale");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void __setModel(BudynekMko model) {
		setText(edNrBudynku, model.getNrBudynku());
		
		cbNrDzialki.setValue(model.getNrDzialki());
		setText(edNrArkuszaMapy, model.getNrArkuszaMapy());

		setText(edMiejscowosc, model.getAdres().getMiejscowosc());
		setText(edUlica, model.getAdres().getUlica());
		setText(edNrDomu, model.getAdres().getNrDomu());
		
		// The boolean is shown as the text Tak when true and Nie when false, not as a checkbox.
		if(model.isOdrebnaNieruchomosc())
			setTextReadOnly(cbOdrebnaNieruchomosc, "Tak");
		else
			setTextReadOnly(cbOdrebnaNieruchomosc, "Nie");

		// Builds the identifier prefix from the commune TERYT code, the precinct number and the
		// building unit type.
		edIdentyfikatorBudynkuUi.setValue(JednostkaFormat.getIdentyfikatorPom(model.getGminaTeryt(), model.getNrObrebu(), JednostkaFormat.TypJednostkiRej.Budynkowa));
		
		// The raw register number is formatted by JednostkaFormat.getRejestr before it is shown
		// next to that prefix.
		setText(edNrRejestruBudynku, JednostkaFormat.getRejestr(model.getNrRejestruBudynkow()));
		setText(edNrKsiegiWieczystej, model.getNrKsiegiWieczystej());
		setText(edNrRejestruZabytkow, model.getNrRejestruZabytkow());
		setText(edNrWpisu, model.getNrWpisuDoRejestruZabytkow());
		setTextSloMk(cbFunkcjaBudynku, model.getFunkcjaBudynku());
		setBd(edWartosc, model.getWartosc());
		setDate(edDataWyceny, model.getDataWyceny());
		setInt(edRokBudowy, model.getRokBudowyModernizacji());
		setBd(edPowierzchniaZabudowy, model.getPowierzchniaZabudowy());
		setBd(edLiczbaKonNaziemnych, model.getLiczbaKondygnacjiNadziemnych());
		setBd(edLiczbaKonPodziemnych, model.getLiczbaKondygnacjiPodziemnych());
		setBd(edLiczbaLokaliOdrebnych, model.getLiczbaLokaliOdrebnychNieruchomosci());
		setBd(edLiczbaLokaliInnych, model.getLiczbaLokaliInnych());
		setBd(edPowierzchniaLokali, model.getPowierzchniaUzytkowaLokali());
		setBd(edPowierzchniaPomieszczen, model.getPowierzchniaUzytkowaPomieszczen());
		setInt(edLiczbaLokaliMieszkalnych, model.getLiczbaLokaliMieszkalnych());
		setInt(edLiczbaGarazy, model.getLiczbaGarazy());
		setTextSloMk(cbMaterialScian, model.getMaterialScianZewnetrznych());
		setTextSloMk(cbNosna, model.getKonstrukcjaNosna());
		setTextSloMk(cbStropy, model.getKonstrukcjaStropy());
		setTextSloMk(cbDach, model.getKonstrukcjaDach());
		setTextSloMk(cbWodociagowa, model.getInstalacjaWodociagowa());
		setTextSloMk(cbKanalizacyjna, model.getInstalacjaKanalizacyjna());
		setTextSloMk(cbCenralneOgrzewanie, model.getInstalacjaCentralneOgrzewanie());
		setTextSloMk(cbCieplaWoda, model.getInstalacjaCieplaWoda());
		setTextSloMk(cbGazSieciowy, model.getInstalacjaGazSieciowy());
		setTextSloMk(cbElektryczna, model.getInstalacjaElektryczna());
		setTextSloMk(cbDzwigowa, model.getInstalacjaDzwigowa());
		
		// Zakładka Lokale
		lokale = model.getLokale();
		// The table takes the model's own list; with an empty list no row is selected and the
		// detail form keeps whatever it showed before.
		tbLokale.setModel(lokale);
		
		if(lokale.size() > 0) {
			// Selecting by list ID fires the value change listener, so the first premises appears
			// in the detail form at once without a separate call to pokazLokal.
			tbLokale.select(lokale.get(0).getListID());
		}
	}

	@Override
	public void __updateModel(BudynekMko model) {
	}

	@Override
	public void __rollbackModel(BudynekMko model) {
	}
	
	/**
	 * Runs only while the table has a selected value. The listener passes the first selected item,
	 * which matches that value when one row is selected.
	 */
	private void pokazLokal(LokalMko model) {
		if (tbLokale.getValue() != null) {
			setText(edNrLokalu, model.getNrLokaluRej());
			cbRodzajLokalu.setValue(model.getRodzajLokalu());
			// Identifier of the premises is composed from its register number plus the building's
			// commune code and precinct, read from the premises record rather than from the
			// building model.
			setText(edRejestrLokali, JednostkaFormat.getIdentyfikatorJednostkiLokaluPom(model.getNrLokaluRej(), model.getGminaTerytBud(), model.getNrObrebuBud()));
			if(model.isOdrebnaNieruchomosc())
				setTextReadOnly(cbLokalOdrebnaNieruchomosc, "Tak");
			else
				setTextReadOnly(cbLokalOdrebnaNieruchomosc, "Nie");
			cbCharakterWladania.setValue(model.getCharakterWladaniaLokalem());
			cbFunkcja.setValue(model.getFunkcjaLokalu());
			cbTyp.setValue(model.getTypLokalu());
			setInt(edLiczbaIzb, model.getLiczbaIzb());
			setInt(edLiczbaPomieszczen, model.getLiczbaPomieszczenPrzynaleznych());
			setBd(edPowierzchniaUzytkowa, model.getPowierzchniaUzytkowa());
			setBd(edLokalPowierzchniaPomieszczen, model.getPowierzchniaPomieszczen());
			setBd(edLokalWartosc, model.getWartosc());
			setDate(edLokalDataWyceny, model.getDataWyceny());
			setText(edKsiegaWieczystaLokalowe, model.getkWLokalowe());
			setDate(edDataSprzedazy, model.getDataSprzedazy());
			setText(edNrDokumentu, model.getNrDokumentu());
			setBd(edCena, model.getCena());
		}
	}
	
	/**
	 * The expand ratio of 1 lets the table take the tab's spare height, while the detail rows
	 * added later keep their natural height. Page length 7 sets how many rows the table shows at
	 * once.
	 */
	private void dodajTabeleLokali(VerticalLayout layout) {
		layout.addComponent(tbLokale);
		layout.setExpandRatio(tbLokale, 1f);
		// Passes the table to the base class's double-click handling.
		ustawObslugeDblClick(tbLokale);
		tbLokale.setSizeFull();
		tbLokale.setPageLength(7);
	}
	
	/**
	 * Returns the selected row's item ID, which is the premises' list ID, or null when nothing is
	 * selected.
	 */
	public Long __getIdLokal() {
		return (Long) tbLokale.getValue();
	}
	
	/**
	 * Reads the selected premises object itself rather than its ID.
	 */
	public LokalMko __getLokalFromTabela() {
		return tbLokale.getFirstSelectedItem();
	}
	
	/**
	 * Clears the table first and then blanks each detail field by hand, because pokazLokal writes
	 * nothing once the table has no value. Combo boxes are reset through setKlucz, the others
	 * through their typed setters with null.
	 */
	protected void __selectLokalNull() {
		tbLokale.removeAllItems();
		
		setText(edNrLokalu, null);
		setKlucz(cbRodzajLokalu, null);
		setText(edRejestrLokali, null);
		cbLokalOdrebnaNieruchomosc.setValue(null);
		cbDzierzawaLokal.setValue(null);
		setKlucz(cbCharakterWladania, null);
		setKlucz(cbFunkcja, null);
		setKlucz(cbTyp, null);
		setInt(edLiczbaIzb, null);
		setInt(edLiczbaPomieszczen, null);
		setBd(edPowierzchniaUzytkowa, null);
		setBd(edLokalPowierzchniaPomieszczen, null);
		setBd(edLokalWartosc, null);
		setDate(edLokalDataWyceny, null);
		setText(edKsiegaWieczystaLokalowe, null);
		setDate(edDataSprzedazy, null);
		setText(edNrDokumentu, null);
		setBd(edCena, null);
	}
	
	/**
	 * A null dictionary entry shows as an empty string, otherwise its name is shown; either way
	 * the text is set through setTextReadOnly.
	 */
	private void setTextSloMk(TextFieldUIOnly ed, SlownikMko slo) {
		setTextReadOnly(ed, slo != null ? slo.getNazwa() : "");
	}
}
