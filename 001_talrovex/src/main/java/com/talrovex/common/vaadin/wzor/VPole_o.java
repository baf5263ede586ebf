/*
 * Base edit window for a template field of any kind: key, name and type are shown read-only, and
 * only the path text can be edited. __setModel fills the form from the model and picks the type
 * entry through instanceof checks. __updateModel writes back only the path, and __rollbackModel
 * restores nothing. The type combo uses the model interface classes themselves as item ids, with
 * Polish captions as the display text.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.share.model.wzor.IWzorPoleWartosc;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBigDecimal;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBoolean;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscDate;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscInteger;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscString;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

/*
 * edit
 */

public abstract class VPole_o<T extends IWzorPole> extends BaseWindowDB2<T> {
	private static final long serialVersionUID = 4819643261448030717L;

	/**
	 * Key, name and type are disabled at the end of the constructor, so the path area is the only
	 * input the user can change.
	 */
	protected final TextField2 edKlucz = new TextField2(this, "Klucz", false);
	protected final TextField2 edNazwa = new TextField2(this, "Nazwa", false);
	protected final ComboBox2 cbTyp = new ComboBox2(this, "Typ", false);
	protected final TextArea2 memXpath = new TextArea2(this, "Ścieżka", false);

	public VPole_o(CBase2 akcje, String title, int width) {
		super(akcje, title, width);

		// Each item id is an interface Class object, and __setModel selects entries by these same
		// Class objects. A new field kind therefore needs an entry here as well as a branch there.
		cbTyp.addItem(IWzorPoleWartoscString.class);
		cbTyp.setItemCaption(IWzorPoleWartoscString.class, "Tekst");
		cbTyp.addItem(IWzorPoleWartoscBigDecimal.class);
		cbTyp.setItemCaption(IWzorPoleWartoscBigDecimal.class, "Liczba");
		cbTyp.addItem(IWzorPoleWartoscInteger.class);
		cbTyp.setItemCaption(IWzorPoleWartoscInteger.class, "Liczba całkowita");
		cbTyp.addItem(IWzorPoleWartoscDate.class);
		cbTyp.setItemCaption(IWzorPoleWartoscDate.class, "Data");
		cbTyp.addItem(IWzorPoleWartoscBoolean.class);
		cbTyp.setItemCaption(IWzorPoleWartoscBoolean.class, "Wartość logiczna (tak/nie)");
		cbTyp.addItem(IWzorPoleObiekt.class);
		cbTyp.setItemCaption(IWzorPoleObiekt.class, "Obiekt");
		cbTyp.addItem(IWzorPoleKolekcja.class);
		cbTyp.setItemCaption(IWzorPoleKolekcja.class, "Lista obiektów");

		// formatka
		getFormatka().setSizeFull();

		BaseRow2 r;
		r = getNewRow();
		r.addComponent(edKlucz);
		r = getNewRow();
		r.addComponent(edNazwa);
		r.addComponent(cbTyp);
		// The path area goes straight into the form rather than into a row, and it gets expand
		// ratio 1, so it takes all the remaining height.
		getFormatka().addComponent(memXpath);
		getFormatka().setExpandRatio(memXpath, 1.0f);
		memXpath.setSizeFull();

		edKlucz.setEnabled(false);
		edNazwa.setEnabled(false);
		cbTyp.setEnabled(false);
	}

	@Override
	public void __setModel(T model) {
		setText(edKlucz, model.getKlucz());
		setText(edNazwa, model.getNazwa());
		// The value subtypes are tested first, in the order String, BigDecimal, Boolean, Date,
		// Integer, and the first match wins. A model that implements more than one of them shows
		// the earlier one. A value field that matches none of the five, or a model that is neither
		// a value, an object nor a collection, leaves the combo empty (null).
		if (model instanceof IWzorPoleWartosc) {
			if (model instanceof IWzorPoleWartoscString)
				cbTyp.setValue(IWzorPoleWartoscString.class);
			else if (model instanceof IWzorPoleWartoscBigDecimal)
				cbTyp.setValue(IWzorPoleWartoscBigDecimal.class);
			else if (model instanceof IWzorPoleWartoscBoolean)
				cbTyp.setValue(IWzorPoleWartoscBoolean.class);
			else if (model instanceof IWzorPoleWartoscDate)
				cbTyp.setValue(IWzorPoleWartoscDate.class);
			else if (model instanceof IWzorPoleWartoscInteger)
				cbTyp.setValue(IWzorPoleWartoscInteger.class);
			else
				cbTyp.setValue(null);
		} else if (model instanceof IWzorPoleObiekt)
			cbTyp.setValue(IWzorPoleObiekt.class);
		else if (model instanceof IWzorPoleKolekcja)
			cbTyp.setValue(IWzorPoleKolekcja.class);
		else
			cbTyp.setValue(null);
		setText(memXpath, model.getXpath());
	}

	@Override
	public void __updateModel(T model) {
		// Only the path is copied back, because key, name and type are display-only.
		model.setXpath(getText(memXpath));
	}

	@Override
	public void __rollbackModel(T model) {
	}

}
