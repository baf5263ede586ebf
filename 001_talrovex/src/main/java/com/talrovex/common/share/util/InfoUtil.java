/*
 * Converts Java values to and from the lexical forms of XML Schema types with DatatypeConverter,
 * stores them as child elements of a dom4j element, and packs strings as gzip data in text form.
 * Each addX method turns its value into a string with the matching strX and hands it to addStr.
 * Each getX(Element, name) reads text through getStr and parses it with the matching getX(String).
 * A null therefore travels as a marker attribute instead of text, and a value must be read back
 * under the same element name it was written with.
 */
package com.talrovex.common.share.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.bind.DatatypeConverter;

import org.dom4j.Element;

public class InfoUtil {

    /*
     * useful converters
     */
    public static final class XmlCnv {

        /**
         * A child element carrying null="1" stands for a null value; any other attribute value, or
         * no attribute, means the element text is the value.
         */
        public static final String NULL_ATTRIBUTE = "null";
        public static final String NULL_VALUE = "1";

        public static String strBD(BigDecimal value) {
            return value == null ? null : DatatypeConverter.printDecimal(value);
        }

        public static BigDecimal getBD(String s) throws IllegalArgumentException {
            return s == null ? null : DatatypeConverter.parseDecimal(s);
        }

        public static String strBool(Boolean value) {
            return value == null ? null : DatatypeConverter.printBoolean(value);
        }

        public static Boolean getBool(String s) throws IllegalArgumentException {
            return s == null ? null : (Boolean) DatatypeConverter.parseBoolean(s);
        }

        public static String strDate(Date value) {
            if (value == null) {
                return null;
            }
            // Calendar.getInstance takes the default time zone, so the text is rendered in the
            // JVM's default zone.
            Calendar c = Calendar.getInstance();
            c.setTime(value);
            return DatatypeConverter.printDateTime(c);
        }

        public static Date getDate(String s) throws IllegalArgumentException {
            return s == null ? null : DatatypeConverter.parseDateTime(s).getTime();
        }

        public static String strDateNoTime(Date value) {
            if (value == null) {
                return null;
            }
            Calendar c = Calendar.getInstance();
            c.setTime(value);
            return DatatypeConverter.printDate(c);
        }

        public static Date getDateNoTime(String s) throws IllegalArgumentException {
            return s == null ? null : DatatypeConverter.parseDate(s).getTime();
        }

        public static <T extends Enum<T>> String strEnumName(T value) {
            return value == null ? null : value.name();
        }

        public static <T extends Enum<T>> T getEnumName(String s, Class<T> clazz) throws IllegalArgumentException {
            return s == null ? null : Enum.valueOf(clazz, s);
        }

        public static <T extends Enum<T>> String strEnumOrdinal(T value) {
            // The ordinal is boxed before the call, so a null enum reaches the Integer overload as
            // null and comes back as null.
            return strEnumOrdinal(value == null ? null : value.ordinal());
        }

        public static <T extends Enum<T>> T getEnumOrdinal(String s, T[] values) throws ArrayIndexOutOfBoundsException, IllegalArgumentException {
            Integer i = getEnumOrdinal(s);
            // The ordinal indexes the array as given, so values must be in declaration order, as
            // from the enum's values(); "2" selects values[2], and an ordinal past the end throws
            // ArrayIndexOutOfBoundsException.
            return i == null ? null : values[i];
        }

        public static String strEnumOrdinal(Integer value) {
            return strInt(value);
        }

        public static Integer getEnumOrdinal(String s) throws IllegalArgumentException {
            return getInt(s);
        }

        public static String strInt(Integer value) {
            return value == null ? null : DatatypeConverter.printInt(value);
        }

        public static Integer getInt(String s) throws IllegalArgumentException {
            return s == null ? null : (Integer) DatatypeConverter.parseInt(s);
        }

        public static String strLong(Long value) {
            return value == null ? null : DatatypeConverter.printLong(value);
        }

        public static Long getLong(String s) throws IllegalArgumentException {
            return s == null ? null : (Long) DatatypeConverter.parseLong(s);
        }

        /**
         * Dodaje do elementu nowy podelement przechowujacy ewentualna wartosc. Przechowuje NULL w atrybucie.
         *
         * @param element dodajacy
         * @param name    nazwa tworzonego elementu
         * @param value   wartosc
         */
        public static void addStr(Element element, String name, String value) {
            // The child element is created in every case, so a null value still leaves an element
            // for getStr to find.
            Element e = element.addElement(name);
            if (value == null) {
                // Null is written as the marker attribute with no text. This keeps it apart from
                // an empty string, which is stored as an element with empty text and no attribute.
                e.addAttribute(NULL_ATTRIBUTE, NULL_VALUE);
            } else {
                e.addText(value);
            }
        }

