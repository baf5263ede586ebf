/*
 * Builds an options window that shows system settings as form controls on four tabs, loads them
 * and writes them back. addOpcjeSystemTabs lays out the controls tab by tab. setModel copies each
 * stored StaleSystemoweStw constant into its control, and updateModel writes every control back
 * under the same constant. test rejects one communication choice. Two kinds of value-change
 * listener keep dependent controls consistent: the paired numbering option groups stay mutually
 * exclusive, and the inventory communication choice enables only the fields it uses. The close
 * action also notifies the listener given to the constructor.
 */
package com.talrovex.vaadin.stw.narzedzia.opcje;

import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.Opcje;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.vaadin.v7.data.Property;

public class StwOpcje extends Opcje {
	
	private static final long serialVersionUID = 7491978665511562232L;
	
	/**
	 * Each control below is filled in setModel and saved in updateModel under its own
	 * StaleSystemoweStw constant. A new control therefore has to be added to both methods and
	 * placed by one of the fill methods, or it is shown but not saved, or saved but not shown.
	 */
	private final TextField2 edGranicznaKwota = new TextField2(this, "Graniczna kwota zaliczenia składników majątku do śr. trwałych");
	private final CheckBox2  cxZliczanie = new CheckBox2(this, "Zliczanie pozycji list przy szukaniu");
	private final CheckBox2 cxNrDokNaWykaz = new CheckBox2(this, "Wyświetlanie numerów dokumentów na wykazach");
	private final CheckBox2 cxOdbiorcaNaWykaz = new CheckBox2(this, "Wyświetlanie odbiorców na wykazach zbycia");
	private final CheckBox2 cxOperBezNalUmo = new CheckBox2(this, "Zmiana wartości oraz zbycie bez naliczonego umorzenia");
	private final TextField2 edStawkaPrzeszWNiP = new TextField2(this, "Stawka przeszacowania wartości niematerialnych i prawnych");
    private final CheckBox2 cxUprSel = new CheckBox2(this, "Selektywny dostęp do pozycji słownikowych");
    private final ComboBox2 cbCBIDField = new ComboBox2<>(this, "Pole rekordu środka trwałego jako znacznik CBID");
    private final CheckBox2 cxZliczaniePozycjiWykazow = new CheckBox2(this, "Zliczanie pozycji wykazów");
    private final ComboBox2 cbMetodaKonwBig = new ComboBox2<>(this, "Metoda ustalania wewnętrznej reprezentacji numeru inwentarzowego");
    private final CheckBox2 cxSortRzym = new CheckBox2(this, "Symbol w słowniku 'Księgi' traktowany jako liczba rzymska");
	private final CheckBox2 cxAlgoNaliczania = new CheckBox2(this, "Zmieniony algorytm naliczenia umorzenia w ostatnim miesiącu");
	private final TextField2 edEmailSekret = new TextField2(this, "Adres e-mail sekretariatu");
	private final CheckBox2 cxMkoUzytkiJakoSrTw = new CheckBox2(this, "Pobieranie użytków z MKO+ jako środków trwałych");
	private final CheckBox2 cxWymaganyPlatnik = new CheckBox2(this, "Wymaganie podania płatnika środka trwałego");
	private final CheckBox2 cxUmorzWypos = new CheckBox2(this, "Umorzenie wyposażenia równe wartości początkowej");
    private final CheckBox2 cxDataWejscia = new CheckBox2(this, "Data wejścia do użytku zgodna z datą bieżącą");
    private final CheckBox2 cxDataNabycia = new CheckBox2(this, "Data nabycia zgodna z datą bieżącą");
    private final CheckBox2 cxWymaganeKSTDlaWyposazenia = new CheckBox2(this, "Wymagany rodzaj KŚT dla karty wyposażenia");
    private final CheckBox2 cxWyposazenieBezOT = new CheckBox2(this, "Karty wyposażenia bez konieczności posiadania OT");
    private final CheckBox2 cxWymaganeKSTDlaNiskocennego = new CheckBox2(this, "Wymagany rodzaj KŚT dla karty środka niskocennego");
    private final CheckBox2 cxNiskocennyBezOT = new CheckBox2(this, "Karty środka niskocennego bez konieczności posiadania OT");
    private final CheckBox2 cxModyfikacjaKST = new CheckBox2(this, "Możliwość zmiany rodzaju KŚT");
    private final ComboBox2 cbTypKarty = new ComboBox2<>(this, "Podpowiadany typ karty", true);
    private final ComboBox2 cbKategoria = new ComboBox2<>(this, "Podpowiadana kategoria", true);
    private final ComboBox2 cbKST = new ComboBox2<>(this, "Podpowiadana KŚT", true);
    private final CheckBox2 cxNrInwenWObrebieTypuKarty = new CheckBox2(this, "Podpowiadany numer inwentarzowy w obrębie typu karty");
    /**
     * ogNrInwen and ogNrInwen3 together hold every Define.EWstNr value for inventory numbers.
     * ogNrInwen3 gets only WNNEXT and ogNrInwen gets the rest, while edSzablonNrInwen is laid out
     * between them. Their captions are null, and the enclosing group box carries the heading.
     */
    private final OptionGroup2 ogNrInwen = new OptionGroup2(this, null);
    private final TextField2 edSzablonNrInwen = new TextField2(this, null);
    private final OptionGroup2 ogNrInwen3 = new OptionGroup2(this, null);
    private final CheckBox2 cxRokProdukcji = new CheckBox2(this, "Rok produkcji zgodny z rokiem bieżącym");
    private final CheckBox2 cxProdKraj = new CheckBox2(this, "Producent krajowy");
    private final ComboBox2 cbMiara = new ComboBox2<>(this, "Jednostka miary", true);
    private final ComboBox2 cbPrzyjecie = new ComboBox2<>(this, "Sposób przyjęcia (OT)", true);
    private final CheckBox2 cxDataDokumentu = new CheckBox2(this, "Data dokumentu zgodna z datą bieżącą");
    private final CheckBox2 cxDataZbycia = new CheckBox2(this, "Data zbycia zgodna z datą bieżącą");
    /**
     * Same split as the inventory-number pair, for document numbers: ogNrDok3 gets only WNNEXT,
     * ogNrDok the other values, and edSzablonNrDok sits between them.
     */
    private final OptionGroup2 ogNrDok = new OptionGroup2(this, null);
    private final TextField2 edSzablonNrDok = new TextField2(this, null);
    private final OptionGroup2 ogNrDok3 = new OptionGroup2(this, null);
    private final CheckBox2 cxMozliPowtNrDok = new CheckBox2(this, "Możliwość powtarzania się numerów");
    private final CheckBox2 cxDataZbyciaBezDolu = new CheckBox2(this, "Data zbycia nieograniczona z dołu");
    private final CheckBox2 cxNiskoCenneMN = new CheckBox2(this, "Dokument MN (zamiast MT) dla środków niskocennych");
    private final CheckBox2 cxNietrwaleLN = new CheckBox2(this, "Dokument LN (zamiast LT) dla przedmiotów nietrwałych");
    private final CheckBox2 cxOddalone = new CheckBox2(this, "Środki oddalone jako aktualne");
    private final TextField2 edKatalogWymiany = new TextField2(this, "Katalog plików wymiany danych z terminalami");
    private final TextField2 edLiczbaPozArk = new TextField2(this, "Liczba pozycji na arkuszu inwentaryzacyjnym");
    /**
     * Keyed by the short codes added in fillInwentaryzacjaTab. The selected code itself is what
     * updateModel stores and what test compares against.
     */
    private final ComboBox2<String> cbModulMobilny = new ComboBox2<String>(this, "Sposób komunikacji", false);
    private final TextField2 edSerwerLokalnyModuluMobilnego = new TextField2(this, "Adres serwera lokalnego");
    private final TextField2 edSerwerLokalnyModuluMobilnegoPIN = new TextField2(this, "Kod urządzenia mobilnego");
    private final TextField2 edCzasOczekiwaniaNaPobranieDanych = new TextField2(this, "Czas ważności kodu QR (sek.)");
    private final CheckBox2 cxSzyfrowanieDanych = new CheckBox2(this, "Szyfrowanie pozycji spisu podczas wymiany danych z serwerem");
    /**
     * When false, attach disables the OK button.
     */
    private final boolean akZapisz;
    /**
     * Called from __wykonajAkcje after the base class has handled the close action. It must be
     * non-null by the time the window is closed.
     */
    private final ButtonCloseListener listener;
    private static final String hint = "Brak wymagalności dokumentu OT, rodzaju KŚT, stawki i współczynnika amortyzacji dla kart typu 'Wyposażenie'";
    
