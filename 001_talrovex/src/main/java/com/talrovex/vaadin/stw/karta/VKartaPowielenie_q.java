/*
 * Dialog that asks how many copies of a fixed-asset card to make and returns the count as its
 * Integer model. The count field is an HTML5 number input bounded by minLiczba and maxLiczba
 * through its caption, its min/max attributes and a range validator. Rows above it quote the
 * card's name and inventory number. Two last/next field pairs copy each typed last number into a
 * disabled "next" field through value-change listeners; only the count is read or written as the
 * model.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TextField2Html5;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.share.stw.format.StwFormat;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.shared.ui.label.ContentMode;

import java.io.Serializable;

public class VKartaPowielenie_q extends VBase_q<Integer> {

	private static final long serialVersionUID = -2261493531052016449L;

	/**
	 * The same bounds feed the caption, the HTML attributes and the validator, so changing them
	 * here keeps all three in step.
	 */
	private static final int minLiczba = 1;
	private static final int maxLiczba = 50;

	private final TextField2Html5 edLiczba;
	private final TextField2 edLastNrInwen, edNextNrInwen;
	private final TextField2 edLastNrDok, edNextNrDok;

	/**
	 * Konstruktor
	 * 
	 * @param aOpis
	 *            opis danej karty
	 * @param aNrInw
	 *            nr. inwentarzowy
	 * @param aBt
	 *            kontroler
	 */
	public VKartaPowielenie_q(String aOpis, String aNrInw, SelectListener<Integer> aBt) {
		// The starting model is 1, equal to minLiczba.
		super("Powielenie karty", 500, Integer.valueOf(1), aBt);
		edLiczba = new TextField2Html5(this, String.format("Liczba kopii (%d .. %d)", Integer.valueOf(minLiczba), Integer.valueOf(maxLiczba)), true).attrib("type", "number").attrib("min", String.valueOf(minLiczba)).attrib("max", String.valueOf(maxLiczba));
		edLastNrInwen = new TextField2(this, "Ostatnio wprowadzony nr inwentarzowy");
		edNextNrInwen = new TextField2(this, "Kolejny nr inwentarzowy");
		edLastNrDok = new TextField2(this, "Ostatnio wprowadzony nr dokumentu OT");
		edNextNrDok = new TextField2(this, "Kolejny nr dokumentu OT");
		// Each text piece goes on its own row, with the name and number wrapped by
		// StwFormat.quote.
		String[] labels = new String[] { "Wskazana karta \u015brodka trwa\u0142ego o nazwie", StwFormat.quote(aOpis), "i nr inwentarzowym", StwFormat.quote(aNrInw), "zostanie powielona wraz z dokumentem przyj\u0119cia OT." };
		for (String s : labels) {
			addRow();
			getRow().addComponent(new Label2(s));
		}
		// HTML content mode makes "<hr>" render as a rule instead of literal text.
		Label2 laLinia = new Label2("<hr>");
		laLinia.setContentMode(ContentMode.HTML);
		add(laLinia);
		addRow();
		// The min/max attributes only limit input in the browser, so the validator also checks the
		// 1..50 range on the server.
		addInteger(edLiczba, 1f, new Validator[] { new Validator2.IntegerRangeValidator2(Integer.valueOf(minLiczba), Integer.valueOf(maxLiczba)) });
		addEmptyLabel(2f);
		// The lambda is cast to an intersection with Serializable so the listener can be
		// serialized along with the component.
		edLastNrInwen.addValueChangeListener((Property.ValueChangeListener & Serializable)event -> updateNextNrInwen());
		// The disabled field is filled only by the listener, which copies the last value
		// unchanged.
		edNextNrInwen.setEnabled(false);
		edLastNrDok.addValueChangeListener((Property.ValueChangeListener & Serializable)event -> updateNextNrDok());
		edNextNrDok.setEnabled(false);
	}

	private void updateNextNrDok() {
		edNextNrDok.setValue(edLastNrDok.getValue());
	}

	private void updateNextNrInwen() {
		edNextNrInwen.setValue(edLastNrInwen.getValue());
	}

	@Override
	public void __setModel(Integer model) {
		// The model is exchanged only through the count field; the number fields are not part of
		// it.
		setInt(edLiczba, model);
	}

	@Override
	public Integer __getModel() {
		return getInt(edLiczba);
	}

}
