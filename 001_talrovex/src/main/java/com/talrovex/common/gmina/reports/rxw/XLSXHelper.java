/*
 * Two independent XLSX helpers. daneXLSX flattens a dom4j element tree into one element whose
 * attributes hold every nested attribute under a dotted path name; element text is not copied.
 * getFiles walks the relationship files of an unpacked .xlsx directory, from the package's
 * _rels/.rels to each workbook's own .rels, and returns the package paths of the shared-strings
 * and worksheet parts. getRelationshipFile and getTargetFile turn part paths into
 * relationship-file and target paths.
 */
package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.share.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class XLSXHelper {

	private static String REL_OFFICE_DOCUMENT = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument";
	private static String REL_SHARED_STRINGS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/sharedStrings";
	private static String REL_WORKSHEET = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet";
	
	/**
	 * <a x="1"><b y="2"/></a> becomes <a x="1" b.y="2"/>; sibling elements with the same name
	 * produce the same attribute name.
	 */
	public static Element daneXLSX(Element dane)
	{
		Element daneXLSX = DocumentHelper.createElement(dane.getName());
		
		splaszczXML(daneXLSX, "", dane);
		
		return daneXLSX;
	}

	/**
	 * path is the dotted prefix of element names from the top element down, empty at the top.
	 */
	private static void splaszczXML(Element destination, String path, Element source)
	{
		for(Attribute attr : source.attributes())
		{
			Attribute copy = DocumentHelper.createAttribute(destination, path+attr.getName(), attr.getText());
			destination.add(copy);
		}
		
		for(Element elem : source.elements())
		{
			splaszczXML(destination, path+elem.getName()+".", elem);
		}
	}

	/**
	 * Paths start with '/' and are resolved under dir; each workbook's shared-strings paths come
	 * before its worksheet paths.
	 */
	public static List<String> getFiles(File dir) throws IOException, DocumentException {

		List<String> pliki = new ArrayList<String>();
		InputStream is = null;
		try {
			/* /           -> /_rels/.rels */
			String root = "/";
			// For "/" this gives "/_rels/.rels".
			String rootRels = getRelationshipFile(root);
			File rootRelsFile = new File(dir, rootRels);
			is = new FileInputStream(rootRelsFile);
			Document rootRelsDoc = XmlUtil.read(is);
			// Set to null after each close so the finally block closes only a stream left open by
			// a failure.
			is.close();
			is = null;
			for (String officeDocument : getRelsTargetsByType(rootRelsDoc, REL_OFFICE_DOCUMENT)) {
				/* /xl/workbook.xml  -> /xl/_rels/workbook.xml.rels*/
				String workbook = getTargetFile(root, officeDocument);
				String workbookRels = getRelationshipFile(workbook);
				File workbookRelsFile = new File(dir, workbookRels);
				is = new FileInputStream(workbookRelsFile);
				Document workbookRelsDoc = XmlUtil.read(is);
				is.close();
				is = null;
				for (String sharedStrings : getRelsTargetsByType(workbookRelsDoc, REL_SHARED_STRINGS))
					pliki.add(getTargetFile(workbook, sharedStrings));
				for (String worksheet : getRelsTargetsByType(workbookRelsDoc, REL_WORKSHEET))
					pliki.add(getTargetFile(workbook, worksheet));
			}

		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) { }
		}
		
		return pliki;
	}

	/**
	 * Only Relationship children of the root whose Type equals type exactly; elements without a
	 * Type attribute never match.
	 */
	private static List<String> getRelsTargetsByType(Document document, String type) {
		List<String> targets = new ArrayList<>();
		List<Element> relationships = document.getRootElement().elements("Relationship");
		for (Element relationship : relationships) {
			if (type.equals(relationship.attributeValue("Type")))
				targets.add(relationship.attributeValue("Target"));
		}
		return targets;
	}
	/**
	 * "/xl/workbook.xml" becomes "/xl/_rels/workbook.xml.rels".
	 */
	private static String getRelationshipFile(String file) {
		int slash = file.lastIndexOf('/');
		return file.substring(0, slash)+"/_rels" + 
			file.substring(slash)+".rels";
	}
	/**
	 * A target starting with '/' is already a package path; otherwise it is taken relative to the
	 * folder of file, so "worksheets/sheet1.xml" from "/xl/workbook.xml" gives
	 * "/xl/worksheets/sheet1.xml".
	 */
	private static String getTargetFile(String file, String target) {
		int slash = file.lastIndexOf('/');
		if (target.startsWith("/"))
			return target;
		return file.substring(0, slash + 1) + target;
	}

}
