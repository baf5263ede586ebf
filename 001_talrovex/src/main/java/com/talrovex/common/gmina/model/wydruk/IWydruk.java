/*
 * Declares a keyed record with id, klucz and opis that holds a list of ISzablonWydruku and can
 * create new ones.
 */
package com.talrovex.common.gmina.model.wydruk;

import java.util.List;

public interface IWydruk {

	Long getId();
	void setId(Long id);

	String getKlucz();
	void setKlucz(String klucz);

	String getOpis();
	void setOpis(String opis);

	List<ISzablonWydruku> getSzablony();
	void setSzablony(List<ISzablonWydruku> szablony);

	ISzablonWydruku newSzablonWydruku();

}
