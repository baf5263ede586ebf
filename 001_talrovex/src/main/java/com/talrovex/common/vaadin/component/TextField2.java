/*
 * Builds a full-width single-line text input tied to a BaseWindow2 window, with the same setup as
 * the text area. That setup is a required-error message, empty text for null, an optional length
 * validator from an entity field's JPA Column length, a setModel bypass of read-only mode and
 * text-state snapshots through RadixFieldHelper. Fluent methods return the field for chaining. The
 * addValidator and removeValidator overrides toggle the right style name when one of the numeric
 * validators from Validator2 is added or removed.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.window.VHelper;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.ContentMode;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.TextField;

import java.lang.reflect.Field;

import javax.persistence.Column;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TextField2 extends TextField implements IRadixField, IRadixField2
{
	private static final Log log = LogFactory.getLog(TextField2.class);

	// {{
	private static final long serialVersionUID = 9015857934250112L;
	private final BaseWindow2 w;

	/** Ostatni zatwierdzony stan tekstu w tym polu. */
	private String commitedTextState;

	/**
	 * Set through ratio or setRatio and read back by getRatio; it stays 0 until set.
	 */
	private float ratio = 0;
	// }}

	public TextField2(final BaseWindow2 w, final String caption, final boolean required, final Class<?> klasa, final String pole)
	{
		super(caption);

		this.w = w;

		setWidth(100, Sizeable.Unit.PERCENTAGE);

		setRequired(required);

		addFocusListener(w.getFieldFocusListener());

		setRequiredError("Pole nie może być puste.");
		setNullRepresentation("");

		// Needs both klasa and pole. Only fields declared directly on klasa are found, and a
		// missing field or Column annotation is only logged, leaving the field with no length
		// validator.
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
					// JPA defaults the length to 255 when it is unset. With a length of 20, a
					// 21-character value throws InvalidValueException, while null passes.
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

	public TextField2(final BaseWindow2 w, final String caption, final boolean required)
	{
		this(w, caption, required, null, null);
	}

	public TextField2(final BaseWindow2 w, final String caption)
	{
		this(w, caption, false, null, null);
	}

	public TextField2 required()
	{
		setRequired(true);
		return this;
	}

	public TextField2 desc(final String description)
	{
		// HTML mode lets the tooltip text carry markup.
		setDescription(description, ContentMode.HTML);
		return this;
	}

	public TextField2 validator(final Validator validator)
	{
		addValidator(validator);
		return this;
	}

	public TextField2 ratio(final float ratio)
	{
		setRatio(ratio);
		return this;
	}

	public TextField2 maxLength(final int maxLength)
	{
		setMaxLength(maxLength);
		return this;
	}

	public float getRatio()
	{
		return ratio;
	}

	public void setRatio(final float ratio)
	{
		this.ratio = ratio;
	}

	@Override
	public void setValue(String v)
	{
		// The read-only flag is lifted only while a BaseWindowDB2 is inside setModel, because
		// Vaadin refuses setValue on a read-only field; it is restored right after.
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

	@Override
	public void addValidator(final Validator validator)
	{
		super.addValidator(validator);
		// Shared constants are matched by identity, and parameterised range or scale validators
		// are matched by type. Any other validator, including the constructor's length validator,
		// leaves the style untouched.
		if (Validator2.BIG_DECIMAL == validator || Validator2.INTEGER == validator || Validator2.POSITIVE_INTEGER == validator
				|| Validator2.NONNEGATIVE_INTEGER == validator || Validator2.LONG == validator || validator instanceof Validator2.IntegerRangeValidator2
				|| validator instanceof Validator2.BigDecimalRangeValidator2 || validator instanceof Validator2.BigDecimalScaleValidator2)
			addStyleName("right");
	}

	@Override
	public void removeValidator(final Validator validator)
	{
		super.removeValidator(validator);
		if (Validator2.BIG_DECIMAL == validator || Validator2.INTEGER == validator || Validator2.POSITIVE_INTEGER == validator
				|| Validator2.NONNEGATIVE_INTEGER == validator || Validator2.LONG == validator || validator instanceof Validator2.IntegerRangeValidator2
				|| validator instanceof Validator2.BigDecimalRangeValidator2)
			removeStyleName("right");
	}

	@Override
	public void removeAllValidators()
	{
		super.removeAllValidators();
		// Removes the right style unconditionally, since no numeric validator remains after
		// clearing.
		removeStyleName("right");
	}

	// {{
	@Override
	public void commitText()
	{
		// Stores the baseline snapshot; getCommitedTextState is null until the first call.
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

	@Override
	public IRxRadixDbfDataZad getRDDZ()
	{
		return w;
	}

	@Override
	public void setEnabled(final boolean enabled)
	{
		super.setEnabled(enabled);
		// Runs after the base call, so VHelper.addStyleOdczyt sees the field already in its new
		// enabled state.
		VHelper.addStyleOdczyt(this, enabled, w);
	}

	public TextField2 id(final String id)
	{
		setId(id);
		return this;
	}
}
