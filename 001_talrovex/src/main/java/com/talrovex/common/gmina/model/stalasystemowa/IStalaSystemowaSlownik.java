/*
 * Adds an ISlownikEntry reference, with its getter and setter, as the typed value of the base
 * record.
 */
package com.talrovex.common.gmina.model.stalasystemowa;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

public interface IStalaSystemowaSlownik extends IStalaSystemowa {

	ISlownikEntry getSlownikEntry();
	void setSlownikEntry(ISlownikEntry value);
}
