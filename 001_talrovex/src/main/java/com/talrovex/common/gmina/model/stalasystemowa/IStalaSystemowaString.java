/*
 * Adds a String value getter and setter to the base record contract.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

public interface IStalaSystemowaString extends IStalaSystemowa {

	String getStrValue();
	void setStrValue(String strValue);
}
