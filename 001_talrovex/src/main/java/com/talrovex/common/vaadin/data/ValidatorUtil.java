package com.talrovex.common.vaadin.data;

import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.PopupYearField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.TimeField2;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.AbstractField;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Metody statyczne tworzące walidatory porównujące wartość z drugą wartością lub z wartością innego pola.
 */
public final class ValidatorUtil {

	private static final String DATE_BEFORE     = "Data nie wcześniejsza od następnej daty (";
	private static final String DATE_AFTER      = "Data nie późniejsza od poprzedniej daty (";
	private static final String DATE_NOT_AFTER  = "Data późniejsza od następnej daty (";
	private static final String DATE_NOT_BEFORE = "Data wcześniejsza od poprzedniej daty (";

	private static final String TIME_BEFORE     = "Czas nie wcześniejszy od następnego czasu (";
	private static final String TIME_AFTER      = "Czas nie późniejszy od poprzedniego czasu (";
	private static final String TIME_NOT_AFTER  = "Czas późniejszy od następnego czasu (";
	private static final String TIME_NOT_BEFORE = "Czas wcześniejszy od poprzedniego czasu (";

	private static final String VALUE_EQ = "Nieprawidłowa wartość (nie równa wartości ";
	private static final String VALUE_NE = "Nieprawidłowa wartość (równa wartości ";
	private static final String VALUE_LT = "Nieprawidłowa wartość (nie mniejsza od wartości ";
	private static final String VALUE_GT = "Nieprawidłowa wartość (nie większa od wartości ";
	private static final String VALUE_LE = "Nieprawidłowa wartość (większa od wartości ";
	private static final String VALUE_GE = "Nieprawidłowa wartość (mniejsza od wartości ";

	/**
	 * Walidator daty wcześniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateBefore(Object when) {
		// Every date factory delegates to dateValid. The message constant also selects the
		// comparison, so the eight DATE_ and TIME_ strings must stay distinct.
		return dateValid(when, DATE_BEFORE, true);
	}

	/**
	 * Walidator daty późniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateAfter(Object when) {
		return dateValid(when, DATE_AFTER, true);
	}

	/**
	 * Walidator daty nie-późniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateNotAfter(Object when) {
		return dateValid(when, DATE_NOT_AFTER, true);
	}

	/**
	 * Walidator daty nie-wcześniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateNotBefore(Object when) {
		return dateValid(when, DATE_NOT_BEFORE, true);
	}

	/**
	 * Walidator daty i czasu wcześniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateTimeBefore(Object when) {
		return dateValid(when, DATE_BEFORE, false);
	}

	/**
	 * Walidator daty i czasu późniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateTimeAfter(Object when) {
		return dateValid(when, DATE_AFTER, false);
	}

	/**
	 * Walidator daty i czasu nie-późniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateTimeNotAfter(Object when) {
		return dateValid(when, DATE_NOT_AFTER, false);
	}

	/**
	 * Walidator daty i czasu nie-wcześniejsza od drugiej daty
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link PopupDateField2}
	 * 			<li>{@link java.util.Date}
	 * 			<li>{@link java.util.Calendar}
	 * </ul>
	 */
	public static final Validator2<Date> dateTimeNotBefore(Object when) {
		return dateValid(when, DATE_NOT_BEFORE, false);
	}

	/**
	 * Walidator czasu wcześniejszy od drugiego czasu
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TimeField2}
	 * 			<li>{@link com.talrovex.common.share.model.GodzinyMinuty}
	 * </ul>
	 */
	public static final Validator2<GodzinyMinuty> timeBefore(Object when) {
		return timeValid(when, TIME_BEFORE);
	}

	/**
	 * Walidator czasu późniejszy od drugiego czasu
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TimeField2}
	 * 			<li>{@link com.talrovex.common.share.model.GodzinyMinuty}
	 * </ul>
	 */
	public static final Validator2<GodzinyMinuty> timeAfter(Object when) {
		return timeValid(when, TIME_AFTER);
	}

	/**
	 * Walidator czasu nie-późniejszy od drugiego czasu
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TimeField2}
	 * 			<li>{@link com.talrovex.common.share.model.GodzinyMinuty}
	 * </ul>
	 */
	public static final Validator2<GodzinyMinuty> timeNotAfter(Object when) {
		return timeValid(when, TIME_NOT_AFTER);
	}