    /**
     * The four assignments set flags inherited from Opcje. They run after the super constructor
     * returns, so they only affect base-class code that reads them from this point on.
     */
    public StwOpcje(boolean akZapisz, ButtonCloseListener listener) {
    	super("Opcje", 800);
    	this.akZapisz = akZapisz;
    	this.listener = listener;
    	eludEnabled = false;
    	visibleTabPasekNarzedzi = true;
    	visibleTabSkrotyKlawiszowe = true;
    	visibleOpcjaErrorCss = true;
    }

	@Override
	public void attach() {
		super.attach();
		
		// This runs after super.attach(). With akZapisz false the OK button is disabled, so the
		// loaded values can be looked at but not confirmed from this window.
		if (!akZapisz) btnOk.setEnabled(false);
	}

	@Override
	protected void addOpcjeSystemTabs(TabSheet2 tsOpcje) {
    	// Each fill method runs right after the addTab it belongs to. The layout helpers take no
    	// tab argument, so where controls land depends on this call order; moving a fill call
    	// would move its controls.
    	addTab("Ogólne");
        fillOgolneTab();
        
    	addTab("Karty");
        fillKartyTab();
        
    	addTab("Dokumenty");
        fillDokumentyTab();
        
    	addTab("Inwentaryzacja");
        fillInwentaryzacjaTab();
	}
	
