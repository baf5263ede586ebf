/*
 * A Vaadin dialog for entering or editing an inventory count record (SpisVM). It holds start and
 * end dates and hours, and the criteria that pick positions: payer, department, places of use,
 * card types, KŚT classes, responsible person, name and inventory number. It also holds the
 * count's number, kind and method, and ten commission-member slots. The constructor fills the
 * card-type options and a key-to-description map of KŚT entries, then builds the layout.
 * __setModel copies the model into the fields and __updateModel copies them back. Places of use
 * live as a serialized id string in zbiorNr_aktuz, which __setModel and wybranoMiejscaUzytkowania
 * set.
 */
package com.talrovex.vaadin.stw.spis;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TimeField2;
import com.talrovex.common.vaadin.data.ValidatorUtil;
import com.talrovex.common.vaadin.data.ZbiorDanychSlownikKlucz2;
import com.talrovex.common.vaadin.window.VHelper;
import com.talrovex.common.vaadin.wybor.CWyborZbioru_g;
import com.talrovex.common.vaadin.wybor.WyborHelper;
import com.talrovex.common.vaadin.wybor.WyborVM;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.format.StwSlownikFormat;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.slownik.kst.SlownikGrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikPodgrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.VBaseStw_o;
import com.talrovex.vaadin.stw.spis.arkuszRoznice.PanelHelper;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Dialog spisu 
 */
public class VSpis_o extends VBaseStw_o<SpisVM> {

	private static final long serialVersionUID = -5208228550676243794L;

	/**
	 * Start and end date/hour pairs; addLayout cross-validates only the two dates, so the hours
	 * are never compared with each other.
	 */
	private final PopupDateField2 edData_roz = new PopupDateField2(this, "Data", true);
	private final TimeField2 edGodz_roz = new TimeField2(this, "Godzina");
	private final PopupDateField2 edData_zak = new PopupDateField2(this, "Data", true);
	private final TimeField2 edGodz_zak = new TimeField2(this, "Godzina");
	
	/**
	 * Works only as a picker: the listener added in attach moves each chosen entry into
	 * listaWybranychKST and then clears this combo, so it never holds a value that reaches the
	 * model.
	 */
	private final ComboBox2 cbKst = new ComboBox2(
			this, "Grupa/podgrupa/rodzaj KŚT").allowEmpty().filtrContains().zbiorDanych(59);

	private final TextField2 edNr_inwen = new TextField2(this, "Numer inwentarzowy", false, StDSPI.class, "NR_INWEN");
	private final TextField2 edNazwa = new TextField2(this, "Nazwa", false, StDSPI.class, "NAZWA");
	private final TextField2 edRodzaj = new TextField2(this, "Rodzaj inwentaryzacji", false, StDSPI.class, "RODZAJ");
	private final TextField2 edSposob = new TextField2(this, "Sposób prowadzenia", false, StDSPI.class, "SPOSOB");
	private final TextField2 edNumer = new TextField2(this, "Numer spisu", true, StDSPI.class, "NUMER");
	private final ComboBox2 cbNr_aktdz = new ComboBox2(this, "Dział", true);
	private final ComboBox2 cbNr_aktpl = new ComboBox2(this, "Płatnik", true);
	
	private final ComboBox2 cbNr_aktod = new ComboBox2(this, "Osoba odpowiedzialna", true);
	/**
	 * Shows only the names of the chosen places of use and is disabled in addLayout, so the user
	 * can change the value only through the dialog opened by btWyborMiejscUzytkowania.
	 */
	private final TextField2 tfNr_aktuzZbior = new TextField2(this, "Miejsca użytkowania");
	/**
	 * Serialized ids of the chosen places of use; this string, not the text field, is what
	 * __updateModel writes to the model and what the dialog parses to preselect entries.
	 */
	private String zbiorNr_aktuz = ""; 
	private final Button btWyborMiejscUzytkowania = new Button("...");