	/**
	 * Walidator czasu nie-wcześniejszy od drugiego czasu
	 * @param when jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TimeField2}
	 * 			<li>{@link com.talrovex.common.share.model.GodzinyMinuty}
	 * </ul>
	 */
	public static final Validator2<GodzinyMinuty> timeNotBefore(Object when) {
		return timeValid(when, TIME_NOT_BEFORE);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest równa drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link BigDecimal}
	 * 			<li>{@link Long}
	 * </ul>
	 */
	public static final Validator2<BigDecimal> bigDecimalEq(Object val) {
		return bigDecimalValid(val, VALUE_EQ);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest różna od drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link BigDecimal}
	 * 			<li>{@link Long}
	 * </ul>
	 */
	public static final Validator2<BigDecimal> bigDecimalNe(Object val) {
		return bigDecimalValid(val, VALUE_NE);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest mniejsza od drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link BigDecimal}
	 * 			<li>{@link Long}
	 * </ul>
	 */
	public static final Validator2<BigDecimal> bigDecimalLt(Object val) {
		return bigDecimalValid(val, VALUE_LT);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest większa od drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link BigDecimal}
	 * 			<li>{@link Long}
	 * </ul>
	 */
	public static final Validator2<BigDecimal> bigDecimalGt(Object val) {
		return bigDecimalValid(val, VALUE_GT);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest mniejsza lub równa drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link BigDecimal}
	 * 			<li>{@link Long}
	 * </ul>
	 */
	public static final Validator2<BigDecimal> bigDecimalLe(Object val) {
		return bigDecimalValid(val, VALUE_LE);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest większa lub równa drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link BigDecimal}
	 * 			<li>{@link Long}
	 * </ul>
	 */
	public static final Validator2<BigDecimal> bigDecimalGe(Object val) {
		return bigDecimalValid(val, VALUE_GE);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest równa drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link Integer}
	 * 			<li>{@link String}
	 * 			<li>{@link PopupYearField2}
	 * 			<li>{@link Date}
	 * </ul>
	 */
	public static final Validator2<Integer> integerEq(Object val) {
		return integerValid(val, VALUE_EQ);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest różna od drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link Integer}
	 * 			<li>{@link String}
	 * 			<li>{@link PopupYearField2}
	 * 			<li>{@link Date}
	 * </ul>
	 */
	public static final Validator2<Integer> integerNe(Object val) {
		return integerValid(val, VALUE_NE);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest mniejsza od drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link Integer}
	 * 			<li>{@link String}
	 * 			<li>{@link PopupYearField2}
	 * 			<li>{@link Date}
	 * </ul>
	 */
	public static final Validator2<Integer> integerLt(Object val) {
		return integerValid(val, VALUE_LT);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest większa od drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link Integer}
	 * 			<li>{@link String}
	 * 			<li>{@link PopupYearField2}
	 * 			<li>{@link Date}
	 * </ul>
	 */
	public static final Validator2<Integer> integerGt(Object val) {
		return integerValid(val, VALUE_GT);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest mniejsza lub równa drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link Integer}
	 * 			<li>{@link String}
	 * 			<li>{@link PopupYearField2}
	 * 			<li>{@link Date}
	 * </ul>
	 */
	public static final Validator2<Integer> integerLe(Object val) {
		return integerValid(val, VALUE_LE);
	}

	/**
	 * Walidator wartości sprawdzający, czy wartość jest większa lub równa drugiej wartości.
	 * @param val jedna z następujących instancji:
	 * <ul>
	 * 			<li>{@link TextField2}
	 * 			<li>{@link Integer}
	 * 			<li>{@link String}
	 * 			<li>{@link PopupYearField2}
	 * 			<li>{@link Date}
	 * </ul>
	 */
	public static final Validator2<Integer> integerGe(Object val) {
		return integerValid(val, VALUE_GE);
	}

