/*
 * Shows one building record from the register in a two-tab window. The Budynek tab holds base
 * data, construction and installation fields. The Lokale tab holds a table of the building's units
 * above a form for the selected unit. The constructor builds both tabs in order, and each addField
 * call lands in the group box or row opened most recently, so the order of calls is the layout.
 * __setModel copies a BudynekEgrun into the building fields, loads its units into the table and
 * selects the first one; the table's selection listener then passes that unit to pokazLokal, which
 * fills the unit form, while __selectLokalNull empties the table and blanks that form.
 */
package com.talrovex.common.vaadin.egrun.budynek;

import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.ComboBoxUIOnly;
import com.talrovex.common.vaadin.component.uionly.PopupDateFieldUIOnly;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.egrun.budynek.lokal.TableModelLokalEgrun;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.TabSheet;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.List;

@Dfb.HelpContext(fn = "bud" , opis = "Budynek")
public class VBudynekEgrun_o extends VBase_o<BudynekEgrun> {
	private static final long serialVersionUID = 1L;
	/**
	 * Tab captions; the constructor opens Budynek first and Lokale second, passing each caption to
	 * addTab.
	 */
	enum BudynekZakladka {
		Budynek("Budynek"),
		Lokale("Lokale");
		final String	caption;
		private BudynekZakladka(String caption) {
			this.caption = caption;
		}
	}
	private final TextField2		edNrBudynku							= new TextField2(this,"Numer budynku",false);
	private final TextFieldUIOnly cbNrDzialki							= new TextFieldUIOnly(this,"Numer działki");
	private final TextFieldUIOnly	edNrArkuszaMapy							= new TextFieldUIOnly(this,"Numer arkusza mapy",false);
	private final TextFieldUIOnly	edNrKsiegiWieczystej				= new TextFieldUIOnly(this,"Numer księgi wieczystej",false);
	private final TextField2		edMiejscowosc						= new TextField2(this,"Miejscowość");
	private final TextField2		edUlica								= new TextField2(this,"Ulica");
	private final TextField2		edNrDomu							= new TextField2(this,"Numer domu",false);
	private final TextFieldUIOnly cbOdrebnaNieruchomosc				=new TextFieldUIOnly(this,"Odrębna nieruchomość?");
	/**
	 * Unlabeled read-only field placed just before the register number; __setModel fills it with
	 * an identifier built from the commune TERYT code and precinct number.
	 */
	private final TextFieldUIOnly	edIdentyfikatorBudynkuUi			=new TextFieldUIOnly(this,"");
	private final TextField2		edNrRejestruBudynku								= new TextField2(this,"Nr rejestru budynku",false);
    private final TextField2		edNrRejestruZabytkow				= new TextField2(this,"Rejestr zabytków",false);
    private final TextField2		edNrWpisu							= new TextField2(this,"Nr wpisu do rejestru zabytków",false);
	private final TextFieldUIOnly	cbFunkcjaBudynku					= new TextFieldUIOnly(this,"Funkcja budynku");
	private final TextField2		edWartosc							= new TextField2(this,"Wartość",false);
	private final PopupDateField2	edDataWyceny							= new PopupDateField2(this,"Data wyceny",false);
	private final TextField2		edRokBudowy						= new TextField2(this,"Rok budowy / modernizacji",false);
	private final TextField2		edPowierzchniaZabudowy				= new TextField2(this,"Powierzchnia zabudowy (m²)",false);
	private final TextField2		edLiczbaKonNaziemnych				= new TextField2(this,"Liczba kondygnacji naziemnych",false);
	private final TextField2		edLiczbaKonPodziemnych				= new TextField2(this,"Liczba kondygnacji podziemnych",false);
	private final TextField2 		edLiczbaLokaliOdrebnych 		= new TextField2(this,"Liczba lokali - odrębnych nieruchomości",false);
	private final TextField2 		edLiczbaLokaliInnych 			= new TextField2(this,"Liczba lokali innych",false);
	private final TextField2 		edPowierzchniaLokali 			= new TextField2(this,"Powierzchnia użytkowa lokali (m²)",false);
	private final TextField2 		edPowierzchniaPomieszczen 		= new TextField2(this,"Pow. użytkowa pomieszczeń (m²)",false);
	private final TextField2 		edLiczbaLokaliMieszkalnych 		= new TextField2(this,"Liczba lokali mieszkalnych",false);
	private final TextField2 		edLiczbaGarazy					= new TextField2(this,"Liczba garaży",false);
	private final TextFieldUIOnly cbMaterialScian			=new TextFieldUIOnly(this,"Materiał ścian zewnętrznych");
	private final TextFieldUIOnly cbNosna				=new TextFieldUIOnly(this,"Nośna");
	private final TextFieldUIOnly cbStropy				=new TextFieldUIOnly(this,"Stropy");
	private final TextFieldUIOnly cbDach				=new TextFieldUIOnly(this,"Dach");
	private final TextFieldUIOnly cbWodociagowa				=new TextFieldUIOnly(this,"Wodociągowa");
	private final TextFieldUIOnly cbKanalizacyjna				=new TextFieldUIOnly(this,"Kanalizacyjna");
	private final TextFieldUIOnly cbCenralneOgrzewanie				=new TextFieldUIOnly(this,"Centralne ogrzewanie");
	private final TextFieldUIOnly cbCieplaWoda				=new TextFieldUIOnly(this,"Ciepła woda");
	private final TextFieldUIOnly cbGazSieciowy				=new TextFieldUIOnly(this,"Gaz sieciowy");
	private final TextFieldUIOnly cbElektryczna				=new TextFieldUIOnly(this,"Elektryczna");
	private final TextFieldUIOnly cbDzwigowa				=new TextFieldUIOnly(this,"Dźwigowa");

