/*
 * Declares an editable template record: id, modification date, enabled, domyslny and radix flags,
 * plik and its type, opis, integer X and Y, and a GeneratorSzablonu.
 */
package com.talrovex.common.gmina.model.wydruk;

import com.talrovex.common.gmina.reports.GeneratorSzablonu;

import java.util.Date;

public interface ISzablonWydruku {

	Long getId();
	void setId(Long id);

	Date getDataModyfikacji();
	void setDataModyfikacji(Date dataModyfikacji);

	boolean isEnabled();
	void setEnabled(boolean enabled);

	boolean isDomyslny();
	void setDomyslny(boolean domyslny);

	boolean isRadix();
	void setRadix(boolean radix);

	String getPlik();
	void setPlik(String plik);

	String getTypPliku();
	void setTypPliku(String plik);

	GeneratorSzablonu getGenerator();
	void setGenerator(GeneratorSzablonu g);

	/**
	 * An overload that sets the generator from an Integer instead of a GeneratorSzablonu value.
	 */
	void setGenerator(Integer g);

	String getOpis();
	void setOpis(String opis);

	int getX();
	void setX(int x);

	int getY();
	void setY(int y);
}
