/*
 * Builds and drives the add/edit form for a fixed-asset card. The constructor lays out two tabs of
 * fields. __setModel copies a KartaVM into those fields and then runs inicjuj2, afterOpen and
 * menu, and __updateModel copies the field values back into the model. Value-change listeners,
 * attached in attach and on individual fields, keep dependent fields in step: they mirror amounts
 * into the opening balance, recompute the depreciation state through the controller and warn once
 * when an existing card's value, depreciation or quantity is edited. The nowy flag, fixed from the
 * Tryb given to the constructor, chooses between filling defaults from system constants and
 * locking fields of a stored card; most listeners return early while isInSetModel() is true.
 */
package com.talrovex.vaadin.stw.karta;

import static com.talrovex.common.share.util.MathUtil.isPositive;
import static com.talrovex.common.share.util.MathUtil.isZero;
import static com.talrovex.share.stw.comparator.StwComparator.porownaj;
import static com.talrovex.share.stw.util.StwMath.odejmij;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.data.ValidatorUtil;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Define.Def;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator.Znak;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.VBaseStw_o;
import com.vaadin.ui.Alignment;
import com.vaadin.v7.data.Property.ValueChangeEvent;
import com.vaadin.v7.data.Property.ValueChangeListener;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.data.Validator.InvalidValueException;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.AbstractField;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang.BooleanUtils;

/**
 * Formatka dodawania/edycji środka trwałego.
 * 
 */
public class VKarta_o extends VBaseStw_o<KartaVM> {

	private static final long serialVersionUID = -3056299436026156909L;

	/**
	 * Captions that ustawRodzaj and typyKart swap onto cbRodzaj, depending on whether the card
	 * type makes it list depreciation kinds or KŚT kinds.
	 */
	private static final String rodzaj_kst = "Rodzaj KŚT";
	private static final String rodzaj_umo = "Rodzaj umorzenia";
	
	/**
	 * Added by the constructor above the tab sheet. For a new card, ticking it lets
	 * pozaBilansClick switch to the off-balance acquisition methods and disable the depreciation
	 * and opening-balance inputs.
	 */
	private final CheckBox2 edPozaBilans	= new CheckBox2(this, "Ewidencja pozabilansowa (środek użyczony z zewnątrz)");
	private final TextField2 edId_num		= new TextField2(this, "Num. ident. unikalny");
	private final TextField2 edNr_inwen		= new TextField2(this, "Numer inwentarzowy", true, StDSTW.class, "NR_INWEN");
	private final TextField2 edNr_dok_cbid	= new TextField2(this, "Numer OT", true);
	private final PopupDateField2 edData_dok	= new PopupDateField2(this, "Data OT", true);
	private final ComboBox2  cbStatus_k		= new ComboBox2(this, "Typ karty", false, true);
	private final ComboBox2  cbNr_aktsp		= new ComboBox2(this, "Sposób przyjęcia", false, true);
	private final TextField2 edNazwa		= new TextField2(this, "Nazwa", true, StDSTW.class, "NAZWA");
	private final TextField2 edNr_fabry		= new TextField2(this, "Numer fabryczny", false, StDSTW.class, "NR_FABRY");
	private final TextField2 edRok_prod		= new TextField2(this, "Rok produkcji");
	private final ComboBox2  cbNr_aktka		= new ComboBox2(this, "Kategoria", true);
	private final ComboBox2  cbNr_aktjm		= new ComboBox2(this, "Jednostka miary", true);
	private final TextField2 edIlosc		= new TextField2(this, "Ilość");
	private final TextField2 edDokument		= new TextField2(this, "Numer dokumentu nabycia", false, StDSTW.class, "DOKUMENT");
	private final TextField2 edCena_nab		= new TextField2(this, "Cena nabycia");
	private final PopupDateField2 edData_nab	= new PopupDateField2(this, "Data nabycia");
	private final PopupDateField2 edData_wuz	= new PopupDateField2(this, "Data wejścia do użyt.", true);
	private final TextArea2  memOpis		= new TextArea2(this, "Charakterystyka");
	private final ComboBox2  cbNr_aktog		= new ComboBox2(this, "Osoba przyjmująca", true);
	private final ComboBox2  cbNr_aktod		= new ComboBox2(this, "Osoba odpowiedzialna", true);
	private final ComboBox2  cbNr_aktdost	= new ComboBox2(this, "Dostawcy", true);
	private final ComboBox2  cbNr_aktks		= new ComboBox2(this, "Księga", true);
	private final ComboBox2  cbNr_aktpkd	= new ComboBox2(this, "Identyfikator PKD", true);
	private final ComboBox2  cbNr_aktpl		= new ComboBox2(this, "Płatnik", true);
	private final ComboBox2  cbNr_aktdz		= new ComboBox2(this, "Dział", true);
	private final ComboBox2  cbNr_aktuz		= new ComboBox2(this, "Miejsce użytkowania", true);
	/**
	 * Initial value and depreciation. Their listeners copy each change into edK_wp_bo and
	 * edK_um_bo and refresh cbStatus_u through the controller.
	 */
	private final TextField2 edK_wp			= new TextField2(this, "Wartość początkowa", true);
	private final TextField2 edK_um			= new TextField2(this, "Umorzenie", true);
	/**
	 * Lists either KŚT kinds or depreciation kinds, depending on the card type. The entry it holds
	 * is cast by updateStawka_a to SlownikRodzajeKST or StSUMO to read the maximum depreciation
	 * rate.
	 */
	private final ComboBox2  cbRodzaj		= new ComboBox2(this, "Rodzaj KŚT", false, true);
	private final TextField2 edStawka_a		= new TextField2(this, "Stawka a.", true);
	private final TextField2 edWspolc_a		= new TextField2(this, "Współczynnik a.", true);
	private final ComboBox2  cbRodzaj_a		= new ComboBox2(this, "Rodzaj a.");
	private final ComboBox2  cbStatus_u		= new ComboBox2(this, "Stan umorzenia", false, true);
	private final ComboBox2  cbNr_aktter	= new ComboBox2(this, "Zakres terytorialny", true);
	private final ComboBox2  cbNr_aktrze	= new ComboBox2(this, "Zakres rzeczowy", true);
	private final TextField2 edKonto_wp		= new TextField2(this, "Konto wartości początkowej", false, StDSTW.class, "KONTO_WP");
	private final TextField2 edKonto_um		= new TextField2(this, "Konto umorzenia", false, StDSTW.class, "KONTO_UM");
	/**
	 * Opening-balance fields shown inside gbBO. They track edK_wp, edK_um and edIlosc through the
	 * listeners and are disabled for off-balance cards.
	 */
	private final TextField2 edK_wp_bo		= new TextField2(this, "Wartość początkowa");
	private final TextField2 edK_um_bo		= new TextField2(this, "Umorzenie");
	private final TextField2 edIlosc_bo		= new TextField2(this, "Ilość");
	/**
	 * Twelve monthly depreciation amounts for the current year, copied one to one to and from the
	 * model's K_um_01 to K_um_12.
	 */
	private final TextField2 edK_um_01		= new TextField2(this, "Styczeń");
	private final TextField2 edK_um_02		= new TextField2(this, "Luty");
	private final TextField2 edK_um_03		= new TextField2(this, "Marzec");
	private final TextField2 edK_um_04		= new TextField2(this, "Kwiecień");
	private final TextField2 edK_um_05		= new TextField2(this, "Maj");
	private final TextField2 edK_um_06		= new TextField2(this, "Czerwiec");
	private final TextField2 edK_um_07		= new TextField2(this, "Lipiec");
	private final TextField2 edK_um_08		= new TextField2(this, "Sierpień");
	private final TextField2 edK_um_09		= new TextField2(this, "Wrzesień");
	private final TextField2 edK_um_10		= new TextField2(this, "Październik");
	private final TextField2 edK_um_11		= new TextField2(this, "Listopad");
	private final TextField2 edK_um_12		= new TextField2(this, "Grudzień");
	private final PopupDateField2 edData_wyl	= new PopupDateField2(this, "Data wyłączenia");
	private final PopupDateField2 edData_wla	= new PopupDateField2(this, "Data włączenia");
	private final PopupDateField2 edData_zby	= new PopupDateField2(this, "Data zbycia");
	private final ComboBox2  cbStatus_z		= new ComboBox2(this, "Sposób zbycia", true);
	private final CheckBox2  edProd_kraj	= new CheckBox2(this, "Producent krajowy");
	private final TextField2 edDzialka		= new TextField2(this, "Nr działki", false, StDSTW.class, "DZIALKA");
	private final TextField2 edKs_wiecz		= new TextField2(this, "Nr księgi wieczystej", false, StDSTW.class, "KS_WIECZ");
	private final TextField2 edPoz_plan		= new TextField2(this, "Pozycja w planie zagospodarowania przestrzennego", false, StDSTW.class, "POZ_PLAN");
	/**
	 * Kept so that menu can later relabel the opening-balance group with the date the balance
	 * applies to.
	 */
	private final Panel2 gbBO;
	/**
	 * True only for Tryb.NOWY. It chooses between generating defaults and locking fields in
	 * inicjuj1, inicjuj2, pozaBilansClick and the change warnings.
	 */
	private final boolean nowy;
	/**
	 * Working date. It is the upper bound of three date pickers, the source of the year for
	 * generated numbers and the base of the year-end limit checked in test.
	 */
	private final Date aktData;
	/**
	 * Numeric part of the document number, stored by the document-number validator. inicjuj2
	 * resets it to 0 for a new card, and getNr_dok_cz exposes it.
	 */
	private int nr_dok_cz;
	/**
	 * Id of the card being edited, or null for a new card and after wypelnijFormePoprzednimi. It
	 * is passed to the uniqueness checks and number generators of the system service.
	 */
	private Long nr_akt = null;
	/**
	 * Values loaded by setModel. The listeners compare edits of an existing card against them to
	 * decide whether to show the advisory warning.
	 */
	private BigDecimal origK_wp;
	private BigDecimal origK_um;
	private BigDecimal origIlosc;
	/**
	 * Each flag is set when its warning is shown, so each of the three warnings appears at most
	 * once per form instance.
	 */
	private boolean omitOrigK_wp;
	private boolean omitOrigK_um;
	private boolean omitOrigIlosc;
	/**
	 * Set by k_wpExit on every change it handles. From then on cena_nabExit no longer copies the
	 * purchase price into the initial value.
	 */
	protected boolean changedNowyK_wp;
	
