/*
 * Abstract base for windows that edit a model of type T; subclasses implement setting, updating
 * and rolling back the model. __setTryb switches the form between read, new and correction modes.
 * It records a help context, then walks all nested components, swapping style names and setting
 * read-only on IRadixField fields. The static helpers recurse through containers in the same way
 * to test or commit modified text. When the ROZSZERZONY_RAPORT_DO constant is true, subclasses can
 * add a "Źródło danych" field and bind it to a StatusVM.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.viewModel.StatusVM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.IRadixField;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.uionly.IRadixFieldUIOnly;
import com.talrovex.common.vaadin.controller.CBase2;
import com.vaadin.ui.Component;
import com.vaadin.ui.HasComponents;
import com.vaadin.v7.ui.AbstractField;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.CustomField;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;

public abstract class BaseWindowDB2<T> extends BaseWindow2 {
	private static final long serialVersionUID = 184978546521337L;
	/** Flaga mówiąca o tym, że setuję model w formatce **/
	private boolean inSetModel = false;
	/**
	 * Set only by __setTryb; it stays null until a mode is chosen.
	 */
	private DynamicHelpCtx dynamicHelpCtx = null;
	/**
	 * Built lazily and then reused. While it is null, the set and update methods for it do
	 * nothing.
	 */
	protected AbstractField fieldZrodloDanych;
	protected boolean opcjaRodoEnabled = false;

	public BaseWindowDB2(CBase2 akcje, String windowCaption, int okienkoSzer) {
		super(akcje, windowCaption, okienkoSzer);
		postConstruct(akcje);
	}

	private void postConstruct(CBase2 akcje) {
		try {
			// Any exception while reading the constant leaves the option off.
			opcjaRodoEnabled = BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("ROZSZERZONY_RAPORT_DO").asBoolean(akcje.getSystem()));
		} catch (Exception e) {
			opcjaRodoEnabled = false;
		}
	}

	public abstract void __setModel(final T model);

	public abstract void __updateModel(final T model);

	public abstract void __rollbackModel(final T model);

	/**
	 * ODCZYT makes the fields read-only, while NOWY and KOREKTA make them editable. Any other mode
	 * changes nothing, not even the help context.
	 */
	public void __setTryb(final Tryb tryb) {
		switch (tryb) {
		case ODCZYT:
			dynamicHelpCtx = DynamicHelpCtx.ODCZYT;
			ustawParametryKomponentow(tryb, true);
			break;
		case NOWY:
			dynamicHelpCtx = DynamicHelpCtx.NOWY;
			ustawParametryKomponentow(tryb, false);
			break;
		case KOREKTA:
			dynamicHelpCtx = DynamicHelpCtx.KOREKTA;
			ustawParametryKomponentow(tryb, false);
			break;
		default:
			break;
		}
	}

	public boolean isInSetModel() {
		return inSetModel;
	}

	public void setInSetModel(boolean inSetModel) {
		this.inSetModel = inSetModel;
	}

	private final void ustawParametryKomponentow(final Tryb c, final boolean readOnly) {

		String stylNowyNazwa = "nowy";
		AbstractStSys stsNowy = AbstractStaleSystemowe.getStalaByNazwa("KOLOR_NOWY");
		Integer valNowy = stsNowy.asInteger(this);
		// The style becomes "pref_nowy" when KOLOR_NOWY has a non-null value different from its
		// default, otherwise "nowy". The korekta style below follows the same rule.
		if (valNowy != null && !CmpUtil.equals(valNowy, stsNowy.getDefaultInteger())) stylNowyNazwa = "pref_" + stylNowyNazwa;

		String stylKorektaNazwa = "korekta";
		AbstractStSys stsKorekta = AbstractStaleSystemowe.getStalaByNazwa("KOLOR_KOREKTA");
		Integer valKorekta = stsKorekta.asInteger(this);
		if (valKorekta != null && !CmpUtil.equals(valKorekta, stsKorekta.getDefaultInteger())) stylKorektaNazwa = "pref_" + stylKorektaNazwa;

		List<String> stareStyle = new ArrayList<>();
		String nowyStyl = null;
		// Each mode removes the other mode's style and adds its own; ODCZYT removes both and adds
		// none. For example, KOREKTA with a customised KOLOR_KOREKTA removes "nowy" and adds
		// "pref_korekta".
		switch (c) {
		case ODCZYT:
			stareStyle.add(stylNowyNazwa);
			stareStyle.add(stylKorektaNazwa);
			break;
		case NOWY:
			stareStyle.add(stylKorektaNazwa);
			nowyStyl = stylNowyNazwa;
			break;
		case KOREKTA:
			stareStyle.add(stylNowyNazwa);
			nowyStyl = stylKorektaNazwa;
			break;
		default:
			break;
		}
		log.debug("ustawParametryKomponentów: " + nowyStyl);
		ustawParametryKomponentow(getFormatka(), readOnly, nowyStyl, stareStyle);
	}

	private static final void ustawParametryKomponentow(final HasComponents c, final boolean readOnly, String nowyStyl, List<String> stareStyle) {
		for (Component tf : getComponents(c)) {
			// UI-only fields are skipped completely, including any components nested inside them.
			if (tf instanceof IRadixFieldUIOnly) continue;
			if (tf instanceof IRadixField) {
				for (String sn : stareStyle)
					tf.removeStyleName(sn);
				if (nowyStyl != null) tf.addStyleName(nowyStyl);
			}
			// Children of a container are handled before the container's own read-only flag is
			// set.
			if (tf instanceof HasComponents) ustawParametryKomponentow((HasComponents) tf, readOnly, nowyStyl, stareStyle);
			if (tf instanceof IRadixField) {
				// AbstractField is tested before CustomField. An IRadixField of neither type gets
				// the style change but keeps its read-only state.
				if (tf instanceof AbstractField) ((AbstractField) tf).setReadOnly(readOnly);
				else if (tf instanceof CustomField) ((CustomField) tf).setReadOnly(readOnly);
			}
		}
	}

	/**
	 * Depth-first search that returns true at the first IRadixField reporting modified text. It
	 * also looks inside fields that are containers.
	 */
	public final static boolean isModifiedText(final HasComponents cc) {
		for (Component tf : getComponents(cc)) {
			if (tf instanceof IRadixField) {
				IRadixField bi = (IRadixField) tf;
				if (bi.isModifiedText()) return true;
			}
			if (tf instanceof HasComponents) if (isModifiedText((HasComponents) tf)) return true;
		}
		return false;
	}

	public boolean isModifiedText() {
		return isModifiedText(getFormatka());
	}

	/**
	 * Unlike isModifiedText, this never stops early: every IRadixField at any depth is committed.
	 */
	public final static void commitText(final HasComponents cc) {
		for (Component tf : getComponents(cc)) {
			if (tf instanceof IRadixField) {
				IRadixField bi = (IRadixField) tf;
				bi.commitText();
			}
			if (tf instanceof HasComponents) commitText((HasComponents) tf);
		}
	}

	public void commitText() {
		commitText(getFormatka());
	}

	public DynamicHelpCtx getDynamicHelpCtx() {
		return dynamicHelpCtx;
	}

	protected void addZrodloDanychRowIfRodoEnabled(Integer zdId) {
		if (opcjaRodoEnabled) {
			initializeAndAddZrodloDanychComponent(zdId);
		}
	}

	protected void setZrodloDanychIfRodoEnabled(StatusVM model) {

		// The model is read before the field check, so it must not be null even when no field
		// exists.
		String value = model.getZrodloDanych();
		if (fieldZrodloDanych != null) {

			//jeśli musimy dodać nową wartość do combo
			if (fieldZrodloDanych instanceof AbstractSelect && value != null) {
				boolean missingItem = ((AbstractSelect) fieldZrodloDanych).getItem(value) == null;
				if (missingItem) {
					((AbstractSelect) fieldZrodloDanych).addItem(value);
				}
			}

			fieldZrodloDanych.setValue(value);
		}
	}

	protected void updateZrodloDanychIfRodoEnabled(StatusVM model) {
		if (fieldZrodloDanych != null) {
			// Copies the field's current text back into the model.
			model.setZrodloDanych(getText(fieldZrodloDanych));
		}
	}

	protected void initializeAndAddZrodloDanychComponent(Integer idZrodlaDanych) {
		addRow(buildZrodloDanychComponent(idZrodlaDanych));
	}

	/**
	 * Creates the field only once; later calls return that first field whatever id they pass. The
	 * combo needs both an id and a controller and accepts typed values. A null list from the
	 * controller leaves the combo empty.
	 */
	protected AbstractField buildZrodloDanychComponent(final Integer idZrodlaDanych) {
		if (fieldZrodloDanych == null) {

			String caption = "Źródło danych";

			if (idZrodlaDanych != null && akcjeCtrl != null) {
				fieldZrodloDanych = new ComboBox2<String>(this, caption);
				ComboBox2<String> cbZrodloDanychWybor = (ComboBox2<String>) fieldZrodloDanych;
				cbZrodloDanychWybor.setInvalidAllowed(true);
				cbZrodloDanychWybor.setNewItemsAllowed(true);
				List<String> listModel = akcjeCtrl.getZbiorDanychStrings(idZrodlaDanych);
				if (listModel != null) {
					cbZrodloDanychWybor.addItems(listModel);
				}
			} else {
				fieldZrodloDanych = new TextField2(this, caption);
			}
		}
		return fieldZrodloDanych;
	}

}
