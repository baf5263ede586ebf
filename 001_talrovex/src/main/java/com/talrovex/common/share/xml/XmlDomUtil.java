package com.talrovex.common.share.xml;

import com.talrovex.common.share.util.XmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.namespace.QName;

import org.eclipse.jdt.annotation.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Operacje na drzewie DOM: parsowanie (z przestrzeniami nazw), kopiowanie, zapis do tekstu i
 * tworzenie elementów.
 */
public final class XmlDomUtil {

	private static final String BLAD_XML = "Błąd XML.";

	private XmlDomUtil() {
	}

	public static Document parseDocument(InputSource source) throws XmlException {
		try {
			// Parse and I/O errors both become XmlException with one message; the detail stays in
			// the cause.
			return XmlUtil.createDocumentBuilder().parse(source);
		} catch (SAXException | IOException e) {
			throw new XmlException(BLAD_XML, e);
		}
	}

	public static Document parseDocument(Reader reader) throws XmlException {
		return parseDocument(new InputSource(reader));
	}

	public static Document parseDocument(InputStream stream) throws XmlException {
		// From bytes, the parser takes the encoding from the XML declaration.
		return parseDocument(new InputSource(stream));
	}

	public static Document parseDocument(String xml) throws XmlException {
		// Parsed as characters, so an encoding named in the XML declaration is not used to decode.
		return parseDocument(new StringReader(xml));
	}

	/** Głęboka kopia dokumentu; null daje null. */
	public static @Nullable Document copy(@Nullable Document document) {
		// The deep clone copies all child nodes, so the copy can change without touching the
		// source.
		return document == null ? null : (Document) document.cloneNode(true);
	}

	public static String toString(Node node) throws XmlException {
		return XmlTraxUtil.toString(node);
	}

	/**
	 * Tworzy element o podanej nazwie w dokumencie rodzica (lub w samym dokumencie, gdy rodzic nim
	 * jest). Elementu nie dołącza - robi to wywołujący.
	 */
	public static Element dodajElement(Node rodzic, QName qName) {
		// A Document has no owner document, so it is used directly.
		final Document doc = rodzic.getNodeType() == Node.DOCUMENT_NODE ? (Document) rodzic : rodzic.getOwnerDocument();
		final String uri = qName.getNamespaceURI();
		// Without a namespace URI any prefix is dropped and only the local name is used.
		if (uri == null || uri.isEmpty()) {
			return doc.createElementNS(null, qName.getLocalPart());
		}
		return doc.createElementNS(uri, XmlNamespaceUtil.getQualifiedName(qName));
	}
}
