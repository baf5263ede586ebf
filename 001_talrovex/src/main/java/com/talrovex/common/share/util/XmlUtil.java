/*
 * Creates and configures the XML processing objects the program uses: DOM builders, identity XSLT
 * transformers, StAX event readers and writers, a non-validating SAX parser factory and a W3C XML
 * Schema validating SAX parser factory. A static initializer builds each shared factory once. It
 * pins the DOM, SAX and transformer factories to JDK-internal implementation class names, and it
 * throws a RuntimeException if a builder or SAX feature cannot be configured, which leaves the
 * class unusable. dom4j reading goes from read to getXMLReader to getXercesSAXParser. Schema
 * validation goes from validate to getXmlParserForSchemaValidation, which installs a BaseValidator
 * error handler that validate later reads back from the same XMLReader. The toString,
 * toOutputStream and toFile helpers serialize a DOM document to a string, a stream or a UTF-8 file
 * through a transformer.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLEventFactory;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.eclipse.jdt.annotation.NonNullByDefault;
import org.eclipse.jdt.annotation.Nullable;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

@NonNullByDefault
public final class XmlUtil {
  /**
   * This class name is passed to SAXParserFactory.newInstance, so that implementation is used
   * instead of the result of the normal provider lookup.
   */
  private static final String DEFAULT_SAX_IMPL = "com.sun.org.apache.xerces.internal.jaxp.SAXParserFactoryImpl";

  /**
   * The DOM counterpart of DEFAULT_SAX_IMPL, passed to DocumentBuilderFactory.newInstance.
   */
  private static final String DEFAULT_DOM_IMPL = "com.sun.org.apache.xerces.internal.jaxp.DocumentBuilderFactoryImpl";

  /**
   * Used only to build TRANSFORMER_FACTORY; the serialization methods below call
   * TransformerFactory.newInstance() without a class name, so they go through normal provider
   * lookup.
   */
  private static final String DEFAULT_TRAX_IMPL = "com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl";

  private static final String SAX_FEATURE_PREFIX = "http://xml.org/sax/features/";

  private static final String XERCES_FEATURE_PREFIX = "http://apache.org/xml/features/";

  private static final String NAMESPACES_FEATURE = SAX_FEATURE_PREFIX + "namespaces";

  private static final String VALIDATION_FEATURE = SAX_FEATURE_PREFIX + "validation";

  private static final String SCHEMA_VALIDATION_FEATURE = XERCES_FEATURE_PREFIX + "validation/schema";

  /**
   * Set to false on both SAX factories, so general entities declared with a SYSTEM or PUBLIC
   * identifier are not fetched.
   */
  private static final String EXTERNAL_GENERAL_ENTITIES_FEATURE = SAX_FEATURE_PREFIX
      + "external-general-entities";

  private static final String EXTERNAL_PARAMETER_ENTITIES_FEATURE = SAX_FEATURE_PREFIX
      + "external-parameter-entities";

  /**
   * Set to false on the validating factory, so the reader calls the plain two-argument
   * resolveEntity(publicId, systemId) that LocalMapEntityResolver implements.
   */
  private static final String USE_ENTITY_RESOLVER2_FEATURE = SAX_FEATURE_PREFIX + "use-entity-resolver2";

  private static final String SCHEMA_FULL_CHECKING_FEATURE = XERCES_FEATURE_PREFIX
      + "validation/schema-full-checking";

  /**
   * Makes the parser load every schema document listed for a namespace, not only the first one it
   * meets.
   */
  private static final String HONOUR_ALL_SCHEMALOCATIONS_FEATURE = XERCES_FEATURE_PREFIX
      + "honour-all-schemaLocations";

  private static final String LOAD_DTD_GRAMMAR_FEATURE = XERCES_FEATURE_PREFIX
      + "nonvalidating/load-dtd-grammar";

  /**
   * With this feature false, a non-validating parser skips the external DTD subset; it is set only
   * on SAX_PARSER_FACTORY.
   */
  private static final String LOAD_EXTERNAL_DTD_FEATURE = XERCES_FEATURE_PREFIX
      + "nonvalidating/load-external-dtd";

  /**
   * This is an XSLT identity stylesheet template. The first %s becomes the indent flag (yes or no)
   * and the second becomes the output encoding, both filled in by getPrzekodowanieSource. Its
   * single template copies every attribute and node unchanged, so only the serialization settings
   * differ from the input.
   */
  private static final String PRZEKODOWANIE = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
      + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" >"
      + "<xsl:output indent=\"%s\" encoding=\"%s\" />"
      + "<xsl:template match=\"@*|node()\"><xsl:copy><xsl:apply-templates select=\"@*|node()\"/></xsl:copy></xsl:template>"
      + "</xsl:stylesheet>";

  private static final Log log = LogFactory.getLog(XmlUtil.class);

  private static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY;

  /**
   * The one builder shared by createEmptyDocument, which locks on it, so threads never use it at
   * the same time.
   */
  private static final DocumentBuilder DOCUMENT_BUILDER;

  private static final TransformerFactory TRANSFORMER_FACTORY;

  private static final XMLInputFactory XML_INPUT_FACTORY;

  private static final XMLOutputFactory XML_OUTPUT_FACTORY;

  private static final XMLEventFactory XML_EVENT_FACTORY;

  private static final SAXParserFactory SAX_PARSER_FACTORY;

  /**
   * Kept separate from SAX_PARSER_FACTORY so the schema validation features never reach the
   * non-validating parsers.
   */
  private static final SAXParserFactory VALIDATING_SAX_PARSER_FACTORY;

  /**
   * Assigned once in the static initializer; when true, printDebug writes to stderr.
   */
  private static boolean debug = false;

  static {
    final String val = System.getProperty("jaxp.debug");
    // Any value except the exact string false turns debug on, for example -Djaxp.debug=true or
    // -Djaxp.debug=1; only an absent property or false turns it off.
    debug = val != null && !"false".equals(val);

    // Wersja pobierająca parser z zestawu bibliotek zawierających parsery w
    // wersjach wybranych przez nas
    DOCUMENT_BUILDER_FACTORY = DocumentBuilderFactory.newInstance(DEFAULT_DOM_IMPL, null);
    printDebug(DocumentBuilderFactory.class, DOCUMENT_BUILDER_FACTORY.getClass());
    // This must run before newDocumentBuilder below, because a builder keeps the factory settings
    // that were in force when it was created.
    DOCUMENT_BUILDER_FACTORY.setNamespaceAware(true);
    try {
      DOCUMENT_BUILDER = DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
      printDebug(DocumentBuilder.class, DOCUMENT_BUILDER.getClass());
    } catch (final ParserConfigurationException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      // Throwing from a static initializer surfaces as ExceptionInInitializerError, and every
      // later use of the class then fails.
      throw new RuntimeException(e);
    }
    // Wersja pobierająca parser z zestawu bibliotek zawierających parsery w
    // wersjach wybranych przez nas
    TRANSFORMER_FACTORY = TransformerFactory.newInstance(DEFAULT_TRAX_IMPL, null);
    printDebug(TransformerFactory.class, TRANSFORMER_FACTORY.getClass());

    XML_INPUT_FACTORY = XMLInputFactory.newFactory();
    // StAX readers created from this factory report namespace URIs separately from prefixes.
    XML_INPUT_FACTORY.setProperty("javax.xml.stream.isNamespaceAware", true);
    printDebug(XMLInputFactory.class, XML_INPUT_FACTORY.getClass());

    XML_OUTPUT_FACTORY = XMLOutputFactory.newFactory();
    // In repairing mode, the writer adds a declaration for any namespace an element or attribute
    // uses that is not already declared in scope.
    XML_OUTPUT_FACTORY.setProperty("javax.xml.stream.isRepairingNamespaces", true);
    printDebug(XMLOutputFactory.class, XML_OUTPUT_FACTORY.getClass());

    XML_EVENT_FACTORY = XMLEventFactory.newFactory();
    printDebug(XMLEventFactory.class, XML_EVENT_FACTORY.getClass());

    // Wersja pobierająca parser z zestawu bibliotek zawierających parsery w
    // wersjach wybranych przez nas
    SAX_PARSER_FACTORY = SAXParserFactory.newInstance(DEFAULT_SAX_IMPL, null);
    printDebug(SAXParserFactory.class, SAX_PARSER_FACTORY.getClass());
    try {
      // This factory neither validates nor loads DTDs, and it does not fetch external entities.
      // Every dom4j read and every parser from getXercesSAXParser or createJaxpSAXParser inherits
      // these settings.
      SAX_PARSER_FACTORY.setFeature(VALIDATION_FEATURE, false);
      SAX_PARSER_FACTORY.setFeature(SCHEMA_VALIDATION_FEATURE, false);
      SAX_PARSER_FACTORY.setFeature(LOAD_DTD_GRAMMAR_FEATURE, false);
      SAX_PARSER_FACTORY.setFeature(LOAD_EXTERNAL_DTD_FEATURE, false);

      SAX_PARSER_FACTORY.setFeature(EXTERNAL_GENERAL_ENTITIES_FEATURE, false);
      SAX_PARSER_FACTORY.setFeature(EXTERNAL_PARAMETER_ENTITIES_FEATURE, false);
    } catch (SAXException | ParserConfigurationException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      throw new RuntimeException(e);
    }

    VALIDATING_SAX_PARSER_FACTORY = SAXParserFactory.newInstance(DEFAULT_SAX_IMPL, null);
    printDebug(SAXParserFactory.class, VALIDATING_SAX_PARSER_FACTORY.getClass());
    try {
      // XML Schema validation needs namespace processing plus both the generic and the schema
      // validation switches; full checking also reports errors in the schema itself.
      VALIDATING_SAX_PARSER_FACTORY.setFeature(NAMESPACES_FEATURE, true);
      VALIDATING_SAX_PARSER_FACTORY.setFeature(VALIDATION_FEATURE, true);
      VALIDATING_SAX_PARSER_FACTORY.setFeature(SCHEMA_VALIDATION_FEATURE, true);
      VALIDATING_SAX_PARSER_FACTORY.setFeature(SCHEMA_FULL_CHECKING_FEATURE, true);
      VALIDATING_SAX_PARSER_FACTORY.setFeature(HONOUR_ALL_SCHEMALOCATIONS_FEATURE, true);
      VALIDATING_SAX_PARSER_FACTORY.setFeature(USE_ENTITY_RESOLVER2_FEATURE, false);

      // The validating parser still refuses external entities, so validation does not pull entity
      // content from outside the document.
      VALIDATING_SAX_PARSER_FACTORY.setFeature(EXTERNAL_GENERAL_ENTITIES_FEATURE, false);
      VALIDATING_SAX_PARSER_FACTORY.setFeature(EXTERNAL_PARAMETER_ENTITIES_FEATURE, false);
    } catch (SAXException | ParserConfigurationException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  public static final class LocalMapEntityResolver implements EntityResolver {
    private final @Nullable EntityResolver origResolver;

    public LocalMapEntityResolver(final @Nullable EntityResolver orig) {
      this.origResolver = orig;
    }

    @Override
    public final @Nullable InputSource resolveEntity(final @Nullable String publicId, final @Nullable String systemId)
        throws SAXException, IOException {
      if (systemId != null && systemId.startsWith("rxres:///")) {
        InputStream stream = null;
        final String rxresSystemId = systemId.substring(9);

        stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(rxresSystemId);

        // A missing resource falls through to return null, so the parser uses its default
        // resolution; an rxres id is never passed to origResolver.
        if (stream != null) {
          final InputSource source = new InputSource(stream);
          source.setPublicId(publicId);
          source.setSystemId(systemId);
          return source;
        }
      } else if (origResolver != null) {
        return origResolver.resolveEntity(publicId, systemId);
      }
      // A null return tells the parser to resolve the id on its own.
      return null;
    }
  }

  /**
   * Each call builds a new SAXReader over a new parser from SAX_PARSER_FACTORY, so external DTDs
   * and external entities are not loaded while the dom4j tree is built.
   */
  public static final Document read(final URL url) throws DocumentException {
    return getXMLReader().read(url);
  }

  public static final Document read(final InputStream stream) throws DocumentException {
    return getXMLReader().read(stream);
  }

  public static final Validator validate(final URL url, final String noNamespaceSchemaLocation,
      final Map<String, String> schemaLocations) throws SAXException, IOException {
    // try-with-resources closes the stream opened from the URL after validation, including when
    // validation throws.
    try (final InputStream stream = url.openStream()) {
      return validate(stream, noNamespaceSchemaLocation, schemaLocations);
    }
  }

  public static final Validator validate(final InputStream stream, final String noNamespaceSchemaLocation,
      final Map<String, String> schemaLocations) throws SAXException, IOException {
    // This overload installs a new Validator as the error handler, and the cast below relies on
    // that.
    final SAXParser xerces = getXmlParserForSchemaValidation(noNamespaceSchemaLocation, schemaLocations);

    final XMLReader xmlReader = xerces.getXMLReader();
    xmlReader.setEntityResolver(new LocalMapEntityResolver(null));
    try {
      // Validator throws SAXException_break at the first schema error to stop parsing. Catching it
      // here means that error is reported through the returned handler, not as an exception.
      xmlReader.parse(new InputSource(stream));
    } catch (final BaseValidator.SAXException_break e) {
      // nic do zrobienia
    }
    // The result is the Validator when any error or fatal error was reported, or null when the
    // document passed.
    final Validator v = (Validator) xmlReader.getErrorHandler();
    if (v.validationError) {
      return v;
    } else {
      return null;
    }
  }

  /**
   * Here the caller supplies the handler, for example a Validator1 that gathers every error
   * instead of stopping at the first. The handler is returned only if it set validationError.
   */
  public static final BaseValidator validate(final InputStream stream, final String noNamespaceSchemaLocation,
      final Map<String, String> schemaLocations, final BaseValidator handler) throws SAXException, IOException {
    final SAXParser xerces = getXmlParserForSchemaValidation(noNamespaceSchemaLocation, schemaLocations, handler);

    final XMLReader xmlReader = xerces.getXMLReader();
    xmlReader.setEntityResolver(new LocalMapEntityResolver(null));
    try {
      xmlReader.parse(new InputSource(stream));
    } catch (final BaseValidator.SAXException_break e) {
      // nic do zrobienia
    }
    if (handler.validationError) {
      return handler;
    } else {
      return null;
    }
  }

  /**
   * Each call returns a new parser from the shared non-validating factory; configuration failures
   * are logged and rethrown unchecked.
   */
  public static final SAXParser getXercesSAXParser() {
    try {
      return SAX_PARSER_FACTORY.newSAXParser();
    } catch (ParserConfigurationException | SAXException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * dom4j's SAXReader builds documents through the given non-validating reader, so it keeps that
   * reader's entity and DTD settings.
   */
  public static final SAXReader getXMLReader() {
    try {
      return new SAXReader(getXercesSAXParser().getXMLReader());
    } catch (final SAXException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * Returns the shared instance itself, so a property set by one caller applies to every other
   * user of this class; the same holds for the two getters below.
   */
  public static final XMLInputFactory getXMLInputFactory() {
    return XML_INPUT_FACTORY;
  }

  public static final XMLEventFactory getXMLEventFactory() {
    return XML_EVENT_FACTORY;
  }

  public static final XMLOutputFactory getXMLOutputFactory() {
    return XML_OUTPUT_FACTORY;
  }

  /**
   * Locks on the shared factory so concurrent calls do not use it at the same time. Each call
   * returns a new builder that the caller owns.
   */
  public static final DocumentBuilder createDocumentBuilder() {
    synchronized (DOCUMENT_BUILDER_FACTORY) {
      try {
        return DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
      } catch (final ParserConfigurationException e) {
        log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
        throw new RuntimeException(e);
      }
    }
  }

  /**
   * All callers share DOCUMENT_BUILDER, so this lock makes them take turns.
   */
  public static final org.w3c.dom.Document createEmptyDocument() {
    synchronized (DOCUMENT_BUILDER) {
      return DOCUMENT_BUILDER.newDocument();
    }
  }

  /**
   * newTransformer with no stylesheet gives an identity transform, which copies the source
   * unchanged to the result.
   */
  public static final Transformer createIdentityTransformer() {
    try {
      return TRANSFORMER_FACTORY.newTransformer();
    } catch (final TransformerConfigurationException e) {
      log.error("Błąd konfiguracji procesora XSLT: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * Wraps the DOM node in a DOMSource, so events are read from the in-memory tree.
   */
  public static final XMLEventReader createXMLEventReader(final Node node) {
    return createXMLEventReader(new DOMSource(node));
  }

  public static final XMLEventReader createXMLEventReader(final Source source) {
    try {
      return XML_INPUT_FACTORY.createXMLEventReader(source);
    } catch (final XMLStreamException e) {
      log.error("Błąd tworzenia strumienia XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * Writers from this factory run in namespace-repairing mode, as set in the static initializer.
   */
  public static final XMLEventWriter createXMLEventWriter(final OutputStream os) {
    try {
      return XML_OUTPUT_FACTORY.createXMLEventWriter(os);
    } catch (final XMLStreamException e) {
      log.error("Błąd tworzenia strumienia XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  public static final XMLEventWriter createXMLEventWriter(final Writer writer) {
    try {
      return XML_OUTPUT_FACTORY.createXMLEventWriter(writer);
    } catch (final XMLStreamException e) {
      log.error("Błąd tworzenia strumienia XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds a parser from the same non-validating factory as getXercesSAXParser.
   */
  public static final SAXParser createJaxpSAXParser() {
    try {
      return SAX_PARSER_FACTORY.newSAXParser();
    } catch (ParserConfigurationException | SAXException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * The error handler base for schema validation. It records the outcome in validationError, which
   * starts out false, sends fatal errors through error and ignores warnings. Each subclass decides
   * in error whether parsing continues.
   */
  public static class BaseValidator extends DefaultHandler {
    // od razu zakładamy, że NIE wystąpił błąd walidacji
    public boolean validationError = false;

    /**
     * An inner class, so an instance exists only in the context of a handler. Validator throws it
     * to end parsing, and both validate methods catch it, so it does not reach their callers.
     */
    public class SAXException_break extends SAXException {
      private static final long serialVersionUID = 7168263666908560095L;

      protected SAXException_break(final SAXParseException e) {
        super(e);
      }
    }

    @Override
    public void fatalError(final SAXParseException exception) throws SAXException {
      // Fatal errors take the same path as ordinary errors, so each subclass's error method
      // decides the outcome.
      error(exception);
    }

    @Override
    public void warning(final SAXParseException exception) throws SAXException {
      // nic nie robimy
    }
  }

  /**
   * Keeps only the first error and stops parsing at once.
   */
  public static final class Validator extends BaseValidator {
    public SAXParseException saxParseException = null;

    @Override
    public void error(final SAXParseException exception) throws SAXException {
      // Both fields are set before the throw, so validate finds them after it catches
      // SAXException_break.
      validationError = true;
      saxParseException = exception;
      // nie generujemy więcej błędów walidacji
      throw new SAXException_break(exception);
    }
  }

  /**
   * Lets parsing go on and adds one list entry per error, in the order the parser reports them.
   */
  public static final class Validator1 extends BaseValidator {
    public List<SAXParseException> saxParseException = new ArrayList<>();

    @Override
    public void error(final SAXParseException exception) throws SAXException {
      validationError = true;
      saxParseException.add(exception);
    }
  }

  /**
   * The default handler is a new Validator, which lets validate(InputStream, ...) cast the handler
   * back.
   */
  public static final SAXParser getXmlParserForSchemaValidation(final String noNamespaceSchemaLocation,
      final Map<String, String> schemaLocations) {
    return getXmlParserForSchemaValidation(noNamespaceSchemaLocation, schemaLocations, new Validator());
  }

  public static final SAXParser getXmlParserForSchemaValidation(final String noNamespaceSchemaLocation,
      final Map<String, String> schemaLocations, final BaseValidator handler) {
    // A null map sets no external schemaLocation property. For a map {urn:a -> a.xsd, urn:b ->
    // b.xsd}, the loop builds urn:a a.xsd urn:b b.xsd: space-separated namespace-location pairs in
    // the map's iteration order.
    if (schemaLocations != null) {
      final StringBuilder tmp = new StringBuilder();
      for (final String ns : schemaLocations.keySet()) {
        if (tmp.length() > 0) {
          // dzielenie pary namespaceLocation na kolejne
          tmp.append(' ');
        }
        tmp.append(ns);
        tmp.append(' ');
        tmp.append(schemaLocations.get(ns));
      }
      return getXmlParserForSchemaValidation(noNamespaceSchemaLocation, tmp.toString(), handler);
    } else {
      return getXmlParserForSchemaValidation(noNamespaceSchemaLocation, (String) null, handler);
    }
  }

  /**
   * The string-based variant. It takes the already joined schemaLocation list, and any argument
   * may be null.
   */
  static final SAXParser getXmlParserForSchemaValidation(final @Nullable String noNamespaceSchemaLocation,
      final @Nullable String schemaLocations, final @Nullable BaseValidator handler) {
    try {
      // A new parser on each call, because the schema properties set below apply to this parser
      // only and must not carry over between calls.
      final SAXParser xerces = VALIDATING_SAX_PARSER_FACTORY.newSAXParser();
      xerces.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage",
          "http://www.w3.org/2001/XMLSchema");
      if (noNamespaceSchemaLocation != null) {
        xerces.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation",
            noNamespaceSchemaLocation);
      }
      if (schemaLocations != null) {
        xerces.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", schemaLocations);
      }
      // The handler goes on the parser's own XMLReader, which validate later fetches through
      // getErrorHandler; a null handler leaves no error handler set.
      xerces.getXMLReader().setErrorHandler(handler);
      return xerces;
    } catch (SAXException | ParserConfigurationException e) {
      log.error("Błąd konfiguracji parsera XML: " + e.getMessage());
      throw new RuntimeException(e);
    }
  }

  /**
   * Serializes without indentation and without a chosen encoding.
   */
  public static String toString(final org.w3c.dom.Document d) {
    return toString(d, false);
  }

  public static String toString(final org.w3c.dom.Document d, final boolean indent) {
    return toString(d, indent, null);
  }

  /**
   * For example, indent true and encoding ISO-8859-2 give <xsl:output indent="yes"
   * encoding="ISO-8859-2" /> in the stylesheet.
   */
  private static StreamSource getPrzekodowanieSource(final boolean indent, final String encoding) {
    final String xml = String.format(PRZEKODOWANIE, indent ? "yes" : "no", encoding);
    final InputStream is = new ByteArrayInputStream(xml.getBytes());
    return new StreamSource(is);
  }

  /**
   * With an encoding, the transformer is compiled from the PRZEKODOWANIE stylesheet, so indent and
   * encoding come from its xsl:output. Without one, a plain identity transformer is used and only
   * INDENT is set. Failures are logged and null is returned.
   */
  public static String toString(final org.w3c.dom.Document d, final boolean indent, final @Nullable String encoding) {
    try {
      final Source source = new DOMSource(d);
      final Writer sw = new StringWriter();
      final Result result = new StreamResult(sw);
      final Transformer xformer;
      if (encoding != null) {
        xformer = TransformerFactory.newInstance().newTransformer(getPrzekodowanieSource(indent, encoding));
        xformer.setOutputProperty(OutputKeys.METHOD, "xml");
      } else {
        xformer = TransformerFactory.newInstance().newTransformer();
        xformer.setOutputProperty(OutputKeys.INDENT, indent ? "yes" : "no");
      }

      xformer.transform(source, result);
      return sw.toString();
    } catch (final TransformerConfigurationException e) {
      log.error("Błąd konwersji XML", e);
      return null;
    } catch (final TransformerException e) {
      log.error("Błąd konwersji XML", e);
      return null;
    }
  }

  /**
   * Passes a null encoding, so the transformer's default output encoding applies.
   */
  public static void toOutputStream(final OutputStream outputStream, final org.w3c.dom.Document d,
      final boolean indent) throws ServiceException {
    toOutputStream(outputStream, d, indent, null);
  }

  /**
   * Failures are wrapped in ServiceException. Nothing here closes outputStream, so the caller
   * keeps ownership of it.
   */
  public static void toOutputStream(final OutputStream outputStream, final org.w3c.dom.Document d,
      final boolean indent, final String encoding) throws ServiceException {
    try {
      final Source source = new DOMSource(d);
      final Result result = new StreamResult(outputStream);
      final Transformer xformer = TransformerFactory.newInstance().newTransformer();
      if (indent) {
        xformer.setOutputProperty(OutputKeys.INDENT, "yes");
      }
      // The ENCODING property controls both the encoding named in the XML declaration and the
      // bytes written to the stream.
      if (encoding != null) {
        xformer.setOutputProperty(OutputKeys.ENCODING, encoding);
      }
      xformer.transform(source, result);
    } catch (final TransformerConfigurationException e) {
      log.error("Błąd konwersji XML", e);
      throw new ServiceException("Błąd konwersji XML", e);
    } catch (final TransformerException e) {
      log.error("Błąd konwersji XML", e);
      throw new ServiceException("Błąd konwersji XML", e);
    }
  }

  /**
   * Writes through a UTF-8 writer that try-with-resources closes. Transformer failures return
   * false, while an IOException from opening or closing the file still propagates.
   */
  public static boolean toFile(final org.w3c.dom.Document d, final File f, final boolean indent) throws IOException {
    try (final Writer sw = new OutputStreamWriter(new FileOutputStream(f), StandardCharsets.UTF_8)) {
      final Source source = new DOMSource(d);
      final Result result = new StreamResult(sw);
      final Transformer xformer = TransformerFactory.newInstance().newTransformer();
      if (indent) {
        xformer.setOutputProperty(OutputKeys.INDENT, "yes");
      }
      xformer.transform(source, result);
      return true;
    } catch (final TransformerConfigurationException e) {
      log.error("Błąd konwersji XML", e);
      return false;
    } catch (final TransformerException e) {
      log.error("Błąd konwersji XML", e);
      return false;
    }
  }

  /**
   * Writes to stderr only when debug is on, naming the interface and the class that was actually
   * instantiated.
   */
  private static void printDebug(final Class<?> interfejs, final Class<?> implementacja) {
    if (debug) {
      System.err.println(String.format("Radix JAXP: stworzyłem nowy obiekt %s klasy %s.", interfejs.getName(),
          implementacja.getName()));
    }
  }
}
