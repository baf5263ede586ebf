/*
 * Builds XML DOM content and turns it to text through static helpers that subclasses or
 * same-package code call. The addElement0 overloads add a child element only when a value is
 * present, while the addElement1 overloads always add one and fill in a default when the value is
 * missing. The addAttrib family formats a value with DatatypeConverter or a project formatter and
 * then passes it to one private gate, addAttribute, which decides whether the attribute is
 * written. asXML serialises a finished node to a string, and writeFile saves such a string to disk
 * in a chosen charset.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.format.FormatFactory;
import com.talrovex.common.share.jpk.type.TAdresEmail;
import com.talrovex.common.share.jpk.type.TDowoduSprzedazy;
import com.talrovex.common.share.jpk.type.TDowoduZakupu;
import com.talrovex.common.share.jpk.type.TIlosciJPK;
import com.talrovex.common.share.jpk.type.TKwotaC;
import com.talrovex.common.share.jpk.type.TKwotaCNieujemna;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TZnakowyJPK;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Date;

import javax.xml.bind.DatatypeConverter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlHelper {
	/**
	 * Created once when the class loads and shared by every asXML call; each call still makes its
	 * own Transformer from it.
	 */
	private static final TransformerFactory transformerFactory;
	static {
		transformerFactory = TransformerFactory.newInstance();
	}

	/**
	 * Placeholder text that the addElement1 overloads for text types write when the value is null
	 * or empty, so the element is never left blank.
	 */
	private static final String WYMAGANE_POLE = "brak";	
	

	/**
	 * Serialises the node and its subtree with an identity transform into a StringWriter; it works
	 * on any node, not only on a whole document.
	 */
	protected static String asXML(Node node) {
		try {
			Source source = new DOMSource(node);
			Writer writer = new StringWriter();
			Result result = new StreamResult(writer);
			
			Transformer transformer = transformerFactory.newTransformer();
			// Leaves out the XML declaration so that the result can be embedded in other text.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

			transformer.transform(source, result);
			return writer.toString();

		} catch (TransformerConfigurationException e) {

		} catch (TransformerException e) {
		}
		// Reached only when creating the transformer or transforming fails, so callers must be
		// ready for a null result.
		return null;
	}

	/**
	 * An addElement0 overload adds nothing for a null value; otherwise it adds one child named
	 * name that holds the value's text.
	 */
	protected static void addElement0(Element element, String name, TAdresEmail content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content.getValueStr());
	}

	protected static void addElement0(Element element, String name, TDowoduSprzedazy content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content.getTypDokumentu());
	}
	
	/**
	 * An addElement1 overload always adds the child; a null wrapper, a null string or an empty
	 * string gives the WYMAGANE_POLE text instead.
	 */
	protected static void addElement1(Element element, String name, TAdresEmail content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				(content == null || content.getValueStr() == null || content.getValueStr().length() == 0)
					? WYMAGANE_POLE : content.getValueStr());
	}

	protected static void addElement0(Element element, String name, TZnakowyJPK content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content.getValueStr());
	}
	
	protected static void addElement1(Element element, String name, TZnakowyJPK content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				(content == null || content.getValueStr() == null || content.getValueStr().length() == 0)
					? WYMAGANE_POLE : content.getValueStr());
	}
	
	/**
	 * Amounts are formatted by MathUtil.formatKwotaDot from the BigDecimal value.
	 */
	protected static void addElement0(Element element, String name, TKwotowy content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(MathUtil.formatKwotaDot(content.getValueBigDecimal()));
	}
	
	/**
	 * A null amount is written as the formatted form of BigDecimal.ZERO rather than being skipped.
	 */
	protected static void addElement1(Element element, String name, TKwotowy content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				MathUtil.formatKwotaDot(
						(content == null)
							? BigDecimal.ZERO : content.getValueBigDecimal()));
	}

	protected static void addElement0(Element element, String name, TIlosciJPK content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(MathUtil.formatKwotaDot(content.getValueBigDecimal()));
	}
	
	protected static void addElement1(Element element, String name, TIlosciJPK content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				MathUtil.formatKwotaDot(
						(content == null)
							? BigDecimal.ZERO : content.getValueBigDecimal()));
	}

	/**
	 * Unlike the wrapper overloads, the String version also skips an empty string, so both null
	 * and "" leave no element.
	 */
	protected static void addElement0(Element element, String name, String content) {
		if (content == null || content.length() <= 0) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content);
	}

	/**
	 * The value is written as a plain int through Integer.toString, for example 1250 becomes
	 * "1250".
	 */
	protected static void addElement0(Element element, String name, TKwotaC content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(Integer.toString(content.getValueInteger()));
	}

	/**
	 * Hands the inner TKwotaC to the TKwotaC overload, so a wrapper with no inner value is skipped
	 * just like a null wrapper.
	 */
	protected static void addElement0(Element element, String name, TKwotaCNieujemna content) {
		if (content == null || content.gettKwotaC() == null) {// globalnie jest typ TKwotaC 
			return;
		}
		addElement0(element, name, content.gettKwotaC());
	}

	/**
	 * Both levels are checked: a null wrapper and a wrapper with a null inner TKwotaC each write
	 * "0".
	 */
	protected static void addElement1(Element element, String name, TKwotaCNieujemna content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				Integer.toString(
						(content == null) ? 0 :
							(content.gettKwotaC() == null ? 0 : content.gettKwotaC().getValueInteger())));
	}

	protected static void addElement1(Element element, String name, TKwotaC content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				Integer.toString(
						(content == null) ? 0 : content.getValueInteger()));
	}

	/**
	 * An empty or null string becomes the WYMAGANE_POLE placeholder; whitespace-only text is not
	 * treated as empty and is written unchanged.
	 */
	protected static void addElement1(Element element, String name, String content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				(content == null || content.length() == 0) ? WYMAGANE_POLE : content);
	}

	protected static void addElement0(Element element, String name, BigDecimal content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(MathUtil.formatKwotaDot(content));
	}

	protected static void addElement1(Element element, String name, BigDecimal content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(
				MathUtil.formatKwotaDot(
						(content == null) ? BigDecimal.ZERO : content));
	}

	/**
	 * Dates are written with the shared FormatFactory.fastXmlDateFormat, the same formatter that
	 * addAttrib(Date) uses.
	 */
	protected static void addElement0(Element element, String name, Date content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(FormatFactory.fastXmlDateFormat.format(content));
	}

	protected static void addElement0(Element element, String name, TDowoduZakupu content) {
		if (content == null) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content.getDowoduZakupu());
	}
	
	/**
	 * Unlike the other addElement1 overloads, a null date gives an element with empty text rather
	 * than the placeholder.
	 */
	protected static void addElement1(Element element, String name, Date content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content == null ? "" : FormatFactory.fastXmlDateFormat.format(content));
	}

	/**
	 * Written as the decimal form of the int, for example -5 becomes "-5".
	 */
	protected static void addElement1(Element element, String name, int content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(""+content);
	}

	/**
	 * Always writes the literal text "true" or "false".
	 */
	protected static void addElement1(Element element, String name, boolean content) {
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(content ? "true" : "false");
	}

	/**
	 * Both null and zero are skipped, so a byte of 0 never appears; any other value is printed in
	 * xsd:byte form.
	 */
	protected static void addElement0(Element element, String name, Byte content) {
		if (content == null || content == (byte)0) {
			return;
		}
		Element childElement = addChildElement(element, name);
		childElement.setTextContent(DatatypeConverter.printByte(content));
	}

	/**
	 * Appends to the document's root element, so the document must already have a root or
	 * getDocumentElement returns null and the append fails.
	 */
	protected static Element addChildElement(Document document, String name) {
		Element child = document.createElement(name);
		document.getDocumentElement().appendChild(child);
		return child;
	}

	/**
	 * Creates the child through the parent's owner document because DOM refuses to append a node
	 * that belongs to another document.
	 */
	protected static Element addChildElement(Element element, String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return child;
	}

	
	/**
	 * The single gate for all attribute helpers: the name is upper-cased and the attribute is set
	 * only when the value has a non-blank character. For example, name "kod" with value " " sets
	 * nothing, while value "A1" sets KOD="A1"; the untrimmed value is the one stored.
	 */
	private static Element addAttribute(Element element, String name, String value) {
		if (value != null && value.trim().length() > 0)
			element.setAttribute(name.toUpperCase(), value);
		return element;
	}
	
	/**
	 * Passes the string through DatatypeConverter.printString; a null value reaches addAttribute
	 * as null and is skipped.
	 */
	protected static Element addAttrib(Element element, String name, String value) {
		return addAttribute(element, name, (value == null) ? null : DatatypeConverter.printString(value));
	}

	/**
	 * Uses the entry's getNazwaDruk text as the attribute value.
	 */
	protected static Element addAttrib(Element element, String name, ISlownikEntry value) {
		return addAttribute(element, name, (value == null) ? null : value.getNazwaDruk());
	}
	
	protected static Element addAttrib(Element element, String name, Date value) {
		return addAttribute(element, name, (value == null) ? null : FormatFactory.fastXmlDateFormat.format(value));
	}

	/**
	 * Converts the Date to a Calendar with DTUtil.getCalendar and prints xsd:date, unlike
	 * addAttrib(Date), which uses the FormatFactory formatter.
	 */
	protected static Element addAttribDate(Element element, String name, Date value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printDate(DTUtil.getCalendar(value)));
    }

	protected static Element addAttribDate(Element element, String name, Calendar value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printDate(value));
    }

	/**
	 * Same conversion as addAttribDate, but printed in xsd:dateTime form.
	 */
	protected static Element addAttribDateTime(Element element, String name, Date value) {
    	return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printDateTime(DTUtil.getCalendar(value)));
    }

	protected static Element addAttribDateTime(Element element, String name, Calendar value) {
    	return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printDateTime(value));
    }

	/**
	 * Same conversion, printed in xsd:time form.
	 */
	protected static Element addAttribTime(Element element, String name, Date value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printTime(DTUtil.getCalendar(value)));
	}

	protected static Element addAttribTime(Element element, String name, Calendar value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printTime(value));
	}

	protected static Element addAttrib(Element element, String name, Boolean value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printBoolean(value));
	}

	/**
	 * The primitive overloads always produce non-blank text, so they always set the attribute.
	 */
	protected static Element addAttrib(Element element, String name, boolean value) {
		return addAttribute(element, name, DatatypeConverter.printBoolean(value));
	}

	protected static Element addAttrib(Element element, String name, BigDecimal value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printDecimal(value));
	}

	protected static Element addAttrib(Element element, String name, BigInteger value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printInteger(value));
	}

	/**
	 * Widens the Long to BigInteger so that it is printed as xsd:integer.
	 */
	protected static Element addAttribInteger(Element element, String name, Long value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printInteger(BigInteger.valueOf(value)));
	}

	protected static Element addAttribInteger(Element element, String name, Integer value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printInteger(BigInteger.valueOf(value)));
	}

	/**
	 * Delegates to addAttribInt, so addAttrib and addAttribInt give the same output for the same
	 * number.
	 */
	protected static Element addAttrib(Element element, String name, Integer value) {
		return addAttribInt(element, name, value);
	}

	protected static Element addAttrib(Element element, String name, int value) {
		return addAttribInt(element, name, value);
	}

	protected static Element addAttribInt(Element element, String name, Integer value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printInt(value));
	}

	protected static Element addAttribInt(Element element, String name, int value) {
		return addAttribute(element, name, DatatypeConverter.printInt(value));
	}

	/**
	 * The value is formatted by DatatypeConverter.printUnsignedShort; this method adds no range
	 * check of its own.
	 */
	protected static Element addAttribUnsignedShort(Element element, String name, Integer value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printUnsignedShort(value));
	}

	protected static Element addAttribUnsignedShort(Element element, String name, int value) {
		return addAttribute(element, name, DatatypeConverter.printUnsignedShort(value));
	}

	/**
	 * Delegates to addAttribLong, so addAttrib and addAttribLong give the same output for the same
	 * number.
	 */
	protected static Element addAttrib(Element element, String name, Long value) {
		return addAttribLong(element, name, value);
	}

	protected static Element addAttrib(Element element, String name, long value) {
		return addAttribLong(element, name, value);
	}

	protected static Element addAttribLong(Element element, String name, Long value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printLong(value));
	}

	protected static Element addAttribLong(Element element, String name, long value) {
		return addAttribute(element, name, DatatypeConverter.printLong(value));
	}

	/**
	 * The long value is formatted by DatatypeConverter.printUnsignedInt; this method adds no range
	 * check of its own.
	 */
	protected static Element addAttribUnsignedInt(Element element, String name, Long value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printUnsignedInt(value));
	}

	protected static Element addAttribUnsignedInt(Element element, String name, long value) {
		return addAttribute(element, name, DatatypeConverter.printUnsignedInt(value));
	}

	protected static Element addAttrib(Element element, String name, short value) {
		return addAttribute(element, name, DatatypeConverter.printShort(value));
	}

	protected static Element addAttrib(Element element, String name, float value) {
		return addAttribute(element, name, DatatypeConverter.printFloat(value));
	}

	protected static Element addAttrib(Element element, String name, double value) {
		return addAttribute(element, name, DatatypeConverter.printDouble(value));
	}

	protected static Element addAttrib(Element element, String name, byte value) {
		return addAttribute(element, name, DatatypeConverter.printByte(value));
	}

	/**
	 * Encodes the bytes with StreamUtil.encodeBase64 rather than DatatypeConverter; an empty
	 * result is skipped by addAttribute.
	 */
	protected static Element addAttribBase64Binary(Element element, String name, byte[] value) {
		return addAttribute(element, name,
				StreamUtil.encodeBase64(value)
				);
	}

	protected static Element addAttribHexBinary(Element element, String name, byte[] value) {
		return addAttribute(element, name,
				DatatypeConverter.printHexBinary(value));
	}

	protected static Element addAttribAnySimpleType(Element element, String name, String value) {
		return addAttribute(element, name,
				(value == null) ? null : DatatypeConverter.printAnySimpleType(value));
	}

	/**
	 * Writes the whole string to fileName in the named charset, replacing any earlier contents; an
	 * unknown charset name fails with an IOException before anything is written.
	 */
	public static void writeFile(String fileName, String str, final String charsetName) throws IOException {
		OutputStreamWriter fileWriter = new OutputStreamWriter(new FileOutputStream(fileName), charsetName);
		fileWriter.write(str);
		fileWriter.close();
		
	}

}
