/*
 * Contract for report builders that supply report parameters and a Jasper XML data source, whose
 * creation may throw JRException or DocumentException.
 */
package com.talrovex.common.gmina.reports;

import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.dom4j.DocumentException;

public interface IReportBuilder {
	public Map<String,Object> getParams();
	public JRXmlDataSource getDataSource() throws JRException, DocumentException;
}
