/*
 * Adds to the report builder the XML content node and a help node describing that content's
 * elements.
 */
package com.talrovex.common.gmina.reports;

import org.dom4j.DocumentException;
import org.dom4j.Element;

public interface IReportBuilder2 extends IReportBuilder {
	public Element getContentNode() throws DocumentException;
	public Element getHelpNode();
	
}
