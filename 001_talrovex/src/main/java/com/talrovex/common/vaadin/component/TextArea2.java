/*
 * Builds a full-width multi-line text input tied to a BaseWindow2 window. It has a fixed 85-pixel
 * height, a required-error message and empty text shown for null. When an entity class and field
 * name are given, it also gets a validator capped at that field's JPA Column length. Value writes
 * bypass read-only mode while the window is loading a model, and commitText snapshots the text
 * state through RadixFieldHelper for later modification checks.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.window.VHelper;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.TextArea;

import java.lang.reflect.Field;

import javax.persistence.Column;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TextArea2 extends TextArea implements IRadixField, IRadixField2
{
	private static final Log log = LogFactory.getLog(TextArea2.class);

	// {{
	private static final long serialVersionUID = 1384299910092242L;

	private final BaseWindow2 w;

	/** Ostatni zatwierdzony stan tekstu w tym polu. */
	private String commitedTextState;
	// }}

	public TextArea2(final BaseWindow2 w, final String caption, final boolean required, final Class<?> klasa, final String pole)
	{
		super(caption);

		this.w = w;

		setWidth(100, Sizeable.Unit.PERCENTAGE);
		setHeight(85, Sizeable.Unit.PIXELS);

		setRequired(required);

		addFocusListener(w.getFieldFocusListener());

		setRequiredError("Pole nie może być puste.");
		setNullRepresentation("");

		// Both klasa and pole must be non-null for the length check. getDeclaredField sees only
		// fields declared on klasa itself, so an inherited field ends in the NoSuchFieldException
		// branch. That branch, like a missing annotation, only logs and leaves the area without a
		// length validator.
		if (klasa != null && pole != null)
		{
			try
			{
				final Field field = klasa.getDeclaredField(pole);
				final Column column = field.getAnnotation(Column.class);

				if (column == null)
				{
					log.error("Brak annotacji 'Column' w polu '" + klasa.getName() + "#" + pole + "'");
				}
				else
				{
					// A Column without an explicit length yields the JPA default of 255. With
					// length 10, an 11-character text throws InvalidValueException, while 10
					// characters or null pass unchanged.
					final int length = column.length();

					addValidator(new Validator2<String>()
					{
						private static final long serialVersionUID = -2409936411237819136L;

						@Override
						public String tryGetValue(final Object value) throws Validator.InvalidValueException
						{
							final String text = (String) value;

							if (text != null && text.length() > length)
								throw new Validator.InvalidValueException("Nieprawidłowa wartość (maksymalna liczba znaków " + length + ").");

							return text;
						}
					});
				}
			}
			catch (final SecurityException e)
			{
				log.error("Błąd dostępu do pola '" + klasa.getName() + "#" + pole + "'", e);
			}
			catch (final NoSuchFieldException e)
			{
				log.error("Brak pola '" + klasa.getName() + "#" + pole + "'", e);
			}
		}

		VHelper.addStyleBold(this, w);
	}

	public TextArea2(final BaseWindow2 w, final String caption, final boolean required)
	{
		this(w, caption, required, null, null);
	}

	public TextArea2(final BaseWindow2 w, final String caption)
	{
		this(w, caption, false, null, null);
	}

	@Override
	public void setValue(String v)
	{
		// Vaadin rejects setValue on a read-only field, so while a BaseWindowDB2 is inside
		// setModel the flag is lifted for this one write and then put back. Outside setModel,
		// read-only fields keep rejecting values.
		if (w instanceof BaseWindowDB2 && ((BaseWindowDB2) w).isInSetModel() && isReadOnly())
		{
			// Gdy w trybie setModel() i gdy ReadOnly, to chwilowo wyłączam flagę.
			setReadOnly(false);
			super.setValue(v);
			setReadOnly(true);
		}
		else
			super.setValue(v);
	}

	// {{
	@Override
	public void commitText()
	{
		// Stores the baseline snapshot; getCommitedTextState returns null until this has run once.
		commitedTextState = RadixFieldHelper.calculateTextState(this);
	}

	@Override
	public String getCommitedTextState()
	{
		return commitedTextState;
	}

	@Override
	public boolean isModifiedText()
	{
		return RadixFieldHelper.isModifiedText(this);
	}
	// }}

	@Deprecated
	public void setRows(final int rows)
	{
		setHeight(85, Sizeable.Unit.PIXELS); // Parametr rows jest ignorowany.
	}

	@Override
	public IRxRadixDbfDataZad getRDDZ()
	{
		return w;
	}

	public TextArea2 maxLength(final int maxLength)
	{
		setMaxLength(maxLength);
		return this;
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);
		VHelper.addStyleOdczyt(this, enabled, w);
	}

	public TextArea2 id(final String id)
	{
		setId(id);
		return this;
	}

}