        /**
         * Odczytuje z elementu wskazany podelement tekstowy. Dla atrybutu NULL zwraca null.
         *
         * @param element przechowujacy
         * @param name    nazwa poszukiwanego elementu
         * @return wartosc lub null; dla braku elementu wyjatek
         */
        public static String getStr(Element element, String name) throws IllegalArgumentException {
            // Only the first child with this name is read, so writing the same name twice under
            // one element leaves the later value unreachable here.
            Element node = element.element(name);
            if (node == null) {
                // A missing element throws instead of returning null, so a missing field and a
                // stored null are told apart.
                throw new IllegalArgumentException();
            }
            // With the marker absent, an empty element gives "" rather than null.
            return NULL_VALUE.equals(node.attributeValue(NULL_ATTRIBUTE)) ? null : node.getText();
        }

        public static void addBD(Element element, String name, BigDecimal value) {
            addStr(element, name, strBD(value));
        }

        public static BigDecimal getBD(Element element, String name) throws IllegalArgumentException {
            return getBD(getStr(element, name));
        }

        public static void addBool(Element element, String name, Boolean value) {
            addStr(element, name, strBool(value));
        }

        public static Boolean getBool(Element element, String name) throws IllegalArgumentException {
            return getBool(getStr(element, name));
        }

        public static void addDate(Element element, String name, Date value) {
            addStr(element, name, strDate(value));
        }

        public static Date getDate(Element element, String name) throws IllegalArgumentException {
            return getDate(getStr(element, name));
        }

        public static void addDateNoTime(Element element, String name, Date value) {
            addStr(element, name, strDateNoTime(value));
        }

        public static Date getDateNoTime(Element element, String name) throws IllegalArgumentException {
            return getDateNoTime(getStr(element, name));
        }

        public static <T extends Enum<T>> void addEnumName(Element element, String name, T value) {
            addStr(element, name, strEnumName(value));
        }

        public static <T extends Enum<T>> T getEnumName(Element element, String name, Class<T> clazz) throws ArrayIndexOutOfBoundsException, IllegalArgumentException {
            // Enum.valueOf throws IllegalArgumentException when the stored text is not a constant
            // name of clazz.
            return getEnumName(getStr(element, name), clazz);
        }

        public static <T extends Enum<T>> void addEnumOrdinal(Element element, String name, T value) {
            addStr(element, name, strEnumOrdinal(value));
        }

        public static <T extends Enum<T>> T getEnumOrdinal(Element element, String name, T[] values) throws ArrayIndexOutOfBoundsException, IllegalArgumentException {
            return getEnumOrdinal(getStr(element, name), values);
        }

        public static void addEnumOrdinal(Element element, String name, Integer value) {
            addStr(element, name, strEnumOrdinal(value));
        }

        public static Integer getEnumOrdinal(Element element, String name) throws IllegalArgumentException {
            return getEnumOrdinal(getStr(element, name));
        }

        public static void addInt(Element element, String name, Integer value) {
            addStr(element, name, strInt(value));
        }

        public static Integer getInt(Element element, String name) throws IllegalArgumentException {
            return getInt(getStr(element, name));
        }

        public static void addLong(Element element, String name, Long value) {
            addStr(element, name, strLong(value));
        }

        public static Long getLong(Element element, String name) throws IllegalArgumentException {
            return getLong(getStr(element, name));
        }
    }

    public enum GokCommand {

        GET_SLOWNIKI,
        GET_TRASY,
        SET_TRASY,
        SET_PUNKTY_ODBIORU,
        GET_ZLECENIA,
        SET_ZLECENIA,
        ADD_POJEMNIKI
    }

    public static String gzip(String s) throws IOException {
        // The string becomes UTF-8 bytes, is compressed, and is then turned into text by
        // StreamUtil.encodeBase64; ungzip undoes these steps in reverse order.
        return StreamUtil.encodeBase64(gzip(s.getBytes("UTF-8")));
    }

    public static String ungzip(String s) throws IOException {
        return new String(ungzip(StreamUtil.decodeBase64(s)), "UTF-8");
    }

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(out);
        zip.write(data);
        // close finishes the compressed stream and writes the gzip trailer, so it has to run
        // before toByteArray or the returned bytes would be incomplete.
        zip.close();
        return out.toByteArray();
    }

    public static byte[] ungzip(byte[] gzip) throws IOException {
        ByteArrayInputStream in = new ByteArrayInputStream(gzip);
        // The constructor reads the gzip header, so bytes that are not gzip data throw an
        // IOException here.
        GZIPInputStream unzip = new GZIPInputStream(in);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i;
        byte[] b = new byte[2048];
        // Decompressed data is copied in chunks of up to 2048 bytes until read returns -1, so
        // output of any length is collected in memory.
        while ((i = unzip.read(b)) != -1) {
            out.write(b, 0, i);
        }
        unzip.close();
        return out.toByteArray();
    }

}
