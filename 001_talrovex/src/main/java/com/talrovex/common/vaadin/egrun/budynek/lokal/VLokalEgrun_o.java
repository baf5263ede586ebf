/*
 * Detail form for one LokalEgrun, built by CLokalEgrun_o. The constructor lays out the fields in
 * rows, attaches INTEGER or BIG_DECIMAL validators to the numeric fields and fills four combos
 * from the dictionary lists it receives. __setModel copies the record into the fields: the
 * separate-property flag becomes "Tak" or "Nie" text, and numbers and dates go through the base
 * window's setInt, setBd and setDate helpers. __updateModel and __rollbackModel are empty, so
 * these methods copy nothing from the fields back to the record. This matches
 * CLokalEgrun_o.saveModel, which writes nothing.
 */
package com.talrovex.common.vaadin.egrun.budynek.lokal;

import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.format.JednostkaFormat;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.TextFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Validator;

import java.util.List;

public class VLokalEgrun_o extends BaseWindowDB2<LokalEgrun> {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled from getNrLokaluRej in __setModel, the same value the grid shows in its Nr column.
	 */
	private final TextField2 edNrLokalu = new TextField2(this, "Numer lokalu");
	private final ComboBox2<SlownikEgrun> cbRodzajLokalu = new ComboBox2<SlownikEgrun>(this ,"Rodzaj lokalu");
	/**
	 * A text field, not a combo; __setModel writes "Tak" or "Nie" into it from
	 * isOdrebnaNieruchomosc.
	 */
	private final TextField2 cbOdrebnaNieruchomosc = new TextField2(this, "Odrębna nieruchomość?");
	  
	// bez getteru i setteru
	private final TextFieldUIOnly edIdentyfikatorLokaluUi = new TextFieldUIOnly(this, "");
	// nr. l. rejestrowy
	private final TextField2 edRejestrLokali = new TextField2(this, "Nr rejestru lokalu");
		
	private final ComboBox2<SlownikEgrun> cbCharakterWladania = new ComboBox2<SlownikEgrun>(this, "Charakter władania");
	private final ComboBox2<SlownikEgrun> cbFunkcja = new ComboBox2<SlownikEgrun>(this, "Funkcja");
	private final ComboBox2<SlownikEgrun> cbTyp = new ComboBox2<SlownikEgrun>(this, "Typ");
	
	private final TextField2 edLiczbaIzb = new TextField2(this, "Liczba izb");
	private final TextField2 edLiczbaPomieszczen = new TextField2(this, "Liczba pomieszczeń");
	private final TextField2 edPowierzchniaUzytkowa = new TextField2(this, "Powierzchnia użytkowa (m²)");
	private final TextField2 edPowierzchniaPomieszczen = new TextField2(this, "Powierzchnia pomieszczeń (m²)");
	
	private final TextField2 edWartosc = new TextField2(this, "Wartość");
	private final PopupDateField2 edDataWyceny = new PopupDateField2(this, "Data wyceny");
	private final TextField2 edKsiegaWieczystaLokalowe = new TextField2(this, "KW lokalowe");
	private final PopupDateField2 edDataSprzedazy = new PopupDateField2(this, "Data sprzedaży");
	private final TextField2 edNrDokumentu = new TextField2(this, "Numer dokumentu");
	private final TextField2 edCena = new TextField2(this, "Cena");

