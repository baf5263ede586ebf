/*
 * Turns annotated model classes into report templates and back, and stores templates as XML.
 * budujWzor walks a class and its superclasses by reflection and builds a tree of IWzorPole nodes
 * through a WzorFactory. budujModel does the reverse: it creates an instance and fills its fields
 * from a flat map of template fields looked up by dotted key. printWzor writes a template to a W3C
 * DOM document. parseWzor reads one back into an existing template, matching fields by key and
 * files by position.
 */
package com.talrovex.common.share.util;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.wzor.IPlik;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.share.model.wzor.IWzorPoleWartosc;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBigDecimal;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBoolean;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscDate;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscInteger;
import com.talrovex.common.share.model.wzor.IWzorPoleWartoscString;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Node;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Obsługa wzoru raportu.
 */
public class WzorUtil {

	private static final Log log = LogFactory.getLog(WzorUtil.class);

	/** Zwraca nazwę rodzaju z modelu. */
	public static String getRodzaj(Class<?> klasa) {
		// Gives the fully qualified class name, which getKlasa turns back into a class with
		// Class.forName; null in gives null out.
		return (klasa == null) ? null : klasa.getName();
	}

	/** Zwraca klasę modelu z nazwy rodzaju. */
	public static Class<?> getKlasa(String rodzaj) {
		// Any failure to load the name, including a null name, yields null instead of an
		// exception, so callers must check the result.
		try {
			return Class.forName(rodzaj);
		}
		catch (Exception e) {
			return null;
		}
	}

	/** Zwraca opis klasy modelu z adnotacji @Klasa. */
	public static String getOpis(Class<?> klasa) {
		// The class must not be null; without @Klasa the simple class name serves as the
		// description.
		Klasa k = klasa.getAnnotation(Klasa.class);
		return (k == null) ? klasa.getSimpleName() : k.opis();
	}

	/**
	 * Buduje wzór raportu na podstawie klasy modelu.
	 * Wykorzystuje adnotacje ze źródła obiektu.
	 */
	public static IWzor budujWzor(Class<?> klasa, WzorFactory factory) {
		// The root node has no parent and uses the simple class name as its key, so it becomes the
		// prefix of every key that budujModel looks up later.
		String opis = getOpis(klasa);
		IWzorPoleObiekt pole = factory.newWzorPoleObiekt(null, klasa.getSimpleName(), opis);
		IWzor wzor = factory.newWzor();
		wzor.setRodzaj(getRodzaj(klasa));
		wzor.setOpis(opis);
		wzor.setPole(pole);
		budujWzor(pole, klasa, factory);
		return wzor;
	}

