/*
 * Keeps one fixed prefix-to-namespace table and exposes it in two ways: as a read-only
 * NamespaceContext for XPath, and through getQName and getQualifiedName for converting between
 * "prefix:name" text and QName. Because both paths read the same PREFIKSY map, a prefix resolved
 * while reading means the same URI as one produced while writing.
 */
package com.talrovex.common.share.xml;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.eclipse.jdt.annotation.Nullable;

/**
 * Wspólne przypisanie prefiksów do przestrzeni nazw, używane przy czytaniu (XPath) i pisaniu XML,
 * tak aby nazwy z prefiksem znaczyły wszędzie to samo.
 */
public final class XmlNamespaceUtil {

	/** prefiks -&gt; przestrzeń nazw */
	private static final Map<String, String> PREFIKSY;

	static {
		// Insertion order matters: getPrefix returns the first entry whose URI matches, so if two
		// prefixes shared a URI, the earlier one would win.
		final Map<String, String> m = new LinkedHashMap<>();
		m.put(XMLConstants.XML_NS_PREFIX, XMLConstants.XML_NS_URI);
		m.put(XMLConstants.XMLNS_ATTRIBUTE, XMLConstants.XMLNS_ATTRIBUTE_NS_URI);
		m.put("xsi", XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
		m.put("xsd", XMLConstants.W3C_XML_SCHEMA_NS_URI);
		m.put("ds", "http://www.w3.org/2000/09/xmldsig#");
		PREFIKSY = Collections.unmodifiableMap(m);
	}

	private static final NamespaceContext RADIX_CONTEXT = new NamespaceContext() {

		@Override
		public String getNamespaceURI(String prefix) {
			if (prefix == null) {
				throw new IllegalArgumentException("Brak prefiksu.");
			}
			final String uri = PREFIKSY.get(prefix);
			// An unknown prefix gives NULL_NS_URI (the empty string) rather than null, as the
			// NamespaceContext contract asks.
			return uri == null ? XMLConstants.NULL_NS_URI : uri;
		}

		@Override
		public @Nullable String getPrefix(String namespaceURI) {
			if (namespaceURI == null) {
				throw new IllegalArgumentException("Brak przestrzeni nazw.");
			}
			// The empty URI maps to the default prefix before the table is searched.
			if (XMLConstants.NULL_NS_URI.equals(namespaceURI)) {
				return XMLConstants.DEFAULT_NS_PREFIX;
			}
			for (Map.Entry<String, String> e : PREFIKSY.entrySet()) {
				if (e.getValue().equals(namespaceURI)) {
					return e.getKey();
				}
			}
			// A URI that is not in the table has no prefix here.
			return null;
		}

		@Override
		public Iterator<String> getPrefixes(String namespaceURI) {
			final String prefix = getPrefix(namespaceURI);
			// Yields at most one prefix, because the table binds each prefix to only one URI.
			return prefix == null ? Collections.<String>emptyIterator() : Collections.singleton(prefix).iterator();
		}
	};

	private XmlNamespaceUtil() {
	}

	public static NamespaceContext getRadixContext() {
		return RADIX_CONTEXT;
	}

	/**
	 * Zamienia nazwę "prefiks:nazwa" lub "nazwa" na QName; prefiks musi być znany we wspólnym
	 * kontekście.
	 */
	public static QName getQName(String qualifiedName) throws XmlException {
		// Splits at the first colon. For example, "ds:Signature" gives QName(dsig URI,
		// "Signature", "ds"), and "a:b:c" would have prefix "a" and local part "b:c". A name
		// without a colon gets no namespace.
		final int i = qualifiedName.indexOf(':');
		if (i < 0) {
			return new QName(qualifiedName);
		}
		final String prefix = qualifiedName.substring(0, i);
		final String localPart = qualifiedName.substring(i + 1);
		final String uri = PREFIKSY.get(prefix);
		if (uri == null) {
			throw new XmlException(String.format("Nieznany prefiks przestrzeni nazw '%s'.", prefix));
		}
		return new QName(uri, localPart, prefix);
	}

	/** Nazwa "prefiks:nazwa" lub sama nazwa lokalna, gdy QName nie ma prefiksu. */
	public static String getQualifiedName(QName qName) {
		// For example, QName with prefix "xsi" and local part "type" gives "xsi:type". A null or
		// empty prefix gives just "type", even if the QName has a namespace URI.
		final String prefix = qName.getPrefix();
		if (prefix == null || prefix.isEmpty()) {
			return qName.getLocalPart();
		}
		return prefix + ':' + qName.getLocalPart();
	}
}
