/*
 * Extends the template contract with an ISlownikEntry reference and its setter.
 */
package com.talrovex.common.gmina.model.wydruk;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

public interface ISzablonWydruku2 extends ISzablonWydruku {

	ISlownikEntry getSlownikEntry();
	void setSlownikEntry(ISlownikEntry slownikEntry);
}