	/**
	 * Buduje wzór raportu na podstawie klasy modelu.
	 * Wykorzystuje adnotacje ze źródła obiektu.
	 * Wywoływanie rekurencyjne dla dzieci.
	 */
	private static void budujWzor(IWzorPole rodzic, Class<?> clazz, WzorFactory factory) {
		// Recursion ends at Object or at the top of an interface chain. Superclasses are handled
		// first, so inherited fields come before the class's own fields among the parent's
		// children. A missing @Klasa is only logged.
		if (clazz == null || Object.class == clazz) return;
		if (!clazz.isAnnotationPresent(Klasa.class)) {
			log.warn("[WZOR] Brak annotacji @Klasa (" + rodzic.getKlucz() + ": " + clazz.getName() + ")");
		}
		budujWzor(rodzic, clazz.getSuperclass(), factory);
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				if (f.isAnnotationPresent(PoleWartosc.class)) {
					PoleWartosc adnotacja = f.getAnnotation(PoleWartosc.class);
					// The type check is exact, so a primitive such as int, or any type not listed
					// here, falls through to the last branch and is stored as a String field.
					if (String.class == f.getType()) {
						IWzorPole p = factory.newWzorPoleWartoscString(rodzic, f.getName(), adnotacja.opis());
						rodzic.getDzieci().add(p);
					}
					else if (BigDecimal.class == f.getType()) {
						IWzorPole p = factory.newWzorPoleWartoscBigDecimal(rodzic, f.getName(), adnotacja.opis());
						rodzic.getDzieci().add(p);
					}
					else if (Boolean.class == f.getType()) {
						IWzorPole p = factory.newWzorPoleWartoscBoolean(rodzic, f.getName(), adnotacja.opis());
						rodzic.getDzieci().add(p);
					}
					else if (Date.class == f.getType()) {
						IWzorPole p = factory.newWzorPoleWartoscDate(rodzic, f.getName(), adnotacja.opis());
						rodzic.getDzieci().add(p);
					}
					else if (Integer.class == f.getType()) {
						IWzorPole p = factory.newWzorPoleWartoscInteger(rodzic, f.getName(), adnotacja.opis());
						rodzic.getDzieci().add(p);
					}
					else {
						log.warn("[WZOR] Nieprawidłowy typ pola (" + rodzic.getKlucz() + "." + f.getName() + ": " + f.getType().getName() + ")");

						// Dodaję jako String.
						IWzorPole p = factory.newWzorPoleWartoscString(rodzic, f.getName(), adnotacja.opis());
						rodzic.getDzieci().add(p);
					}
				}
				else if (f.isAnnotationPresent(PoleKlasa.class)) {
					PoleKlasa adnotacja = f.getAnnotation(PoleKlasa.class);
					// A mismatch is only logged; the annotation's class, not the declared field
					// type, decides which class the recursion walks.
					if (adnotacja.klasa() != f.getType()) {
						log.warn("[WZOR] Nieprawidłowy typ obiektu (" + rodzic.getKlucz() + "." + f.getName() + ": " + f.getType().getName() + " <> " + adnotacja.klasa().getName() + ")");
					}
					IWzorPole p = factory.newWzorPoleObiekt(rodzic, f.getName(), adnotacja.opis());
					rodzic.getDzieci().add(p);
					budujWzor(p, adnotacja.klasa(), factory);
				}
				else if (f.isAnnotationPresent(PoleKolekcja.class)) {
					PoleKolekcja adnotacja = f.getAnnotation(PoleKolekcja.class);
					// These collection checks only log warnings; the node is always added and its
					// element class always comes from the annotation.
					if (!f.getType().isAssignableFrom(Collection.class)) {
						log.warn("[WZOR] Nieprawidłowy typ kolekcji (" + rodzic.getKlucz() + "." + f.getName() + ": " + f.getType().getName() + " <> " + Collection.class.getName() + ")");
					}
					if (f.getGenericType() instanceof ParameterizedType) {
						ParameterizedType pt = (ParameterizedType) f.getGenericType();
						if (pt.getActualTypeArguments() == null || pt.getActualTypeArguments().length != 1) {
							log.warn("[WZOR] Nieprawidłowe parametry kolekcji (" + rodzic.getKlucz() + "." + f.getName() + ": " + pt + ")");
						}
						else if (pt.getActualTypeArguments()[0] != adnotacja.klasa()) {
							log.warn("[WZOR] Nieprawidłowa klasa kolekcji (" + rodzic.getKlucz() + "." + f.getName() + ": " + pt.getActualTypeArguments()[0] + " <> " + adnotacja.klasa().getName() + ")");
						}
					}
					else {
						log.warn("[WZOR] Brak parametru kolekcji (" + rodzic.getKlucz() + "." + f.getName() + ": " + f.getGenericType() + ")");
					}
					IWzorPole p = factory.newWzorPoleKolekcja(rodzic, f.getName(), adnotacja.opis());
					rodzic.getDzieci().add(p);
					budujWzor(p, adnotacja.klasa(), factory);
				}
				else {
					// A non-static field without one of the three annotations is left out of the
					// template.
					log.warn("[WZOR] Brak annotacji @PoleWartosc, @PoleKlasa lub @PoleKolekcja (" + rodzic.getKlucz() + "." + f.getName() + ")");
				}
			}
		}
	}

	/**
	 * Buduje obiekt na podstawie wzoru raportu.
	 * Wypełnia wartości z DOM.
	 * Wywoływanie rekurencyjne dla dzieci.
	 */
	public static Object budujModel(IWzor model) throws Exception {
		// All template fields are indexed by key; if two share a key, the later one in getPola
		// wins.
		Map<String, IWzorPole> mapa = new HashMap<>();
		// W mapie wartości pól.
		for (IWzorPole p : model.getPola()) {
			mapa.put(p.getKlucz(), p);
		}
		Class<?> clazz = getKlasa(model.getRodzaj());
		// The class named by rodzaj needs an accessible no-argument constructor. Reflection
		// exceptions propagate to the caller.
		Object obiekt = clazz.newInstance();
		budujModel(model.getPole(), clazz, obiekt, mapa);
		return obiekt;
	}

	/**
	 * Buduje obiekt na podstawie wzoru raportu.
	 * Wypełnia wartości z DOM.
	 * Wywoływanie rekurencyjne dla dzieci.
	 */
	private static void budujModel(IWzorPole rodzic, Class<?> clazz, Object obiekt, Map<String, IWzorPole> mapa) throws Exception {
		// Superclass fields are filled first, the same order budujWzor used, and the walk goes up
		// to Object, which has no instance fields.
		if (clazz.getSuperclass() != null) {
			budujModel(rodzic, clazz.getSuperclass(), obiekt, mapa);
		}
		// Keys are assumed to be the parent key, a dot and the field name; for example root
		// "Faktura" and field "numer" give "Faktura.numer".
		String kluczRodzic = rodzic.getKlucz() + ".";
		for (Field f : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				// Needed so that private fields can be written.
				f.setAccessible(true);
				String klucz = kluczRodzic + f.getName();
				IWzorPole p = mapa.get(klucz);
				// With no matching entry the field keeps whatever value the constructor gave it.
				if (p == null) {
					log.warn("[MODEL] Brak pola (" + klucz + ")");
				}
				else if (f.isAnnotationPresent(PoleWartosc.class)) {
					// The value is chosen by the template field's subtype, not by the Java field's
					// type. If the value does not fit the field, f.set throws
					// IllegalArgumentException and filling stops.
					if (p instanceof IWzorPoleWartoscString) {
						IWzorPoleWartoscString pole = (IWzorPoleWartoscString) p;
						f.set(obiekt, pole.getWartosc());
					}
					else if (p instanceof IWzorPoleWartoscBigDecimal) {
						IWzorPoleWartoscBigDecimal pole = (IWzorPoleWartoscBigDecimal) p;
						f.set(obiekt, pole.getWartosc());
					}
					else if (p instanceof IWzorPoleWartoscBoolean) {
						IWzorPoleWartoscBoolean pole = (IWzorPoleWartoscBoolean) p;
						f.set(obiekt, pole.getWartosc());
					}
					else if (p instanceof IWzorPoleWartoscDate) {
						IWzorPoleWartoscDate pole = (IWzorPoleWartoscDate) p;
						f.set(obiekt, pole.getWartosc());
					}
					else if (p instanceof IWzorPoleWartoscInteger) {
						IWzorPoleWartoscInteger pole = (IWzorPoleWartoscInteger) p;
						f.set(obiekt, pole.getWartosc());
					}
					else {
						log.warn("[MODEL] Nieprawidłowy typ pola (" + klucz + ")");
					}
				}
				else if (f.isAnnotationPresent(PoleKlasa.class)) {
					// The entry must be an object field, or the cast throws ClassCastException.
					// When isObiekt is false, the field is explicitly set to null.
					IWzorPoleObiekt pole = (IWzorPoleObiekt) p;
					if (pole.isObiekt()) {
						PoleKlasa adnotacja = f.getAnnotation(PoleKlasa.class);
						// The sub-object is attached before its own fields are filled, and the
						// recursion uses this node's key as the new prefix.
						Object podobiekt = adnotacja.klasa().newInstance();
						f.set(obiekt, podobiekt);
						budujModel(p, adnotacja.klasa(), podobiekt, mapa);
					}
					else {
						f.set(obiekt, null);
					}
				}
				else if (f.isAnnotationPresent(PoleKolekcja.class)) {
					IWzorPoleKolekcja pole = (IWzorPoleKolekcja) p;
					PoleKolekcja adnotacja = f.getAnnotation(PoleKolekcja.class);
					// The list is assigned to the field even when getKolekcja returns null, so the
					// field then holds an empty list.
					Collection<Object> kolekcja = new ArrayList<>(pole.getKolekcjaSize());
					f.set(obiekt, kolekcja);
					if (pole.getKolekcja() != null) {
						for (Node node : pole.getKolekcja()) {
							Object podobiekt = adnotacja.klasa().newInstance();
							kolekcja.add(podobiekt);
							// Each direct child of the collection node is rebound to the current
							// node before that element is filled. The rebinding must come before
							// the recursive call, and deeper descendants are not rebound here.
							for (IWzorPole dz : p.getDzieci()) {
								dz.setDocument(node);
							}
							budujModel(p, adnotacja.klasa(), podobiekt, mapa);
						}
					}
				}
			}
		}
	}

	/** Zapisuje wzór w postaci dokumentu XML. */
	public static Document printWzor(IWzor wzor) throws ServiceException {
		// Tworzę dokument.
		Document document = XmlW3CUtil.createDoc("wzor");
		// Zapisuję wzór.
		saveWzor(document, wzor);
		return document;
	}

	/**
	 * Ładuje wzór z dokumentu, z zachowaniem danych wzoru (pliki).
	 * Dołączane są tylko pola z wzoru.
	 */
	public static void parseWzor(IWzor wzor, Document document, WzorFactory factory) throws ServiceException {
		// Ładuję wzór.
		loadWzor(wzor, document.getDocumentElement(), factory);
	}

	/**
	 * Writes rodzaj, opis, the whole field tree and one plik element per file, in list order.
	 * loadWzor reads opis back but not rodzaj, so a loaded template keeps its own rodzaj.
	 */
	private static void saveWzor(Document doc, IWzor wzor) {
		Element wzorElement = doc.getDocumentElement();
		// rodzaj
		addChildContent(wzorElement, "rodzaj", wzor.getRodzaj());
		// opis
		addChildContent(wzorElement, "opis", wzor.getOpis());
		// pole
		savePole(wzorElement, wzor.getPole());
		// pliki
		for (IPlik plik : wzor.getPliki()) {
			savePlik(wzorElement, plik);
		}
	}

	/**
	 * A field's own klucz, nazwa, xpath and type settings are written before its nested pole
	 * elements. This order matters because getChildContent takes the first descendant with a given
	 * name, and the nested elements share those names.
	 */
	private static void savePole(Element element, IWzorPole pole) {
		// pole
		Element poleElement = addChildElement(element, "pole");
		// klucz
		addChildContent(poleElement, "klucz", pole.getKlucz());
		// nazwa
		addChildContent(poleElement, "nazwa", pole.getNazwa());
		// xpath
		addChildContent(poleElement, "xpath", pole.getXpath());
		// custom
		if (pole instanceof IWzorPoleWartosc) {
			// The typ and klasa attributes describe the field for readers of the XML; loadPole
			// picks the branch from the template object's own type and never reads them.
			poleElement.setAttribute("typ", "wartosc");
			if (pole instanceof IWzorPoleWartoscString) {
				poleElement.setAttribute("klasa", "String");
			}
			else if (pole instanceof IWzorPoleWartoscBigDecimal) {
				poleElement.setAttribute("klasa", "BigDecimal");
			}
			else if (pole instanceof IWzorPoleWartoscBoolean) {
				IWzorPoleWartoscBoolean poleWartoscBoolean = (IWzorPoleWartoscBoolean) pole;
				poleElement.setAttribute("klasa", "Boolean");
				// domyslna
				addChildContentBoolean(poleElement, "domyslna", poleWartoscBoolean.getWartoscDomyslna());
				// tak
				for (String wartoscTak : poleWartoscBoolean.getWartosciTak()) {
					addChildContent(poleElement, "tak", wartoscTak);
				}
				// nie
				for (String wartoscNie : poleWartoscBoolean.getWartosciNie()) {
					addChildContent(poleElement, "nie", wartoscNie);
				}
			}
			else if (pole instanceof IWzorPoleWartoscDate) {
				IWzorPoleWartoscDate poleWartoscDate = (IWzorPoleWartoscDate) pole;
				poleElement.setAttribute("klasa", "Date");
				// format
				addChildContent(poleElement, "format", poleWartoscDate.getFormat());
			}
			else if (pole instanceof IWzorPoleWartoscInteger) {
				poleElement.setAttribute("klasa", "Integer");
			}
		}
		else if (pole instanceof IWzorPoleObiekt) {
			poleElement.setAttribute("typ", "obiekt");
		}
		else if (pole instanceof IWzorPoleKolekcja) {
			poleElement.setAttribute("typ", "kolekcja");
		}
		// dzieci
		for (IWzorPole dziecko : pole.getDzieci()) {
			savePole(poleElement, dziecko);
		}
	}

	private static void savePlik(Element element, IPlik plik) {
		// plik
		Element plikElement = addChildElement(element, "plik");
		// opis
		addChildContent(plikElement, "opis", plik.getOpis());
		// dane
		addChildContent(plikElement, "dane", plik.getDane());
	}

	/**
	 * Files are matched by position. For example, with 3 existing files and 2 plik elements, the
	 * first two are refreshed and the third is dropped. With 1 existing file and 3 elements, the
	 * first is refreshed and two new files come from factory.newPlik.
	 */
	private static IWzor loadWzor(IWzor wzor, Element wzorElement, WzorFactory factory) throws ServiceException {
		// opis
		wzor.setOpis(getChildContent(wzorElement, "opis"));
		// pole
		loadPole(wzor.getPole(), wzorElement);
		// pliki
		List<IPlik> pliki = new ArrayList<>(wzor.getPliki());
		List<Element> plikiElement = getElements(wzorElement, "plik");
		int min = Math.min(pliki.size(), plikiElement.size());
		for (int i = 0; i < min; i++) {
			loadPlik(pliki.get(i), plikiElement.get(i));
		}
		if (pliki.size() >= plikiElement.size()) {
			pliki = pliki.subList(0, min);
		}
		else {
			int max = plikiElement.size();
			for (int i = min; i < max; i++) {
				IPlik plik = factory.newPlik();
				loadPlik(plik, plikiElement.get(i));
				pliki.add(plik);
			}
		}
		// Przepisuję do wzoru.
		wzor.getPliki().clear();
		wzor.getPliki().addAll(pliki);
		return wzor;
	}

	private static void loadPole(IWzorPole pole, Element parentElement) throws ServiceException {
		try {
			// Pole z dokumentu.
			Element poleElement = (Element) XmlW3CUtil.getXPath("//pole[klucz='" + pole.getKlucz() + "']").evaluate(parentElement, XPathConstants.NODE);
			// A field absent from the document has its whole subtree reset and is not searched
			// further. Its nazwa is kept, because clearPole does not touch it.
			if (poleElement == null) {
				// Jest pole, nie ma pola w dokumencie.
				clearPole(pole);
				return;
			}
			// nazwa
			pole.setNazwa(getChildContent(poleElement, "nazwa"));
			// xpath
			pole.setXpath(getChildContent(poleElement, "xpath"));
			// custom
			if (pole instanceof IWzorPoleWartosc) {
				if (pole instanceof IWzorPoleWartoscString) {
				}
				else if (pole instanceof IWzorPoleWartoscBigDecimal) {
				}
				else if (pole instanceof IWzorPoleWartoscBoolean) {
					IWzorPoleWartoscBoolean poleWartoscBoolean = (IWzorPoleWartoscBoolean) pole;
					// domyslna
					poleWartoscBoolean.setWartoscDomyslna(getChildContentBoolean(poleElement, "domyslna"));
					// tak
					poleWartoscBoolean.getWartosciTak().clear();
					for (Element takElement : getElements(poleElement, "tak")) {
						poleWartoscBoolean.getWartosciTak().add(takElement.getTextContent());
					}
					// nie
					poleWartoscBoolean.getWartosciNie().clear();
					for (Element nieElement : getElements(poleElement, "nie")) {
						poleWartoscBoolean.getWartosciNie().add(nieElement.getTextContent());
					}
				}
				else if (pole instanceof IWzorPoleWartoscDate) {
					IWzorPoleWartoscDate poleWartoscDate = (IWzorPoleWartoscDate) pole;
					// format
					poleWartoscDate.setFormat(getChildContent(poleElement, "format"));
				}
				else if (pole instanceof IWzorPoleWartoscInteger) {
				}
			}
			else if (pole instanceof IWzorPoleObiekt) {
			}
			else if (pole instanceof IWzorPoleKolekcja) {
			}
			// dzieci
			for (IWzorPole p : pole.getDzieci()) {
				loadPole(p, poleElement);
			}
		}
		catch (XPathExpressionException e) {
			// An XPath error, for instance from a key that breaks the expression, is wrapped so
			// callers see only ServiceException.
			throw new ServiceException("Błąd wewnętrzny", e);
		}
	}

	/**
	 * Resets xpath and the Boolean and Date settings for the whole subtree; klucz and nazwa stay
	 * as they are.
	 */
	private static void clearPole(IWzorPole pole) {
		// xpath
		pole.setXpath(null);
		// custom
		if (pole instanceof IWzorPoleWartosc) {
			if (pole instanceof IWzorPoleWartoscString) {
			}
			else if (pole instanceof IWzorPoleWartoscBigDecimal) {
			}
			else if (pole instanceof IWzorPoleWartoscBoolean) {
				IWzorPoleWartoscBoolean poleWartoscBoolean = (IWzorPoleWartoscBoolean) pole;
				// domyslna
				poleWartoscBoolean.setWartoscDomyslna(null);
				// tak
				poleWartoscBoolean.getWartosciTak().clear();
				// nie
				poleWartoscBoolean.getWartosciNie().clear();
			}
			else if (pole instanceof IWzorPoleWartoscDate) {
				IWzorPoleWartoscDate poleWartoscDate = (IWzorPoleWartoscDate) pole;
				// format
				poleWartoscDate.setFormat(null);
			}
			else if (pole instanceof IWzorPoleWartoscInteger) {
			}
		}
		else if (pole instanceof IWzorPoleObiekt) {
		}
		else if (pole instanceof IWzorPoleKolekcja) {
		}
		// dzieci
		for (IWzorPole p : pole.getDzieci()) {
			clearPole(p);
		}
	}

	/**
	 * A missing opis or dane element leaves that property null.
	 */
	private static void loadPlik(IPlik plik, Element plikElement) {
		// opis
		plik.setOpis(getChildContent(plikElement, "opis"));
		// dane
		plik.setDane(getChildContent(plikElement, "dane"));
	}

	/**
	 * getElementsByTagName searches all descendants in document order, not just direct children,
	 * and returns only elements, so the cast holds.
	 */
	static List<Element> getElements(Element element, String name) {
		NodeList list = element.getElementsByTagName(name);
		List<Element> elements = new ArrayList<>(list.getLength());
		for (int i = 0; i < list.getLength(); i++) {
			elements.add((Element) list.item(i));
		}
		return elements;
	}

	/**
	 * The child is created by the parent's owner document and appended after any existing
	 * children.
	 */
	static Element addChildElement(Element element, String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return child;
	}

	/**
	 * Returns the first descendant with the name in document order, or null when there is none.
	 */
	static Element getChildElement(Element element, String name) {
		NodeList list = element.getElementsByTagName(name);
		return (list.getLength() > 0) ? (Element) list.item(0) : null;
	}

	static void addChildContent(Element element, String name, String content) {
		Element child = addChildElement(element, name);
		// Under DOM rules, null or empty text leaves the element empty, so reading it back gives
		// an empty string rather than null.
		child.setTextContent(content);
	}

	static String getChildContent(Element element, String name) {
		Element child = getChildElement(element, name);
		return (child == null) ? null : child.getTextContent();
	}

	static void addChildContentBoolean(Element element, String name, Boolean content) {
		// toString() --> "tak", "" lub "nie".
		addChildContent(element, name, BooleanUtils.toString(content, "tak", "nie", ""));
	}

	/**
	 * The element is read with the same three strings used for writing, so a missing element and
	 * an empty one both give null. Any other text makes BooleanUtils throw
	 * IllegalArgumentException, which also ends as null.
	 */
	static Boolean getChildContentBoolean(Element element, String name) {
		try {
			Element child = getChildElement(element, name);
			return (child == null) ? null : BooleanUtils.toBooleanObject(child.getTextContent(), "tak", "nie", "");
		}
		catch (IllegalArgumentException e) {
			return null;
		}
	}

	/* Adnotacje */

	@Target(ElementType.TYPE)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface Klasa {
		/**
		 * Runtime retention lets getOpis read this through reflection; opis becomes the template's
		 * description.
		 */
		String opis();
	}

	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PoleWartosc {
		/**
		 * Marks a scalar field; its supported types are String, BigDecimal, Boolean, Date and
		 * Integer.
		 */
		String opis();
	}

	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PoleKlasa {
		String opis();
		/**
		 * This class, not the declared field type, is walked by budujWzor and instantiated by
		 * budujModel.
		 */
		Class<?> klasa();
	}

	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface PoleKolekcja {
		String opis();
		/**
		 * The element class: it is walked for the template and instantiated once for each
		 * collected node.
		 */
		Class<?> klasa();
	}

	/* Factory */

	public interface WzorFactory {

		/**
		 * Within this file only newWzor(), newPlik() and the creators taking a parent, key and
		 * description are called.
		 */
		IWzor newWzor();
		IWzor newWzor(IWzor wzor);

		IPlik newPlik();
		IPlik newPlik(IPlik plik);

		/**
		 * The key passed in is the field name, or the simple class name for the root. budujModel
		 * expects the resulting getKlucz to be the parent key joined to that name with a dot.
		 */
		IWzorPoleWartoscString newWzorPoleWartoscString(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleWartoscString newWzorPoleWartoscString(IWzorPole rodzic, IWzorPoleWartoscString pole);

		IWzorPoleWartoscBigDecimal newWzorPoleWartoscBigDecimal(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleWartoscBigDecimal newWzorPoleWartoscBigDecimal(IWzorPole rodzic, IWzorPoleWartoscBigDecimal pole);

		IWzorPoleWartoscBoolean newWzorPoleWartoscBoolean(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleWartoscBoolean newWzorPoleWartoscBoolean(IWzorPole rodzic, IWzorPoleWartoscBoolean pole);

		IWzorPoleWartoscDate newWzorPoleWartoscDate(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleWartoscDate newWzorPoleWartoscDate(IWzorPole rodzic, IWzorPoleWartoscDate pole);

		IWzorPoleWartoscInteger newWzorPoleWartoscInteger(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleWartoscInteger newWzorPoleWartoscInteger(IWzorPole rodzic, IWzorPoleWartoscInteger pole);

		IWzorPoleObiekt newWzorPoleObiekt(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleObiekt newWzorPoleObiekt(IWzorPole rodzic, IWzorPoleObiekt pole);

		IWzorPoleKolekcja newWzorPoleKolekcja(IWzorPole rodzic, String klucz, String opis);
		IWzorPoleKolekcja newWzorPoleKolekcja(IWzorPole rodzic, IWzorPoleKolekcja pole);

		IWzorPole kopia(IWzorPole rodzic, IWzorPole zrodlo);

		void doModel(IWzor wzor, Object model);
	}
}
