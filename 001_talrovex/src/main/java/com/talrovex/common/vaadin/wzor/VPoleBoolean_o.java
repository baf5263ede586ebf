/*
 * Edit window for a yes/no template field: a default value plus the lists of texts read as yes and
 * as no. The lists are shown joined with ';' and split on ';' when saved back to the model.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBoolean;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.Arrays;

import org.apache.commons.lang.StringUtils;

@Dfb.HelpContext(fn = "pole_boolean", opis = "Pole Wartość logiczna (tak/nie)")
public class VPoleBoolean_o extends VPole_o<IWzorPoleWartoscBoolean> {

	private static final long serialVersionUID = 8079660244136634889L;

	/**
	 * Holds exactly two items, false captioned NIE and true captioned TAK, so the value read back
	 * is a Boolean.
	 */
	private final ComboBox2<Boolean> cbWartoscDomyslna = new ComboBox2<>(this, "Wartość domyślna", true);
	private final TextField2 edWartosciTak = new TextField2(this, "Wartości TAK", false);
	private final TextField2 edWartosciNie = new TextField2(this, "Wartości NIE", false);

	public VPoleBoolean_o(CBase2 akcje, String title) {
		super(akcje, title, 500);
		cbWartoscDomyslna.addItem(false);
		cbWartoscDomyslna.setItemCaption(false, "NIE");
		cbWartoscDomyslna.addItem(true);
		cbWartoscDomyslna.setItemCaption(true, "TAK");
		edWartosciTak.setDescription("Wartości rozdzielone średnikiem (np.: Tak;1)");
		edWartosciNie.setDescription("Wartości rozdzielone średnikiem (np.: Nie;0)");
		BaseRow2 r = getNewRow();
		r.addComponent(cbWartoscDomyslna);
		r = getNewRow();
		r.addComponent(edWartosciTak);
		r = getNewRow();
		r.addComponent(edWartosciNie);
	}

	@Override
	public void __setModel(IWzorPoleWartoscBoolean model) {
		super.__setModel(model);
		cbWartoscDomyslna.setValue(model.getWartoscDomyslna());
		// For example a list ["Tak", "1"] is shown as "Tak;1".
		setText(edWartosciTak, StringUtils.join(model.getWartosciTak(), ';'));
		setText(edWartosciNie, StringUtils.join(model.getWartosciNie(), ';'));
	}

	@Override
	public void __updateModel(IWzorPoleWartoscBoolean model) {
		super.__updateModel(model);
		model.setWartoscDomyslna((Boolean)cbWartoscDomyslna.getValue());
		// Each list is cleared before refilling, so the text replaces old entries rather than
		// adding to them. An empty field splits into one empty string, which remove("") then
		// drops, leaving the list empty.
		model.getWartosciTak().clear();
		model.getWartosciTak().addAll(Arrays.asList(getText(edWartosciTak).split(";")));
		model.getWartosciTak().remove("");
		model.getWartosciNie().clear();
		model.getWartosciNie().addAll(Arrays.asList(getText(edWartosciNie).split(";")));
		model.getWartosciNie().remove("");
	}

	@Override
	public void __rollbackModel(IWzorPoleWartoscBoolean model) {
		super.__rollbackModel(model);
	}
}
