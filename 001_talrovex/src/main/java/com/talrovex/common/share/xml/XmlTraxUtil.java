/*
 * Serializes DOM nodes to text through JAXP transformers. One TransformerFactory, fixed to the
 * JDK's internal XSLTC implementation and set to an indent of 3, is shared by all callers and
 * locked while transformers are built. The transform overloads use an identity transformer with
 * the xml method and optional indentation, writing either to a Writer or, through a StAX writer
 * from XmlStreamUtil, to an OutputStream. toString buffers the result in memory.
 * createTranscodingTransformer builds a transformer from a copy stylesheet that carries the chosen
 * indentation and output encoding.
 */
package com.talrovex.common.share.xml;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stax.StAXResult;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Node;

/**
 * Pisanie XML przez transformację. <p>
 */
public class XmlTraxUtil {
	
	/**
	 * Passing a class name makes newInstance load exactly this implementation, and it throws
	 * TransformerFactoryConfigurationError if that class is unavailable.
	 */
	private static final String TRAX_FACTORY_IMPL = "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";
	private static final String BLAD_XML = "Błąd XML.";
	/**
	 * An identity stylesheet that copies every attribute and node. Its two %s slots take
	 * "yes"/"no" and an encoding name; for example, true with "ISO-8859-2" yields indent="yes"
	 * encoding="ISO-8859-2".
	 */
	private static final String PRZEKODOWANIE = 
		"<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
		"<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" >" +
		"<xsl:output indent=\"%s\" encoding=\"%s\" />" +
		"<xsl:template match=\"@*|node()\"><xsl:copy><xsl:apply-templates select=\"@*|node()\"/></xsl:copy></xsl:template>" +
		"</xsl:stylesheet>";
	
	private static final TransformerFactory TRAX_FACTORY;
	static {
		TRAX_FACTORY = TransformerFactory.newInstance(TRAX_FACTORY_IMPL, null);
		// Sets the number of spaces per nesting level, which applies only when a transformer has
		// indentation switched on.
		TRAX_FACTORY.setAttribute("indent-number", 3);
	}
	
	/**
	 * XSL, który transformuje XML na XML, zmienia encoding formatu wyjściowego oraz
	 * włącza lub wyłącza wcięcia.
	 */
	private static StreamSource getPrzekodowanieSource(boolean indent, String encoding) {
		final String xml = String.format(PRZEKODOWANIE, indent? "yes" : "no", encoding);
		return new StreamSource(new ByteArrayInputStream(xml.getBytes()));
	}

	private static Transformer createIdentityTransformer(boolean indent) {
		// TransformerFactory is not guaranteed to be thread-safe, so only creation is locked; each
		// call gets its own Transformer.
		synchronized (TRAX_FACTORY) {
			try {
				final Transformer transformer = TRAX_FACTORY.newTransformer();
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.INDENT, indent? "yes" : "no");
				return transformer;
			} catch (TransformerConfigurationException e) {
				// A configuration failure is thrown as an unchecked RuntimeException, not as
				// XmlException.
				throw new RuntimeException(BLAD_XML, e);
			}
		}
	}

	/**
	 * Zwraca transformer, który rekoduje XML z kodowania wejściowego do kodowania
	 * formatu wyjściowego. Kodowanie "wejściowe" to to, które znajduje się w pliku wejściowym.
	 * 
	 * @param encoding Kodowanie znaków, używane przez pisanie.
	 */
	private static Transformer createTranscodingTransformer(boolean indent, String encoding) {
		synchronized (TRAX_FACTORY) {
			try {
				final Transformer transformer = TRAX_FACTORY.newTransformer(getPrzekodowanieSource(indent, encoding));
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.INDENT, indent? "yes" : "no");
				return transformer;
			} catch (TransformerConfigurationException e) {
				throw new RuntimeException(BLAD_XML, e);
			}
		}
	}

	public static void transform(Node node, Writer writer) throws XmlException {
		// Writes without indentation.
		transform(node, writer, false);
	}
	
	public static void transform(Node node, Writer writer, boolean wciecia) throws XmlException {
		final Transformer transformer = createIdentityTransformer(wciecia);
		try {
			transformer.transform(new DOMSource(node), new StreamResult(writer));
		} catch (TransformerException e) {
			throw new XmlException(BLAD_XML, e);
		}
	}

	public static void transform(Node node, OutputStream os, boolean wciecia) throws XmlException {
		final Transformer transformer = createIdentityTransformer(wciecia);
		// Passing a null encoding leaves the encoding choice to the StAX factory.
		final XMLStreamWriter writer = XmlStreamUtil.createStreamWriter(os, wciecia, null);
		try {
			transformer.transform(new DOMSource(node), new StAXResult(writer));
		} catch (TransformerException e) {
			throw new XmlException(BLAD_XML, e);
		}
	}

	/**
	 * Zapis węzła do tekstu przez CharArrayWriter.
	 */
	public static String toString(Node node) throws XmlException {
		// The whole serialized output is held in memory before it is turned into a String.
		final CharArrayWriter writer = new CharArrayWriter();
		XmlTraxUtil.transform(node, writer);
		return writer.toString();
	}

}