	/**
	 * Builds the shared date validator. A null, empty or wrongly typed reference date skips the
	 * check, and the value is returned unchanged. With resetTime both dates are truncated by
	 * DTUtil.resetTime, so only the day is compared.
	 */
	private static final Validator2<Date> dateValid(final Object when, final String message, final boolean resetTime) {

		return new Validator2<Date>() {
			private static final long serialVersionUID = -8096848461002900094L;

			@Override

			public Date tryGetValue(Object value) throws Validator.InvalidValueException
			{
				// Truncation happens before the null check because DTUtil.resetTime receives the
				// value directly. A value of another type fails here with ClassCastException.
				Date dateValue = resetTime ? DTUtil.resetTime( (Date)value) : (Date)value;
				if (when != null){

					PopupDateField2 dateWhenField = null;
					Date dateWhen = null;

					// A referenced field's error is cleared before its value is read, so an
					// earlier failure does not stay on the other field.
					if (when instanceof PopupDateField2){
						dateWhenField = (PopupDateField2)when;
						dateWhenField.setComponentError(null);
						dateWhen = (Date)dateWhenField.getValue();
					}else if (when instanceof Date)
					{
						dateWhen = (Date)when;
					}else if (when instanceof Calendar)
					{
						dateWhen = ((Calendar)when).getTime();
					}

					// The check runs only when both dates are present. An empty field on either
					// side passes.
					if (dateValue != null && dateWhen != null)
					{
						dateWhen = resetTime ? DTUtil.resetTime(dateWhen) : dateWhen;

						boolean valid = false;
						// This compares the reference date against the value, so 1 means the value
						// is earlier. Date.compareTo returns only -1, 0 or 1, which these cases
						// rely on.
						switch (dateWhen.compareTo(dateValue))
						{
						case 0:
							// Equal dates pass only the inclusive variants (not-after,
							// not-before).
							valid = DATE_NOT_AFTER.equals(message) || DATE_NOT_BEFORE.equals(message);
							break;
						case 1:
							valid = DATE_BEFORE.equals(message) || DATE_NOT_AFTER.equals(message);
							break;
						case -1:
							valid = DATE_AFTER.equals(message) || DATE_NOT_BEFORE.equals(message);
							break;
						default:
							break;
						}
						if (!valid){
							if (dateWhenField != null)
							{
								dateWhenField.setComponentError(dateWhenField.getComponentError());
							}
							// The message shows the reference date, formatted as a date alone when
							// time is ignored and as date with time otherwise.
							throw new Validator.InvalidValueException(message + (resetTime ? DTUtil.toString(dateWhen) : DTUtil.toDateWithTime3(dateWhen)) + ").");
						}else{
							if (dateWhenField != null){
								dateWhenField.setComponentError(null);
							}
						}
					}
				}

				return dateValue;
			}

		};
	}

	/**
	 * Builds the shared time validator. It follows the same rules as dateValid, but nothing is
	 * truncated.
	 */
	private static final Validator2<GodzinyMinuty> timeValid(final Object when, final String message) {

		return new Validator2<GodzinyMinuty>() {
			private static final long serialVersionUID = -8096848461002900094L;

			@Override

			public GodzinyMinuty tryGetValue(Object value) throws Validator.InvalidValueException
			{
				GodzinyMinuty timeValue = (GodzinyMinuty)value;
				if (when != null){

					TimeField2 timeWhenField = null;
					GodzinyMinuty timeWhen = null;

					if (when instanceof TimeField2){
						timeWhenField = (TimeField2)when;
						timeWhenField.setComponentError(null);
						// A TimeField2 with both hours and minutes empty counts as having no
						// reference time. This keeps a blank field from being compared.
						Integer g = INTEGER.getValue(timeWhenField.getGodziny().getValue());
						Integer m = INTEGER.getValue(timeWhenField.getMinuty().getValue());
						timeWhen = g == null && m == null ? null : (GodzinyMinuty) timeWhenField.getValue();
					}else if (when instanceof GodzinyMinuty)
					{
						timeWhen = (GodzinyMinuty)when;
					}

					// A GodzinyMinuty whose hours and minutes are both null is treated as empty on
					// either side, and the check is skipped.
					if (timeValue != null && (timeValue.getGodziny() != null || timeValue.getMinuty() != null)
							&& timeWhen != null && (timeWhen.getGodziny() != null || timeWhen.getMinuty() != null))
					{
						boolean valid = false;
						// The switch handles only -1, 0 and 1. Any other result from compareTo
						// reaches the default branch, leaves valid false and rejects the value.
						switch (timeWhen.compareTo(timeValue))
						{
						case 0:
							valid = TIME_NOT_AFTER.equals(message) || TIME_NOT_BEFORE.equals(message);
							break;
						case 1:
							valid = TIME_BEFORE.equals(message) || TIME_NOT_AFTER.equals(message);
							break;
						case -1:
							valid = TIME_AFTER.equals(message) || TIME_NOT_BEFORE.equals(message);
							break;
						default:
							break;
						}
						if (!valid){
							if (timeWhenField != null)
							{
								timeWhenField.setComponentError(timeWhenField.getComponentError());
							}
							throw new Validator.InvalidValueException(message + timeWhen.toString() + ").");
						}else{
							if (timeWhenField != null){
								timeWhenField.setComponentError(null);
							}
						}
					}
				}

				return timeValue;
			}

		};
	}

