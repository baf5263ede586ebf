package com.talrovex.common.share.xml;

import com.talrovex.common.share.util.StrUtil;

import java.io.OutputStream;
import java.io.Writer;
import java.util.Collection;
import java.util.Objects;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.dom.DOMResult;

import org.eclipse.jdt.annotation.Nullable;
import org.w3c.dom.Node;

/**
 * Pisanie XML zapisem strumieniowym. <p>
 */
public class XmlStreamUtil implements XmlRxWriter {
	
	private static final String BLAD_XML = "Błąd XML.";
	
	private static final XMLOutputFactory XML_OUTPUT_FACTORY = XMLOutputFactory.newFactory();
	
	static {
		// Namespace repairing makes the writer declare prefixes by itself, which is what lets the
		// methods below pass only a namespace URI and local name.
		XML_OUTPUT_FACTORY.setProperty("javax.xml.stream.isRepairingNamespaces", Boolean.TRUE);
	}
	
	private final XMLStreamWriter writer;
	
	/**
	 * Chwilowy obiekt, tworzący od razu pisarza - do kodu łatwiejszego w utrzymaniu
	 * niż korzystający z zagnieżdżonych lambd.
	 */
	public XmlStreamUtil(OutputStream os, boolean indent, @Nullable String encoding) throws XmlException {
		// Indentation is not applied by this writer whatever the indent flag says.
		this(createStreamWriter(os, indent, encoding));
	}

	public XmlStreamUtil(XMLStreamWriter writer) {
		this.writer = writer;
	}

	/**
	 * Tworzy strumień zapisu XML z zadanego strumienia danych.
	 * 
	 * @param os Strumień danych.
	 * @param indent Nieużywany.
	 * @param encoding Kodowanie znaków, używane przez pisanie.
	 * @return Pisarz XML. Nie wymaga uprzedniego rozpoczęcia dokumentu (startDocument).
	 */
	public static XMLStreamWriter createStreamWriter(OutputStream os, boolean indent, @Nullable String encoding) throws XmlException {
		Objects.requireNonNull(os);
		// Factory access is serialized because XMLOutputFactory is not guaranteed to be thread
		// safe.
		synchronized (XML_OUTPUT_FACTORY) {
			try {
				// A null encoding leaves the choice to the StAX implementation.
				final XMLStreamWriter writer = XML_OUTPUT_FACTORY.createXMLStreamWriter(os, encoding);
				return configWriter(writer);
			}
			catch (XMLStreamException e) {
				throw new XmlException(BLAD_XML, e);
			}
		}
	}
	
	/**
	 * Tworzy strumień zapisu XML z zadanego pisarza.
	 * 
	 * @param w Pisarz znaków.
	 * @return writer Pisarz XML. Nie wymaga uprzedniego rozpoczęcia dokumentu (startDocument).
	 */
	public static XMLStreamWriter createStreamWriter(Writer w) throws XmlException {
		Objects.requireNonNull(w);
		synchronized (XML_OUTPUT_FACTORY) {
			try {
				final XMLStreamWriter writer = XML_OUTPUT_FACTORY.createXMLStreamWriter(w);
				return configWriter(writer);
			} catch (XMLStreamException e) {
				throw new XmlException(BLAD_XML, e);
			}
		}
	}
	/**
	 * Tworzy strumień zapisu XML do zadanego węzła DOM.
	 * 
	 * @param node Węzeł DOM.
	 * @return writer Pisarz XML. Nie wymaga uprzedniego rozpoczęcia dokumentu (startDocument).
	 */
	public static XMLStreamWriter createStreamWriter(Node node) throws XmlException {
		Objects.requireNonNull(node);
		synchronized (XML_OUTPUT_FACTORY) {
			try {
				// Output goes straight into the DOM node as children instead of being serialized.
				final XMLStreamWriter writer = XML_OUTPUT_FACTORY.createXMLStreamWriter(new DOMResult(node));
				return configWriter(writer);
			} catch (XMLStreamException e) {
				throw new XmlException(BLAD_XML, e);
			}
		}
	}

