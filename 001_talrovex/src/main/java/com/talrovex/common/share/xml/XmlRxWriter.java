/*
 * Defines a chainable streaming XML writer, in which each method writes one piece and returns the
 * writer. The overloads that take string names turn "prefix:local" into a QName through
 * XmlNamespaceUtil.getQName and then delegate to the abstract QName versions. Complex and list
 * elements receive their nested content from callbacks that are handed the same writer.
 */
package com.talrovex.common.share.xml;

import java.util.Collection;

import javax.xml.namespace.QName;

/**
 * Pisanie XML zapisem strumieniowym.
 */
public interface XmlRxWriter {

	default XmlRxWriter dodajElementSimple(String qualifiedName, String wartosc) throws XmlException {
		final QName qName = XmlNamespaceUtil.getQName(qualifiedName);
		return this.dodajElementSimple(qName, wartosc);
	}

	XmlRxWriter dodajElementSimple(QName qName, String wartosc) throws XmlException;

	default XmlRxWriter dodajElementComplex(String qualifiedName, RxWriterElementCallback callback) throws XmlException {
		final QName qName = XmlNamespaceUtil.getQName(qualifiedName);
		return this.dodajElementComplex(qName, callback);
	}

	XmlRxWriter dodajElementComplex(QName qName, RxWriterElementCallback callback) throws XmlException;

	/**
	 * Both names are resolved before anything is written, so a bad name fails without starting the
	 * list element.
	 */
	default <T> XmlRxWriter dodajElementLista(String qualifiedNameLista, String qualifiedNameElement, Collection<T> kolekcja, RxWriterListaCallback<T> callback) throws XmlException {
		final QName qNameLista = XmlNamespaceUtil.getQName(qualifiedNameLista);
		final QName qNameElement = XmlNamespaceUtil.getQName(qualifiedNameElement);
		return this.dodajElementLista(qNameLista, qNameElement, kolekcja, callback);
	}

	<T> XmlRxWriter dodajElementLista(QName qNameLista, QName qNameElement, Collection<T> kolekcja, RxWriterListaCallback<T> callback) throws XmlException;
	
	default XmlRxWriter dodajAtrybut(String qualifiedName, String wartosc) throws XmlException {
		final QName qName = XmlNamespaceUtil.getQName(qualifiedName);
		return this.dodajAtrybut(qName, wartosc);
	}

	XmlRxWriter dodajAtrybut(QName qName, String wartosc) throws XmlException;
	
	XmlRxWriter dodajKomentarz(String wartosc) throws XmlException;

	@FunctionalInterface
	public static interface RxWriterListaCallback<T> {
		/**
		 * In XmlStreamUtil, this runs once per collection item, while that item's element is open.
		 */
		void doWithXmlUtil(T element, XmlRxWriter element1) throws XmlException;
	}
	
	@FunctionalInterface
	public static interface RxWriterElementCallback {
		/**
		 * Runs while the enclosing element is open, so any attributes must be written before child
		 * content.
		 */
		void doWithXmlUtil(XmlRxWriter element) throws XmlException;
	}

}
