/*
 * Builds Java objects from an XML description by reflection. The root holds bean elements that
 * name a class, and each instance child of a bean becomes one object in the returned list. An
 * instance is created with the class's no-argument constructor. Its child elements set, list and
 * simple then fill properties through public setters named "set" plus the capitalised field name,
 * recursing for nested instances. Finally, the instance's own attributes are applied as simple
 * values. Failures to load a class, find a setter or convert a value surface as ServiceException.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.RadixException;
import com.talrovex.common.share.exception.ServiceException;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Klasa pomocnicza tworząca obiekty na podstawie danych XML.
 *
 */

public class ObjectLoader {
    private final static Log log = LogFactory.getLog(ObjectLoader.class);

    public final List<Object> read(URL url) throws DocumentException, RadixException {
        log.trace("ObjectLoader.read url = " + url);
        // The URL is parsed through XmlUtil, and the whole document is turned into objects in one
        // pass.
        return readObject(XmlUtil.read(url));
    }

    public final List<Object> read(InputStream stream) throws DocumentException, RadixException {
        return readObject(XmlUtil.read(stream));
    }

    private final List<Object> readObject(Document doc) throws RadixException {
        // Only direct bean children of the root are read, and other root children are ignored.
        // Objects come back in document order, bean by bean and instance by instance.
        List<Element> lista = doc.getRootElement().elements("bean");
        log.trace("bean count: " + lista.size());
        List<Object> all = new ArrayList<Object>();
        Iterator i = lista.iterator();
        while (i.hasNext()) {
            Element e = (Element) i.next();
            // The class attribute applies to every instance under this bean. A missing attribute
            // makes Class.forName fail, and loading stops with ServiceException.
            String klasa = e.attributeValue("class");
            Iterator ii = e.elements("instance").iterator();
            while (ii.hasNext()) {
                Object ee = ii.next();
                Object o = createObject((Element) ee, klasa);
                all.add(o);
                log.trace("readObject: " + o);
            }
        }
        return all;
    }

    @SuppressWarnings("unchecked")
    private final Object createObject(Element element, String klasa) throws ServiceException {
        Class c;
        try {
            // Any failure, including a null or unknown name, is wrapped so that callers see one
            // exception type with the class name in the message.
            c = Class.forName(klasa);
        } catch (Exception e) {
            throw new ServiceException(
                    "Błąd podczas inicjalizacji obiektów na podstawie danych XML. Brak klasy " + klasa, e);
        }
        // The class is resolved again for every instance, including each nested one.
        return createObject(element, c);
    }

