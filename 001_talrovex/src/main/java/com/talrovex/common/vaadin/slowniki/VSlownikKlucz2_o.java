/*
 * Edit window with a single field, labelled Nazwa, that edits only the entry's key. Loading a
 * model attaches a uniqueness validator for that key, and saving writes the text back.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class VSlownikKlucz2_o
extends BaseWindowDB2<ISlownikEntry> {
	private static final long serialVersionUID = 7741985375340580259L;
	
	/**
	 * Despite its label, this field holds the key read with getKlucz and written with setKlucz.
	 */
	final TextField2 edSymbol = new TextField2(this, "Nazwa", true);
	private final IGminaSystem system;
	
	public VSlownikKlucz2_o(CBase2 akcje, String title, IGminaSystem system) {
		super(akcje, title, 450);
		this.system = system;
		getFormatka().setHeightUndefined();
		
		BaseRow2 r = getNewRow();
		r.addComponent(edSymbol);
	}


	@Override
	public void __setModel(ISlownikEntry model) {
		setText(edSymbol, model.getKlucz());
		
		// Old validators are removed so that only the one bound to the current model checks
		// uniqueness.
		edSymbol.removeAllValidators();
		edSymbol.addValidator(new Validator2.SlownikUniqueKluczValidator2(model, system));						
	}

	@Override
	public void __updateModel(ISlownikEntry model) {
		model.setKlucz(getText(edSymbol));
	}


	@Override
	public void __rollbackModel(ISlownikEntry model) {
	}
	
	

}