	/**
	 * isWuw only renames the two person pickers. The add calls place fields row by row into the
	 * current tab or group box, so their order fixes the layout. inicjuj1 runs last because it
	 * needs nowy and the finished fields.
	 */
	public VKarta_o(CKarta_o akcje, String title, Tryb tryb, Date aktData, boolean isWuw) {
		super(akcje, title, 800, null);
		this.nowy = Tryb.NOWY.equals(tryb);
		this.aktData = aktData;
		if(isWuw) {
			cbNr_aktog.setCaption("Użytkownik główny");
			cbNr_aktod.setCaption("Użytkownik bezpośredni");
		}
		// Put before the tab sheet so that it stays visible whichever tab is open.
		getFormatka().addComponentAsFirst(edPozaBilans);
		addTab("Identyfikacja");
		// Gives the tab sheet all spare vertical space of the form.
		getFormatka().setExpandRatio(getZakladki(), 1.0f);
		
        addRow();
        // The validator asks the system service whether this inventory number is already
        // registered and rejects it if so.
        addField(edNr_inwen, 2.0f, new Validator[] {
        	nr_inwenExit()
        });
        addInteger(edId_num, 1f, new Validator[] {
        		id_numExit()
        });
        addField(edNr_dok_cbid, 1f);
        addField(edData_dok, 1f);
        addRow();
        // Card types and payers take data sets built from the mode. The other pickers use fixed
        // SlownikStw data-set ids.
        addSlownik(cbStatus_k, zbiorDanychTypyKart(tryb, this));
        addSlownik(cbNr_aktsp, Define.SlownikStw.SPOSOBY_PRZYJECIA.zd());
        addRow();
        addField(edNazwa, 2.0f);
        addField(edNr_fabry, 1.0f);
        addInteger(edRok_prod, 1f);
        addRow();
        addSlownik(cbNr_aktka, Define.SlownikStw.KATEGORIE.zd(), 2f);
        addSlownik(cbNr_aktjm, Define.SlownikStw.JEDNOSTKI_MIARY.zd(), 1.0f);
        // Quantity must not be negative; iloscExit copies it into edIlosc_bo.
        addBigDecimalNotNegative(edIlosc, iloscExit(), 1f);
        addRow();
        addField(edDokument, 2.0f);
        addBigDecimal(edCena_nab, cena_nabExit(), 1f);
        addField(edData_nab, 1.0f);
        addField(edData_wuz, 1.0f);
        addTextArea(memOpis);
        addRow();
        addSlownik(cbNr_aktog, Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
        addSlownik(cbNr_aktod, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
        addRow();
        addSlownik(cbNr_aktpl, zbiorDanychPlatnicy(tryb, this));
        addSlownik(cbNr_aktdz, Define.SlownikStw.DZIALY.zd());
        addSlownik(cbNr_aktuz, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
        addRow();
        addBigDecimalNotNegative(edK_wp, k_wpExit(), 1f, new Validator[] {
        	ValidatorUtil.bigDecimalGe(edK_wp)
        });
        // The depreciation validator is tied to edK_wp, so depreciation is checked against the
        // initial value currently entered.
        addBigDecimalNotNegative(edK_um, k_umExit(), 1f, new Validator[] {
        	ValidatorUtil.bigDecimalLe(edK_wp)
        });
        addSlownik(cbRodzaj, Define.SlownikStw.RODZAJE_KST.zd(), 2f);
        addRow();
        addBigDecimalNotNegative(edStawka_a, stawka_aExit(), 1.0f);
        addBigDecimalNotNegative(edWspolc_a, 1.0f);
        addSlownik(cbRodzaj_a, Define.SlownikStw.RODZAJE_AMORTYZACJI.zd(), 1.0f);
        // The depreciation method cannot be edited here; for a new card wypelnijPole selects the
        // linear method (Def.AMOR_LIN).
        cbRodzaj_a.setEnabled(false);
        addSlownik(cbStatus_u, Define.SlownikStw.STANY_UMORZENIA.zd(), 3.0f);
        // The second tab holds the scopes, ledger accounts, opening balance, current-year
        // depreciation and the exclusion, disposal and removal data.
        addTab("Inne");
        addRow();
        addSlownik(cbNr_aktter, Define.SlownikStw.ZAKRESY_TERYTORIALNE.zd());
        addSlownik(cbNr_aktrze, Define.SlownikStw.ZAKRESY_RZECZOWE.zd());
        addRow();
        addField(edKonto_wp);
        addField(edKonto_um);
        addGroupBox("Bilans otwarcia (...)");
        // Captured right after the group box is created so that menu can relabel it later.
        gbBO = getGroupBox();
        addGroupBoxRow();
        addBigDecimal(edK_wp_bo);
        addBigDecimal(edK_um_bo);
        addBigDecimal(edIlosc_bo);
        addEmptyLabel();
        addGroupBox("Umorzenie w bieżącym roku");
        addGroupBoxRow();
        addBigDecimal(edK_um_01);
        addBigDecimal(edK_um_02);
        addBigDecimal(edK_um_03);
        addBigDecimal(edK_um_04);
        addGroupBoxRow();
        addBigDecimal(edK_um_05);
        addBigDecimal(edK_um_06);
        addBigDecimal(edK_um_07);
        addBigDecimal(edK_um_08);
        addGroupBoxRow();
        addBigDecimal(edK_um_09);
        addBigDecimal(edK_um_10);
        addBigDecimal(edK_um_11);
        addBigDecimal(edK_um_12);
        addGroupBox("W(y)łączenie, Zbycie, Oddalenie");
        addGroupBoxRow();
        addField(edData_wyl, 1.0f);
        addField(edData_wla, 1.0f);
        addField(edData_zby, 1.0f);
        // The disposal method takes a numeric data-set id directly instead of a SlownikStw
        // constant.
        addSlownik(cbStatus_z, 56, 3.0f);
        addRow();
        addSlownik(cbNr_aktdost, Define.SlownikStw.DOSTAWCY.zd());
        addSlownik(cbNr_aktks, Define.SlownikStw.KSIEGA.zd());
        addSlownik(cbNr_aktpkd, Define.SlownikStw.IDENTYFIKATOR_PKD.zd());
        addRow();
        addField(edProd_kraj, 1.0f);
        // Bottom alignment lines the checkbox up with the captioned fields in the same row.
        getRow().setComponentAlignment(edProd_kraj, Alignment.BOTTOM_LEFT);
        addRow();
        addField(edDzialka, 1.0f);
        addField(edKs_wiecz, 1.0f);
        addField(edPoz_plan, 2.0f);
        
        // For an existing card this locks the document fields. For a new card it attaches the
        // document validator and the off-balance listener.
        inicjuj1();
	}
	
	@Override
	public void attach() {
		// The three combo listeners are attached here rather than in the constructor. setImmediate
		// makes each selection reach the server at once, so the listeners fire on selection.
		super.attach();
        cbRodzaj.setImmediate(true);
        cbRodzaj.addValueChangeListener(rodzajExit());
        cbStatus_u.setImmediate(true);
        cbStatus_u.addValueChangeListener(status_uExit());
        cbStatus_k.setImmediate(true);
        cbStatus_k.addValueChangeListener(typyKart());
	}
	
	/**
	 * Ustawia dane modelu.
	 * 
	 * @param model
	 */
	@Override
	public void __setModel(KartaVM model) {
		// The order matters. nr_akt is stored first for the validators, and setModel fills the
		// fields. inicjuj2 then configures them for the mode, afterOpen locks fields when
		// operations exist, and menu sets captions from dates and the disposal type.
		nr_akt = model.getId();
		setModel(model);
		inicjuj2(model);
		afterOpen(model);
		menu(model);
	}

	/**
	 * Copies every model value into its field and leaves nr_akt untouched, so
	 * wypelnijFormePoprzednimi can reuse it. ustawRodzaj runs before cbRodzaj.selectKlucz so that
	 * the kind is selected from the data set matching the card type.
	 */
	private void setModel(KartaVM model) {
		// Originals are captured first so the change warnings later compare against the loaded
		// values.
		origK_wp = model.getK_wp();
		origK_um = model.getK_um();
		origIlosc = model.getIlosc();
		ustawRodzaj(model.getStatus_k());
		// The off-balance box is not stored in the model. It is ticked exactly when the
		// acquisition method is SPPR_UZYPB.
		setBool(edPozaBilans, Builder.in(model.getNr_aktsp(), Def.SPPR_UZYPB));
		setDate(edData_nab, model.getData_nab());
		setDate(edData_zby, model.getData_zby());
		setDate(edData_wla, model.getData_wla());
		setDate(edData_wyl, model.getData_wyl());
		setDate(edData_wuz, model.getData_wuz());
		setText(memOpis, model.getOpis());
		setText(edNr_inwen, model.getNr_inwen());
		setText(edNr_fabry, model.getNr_fabry());
		setLong(edId_num, model.getId_num());
		setText(edDokument, model.getDokument());
		setText(edDzialka, model.getDzialka());
		setText(edKs_wiecz, model.getKs_wiecz());
		setText(edPoz_plan, model.getPoz_plan());
		setText(edNazwa, model.getNazwa());
		// Quantities use scale 4; money amounts use the default scale of setBd.
		setBd(edIlosc, model.getIlosc(), 4);
		setBd(edIlosc_bo, model.getIlosc_bo(), 4);
		setBd(edCena_nab, model.getCena_nab());
		setBd(edK_wp, model.getK_wp());
		setBd(edK_wp_bo, model.getK_wp_bo());
		setBd(edK_um, model.getK_um());
		setBd(edK_um_bo, model.getK_um_bo());
		setBd(edK_um_01, model.getK_um_01());
		setBd(edK_um_02, model.getK_um_02());
		setBd(edK_um_03, model.getK_um_03());
		setBd(edK_um_04, model.getK_um_04());
		setBd(edK_um_05, model.getK_um_05());
		setBd(edK_um_06, model.getK_um_06());
		setBd(edK_um_07, model.getK_um_07());
		setBd(edK_um_08, model.getK_um_08());
		setBd(edK_um_09, model.getK_um_09());
		setBd(edK_um_10, model.getK_um_10());
		setBd(edK_um_11, model.getK_um_11());
		setBd(edK_um_12, model.getK_um_12());
		setText(edKonto_wp, model.getKonto_wp());
		setText(edKonto_um, model.getKonto_um());
		setBd(edStawka_a, model.getStawka_a());
		setBd(edWspolc_a, model.getWspolc_a());
		setLong(edRok_prod, model.getRok_prod());
		setBool(edProd_kraj, Define.TAK.equals(model.getProd_kraj()));
		setKlucz(cbNr_aktter, model.getNr_aktter());
		setKlucz(cbNr_aktrze, model.getNr_aktrze());
		setKlucz(cbNr_aktdz, model.getNr_aktdz());
		setKlucz(cbNr_aktjm, model.getNr_aktjm());
		setKlucz(cbNr_aktka, model.getNr_aktka());
		setKlucz(cbNr_aktog, model.getNr_aktog());
		setKlucz(cbNr_aktod, model.getNr_aktod());
		setKlucz(cbNr_aktuz, model.getNr_aktuz());
		setKlucz(cbNr_aktdost, model.getNr_aktdost());
		setKlucz(cbNr_aktks, model.getNr_aktks());
		setKlucz(cbNr_aktpkd, model.getNr_aktpkd());
		setKlucz(cbNr_aktpl, model.getNr_aktpl());
		setKlucz(cbNr_aktsp, model.getNr_aktsp());
		setKlucz(cbStatus_k, model.getStatus_k());
		cbRodzaj.selectKlucz(model.getRodzaj());
		setKlucz(cbStatus_u, model.getStatus_u());
		setKlucz(cbStatus_z, model.getStatus_z());
		setKlucz(cbRodzaj_a, model.getRodzaj_a());
		// The three date pickers cannot be set past the working date.
		edData_wuz.setRangeEnd(aktData);
		edData_nab.setRangeEnd(aktData);
		edData_dok.setRangeEnd(aktData);
	}

	/**
	 * Przenosi dane z formatki do modelu.
	 * 
	 * @param model
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void __updateModel(KartaVM model) {
		// Reverse of setModel. Each combobox passes its selected dictionary object, cast to the
		// model's type. nr_akt, the original values and the off-balance box are not written.
		model.setData_nab(getDate(edData_nab));
		model.setData_zby(getDate(edData_zby));
		model.setData_wla(getDate(edData_wla));
		model.setData_wyl(getDate(edData_wyl));
		model.setData_wuz(getDate(edData_wuz));
		model.setOpis(getText(memOpis));
		model.setNr_inwen(getText(edNr_inwen));
		// The sort key is recomputed from the inventory number on every save, using the conversion
		// method named by the METODAKONWBIG constant, so it follows any edit of the number.
		final Dodatkowe.MetodaKonwBig metoda = Dodatkowe.MetodaKonwBig.get(StaleSystemoweStw.METODAKONWBIG.asString(this));
		model.setNr_sort(Dodatkowe.numerToSortString(model.getNr_inwen(), metoda));
		model.setNr_fabry(getText(edNr_fabry));
		model.setId_num(getLong(edId_num));
		model.setDokument(getText(edDokument));
		model.setDzialka(getText(edDzialka));
		model.setKs_wiecz(getText(edKs_wiecz));
		model.setPoz_plan(getText(edPoz_plan));
		model.setNazwa(getText(edNazwa));
		model.setIlosc(getBd(edIlosc, 4));
		model.setIlosc_bo(getBd(edIlosc_bo, 4));
		model.setCena_nab(getBd(edCena_nab));
		model.setK_wp(getBd(edK_wp));
		model.setK_wp_bo(getBd(edK_wp_bo));
		model.setK_um(getBd(edK_um));
		model.setK_um_bo(getBd(edK_um_bo));
		model.setK_um_01(getBd(edK_um_01));
		model.setK_um_02(getBd(edK_um_02));
		model.setK_um_03(getBd(edK_um_03));
		model.setK_um_04(getBd(edK_um_04));
		model.setK_um_05(getBd(edK_um_05));
		model.setK_um_06(getBd(edK_um_06));
		model.setK_um_07(getBd(edK_um_07));
		model.setK_um_08(getBd(edK_um_08));
		model.setK_um_09(getBd(edK_um_09));
		model.setK_um_10(getBd(edK_um_10));
		model.setK_um_11(getBd(edK_um_11));
		model.setK_um_12(getBd(edK_um_12));
		model.setKonto_wp(getText(edKonto_wp));
		model.setKonto_um(getText(edKonto_um));
		model.setStawka_a(getBd(edStawka_a));
		model.setWspolc_a(getBd(edWspolc_a));
		model.setRodzaj(cbRodzaj.getKlucz());
		model.setRok_prod(getLong(edRok_prod));
		// Stored as Define.TAK or Define.NIE, matching the equals test in setModel.
		model.setProd_kraj(getBool(edProd_kraj) ? Define.TAK : Define.NIE);
		model.setNr_aktter((SlownikZakresyTerytorialne) cbNr_aktter.getValue());
		model.setNr_aktrze((SlownikZakresyRzeczowe) cbNr_aktrze.getValue());
		model.setNr_aktdz((SlownikDzialy) cbNr_aktdz.getValue());
		model.setNr_aktjm((SlownikJednostkiMiary) cbNr_aktjm.getValue());
		model.setNr_aktka((SlownikKategorie) cbNr_aktka.getValue());
		model.setNr_aktog((SlownikOsobyPrzyjmujace) cbNr_aktog.getValue());
		model.setNr_aktod((SlownikOsobyOdpowiedzialne) cbNr_aktod.getValue());
		model.setNr_aktdost((StSPOZ) cbNr_aktdost.getValue());
		model.setNr_aktks((SlownikKsiegi) cbNr_aktks.getValue());
		model.setNr_aktpkd((StSPOZ) cbNr_aktpkd.getValue());
		model.setNr_aktpl((SlownikPlatnicy) cbNr_aktpl.getValue());
		model.setNr_aktsp((StSPOZ) cbNr_aktsp.getValue());
		model.setNr_aktuz((SlownikMiejscaUzytkowania) cbNr_aktuz.getValue());
		model.setStatus_k((SlownikTypyKart) cbStatus_k.getValue());
		model.setStatus_u((SlownikStanyUmorzenia) cbStatus_u.getValue());
		model.setStatus_z((StSPOZ) cbStatus_z.getValue());
		model.setRodzaj_a((SlownikRodzajeAmortyzacji) cbRodzaj_a.getValue());
	}

	@Override
	public AbstractField<?>[] komponentyTytulu() {
		// Returns the name and inventory number fields, in that order, for the base window's title
		// handling.
		return new AbstractField<?>[] { 
			edNazwa, edNr_inwen
		};
	}

	/**
	 * Inicjacja komponentów - 1.
	 */
	protected void inicjuj1() {
		// For an existing card the document date is hidden and optional, and the number field
		// becomes a disabled CBID display that inicjuj2 fills. For a new card the document-number
		// validator is attached, and the off-balance box reacts immediately.
		if(!nowy) {
			this.edPozaBilans.setEnabled(false);
			this.edData_dok.setRequired(false);
			this.edData_dok.setVisible(false);
			this.edNr_dok_cbid.setCaption("CBID");
			this.edNr_dok_cbid.setEnabled(false);
		} else {
			this.edNr_dok_cbid.addValidator(nr_dok_cbidExit());
			this.edPozaBilans.setImmediate(true);
			this.edPozaBilans.addValueChangeListener(cxPozaBilansClick());
		}
	}

	/**
	 * Inicjacja komponentów - 2.
	 * 
	 * @param model
	 */
	protected void inicjuj2(KartaVM model) {
		// Runs after setModel. For an existing card it picks the acquisition data set that matches
		// the off-balance box, reselects the stored key in it and shows the CBID built from id and
		// id_num.
		if(!nowy) {
			if(getBool(edPozaBilans)) {
				this.cbNr_aktsp.setEnabled(false);
				this.cbNr_aktsp.setZbiorDanychId(Define.SlownikStw.SPOSOBY_PRZYJECIA_POZABILANSOWEGO.zd());
			} else {
				this.cbNr_aktsp.setZbiorDanychId(Define.SlownikStw.SPOSOBY_PRZYJECIA.zd());
			}
			setKlucz(cbNr_aktsp, model.getNr_aktsp());
			setText(edNr_dok_cbid, Dodatkowe.intToCbid(model.getId(), model.getId_num(), this));
		}
		// Runs in both modes; for an existing card only the date caption and the opening-balance,
		// monthly and disposal fields are affected.
		pozaBilansClick();
		if(nowy) {
			// wypelnijForme then overwrites the acquisition method that pozaBilansClick selected
			// with the PRZYJECIE constant, or SPPR_ZANO when that constant is unset.
			wypelnijForme();
			nr_dok_cz = 0;
		}
	}
	
	/**
	 * The controller chooses the depreciation state from the current state, rate, initial value
	 * and depreciation, and the returned key is selected. The k_wp, k_um and rate paths call this.
	 */
	protected void updateStatus_u() {
		setKlucz(cbStatus_u, ((CKarta_o) akcjeCtrl).fupdateStatus_u((SlownikStanyUmorzenia) (cbStatus_u.getValue()), getBd(edStawka_a), getBd(edK_wp), getBd(edK_um)));
	}
	
	/**
	 * Returns the maximum rate for the selected kind. For a TK_WNIPR card cbRodzaj holds a StSUMO,
	 * otherwise a SlownikRodzajeKST, so the cast follows the same card-type test as ustawRodzaj.
	 * STUM_NU on a card other than TK_WNIPR gives zero. With no kind selected the result is null,
	 * which stawka_aExit treats as no limit.
	 */
	protected BigDecimal updateStawka_a() {
		if(in(cbStatus_k, Def.TK_WNIPR)) {
			StSUMO slo = (StSUMO) cbRodzaj.getValue();
			if(slo == null) return null;
			return slo.getStawka();
		} else if(in(cbStatus_u, Def.STUM_NU)) {
			return BigDecimal.ZERO;
		} else {
			SlownikRodzajeKST slo = (SlownikRodzajeKST) cbRodzaj.getValue();
			if(slo == null) return null;
			return slo.getStawka();
		}
	}
	
	/**
	 * Aktyjacja rodzaju.
	 * 
	 * @return
	 */
	protected ValueChangeListener status_kKeyValueChanged() {
		// Reconfigures cbRodzaj for the newly chosen card type. On a new card it also makes the
		// document number and date required unless wymaganeDOK exempts the type.
		return new ValueChangeListener() {

			private static final long serialVersionUID = -6733256062459037057L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				ustawRodzaj((SlownikTypyKart) event.getProperty().getValue());
				if(nowy) {
					final boolean dok = wymaganeDOK();
					edNr_dok_cbid.setRequired(dok);
					edData_dok.setRequired(dok);
				}
			}
		};
	}

	/**
	 * Ustawia wybrany rodzaj z uwzględnieniem typu karty.
	 * 
	 * @param slownik Typ karty
	 */
	@SuppressWarnings("unchecked")
	protected void ustawRodzaj(SlownikTypyKart slownik) {
		// A TK_WNIPR card picks a required depreciation kind, filtered by prefix. Other types pick
		// a KŚT kind, filtered by substring. That kind is required unless wymaganeKST exempts
		// equipment or low-value cards through a system constant. Null selection is allowed
		// exactly when the kind is optional, so an optional kind can be cleared.
		if(Builder.in(slownik, Def.TK_WNIPR)) {
			this.cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_UMORZENIA.zd());
			this.cbRodzaj.setCaption(rodzaj_umo);
			this.cbRodzaj.setNullSelectionAllowed(false);
			this.cbRodzaj.setFilteringMode(FilteringMode.STARTSWITH);
			this.cbRodzaj.setRequired(true);
		} else {
			this.cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_KST.zd());
			this.cbRodzaj.setCaption(rodzaj_kst);
			if(wymaganeKST(slownik)) {
				this.cbRodzaj.setNullSelectionAllowed(false);
				this.cbRodzaj.setRequired(true);
			} else {
				this.cbRodzaj.setNullSelectionAllowed(true);
				this.cbRodzaj.setRequired(false);
			}
			this.cbRodzaj.setFilteringMode(FilteringMode.CONTAINS);
		}
	}
	
