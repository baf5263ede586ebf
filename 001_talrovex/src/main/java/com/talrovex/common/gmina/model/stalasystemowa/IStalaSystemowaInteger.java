/*
 * Adds an Integer value getter and setter to the base record contract.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

public interface IStalaSystemowaInteger extends IStalaSystemowa {

	Integer getIntValue();
	void setIntValue(Integer intValue);
}