	private void fillOgolneTab() {
        addRow();
        // Both decimal settings on this tab, the threshold amount and the revaluation rate, are
        // added through addBigDecimalNotNegative. They are read and written with setBd/getBd.
        addBigDecimalNotNegative(edGranicznaKwota);
        
        addRow();
        addField(cxZliczanie);
        
        addRow();
        addField(cxNrDokNaWykaz);
        
        addRow();
        addField(cxOdbiorcaNaWykaz);
		
        addRow();
        addField(cxOperBezNalUmo);
        addRow();
        addBigDecimalNotNegative(edStawkaPrzeszWNiP);

        addRow();
        addField(cxUprSel);
        
        addRow();
        addField(cbCBIDField);
        // These keys are stored as they are under CBIDFIELD and read back with asString. For
        // example, a stored "ID_NUM" makes setModel select the second item. updateModel casts the
        // value to String, so any key added here must be a String, and renaming a key breaks the
        // match with values already stored.
        cbCBIDField.addItem("NR_AKT", "identyfikator rekordu tabeli środków trwałych");
        cbCBIDField.addItem("ID_NUM", "numeryczny identyfikator unikalny");
        
        addRow();
        addField(cxZliczaniePozycjiWykazow);
        
        addRow();
        addField(cbMetodaKonwBig);
        // Items are keyed by getNr(). setModel selects with the stored string and updateModel
        // casts the selected value to String, so getNr must give exactly the String form that is
        // stored.
        for (Dodatkowe.MetodaKonwBig m : Dodatkowe.MetodaKonwBig.values()) cbMetodaKonwBig.addItem(m.getNr(), m.getOpis());
        
        addRow();
        addField(cxAlgoNaliczania);
        
        addRow();
        addField(cxSortRzym);
        
        addRow();
        addField(edEmailSekret);
        
        addRow();
        addField(cxMkoUzytkiJakoSrTw);
	}
	
