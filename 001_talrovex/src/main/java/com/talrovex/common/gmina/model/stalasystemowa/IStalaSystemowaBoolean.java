/*
 * Adds a Boolean value getter and setter to the base record contract.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

public interface IStalaSystemowaBoolean extends IStalaSystemowa {

	Boolean getBoolValue();
	void setBoolValue(Boolean boolValue);
}
