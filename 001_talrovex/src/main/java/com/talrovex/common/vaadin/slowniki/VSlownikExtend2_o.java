/*
 * Edit window for an extended dictionary entry that adds two each of decimals, flags, dates,
 * integers, linked entries and free texts to the key, name and print name. The constructor gives
 * each field its own row, except key and name, which share the first. It attaches format
 * validators, marks both linked-entry combos required, and then calls inicjuj and poInicjuj once
 * the layout is complete. __setModel copies every model value into its field, and __setTryb locks
 * key and name for required entries in correction mode. __updateModel writes all fields plus the
 * required flag back.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.slownik.ISlownikEntryExtend;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class VSlownikExtend2_o
extends BaseWindowDB2<ISlownikEntryExtend> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Taken from the loaded model and written back unchanged in __updateModel, so the form itself
	 * never edits it; false until a model is loaded.
	 */
	private boolean wymagany = false;
	
	private final TextField2 edKlucz = new TextField2(this, "Klucz", true);
	private final TextField2 edNazwa = new TextField2(this, "Nazwa", true);
	private final TextField2 edNazwaDruk = new TextField2(this, "Nazwa na wydruku", true);
	private final TextField2 edBd1 = new TextField2(this, "Bd1", true);
	private final TextField2 edBd2 = new TextField2(this, "Bd2", true);
	private final CheckBox2 edBool1 = new CheckBox2(this, "Bool1");
	private final CheckBox2 edBool2 = new CheckBox2(this, "Bool2");
	private final PopupDateField2 edDate1 = new PopupDateField2(this, "Date1", true);
	private final PopupDateField2 edDate2 = new PopupDateField2(this, "Date2", true);
	private final TextField2 edInt1 = new TextField2(this, "Int1", true);
	private final TextField2 edInt2 = new TextField2(this, "Int2", true);
	private final ComboBox2 cbSlo1 = new ComboBox2<>(this, "Slo1", false);
	private final ComboBox2 cbSlo2 = new ComboBox2<>(this, "Slo2", false);
	private final TextField2 edStr1 = new TextField2(this, "Str1", true);
	private final TextField2 edStr2 = new TextField2(this, "Str2", true);
	public VSlownikExtend2_o(CBase2 akcje, String title) {
		super(akcje, title, 450);		
		
		getFormatka().setHeightUndefined();
		
		BaseRow2 r = getNewRow();
		// Key and name share a row with a 15 to 85 width split.
		r.addComponent(edKlucz); r.setExpandRatio(edKlucz, 15f);
		r.addComponent(edNazwa); r.setExpandRatio(edNazwa, 85f);

		r = getNewRow();
		r.addComponent(edNazwaDruk); 

		r = getNewRow();
		// Decimals and integers are edited as text, so these validators restrict the fields to
		// decimal or integer input; the values are read back with getBd and getInt in
		// __updateModel.
		r.addComponent(edBd1); edBd1.addValidator(Validator2.BIG_DECIMAL);
		r = getNewRow();
		r.addComponent(edBd2); edBd2.addValidator(Validator2.BIG_DECIMAL);
		r = getNewRow();
		r.addComponent(edBool1);
		r = getNewRow();
		r.addComponent(edBool2);
		r = getNewRow();
		r.addComponent(edDate1);
		r = getNewRow();
		r.addComponent(edDate2);
		r = getNewRow();
		r.addComponent(edInt1); edInt1.addValidator(Validator2.INTEGER);
		r = getNewRow();
		r.addComponent(edInt2); edInt2.addValidator(Validator2.INTEGER);
		r = getNewRow();
		// With both combos required, each linked entry needs a selection before the form is
		// complete.
		r.addComponent(cbSlo1); cbSlo1.setRequired(true);
		r = getNewRow();
		r.addComponent(cbSlo2); cbSlo2.setRequired(true);
		r = getNewRow();
		r.addComponent(edStr1);
		r = getNewRow();
		r.addComponent(edStr2);
		
		// Called only after every row exists, so both hooks run on the fully built form.
		inicjuj();
		poInicjuj();
	}
	
	@Override
	public void __setTryb(Tryb tryb) {
		super.__setTryb(tryb);
		// Unlike the plain entry window, correction mode leaves the key editable unless the entry
		// is required; for a required entry, key and name lock together.
		if (Tryb.KOREKTA==tryb && wymagany) {
			// zablokuj klucz
			edKlucz.setEnabled(false);
			// takze nazwa
			edNazwa.setEnabled(false);
		} else {
			edKlucz.setEnabled(true);
			edNazwa.setEnabled(true);
		}
	}
	
	@Override
	public void __setModel(ISlownikEntryExtend model) {
		// Stored first so that __setTryb and __updateModel work with this entry's flag rather than
		// the previous one's.
		this.wymagany = model.isWymagany();
		setText(edKlucz, model.getKlucz());
		setText(edNazwa, model.getNazwa());
		setText(edNazwaDruk, model.getNazwaDruk());
		setBd(edBd1, model.getBd1());
		setBd(edBd2, model.getBd2());
		setBool(edBool1, model.isBool1());
		setBool(edBool2, model.isBool2());
		setDate(edDate1, model.getDate1());
		setDate(edDate2, model.getDate2());
		setInt(edInt1, model.getInt1());
		setInt(edInt2, model.getInt2());
		// A null reference clears the combo, so no selection from the previous model remains.
		if (model.getSlo1()!=null) {
			cbSlo1.selectKlucz(model.getSlo1().getKlucz());
		} else {
			cbSlo1.setValue(null);
		}
		if (model.getSlo2()!=null) {
			cbSlo2.selectKlucz(model.getSlo2().getKlucz());
		} else {
			cbSlo2.setValue(null);
		}
		setText(edStr1, model.getStr1());
		setText(edStr2, model.getStr2());
}
	
	@Override
	public void __updateModel(ISlownikEntryExtend model) {
		model.setWymagany(this.wymagany);
		model.setKlucz(getText(edKlucz));
		model.setNazwa(getText(edNazwa));
		model.setNazwaDruk(getText(edNazwaDruk));
		model.setBd1(getBd(edBd1));
		model.setBd2(getBd(edBd2));
		model.setBool1(getBool(edBool1));
		model.setBool2(getBool(edBool2));
		model.setDate1(getDate(edDate1));
		model.setDate2(getDate(edDate2));
		model.setInt1(getInt(edInt1));
		model.setInt2(getInt(edInt2));
		// Combo selections are cast to ISlownikEntry, so combo items must be dictionary entries;
		// an empty combo stores null.
		model.setSlo1((ISlownikEntry) cbSlo1.getValue());
		model.setSlo2((ISlownikEntry) cbSlo2.getValue());
		model.setStr1(getText(edStr1));
		model.setStr2(getText(edStr2));
		
	}
	

	@Override
	public void __rollbackModel(ISlownikEntryExtend model) {
	}
}
