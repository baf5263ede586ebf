package com.talrovex.common.share.ePisma;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.ClipperUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathException;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper do generowania dokumentu transferu danych.
 */
public abstract class TransferDanychEPismaHelper {
	
	/*
	 * Dostęp do fabryk jest synchronizowany
	 */
	private static final DocumentBuilderFactory DOC_BUILDER_FACTORY = DocumentBuilderFactory.newInstance();
	private static final XPathFactory XPATH_FACTORY = XPathFactory.newInstance();

	static {
		// Wyłączenie wczytywania zewnętrznych encji i DTD
		try {
			// External entities, parameter entities and external DTD loading are switched off
			// before any builder is created. If the parser rejects a feature, the error is only
			// printed and the factory stays in use with the settings it accepted.
			DOC_BUILDER_FACTORY.setFeature("http://xml.org/sax/features/external-general-entities", false);
			DOC_BUILDER_FACTORY.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DOC_BUILDER_FACTORY.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Calls are synchronized because the factory is shared and static. Each call gets its own
	 * builder, so callers do not share parser state.
	 */
	public synchronized static DocumentBuilder newDocumentBuilder() throws Exception {
		return DOC_BUILDER_FACTORY.newDocumentBuilder();
	}

	/**
	 * Synchronized for the same reason as newDocumentBuilder. Each caller gets its own XPath
	 * instance.
	 */
	public synchronized static XPath newXPath() {
		return XPATH_FACTORY.newXPath();
	}
	
	/**
	 * Pusty dokument wyróżnika.
	 */
	public static final String WYROZNIK_PUSTY = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><?xml-stylesheet type=\"text/xsl\" href=\"http://crd.gov.pl/wzor/2008/05/09/1/styl.xsl\" ?><wyr:Dokument xmlns:adr=\"http://crd.gov.pl/xml/schematy/adres/2008/05/09/\" xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\" xmlns:ev=\"http://www.w3.org/2001/xml-events\" xmlns:inst=\"http://crd.gov.pl/xml/schematy/instytucja/2008/05/09/\" xmlns:meta=\"http://crd.gov.pl/xml/schematy/meta/2008/05/09/\" xmlns:oso=\"http://crd.gov.pl/xml/schematy/osoba/2008/05/09/\" xmlns:str=\"http://crd.gov.pl/xml/schematy/struktura/2008/05/09/\" xmlns:wyr=\"http://crd.gov.pl/wzor/2008/05/09/1/\" xmlns:xf=\"http://www.w3.org/2002/xforms\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://crd.gov.pl/wzor/2008/05/09/1/ http://crd.gov.pl/wzor/2008/05/09/1/schemat.xsd\"><wyr:OpisDokumentu><meta:RodzajDokumentu><meta:Kategoria>tekst</meta:Kategoria></meta:RodzajDokumentu></wyr:OpisDokumentu><wyr:DaneDokumentu><str:Naglowek><str:NazwaDokumentu></str:NazwaDokumentu></str:Naglowek><str:Nadawcy><meta:Podmiot typPodmiotu=\"TworcaWyroznika\"><inst:Instytucja><inst:NazwaInstytucji></inst:NazwaInstytucji><adr:Adres><adr:KodPocztowy></adr:KodPocztowy><adr:Miejscowosc></adr:Miejscowosc><adr:Ulica></adr:Ulica><adr:Budynek></adr:Budynek><adr:Wojewodztwo></adr:Wojewodztwo></adr:Adres></inst:Instytucja></meta:Podmiot></str:Nadawcy></wyr:DaneDokumentu><wyr:TrescDokumentu format=\"text/xml\" kodowanie=\"XML\"><wyr:Wartosc><wyr:NazwaDokumentu></wyr:NazwaDokumentu><wyr:RodzajDokumentu></wyr:RodzajDokumentu><wyr:PodstawaPrawna><wyr:NazwaPodstawy></wyr:NazwaPodstawy><wyr:JednolityIdentyfikatorPodstawy></wyr:JednolityIdentyfikatorPodstawy></wyr:PodstawaPrawna><wyr:WaznoscWzoru typDaty=\"waznosci\"><meta:Od></meta:Od></wyr:WaznoscWzoru><wyr:OpisWzoru></wyr:OpisWzoru></wyr:Wartosc></wyr:TrescDokumentu></wyr:Dokument>";

	public static final String URL_WZORU_PRZYKLAD = "http://example.com/przykladowy_url_wzoru/123/";
	public static final String OPIS_TYLKO_DANE_IDENTYFIKACYJNE = "Wyłącznie dane osobowo-adresowe";
	
	/*
	 * Styl CSS automatycznej transformaty
	 */
	protected static final String STYL_AUTOMAGICZNEJ_TRANSFORMATY = ""
			+ "body {\n"
			+ "background-color: #FFFFFF; color: #000000; font-family: 'Arial', sans-serif; font-size: 9pt; margin: 0; padding: 1px 2%;\n"
			+ "}\n"
			+ "table {\n"
			+ "font-size: 9pt;\n"
			+ "border-collapse: collapse;\n"
			+ "}\n"
			+ "tr {\n"
			+ "page-break-inside: avoid;\n"
			+ "}\n"
			+ "td {\n"
			+ "border: 1px solid black; vertical-align: top; height: 2.1em;\n"
			+ "}\n"
			+ ".opis {\n"
			+ "font-size: 0.67em; margin-bottom: 0.2em; text-align: left; font-weight: bold; text-transform: none;\n"
			+ "}\n"
			+ ".wskazowka {\n"
			+ "display: none;\n"
			+ "}\n"
			+ "table.naglowek {\n"
			+ "background-color: #d3d3d3;\n"
			+ "}\n"
			+ "\n"
			+ "td.naglowek {\n"
			+ "    height: 0px;\n"
			+ "}\n"
			+ "\n"
			+ "div.naglowek {\n"
			+ "    font-weight: bold;\n"
			+ "}\n"
			+ "\n"
			+ "div.tytul {\n"
			+ "    font-size: 1.5em;\n"
			+ "    font-weight: bold;\n"
			+ "    text-align: center;\n"
			+ "}"
			+ "";
	
	/*
	 * Atrybuty i ich nazwy
	 */
	public static final String ATRYBUT_KXSD_NAZWA = "nazwa";
	public static final String ATRYBUT_KXSD_XPATH = "xPath";
	public static final String ATRYBUT_KXSD_SLOWNIK_REF = "slownikId"; // odwołanie do słownika
	public static final String ATRYBUT_KXSD_SLOWNIK_DEF = "idSlownika"; // definicja słownika
	public static final String ATRYBUT_KXSD_SLOWNIK_POZYCJA = "id";

	/*
	 * XPath-y - staramy się trzymać konwencji nazewniczej
	 */
	public static final String X_WYROZNIK_NAZWAWYROZNIKA = "//DaneDokumentu/Naglowek/NazwaDokumentu";
	public static final String X_WYROZNIK_NAZWAINSTYTUCJI = "//Instytucja/NazwaInstytucji";
	public static final String X_WYROZNIK_KODPOCZTOWY = "//Adres/KodPocztowy";
	public static final String X_WYROZNIK_MIEJSCOWOSC = "//Adres/Miejscowosc";
	public static final String X_WYROZNIK_ULICA = "//Adres/Ulica";
	public static final String X_WYROZNIK_BUDYNEK = "//Adres/Budynek";
	public static final String X_WYROZNIK_WOJEWODZTWO = "//Adres/Wojewodztwo";
	public static final String X_WYROZNIK_NAZWADOKUMENTU = "//TrescDokumentu/Wartosc/NazwaDokumentu";
	public static final String X_WYROZNIK_RODZAJDOKUMENTU = "//TrescDokumentu/Wartosc/RodzajDokumentu";
	public static final String X_WYROZNIK_PODSTAWAPRAWNA = "//TrescDokumentu/Wartosc/PodstawaPrawna/NazwaPodstawy";
	public static final String X_WYROZNIK_JEDNOLITYIDENTYFIKATORPODSTAWY = "//TrescDokumentu/Wartosc/PodstawaPrawna/JednolityIdentyfikatorPodstawy";
	public static final String X_WYROZNIK_WAZNOSCWZORUOD = "//TrescDokumentu/Wartosc/WaznoscWzoru/Od";
	public static final String X_WYROZNIK_OPISWZORU = "//TrescDokumentu/Wartosc/OpisWzoru";
	
	/*
	 * Kluczowe pola konkretnych dokumentów
	 */
	public static final String X_dodatkowe = "/wnio:Dokument/wnio:TrescDokumentu/wnio:Wartosc/wnio:dodatkowe";
	/*
	 * Pierwsze pole dodatkowe
	 */
	public static final String X_dodatkowe_1 = X_dodatkowe + "/wnio:poleDodatkowe1";
	
	public static String generujKonwertowanySchematDanych() {
		return ""
				+ "";
	}

	/**
	 * Generuje dokument wyróżnika wypełniony danymi użytkownika licencji.
	 * W razie błędu zwraca pusty wyróżnik.
	 */
	public static Document generujWyroznik(IGminaSystem gminaSystem) {
		// With no system the empty template is returned, so the caller always gets the same
		// document shape.
		if (gminaSystem == null) {
			return stringToDocument(WYROZNIK_PUSTY);
		}
		
		Document wyroznikDoc = null;
		try {
			// A fresh template is parsed on every call, so the constant WYROZNIK_PUSTY is never
			// changed. stringToDocument returns null if parsing fails.
			wyroznikDoc = stringToDocument(WYROZNIK_PUSTY);
			
			// Nazwa instytucji
			zmienDaneNaPostawieXPath(wyroznikDoc, gminaSystem.fileGetLicencja().getUzytkownik().getNazwa(), X_WYROZNIK_NAZWAINSTYTUCJI);
			// Kod pocztowy
			zmienDaneNaPostawieXPath(wyroznikDoc, gminaSystem.fileGetLicencja().getUzytkownik().getKod(), X_WYROZNIK_KODPOCZTOWY);
			// Miejscowość
			zmienDaneNaPostawieXPath(wyroznikDoc, gminaSystem.fileGetLicencja().getUzytkownik().getMiejscowosc(), X_WYROZNIK_MIEJSCOWOSC);
			// Ulica
			zmienDaneNaPostawieXPath(wyroznikDoc, gminaSystem.fileGetLicencja().getUzytkownik().getUlica(), X_WYROZNIK_ULICA);
			// Nr domu (budynek)
			zmienDaneNaPostawieXPath(wyroznikDoc, gminaSystem.fileGetLicencja().getUzytkownik().getNrDomu(), X_WYROZNIK_BUDYNEK);

			// Data generacji wyróżnika
			zmienDaneNaPostawieXPath(wyroznikDoc, DTUtil.formatDate(new Date(), "yyyy-MM-dd"), X_WYROZNIK_WAZNOSCWZORUOD);
		} catch (Exception e) {
			// If any licence getter or XPath update fails, the partly filled document is dropped.
			// A new empty template is returned instead of a half-filled one.
			wyroznikDoc = stringToDocument(WYROZNIK_PUSTY);
		}
		
		return wyroznikDoc;
	}

	/**
	 * Zwraca schemat danych (tutaj pusty).
	 */
	public static String generujSchematDanych() {
		return ""
				+ "";
	}

	protected static void dodajWezel(StringBuilder sb, String nazwa, String xpath) {
		sb.append("<wezel "); sb.append(ATRYBUT_KXSD_NAZWA); sb.append("=\""); sb.append(nazwa); sb.append("\" "); sb.append(ATRYBUT_KXSD_XPATH); sb.append("=\""); sb.append(xpath); sb.append("\">");
	}
	protected static void zamknijWezel(StringBuilder sb) {
		sb.append("</wezel>");
	}
	protected static void dodajLisc(StringBuilder sb, String nazwa, String xpath) {
		dodajLisc(sb, nazwa, xpath, null);
	}
	protected static void dodajLisc(StringBuilder sb, String nazwa, String xpath, String slownikId) {
		sb.append("<lisc "); sb.append(ATRYBUT_KXSD_NAZWA); sb.append("=\""); sb.append(nazwa); sb.append("\" "); sb.append(ATRYBUT_KXSD_XPATH); sb.append("=\""); sb.append(xpath);
		// Jeżeli jest wiązanie do słownika, dodaje atrybut odwołania do słownika
		if (slownikId != null) {
			// The closing quote of xPath is written here, before the dictionary attribute opens.
			// The last quote is added on the final line in both cases.
			sb.append("\" "); sb.append(ATRYBUT_KXSD_SLOWNIK_REF); sb.append("=\""); sb.append(slownikId);
		}
		sb.append("\"/>");
	}
	protected static void dodajSlownik(StringBuilder sb, String idSlownika) {
		sb.append("<slownik "); sb.append(ATRYBUT_KXSD_SLOWNIK_DEF); sb.append("=\""); sb.append(idSlownika); sb.append("\">");	
	}
	protected static void zamknijSlownik(StringBuilder sb) {
		sb.append("</slownik>");	
	}
	protected static void dodajWartosc(StringBuilder sb, String klucz, String wartosc) {
		// Values are appended as given. Callers escape them first, as
		// generujSlownikiKonwertowanyXSD does with escapeXml.
		sb.append("<dopuszczalnaWartosc "); sb.append(ATRYBUT_KXSD_SLOWNIK_POZYCJA); sb.append("=\""); sb.append(klucz); sb.append("\">");	 // np. id
		sb.append(wartosc);
		sb.append("</dopuszczalnaWartosc>"); // wartość
	}
	protected static void dodajWartosc(StringBuilder sb, String klucz) {
		dodajWartosc(sb, klucz, klucz);
	}
	public static void dodajDodatkowe(StringBuilder sb, int n) {
		/*
		 * Pola numerowane od 1
		 */
		for(int i = 1; i <= n; i++) {
			// Numbering starts at 1. n = 2 adds "Pole dodatkowe 1" and "Pole dodatkowe 2" with
			// paths ending in /wnio:poleDodatkowe1 and /wnio:poleDodatkowe2. n <= 0 adds nothing.
			dodajLisc(sb, "Pole dodatkowe " + (i), X_dodatkowe + "/wnio:poleDodatkowe" + (i), null); // bez słownika
		}
	}

	/**
	 * Minimalna konwersja Document => String bez dodatkowego formatowania.
	 * @param doc
	 * @return dokument jako tekst
	 * @throws TransformerException w razie błędu transformacji
	 */
	public static String documentToString(Document doc) throws TransformerException {
		StringWriter writer = new StringWriter();
		StreamResult result = new StreamResult(writer);
		// A new TransformerFactory is created on every call. Output uses the default transformer,
		// with no indentation settings.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		DOMSource source = new DOMSource(doc);
		transformer.transform(source, result);

		return writer.toString();
	}
	
	/**
	 * Minimalna konwersja string => Document.
	 * Jest używana do generowania wyróżnika
	 * @param stringXML
	 * @return dokument albo null w razie błędu
	 */
	public static Document stringToDocument(String stringXML) {
		Document doc = null;
		
		try {
			DocumentBuilder dBuilder = newDocumentBuilder();
			// UTF-8 bytes match the encoding stated in the XML declaration of WYROZNIK_PUSTY.
			InputStream stream = new ByteArrayInputStream(stringXML.getBytes("UTF-8"));
			doc = dBuilder.parse(stream);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return doc;
	}
	
	/**
	 * Dodaje węzeł potomny o pustej wartości (brakujących przodków dodaje rekurencyjnie)
	 * @param xPathString ścieżka XPath, do wszystkich atrybutów mogą być dodane namespace
	 * @param doc
	 * @throws XPathExpressionException
	 */
	public static void dodajWezelPotomny(String xPathString, Document doc) throws XPathExpressionException {
		if (xPathString == null || doc == null) {
			return;
		}
		
		// Element ojcem jest wszystko przed ostatnim znakiem / (slash)
		String elementOjciecXPath = usunNamespacesZXPath(xPathString);
		elementOjciecXPath = usunOstatniZXPath(elementOjciecXPath);
		// Element dzieckiem jest wszystko za ostatnim (czyli nazwa)
		String elementDzieckoNazwa = getOstatniZXPath(xPathString);
		
		Element ojciec = null;
		
		XPath xPath = newXPath();
		NodeList ojciecLista = (NodeList) xPath.evaluate(elementOjciecXPath, doc, XPathConstants.NODESET);
		// Only the first match is used as the parent. If the first match is not an Element, no
		// parent is set.
		if (ojciecLista.getLength() >= 1) {
			if (ojciecLista.item(0) instanceof Element) {
				ojciec = (Element) ojciecLista.item(0);
			}
		}
		
		// Jeżeli ojciec nie istnieje, zostaje dodany
		if (ojciec == null) {
			// The missing ancestor is created first by recursing on the original path minus its
			// last step. The lookup is then repeated. Each level of recursion removes one step.
			dodajWezelPotomny(usunOstatniZXPath(xPathString), doc);
			ojciecLista = (NodeList) xPath.evaluate(elementOjciecXPath, doc, XPathConstants.NODESET);
			if (ojciecLista.getLength() >= 1) {
				if (ojciecLista.item(0) instanceof Element) {
					ojciec = (Element) ojciecLista.item(0);
				}
			}
		}
		
		// Any predicate is cut off the name, so "poleDodatkowe1[2]" creates an element called
		// "poleDodatkowe1".
		elementDzieckoNazwa = elementDzieckoNazwa.split("\\[")[0];

		try {
			// A last step starting with "@" adds an empty attribute on the parent instead of a
			// child element.
			if (elementDzieckoNazwa.startsWith("@")) {
				// Czyli w praktyce to nazwa atrybutu, np:
				// @numer
				// @value
				if (ojciec != null) {
					ojciec.setAttribute(elementDzieckoNazwa.substring(("@").length()), "");
				}
			}
			else {
				// Czyli w praktyce to nazwa elementu, np:
				// NazwaDokumentu
				Element drugieDziecko = null;
				// Tworzone jest zwykłe dziecko - nie atrybut zaczynający się od @
				drugieDziecko = doc.createElement(elementDzieckoNazwa);
				
				// If no parent could be found even after recursion, the new element is created but
				// never attached.
				if (ojciec != null) {
					ojciec.appendChild(drugieDziecko);	
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Only non-null values are written. A null value leaves the document unchanged, unlike
	 * zmienDaneNaPostawieXPath, which writes "".
	 */
	public static void aktualizujModelDanychZXPath(Document modelDanych, String xPathString, String wartosc) throws XPathException {
		if (modelDanych == null || xPathString == null || wartosc == null) {
			return;
		}
		XPath xPath = newXPath();
		
		xPathString = usunNamespacesZXPath(xPathString);
		
		// Every matching node gets the value. Nothing is created when there are no matches.
		NodeList nodes = (NodeList) xPath.evaluate(xPathString, modelDanych, XPathConstants.NODESET);
		
		for (int i = 0; i < nodes.getLength(); i++) {
			// Each match is cast to Element, so the path should select elements only.
			Element e = (Element) nodes.item(i);
			
			e.setTextContent(wartosc);
		}		
	}
	
	/**
	 * Usuwa wszystkie przedrostki (namespaces) ze ścieżki XPath
	 * @param xPathZawierajacyNamespaces
	 * @return ścieżka bez przedrostków, pusty string dla null
	 */
	public static String usunNamespacesZXPath(String xPathZawierajacyNamespaces) {
		if (xPathZawierajacyNamespaces == null) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		// Splitting on "/" keeps empty segments. "//a" gives ["", "", "a"], the first is skipped
		// and the result is "//a" again. A relative "a/b" comes back as "/a/b".
		String[] rozbitePoSlashu = xPathZawierajacyNamespaces.split("/");
		for (int i = 0; i < rozbitePoSlashu.length; i++) {
			// W przypadku pustego ciągu na początku nie dodajemy slash-a
			if (rozbitePoSlashu[i].length() == 0 && i == 0) {
				continue;
			}
			sb.append("/");
			// Only the part before the first colon is dropped. "x:b:c" becomes "b:c".
			String[] rozbitePoDwukropku = rozbitePoSlashu[i].split(":");
			if (rozbitePoDwukropku.length > 1) {
				for (int j = 1; j < rozbitePoDwukropku.length; j++) {
					if (j > 1) {
						sb.append(":");
					}
					sb.append(rozbitePoDwukropku[j]);	
				}
			}
			else {
				// Nie zawiera dwukropka, więc bez prefix-u czyli namespace - dodawany "as is"
				sb.append(rozbitePoSlashu[i]);
			}	
		}
		
		return sb.toString();
	}

	/**
	 * 
	 * @param xPath np /wniosek/nazwa
	 * @return  cały string jeżeli nie znaleziono separatora, albo np. /wniosek
	 */
	public static String usunOstatniZXPath(String xPath) {
		if (xPath == null) {
			return "";
		}
		if (!xPath.contains("/")) {
			return xPath;
		}
		// Example: "/wniosek/nazwa" gives "/wniosek", and "/wniosek" gives "".
		String ret = xPath.substring(0, xPath.lastIndexOf("/")); 
		return ret;
	}

	/**
	 * 
	 * @param xPath np /wniosek/nazwa
	 * @return  cały string jeżeli nie znaleziono separatora, albo np. nazwa
	 */
	public static String getOstatniZXPath(String xPath) {
		if (xPath == null) {
			return "";
		}
		if (!xPath.contains("/")) {
			return xPath;
		}
		// Example: "/wniosek/nazwa" gives "nazwa". A trailing slash gives "".
		String ret = xPath.substring(xPath.lastIndexOf("/") + 1);
		return ret;
	}
	
	public static String getStylAutomagicznejTransformaty() {
		return STYL_AUTOMAGICZNEJ_TRANSFORMATY;
	}
	
	public static void zmienDaneNaPostawieXPath(Document doc, Date data, String xPathString) throws XPathException {
		zmienDaneNaPostawieXPath(doc, data, false, xPathString);
	}

	/**
	 * Wstawia datę (albo sam rok, gdy isPrecyzjaRok) w miejsce wskazane przez XPath.
	 * Przy błędzie formatowania wstawiana jest pusta wartość.
	 */
	public static void zmienDaneNaPostawieXPath(Document doc, Date data, boolean isPrecyzjaRok, String xPathString) throws XPathException {
		// A null date, or a formatting error, ends up as "" through the String overload.
		String dataJakoString = null;
		try {
			if (data != null) {
				if (isPrecyzjaRok) {
					// Only the year is written, e.g. "2024"-style text from ClipperUtil.year.
					dataJakoString = "" + ClipperUtil.year(data);	
				}
				else {
					dataJakoString = DTUtil.formatReportDate(data);
				}
			}
		}
		catch (Exception e) {
			dataJakoString = null;
		}
		zmienDaneNaPostawieXPath(doc, dataJakoString, xPathString);
	}
	/**
	 * Wartość słownika w wyjściowym dokumencie zostaje zastąpiona
	 * wartością dla atrybutu .getKlucz()
	 */
	public static void zmienDaneNaPostawieXPath(Document doc, ISlownikEntry slownik, String xPathString) throws XPathException {
		// A null entry clears the target node. Otherwise the key passes through
		// StrUtil.getValidName, the same as keys in getSlownikiWpisy, so written values match the
		// generated enumerations.
		zmienDaneNaPostawieXPath(doc, slownik == null ? null : StrUtil.getValidName(slownik.getKlucz()), xPathString);
	}	
	/**
	 * Zastępuje wartość znalezioną na podstawie XPath treścią String
	 * @param doc
	 * @param nowaWartosc
	 * @param xPathString może zawierać namespaces (forma prefix:nazwa), przy wyszukiwaniu używana jest tylko nazwa
	 */
	public static void zmienDaneNaPostawieXPath(Document doc, String nowaWartosc, String xPathString) throws XPathException {
		if (xPathString == null || doc == null) {
			return;
		}
		// A null value clears the node rather than skipping it.
		if (nowaWartosc == null) {
			nowaWartosc = "";
		}
		
		XPath xPath = newXPath();
		
		// This holds the path with its prefixes kept. dodajWezelPotomny needs it to take the child
		// name from it.
		String xPathStringBezNamespaces = xPathString;
		xPathString = usunNamespacesZXPath(xPathString);
		
		NodeList nodes = (NodeList) xPath.evaluate(xPathString, doc, XPathConstants.NODESET);
		
		// When nothing matches, the node (and any missing ancestors) is created, then the query is
		// run again. After this, a match is expected unless creation failed.
		if (nodes.getLength() == 0) {
			dodajWezelPotomny(xPathStringBezNamespaces, doc);
			nodes = (NodeList) xPath.evaluate(xPathString, doc, XPathConstants.NODESET);
		}

		for (int i = 0; i < nodes.getLength(); i++) {
			// Elements get text content and attributes get a value. Other node types, such as text
			// nodes, are left unchanged.
			if (nodes.item(i) instanceof Element) {
				Element e = (Element) nodes.item(i);
				
				e.setTextContent(nowaWartosc); // Ustawia zawartość tego elementu
			}
			if (nodes.item(i) instanceof Attr) {
				Attr e = (Attr) nodes.item(i);
				
				e.setValue(nowaWartosc); // Ustawia zawartość atrybutu
			}
		}
	}
	
	/**
	 * Zwraca treść pierwszego elementu lub atrybutu znalezionego na podstawie XPath
	 * @param doc 
	 * @param xPathString wyrażenie XPath użyte bez zmian
	 */
	public static String odczytajXPath(Document doc, String xPathString) throws ServiceException {
		// A blank or null path returns null without evaluating. Unlike the writers, the path is
		// used as given, with prefixes not stripped.
		if (doc == null || StrUtil.isBlank(xPathString)) {
			return null;
		}
		
		try {
			XPath xPath = newXPath();
			
			NodeList nodes = (NodeList) xPath.evaluate(xPathString, doc, XPathConstants.NODESET);
	
			for (int i = 0; i < nodes.getLength(); i++) {
				Node e = null;

				// Only element and attribute nodes count. The first one found wins, and text or
				// other nodes are skipped.
				if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
					e = nodes.item(i);	
				}
				else if (nodes.item(i).getNodeType() == Node.ATTRIBUTE_NODE) {
					e = nodes.item(i);
				}

				if (e != null) {
					return e.getTextContent();
				}
			}
		}
		catch (Exception e) {
			// Evaluation errors are wrapped so callers deal with a single exception type.
			throw new ServiceException("Błąd przetwarzania XML", e);
		}
		
		return null;
	}
	
	/**
	 * Generuje definicje typów XSD ze wskazanych słowników.
	 */
	public static String generujSlownikiXSD(List<Class> klasySlownikow, IGminaSystem system) {
		List<String> slownikiNazwy = getSlownikiNazwy(klasySlownikow, system);
		List<Map<String, String>> slownikiWpisy = getSlownikiWpisy(klasySlownikow, system);
		
		return generujSlownikiXSD(slownikiNazwy, slownikiWpisy);
	}
	/**
	 * Generuje definicje typów XSD z podanych nazw i wpisów słowników
	 * @param slownikiNazwy
	 * @param slownikiWpisy
	 * @return definicje typów albo pusty string, gdy któraś lista jest null
	 */
	public static String generujSlownikiXSD(List<String> slownikiNazwy, List<Map<String, String>> slownikiWpisy) {
		// Null lists give "". Empty lists also give "", because the loop adds nothing.
		if (slownikiWpisy == null || slownikiNazwy == null) {
			return "";
		}
		
		final String NAGLOWEK_BEGIN = "<xsd:simpleType name=\"";
		final String NAGLOWEK_END = "\"><xsd:restriction base=\"xsd:string\">";
		final String STOPKA_CALOSC = "</xsd:restriction></xsd:simpleType>";
		final String POZYCJA_BEGIN = "<xsd:enumeration value=\"";
		final String POZYCJA_MIDDLE = "\"><xsd:annotation><xsd:documentation>";
		final String POZYCJA_END = "</xsd:documentation></xsd:annotation></xsd:enumeration>";

		StringBuilder sb = new StringBuilder();	
		// Names and entries are paired by position, so both lists must have the same order. If the
		// names list is shorter, get(i) throws. Both lists skip failing dictionaries
		// independently, so they line up only when the same classes fail in both.
		int i = 0;
		for (Map<String, String> slownik : slownikiWpisy) {
			sb.append(NAGLOWEK_BEGIN);
			sb.append(escapeNazwaSlownika(slownikiNazwy.get(i)));
			sb.append(NAGLOWEK_END);
	
			for (String klucz : slownik.keySet()) {
				sb.append(POZYCJA_BEGIN);
				// Keys are written without escapeXml. They come through StrUtil.getValidName in
				// getSlownikiWpisy. Descriptions are escaped.
				sb.append(klucz);
				sb.append(POZYCJA_MIDDLE);
				sb.append(escapeXml(slownik.get(klucz)));
				sb.append(POZYCJA_END);
			}
			sb.append(STOPKA_CALOSC);
			i++;
		}

		return sb.toString();
	}
	
	public static String generujSlownikiKonwertowanyXSD(List<Class> klasySlownikow, IGminaSystem system) {
		List<String> slownikiNazwy = getSlownikiNazwy(klasySlownikow, system);
		List<Map<String, String>> slownikiWpisy = getSlownikiWpisy(klasySlownikow, system);

		return generujSlownikiKonwertowanyXSD(slownikiNazwy, slownikiWpisy);
	}
	/**
	 * This is the same pairing rule as generujSlownikiXSD, but there is no null check on the lists
	 * here.
	 */
	public static String generujSlownikiKonwertowanyXSD(List<String> slownikiNazwy, List<Map<String, String>> slownikiWpisy) {
		StringBuilder sb = new StringBuilder();

		int i = 0;
		for (Map<String, String> slownik : slownikiWpisy) {
			// The name is escaped again. For already escaped names this changes nothing, because
			// the result holds only letters.
			dodajSlownik(sb, escapeNazwaSlownika(slownikiNazwy.get(i)));
	
			for (String klucz : slownik.keySet()) {
				// The key doubles as the id. Only the value is escaped.
				dodajWartosc(sb, klucz, escapeXml(slownik.get(klucz)));
			}
			
			i++;
			zamknijSlownik(sb);
		}


		return sb.toString();
	}
	/**
	 * Przekształca &, ", ', >, < na odpowiadające im encje 
	 * @param xml
	 * @return tekst z encjami albo null dla null
	 */
	public static String escapeXml(String xml) {
		if (xml == null) {
			return null;
		}
		// "&" is replaced first, so entities added later are not escaped twice. For example, "<"
		// becomes "&lt;", not "&amp;lt;".
		return xml.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("'", "&apos;").replaceAll(">", "&gt;").replaceAll("<", "&lt;");
	}

	/**
	 * Pozostawia w nazwie tylko litery łacińskie (po usunięciu ogonków)
	 * @param nazwaDowolna
	 * @return bezpieczna nazwa słownika
	 */
	private static String escapeNazwaSlownika(String nazwaDowolna) {
		StringBuilder nazwaBezpieczna = new StringBuilder();
		if (StrUtil.isNotBlank(nazwaDowolna)) {
			// Diacritics are removed before filtering, so accented letters survive as their Latin
			// base rather than being dropped. Digits, spaces and underscores are always removed.
			nazwaDowolna = StrUtil.usunOgonki(nazwaDowolna);
			char[] znaki = nazwaDowolna.toCharArray();
			for (int i = 0; i < znaki.length; i++) {
				if (
						(znaki[i] >= 'a' && znaki[i] <= 'z') ||
						(znaki[i] >= 'A' && znaki[i] <= 'Z')
						) {
					nazwaBezpieczna.append(znaki[i]);	
				}
			}	
		}

		String ret = nazwaBezpieczna.toString();
		// At this point ret is always blank, so every name with no Latin letters gets the same
		// fallback name. Two such dictionaries would share one type name.
		return StrUtil.isNotBlank(ret) ? ret : "slownik" + ret.hashCode();
	}
	/**
	 * 
	 * @param klasySlownikow
	 * @param system
	 * @return nazwy słowników w kolejności klas (słowniki z błędem są pomijane)
	 */
	public static List<String> getSlownikiNazwy(List<Class> klasySlownikow, IGminaSystem system) {
		List<String> nazwySlownikow = new ArrayList<>();
		
		try
		{
			for (Class klasaSlownika : klasySlownikow) {
				try
				{
					// Each class is handled on its own. A failure is printed and that class adds
					// no name, so the result can be shorter than the class list.
					ISlownik slownik = system.getSlownik(klasaSlownika);
			
					// The print name (nazwaDruk) takes priority over nazwa.
					if (slownik.getNazwaDruk() != null) {
						nazwySlownikow.add(escapeNazwaSlownika(slownik.getNazwaDruk()));
					}
					else if (slownik.getNazwa() != null) {
						nazwySlownikow.add(escapeNazwaSlownika(slownik.getNazwa()));
					}
					else {
						/*
						 * Nazwa słownika musi być ZAWSZE ustawiona
						 */
						throw new ServiceException("Nazwa słownika null");
					}	
				}
				catch (ServiceException se) {
					// Komunikat na konsolę błędów
					System.err.println(se.getMessage());
				}
				catch (Exception e) {
					e.printStackTrace();
				}	
			}	
		}
		catch (Exception e) {
			// The outer catch covers errors from iteration itself, for example a null class list.
			// The names collected so far are returned.
			e.printStackTrace();
		}
		
		return nazwySlownikow;
	}
	/**
	 * 
	 * @param klasySlownikow
	 * @param system
	 * @return wpisy słowników w kolejności klas (słowniki z błędem są pomijane)
	 */
	public static List<Map<String, String>> getSlownikiWpisy(List<Class> klasySlownikow, IGminaSystem system) {
		List<Map<String, String>> slownikiPrzetworzoneWpisy = new ArrayList<>();

		try
		{
			for (Class klasaSlownika : klasySlownikow) {
				try
				{
					List<ISlownikEntry> pozycje = system.findSlownik(klasaSlownika);
					// A HashMap does not keep entry order, so enumeration order in the output may
					// differ from pozycje. Keys that are equal after getValidName overwrite each
					// other.
					Map<String, String> wpisyObecnegoSlownika = new HashMap<>(pozycje.size());

					int i = 0;
					for (ISlownikEntry pozycja : pozycje) {
						if (pozycja.getNazwaDruk() != null) {
							// A single entry without nazwaDruk throws, which drops the whole
							// dictionary, not just that entry.
							wpisyObecnegoSlownika.put(StrUtil.getValidName(pozycja.getKlucz()), pozycja.getNazwaDruk()); // String jako id
						}
						else {
							/*
							 * Nazwa wydruku pozycji musi być ZAWSZE ustawiona
							 */
							throw new ServiceException("Pozycja słownika nazwa wydruku null");
						}
					}
	
					slownikiPrzetworzoneWpisy.add(wpisyObecnegoSlownika);
				}
				catch (ServiceException se) {
					// Komunikat na konsolę błędów
					System.err.println(se.getMessage());
					// Pusty wpis zachowuje kolejność względem listy nazw
					slownikiPrzetworzoneWpisy.add(new HashMap<String, String>());
				}
				catch (Exception e) {
					e.printStackTrace();
				}	
			}	
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		
		return slownikiPrzetworzoneWpisy;
	}
}
