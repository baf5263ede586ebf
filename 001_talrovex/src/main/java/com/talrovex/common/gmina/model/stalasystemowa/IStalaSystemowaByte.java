/*
 * Adds a byte-array value, read with getByte and written with setByteValue.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

public interface IStalaSystemowaByte extends IStalaSystemowa {

	byte[] getByte();
	void setByteValue(byte[] byteValue);
}