	/**
	 * Wypełnia formulrz domyślnymi wartościami ze stałych systemowych.
	 */
	protected void wypelnijForme() {
		// The order serves the dependent defaults. edK_wp is filled before edK_um, which may copy
		// it and reads cbStatus_k, already selected. cbStatus_k, cbRodzaj and cbStatus_u are all
		// set before edStawka_a, which reads them through updateStawka_a.
		wypelnijPole(edData_nab);
		wypelnijPole(edData_wuz);
		wypelnijPole(edIlosc);
		wypelnijPole(edK_wp);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(cbNr_aktsp);
		wypelnijPole(cbRodzaj_a);
		wypelnijPole(edRok_prod);
		wypelnijPole(cbStatus_k);
		wypelnijPole(edK_um);
		wypelnijPole(cbNr_aktka);
		wypelnijPole(cbRodzaj);
		wypelnijPole(cbStatus_u);
		wypelnijPole(edStawka_a);
		wypelnijPole(edWspolc_a);
		wypelnijPole(edNr_inwen);
		wypelnijPole(edProd_kraj);
		wypelnijPole(edId_num);
		wypelnijPole(edData_dok);
		if(nowy) wypelnijPole(edNr_dok_cbid);
	}
	
	/**
	 * Wypełnia poszczególny komponent domyślną wartością.
	 * 
	 * @param wc
	 */
	@SuppressWarnings("unchecked")
	protected void wypelnijPole(AbstractField<?> wc) {
		// Sets the default of the field passed in, compared by identity, from system constants and
		// aktData; a field not listed is left unchanged. Boolean constants are tested with isTrue,
		// so a missing constant counts as off.
		if(wc == edData_nab) {
			if(BooleanUtils.isTrue(StaleSystemoweStw.DATANABYCIA.asBoolean(this))) {
				setDate(edData_nab, aktData);
			} else {
				setDate(edData_nab, null);
			}
		} else if(wc == edData_wuz) {
			if(BooleanUtils.isTrue(StaleSystemoweStw.DATAWEJSCIA.asBoolean(this))) {
				setDate(edData_wuz, aktData);
			} else {
				setDate(edData_wuz, null);
			}
		} else if(wc == edIlosc) {
			// Quantity starts at 1 with scale 4.
			setBd(edIlosc, BigDecimal.ONE, 4);
		} else if(wc == edK_um) {
			// With UMORZWYPOS on, an equipment (TK_WYPOS) card starts fully depreciated. An
			// initial value of 350.00 gives depreciation of 350.00; otherwise depreciation starts
			// at 0.
			if(BooleanUtils.isTrue(StaleSystemoweStw.UMORZWYPOS.asBoolean(this))
				&& in(cbStatus_k, Def.TK_WYPOS)
				) {
				setBd(edK_um, getBd(edK_wp));
			} else {
				setBd(edK_um, BigDecimal.ZERO);
			}
		} else if(wc == edK_wp) {
			// A new card starts with the initial value equal to the purchase price entered so far.
			if(nowy) {
				setBd(edK_wp, getBd(edCena_nab));
			} else {
				setBd(edK_wp, BigDecimal.ZERO);
			}
		} else if(wc == cbNr_aktjm) {
			// Uses the configured unit id, or JM_SZTUKI's id as the fallback, turned into the
			// string key that selectKlucz expects.
			cbNr_aktjm.selectKlucz(String.valueOf(Builder.toIntDef(StaleSystemoweStw.MIARA.asInteger(this), Def.JM_SZTUKI.idToInt())));
		} else if(wc == cbNr_aktsp) {
			cbNr_aktsp.selectKlucz(String.valueOf(Builder.toIntDef(StaleSystemoweStw.PRZYJECIE.asInteger(this), Def.SPPR_ZANO.idToInt())));
		} else if(wc == cbRodzaj_a) {
			cbRodzaj_a.selectKlucz(String.valueOf(Def.AMOR_LIN.idToInt()));
		} else if(wc == edRok_prod) {
			if(BooleanUtils.isTrue(StaleSystemoweStw.ROKPRODUKCJI.asBoolean(this))) {
				setInt(edRok_prod, DTUtil.getYear(aktData));
			} else {
				// The production year becomes 0 rather than empty when ROKPRODUKCJI is off.
				setInt(edRok_prod, 0);
			}
		} else if(wc == cbStatus_k) {
			// A card type is preselected only when the TYPKARTY constant is positive.
			if(Builder.toIntDef(StaleSystemoweStw.TYPKARTY.asInteger(this), 0) > 0)
				cbStatus_k.selectKlucz(StaleSystemoweStw.TYPKARTY.asInteger(this).toString());
		} else if(wc == cbNr_aktka) {
			// Without a category constant, the key built from the fallback 0 is selected.
			cbNr_aktka.selectKlucz(String.valueOf(Builder.toIntDef(StaleSystemoweStw.KATEGORIA.asInteger(this), 0)));
		} else if(wc == cbRodzaj) {
			cbRodzaj.selectKlucz(StaleSystemoweStw.KST.asString(this));
		} else if(wc == cbStatus_u) {
			cbStatus_u.selectKlucz(String.valueOf(Def.STUM_WS.idToInt()));
		} else if(wc == edStawka_a) {
			setBd(edStawka_a, updateStawka_a());
		} else if(wc == edWspolc_a) {
			setBd(edWspolc_a, BigDecimal.ONE);
		} else if(wc == edNr_inwen) {
			// The TYPKARTY constant is passed to makeNr_inwen as the card type, so no number is
			// generated when it is unset or not positive.
			long stala = Builder.toIntDef(StaleSystemoweStw.TYPKARTY.asInteger(this), 0);
			if(stala > 0L)
				setText(edNr_inwen, makeNr_inwen(stala));
		} else if(wc == edProd_kraj) {
			setBoolean(edProd_kraj, StaleSystemoweStw.PRODUCENTKRAJOWY.asBoolean(this));
		} else if(wc == edId_num) {
			setLong(edId_num, makeId_num());
		} else if(wc == edData_dok) {
			if(BooleanUtils.isTrue(StaleSystemoweStw.DATADOKUMENTU.asBoolean(this))) {
				setDate(edData_dok, aktData);
			} else {
				setDate(edData_dok, null);
			}
		} else if(wc == edNr_dok_cbid) {
			if(nowy) {
				// An off-balance card numbers its document as a BT (DOK_BT), any other card as an
				// OT (DOK_OT), from the generator for aktData's year.
				final Def def = getBool(edPozaBilans) ? Def.DOK_BT : Def.DOK_OT;
				if(def != null)
					setText(edNr_dok_cbid, makeNr_dok(def.id()));
			}
		}
	}
	