	/**
	 * Pomocnicza metoda zapisu dokumentu XML.
	 * 
	 * @param os Strumień danych.
	 * @param encoding Kodowanie znaków, używane przez pisanie.
	 * @param writerElementCallback Callback zapisujący zawartość dokumentu.
	 * @throws XmlException Niechciany, ale konieczny wyjątek.
	 */
	public static void zapiszDocument(OutputStream os, boolean indent, @Nullable String encoding, WriterElementCallback writerElementCallback) throws XmlException {
		// The writer is flushed but not closed here, so the caller still owns and must close
		// the stream.
		try {
			final XMLStreamWriter writer = createStreamWriter(os, indent, encoding);
			// When given, the same encoding is declared in the prolog and used for the bytes, so
			// the two cannot differ.
			if (encoding != null)
				writer.writeStartDocument(encoding, "1.0");
			else
				writer.writeStartDocument("1.0");
			writerElementCallback.doWithWriter(writer);
			writer.writeEndDocument();
			writer.flush();
		}
		catch (XMLStreamException e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}

	/**
	 * Dokleja element prosty do zadanego pisarza - wskazanie qualifiedName.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qualifiedName QualifiedName elementu.
	 * @param wartosc Zawartość elementu.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static XMLStreamWriter dodajElementSimple(XMLStreamWriter writer, String qualifiedName, String wartosc) throws XmlException {
		final QName qName = XmlNamespaceUtil.getQName(qualifiedName);
		return dodajElementSimple(writer, qName, wartosc);
	}

	/**
	 * Dokleja element prosty do zadanego pisarza.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qName QName elementu.
	 * @param wartosc Zawartość elementu.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static XMLStreamWriter dodajElementSimple(XMLStreamWriter writer, QName qName, String wartosc) throws XmlException {
		try {
			// A namespace URI with no prefix depends on repairing mode to get a prefix bound.
			writer.writeStartElement(qName.getNamespaceURI(), qName.getLocalPart());
			// A null value is not replaced here, unlike attribute values, so it is passed to the
			// writer as is.
			writer.writeCharacters(wartosc);
			writer.writeEndElement();
			return writer;
		}
		catch (XMLStreamException e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}

	@Override
	public XmlRxWriter dodajElementSimple(QName qName, String wartosc) throws XmlException {
		XmlStreamUtil.dodajElementSimple(this.writer, qName, wartosc);
		return this;
	}

	/**
	 * Dokleja element złożony do zadanego pisarza.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qualifiedName qualifiedName elementu.
	 * @param writerElementCallback Callback definiujący działanie w kontekście elementu.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static XMLStreamWriter dodajElementComplex(XMLStreamWriter writer, String qualifiedName, WriterElementCallback writerElementCallback) throws XmlException {
		final QName qName = XmlNamespaceUtil.getQName(qualifiedName);
		return dodajElementComplex(writer, qName, writerElementCallback);
	}

	/**
	 * Dokleja element złożony do zadanego pisarza.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qName QName elementu.
	 * @param writerElementCallback Callback definiujący działanie w kontekście elementu.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static XMLStreamWriter dodajElementComplex(XMLStreamWriter writer, QName qName, WriterElementCallback writerElementCallback) throws XmlException {
		try {
			writer.writeStartElement(qName.getNamespaceURI(), qName.getLocalPart());
			// The end tag is written only when the callback returns normally; after an exception
			// the element stays open in the stream.
			writerElementCallback.doWithWriter(writer);
			writer.writeEndElement();
			return writer;
		}
		catch (XmlException e) {
			throw e;
		}
		catch (Throwable e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}

	@Override
	public XmlRxWriter dodajElementComplex(QName qName, RxWriterElementCallback callback) throws XmlException {
		try {
			this.writer.writeStartElement(qName.getNamespaceURI(), qName.getLocalPart());
			// The callback receives this wrapper rather than the raw writer, so nested calls keep
			// the fluent XmlRxWriter API.
			callback.doWithXmlUtil(this);
			this.writer.writeEndElement();
			return this;
		}
		catch (XmlException e) {
			throw e;
		}
		catch (Throwable e) {
			throw new XmlException(BLAD_XML, e);
		}
	}

	/**
	 * Dokleja listę elementów o tym samym qualifiedNameie w zadanym pisarzu.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qualifiedNameLista QualifiedName elementu-listy.
	 * @param qualifiedNameElement QualifiedName elementu zawartego w liście.
	 * @param kolekcja Kolekcja obiektów do wpisania do xml.
	 * @param writerListaCallback Callback definiujący działanie w kontekście elementu-listy.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static <T> XMLStreamWriter dodajElementLista(XMLStreamWriter writer, String qualifiedNameLista, 
			String qualifiedNameElement, Collection<T> kolekcja, WriterListaCallback<T> writerListaCallback) throws XmlException {
		final QName qNameLista = XmlNamespaceUtil.getQName(qualifiedNameLista);
		final QName qNameElement = XmlNamespaceUtil.getQName(qualifiedNameElement);
		return dodajElementLista(writer, qNameLista, qNameElement, kolekcja, writerListaCallback);
	}

	/**
	 * Dokleja listę elementów o tym samym qName w zadanym pisarzu.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qNameLista QName elementu-listy.
	 * @param qNameElement QName elementu zawartego w liście.
	 * @param kolekcja Kolekcja obiektów do wpisania do xml.
	 * @param writerListaCallback Callback definiujący działanie w kontekście elementu-listy.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static <T> XMLStreamWriter dodajElementLista(XMLStreamWriter writer, QName qNameLista, QName qNameElement,
			Collection<T> kolekcja, WriterListaCallback<T> writerListaCallback) throws XmlException {
		try {
			// The list element is always written, so an empty collection still gives an empty
			// wrapper element.
			writer.writeStartElement(qNameLista.getNamespaceURI(), qNameLista.getLocalPart());
			for(T element: kolekcja) {
				// Every item gets its own child element, and the callback fills in only that
				// element's content.
				writer.writeStartElement(qNameElement.getNamespaceURI(), qNameElement.getLocalPart());
				writerListaCallback.doWithWriter(element, writer);
				writer.writeEndElement();
			}
			writer.writeEndElement();
			return writer;
		}
		catch (XmlException e) {
			throw e;
		}
		catch (Throwable e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}

	@Override
	public <T> XmlRxWriter dodajElementLista(QName qNameLista, QName qNameElement,
			Collection<T> kolekcja, RxWriterListaCallback<T> callback) throws XmlException {
		try {
			this.writer.writeStartElement(qNameLista.getNamespaceURI(), qNameLista.getLocalPart());
			for (T element : kolekcja) {
				this.writer.writeStartElement(qNameElement.getNamespaceURI(), qNameElement.getLocalPart());
				callback.doWithXmlUtil(element, this);
				this.writer.writeEndElement();
			}
			this.writer.writeEndElement();
			return this;
		}
		catch (XmlException e) {
			throw e;
		}
		catch (Throwable e) {
			throw new XmlException(BLAD_XML, e);
		}
	}

	/**
	 * Dokleja atrybut do zadanego pisarza.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qualifiedName QualifiedName elementu.
	 * @param wartosc Zawartość elementu.
	 * @return Pisarz XML, do którego wpisał atrybut. Wynik nie jest zbyt przydatny.
	 * @throws XmlException Niechciany, ale konieczny wyjątek.
	 */
	public static XMLStreamWriter dodajAtrybut(XMLStreamWriter writer, String qualifiedName, String wartosc) throws XmlException {
		final QName qName = XmlNamespaceUtil.getQName(qualifiedName);
		return dodajAtrybut(writer, qName, wartosc);
	}

	/**
	 * Dokleja atrybut do zadanego pisarza.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param qName QName elementu.
	 * @param wartosc Zawartość elementu.
	 * @return Pisarz XML, do którego wpisał atrybut. Wynik nie jest zbyt przydatny.
	 * @throws XmlException Niechciany, ale konieczny wyjątek.
	 */
	public static XMLStreamWriter dodajAtrybut(XMLStreamWriter writer, QName qName, String wartosc) throws XmlException {
		try {
			// A null value becomes an empty string because writeAttribute does not accept null;
			// the attribute must be written before any content of the current element.
			writer.writeAttribute(qName.getNamespaceURI(), qName.getLocalPart(), StrUtil.defaultString(wartosc));
			return writer;
		}
		catch (XMLStreamException e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}

	@Override
	public XmlRxWriter dodajAtrybut(QName qName, String wartosc) throws XmlException {
		try {
			this.writer.writeAttribute(qName.getNamespaceURI(), qName.getLocalPart(), StrUtil.defaultString(wartosc));
			return this;
		}
		catch (XMLStreamException e) {
			throw new XmlException(BLAD_XML, e);
		}
	}
	
	/**
	 * Dokleja komentarz do zadanego pisarza.
	 * 
	 * @param writer Strumień XML, do którego dokleja.
	 * @param wartosc Zawartość komentarza.
	 * @return Pisarz XML, do którego wpisał element. Wynik nie jest zbyt przydatny.
	 * @throws XmlException
	 */
	public static XMLStreamWriter dodajKomentarz(XMLStreamWriter writer, String wartosc) throws XmlException {
		try {
			writer.writeComment(wartosc);
			return writer;
		}
		catch (XMLStreamException e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}
	
	@Override
	public XmlRxWriter dodajKomentarz(String wartosc) throws XmlException {
		XmlStreamUtil.dodajKomentarz(this.writer, wartosc);
		return this;
	}

	// *****************************************************************************************************************
	// * Pomocnicze
	// *****************************************************************************************************************

	private static XMLStreamWriter configWriter(XMLStreamWriter writer) throws XmlException {
		try {
			// Loads the shared prefix mappings so qualified names resolve the same way when
			// reading and when writing.
			writer.setNamespaceContext(XmlNamespaceUtil.getRadixContext());
			return writer;
		}
		catch (XMLStreamException e) {
			 throw new XmlException(BLAD_XML, e);
		}
	}

	/**
	 * @see XmlStreamUtil#dodajElementLista(XMLStreamWriter, String, String, Collection, WriterListaCallback)
	 */
	@FunctionalInterface
	public static interface WriterListaCallback<T> {
		void doWithWriter(T element, XMLStreamWriter xmlwriter) throws XmlException;
	}

	/**
	 * @see XmlStreamUtil#dodajElementComplex(XMLStreamWriter, String, WriterElementCallback)
	 */
	@FunctionalInterface
	public static interface WriterElementCallback {
		void doWithWriter(XMLStreamWriter writer) throws XmlException;
	}

}