	/**
	 * Ten person slots mapped one to one onto model fields Nr_aktoso0..Nr_aktoso9; addLayout
	 * places them in rows in the order 0,4 / 8,9 / 1,2,3 / 5,6,7, not by index.
	 */
	private final ComboBox2 cbNr_aktoso0 = new ComboBox2(this, "Przewodniczący komisji", true);
	private final ComboBox2 cbNr_aktoso1 = new ComboBox2(this, "Członek komisji", true);
	private final ComboBox2 cbNr_aktoso2 = new ComboBox2(this, "Członek komisji", true);
	private final ComboBox2 cbNr_aktoso3 = new ComboBox2(this, "Członek komisji", true);
	private final ComboBox2 cbNr_aktoso4 = new ComboBox2(this, "Materialnie odpowiedzialny", true);
	private final ComboBox2 cbNr_aktoso5 = new ComboBox2(this, "Inna osoba obecna przy spisie", true);
	private final ComboBox2 cbNr_aktoso6 = new ComboBox2(this, "Inna osoba obecna przy spisie", true);
	private final ComboBox2 cbNr_aktoso7 = new ComboBox2(this, "Inna osoba obecna przy spisie", true);
	private final ComboBox2 cbNr_aktoso8 = new ComboBox2(this, "Wyceniający", true);
	private final ComboBox2 cbNr_aktoso9 = new ComboBox2(this, "Sprawdzający", true);

	/**
	 * Options are the card-type dictionary entries themselves, so its Set value can be written
	 * straight to the model's card-type status.
	 */
	private final OptionGroup2 checkTypyKart = new OptionGroup2(this, null, false, true, true);

	/**
	 * Item ids are KŚT keys. Only checked items count as chosen, and unchecking an item removes it
	 * from the list altogether (see attach).
	 */
	private final OptionGroup2 listaWybranychKST = new OptionGroup2(this, null, false, true, true);
	/**
	 * KŚT key to description across kinds, groups and subgroups, used to build captions when a
	 * model is loaded; a key missing here gives a caption ending in "null".
	 */
	private final HashMap<String, String> listaKST = new HashMap<String, String>();
	/**
	 * Wraps listaWybranychKST in a fixed-height panel; zmieniono is called after every item added
	 * or removed.
	 */
	private final PanelHelper panelHelper = new PanelHelper();

	public VSpis_o(final CBaseStw_o<SpisVM> akcje, final String title, final Tryb tryb,
			final boolean isWuw,
			final List<SlownikRodzajeKST> listaRodzKST,
			final List<SlownikPodgrupyKST> listaPodGruKST,
			final List<SlownikGrupyKST> listaGruKST
			) {

		super(akcje, title, 800);


		checkTypyKart.setHeight(90, Sizeable.Unit.PIXELS);
		checkTypyKart.addItems(akcje.getSystem().findSlownik(SlownikTypyKart.class));

		// addComponents runs before addLayout, so the caption change for cbNr_aktod and the KŚT
		// map are in place before the fields are laid out or any model is loaded.
		addComponents(isWuw, listaRodzKST, listaPodGruKST, listaGruKST);

		this.addLayout(tryb);
	}

	private void addComponents(
			final boolean isWuw,
			final List<SlownikRodzajeKST> listaRodzKST,
			final List<SlownikPodgrupyKST> listaPodGruKST,
			final List<SlownikGrupyKST> listaGruKST
			) {

		if (isWuw) {
			cbNr_aktod.setCaption("Użytkownik bezpośredni");
		}
	
		// The loops run kinds, then groups, then subgroups; on a duplicate key a later put
		// overwrites an earlier one, so a subgroup description wins over a group or kind with the
		// same key.
		for(final SlownikRodzajeKST m: listaRodzKST) {
			listaKST.put(m.getKlucz(), m.getOpis());
		}
		for(final SlownikGrupyKST m: listaGruKST) {
			listaKST.put(m.getKlucz(), m.getOpis());
		}
		for(final SlownikPodgrupyKST m: listaPodGruKST) {
			listaKST.put(m.getKlucz(), m.getOpis());
		}

	}