    private final Object createObject(Element element, Class c) throws ServiceException {
        Object o;
        try {
            // newInstance needs an accessible no-argument constructor. A missing constructor, or
            // an exception thrown inside it, is wrapped in ServiceException.
            o = c.newInstance();
        } catch (Exception e) {
            throw new ServiceException(
                    "Błąd podczas tworzenia obiektu w trakcie inicjalizacji na podstawie danych XML: " + c,
                    e);
        }
       
        // Children are handled in document order, so when two children target the same field, the
        // later setter call wins.
        Iterator ii = element.elements().iterator();
        while (ii.hasNext()) {
            Object ob = ii.next();
            if (ob instanceof Element) {
                Element el = (Element) ob;
                if ("set".equals(el.getName())) {
                    String pole = el.attributeValue("field");
                    String klasaNaLiscie = el.attributeValue("class");
                    // Each nested instance is built recursively with the class from this element's
                    // class attribute. The HashSet drops instances that are equal by their equals
                    // method and does not keep XML order.
                    Set oSet = new HashSet();
                    Iterator iii = el.elements("instance").iterator();
                    while (iii.hasNext()) {
                        Object ob2 = iii.next();
                        if (ob2 instanceof Element) {
                            Element elListy = (Element) ob2;
                            oSet.add(createObject(elListy, klasaNaLiscie));
                        }
                    }
                    String methodName = "set" + StringUtils.capitalize(pole);
                    try {
                        // The setter must declare exactly java.util.Set as its parameter type.
                        // getMethod does not find a setter declared with HashSet or Collection.
                        Method method = c.getMethod(methodName, new Class[] {Set.class});
                        method.invoke(o, new Object[] {oSet});
                    } catch (NoSuchMethodException e) {
                        throw new ServiceException(
                                "Błąd podczas inicjalizacji stałych z xml: " + methodName + "(" + oSet + ")",
                                e);
                    } catch (IllegalAccessException e) {
                        throw new ServiceException(
                                "Błąd podczas inicjalizacji stałych z xml: " + methodName + "(" + oSet + ")",
                                e);
                    } catch (InvocationTargetException e) {
                        throw new ServiceException(
                                "Błąd podczas inicjalizacji stałych z xml: " + methodName + "(" + oSet + ")",
                                e);
                    }
                } else
                    if ("list".equals(el.getName())) {
                        String pole = el.attributeValue("field");
                        String klasaNaLiscie = el.attributeValue("class");
                        // Unlike the set branch, the list keeps every instance, duplicates
                        // included, in document order.
                        List oList = new ArrayList();
                        Iterator iii = el.elements("instance").iterator();
                        while (iii.hasNext()) {
                            Object ob2 = iii.next();
                            if (ob2 instanceof Element) {
                                Element elListy = (Element) ob2;
                                oList.add(createObject(elListy, klasaNaLiscie));
                            }
                        }
                        String methodName = "set" + StringUtils.capitalize(pole);
                        try {
                            Method method = c.getMethod(methodName, new Class[] {List.class});
                            method.invoke(o, new Object[] {oList});
                        } catch (NoSuchMethodException e) {
                            throw new ServiceException(
                                    "Błąd podczas inicjalizacji stałych z xml: " + methodName + "(" + oList + ")",
                                    e);
                        } catch (IllegalAccessException e) {
                            throw new ServiceException(
                                    "Błąd podczas inicjalizacji stałych z xml: " + methodName + "(" + oList + ")",
                                    e);
                        } catch (InvocationTargetException e) {
                            throw new ServiceException(
                                    "Błąd podczas inicjalizacji stałych z xml: " + methodName + "(" + oList + ")",
                                    e);
                        }
                    } else
                        if ("simple".equals(el.getName())) {
                            String pole = el.attributeValue("field");
                            String klasaPola = el.attributeValue("class");
                            // Without a class attribute, the element's text, including the text of
                            // any nested elements, is converted by setSimpleObjectProperty. With a
                            // class attribute, exactly one nested instance of that class is built
                            // and passed to the setter.
                            if (StrUtil.isEmpty(klasaPola)) {
                                String value = el.getStringValue();
                                setSimpleObjectProperty(o, pole, value);
                            } else {
                                Class c1;
                                try {
                                    c1 = Class.forName(klasaPola);
                                } catch (Exception e) {
                                    throw new ServiceException(
                                            "Błąd podczas inicjalizacji podobiektu na podstawie danych XML. Brak klasy " + klasaPola,
                                            e);
                                }

                                String methodName = "set" + StringUtils.capitalize(pole);
                                try {
                                    // The setter parameter must be exactly the named class.
                                    // getMethod does not match setters declared with a supertype.
                                    Method method = c.getMethod(methodName, new Class[] {c1});
                                    int cnt = 0;
                                    Iterator iii = el.elements("instance").iterator();
                                    while (iii.hasNext()) {
                                        Object ob2 = iii.next();
                                        if (ob2 instanceof Element) {
                                            // A second instance child raises ServiceException
                                            // here. That exception is not among the caught types,
                                            // so it leaves the method unchanged. With no instance
                                            // child at all, the setter is never called.
                                            if (cnt > 0) {
                                                throw new ServiceException(
                                                        "Błąd podczas inicjalizacji stałych z xml: wielokrotna instancja obiektu pola prostego: "
                                                                + methodName + "(" + c1 + ")");
                                            }
                                            Element elListy = (Element) ob2;
                                            // The nested object is built through the Class
                                            // overload, so its own children and attributes are
                                            // applied before it reaches the setter.
                                            method.invoke(o, new Object[] {createObject(elListy, c1)});
                                            cnt++;
                                        }
                                    }
                                } catch (NoSuchMethodException e) {
                                    throw new ServiceException(
                                            "Błąd podczas inicjalizacji stałych z xml: " + methodName + "("
                                                    + c1 + ")",
                                            e);
                                } catch (IllegalAccessException e) {
                                    throw new ServiceException(
                                            "Błąd podczas inicjalizacji stałych z xml: " + methodName + "("
                                                    + c1 + ")",
                                            e);
                                } catch (InvocationTargetException e) {
                                    throw new ServiceException(
                                            "Błąd podczas inicjalizacji stałych z xml: " + methodName + "("
                                                    + c1 + ")",
                                            e);
                                }
                            }
                        } else {   
                            // Any child other than set, list or simple stops loading of the whole
                            // document.
                            throw new ServiceException(
                                    "Nie można pobrać danych innego typu niż Simple, Set lub List: "
                                            + el.getName());
                            
                        }
            }
        }
        // Attributes are applied after the child elements, so an attribute value overrides a
        // simple child for the same field.
        ii = element.attributes().iterator();
        while (ii.hasNext()) {
            Object attr = ii.next();
            setSimpleObjectProperty(o, ((Attribute) attr).getName(), ((Attribute) attr).getStringValue());
        }
        return o;        
        
    }
    
