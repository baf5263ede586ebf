package com.talrovex.common.gmina.reports;

/**
 * Interfejs budowniczego raportu, który przygotowuje model XML dla JasperReport.
 */
public interface IReportBuilder_JASPER_LP extends IReportBuilder2 {
	/**
	 * Metoda zwraca obiekt IJasperXmlBuilder generujący model raportu.
	 *
	 * @return the jrxml report
	 */
	IJasperXmlBuilder getJrxmlReport();
}