	/**
	 * Wypełnia formularz danymi z zapamiętanej karty.
	 * 
	 * @param karta
	 */
	protected void wypelnijFormePoprzednimi(final KartaVM karta) {
		// Loads a remembered card with listeners muted by the in-set-model flag. It then clears
		// nr_akt so the form saves a new card, and regenerates the inventory number, id_num and
		// document number instead of copying them. makeId_num runs after the reset, so it receives
		// null.
		setInSetModel(true);
		setModel(karta);
		setInSetModel(false);
		nr_akt = null;
		wypelnijPole(edNr_inwen);
		wypelnijPole(edId_num);
		wypelnijPole(edNr_dok_cbid);
	}
	
	protected void menu(final KartaVM model) {
		// The opening-balance group shows the first day of aktData's year, or the entry-into-use
		// date when that is on or after it. A card in use since an earlier year shows the first
		// day of the year; one entered mid-year shows its own date.
		Date first = DTUtil.firstDayOfCurrentYear(aktData);
		if (!porownaj(model.getData_wuz(), Znak.WIEKSZY_ROWNY, first))
			gbBO.setCaptionLabel("Bilans otwarcia (" + DTUtil.toString(first) + ")");
		else
			gbBO.setCaptionLabel("Bilans otwarcia (" + DTUtil.toString(model.getData_wuz()) + ")");
		// Liquidation, transfer and sale are captioned as disposal; any other value relabels the
		// date and method fields as removal.
		if (Builder.in(model.getStatus_z(), Def.SPZB_ZLIK, Def.SPZB_PRZE, Def.SPZB_SPRZ)) {
			this.edData_zby.setCaption("Data zbycia");
			cbStatus_z.setCaption("Sposób zbycia");
		} else {
			this.edData_zby.setCaption("Data oddalenia");
			cbStatus_z.setCaption("Sposób oddalenia");
		}
	}