    private final void setSimpleObjectProperty(Object o, String pole, String wartosc) throws ServiceException {
        // Setter parameter types are tried in a fixed order, and the first one that exists is
        // used: String, Integer, Long, long, BigDecimal, Boolean, boolean, Date, Calendar. A class
        // with both setX(String) and setX(Integer) therefore gets the String one. For value "12"
        // with only setX(Long), the String and Integer lookups fail and Long.valueOf gives 12.
        String methodName = "set" + StringUtils.capitalize(pole);
        try {
            try {
                Method method = o.getClass().getMethod(methodName, new Class[] {String.class});
                method.invoke(o, new Object[] {wartosc});
            } catch (NoSuchMethodException e) {
                try {
                    Method method = o.getClass().getMethod(methodName, new Class[] {Integer.class});
                    method.invoke(o, new Object[] {Integer.valueOf(wartosc)});
                } catch (NoSuchMethodException e1) {
                    try {
                        Method method = o.getClass().getMethod(methodName, new Class[] {Long.class});
                        method.invoke(o, new Object[] {Long.valueOf(wartosc)});
                    } catch (NoSuchMethodException e2) {
                        try {
                            Method method = o.getClass().getMethod(methodName, new Class[] {long.class});
                            method.invoke(o, new Object[] {Long.valueOf(wartosc)});
                        } catch (NoSuchMethodException e3) {
                            try {
                                Method method = o.getClass().getMethod(methodName, new Class[] {BigDecimal.class});
                                // The text passes through Double first. So "0.10" arrives as
                                // BigDecimal 0.1, because BigDecimal.valueOf uses the double's
                                // shortest string form.
                                method.invoke(o, new Object[] {BigDecimal.valueOf(Double.valueOf(wartosc))});
                            } catch (NoSuchMethodException e4) {
                                try {
                                    Method method = o.getClass().getMethod(methodName, new Class[] {Boolean.class});
                                    // Boolean.valueOf gives true only for "true" in any letter
                                    // case. Every other text, including "1" or "yes", gives false.
                                    method.invoke(o, new Object[] {Boolean.valueOf(wartosc)});
                                } catch (NoSuchMethodException e5) {
                                    try {
                                        Method method = o.getClass().getMethod(methodName,
                                                new Class[] {boolean.class});
                                        method.invoke(o, new Object[] {Boolean.valueOf(wartosc)});
                                    } catch (NoSuchMethodException e6) {
                                        try {
                                            Method method = o.getClass().getMethod(methodName,
                                                    new Class[] {Date.class});
                                            method.invoke(o, new Object[] {DTUtil.toDate(wartosc)});
                                        } catch (NoSuchMethodException e7) {
                                            try {
                                                Method method = o.getClass().getMethod(methodName,
                                                        new Class[] {Calendar.class});
                                                // A new calendar in the default time zone and locale
                                                // receives the date parsed by DTUtil.
                                                Calendar c = GregorianCalendar.getInstance();
                                                c.setTime(DTUtil.toDate(wartosc));
                                                method.invoke(o, new Object[] {c});
                                            } catch (NoSuchMethodException e8) {
                                                // This exception is thrown inside the outer try, so
                                                // it is caught below. It reaches the caller only as
                                                // the cause of the generic message.
                                                throw new ServiceException("Brak odpowiedniej metody set w klasie "
                                                        + o.getClass()
                                                        + ". Błąd podczas inicjalizacji stałych z XML: " + methodName
                                                        + "(" + wartosc + ")");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Conversion failures such as NumberFormatException and exceptions from the setter are
            // logged and rethrown wrapped, so the cause chain keeps the detail.
            log.error(e.getMessage(), e);            
            throw new ServiceException("Błąd podczas inicjalizacji stałych z xml" , e);
        }
    }
}