	public VLokalEgrun_o(CBase2 akcje, String title, List<SlownikEgrun> listRodzLok, List<SlownikEgrun> listCharWl,
			List<SlownikEgrun> listTypLok, List<SlownikEgrun> listFunLok
			) {
		
		super(akcje, title, 800);
		
		getFormatka().setSizeFull();
		
		addRow();
		addField(edNrLokalu);
		// Combo items are the dictionary objects themselves, each captioned by getNazwa.
		for(SlownikEgrun slo : listRodzLok){
			cbRodzajLokalu.addItem(slo);
			cbRodzajLokalu.setItemCaption(slo, slo.getNazwa());
		}
		addField(cbRodzajLokalu);
		edNrLokalu.setMaxLength(20);

		edIdentyfikatorLokaluUi.setReadOnly(true);
		addField(edIdentyfikatorLokaluUi);
		
		edRejestrLokali.setMaxLength(5);
		// The register number is limited to five characters and must pass the INTEGER validator.
		addField(edRejestrLokali, new Validator[] { Validator2.INTEGER });
		
		addRow();
		addField(cbOdrebnaNieruchomosc);
		
		addRow();
		for(SlownikEgrun slo : listCharWl){
			cbCharakterWladania.addItem(slo);
			cbCharakterWladania.setItemCaption(slo, slo.getNazwa());
		}
		addField(cbCharakterWladania);
		
		for(SlownikEgrun slo : listFunLok){
			cbFunkcja.addItem(slo);
			cbFunkcja.setItemCaption(slo, slo.getNazwa());
		}
		addField(cbFunkcja);

		for(SlownikEgrun slo : listTypLok){
			cbTyp.addItem(slo);
			cbTyp.setItemCaption(slo, slo.getNazwa());
		}
		addField(cbTyp);
		
		addRow();
		// Room and extra-space counts take integer validation; areas, value and price take
		// BigDecimal validation.
		addField(edLiczbaIzb, new Validator[] { Validator2.INTEGER });
		addField(edLiczbaPomieszczen, new Validator[] { Validator2.INTEGER });
		addField(edPowierzchniaUzytkowa, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edPowierzchniaPomieszczen, new Validator[] { Validator2.BIG_DECIMAL });

		addRow();
		addField(edWartosc, new Validator[] { Validator2.BIG_DECIMAL });
		addField(edDataWyceny);
		addField(edKsiegaWieczystaLokalowe);
		addField(edDataSprzedazy);
		addField(edNrDokumentu);
		addField(edCena, new Validator[] { Validator2.BIG_DECIMAL });
	}

	@Override
	public void __setModel(LokalEgrun model) {
		
		setText(edNrLokalu, model.getNrLokaluRej());
		// The raw register number is formatted by JednostkaFormat.getRejestr before display.
		setText(edRejestrLokali, JednostkaFormat.getRejestr(model.getNrRejestruLokalu()));
		
		// A true flag shows "Tak" and a false flag shows "Nie".
		if(model.isOdrebnaNieruchomosc()){
			cbOdrebnaNieruchomosc.setValue("Tak");
		} else {
			cbOdrebnaNieruchomosc.setValue("Nie");
		};
		
		setInt(edLiczbaIzb, model.getLiczbaIzb());
		setInt(edLiczbaPomieszczen, model.getLiczbaPomieszczenPrzynaleznych());
		
		setBd(edPowierzchniaUzytkowa, model.getPowierzchniaUzytkowa());
		setBd(edPowierzchniaPomieszczen, model.getPowierzchniaPomieszczen());
		setBd(edWartosc, model.getWartosc());
		
		setDate(edDataWyceny, model.getDataWyceny());
		setText(edKsiegaWieczystaLokalowe, model.getkWLokalowe());
		setDate(edDataSprzedazy, model.getDataSprzedazy());
		setText(edNrDokumentu, model.getNrDokumentu());
		setBd(edCena, model.getCena());
		
		// The record's own SlownikEgrun objects are set as combo values. A selection appears only
		// when such an object matches one of the dictionary items added in the constructor, under
		// Vaadin's item-id lookup.
		cbRodzajLokalu.setValue(model.getRodzajLokalu());
		cbCharakterWladania.setValue(model.getCharakterWladaniaLokalem());
		cbFunkcja.setValue(model.getFunkcjaLokalu());
		cbTyp.setValue(model.getTypLokalu());
	}

	/**
	 * Empty, so nothing typed in the fields is written back to the record.
	 */
	@Override
	public void __updateModel(LokalEgrun model) {
	}
			
	/**
	 * Empty as well, so there is no field state to restore on rollback.
	 */
	@Override
	public void __rollbackModel(LokalEgrun model) {

	}
}
