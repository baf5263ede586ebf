/*
 * Builds and parses W3C DOM documents and compiles XPath expressions. Every public DOM method asks
 * createFactory for a fresh DocumentBuilderFactory, so namespace awareness is chosen per call and
 * no factory or builder is shared between callers. Parser and configuration failures are wrapped
 * in ServiceException, keeping the original exception as the cause and, for parsing, its message
 * in the text. getXPath passes XPathExpressionException through to the caller unchanged.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Dokumenty W3C DOM: tworzenie, parsowanie i wyrażenia XPath.
 */
public final class XmlW3CUtil {

	private XmlW3CUtil() {
	}

	/**
	 * A new factory is made on every call and set up the same way each time; only namespace
	 * awareness differs between callers.
	 */
	private static DocumentBuilderFactory createFactory(boolean namespaceAware) {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(namespaceAware);
		// External entities and DTDs are not loaded; a DOCTYPE is read past, not refused.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		return factory;
	}

	/** Nowy dokument z elementem głównym o podanej nazwie. */
	public static Document createDoc(String rootName) throws ServiceException {
		try {
			// The new document gets exactly one child, the root element, which is created with
			// createElement and so carries no namespace even though the builder is
			// namespace-aware.
			final Document doc = createFactory(true).newDocumentBuilder().newDocument();
			doc.appendChild(doc.createElement(rootName));
			return doc;
		} catch (ParserConfigurationException e) {
			throw new ServiceException("Błąd tworzenia dokumentu XML.", e);
		}
	}

	/**
	 * The parser reads the stream but this method does not close it. A null stream makes
	 * DocumentBuilder.parse throw IllegalArgumentException, which is not caught here.
	 */
	public static Document parseDocument(InputStream is, boolean namespaceAware) throws ServiceException {
		try {
			return createFactory(namespaceAware).newDocumentBuilder().parse(is);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ServiceException("Błąd odczytu dokumentu XML: " + e.getMessage(), e);
		}
	}

	/** Parsuje dokument z uwzględnieniem przestrzeni nazw. */
	public static Document parseDocument(InputStream is) throws ServiceException {
		return parseDocument(is, true);
	}

	/**
	 * Unlike the stream overloads, this one has no variant without the flag, so callers must
	 * choose namespace awareness.
	 */
	public static Document parseDocument(File file, boolean namespaceAware) throws ServiceException {
		try {
			return createFactory(namespaceAware).newDocumentBuilder().parse(file);
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new ServiceException("Błąd odczytu dokumentu XML: " + e.getMessage(), e);
		}
	}

	/** Skompilowane wyrażenie XPath (bez przestrzeni nazw). */
	public static XPathExpression getXPath(String expression) throws XPathExpressionException {
		// Each call makes a new XPathFactory and XPath and attaches no NamespaceContext. The
		// compiled expression can be evaluated repeatedly.
		return XPathFactory.newInstance().newXPath().compile(expression);
	}
}
