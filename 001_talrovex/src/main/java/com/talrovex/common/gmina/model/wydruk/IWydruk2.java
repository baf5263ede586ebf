/*
 * Adds a typWydruku string, with getter and setter, to the IWydruk contract.
 */
package com.talrovex.common.gmina.model.wydruk;

public interface IWydruk2 extends IWydruk {

	String getTypWydruku();
	void setTypWydruku(String typWydruku);
}