	/**
	 * Builds the shared decimal validator. Its message constant selects one of eq, ne, lt, gt, le
	 * or ge. A null reference, an empty field or an unlisted type skips the check.
	 */
	private static final Validator2<BigDecimal> bigDecimalValid(final Object val, final String message) {

		return new Validator2<BigDecimal>() {
			private static final long serialVersionUID = 4021939212643709395L;

			@Override
			public BigDecimal tryGetValue(Object value) throws Validator.InvalidValueException
			{
				BigDecimal bigDecimalValue = BIG_DECIMAL.getValue(value);
				if (val != null)
				{

					TextField2 bigDecimalValField = null;
					BigDecimal bigDecimalVal = null;

					if (val instanceof TextField2)
					{
						bigDecimalValField = (TextField2) val;
						bigDecimalValField.setComponentError(null);
						bigDecimalVal = BIG_DECIMAL.getValue(bigDecimalValField.getValue());
					}
					else if (val instanceof BigDecimal)
					{
						bigDecimalVal = (BigDecimal) val;
					}
					else if (val instanceof Long)
					{
						// A Long reference is converted exactly with BigDecimal.valueOf, so large
						// values lose no precision.
						bigDecimalVal = BigDecimal.valueOf((Long) val);
					}

					if (bigDecimalValue != null && bigDecimalVal != null)
					{
						boolean valid = false;
						// BigDecimal.compareTo ignores scale, so 2.0 and 2.00 count as equal for
						// VALUE_EQ.
						switch (bigDecimalVal.compareTo(bigDecimalValue))
						{
						case 0:
							// Equal values satisfy le, ge and eq. For ne the same case leaves
							// valid false.
							valid = VALUE_GE.equals(message) || VALUE_LE.equals(message) || VALUE_EQ.equals(message);
							break;
						case 1:
							valid = VALUE_LT.equals(message) || VALUE_LE.equals(message) || VALUE_NE.equals(message);
							break;
						case -1:
							valid = VALUE_GT.equals(message) || VALUE_GE.equals(message) || VALUE_NE.equals(message);
							break;
						default:
							break;
						}
						if (!valid){
							if (bigDecimalValField != null)
							{
								bigDecimalValField.setComponentError(bigDecimalValField.getComponentError());
							}
							// The reference value is shown with grouping and at most six decimals.
							// For example, 1234.5 prints as 1,234.5 using the default locale's
							// symbols.
							throw new Validator.InvalidValueException(message + new DecimalFormat("#,##0.######").format(bigDecimalVal) + ").");
						}else{
							if (bigDecimalValField != null){
								bigDecimalValField.setComponentError(null);
							}
						}
					}
				}

				return bigDecimalValue;
			}

		};
	}

	/**
	 * Builds the shared integer validator. Both sides go through toInteger, so a year field or a
	 * Date is compared by its year.
	 */
	private static final Validator2<Integer> integerValid(final Object val, final String message) {

		return new Validator2<Integer>() {
			private static final long serialVersionUID = -1134058122362932195L;

			@Override
			public Integer tryGetValue(Object value) throws Validator.InvalidValueException
			{
				Integer integerValue = toInteger(value);
				if (val != null)
				{
					if (val instanceof AbstractField)
					{
						((AbstractField<?>)val).setComponentError(null);
					}
					// This clears the error only when the validated value is itself a field
					// object.
					if (value instanceof AbstractField)
					{
						((AbstractField<?>)value).setComponentError(null);
					}
					Integer integerVal = toInteger(val);

					if (integerValue != null && integerVal != null)
					{
						boolean valid;
						// A negative result means the reference is smaller than the value, so only
						// gt, ge and ne pass.
						if (integerVal.compareTo(integerValue) < 0)
						{
							valid = VALUE_GT.equals(message) || VALUE_GE.equals(message) || VALUE_NE.equals(message);
						}
						else if (integerVal.compareTo(integerValue) == 0)
						{
							valid = VALUE_GE.equals(message) || VALUE_LE.equals(message) || VALUE_EQ.equals(message);
						}
						else
						{
							valid = VALUE_LE.equals(message) || VALUE_LT.equals(message) || VALUE_NE.equals(message);
						}
						if (!valid){
							if (val instanceof AbstractField)
							{
								((AbstractField<?>)val).setComponentError(((AbstractField<?>)val).getComponentError());
							}
							// Unlike the other validators, the reference field's error is not
							// cleared after a successful check.
							throw new Validator.InvalidValueException(message + integerVal + ").");
						}
					}
				}

				return integerValue;
			}

		};
	}

	/**
	 * Converts supported inputs to Integer and returns null for anything else, which makes the
	 * caller skip the check. A TextField2 or String goes through Validator2.INTEGER,
	 * PopupYearField2 gives its year, and a Date gives its year via DTUtil.
	 */
	private static final Integer toInteger(Object value)
	{
		if (value == null)
		{
			return null;
		}
		else if (value instanceof TextField2)
		{
			return Validator2.INTEGER.getValue(((TextField2)value).getValue());
		}
		else if (value instanceof String)
		{
			return Validator2.INTEGER.getValue(value);
		}
		else if (value instanceof PopupYearField2)
		{
			return ((PopupYearField2) value).getYear();
		}
		else if (value instanceof Date)
		{
			return DTUtil.getYear((Date) value);
		}
		else if (value instanceof Integer)
		{
			return (Integer) value;
		}

		return null;
	}
}
