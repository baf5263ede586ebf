/*
 * Edit window for a plain dictionary entry, with key, name and print name laid out in two rows.
 * __setModel loads the fields and records whether the entry is required. __setTryb uses that flag
 * to lock fields in correction mode, and __updateModel writes the three texts back. Because the
 * flag is read in __setTryb but written in __setModel, the model must be loaded before the mode is
 * set for the current entry's locking to apply.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Property;

public class VSlownik2_o
extends BaseWindowDB2<ISlownikEntry> {
	private static final long serialVersionUID = 8852030500200100314L;
	
	private final IGminaSystem system;
	/**
	 * Required flag of the currently loaded entry; false until __setModel runs.
	 */
	private boolean wymagany = false;
		
	final TextField2 edSymbol = new TextField2(this, "Symbol", true);
	final TextField2 edNazwa = new TextField2(this, "Nazwa", true);
	final TextField2 edNazwaDruk = new TextField2(this, "Nazwa na wydruku", true);

	public VSlownik2_o(CBase2 akcje, String title, IGminaSystem system) {
		super(akcje, title, 450);
		this.system = system;
		
		BaseRow2 r = getNewRow();
		r.addComponent(edSymbol); r.setExpandRatio(edSymbol, 15f);
		r.addComponent(edNazwa); r.setExpandRatio(edNazwa, 85f);
		edNazwa.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 1102314278851999998L;
			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				// Only an empty print name is filled from the name, so a print name already
				// present is not overwritten by later name edits.
				if (StrUtil.isEmpty(edNazwaDruk.getValue())) {
					edNazwaDruk.setValue(edNazwa.getValue());
				}						
			}
		});
		
		r = getNewRow();
		r.addComponent(edNazwaDruk);
	}	
	
	@Override
	public void __setTryb(Tryb tryb) {
		super.__setTryb(tryb);
		// In correction mode the key is always locked, and the name is locked as well for required
		// entries; any other mode unlocks both.
		if (Tryb.KOREKTA==tryb) {
			// zablokuj klucz
			edSymbol.setEnabled(false);
			// takze nazwa
			edNazwa.setEnabled(!wymagany);
		} else {
			edSymbol.setEnabled(true);
			edNazwa.setEnabled(true);
		}
	}

	@Override
	public void __setModel(ISlownikEntry model) {
		this.wymagany = model.isWymagany();
		setText(edSymbol, model.getKlucz());
		setText(edNazwa, model.getNazwa());
		// The print name is set after the name, so the model's value replaces anything the name
		// listener copied.
		setText(edNazwaDruk, model.getNazwaDruk());
		
		// The uniqueness validator is bound to this model, so the previous one is dropped first to
		// stop checks against an earlier entry.
		edSymbol.removeAllValidators();
		edSymbol.addValidator(new Validator2.SlownikUniqueKluczValidator2(model, system));
	}

	@Override
	public void __updateModel(ISlownikEntry model) {
		model.setKlucz(getText(edSymbol));
		model.setNazwa(getText(edNazwa));
		model.setNazwaDruk(getText(edNazwaDruk));
	}


	@Override
	public void __rollbackModel(ISlownikEntry model) {
	}
	
	
	public void setSymbolRequired(boolean required) {
		this.edSymbol.setRequired(required);
	}
}
