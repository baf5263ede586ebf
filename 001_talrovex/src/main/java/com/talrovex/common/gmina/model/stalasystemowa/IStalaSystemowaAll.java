/*
 * Combines the BigDecimal, Boolean, Date, Integer and String value variants into one type; the
 * byte and slownik variants are not included.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

public interface IStalaSystemowaAll extends
		IStalaSystemowaBigDecimal,
		IStalaSystemowaBoolean,
		IStalaSystemowaDate,
		IStalaSystemowaInteger,
		IStalaSystemowaString {

}
