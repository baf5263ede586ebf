/*
 * Shows a time value as two small text boxes, edGodziny and edMinuty, inside a panel, and builds a
 * GodzinyMinuty from their texts whenever the field value is read. Each box has its own integer
 * range validator (0 to maxGodziny, 0 to maxMinuty) and a value listener that clears rejected text
 * and zero-pads minutes. Arrow keys on the panel step a box's number with wrap-around or move
 * focus between the boxes. Read-only state, style names and tab index are pushed down to the
 * boxes, so the parts and the field stay in step.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.window.VHelper;
import com.talrovex.util.ClipperUtil;
import com.vaadin.event.Action;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Panel;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.util.converter.Converter;
import com.vaadin.v7.ui.CustomField;
import com.vaadin.v7.ui.HorizontalLayout;

public class TimeField2 extends CustomField<GodzinyMinuty> implements IRadixField, IRadixField2 {

	private static final long serialVersionUID = 1723687816985416166L;
	private final BaseWindow2 w;
	private final Panel p = new Panel();
	private final TextField2 edGodziny, edMinuty;
	private final Label2 lbSeparator = new Label2(":", "timefield", 3f);
	private final Validator2.IntegerRangeValidator2 godzinyValidator, minutyValidator;
	private final int maxGodziny, maxMinuty;
	/**
	 * True only when maxMinuty is 59, so minutes show as two digits ("5" becomes "05"); with any
	 * other limit the typed digits are kept as they are.
	 */
	private final boolean padMinuty;
	private String commitedTextState;
	private float ratio = 0;

	/**
	 * Konstruktor ustalania formatu czasu. Parametr separator nie jest
	 * uzywany.
	 */
	public TimeField2(BaseWindow2 w, String caption, boolean required, int maxGodziny, int maxMinuty, String separator) {
		setCaption(caption);
		this.w = w;
		edGodziny = new TextField2(w, null);
		edGodziny.setWidth(23, Sizeable.Unit.PIXELS);
		edGodziny.addStyleName("timefieldleft");
		edGodziny.setMaxLength(2);
		edMinuty = new TextField2(w, null);
		edMinuty.setWidth(23, Sizeable.Unit.PIXELS);
		edMinuty.addStyleName("timefieldright");
		edMinuty.setMaxLength(2);
		this.maxGodziny = maxGodziny;
		this.maxMinuty = maxMinuty;
		padMinuty = maxMinuty == 59;
		godzinyValidator = new Validator2.IntegerRangeValidator2(0, maxGodziny);
		minutyValidator = new Validator2.IntegerRangeValidator2(0, maxMinuty);
		edGodziny.setImmediate(true);
		edMinuty.setImmediate(true);
		edGodziny.addValidator(godzinyValidator);
		edMinuty.addValidator(minutyValidator);
		edGodziny.addValueChangeListener(getListener(edGodziny));
		edMinuty.addValueChangeListener(getListener(edMinuty));
		p.addStyleName("lite");
		// Keys are handled on the panel, which initContent returns, so they reach whichever box
		// inside it has focus.
		p.addActionHandler(new Action.Handler() {

			private static final long serialVersionUID = 2433329994875472L;

			@Override
			public Action[] getActions(Object target, Object sender) {
				return new Action[] { AkcjaV.akARROW_UP.getActions()[0], AkcjaV.akARROW_DOWN.getActions()[0], AkcjaV.akARROW_LEFT.getActions()[0],
						AkcjaV.akARROW_RIGHT.getActions()[0] };
			}

			@Override
			public void handleAction(final Action action, Object sender, final Object target) {
				// Ignores targets that are not text boxes and boxes that are read-only, so arrows
				// never change a locked value.
				if (!TextField2.class.isAssignableFrom(target.getClass()) || ((TextField2) target).isReadOnly())
					return;

				if (action.equals(AkcjaV.akARROW_UP.getActions()[0]) || action.equals(AkcjaV.akARROW_DOWN.getActions()[0])) {
					dodajOdejmij((TextField2) target, action.equals(AkcjaV.akARROW_UP.getActions()[0]));
				} else if (action.equals(AkcjaV.akARROW_LEFT.getActions()[0]) && edMinuty.equals(target)) {
					edGodziny.focus();
				} else if (action.equals(AkcjaV.akARROW_RIGHT.getActions()[0]) && edGodziny.equals(target)) {
					edMinuty.focus();
				}
			}

		});
		HorizontalLayout hLay = new HorizontalLayout();
		hLay.setMargin(false);
		hLay.setSpacing(false);
		hLay.addComponent(edGodziny);
		hLay.addComponent(lbSeparator);
		hLay.addComponent(edMinuty);
		p.setContent(hLay);
		setRequired(required);
		setRequiredError("Pole nie może być puste.");
		VHelper.addStyleBold(this, w);
	}

	/**
	 * Tworzenie pola z godz/min z ograniczeniem liczby godzin.
	 */
	public TimeField2(BaseWindow2 w, String caption, int maxGodziny) {
		// maxMinuty is fixed at 59 here, so minutes are zero-padded.
		this(w, caption, false, maxGodziny, 59, ":");
	}

	/**
	 * Tworzenie pola z godz/min.
	 */
	public TimeField2(BaseWindow2 w, String caption, boolean required) {
		// Limits 23 and 59 give a 0:00 to 23:59 range with padded minutes.
		this(w, caption, required, 23, 59, ":");
	}

	/**
	 * Tworzenie pola z godz/min.
	 */
	public TimeField2(BaseWindow2 w, String caption) {
		this(w, caption, false);
	}

	public TimeField2 required() {
		setRequired(true);
		return this;
	}

	public TimeField2 ratio(float ratio) {
		setRatio(ratio);
		return this;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	@Override
	public Class<GodzinyMinuty> getType() {
		return GodzinyMinuty.class;
	}

	@Override
	public void setReadOnly(boolean readOnly) {
		super.setReadOnly(readOnly);
		edGodziny.setReadOnly(readOnly);
		edMinuty.setReadOnly(readOnly);
	}

	@Override
	public void setTabIndex(int tabIndex) {
		// Both boxes get the same index, and the field's own index is read back from edGodziny.
		edGodziny.setTabIndex(tabIndex);
		edMinuty.setTabIndex(tabIndex);
	}

	@Override
	public int getTabIndex() {
		return edGodziny.getTabIndex();
	}

	public TextField2 getGodziny() {
		return edGodziny;
	}

	public TextField2 getMinuty() {
		return edMinuty;
	}

	@Override
	public void addValueChangeListener(Property.ValueChangeListener listener) {
		edGodziny.addValueChangeListener(listener);
		edMinuty.addValueChangeListener(listener);
	}

	/**
	 * Normalises a box after each change: empty or out-of-range text becomes null, edGodziny keeps
	 * the text, and edMinuty is left-padded to two digits when padMinuty is set. Padding "7" to
	 * "07" sets a new value and re-enters this listener with "07", which pads to itself, so it
	 * settles.
	 */
	private Property.ValueChangeListener getListener(final TextField2 ed) {
		return new Property.ValueChangeListener() {

			private static final long serialVersionUID = -7396306074888966370L;

			@Override
			public void valueChange(Property.ValueChangeEvent event) {
				String txt = (String) event.getProperty().getValue();
				if (StrUtil.isEmpty(txt) || !getValidator(ed).isValid(txt)) {
					ed.setValue(null);
				} else {
					if (getGodziny().equals(ed) || !padMinuty)
						ed.setValue(txt);
					else
						ed.setValue(ClipperUtil.PADL(txt, 2, "0"));
				}
			}
		};
	}

	protected Validator2.IntegerRangeValidator2 getValidator(TextField2 ed) {
		return edGodziny.equals(ed) ? godzinyValidator : minutyValidator;
	}

	/**
	 * Steps a box up or down by one with wrap-around. Text the range validator rejects clears the
	 * box; empty text that passes counts as 0. With maxGodziny 23, up from 23 gives 0 and down
	 * from 0 gives 23; with maxMinuty 59, up from 4 gives "05".
	 */
	protected void dodajOdejmij(TextField2 ed, boolean dodaj) {
		String txt = (String) ed.getValue();
		if (!getValidator(ed).isValid(txt)) {
			ed.setValue(null);
			return;
		} else if (StrUtil.isEmpty(txt)) {
			txt = "0";
		}
		int i = Integer.valueOf(txt);
		if (getGodziny().equals(ed)) {
			if (dodaj)
				if (i == maxGodziny)
					i = 0;
				else
					i++;
			else
				if (i == 0)
					i = maxGodziny;
				else
					i--;
			ed.setValue(String.valueOf(i));
		} else {
			if (dodaj)
				if (i == maxMinuty)
					i = 0;
				else
					i++;
			else
				if (i == 0)
					i = maxMinuty;
				else
					i--;
			String value = String.valueOf(i);
			if (padMinuty)
				value = ClipperUtil.PADL(value, 2, "0");
			ed.setValue(value);
		}
	}

	@Override
	public boolean isModifiedText() {
		return RadixFieldHelper.isModifiedText(this);
	}

	@Override
	public void commitText() {
		// Stores a snapshot of the current text state; isModifiedText and getCommitedTextState
		// work against this stored value.
		this.commitedTextState = RadixFieldHelper.calculateTextState(this);
	}

	@Override
	public String getCommitedTextState() {
		return this.commitedTextState;
	}

	@Override
	protected Component initContent() {
		return p;
	}

	@Override
	public void removeStyleName(String style) {
		super.removeStyleName(style);
		edGodziny.removeStyleName(style);
		lbSeparator.removeStyleName(style);
		edMinuty.removeStyleName(style);
	}

	@Override
	public void addStyleName(String style) {
		super.addStyleName(style);
		edGodziny.addStyleName(style);
		lbSeparator.addStyleName(style);
		edMinuty.addStyleName(style);
	}

	@Override
	protected GodzinyMinuty getInternalValue() {
		// Built fresh from both box texts on every read, so the value always reflects what is
		// typed in the boxes.
		return new GodzinyMinuty(Validator2.INTEGER.getValue(edGodziny.getValue()), Validator2.INTEGER.getValue(edMinuty.getValue()));
	}

	@Override
	protected void setInternalValue(GodzinyMinuty v) {
		super.setInternalValue(v);
		// The value is kept in the two parts, which getInternalValue reads back.
		edGodziny.setValue(v == null ? null : CnvUtil.toString(v.getGodziny()));
		edMinuty.setValue(v == null ? null : CnvUtil.toString(v.getMinuty()));
	}

	@Override
	public void setValue(GodzinyMinuty v) throws Property.ReadOnlyException, Converter.ConversionException {
		// While a database window is loading its model, a read-only field is unlocked for the
		// write, because the superclass rejects setValue on read-only fields, and is then locked
		// again.
		if ((w instanceof BaseWindowDB2) && ((BaseWindowDB2) w).isInSetModel() && isReadOnly()) {
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		} else
			super.setValue(v);
	}

	@Override
	public IRxRadixDbfDataZad getRDDZ() {
		return w;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Besides enabling, the read-only style is updated to match through VHelper.
		VHelper.addStyleOdczyt(this, enabled, w);
	}

	public TimeField2 id(String id){
		setId(id);
		return this;
	}
}