	private void fillKartyTab() {
        // On this tab most rows hold two checkboxes, because addField is called twice after one
        // addRow.
        addRow();
        addField(cxWymaganyPlatnik);
        addField(cxUmorzWypos);
        
        addRow();
        addField(cxDataWejscia);
        addField(cxDataNabycia);
        
        addRow();
        addField(cxWymaganeKSTDlaWyposazenia);
        addField(cxWyposazenieBezOT);
        
        addRow();
        addField(cxWymaganeKSTDlaNiskocennego);
        addField(cxNiskocennyBezOT);
        
        addRow();
        addField(cxModyfikacjaKST);
        
        addRow();
        // The dictionary combos are read and written by key through selectKlucz and getKlucz, not
        // through getValue as the plain combos are.
        addSlownik(cbTypKarty, Define.SlownikStw.TYPY_KART.zd());
        
        addRow();
        addSlownik(cbKategoria, Define.SlownikStw.KATEGORIE.zd());
        
        addRow();
        addSlownik(cbKST, Define.SlownikStw.RODZAJE_KST.zd());
        
        addRow();
        addField(cxNrInwenWObrebieTypuKarty);
        
        addGroupBox("Wstawianie numeru inwentarzowego");
        addGroupBoxRow();
        // Each Define.EWstNr value goes into exactly one group: WNNEXT into ogNrInwen3, all others
        // into ogNrInwen. The true argument to getOpis is the only difference from the
        // document-number loop in fillDokumentyTab.
        for (Define.EWstNr e : Define.EWstNr.values()) {
        	OptionGroup2 og = Define.EWstNr.WNNEXT.equals(e) ? ogNrInwen3 : ogNrInwen;
            og.addItem(e.getNr(), e.getOpis(true));
        }
        // Each group gets an rbNumer listener that points at the other group. A choice in one
        // group clears the other, so after any user choice at most one of the two holds a value.
        addField(ogNrInwen, rbNumer(edSzablonNrInwen, ogNrInwen3));
        addGroupBoxRow();
        addField(edSzablonNrInwen);
        addGroupBoxRow();
        addField(ogNrInwen3, rbNumer(edSzablonNrInwen, ogNrInwen));
	}
	
	private void fillDokumentyTab() {
        addRow();
        addField(cxRokProdukcji);
        
        addRow();
        addField(cxProdKraj);
        
        addRow();
        addSlownik(cbMiara, Define.SlownikStw.JEDNOSTKI_MIARY.zd());
        
        addRow();
        addSlownik(cbPrzyjecie, Define.SlownikStw.SPOSOBY_PRZYJECIA.zd());
        
        addRow();
        addField(cxDataDokumentu);
        
        addRow();
        addField(cxDataZbycia);
        
        addGroupBox("Wstawianie numeru dokumentu");
        addGroupBoxRow();
        // Same split as in fillKartyTab, with getOpis(false) for the document-number descriptions.
        for (Define.EWstNr e : Define.EWstNr.values()) {
        	OptionGroup2 og = Define.EWstNr.WNNEXT.equals(e) ? ogNrDok3 : ogNrDok;
            og.addItem(e.getNr(), e.getOpis(false));
        }
        addField(ogNrDok, rbNumer(edSzablonNrDok, ogNrDok3));
        addGroupBoxRow();
        addField(edSzablonNrDok);
        addGroupBoxRow();
        addField(ogNrDok3, rbNumer(edSzablonNrDok, ogNrDok));
        
        // cxMozliPowtNrDok is added inside the same group box, on a row below the three numbering
        // controls.
        addGroupBoxRow();
        addField(cxMozliPowtNrDok);

        addRow();
        addField(cxDataZbyciaBezDolu);
        
        addRow();
        addField(cxNiskoCenneMN);
        
        addRow();
        addField(cxNietrwaleLN);
        
        addRow();
        addField(cxOddalone);
	}
	