	private void addLayout(final Tryb tryb)
	{
		this.addGroupBox("Kryteria wyboru pozycji spisu");
		// Kept so the criteria group box can be restored after the nested "Typy kart" box replaces
		// it as the current group box.
		final Panel2 gb = this.getGroupBox();
		{
			this.addGroupBoxRow();
			this.addSlownik(cbNr_aktpl,  zbiorDanychPlatnicy(tryb, this));
			this.addSlownik(cbNr_aktdz, Define.SlownikStw.DZIALY.zd());
			tfNr_aktuzZbior.setEnabled(false);
			this.addField(tfNr_aktuzZbior);
			// The intersection cast makes the lambda Serializable, so the listener can be
			// serialized with the component.
			btWyborMiejscUzytkowania.addClickListener((Button.ClickListener & Serializable) ev -> {
				final ZbiorDanychSlownikKlucz2 zbiorDanych = findZbiorDanychMiejscaUzytkowania();
				// Each entry of the places-of-use data set becomes a WyborVM whose id is the entry
				// key as a Long and whose text is the entry name.
				final List<WyborVM> ref = new ArrayList<WyborVM>(zbiorDanych.getListModel().size());
				for (int i = 0; i < zbiorDanych.getListModel().size(); ++i) {
					final Object item = zbiorDanych.getListModel().get(i);
					final Long klucz = Long.valueOf(zbiorDanych.getKlucz((ISlownikEntry)item));
					final String nazwa = zbiorDanych.getNazwa((ISlownikEntry)item);
					final WyborVM wyborVM = new WyborVM(klucz);
					wyborVM.setString(nazwa);
					ref.add(wyborVM);
				}
				// The ids already held in zbiorNr_aktuz are passed in so the dialog opens with the
				// current choice preselected.
				final List<Long> wybrany = WyborHelper.fromIds(StrUtil.toString(zbiorNr_aktuz));
				final CWyborZbioru_g  ctrl = new CWyborZbioru_g("Wybór miejsc użytkowania",getAkcjeCtrl(), ref,
						wybrany);
				ctrl.showView();
			});
			this.getRow().addComponent(btWyborMiejscUzytkowania);
			this.getRow().setComponentAlignment(btWyborMiejscUzytkowania, Alignment.BOTTOM_LEFT);
			
			// The three fields share the row width equally, while a 0 ratio keeps the button at
			// its natural width.
			this.getRow().setExpandRatio(cbNr_aktpl, 1.1f);
			this.getRow().setExpandRatio(cbNr_aktdz, 1.1f);
			this.getRow().setExpandRatio(tfNr_aktuzZbior, 1.1f);
			this.getRow().setExpandRatio(btWyborMiejscUzytkowania, 0.0f);
		
		}

		{
			// vl takes the card-type box and vl2 the KŚT combo with its list; both are later
			// placed side by side in one row of the criteria box.
			final VerticalLayout vl = new VerticalLayout();
			this.setGroupBox(VHelper.createGroupBox(vl, "Typy kart"));
			{
				this.addGroupBoxRow();
				this.addField(checkTypyKart);
			}

			final VerticalLayout vl2 = new VerticalLayout();
			// Making a row inside vl2 current sends the next addSlownik call for cbKst into vl2
			// instead of the group box.
			this.setRow(getNewRow(vl2));
			{
				this.addSlownik(cbKst, 59);

				listaWybranychKST.setMultiSelect(true);
				listaWybranychKST.setSizeUndefined();
				// Dropping the horizontal style stacks the KŚT checkboxes vertically inside the
				// scrolling panel.
				listaWybranychKST.removeStyleName("horizontal");

				panelHelper.setContent(listaWybranychKST);
				panelHelper.setHeight(75, Sizeable.Unit.PIXELS);
				vl2.addComponent(panelHelper);
			}

			this.setGroupBox(gb);
			this.addGroupBoxRow();
			this.getRow().addComponent(vl);
			this.getRow().addComponent(vl2);
			vl.setHeight(120, Sizeable.Unit.PIXELS);
		}

		{
			this.addGroupBoxRow();
			this.addSlownik(cbNr_aktod, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		}

		{
			this.addField(edNazwa);
			this.addField(edNr_inwen);
		}

		final Panel2 gbRozpoczecie = new Panel2("Rozpoczęcie");
		final Panel2 gbZakonczenie = new Panel2("Zakończenie");

		{
			this.setRow(this.getNewRow(gbRozpoczecie));
			// The paired validators keep start date ≤ end date from both sides, so an error shows
			// on whichever field was edited.
			this.addField(edData_roz, 3.0f, new Validator[] { ValidatorUtil.dateNotAfter(edData_zak) });
			this.addField(edGodz_roz, 1.0f);
		}
		{
			this.setRow(this.getNewRow(gbZakonczenie));
			this.addField(edData_zak, 3.0f, new Validator[] { ValidatorUtil.dateNotBefore(edData_roz) });
			this.addField(edGodz_zak, 1.0f);
		}
		
		{
			this.addRow();
			this.getRow().addComponent(gbRozpoczecie);
			this.getRow().addComponent(gbZakonczenie);
			this.getRow().addComponent(new Label2());

			this.addRow();
			this.addField(edNumer);
			this.addField(edRodzaj);
			this.addField(edSposob);

			// Person rows: chairman with the materially responsible person, then valuer with
			// checker, then three members, then three other attendees.
			this.addRow();
			this.addSlownik(cbNr_aktoso0, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
			this.addSlownik(cbNr_aktoso4, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());

			this.addRow();
			this.addSlownik(cbNr_aktoso8, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
			this.addSlownik(cbNr_aktoso9, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());

			this.addRow();
			this.addSlownik(cbNr_aktoso1, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
			this.addSlownik(cbNr_aktoso2, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
			this.addSlownik(cbNr_aktoso3, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());

			this.addRow();
			this.addSlownik(cbNr_aktoso5, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
			this.addSlownik(cbNr_aktoso6, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
			this.addSlownik(cbNr_aktoso7, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		}

	}
	
	@Override
	public void __setTryb(final Tryb tryb) {
		super.__setTryb(tryb);
		// In ODCZYT the KŚT list can't be unchecked, and only NOWY or KOREKTA enable the
		// places-of-use button, so in other modes the place string can't be changed.
		listaWybranychKST.setReadOnly(tryb == Tryb.ODCZYT);
		btWyborMiejscUzytkowania.setEnabled(tryb == Tryb.NOWY || tryb == Tryb.KOREKTA);
	}

	@Override
	public void attach() {
		super.attach();

		Property.ValueChangeListener comboBoxListener = new Property.ValueChangeListener() {

			private static final long serialVersionUID = -4411680761288946788L;

			@Override
			@SuppressWarnings({ "unused", "unchecked" })
			public void valueChange(Property.ValueChangeEvent event) {

				// setValue(null) at the end fires this listener again with a null value, and the
				// guard turns that second call into a no-op. For example, if the user picks key K
				// with name N, the list gains item K captioned "K | N" and checked, then the combo
				// is cleared.
				if(cbKst.getItemIds() != null && !cbKst.getItemIds().isEmpty() && cbKst.getValue() != null)
				{
					final StSKST wybraneKst = (StSKST) cbKst.getValue();

					final String klucz = wybraneKst.getKlucz();
					final String wybraneNazwa = klucz + " | " + wybraneKst.getNazwa();

					// Picking a key already in the list adds no second item and only checks it
					// again.
					listaWybranychKST.addItem(klucz);
					listaWybranychKST.setItemCaption(klucz, wybraneNazwa);
					listaWybranychKST.select(klucz);
					
					panelHelper.zmieniono();
				}
				cbKst.setValue(null);
			}
		};

		cbKst.addValueChangeListener(comboBoxListener);


		Property.ValueChangeListener optionGroupListener = new Property.ValueChangeListener() {

			private static final long serialVersionUID = -2531585550139128313L;

			@SuppressWarnings({ "unused", "unchecked" })
			@Override
			public void valueChange(Property.ValueChangeEvent event) {

				// For example, with items {A, B, C} and B unchecked, the value is {A, C}, so
				// doUsuniecia is {B} and B is removed from the list.
				final Set<String> checked = (Set<String>)event.getProperty().getValue();
				final Collection<? extends String> wszystkie = (Collection<? extends String>) listaWybranychKST.getItemIds(); 
				// The item ids are copied into a separate set before removal, so the loop never
				// iterates over the container it modifies.
				final Set<String> doUsuniecia = new HashSet<>();
				doUsuniecia.addAll(wszystkie);
				doUsuniecia.removeAll(checked);
				
				for(String usuwany : doUsuniecia)
				{
					listaWybranychKST.removeItem(usuwany);
					
					panelHelper.zmieniono();
				}
			}
		};

		listaWybranychKST.addValueChangeListener(optionGroupListener);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public AbstractField<?>[] komponentyTytulu() {
		return new AbstractField[] { edData_roz };
	}

	@Override
	public void __setModel(final SpisVM model) {
		setDate(edData_roz, model.getData_roz());
		setGodzinyMinuty(edGodz_roz, model.getGodz_roz());
		setDate(edData_zak, model.getData_zak());
		setGodzinyMinuty(edGodz_zak, model.getGodz_zak());
		setText(edNr_inwen, model.getNr_inwen());
		setText(edNazwa, model.getNazwa());
		setText(edRodzaj, model.getRodzaj());
		setText(edSposob, model.getSposob());
		setText(edNumer, model.getNumer());
		setKlucz(cbNr_aktdz, model.getNr_aktdz());
		setKlucz(cbNr_aktpl, model.getNr_aktpl());
		setKlucz(cbNr_aktod,	model.getNr_aktod());
		// The raw id string is kept for saving, while the field shows names and its description is
		// built from the entries the string refers to.
		zbiorNr_aktuz = model.getMiejscaUzytkowania();
		setText(tfNr_aktuzZbior, StwSlownikFormat.getNazwy(SlownikMiejscaUzytkowania.class, akcjeCtrl.getSystem(), 
			model.getMiejscaUzytkowania()));
		WyborHelper.setDescription(tfNr_aktuzZbior, 
			model.deserializeMiejscaUzytkowania(findZbiorDanychMiejscaUzytkowania()));
		setKlucz(cbNr_aktoso0, model.getNr_aktoso0());
		setKlucz(cbNr_aktoso1, model.getNr_aktoso1());
		setKlucz(cbNr_aktoso2, model.getNr_aktoso2());
		setKlucz(cbNr_aktoso3, model.getNr_aktoso3());
		setKlucz(cbNr_aktoso4, model.getNr_aktoso4());
		setKlucz(cbNr_aktoso5, model.getNr_aktoso5());
		setKlucz(cbNr_aktoso6, model.getNr_aktoso6());
		setKlucz(cbNr_aktoso7, model.getNr_aktoso7());
		setKlucz(cbNr_aktoso8, model.getNr_aktoso8());
		setKlucz(cbNr_aktoso9, model.getNr_aktoso9());

		// Clearing first stops selections from a previously loaded model from staying checked.
		checkTypyKart.setValue(null);
		for(final SlownikTypyKart x: model.getStatus_typy_kart()) {
			checkTypyKart.select(x);
		}

		// Each stored KŚT key is added if absent, captioned with its key and listaKST description,
		// and checked.
		listaWybranychKST.setValue(null);
		for(final String klucz: model.getStatusKST()) {
			final String wybraneStatusKSTNazwa = klucz + " | " + listaKST.get(klucz);

			listaWybranychKST.addItems(klucz);
			listaWybranychKST.setItemCaption(klucz, wybraneStatusKSTNazwa);
			listaWybranychKST.select(klucz);
		}
	}
		
	/**
	 * The data set of places of use, which both the selection dialog list and the field
	 * description are built from.
	 */
	private ZbiorDanychSlownikKlucz2 findZbiorDanychMiejscaUzytkowania() {
		return (ZbiorDanychSlownikKlucz2)super.getApplication().getZbiorDanych(Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());		
	}

	@Override
	public void __updateModel(final SpisVM model) {
		model.setData_roz(getDate(edData_roz));
		model.setGodz_roz(getGodzinyMinuty(edGodz_roz));
		model.setData_zak(getDate(edData_zak));
		model.setGodz_zak(getGodzinyMinuty(edGodz_zak));
		model.setNr_inwen(getText(edNr_inwen));
		model.setNazwa(getText(edNazwa));
		model.setRodzaj(getText(edRodzaj));
		model.setSposob(getText(edSposob));
		model.setNumer(getText(edNumer));
		model.setNr_aktdz((SlownikDzialy)cbNr_aktdz.getValue());
		model.setNr_aktpl((SlownikPlatnicy)cbNr_aktpl.getValue());
		model.setNr_aktod((SlownikOsobyOdpowiedzialne)cbNr_aktod.getValue());
		model.setMiejscaUzytkowania(zbiorNr_aktuz);
		model.setNr_aktoso0((SlownikOsobyOdpowiedzialne)cbNr_aktoso0.getValue());
		model.setNr_aktoso1((SlownikOsobyOdpowiedzialne)cbNr_aktoso1.getValue());
		model.setNr_aktoso2((SlownikOsobyOdpowiedzialne)cbNr_aktoso2.getValue());
		model.setNr_aktoso3((SlownikOsobyOdpowiedzialne)cbNr_aktoso3.getValue());
		model.setNr_aktoso4((SlownikOsobyOdpowiedzialne)cbNr_aktoso4.getValue());
		model.setNr_aktoso5((SlownikOsobyOdpowiedzialne)cbNr_aktoso5.getValue());
		model.setNr_aktoso6((SlownikOsobyOdpowiedzialne)cbNr_aktoso6.getValue());
		model.setNr_aktoso7((SlownikOsobyOdpowiedzialne)cbNr_aktoso7.getValue());
		model.setNr_aktoso8((SlownikOsobyOdpowiedzialne)cbNr_aktoso8.getValue());
		model.setNr_aktoso9((SlownikOsobyOdpowiedzialne)cbNr_aktoso9.getValue());

		// The card-type group's value is the Set of checked dictionary entries.
		model.setStatus_typy_kart((Set<SlownikTypyKart>)checkTypyKart.getValue());

		// A new HashSet is created, so the model doesn't share the component's value set.
		model.setStatusKST(new HashSet<String>((Collection<String>) listaWybranychKST.getValue()));
	}

	/**
	 * Serializes the chosen positions into zbiorNr_aktuz and refreshes the displayed names and
	 * description; the model changes only on the next __updateModel.
	 */
	public void wybranoMiejscaUzytkowania(final IStwSystem system, final List<WyborVM> pozycje) {
		zbiorNr_aktuz = WyborHelper.serialize(pozycje);
		tfNr_aktuzZbior.setValue(StwSlownikFormat.getNazwy(SlownikMiejscaUzytkowania.class, system, zbiorNr_aktuz));
		WyborHelper.setDescription(tfNr_aktuzZbior, pozycje);		
	}

}