	/**
	 * Units of the model shown last; __setModel hands this same list to tbLokale.
	 */
	private List<LokalEgrun>	lokale;

	/**
	 * Units table on the Lokale tab; its selection decides which unit the form below it shows.
	 */
	final Table2<LokalEgrun> 	tbLokale 							= new Table2<>(new TableModelLokalEgrun());
	
	/**
	 * Unit form fields; the constructor disables every one of them, so the form only displays the
	 * selected unit.
	 */
	private final  TextFieldUIOnly		edNrLokalu								= new TextFieldUIOnly(this,"Numer lokalu");
	private final  ComboBoxUIOnly	cbRodzajLokalu							= new ComboBoxUIOnly(this,"Rodzaj lokalu");
	private final  TextFieldUIOnly		edRejestrLokali 	=  new TextFieldUIOnly(this,"Identyfikator rejestru lokalu");
	private final  TextFieldUIOnly  	cbLokalOdrebnaNieruchomosc 		= new TextFieldUIOnly(this,"Odrębna nieruchomość?");
	private final  ComboBoxUIOnly   	cbDzierzawaLokal					= new ComboBoxUIOnly(this,"Umowa dzierżawy NDZ+");
	private final  ComboBoxUIOnly 	cbCharakterWladania				= new ComboBoxUIOnly(this,"Charakter władania");
	private final  ComboBoxUIOnly	cbFunkcja 						= new ComboBoxUIOnly(this,"Funkcja");
	private final  ComboBoxUIOnly	cbTyp							= new ComboBoxUIOnly(this,"Typ");
	private final  TextFieldUIOnly	edLiczbaIzb								= new TextFieldUIOnly(this,"Liczba izb");
	private final  TextFieldUIOnly		edLiczbaPomieszczen	     			= new TextFieldUIOnly(this,"Liczba pomieszczeń");
	private final  TextFieldUIOnly		edPowierzchniaUzytkowa   	    	= new TextFieldUIOnly(this,"Powierzchnia użytkowa (m²)");
	private final  TextFieldUIOnly		edLokalPowierzchniaPomieszczen 	= new TextFieldUIOnly(this,"Powierzchnia pomieszczeń (m²)");
	private final  TextFieldUIOnly		edLokalWartosc				    = new TextFieldUIOnly(this,"Wartość");
	private final PopupDateFieldUIOnly	edLokalDataWyceny			    = new PopupDateFieldUIOnly(this,"Data wyceny");
	private final  TextFieldUIOnly		edKsiegaWieczystaLokalowe		= new TextFieldUIOnly(this,"KW lokalowe");
	private final PopupDateFieldUIOnly	edDataSprzedazy					= new PopupDateFieldUIOnly(this,"Data sprzedaży");
	private final  TextFieldUIOnly		edNrDokumentu					= new TextFieldUIOnly(this,"Numer dokumentu");
	private final  TextFieldUIOnly		edCena							= new TextFieldUIOnly(this,"Cena");
	
