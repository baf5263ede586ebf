package com.talrovex.common.gmina.reports;

import org.dom4j.Document;

/**
 * Builds the XML model document for a report.
 */
public interface IJasperXmlBuilder {
	/**
	 * Metoda generuje i zwraca model XML raportu.
	 * 
	 * @return model raportu w XML
	 */
	public Document generate();
}