	/**
	 *  AKTYWACJA k_um.
	 * 
	 * @return
	 */
	protected ValueChangeListener k_umExit() {
		// On an existing card, the first edit away from the loaded depreciation shows a one-time
		// advisory, and the edit is still accepted. Every handled change refreshes the
		// depreciation state and copies the amount into edK_um_bo.
		return new ValueChangeListener() {

			private static final long serialVersionUID = -6733256062459037057L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				if(!nowy && !omitOrigK_um && porownaj(getBd(edK_um), Znak.ROZNY, origK_um)) {
					omitOrigK_um = true;
					MessageBoxV.showWarning(VKarta_o.this.getUI(), "Zaleca się dokonywania zmian wartości umorzenia poprzez wykonanie operacji zmiany wartości.");
				}
				updateStatus_u();
				setBd(edK_um_bo, getBd(edK_um));
			}
		};
	}
	
	/**
	 *  AKTYWACJA cena_nab.
	 * 
	 * @return
	 */
	protected ValueChangeListener cena_nabExit() {
		// Copies the purchase price into the initial value only on a new card, and only until
		// k_wpExit has handled a change, so a value already set there is not overwritten.
		return new ValueChangeListener() {

			private static final long serialVersionUID = -6733256062459037057L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				if (nowy && !changedNowyK_wp)
					setBd(edK_wp, getBd(edCena_nab));
			}
		};
	}

	/**
	 * AKTYWACJA k_wp.
	 * 
	 * @return
	 */
	protected ValueChangeListener k_wpExit() {
		// Uses the same one-time advisory as k_umExit, here for the initial value.
		return new ValueChangeListener() {

			private static final long serialVersionUID = 377882609599857617L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				if(!nowy && !omitOrigK_wp && porownaj(getBd(edK_wp), Znak.ROZNY, origK_wp)) {
					omitOrigK_wp = true;
					MessageBoxV.showWarning(VKarta_o.this.getUI(), "Zaleca się dokonywania zmian wartości początkowej poprzez wykonanie operacji zmiany wartości.");
				}
				// While depreciation is still zero and equipment cards are to start fully
				// depreciated, depreciation follows the initial value: 0 then 800 gives 800. Once
				// depreciation is non-zero it is left alone.
				if (porownaj(getBd(edK_um), Znak.ROWNY, BigDecimal.ZERO)
					&& BooleanUtils.isTrue(StaleSystemoweStw.UMORZWYPOS.asBoolean(VKarta_o.this))
					&& in(cbStatus_k, Def.TK_WYPOS)
					) {
					setBd(edK_um, getBd(edK_wp));
				}
				updateStatus_u();
				setBd(edK_wp_bo, getBd(edK_wp));
				// From here on cena_nabExit stops copying the purchase price.
				changedNowyK_wp = true;
			}
		};
	}

	/**
	 * Aktywacja rodzaju KŚT.
	 * 
	 * @return
	 */
	private ValueChangeListener rodzajExit() {
		// When the kind can be changed only through the KŚT modification setting, each change is
		// logged with inventory number, name and card id, and a warning is shown. For card types
		// that need a KŚT, a zero rate is filled with the new kind's positive maximum; a rate
		// already entered is kept.
		return new ValueChangeListener() {

			private static final long serialVersionUID = 4640393328353527013L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				if (!warunkowaZmianaKst && mozliwaZmianaKst) {
					akcjeCtrl.getSystem().saveLog("Zmiana rodzaju KŚT środka trwałego '"
						+ "[" + getText(edNr_inwen) + "] "
						+ getText(edNazwa) + "' "
						+ '(' + String.valueOf(nr_akt) + ')', akcjeCtrl.getAktData()
					);
					MessageBoxV.showWarning(VKarta_o.this.getUI(),
						"Zaleca się dokonywania zmian rodzaju KŚT tylko wtedy, "
						+ "gdy środek nie ma zarejestrowanych operacji zmiany wartości, dokumentów (poza OT) "
						+ "oraz nie ma jeszcze naliczonego umorzenia w danym roku.\n"
						+ "Zmiana rodzaju KŚT nastąpi tylko "
						+ "w karcie środka."
					);
				}
				if(wymaganeKST((SlownikTypyKart) cbStatus_k.getValue())) {
					BigDecimal stawka_a = updateStawka_a();
					if(isZero(getBd(edStawka_a))
						&& isPositive(stawka_a)
						)
						setBd(edStawka_a, stawka_a);
				}
			}
		};
	}

	/**
	 * Aktywacja stanu umorzenia.
	 * 
	 * @return
	 */
	private ValueChangeListener status_uExit() {
		return new ValueChangeListener() {

			private static final long serialVersionUID = -948735350005627330L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				// Clears the previous error so that only the outcome of this check stays on the
				// field.
				cbStatus_u.setComponentError(null);
				final BigDecimal stawka_a = getBd(edStawka_a);
				final BigDecimal k_wp = getBd(edK_wp), k_um = getBd(edK_um);
				// Net value is the initial value minus depreciation. Three states are flagged:
				// STUM_ZK with a positive rate and positive net value; any state other than ZK or
				// NU with a zero rate or zero net value; and NU with a positive rate. For example,
				// 1000 minus 1000 gives 0 net, so a state other than ZK or NU is flagged. The
				// selection itself is kept.
				if((in(cbStatus_u, Def.STUM_ZK)
					&& isPositive(stawka_a)
					&& isPositive(odejmij(k_wp, k_um))
					)
					|| (!in(cbStatus_u, Def.STUM_ZK, Def.STUM_NU)
					&& (isZero(stawka_a) || isZero(odejmij(k_wp, k_um)))
					)
					|| (in(cbStatus_u, Def.STUM_NU)
					&& isPositive(stawka_a)
					)
					)
					BaseWindow2.blad("Stan umorzenia niezgodny z wartością netto i stawką amortyzacji.", cbStatus_u);
			}
		};
	}

	/**
	 * Aktywacja stawki amortyzacyjnej.
	 * 
	 * @return
	 */
	private ValueChangeListener stawka_aExit() {
		// Compares the entered rate with updateStawka_a's maximum. At or below it, the
		// depreciation state is refreshed; above it, an error names the kind and the limit. A
		// maximum of 10 with an entry of 12 errors, while 10 refreshes. A null maximum skips the
		// check.
		return new ValueChangeListener() {

			private static final long serialVersionUID = 3929663887382082161L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				edStawka_a.setComponentError(null);
				BigDecimal stawka_a = updateStawka_a();
				if(stawka_a != null) {
					if(porownaj(getBd(edStawka_a), Znak.MNIEJSZY_ROWNY, stawka_a)) {
						updateStatus_u();
					} else {
						// Fixed-asset, equipment and low-value cards are told about the KŚT kind;
						// other types, such as TK_WNIPR, about the depreciation kind.
						String as = in(cbStatus_k, Def.TK_SRTRW, Def.TK_WYPOS, Def.TK_NISCE) ? "KŚT" : "umorzenia";
						BaseWindow2.blad(
							"Nieprawidłowa stawka amortyzacji dla rodzaju " 
							+ as + " '"
							+ SlownikFormat.getNazwa((ISlownikEntry) cbRodzaj.getValue())
							+ "'. Maksymalna stawka wynosi "
							+ CnvUtil.kwotaToString(stawka_a)
							+ "%.",
							edStawka_a
						);
					}
				}
			}
		};
	}

	/**
	 * Metoda aktywuje formatkę po kliknięciu w poz.banansowy.
	 */
	protected void pozaBilansClick() {
		// On a new card the box switches the acquisition data set and its default between
		// SPPR_UZYPB and SPPR_ZANO, disables the depreciation inputs and renames the number field
		// to BT or OT. In both modes the date caption follows the box, and the opening-balance,
		// monthly and disposal fields are enabled only when the box is unticked.
		final boolean b = getBool(edPozaBilans);
		if(nowy) {
			this.cbNr_aktsp.setZbiorDanychId(b
				? Define.SlownikStw.SPOSOBY_PRZYJECIA_POZABILANSOWEGO.zd()
				: Define.SlownikStw.SPOSOBY_PRZYJECIA.zd()
			);
			cbNr_aktsp.selectKlucz(b
				? String.valueOf(Def.SPPR_UZYPB.idToInt())
				: String.valueOf(Def.SPPR_ZANO.idToInt())
			);
			enable(!b, edK_um, edStawka_a, edWspolc_a, cbStatus_u);
			edNr_dok_cbid.setCaption(b ? "Numer BT" : "Numer OT");
		}
		this.edData_dok.setCaption(b ? "Data BT" : "Data OT");
		enable(!b,
			edK_wp_bo, edK_um_bo, edIlosc_bo, edK_um_01, edK_um_02, edK_um_03, edK_um_04,
			edK_um_05, edK_um_06, edK_um_07, edK_um_08, edK_um_09, edK_um_10, edK_um_11,
			edK_um_12, edData_wyl, edData_wla, edData_zby, cbStatus_z
		);
	}

	/**
	 * Aktywacja pozycji.
	 * @return
	 */
	protected ValueChangeListener cxPozaBilansClick() {
		// Registered only for new cards, in inicjuj1. It reapplies pozaBilansClick on every toggle
		// and, unlike the other listeners, has no isInSetModel check.
		return new ValueChangeListener() {

			private static final long serialVersionUID = -8088497443444909616L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				pozaBilansClick();
			}
		};
	}
	
	
	
	/**
	 * Rozszerzenie walidacji.
	 */
	@Override
	public boolean test() {
		// Runs the inherited validation first. It then stops at the first broken rule, reports it
		// on the offending field and returns false.
		if (!super.test()) return false;
		// The document date is checked only while visible, so existing cards, whose date inicjuj1
		// hides, skip this rule.
		if (edData_dok.isVisible() && porownaj(getDate(edData_wuz), Znak.MNIEJSZY, getDate(edData_dok))) {
			blad("Data dokumentu przyjęcia nie może być późniejsza niż data wejścia do użytku.", edData_dok);
			return false;
		}
		// Both directions are checked: a unit with an empty quantity is rejected, and so is a
		// quantity of 2 with no unit.
		if (getBd(edIlosc) == null && cbNr_aktjm.getValue() != null) {
			blad("Jeżeli podana jest jednostka miary, powinna być podana ilość.", edIlosc);
			return false;
		}
		if (getBd(edIlosc) != null && cbNr_aktjm.getValue() == null) {
			blad("Nie można podawać ilości bez określenia jednostki miary.", edIlosc);
			return false;
		}
		if (getDate(edData_nab) != null && porownaj(getDate(edData_wuz), Znak.MNIEJSZY, getDate(edData_nab))) {
			blad("Data nabycia nie może być późniejsza niż data wejścia do użytku.", edData_nab);
			return false;
		}
		// Entry into use may not fall after the last day of aktData's year, as the message states.
		if(porownaj(getDate(edData_wuz), Znak.WIEKSZY, DTUtil.lastDayOfCurrentYear(aktData))) {
			blad("Data wejścia do użytku nie może być późniejsza niż 31 grudnia " + DTUtil.getYear(aktData) + " r.", edData_wuz);
			return false;
		}
		// The payer becomes mandatory only when the WYMAGANYPLATNIK constant is true.
		if (BooleanUtils.isTrue(StaleSystemoweStw.WYMAGANYPLATNIK.asBoolean(this)) && cbNr_aktpl.getValue() == null) {
			blad("Wymagane jest podanie płatnika.", cbNr_aktpl);
			return false;
		}
		return true;
	}
	
	/**
	 * Informuje, czy zmiana rodzaju KŚT jest dozwolona bez ostrzeżenia.
	 */
	boolean warunkowaZmianaKst = false;
	
	/**
	 * Informuje czy istnieje możliwosć zmiany KŚT.
	 */
	boolean mozliwaZmianaKst = false;

	/**
	 * Aktywacja operacji po uruchomieniu formatki.
	 * @param model 
	 */
	protected void afterOpen(final KartaVM model) {
		// Value, depreciation, rate, coefficient and the two dates stay editable only while the
		// controller reports no operations and Umo_ilo is null or not positive.
		final boolean enable = !((CKarta_o) this.akcjeCtrl).saOperacje() && ((model.getUmo_ilo() == null) || (model.getUmo_ilo() <= 0));
		enable(enable, edData_nab);
		enable(enable, edData_wuz);
		enable(enable, edK_wp);
		enable(enable, edK_um);
		enable(enable, edStawka_a);
		enable(enable, edWspolc_a);
		// The kind may be changed freely when those fields are editable, or when a fixed-asset,
		// equipment or low-value card has no kind yet. Otherwise only MODYFIKACJAKST allows it for
		// those types, and rodzajExit then logs each change and warns.
		warunkowaZmianaKst = 
				enable
				|| (StrUtil.isEmpty(model.getRodzaj())
						&& Builder.in(model.getStatus_k(), Def.TK_SRTRW, Def.TK_WYPOS, Def.TK_NISCE))
				;
		mozliwaZmianaKst = isMozliwoscZmianyKST
						&& Builder.in(model.getStatus_k(), Define.Def.TK_SRTRW, Define.Def.TK_WYPOS, Define.Def.TK_NISCE)
				;
		enable(warunkowaZmianaKst || mozliwaZmianaKst, cbRodzaj);
	}

	/**
	 * Aktywacja ilości.
	 */
	protected ValueChangeListener iloscExit() {
		// An emptied quantity is ignored, so edIlosc_bo keeps its last value. Otherwise the
		// listener warns once on an existing card and copies the quantity, at scale 4, into
		// edIlosc_bo.
		return new ValueChangeListener() {
		
			private static final long serialVersionUID = -4328137104839047576L;
	
			@Override
			public void valueChange(ValueChangeEvent event) {
				if(VKarta_o.this.isInSetModel()) return;
				if (getBd(edIlosc) == null) return;
				if (!nowy && !omitOrigIlosc && porownaj(getBd(edIlosc), Znak.ROZNY, origIlosc)) {
					omitOrigIlosc = true;
					MessageBoxV.showWarning(VKarta_o.this.getUI(), "Zaleca się dokonywania zmian ilości początkowej poprzez wykonanie operacji zmiany wartości.");
				}
				setBd(edIlosc_bo, getBd(edIlosc), 4);
			}
		};
	}

	/**
	 * Read once, when the instance is created. isNotFalse treats a missing KŚT constant as
	 * required, and isNotTrue treats a missing OT-exemption constant as OT required.
	 */
	Boolean isWymaganeKSTWypos = BooleanUtils.isNotFalse(StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA.asBoolean(this));
	Boolean isWymaganeKSTNisko = BooleanUtils.isNotFalse(StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO.asBoolean(this));
	Boolean isWymaganeOTWypos = BooleanUtils.isNotTrue(StaleSystemoweStw.WYPOSAZENIEBEZKONIECZNOSCIOT.asBoolean(this));
	Boolean isWymaganeOTNisko = BooleanUtils.isNotTrue(StaleSystemoweStw.NISKOCENNYBEZKONIECZNOSCIOT.asBoolean(this));
	/**
	 * With isTrue, a missing MODYFIKACJAKST constant leaves KŚT modification off.
	 */
	Boolean isMozliwoscZmianyKST = BooleanUtils.isTrue(StaleSystemoweStw.MODYFIKACJAKST.asBoolean(this));
	
	/**
	 * Zmiana statusu karty.
	 * @return
	 */
	@SuppressWarnings("unchecked")
	protected ValueChangeListener typyKart() {
		// Listener on cbStatus_k, attached in attach. It points cbRodzaj at depreciation kinds for
		// TK_WNIPR and at KŚT kinds otherwise, and makes the kind and document number required. It
		// then relaxes the kind for equipment and low-value cards whose KŚT constant is off, and
		// the document number for those whose OT exemption is on.
		return new ValueChangeListener() {

			private static final long serialVersionUID = -6638704643335411928L;

			@Override
			public void valueChange(ValueChangeEvent event) {
				if(Define.Def.TK_WNIPR.id().equals(Long.valueOf(cbStatus_k.getKlucz()))) {
					cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_UMORZENIA.zd());
					cbRodzaj.setCaption(rodzaj_umo);
					cbRodzaj.setFilteringMode(FilteringMode.STARTSWITH);
					cbRodzaj.setRequired(true);
					cbRodzaj.setNullSelectionAllowed(false);
					edNr_dok_cbid.setRequired(true);
				} else if (Define.Def.TK_SRTRW.id().equals(Long.valueOf(cbStatus_k.getKlucz()))) {
					cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_KST.zd());
					cbRodzaj.setFilteringMode(FilteringMode.STARTSWITH);
					cbRodzaj.setCaption(rodzaj_kst);
					cbRodzaj.setRequired(true);
					cbRodzaj.setNullSelectionAllowed(false);
					edNr_dok_cbid.setRequired(true);
				} else {
					cbRodzaj.setZbiorDanychId(Define.SlownikStw.RODZAJE_KST.zd());
					cbRodzaj.setCaption(rodzaj_kst);
					cbRodzaj.setFilteringMode(FilteringMode.STARTSWITH);
					cbRodzaj.setRequired(true);
					cbRodzaj.setNullSelectionAllowed(false);
					edNr_dok_cbid.setRequired(true);
				}
				if (Define.Def.TK_WYPOS.id().equals(Long.valueOf(cbStatus_k.getKlucz())) && !isWymaganeKSTWypos) {
					cbRodzaj.setRequired(false);
					cbRodzaj.setNullSelectionAllowed(true);
				}
				if (Define.Def.TK_NISCE.id().equals(Long.valueOf(cbStatus_k.getKlucz())) && !isWymaganeKSTNisko) {
					cbRodzaj.setRequired(false);
					cbRodzaj.setNullSelectionAllowed(true);
				}
				if (Define.Def.TK_WYPOS.id().equals(Long.valueOf(cbStatus_k.getKlucz())) && !isWymaganeOTWypos)
					edNr_dok_cbid.setRequired(false);
				if (Define.Def.TK_NISCE.id().equals(Long.valueOf(cbStatus_k.getKlucz())) && !isWymaganeOTNisko)
					edNr_dok_cbid.setRequired(false);
			}
		};
	}

	/**
	 * Walidator numeru inwentarzowego.
	 * 
	 * @return
	 */
	protected Validator2<String> nr_inwenExit() {
		// Asks the system service, with nr_akt, whether the number is already registered; a hit
		// throws InvalidValueException with the message for the field. A ServiceException is
		// logged and shown on the field but does not fail the validation.
		return new Validator2<String> () {

			private static final long serialVersionUID = -1083192795477894560L;

			@Override
			public String tryGetValue(final Object value) throws InvalidValueException {
				try {
					final boolean nr_inwen = ((IStwSystem) akcjeCtrl.getSystem()).isNR_INWEN((String) value, nr_akt);
					if(nr_inwen) {
						throw new InvalidValueException("Taki numer inwentarzowy jest już zarejestrowany.");
					}
				} catch (ServiceException e) {
					log.error(e.getMessage(), e);
					BaseWindow2.blad(e.getMessage(), edNr_inwen);
				}
				return null;
			}
		};
	}
	
	/**
	 * Walidator numeru dokumentu.
	 * 
	 * @return
	 */
	protected Validator2<String> nr_dok_cbidExit() {
		// Besides validating, this stores the numeric part returned by the service in nr_dok_cz,
		// which getNr_dok_cz reports. InvalidValueException from the service propagates;
		// ServiceException is logged and shown on the field.
		return new Validator2<String> () {

			private static final long serialVersionUID = 2094144467670304468L;

			@Override
			public String tryGetValue(final Object value) throws InvalidValueException {
				try {
					final Long nr_dok = ((IStwSystem) akcjeCtrl.getSystem()).getNr_dok_cz((String) value, nr_akt, true);
					if(nr_dok != null)
						nr_dok_cz = nr_dok.intValue();
				} catch (ServiceException e) {
					log.error(e.getMessage(), e);
					BaseWindow2.blad(e.getMessage(), edNr_dok_cbid);
				} catch (InvalidValueException e) {
					throw e;
				}
				return null;
			}
		};
	}
	
	/**
	 * Walidator ID_NUM.
	 * 
	 * @return
	 */
	protected Validator2<Long> id_numExit() {
		// Reads the field text, not the value argument. Empty text fails. Text that toIntDef does
		// not turn into a number of 0 or more, such as "abc" (default -1) or "-5", fails as
		// malformed. Any other value is checked for uniqueness with the service.
		return new Validator2<Long>() {

			private static final long serialVersionUID = 6053075119917434254L;

			@Override
			public Long tryGetValue(Object value) throws InvalidValueException {
				final String txt = getText(edId_num);
				if(StrUtil.isEmpty(txt, false))
					throw new InvalidValueException("Numeryczny identyfikator unikalny nie może być pusty.");
				int niu = Builder.toIntDef(txt, -1);
				if(niu > -1) {
					try {
						final boolean id_num = ((IStwSystem) akcjeCtrl.getSystem()) .isID_NUM((long) niu, nr_akt);
						if(id_num) {
							throw new InvalidValueException("Taki numeryczny identyfikator unikalny jest już zarejestrowany.");
						} else {
							return null;
						}
					} catch (ServiceException e) {
						log.error(e.getMessage(), e);
						BaseWindow2.blad(e.getMessage(), edId_num);
						return null;
					}
				} else {
					throw new InvalidValueException("Błędny numeryczny identyfikator unikalny '" + getText(edId_num) + "'.");
				}
			}
		};
	}
	
	/**
	 * Tworzy nowy numer inwentarzowy.
	 * 
	 * @param status_k Typ karty
	 * @return
	 */
	protected String makeNr_inwen(final Long status_k) {
		// Generates the next inventory number for the card type and aktData's year. On
		// ServiceException the error is logged and shown on the field, and null is returned.
		try {
			return ((IStwSystem) akcjeCtrl.getSystem()).makeNR_INWEN(status_k, DTUtil.getYear(aktData));
		} catch (ServiceException e) {
			log.error(e.getMessage(), e);
			blad(e.getMessage(), edNr_inwen);
		}
		return null;
	}
	
	/**
	 * Tworzy nowy numeryczny identyfikator unikalny.
	 * 
	 * @return
	 */
	protected Long makeId_num() {
		// Generates the numeric identifier for nr_akt, which is null for new cards. On failure it
		// reports the error the same way and returns null.
		try {
			return ((IStwSystem) akcjeCtrl.getSystem()).makeID_NUM(nr_akt);
		} catch (ServiceException e) {
			log.error(e.getMessage(), e);
			blad(e.getMessage(), edId_num);
		}
		return null;
	}

	/**
	 * Tworzy nowy numer dokumentu.
	 * 
	 * @return Nraz dokumentu
	 */
	protected String makeNr_dok(final Long status) {
		// Generates a document number for the given document type (DOK_OT or DOK_BT) and aktData's
		// year; it returns null when the service fails.
		try {
			return ((IStwSystem) akcjeCtrl.getSystem()).makeNR_DOK(status, DTUtil.getYear(aktData));
		} catch (ServiceException e) {
			log.error(e.getMessage(), e);
			blad(e.getMessage(), edNr_dok_cbid);
		}
		return null;
	}

	/**
	 * Numer dokumentu cbid.
	 * 
	 * @return
	 */
	protected String getNr_dok_cbid() {
		// Returns the raw text: the CBID for an existing card, the OT or BT number for a new one.
		return getText(edNr_dok_cbid);
	}

	/**
	 * Numer dokumentu cz.
	 * 
	 * @return
	 */
	public int getNr_dok_cz() {
		// Stays 0 until the document-number validator receives a non-null result.
		return nr_dok_cz;
	}

	/**
	 * Data dokumentu.
	 * 
	 * @return
	 */
	protected Date getData_dok() {
		return getDate(edData_dok);
	}

	/**
	 * Informuje, czy KŚT jest wymagane dla danego typu karty.
	 * 
	 * @param slownik Typ karty
	 * @return
	 */
	protected boolean wymaganeKST(SlownikTypyKart slownik) {
		// Only an explicit false constant exempts equipment or low-value cards. A missing constant
		// keeps KŚT required, matching isWymaganeKSTWypos and isWymaganeKSTNisko.
		if((Builder.in(slownik, Def.TK_WYPOS) && BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLAWYPOSAZENIA.asBoolean(this))
			|| (Builder.in(slownik, Def.TK_NISCE) && BooleanUtils.isFalse(StaleSystemoweStw.WYMAGANEKSTDLANISKOCENNEGO.asBoolean(this))))
			)
			return false;
		return true;
	}

	/**
	 * Informuje, czy ma być podane DOK.
	 * 
	 * @return
	 */
	protected boolean wymaganeDOK() {
		// Reads the live cbStatus_k selection. Only an explicit true exemption constant removes
		// the OT requirement for equipment or low-value cards.
		if((in(cbStatus_k, Def.TK_WYPOS) && BooleanUtils.isTrue(StaleSystemoweStw.WYPOSAZENIEBEZKONIECZNOSCIOT.asBoolean(this))
			|| (in(cbStatus_k, Def.TK_NISCE) && BooleanUtils.isTrue(StaleSystemoweStw.NISKOCENNYBEZKONIECZNOSCIOT.asBoolean(this))))
			)
			return false;
		return true;
	}

	/**
	 * Pozycja nr i data dokumentu OT.
	 * @return
	 */
	protected boolean testDOK() {
		// Checks both fields and reports every empty one before returning, instead of stopping at
		// the first.
		boolean result = true;
		if(StrUtil.isEmpty(this.getText(edNr_dok_cbid))) {
			blad("Pole nie może być puste.", edNr_dok_cbid);
			result = false;
		}
		if(this.getDate(edData_dok) == null) {
			blad("Pole nie może być puste.", edData_dok);
			result = false;
		}
		return result;
	}
	
	/**
	 * Sprawdza czy pole jest puste
	 * @return
	 */
	protected boolean czyPolePuste() {
		return false;
	}
}
