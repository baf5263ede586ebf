/*
 * Base for builders that produce JasperReports report designs (jrxml) as dom4j documents. generate
 * creates the document, attaches the report-design doctype and adds the root element returned by
 * getJasperReportNode, the one method a subclass must supply. The constants give the jrxml element
 * and attribute names. The protected helpers build common pieces (typed field declarations,
 * imports, properties and bands) that subclasses assemble under that root. Every attribute is
 * written through addAttrib, which turns null into an empty string.
 */
package com.talrovex.common.gmina.reports;

import java.math.BigDecimal;

import org.dom4j.Attribute;
import org.dom4j.CDATA;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.DocumentType;
import org.dom4j.Element;

public abstract class BaseJrxmlBuilder
    implements IJasperXmlBuilder {

  /**
   * Doctype name and identifiers of the JasperReports report-design DTD. NAME equals
   * NODE_JASPERREPORT because an XML doctype name must match the root element, so
   * getJasperReportNode is expected to return an element with that name.
   */
  private static final String NAME = "jasperReport";
  private static final String PUBLIC_ID = "//JasperReports//DTD Report Design//EN";
  private static final String SYSTEM_ID =
      "http://jasperreports.sourceforge.net/dtds/jasperreport.dtd";

  /**
   * Names of jrxml elements (NODE_ prefix) and their attributes (ATTR_ prefix), grouped roughly by
   * the element they appear on; this first group belongs to the root jasperReport element.
   */
  protected static final String NODE_JASPERREPORT = "jasperReport";
  protected static final String ATTR_NAME = "name";
  protected static final String ATTR_COLUMN_COUNT = "columnCount";
  protected static final String ATTR_PRINT_ORDER = "printOrder";
  protected static final String ATTR_ORIENTATION = "orientation";
  protected static final String ATTR_PAGE_WIDTH = "pageWidth";
  protected static final String ATTR_PAGE_HEIGHT = "pageHeight";
  protected static final String ATTR_COLUMN_WIDTH = "columnWidth";
  protected static final String ATTR_COLUMN_SPACING = "columnSpacing";
  protected static final String ATTR_LEFT_MARGIN = "leftMargin";
  protected static final String ATTR_RIGHT_MARGIN = "rightMargin";
  protected static final String ATTR_TOP_MARGIN = "topMargin";
  protected static final String ATTR_BOTTOM_MARGIN = "bottomMargin";
  protected static final String ATTR_WHEN_NO_DATA_TYPE = "whenNoDataType";
  protected static final String ATTR_IS_FLOAT_COLUMN_FOOTER = "isFloatColumnFooter";
  protected static final String ATTR_IS_TITLE_NEW_PAGE = "isTitleNewPage";
  protected static final String ATTR_IS_SUMMARY_NEW_PAGE = "isSummaryNewPage";

  protected static final String NODE_PROPERTY = "property";
  protected static final String ATTR_VALUE = "value";

  protected static final String NODE_IMPORT = "import";

  /**
   * A field declaration takes a name, the Java class of its value and a fieldDescription child, as
   * built by the create...Field helpers below.
   */
  protected static final String NODE_FIELD = "field";
  protected static final String ATTR_CLASS = "class";
  protected static final String NODE_FIELD_DESCRIPTION = "fieldDescription";

  protected static final String NODE_BACKGROUND = "background";
  protected static final String NODE_BAND = "band";

  protected static final String ATTR_HEIGHT = "height";
  protected static final String ATTR_IS_SPLIT_ALLOWED = "isSplitAllowed";
  protected static final String NODE_TITLE = "title";

  protected static final String NODE_TEXT_FIELD = "textField";
  protected static final String ATTR_IS_STRETCH_WITH_OVER_FLOW = "isStretchWithOverflow";
  protected static final String ATTR_PATTERN = "pattern";
  protected static final String ATTR_IS_BLANK_WHEN_NULL = "isBlankWhenNull";
  protected static final String ATTR_EVALUATION_TIME = "evaluationTime";
  protected static final String ATTR_HYPERLINK_TYPE = "hyperlinkType";
  protected static final String ATTR_HYPERLINK_TARGET = "hyperlinkTarget";

  /**
   * reportElement carries the position, size, colours and printing flags of any item placed in a
   * band.
   */
  protected static final String NODE_REPORT_ELEMENT = "reportElement";
  protected static final String ATTR_MODE = "mode";
  protected static final String ATTR_X = "x";
  protected static final String ATTR_Y = "y";
  protected static final String ATTR_WIDTH = "width";
  protected static final String ATTR_FORECOLOR = "forecolor";
  protected static final String ATTR_BACKCOLOR = "backcolor";
  protected static final String ATTR_KEY = "key";
  protected static final String ATTR_STRETCH_TYPE = "stretchType";
  protected static final String ATTR_POSITION_TYPE = "positionType";
  protected static final String ATTR_IS_PRINT_REPEATED_VALUES = "isPrintRepeatedValues";
  protected static final String ATTR_IS_REMOVE_LINE_WHEN_BLANK = "isRemoveLineWhenBlank";
  protected static final String ATTR_IS_PRINT_IN_FIRST_WHOLE_BAND = "isPrintInFirstWholeBand";
  protected static final String ATTR_IS_PRINT_WHEN_DETAIL_OVERFLOWS = "isPrintWhenDetailOverflows";

  /**
   * Border widths and colours of a box, followed by the alignment, rotation and spacing attributes
   * of textElement.
   */
  protected static final String NODE_BOX = "box";
  protected static final String ATTR_TOP_BORDER = "topBorder";
  protected static final String ATTR_TOP_BORDER_COLOR = "topBorderColor";
  protected static final String ATTR_LEFT_BORDER = "leftBorder";
  protected static final String ATTR_LEFT_BORDER_COLOR = "leftBorderColor";
  protected static final String ATTR_RIGHT_BORDER = "rightBorder";
  protected static final String ATTR_RIGHT_BORDER_COLOR = "rightBorderColor";
  protected static final String ATTR_BOTTOM_BORDER = "bottomBorder";
  protected static final String ATTR_BOTTOM_BORDER_COLOR = "bottomBorderColor";
  protected static final String NODE_TEXT_ELEMENT = "textElement";
  protected static final String ATTR_TEXT_ALIGNMENT = "textAlignment";
  protected static final String ATTR_VERTICAL_ALIGNMENT = "verticalAlignment";
  protected static final String ATTR_ROTATION = "rotation";
  protected static final String ATTR_LINE_SPACING = "lineSpacing";

  /**
   * Font attributes, including the PDF-specific font name, embedding and encoding settings.
   */
  protected static final String NODE_FONT = "font";
  protected static final String ATTR_FONT_NAME = "fontName";
  protected static final String ATTR_PDF_FONT_NAME = "pdfFontName";
  protected static final String ATTR_SIZE = "size";
  protected static final String ATTR_IS_BOLD = "isBold";
  protected static final String ATTR_IS_ITALIC = "isItalic";
  protected static final String ATTR_IS_UNDERLINE = "isUnderline";
  protected static final String ATTR_IS_PDF_EMBEDDED = "isPdfEmbedded";
  protected static final String ATTR_PDF_ENCODING = "pdfEncoding";
  protected static final String ATTR_IS_STRIKE_THROUGH = "isStrikeThrough";

  protected static final String NODE_TEXT_FIELD_EXPRESSION = "textFieldExpression";

  protected static final String NODE_PAGE_HEADER = "pageHeader";
  protected static final String NODE_COLUMN_HEADER = "columnHeader";

  /**
   * Both constants hold the same string; one is meant as an element name, the other as an
   * attribute name.
   */
  protected static final String NODE_SUMMARY_HEADER = "summaryHeader";
  protected static final String ATTR_SUMMARY_HEADER = "summaryHeader";

  protected static final String ATTR_LEFT_PADDING = "leftPadding";
  protected static final String ATTR_RIGHT_PADDING = "rightPadding";
  protected static final String NODE_DETAIL = "detail";
  protected static final String ATTR_BOTTOM_PADDING = "bottomPadding";
  protected static final String ATTR_PEN = "pen";

  protected static final String ATTR_SUMMARY_PROPERTY = "summary";
  protected static final String ATTR_FILL = "fill";

  protected static final String NODE_COLUMN_FOOTER = "columnFooter";

  protected static final String NODE_LAST_PAGE_FOOTER = "lastPageFooter";

  /**
   * Builds a new document on each call and calls getJasperReportNode once per call, so a subclass
   * decides whether the root tree is rebuilt or reused.
   */
  @Override
  public Document generate() {
    Document jrxml = DocumentHelper.createDocument();

    // The doctype is created from the shared DocumentFactory and appears in the output as the
    // DOCTYPE declaration naming the DTD by its public and system identifiers.
    DocumentType dt = DocumentFactory.getInstance().createDocType(
        NAME, PUBLIC_ID, SYSTEM_ID);

    jrxml.setDocType(dt);

    jrxml.add(getJasperReportNode());

    return jrxml;
  }

  /**
   * Null values are written as empty attributes, so callers need no checks for missing data; e.g.
   * addAttrib(node, "key", null) yields key="".
   */
  protected void addAttrib(Element node, String attrName, String attrValue) {
    Attribute attr = DocumentHelper.createAttribute(node, attrName, attrValue == null ? "" : attrValue);
    node.add(attr);
  }

  /**
   * Integers are written in decimal through string concatenation; for example 20 becomes "20".
   */
  protected void addAttrib(Element node, String name, int value) {
    addAttrib(node, name, ("" + value));
  }

  /**
   * Booleans are written as the literal strings "true" or "false", the form jrxml boolean
   * attributes take.
   */
  protected void addAttrib(Element node, String name, boolean value) {
    addAttrib(node, name, (value ? "true" : "false"));
  }

  /**
   * Supplies the root jasperReport element, with all of its children, that generate places in the
   * document.
   */
  protected abstract Element getJasperReportNode();

  /**
   * Declares a report field of type java.lang.String. value is wrapped in a CDATA section inside
   * fieldDescription, so characters such as the ampersand or less-than sign are written without
   * XML escaping.
   */
  protected Element createStringField(String name, String value) {
    Element field = DocumentHelper.createElement(NODE_FIELD);
    addAttrib(field, ATTR_NAME, name);
    addAttrib(field, ATTR_CLASS, String.class.getName());

    Element fieldDescripton = DocumentHelper.createElement(NODE_FIELD_DESCRIPTION);

    CDATA cData = DocumentHelper.createCDATA(value);
    fieldDescripton.add(cData);

    field.add(fieldDescripton);

    return field;
  }

  /**
   * Same shape as createStringField but with class java.lang.Double; e.g.
   * createDoubleField("KWOTA", "x") gives a field named KWOTA whose fieldDescription holds the
   * CDATA text x.
   */
  protected Element createDoubleField(String name, String value) {
    Element field = DocumentHelper.createElement(NODE_FIELD);
    addAttrib(field, ATTR_NAME, name);
    addAttrib(field, ATTR_CLASS, Double.class.getName());

    Element fieldDescripton = DocumentHelper.createElement(NODE_FIELD_DESCRIPTION);

    CDATA cData = DocumentHelper.createCDATA(value);
    fieldDescripton.add(cData);

    field.add(fieldDescripton);

    return field;
  }

  /**
   * BigDecimal variant, with class java.math.BigDecimal, which keeps decimal amounts exact where a
   * Double field would hold binary approximations.
   */
  protected Element createBigDecimalField(String name, String value) {
    Element field = DocumentHelper.createElement(NODE_FIELD);
    addAttrib(field, ATTR_NAME, name);
    addAttrib(field, ATTR_CLASS, BigDecimal.class.getName());

    Element fieldDescripton = DocumentHelper.createElement(NODE_FIELD_DESCRIPTION);

    CDATA cData = DocumentHelper.createCDATA(value);
    fieldDescripton.add(cData);

    field.add(fieldDescripton);

    return field;
  }

  /**
   * Creates an import element whose value attribute carries the given text; a null value becomes
   * an empty attribute.
   */
  protected Element createImport(String value) {
    Element imp = DocumentHelper.createElement(NODE_IMPORT);
    addAttrib(imp, ATTR_VALUE, value);

    return imp;
  }

  /**
   * A property element as a name/value pair; as with every attribute here, a null value is written
   * as an empty string.
   */
  protected Element createProperty(String name, String value) {
    Element prop = DocumentHelper.createElement(NODE_PROPERTY);
    addAttrib(prop, ATTR_NAME, name);
    addAttrib(prop, ATTR_VALUE, value);

    return prop;
  }

  /**
   * Creates an empty band whose height and split flag are formatted like the int and boolean
   * addAttrib overloads; e.g. createBand(20, false) gives height="20" and isSplitAllowed="false".
   * Callers add the band's contents.
   */
  protected Element createBand(int height, boolean isSplitAllowed) {
    Element band = DocumentHelper.createElement(NODE_BAND);
    addAttrib(band, ATTR_HEIGHT, ("" + height));
    addAttrib(band, ATTR_IS_SPLIT_ALLOWED, (isSplitAllowed ? "true" : "false"));

    return band;
  }

}
