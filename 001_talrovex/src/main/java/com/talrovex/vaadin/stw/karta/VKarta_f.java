/*
 * Builds a three-tab search form for asset cards and, when a search is run, copies the entered
 * criteria into the shared MainSM object and hands it to the search listener. The constructor
 * places fields through the base-class helpers, so the order of the addTab, addRow, addField and
 * addSlownik calls decides which tab and row each field lands in. A value listener on the
 * card-type combo rebinds the two range combos between two dictionaries and retitles them. znajdz
 * validates first, then turns the "Kolejność" tab into an optional multi-column sort order, fills
 * sm and calls the listener.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.vaadin.stw.StwValidator;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.combobox.FilteringMode;
import com.vaadin.v7.ui.HorizontalLayout;

import java.util.ArrayList;
import java.util.List;

public class VKarta_f extends VBase_f {

	private static final long serialVersionUID = 2822715028443424676L;

	private final TextField2 edNazwa = new TextField2(this, "Nazwa");
	private final TextField2 edNr_inwen = new TextField2(this, "Nr inwentarzowy");
	private final TextField2 edId_num = new TextField2(this, "Num. ident. unik.");
	private final TextField2 edNr_fabry = new TextField2(this, "Nr fabryczny");
	private final TextField2 edDokument = new TextField2(this, "Dokument zakupu");
	private final TextField2 edNrOT = new TextField2(this, "Nr dokumentu");
	
	/**
	 * Both range combos start in KŚT mode; ogolneChanged later retitles and rebinds them, and
	 * compares their current caption with kstOd or umoOd to tell which mode they are in.
	 */
	private final ComboBox2 cbRodzaj_od = new ComboBox2<>(this, kstOd, true);
	private final ComboBox2 cbRodzaj_do = new ComboBox2<>(this, kstDo, true);
	private final ComboBox2 cbNr_aktter = new ComboBox2<>(this, "Zakres terytorialny", true);
	private final ComboBox2 cbNr_aktrze = new ComboBox2<>(this, "Zakres rzeczowy", true);
	private final ComboBox2 cbNr_aktpl = new ComboBox2<>(this, "Płatnik", true);
	private final ComboBox2 cbNr_aktdz = new ComboBox2<>(this, "Dział", true);
	private final ComboBox2 cbNr_aktuz = new ComboBox2<>(this, "Miejsce użytkowania", true); 
	private final ComboBox2 cbStatus_k = new ComboBox2<>(this, "Typ karty", true);
	private final ComboBox2 cbStatus_u = new ComboBox2<>(this, "Stan umorzenia", true);
	private final ComboBox2 cbStatus_z = new ComboBox2<>(this, "Zbycie lub oddalenie", true);
	private final TextField2 edKonto_wp = new TextField2(this, "Konto wartości początkowej");
	private final TextField2 edKonto_um = new TextField2(this, "Konto umorzenia");

	private final ComboBox2 cbNr_aktog = new ComboBox2<>(this, "Osoba przyjmująca", true);
	private final ComboBox2 cbNr_aktod = new ComboBox2<>(this, "Osoba odpowiedzialna", true);
	private final ComboBox2 cbNr_aktks = new ComboBox2<>(this, "Księga", true);
	private final ComboBox2 cbNr_aktpkd = new ComboBox2<>(this, "Identyfikator PKD", true);
	private final ComboBox2 cbNr_aktdost = new ComboBox2<>(this, "Dostawcy", true);
	private final ComboBox2 cbNr_aktka = new ComboBox2<>(this, "Kategoria", true);
	
	private final ComboBox2 cbNr_aktsp = new ComboBox2<>(this, "Przyjęcie", true);

	private final ComboBox2 cbNr_aktjm = new ComboBox2<>(this, "Jednostka miary", true);
	private final TextField2 edIlosc = new TextField2(this, "Ilość");
	private final TextField2 edK_wp = new TextField2(this, "Wartość początkowa");
	private final ComboBox2 cbWylacz = new ComboBox2<>(this, "Środki wyłącz. z amortyzacji", true);
	private final TextField2 edData_wyl = new TextField2(this, "Data wyłącz. z amortyzacji");
	private final TextField2 edRok_prod = new TextField2(this, "Rok produkcji");
	private final ComboBox2 cbNr_aktzr = new ComboBox2<>(this, "System źródłowy", true);
	private final TextField2 edCena_nab = new TextField2(this, "Cena nabycia");
	private final TextField2 edData_nab = new TextField2(this, "Data nabycia");
	private final TextField2 edData_wuz = new TextField2(this, "Data wejścia do użyt.");
	private final TextField2 edData_zby = new TextField2(this, "Data zbycia lub oddal.");
	
	private final TextField2 edStawka_a = new TextField2(this, "Stawka");
	private final ComboBox2 cbProd_kraj = new ComboBox2<>(this, "Producent", true);
	
	private final TextField2 edOpis = new TextField2(this, "Charakterystyka");
	private final TextField2 edDzialka = new TextField2(this, "Nr działki");
	private final TextField2 edKs_wiecz = new TextField2(this, "Nr księgi wieczystej");
	private final TextField2 edPoz_plan = new TextField2(this, "Pozycja w planie zagospodarowania przestrzennego");
	
	private final ComboBox2 cbSortowanie1 = new ComboBox2<>(this, "W pierwszej kolejności według", true);
	private final ComboBox2 cbSortowanie2 = new ComboBox2<>(this, "W drugiej kolejności według", true);
	private final ComboBox2 cbSortowanie3 = new ComboBox2<>(this, "W trzeciej kolejności według", true);
	private final ComboBox2 cbSortowanie4 = new ComboBox2<>(this, "W czwartej kolejności według", true);
	private final CheckBox2 checkBox1 = new CheckBox2(this, "Malejąco");
	private final CheckBox2 checkBox2 = new CheckBox2(this, "Malejąco");
	private final CheckBox2 checkBox3 = new CheckBox2(this, "Malejąco");
	private final CheckBox2 checkBox4 = new CheckBox2(this, "Malejąco");

	/**
	 * The listener receives sm itself once znajdz has filled it.
	 */
	private final SearchListener<MainSM> listener;
	/**
	 * The criteria object passed in by the caller is kept as is, so each search overwrites the
	 * fields of this same instance.
	 */
	private final MainSM sm;

	/**
	 * These captions serve both as labels and as the marker of which data set the range combos are
	 * bound to.
	 */
	private static final String kstOd = "KŚT od";
	private static final String kstDo = "KŚT do";
	private static final String umoOd = "Rodzaj umorzenia od";
	private static final String umoDo = "Rodzaj umorzenia do";

	public VKarta_f(SearchListener<MainSM> listener, MainSM sm) {
		super("Znajdź", 800, null);
		this.listener = listener;
		this.sm	= sm;
		// Only the two captions change; the data sets and the setters used in znajdz stay the
		// same.
		if (sm.isWuw()) {
			cbNr_aktog.setCaption("Użytkownik główny");
			cbNr_aktod.setCaption("Użytkownik bezpośredni");
		}
		addTab("Ogólne");
		addRow();
		addField(edNazwa, 2f);
		addField(edNr_inwen, 1f);
		// The unique identifier uses the LONG_FIND validator, which test() checks before znajdz
		// copies anything into sm.
		addField(edId_num, 1f, new Validator[] { StwValidator.LONG_FIND });
		addRow();
		addField(edNr_fabry);
		addField(edDokument);
		addField(edNrOT);
		addRow();
		addSlownik(cbRodzaj_od, Define.RKST_FIND);
		addSlownik(cbRodzaj_do, Define.RKST_FIND);
		addRow();
		addSlownik(cbNr_aktter, Define.SlownikStw.ZAKRESY_TERYTORIALNE.zd());
		addSlownik(cbNr_aktrze, Define.SlownikStw.ZAKRESY_RZECZOWE.zd());
		addRow();
		addSlownik(cbNr_aktpl, Define.SlownikStw.PLATNICY.zd());
		addSlownik(cbNr_aktdz, Define.SlownikStw.DZIALY.zd());
		addRow();
		addSlownik(cbNr_aktuz, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		// This is the only field with a change listener: picking a card type may switch the range
		// combos above to a different dictionary.
		addSlownik(cbStatus_k, Define.SlownikStw.TYPY_KART.zd(), ogolneChanged());
		addRow();
		addSlownik(cbStatus_u, Define.SNSU_FIND);
		addSlownik(cbStatus_z, Define.SNSZ_FIND);
		addRow();
		addField(edKonto_wp);
		addField(edKonto_um);
		addTab("Inne");
		addRow();
		addSlownik(cbNr_aktog, Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
		addSlownik(cbNr_aktod, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		addRow();
		addSlownik(cbNr_aktka, Define.SlownikStw.KATEGORIE.zd());
		addSlownik(cbNr_aktsp, Define.SNSP_FIND);
		addRow();
		addSlownik(cbNr_aktjm, Define.SlownikStw.JEDNOSTKI_MIARY.zd());
		addField(edIlosc);
		addField(edK_wp);
		addSlownik(cbNr_aktpkd, Define.SlownikStw.IDENTYFIKATOR_PKD.zd());
		addRow();
		addSlownik(cbWylacz, Define.TAK_NIE, 1f);
		// The date fields and the production year carry validators, so text that fails them stops
		// znajdz at test().
		addField(edData_wyl, null, 1f, new Validator[] {StwValidator.DATE_FIND});
		addField(edRok_prod, null, 1f, new Validator[] {StwValidator.LONG_FIND});
		addSlownik(cbNr_aktzr, Define.SNZR_FIND, 2f);
		addRow();
		addField(edCena_nab);
		addField(edData_nab, new Validator[] {StwValidator.DATE_FIND});
		addField(edData_wuz, new Validator[] {StwValidator.DATE_FIND});
		addField(edData_zby, new Validator[] {StwValidator.DATE_FIND});
		addRow();
		addField(edStawka_a, 1f);
		addSlownik(cbProd_kraj, Define.KRAJ_ZAGR, 1f);
		addSlownik(cbNr_aktdost, Define.SlownikStw.DOSTAWCY.zd(), 2f);
		addSlownik(cbNr_aktks, Define.SlownikStw.KSIEGA.zd(), 2f);
		addRow();
		addField(edOpis);
		addRow();
		addField(edDzialka, 1f);
		addField(edKs_wiecz, 1f);
		addField(edPoz_plan, 2f);
		addTab("Kolejność");
		addRow();
		// Each sort row wraps its sort combo and its "Malejąco" box in a full-width horizontal
		// layout added to the current row. The combo is registered through addSlownik first and
		// then moved into that layout.
		HorizontalLayout hl1 = new HorizontalLayout();
		getRow().addComponent(hl1);
		addSlownik(cbSortowanie1, 64);
		hl1.addComponents(new Component[] { cbSortowanie1, checkBox1 });
		hl1.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// The box is aligned to the bottom centre of its layout.
		hl1.setComponentAlignment(checkBox1, Alignment.BOTTOM_CENTER);
		checkBox1.setHeight(53, Sizeable.Unit.PERCENTAGE);
		checkBox1.setWidth(90, Sizeable.Unit.PERCENTAGE);
		addRow();
		HorizontalLayout hl2 = new HorizontalLayout();
		getRow().addComponent(hl2);
		addSlownik(cbSortowanie2, 64);
		hl2.addComponents(new Component[] { cbSortowanie2, checkBox2 });
		hl2.setWidth(100, Sizeable.Unit.PERCENTAGE);
		hl2.setComponentAlignment(checkBox2, Alignment.BOTTOM_CENTER);
		checkBox2.setHeight(53, Sizeable.Unit.PERCENTAGE);
		checkBox2.setWidth(90, Sizeable.Unit.PERCENTAGE);
		addRow();
		HorizontalLayout hl3 = new HorizontalLayout();
		getRow().addComponent(hl3);
		addSlownik(cbSortowanie3, 64);
		hl3.addComponents(new Component[] { cbSortowanie3, checkBox3 });
		hl3.setWidth(100, Sizeable.Unit.PERCENTAGE);
		hl3.setComponentAlignment(checkBox3, Alignment.BOTTOM_CENTER);
		checkBox3.setHeight(53, Sizeable.Unit.PERCENTAGE);
		checkBox3.setWidth(90, Sizeable.Unit.PERCENTAGE);
		addRow();
		HorizontalLayout hl4 = new HorizontalLayout();
		getRow().addComponent(hl4);
		addSlownik(cbSortowanie4, 64);
		hl4.addComponents(new Component[] { cbSortowanie4, checkBox4 });
		hl4.setWidth(100, Sizeable.Unit.PERCENTAGE);
		hl4.setComponentAlignment(checkBox4, Alignment.BOTTOM_CENTER);
		checkBox4.setHeight(53, Sizeable.Unit.PERCENTAGE);
		checkBox4.setWidth(90, Sizeable.Unit.PERCENTAGE);
	}

	// Switches the range fields between the KŚT dictionary and the depreciation type dictionary, depending on the card type.
	private Property.ValueChangeListener ogolneChanged() {
		return new Property.ValueChangeListener() {
			private static final long serialVersionUID = 3248803397996568130L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				Object ob = event.getProperty().getValue();
				// A String value is ignored, so only a selected SlownikTypyKart object can switch
				// the range combos.
				if (ob instanceof String) {
					return;
				}
				// wnipr is true only when the chosen card type matches TK_WNIPR.
				final boolean wnipr = Builder.in((SlownikTypyKart)ob, new Define.Def[] {Define.Def.TK_WNIPR});
				// The caption check makes the switch happen only on a real mode change. For
				// example, choosing a TK_WNIPR type while "KŚT od" is shown rebinds both combos to
				// SUMO_FIND. Choosing another TK_WNIPR type afterwards finds umoOd already set and
				// does nothing, so the data set is not reloaded.
				if (wnipr && !umoOd.equals(cbRodzaj_od.getCaption())) {
					cbRodzaj_od.setCaption(umoOd);
					cbRodzaj_do.setCaption(umoDo);
					cbRodzaj_od.setZbiorDanychId(Define.SUMO_FIND);
					cbRodzaj_do.setZbiorDanychId(Define.SUMO_FIND);
					// Depreciation types filter by prefix, while the KŚT branch below goes back to
					// substring matching.
					cbRodzaj_od.setFilteringMode(FilteringMode.STARTSWITH);
					cbRodzaj_do.setFilteringMode(FilteringMode.STARTSWITH);
				} else if (!wnipr && !kstOd.equals(cbRodzaj_od.getCaption())) {
					cbRodzaj_od.setCaption(kstOd);
					cbRodzaj_do.setCaption(kstDo);
					cbRodzaj_od.setZbiorDanychId(Define.RKST_FIND);
					cbRodzaj_do.setZbiorDanychId(Define.RKST_FIND);
					cbRodzaj_od.setFilteringMode(FilteringMode.CONTAINS);
					cbRodzaj_do.setFilteringMode(FilteringMode.CONTAINS);
				}
			}
		};
	}

	@Override
	public boolean znajdz() {
		// If validation fails, sm is left unchanged, no search runs, and false is returned.
		if (!test()) {
			return false;
		}
		// Sort keys are read as a chain: a level counts only if every earlier level has a key,
		// with at most four levels. If levels 1 and 3 are set but level 2 is empty, only level 1
		// is used.
		List<Integer> sortowanie = new ArrayList<>();
		if (null != cbSortowanie1.getKlucz()) {
			sortowanie.add(Integer.valueOf(cbSortowanie1.getKlucz()));
			if (null != cbSortowanie2.getKlucz()) {
				sortowanie.add(Integer.valueOf(cbSortowanie2.getKlucz()));
				if (null != cbSortowanie3.getKlucz()) {
					sortowanie.add(Integer.valueOf(cbSortowanie3.getKlucz()));
					if (null != cbSortowanie4.getKlucz()) {
						sortowanie.add(Integer.valueOf(cbSortowanie4.getKlucz()));
					}
				}
			}
		}
		if (sortowanie.size() > 0) {
			List<Object> mojeSortColumns = new ArrayList<>();
			for (int i = 0; i < sortowanie.size(); i++) {
				// Keys 5 to 9 map to table columns; any other key adds no column. For example,
				// level 1 = 6 and level 2 = 5 give [NR_INWEN, NAZWA].
				switch (sortowanie.get(i)) {
				case 5:
					mojeSortColumns.add(KartaTM.NAZWA);
					break;
				case 6:
					mojeSortColumns.add(KartaTM.NR_INWEN);
					break;
				case 7:
					mojeSortColumns.add(KartaTM.NR_FABR);
					break;
				case 8:
					mojeSortColumns.add(KartaTM.RODZ_KST);
					break;
				case 9:
					mojeSortColumns.add(KartaTM.CHARAK);
					break;
				}
			}
			
			// Each entry is the negation of that level's "Malejąco" box, one per collected key.
			// For example, two levels with only box 2 ticked give {true, false}.
			boolean[] ascending;
			switch (sortowanie.size()) {
			case 1 : ascending = new boolean[] {!checkBox1.getValue()}; break;
			case 2 : ascending = new boolean[] {!checkBox1.getValue(), !checkBox2.getValue()}; break;
			case 3 : ascending = new boolean[] {!checkBox1.getValue(), !checkBox2.getValue(), !checkBox3.getValue()}; break;
			case 4 : ascending = new boolean[] {!checkBox1.getValue(), !checkBox2.getValue(), !checkBox3.getValue(), !checkBox4.getValue()}; break;
			default : ascending = new boolean[] {}; break;
			}
			
			sm.setCustomSortColumnsOrder(mojeSortColumns.toArray());
			sm.setCustomAreAscending(ascending);
		}
		else {
			// With no sort level, both custom settings are set to null, so the ordering from an
			// earlier search on this reused sm does not carry over.
			sm.setCustomSortColumnsOrder(null);
			sm.setCustomAreAscending(null);
		}
		// Text fields go in as their text. Dictionary combos go in as their selected objects, cast
		// to the matching Slownik type. Code-list combos go in through getTab as key/label pairs.
		sm.setNazwa(getText(edNazwa));
		sm.setNr_inwen(getText(edNr_inwen));
		sm.setNr_fabry(getText(edNr_fabry));
		sm.setNr_Dok_OT(getText(edNrOT));
		sm.setNiu(getText(edId_num));
		sm.setDokument(getText(edDokument));
		// The range combos are always read through getTab, whichever data set ogolneChanged has
		// bound them to.
		sm.setRodzajod(getTab(cbRodzaj_od));
		sm.setRodzajdo(getTab(cbRodzaj_do));
		sm.setTeryt((SlownikZakresyTerytorialne)cbNr_aktter.getValue());
		sm.setRzecz((SlownikZakresyRzeczowe)cbNr_aktrze.getValue());
		sm.setPlatnik((SlownikPlatnicy)cbNr_aktpl.getValue());
		sm.setDzial((SlownikDzialy)cbNr_aktdz.getValue());
		sm.setMiejsce((SlownikMiejscaUzytkowania)cbNr_aktuz.getValue());
		sm.setTyp_k((SlownikTypyKart)cbStatus_k.getValue());
		sm.setStatus_u(getTab(cbStatus_u));
		sm.setStatus_z(getTab(cbStatus_z));
		sm.setKonto_wp(getText(edKonto_wp));
		sm.setKonto_um(getText(edKonto_um));
		sm.setOsoba_p((SlownikOsobyPrzyjmujace)cbNr_aktog.getValue());
		sm.setOsoba_o((SlownikOsobyOdpowiedzialne)cbNr_aktod.getValue());
		sm.setDostawca((SlownikDostawcy)cbNr_aktdost.getValue());
		sm.setKsiega((SlownikKsiegi)cbNr_aktks.getValue());
		sm.setKateg((SlownikKategorie)cbNr_aktka.getValue());
		sm.setSposob_p(getTab(cbNr_aktsp));
		sm.setMiara((SlownikJednostkiMiary)cbNr_aktjm.getValue());
		sm.setIdentyfikatorPKD((SlownikIdentyfikatorPKD)cbNr_aktpkd.getValue());
		sm.setSystemZrodlowy(getTab(cbNr_aktzr));
		sm.setIlosc(getText(edIlosc));
		sm.setWpocz(getText(edK_wp));
		sm.setWylacz(getTab(cbWylacz));
		sm.setDatawyl(getText(edData_wyl));
		sm.setRokprod(getText(edRok_prod));
		sm.setProducent(getTab(cbProd_kraj));
		sm.setCenanab(getText(edCena_nab));
		sm.setStawka_a(getText(edStawka_a));
		sm.setDatanab(getText(edData_nab));
		sm.setDatawuz(getText(edData_wuz));
		sm.setDatazby(getText(edData_zby));
		sm.setCharak(getText(edOpis));
		sm.setDzialka(getText(edDzialka));
		sm.setKs_wiecz(getText(edKs_wiecz));
		sm.setPoz_plan(getText(edPoz_plan));

		// The search is triggered only after every setter has run, so the listener sees a complete
		// set of criteria.
		listener.doSearch(sm);
		return true;
	}

	/**
	 * Returns null when nothing is selected, otherwise {key, label}. The value must be a String,
	 * or the cast throws. Text after the first "|" is kept only when "|" is past index 0. For
	 * example, "A|text" becomes "text", while "|text" stays as it is.
	 */
	private static final String[] getTab(ComboBox2 cb) {
		String value = (String) cb.getValue();
		if (value == null) {
			return null;
		}
		int i = value.indexOf("|");
		if (i > 0) {
			value = value.substring(i + 1);
		}
		return new String[] { cb.getKlucz(), value };
	}
}