	private void fillInwentaryzacjaTab() {
        addRow();
        addInteger(edLiczbaPozArk, 1);
        addEmptyLabel(2);
        
        // The panel is added straight to the form layout, and its rows come from getNewRow(panel)
        // instead of addRow, so these controls go into the panel.
        final Panel2 pAplikacjaMobilna = new Panel2("Wymiana danych z zewnętrznym modułem do inwentaryzacji");
        getFormatkaLayout().addComponent(pAplikacjaMobilna);
        BaseRow2 r;
        
        r = getNewRow(pAplikacjaMobilna);
        r.addComponent(cbModulMobilny);
        cbModulMobilny.addItem("B", "brak");
        cbModulMobilny.addItem("PL1", "plik w katalogu wymiany danych");
        cbModulMobilny.addItem("MSL", "moduł mobilny STW+: komunikacja przez serwer lokalny");
        cbModulMobilny.addItem("MCR", "moduł mobilny STW+: komunikacja przez chmurę RADIX");
        // The listener is registered before setModel selects the stored code, so loading a stored
        // value also sets the enabled states. If the code maps to PLIK, only the exchange
        // directory is enabled. SERWER_LOKALNY enables the address, device code, QR time and
        // encryption controls. The other mobile kind enables those except the address, and any
        // other result disables all five.
        cbModulMobilny.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = -1622807468008648690L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// The code is turned into a RodzajKomunikacji by InwentaryzacjaHelper, so the
				// enabling below follows that mapping and not the code strings listed above.
				InwentaryzacjaHelper.RodzajKomunikacji rodzajKomunikacji = InwentaryzacjaHelper.getRodzajKomunikacji(cbModulMobilny.getValueT());
				boolean mobilny = rodzajKomunikacji == InwentaryzacjaHelper.RodzajKomunikacji.SERWER_LOKALNY
								|| rodzajKomunikacji == InwentaryzacjaHelper.RodzajKomunikacji.CHMURA_RADIX;
				
				edKatalogWymiany.setEnabled(rodzajKomunikacji == InwentaryzacjaHelper.RodzajKomunikacji.PLIK);
				edSerwerLokalnyModuluMobilnego.setEnabled(rodzajKomunikacji == InwentaryzacjaHelper.RodzajKomunikacji.SERWER_LOKALNY);
				edSerwerLokalnyModuluMobilnegoPIN.setEnabled(mobilny);
				edCzasOczekiwaniaNaPobranieDanych.setEnabled(mobilny);
				cxSzyfrowanieDanych.setEnabled(mobilny);
			}
        });

        r = getNewRow(pAplikacjaMobilna);
        r.addComponent(edKatalogWymiany);
        
		r = getNewRow(pAplikacjaMobilna);
		// The local server address has to pass the protocol, host, port and path validator.
		edSerwerLokalnyModuluMobilnego.addValidator(Validator2.PROTOCOL_PLUS_HOST_PLUS_PORT_PLUS_PATH);
        r.addComponent(edSerwerLokalnyModuluMobilnego);
        r.addComponent(edSerwerLokalnyModuluMobilnegoPIN);
		// The QR validity time must be an integer from 1 to 999.
		edCzasOczekiwaniaNaPobranieDanych.addValidator(new Validator2.IntegerRangeValidator2(1, 999, true));
        r.addComponent(edCzasOczekiwaniaNaPobranieDanych);
        
        r = getNewRow(pAplikacjaMobilna);
        r.addComponent(cxSzyfrowanieDanych);
	}
	
	@Override
	public boolean test() {
		// super.test() runs first, so a failing base check returns false before the communication
		// choice is looked at.
		if (!super.test()) return false;
		
		// The null check guards the equals calls. With no communication choice, test passes.
		if (cbModulMobilny.getValue() != null) {
			if (cbModulMobilny.getValue().equals("MCR")) {
			}
			// For PL1, blad reports the message against cbModulMobilny and test returns false. A
			// window loaded with a stored "PL1" therefore fails this check until another code is
			// chosen.
			if (cbModulMobilny.getValue().equals("PL1")) {
				blad("Sposób komunikacji przez plik na dysku lokalnym jest chwilowo niedostępny", cbModulMobilny);
				return false;
			}
		}
		
		return true;
	}
	
	@Override
	protected void setModel() {
		// The base class loads its own settings first, then every control of this window is filled
		// from its constant.
		super.setModel();
		
		setBd(edGranicznaKwota, StaleSystemoweStw.GRANICZNAKWOTA.asBigDecimal(this));
		setBoolean(cxZliczanie, StaleSystemoweStw.ZLICZANIE.asBoolean(this));
		setBoolean(cxSortRzym, StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI.asBoolean(this));
		setBoolean(cxAlgoNaliczania, StaleSystemoweStw.ZMIENIONYALGORYTMUMOSTMIES.asBoolean(this));
		setText(edEmailSekret , StaleSystemoweStw.ADRESEMAILSEKRETARIATU.asString(this));
		setBoolean(cxOperBezNalUmo, StaleSystemoweStw.OPERBEZNALUMO.asBoolean(this));
		setBd(edStawkaPrzeszWNiP, StaleSystemoweStw.STAWKAPRZESZWNIP.asBigDecimal(this));
        setBoolean(cxUprSel, StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this));
        cbCBIDField.select(StaleSystemoweStw.CBIDFIELD.asString(this));
        setBoolean(cxZliczaniePozycjiWykazow, StaleSystemoweStw.ZLICZANIEPOZYCJIWYKAZOW.asBoolean(this));
        cbMetodaKonwBig.select(StaleSystemoweStw.METODAKONWBIG.asString(this));
        setBoolean(cxMkoUzytkiJakoSrTw, StaleSystemoweStw.MKOUZYTKIJAKOSRTW.asBoolean(this));
        setBoolean(cxWymaganyPlatnik, StaleSystemoweStw.WYMAGANYPLATNIK.asBoolean(this));
        setBoolean(cxUmorzWypos, StaleSystemoweStw.UMORZWYPOS.asBoolean(this));
        setBoolean(cxDataWejscia, StaleSystemoweStw.DATAWEJSCIA.asBoolean(this));
        setBoolean(cxDataNabycia, StaleSystemoweStw.DATANABYCIA.asBoolean(this));
        setBoolean(cxWymaganeKSTDlaWyposazenia, StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA.asBoolean(this));
        setBoolean(cxWyposazenieBezOT, StaleSystemoweStw.WYPOSAZENIEBEZKONIECZNOSCIOT.asBoolean(this));
        setBoolean(cxWymaganeKSTDlaNiskocennego, StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO.asBoolean(this));
        setBoolean(cxNiskocennyBezOT, StaleSystemoweStw.NISKOCENNYBEZKONIECZNOSCIOT.asBoolean(this));
        setBoolean(cxModyfikacjaKST, StaleSystemoweStw.MODYFIKACJAKST.asBoolean(this));
        // Integer settings are turned into key strings with StrUtil.toStr, and updateModel turns
        // them back with Builder.toInteger. For example, a stored 3 selects key "3", and saving
        // key "3" stores 3 again.
        cbTypKarty.selectKlucz(StrUtil.toStr(StaleSystemoweStw.TYPKARTY.asInteger(this)));
        cbKategoria.selectKlucz(StrUtil.toStr(StaleSystemoweStw.KATEGORIA.asInteger(this)));
        // KST stays a string in both directions, unlike the type, category, unit and
        // acceptance-method settings.
        cbKST.selectKlucz(StaleSystemoweStw.KST.asString(this));
        setBoolean(cxNrInwenWObrebieTypuKarty, StaleSystemoweStw.NRINWENWOBREBIETYPUKARTY.asBoolean(this));
        // Both groups receive the same stored key. fillKartyTab placed each key in only one of
        // them, so only that group contains the value being selected.
        ogNrInwen.select(StaleSystemoweStw.WSTAWIANIENRINWEN.asString(this));
        ogNrInwen3.select(StaleSystemoweStw.WSTAWIANIENRINWEN.asString(this));
        setText(edSzablonNrInwen, StaleSystemoweStw.SZABLONNRINWEN.asString(this));
        setBoolean(cxRokProdukcji, StaleSystemoweStw.ROKPRODUKCJI.asBoolean(this));
        setBoolean(cxProdKraj, StaleSystemoweStw.PRODUCENTKRAJOWY.asBoolean(this));
        cbMiara.selectKlucz(StrUtil.toStr(StaleSystemoweStw.MIARA.asInteger(this)));
        cbPrzyjecie.selectKlucz(StrUtil.toStr(StaleSystemoweStw.PRZYJECIE.asInteger(this)));
        setBoolean(cxDataDokumentu, StaleSystemoweStw.DATADOKUMENTU.asBoolean(this));
        setBoolean(cxDataZbycia, StaleSystemoweStw.DATAZBYCIA.asBoolean(this));
        ogNrDok.select(StaleSystemoweStw.WSTAWIANIENRDOK.asString(this));
        ogNrDok3.select(StaleSystemoweStw.WSTAWIANIENRDOK.asString(this));
        setText(edSzablonNrDok, StaleSystemoweStw.SZABLONNRDOK.asString(this));
        setBoolean(cxMozliPowtNrDok, StaleSystemoweStw.MOZLIPOWTNRDOK.asBoolean(this));
        setBoolean(cxDataZbyciaBezDolu, StaleSystemoweStw.DATAZBYCIABEZDOLU.asBoolean(this));
        setBoolean(cxNiskoCenneMN, StaleSystemoweStw.NISKOCENNEMN.asBoolean(this));
		setBoolean(cxNietrwaleLN, StaleSystemoweStw.NIETRWALELN.asBoolean(this));
		setBoolean(cxNrDokNaWykaz, StaleSystemoweStw.NUMERDOK.asBoolean(this));
		setBoolean(cxOdbiorcaNaWykaz, StaleSystemoweStw.ODBIORCA.asBoolean(this));
		setBoolean(cxOddalone, StaleSystemoweStw.WYSWIETLODDALONE.asBoolean(this));
		getEdNaWykaz();
		setText(edKatalogWymiany, StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW.asString(this));
		setInt(edLiczbaPozArk, StaleSystemoweStw.LICZBAPOZARK.asInteger(this));
    	// When the selected code changes, this fires the listener added in fillInwentaryzacjaTab,
    	// which updates the enabled state of the five dependent controls.
    	cbModulMobilny.select(StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.asString(this));
		setText(edSerwerLokalnyModuluMobilnego, StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY.asString(this));
		setText(edSerwerLokalnyModuluMobilnegoPIN, StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY_PIN.asString(this));
		setInt(edCzasOczekiwaniaNaPobranieDanych, StaleSystemoweStw.INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU.asInteger(this));
		setBoolean(cxSzyfrowanieDanych, StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.asBoolean(this));
	}
	
	@Override
	protected void updateModel() {
		// Mirrors setModel: the base class saves first, then each control is written under the
		// constant it was loaded from.
		super.updateModel();
		
		update(StaleSystemoweStw.GRANICZNAKWOTA, getBd(edGranicznaKwota));
        update(StaleSystemoweStw.ZLICZANIE, getBoolean(cxZliczanie));
        update(StaleSystemoweStw.SYMBOLKSIEGIRZYMSKI, getBoolean(cxSortRzym));
        update(StaleSystemoweStw.ADRESEMAILSEKRETARIATU, getText(edEmailSekret));
        update(StaleSystemoweStw.ZMIENIONYALGORYTMUMOSTMIES, getBoolean(cxAlgoNaliczania));
        update(StaleSystemoweStw.OPERBEZNALUMO, getBoolean(cxOperBezNalUmo));
        update(StaleSystemoweStw.STAWKAPRZESZWNIP, getBd(edStawkaPrzeszWNiP));
        update(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE, getBoolean(cxUprSel));
        // getValue returns the item key, which for this combo is one of the two strings added in
        // fillOgolneTab.
        update(StaleSystemoweStw.CBIDFIELD, (String) cbCBIDField.getValue());
        update(StaleSystemoweStw.ZLICZANIEPOZYCJIWYKAZOW, getBoolean(cxZliczaniePozycjiWykazow));
        update(StaleSystemoweStw.METODAKONWBIG, (String) cbMetodaKonwBig.getValue());
        update(StaleSystemoweStw.MKOUZYTKIJAKOSRTW, getBoolean(cxMkoUzytkiJakoSrTw));
        update(StaleSystemoweStw.WYMAGANYPLATNIK, getBoolean(cxWymaganyPlatnik));
        update(StaleSystemoweStw.UMORZWYPOS, getBoolean(cxUmorzWypos));
        update(StaleSystemoweStw.DATAWEJSCIA, getBoolean(cxDataWejscia));
        update(StaleSystemoweStw.DATANABYCIA, getBoolean(cxDataNabycia));
        update(StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA, getBoolean(cxWymaganeKSTDlaWyposazenia));
        update(StaleSystemoweStw.WYPOSAZENIEBEZKONIECZNOSCIOT, getBoolean(cxWyposazenieBezOT));
        update(StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO, getBoolean(cxWymaganeKSTDlaNiskocennego));
        update(StaleSystemoweStw.NISKOCENNYBEZKONIECZNOSCIOT, getBoolean(cxNiskocennyBezOT));
        update(StaleSystemoweStw.MODYFIKACJAKST, getBoolean(cxModyfikacjaKST));
        
        // Inverse of the StrUtil.toStr conversion in setModel: the selected key string is stored
        // as an integer.
        update(StaleSystemoweStw.TYPKARTY, Builder.toInteger(cbTypKarty.getKlucz()));
        update(StaleSystemoweStw.KATEGORIA, Builder.toInteger(cbKategoria.getKlucz()));
        update(StaleSystemoweStw.KST, cbKST.getKlucz());
        update(StaleSystemoweStw.NRINWENWOBREBIETYPUKARTY, getBoolean(cxNrInwenWObrebieTypuKarty));
        // Stores the main group's value if it has one, otherwise the WNNEXT group's. Example: the
        // user picks WNNEXT, rbNumer clears ogNrInwen to null, and WNNEXT is stored. If neither
        // group has a value, null is stored.
        if (ogNrInwen.getValue() != null)
        	update(StaleSystemoweStw.WSTAWIANIENRINWEN, (String) ogNrInwen.getValue());
        else
        	update(StaleSystemoweStw.WSTAWIANIENRINWEN, (String) ogNrInwen3.getValue());
        update(StaleSystemoweStw.SZABLONNRINWEN, getText(edSzablonNrInwen));
        
        update(StaleSystemoweStw.ROKPRODUKCJI, getBoolean(cxRokProdukcji));
        update(StaleSystemoweStw.PRODUCENTKRAJOWY, getBoolean(cxProdKraj));
        update(StaleSystemoweStw.MIARA, Builder.toInteger(cbMiara.getKlucz()));
        update(StaleSystemoweStw.PRZYJECIE, Builder.toInteger(cbPrzyjecie.getKlucz()));
        update(StaleSystemoweStw.DATADOKUMENTU, getBoolean(cxDataDokumentu));
        update(StaleSystemoweStw.DATAZBYCIA, getBoolean(cxDataZbycia));
        // Same choice between the pair of document-number groups as for inventory numbers above.
        if (ogNrDok.getValue() != null)
        	update(StaleSystemoweStw.WSTAWIANIENRDOK, (String) ogNrDok.getValue());
        else
        	update(StaleSystemoweStw.WSTAWIANIENRDOK, (String) ogNrDok3.getValue());
        update(StaleSystemoweStw.SZABLONNRDOK, getText(edSzablonNrDok));
        update(StaleSystemoweStw.MOZLIPOWTNRDOK, getBoolean(cxMozliPowtNrDok));
        update(StaleSystemoweStw.DATAZBYCIABEZDOLU, getBoolean(cxDataZbyciaBezDolu));
        
        update(StaleSystemoweStw.NISKOCENNEMN, getBoolean(cxNiskoCenneMN));
		update(StaleSystemoweStw.NIETRWALELN, getBoolean(cxNietrwaleLN));
        update(StaleSystemoweStw.NUMERDOK, getBoolean(cxNrDokNaWykaz));
        update(StaleSystemoweStw.ODBIORCA, getBoolean(cxOdbiorcaNaWykaz));
        update(StaleSystemoweStw.WYSWIETLODDALONE, getBoolean(cxOddalone));
        getEdNaWykaz();
        update(StaleSystemoweStw.INWENTARYZACJA_KATALOG_WYMIANY_PLIKOW, getText(edKatalogWymiany));
        update(StaleSystemoweStw.LICZBAPOZARK, getInt(edLiczbaPozArk));
        // The communication code (B, PL1, MSL or MCR) is stored as it is, matching the asString
        // read in setModel.
        update(StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI, (String) cbModulMobilny.getValue());
        update(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY, getText(edSerwerLokalnyModuluMobilnego));
        update(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY_PIN, getText(edSerwerLokalnyModuluMobilnegoPIN));
        update(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU, getInt(edCzasOczekiwaniaNaPobranieDanych));
        update(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE, getBoolean(cxSzyfrowanieDanych));
	}
	
	/**
	 * Builds the listener for one group of a numbering pair. ed is the shared template field and
	 * og the partner group. The same pattern is used for both the inventory-number pair and the
	 * document-number pair.
	 */
	private static Property.ValueChangeListener rbNumer(final TextField2 ed, final OptionGroup2 og) {
		return new Property.ValueChangeListener() {
			private static final long serialVersionUID = 4020456910518090149L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				String value = (String)event.getProperty().getValue();
				// The null check stops a loop. Clearing the partner fires its own rbNumer listener
				// with null, and that listener then does nothing, so the group just chosen keeps
				// its value and ed keeps the state set here.
				if (value != null) {
					// the template field is editable only for WNTMPNEXT; selecting here clears the other group
					ed.setEnabled(Define.EWstNr.WNTMPNEXT.equals(Define.EWstNr.get(value)));
					og.setValue(null);
				}
			}
		};
	}
		
	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		// On the close action the base handling runs first and then listener.doClose() is called.
		// Every other action goes to the base class only.
		if (akcja == AkcjaV.akPO_ZAMKNIJ__) {
			super.__wykonajAkcje(akcja);
			listener.doClose();
		} else {
			super.__wykonajAkcje(akcja);
		}
	}
	
	public boolean getEdNaWykaz() { cxOdbiorcaNaWykaz.getValue(); return (Boolean) cxNrDokNaWykaz.getValue(); }

}
