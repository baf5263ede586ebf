/*
 * Adds a BigDecimal value getter and setter to the base record contract.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

import java.math.BigDecimal;

public interface IStalaSystemowaBigDecimal extends IStalaSystemowa {

	BigDecimal getBdValue();
	void setBdValue(BigDecimal bdValue);
}