	@SuppressWarnings("unchecked")	
	public VBudynekEgrun_o(CBase2 akcje,String title,TabSheet.SelectedTabChangeListener tabSheetChangedListener) {
		super(akcje, title,1000,tabSheetChangedListener);
		setResizable(true);
		// The tab sheet is added to the window first; getTabFormatka is then used after each
		// addTab to size and fill that tab's layout.
		add(getZakladki());
		addTab(BudynekZakladka.Budynek.caption);
		// Ratio 1 gives the tab sheet all spare height of the window form, so resizing the window
		// grows the tabs.
		getFormatka().setExpandRatio(getZakladki(), 1);
		getTabFormatka().setSizeFull();
		// The Dane podstawowe box gets six rows, each opened by addGroupBoxRow.
		addGroupBox("Dane podstawowe");
		addGroupBoxRow();
		addField(edNrBudynku);
		addField(cbNrDzialki);
		// Map sheet and land-register number are displayed but disabled, so they cannot be edited.
		edNrArkuszaMapy.setEnabled(false);
		addField(edNrArkuszaMapy);
		edNrKsiegiWieczystej.setEnabled(false);
		addField(edNrKsiegiWieczystej);
		addGroupBoxRow();
		addField(edMiejscowosc);
		addField(edUlica);
		addField(edNrDomu);
		// House number accepts at most 20 characters.
		edNrDomu.setMaxLength(20);
		addField(cbOdrebnaNieruchomosc);
		// Ratios 16:16:10:16 split the row's spare width over a total of 58. Locality, street and
		// the separate-property flag each get 16/58 (about 28%), and house number gets 10/58
		// (about 17%).
		getRow().setExpandRatio(edMiejscowosc, 16);
		getRow().setExpandRatio(edUlica, 16);
		getRow().setExpandRatio(edNrDomu, 10);
		getRow().setExpandRatio(cbOdrebnaNieruchomosc, 16);
		addGroupBoxRow();
		// The identifier part is computed in __setModel, not typed, so it is read-only.
		edIdentyfikatorBudynkuUi.setReadOnly(true);
		edIdentyfikatorBudynkuUi.setStyleName("right");
		addField(edIdentyfikatorBudynkuUi);
		// The INTEGER validator plus a maximum length of 5 keeps the register number to at most
		// five characters; 12345 fits, 123456 cannot be typed.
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
		// Year field: integer validator and at most four characters.
		edRokBudowy.addValidator(Validator2.INTEGER);
		edRokBudowy.setMaxLength(4);
		addField(edRokBudowy);
		// Storey counts are checked as BIG_DECIMAL, whereas flat and garage counts below use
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
		// Konstrukcje and Instalacje both get ratio 1, so they share the tab's spare height
		// equally while Dane podstawowe keeps its natural height.
		getTabFormatka().setExpandRatio(getGroupBox(),1);
		addField(cbMaterialScian);
		addField(cbNosna);
		addField(cbStropy);
		addField(cbDach);
		addGroupBox("Instalacje");
		addGroupBoxRow();
		getTabFormatka().setExpandRatio(getGroupBox(),1);
		addField(cbWodociagowa);
		addField(cbKanalizacyjna);
		addField(cbCenralneOgrzewanie);
		addField(cbCieplaWoda);
		addField(cbGazSieciowy);
		addField(cbElektryczna);
		addField(cbDzwigowa);
		// Lokale tab: the units table goes in first, then the unit form rows beneath it.
		addTab(BudynekZakladka.Lokale.caption);
		getTabFormatka().setSizeFull();
		dodajTabeleLokali(getTabFormatka());
		//TabeleLokalu (tylko jedna lista...):
		tbLokale.addValueChangeListener(new Property.ValueChangeListener() {
			
			private static final long serialVersionUID = 1L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Runs on every selection change, including the select done in __setModel and a
				// deselection; pokazLokal itself does nothing when the table has no value.
				LokalEgrun lokal = tbLokale.getFirstSelectedItem();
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
		// Each validator matches the setInt or setBd call pokazLokal uses to fill that field.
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
		// MarginInfo(true, false, false, false) puts a margin on the top side only, separating the
		// first form row from the table above.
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

		// Table settings are kept under the runtime class name plus "#lokale", e.g.
		// "com.talrovex.common.vaadin.egrun.budynek.VBudynekEgrun_o#lokale"; a subclass would get
		// its own key.
		addTableSettings(tbLokale,getClass().getName()+"#lokale");
	}

	@Override
	public void __setModel(final BudynekEgrun model) {
		setText(edNrBudynku, model.getNrBudynku());
		cbNrDzialki.setValue(model.getNrDzialki());
		setText(edNrArkuszaMapy, model.getNrArkuszaMapy());
		setText(edMiejscowosc, model.getAdres().getMiejscowosc());
		setText(edUlica, model.getAdres().getUlica());
		setText(edNrDomu, model.getAdres().getNrDomu());
		// The boolean is shown as the text Tak or Nie in a read-only field.
		if(model.isOdrebnaNieruchomosc()){
			setTextReadOnly(cbOdrebnaNieruchomosc, "Tak");
			}
		else{
			setTextReadOnly(cbOdrebnaNieruchomosc, "Nie");
		}
		// Identifier for a building-type register unit, derived from the commune TERYT code and
		// the precinct number.
		edIdentyfikatorBudynkuUi.setValue(JednostkaFormat.getIdentyfikatorPom(model.getGminaTeryt(), model.getNrObrebu(),JednostkaFormat.TypJednostkiRej.Budynkowa));
		
		// The raw register number goes through JednostkaFormat.getRejestr before display.
		setText(edNrRejestruBudynku , JednostkaFormat.getRejestr(model.getNrRejestruBudynkow()));
		setText(edNrKsiegiWieczystej, model.getNrKsiegiWieczystej());
		setText(edNrRejestruZabytkow, model.getNrRejestruZabytkow());
		setText(edNrWpisu, model.getNrWpisuDoRejestruZabytkow());
		setTextSloEg(cbFunkcjaBudynku, model.getFunkcjaBudynku());
		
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
		setTextSloEg(cbMaterialScian, model.getMaterialScianZewnetrznych());
		setTextSloEg(cbNosna, model.getKonstrukcjaNosna());
		setTextSloEg(cbStropy, model.getKonstrukcjaStropy());
		setTextSloEg(cbDach, model.getKonstrukcjaDach());
		setTextSloEg(cbWodociagowa, model.getInstalacjaWodociagowa());
		setTextSloEg(cbKanalizacyjna, model.getInstalacjaKanalizacyjna());
		setTextSloEg(cbCenralneOgrzewanie, model.getInstalacjaCentralneOgrzewanie());
		setTextSloEg(cbCieplaWoda, model.getInstalacjaCieplaWoda());
		setTextSloEg(cbGazSieciowy, model.getInstalacjaGazSieciowy());
		setTextSloEg(cbElektryczna, model.getInstalacjaElektryczna());
		setTextSloEg(cbDzwigowa, model.getInstalacjaDzwigowa());	
		
		// The list is kept and fed to the table. With no units, nothing is selected; otherwise the
		// first unit is selected by its list id, which triggers the listener and fills the unit
		// form.
		lokale=model.getLokale();
		tbLokale.setModel(lokale);
		if (lokale.size() > 0)
			tbLokale.select(lokale.get(0).getListID());
	}

	@Override
	public void __updateModel(BudynekEgrun model) {}
	
	@Override
	public void __rollbackModel(BudynekEgrun model) {}
	
	//*******************************
	//*******FUNKCJE TABELI LOKALI***
	//*******************************
	private void pokazLokal(final LokalEgrun model) {
			// Fills the unit form from the given unit only while the table has a selected value; a
			// change to no selection leaves the form as it was.
			if(tbLokale.getValue()!= null){
			setText(edNrLokalu,model.getNrLokaluRej());
			cbRodzajLokalu.setValue(model.getRodzajLokalu());
			// Unit register identifier, derived from the unit number plus the building's commune
			// TERYT code and precinct number.
			setText(edRejestrLokali,JednostkaFormat.getIdentyfikatorJednostkiLokaluPom(model.getNrLokaluRej(),model.getGminaTerytBud(),model.getNrObrebuBud()));

			if(model.isOdrebnaNieruchomosc()){
				setTextReadOnly(cbLokalOdrebnaNieruchomosc, "Tak");
			}
			else{
				setTextReadOnly(cbLokalOdrebnaNieruchomosc, "Nie");
			}
			cbCharakterWladania.setValue(model.getCharakterWladaniaLokalem());
			cbFunkcja.setValue(model.getFunkcjaLokalu());
			cbTyp.setValue(model.getTypLokalu());
			
			setInt(edLiczbaIzb,model.getLiczbaIzb());
			setInt(edLiczbaPomieszczen,model.getLiczbaPomieszczenPrzynaleznych());
			setBd(edPowierzchniaUzytkowa,model.getPowierzchniaUzytkowa());
			setBd(edLokalPowierzchniaPomieszczen,model.getPowierzchniaPomieszczen());
			setBd(edLokalWartosc,model.getWartosc());
			setDate(edLokalDataWyceny,model.getDataWyceny());
			setText(edKsiegaWieczystaLokalowe,model.getkWLokalowe());
			setDate(edDataSprzedazy,model.getDataSprzedazy());
			setText(edNrDokumentu,model.getNrDokumentu());
			setBd(edCena,model.getCena());
}}
	/**
	 * Puts the units table into the given tab layout with expand ratio 1 so it takes the tab's
	 * spare height, then sizes it full with a page length of 7.
	 */
	private void dodajTabeleLokali(final VerticalLayout layout) {
		layout.addComponent(tbLokale);
		layout.setExpandRatio(tbLokale, 1);
		ustawObslugeDblClick(tbLokale);
		tbLokale.setSizeFull();
		tbLokale.setPageLength(7);
	}
	/**
	 * Returns the selected row id, or null when nothing is selected; the cast requires the table's
	 * item ids to be Long.
	 */
	public Long __getIdLokal(){
		return (Long)tbLokale.getValue();
	}
	
	/**
	 * Returns the selected unit object itself rather than its id.
	 */
	public LokalEgrun __getLokalFromTabela() {
		return tbLokale.getFirstSelectedItem();
	}
	
	/**
	 * Removes all table rows and blanks each unit field. Combo fields are cleared through
	 * setKlucz, and the separate-property and lease fields through setValue.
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
	
	//*********Obsługa słowników egb:************
	private void setTextSloEg(TextFieldUIOnly ed, SlownikEgrun slo) {
		// Shows the dictionary entry's name in a read-only field, or an empty string when the
		// entry is null.
		setTextReadOnly(ed, slo != null ? slo.getNazwa() : "");
	}
}
