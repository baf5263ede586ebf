/*
 * Shows a popup date picker tied to a BaseWindow2 window, using the Vaadin 7 compatibility API.
 * The constructor sets a day-resolution yyyy.MM.dd format, full width, the required flag and
 * message, the window's focus listener and the window's bold styling. The fluent setters return
 * the field so calls can be chained. Text the base field cannot parse gets a second try through
 * DTUtil.toDate before it is rejected. commitText stores a snapshot of the value's string form,
 * and isModifiedText compares against it through RadixFieldHelper.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.window.VHelper;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.v7.data.util.converter.Converter;
import com.vaadin.v7.shared.ui.datefield.Resolution;
import com.vaadin.v7.ui.PopupDateField;

import java.text.ParseException;
import java.util.Date;

public class PopupDateField2 extends PopupDateField implements IRadixField, IRadixField2 {
	private static final long serialVersionUID = 998200328881249321L;
	private final BaseWindow2 w;
	private String commitedTextState;
	/**
	 * Layout ratio, 0 unless set through ratio or setRatio; this class only stores it and returns
	 * it.
	 */
	private float ratio = 0;

	public PopupDateField2(BaseWindow2 w, String caption, boolean required) {
		super(caption);
		this.w = w;
		setDateFormat("yyyy.MM.dd");
		setResolution(Resolution.DAY);
		setWidth(100, Sizeable.Unit.PERCENTAGE);
		setRequired(required);
		addFocusListener(w.getFieldFocusListener());
		setRequiredError("Pole nie może być puste.");
		VHelper.addStyleBold(this, w);
	}

	public PopupDateField2(BaseWindow2 w, String caption) {
		this(w, caption, false);
	}

	public PopupDateField2 dateFormat(String dateFormat) {
		setDateFormat(dateFormat);
		return this;
	}

	public PopupDateField2 resolution(Resolution resolution) {
		setResolution(resolution);
		return this;
	}

	public PopupDateField2 required() {
		setRequired(true);
		return this;
	}

	public PopupDateField2 ratio(float ratio) {
		setRatio(ratio);
		return this;
	}

	public PopupDateField2 desc(String description) {
		setDescription(description, ContentMode.HTML);
		return this;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	/**
	 * The base field calls this when its own format fails. A ParseException from DTUtil.toDate
	 * becomes a ConversionException carrying a message meant for the user.
	 */
	protected Date handleUnparsableDateString(String dateString) throws Converter.ConversionException {
		try {
			return DTUtil.toDate(dateString);
		} catch (ParseException e) {
			throw new Converter.ConversionException("Nieprawidłowa wartość.");
		}
	};

	@Override
	public void setValue(Date v) {
		// While a BaseWindowDB2 window is loading its model, a read-only field is unlocked just
		// for this write and then locked again, so loaded data still shows. In every other case
		// the normal read-only rules apply.
		if (w instanceof BaseWindowDB2 && ((BaseWindowDB2) w).isInSetModel() && isReadOnly()) {
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		} else super.setValue(v);
	}

	@Override
	public void commitText() {
		this.commitedTextState = RadixFieldHelper.calculateTextState(this);
	}

	@Override
	public String getCommitedTextState() {
		return commitedTextState;
	}

	@Override
	public boolean isModifiedText() {
		return RadixFieldHelper.isModifiedText(this);
	}

	@Override
	public IRxRadixDbfDataZad getRDDZ() {
		return w;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// The window-aware helper restyles the field each time the enabled state changes, after
		// the base class has applied it.
		VHelper.addStyleOdczyt(this, enabled, w);
	}

	public PopupDateField2 id(String id) {
		setId(id);
		return this;
	}
}
