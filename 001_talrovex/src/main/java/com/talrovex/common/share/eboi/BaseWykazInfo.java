/*
 * Converts eBOI exchange data between the nested holder classes and XML strings: each print method
 * builds a DOM document and serializes its root element, and each parse method reads one back into
 * a new holder. Two envelopes are used: documents whose root carries the content name and a
 * numeric WERSJA attribute (createDocument and testDocument), and EBOI documents with root EBOI,
 * wersja "1" and a polecenie attribute (createEBOIDoc and parseEBOIDoc). Shared helpers turn
 * integers, decimals, dates, booleans and bytes into text, with null written as null and empty
 * text read back as null. Transaction numbers are also generated and validated here, using a
 * CRC32-based two-digit check suffix.
 */
package com.talrovex.common.share.eboi;

import com.talrovex.common.gmina.reports.OpisWykazuInfo;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.StreamUtil;
import com.talrovex.common.share.util.TestNumerow;
import com.talrovex.common.share.util.XmlHelper;
import com.talrovex.common.share.util.XmlW3CUtil;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.zip.CRC32;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Klasa bazowa do eksportu danych do eBOI.
 */
public class BaseWykazInfo extends XmlHelper {

	/** Kod dla nazwy opisy wykazu. */
	public final static String KOD_OPISY = "";
	
	
	/** Stałe dla bool. */
	protected final static String BOOL_TAK = "TAK", BOOL_NIE = "NIE";
	
	
	/** Typ daty/czasu. */ 
	protected final static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	
	// Dane
	
	/** Opis wykazów. */
	public static class Opis {
		
		/** Typ. */
		public OpisWykazuInfo.Typ typ;
		
		/** Kod. */
		public String kod;
		
		/** Opis. */
		public String opis;

		/** Czy aktywny. */
		public boolean aktywny;
	}
	
	
	/** Parametry upoważnienia poświadczenie. */
	public static class UpowaznieniePolecenie {
		
		/** PESEL. */
		public String pesel;
	}
		
	
	/** Wynik upoważnienia. */
	public static class UpowaznienieWynik {
		
		/** PESEL. */
		public String pesel;

		/** Lista upoważnień. */
		public List<Upowaznienie> upowaznienia;
	}
	
	
	/** Upoważnienie. */
	public static class Upowaznienie {
		
		/** PESEL. */
		public String pesel;

		/** REGON. */
		public String regon;
		
		/** Opis. */
		public String opis;
	}
	


	/** Klucz transakcji. */
	public static class NumerTransakcji {
		
		/** Oznaczenie podmiotu obsługującego. */
		public String podmiot;
	}
	
	
	/** Transakcja. */
	public static class Transakcja {
		
		/** Identyfikator transakcji. */
		public String transakcja;
		
		/** Opłaty objęte transakcją. */
		public List<Oplata> oplaty;
	}
	
	
	/** Opłata. */
	public static class Oplata {
		
		/** Identyfikator. */
		public String id;
		
		/** Typ. */
		public Integer typ;
		
		/** Kwota. */
		public BigDecimal kwota;
		
		/** Kwota ODS. */
		public BigDecimal kwota_ods;
	}
	
	
	/** Pismo do eBOI. */
	public static class EPismo {
		
		/** Kod statusu dostarczenia do skrzynki podawczej. */
		public Integer statusKod;
		
		/** Komunikat statusu dostarczenia do skrzynki podawczej. */
		public String statusKomunikat;
		
		/** Identyfikator przyjętego pisma. */
		public String dokumentId;
		
		/** Identyfikator sprawy. */
		public String uppId;
		
		/** Kod statusu dostarczenia do odbiorcy. */
		public Integer odbiorcaKod;
		
		/** Komunikat statusu dostarczenia do odbiorcy. */
		public String odbiorcaKomunikat;

		/** Nazwa załącznika. */
		public String zalacznikNazwa;
		
		/** Typ załącznika. */
		public String zalacznikTyp;
		
		/** Zawartość załącznika. */
		public byte[] zalacznikZawartosc;
		
		/** Błąd konwersji załącznika. */
		public String zalacznikBlad;
		
		/** Czy wystąpił błąd konwersji załącznika. */
		public boolean isZalacznikBlad() {
			// Any non-empty error text counts as a failed conversion; no separate flag is stored,
			// so clearing zalacznikBlad also clears the failure.
			return StrUtil.isNotEmpty(zalacznikBlad);
		}
	}
	
	
	/** Sprawy EOD. */
	public static class SprawyEOD {
		
		/** Lista spraw. */
		public final List<SprawaEOD> sprawy = new ArrayList<SprawaEOD>();
	}
	
	
	/** Sprawa EOD. */
	public static class SprawaEOD {
		
		/** Identyfikator sprawy. */
		public String id;
		
		/** Nazwa sprawy. */
		public String nazwa;
		
		/** Data. */
		public Date data;
		
		/** Numer. */
		public String numer;
		
		/** Statusy. */
		public final List<StatusEOD> statusy = new ArrayList<StatusEOD>();
		
		/** Status sprawy. */
		public boolean status;
		
		/** Opiekun sprawy. */
		public String pracownik;
		
		/** Komórka organizacyjna. */
		public String komorkaOrg;
		
		/** Znak. */
		public String znak;
		
		/** Opis statusu sprawy. */
		public String stanOpis;

		/** Przyjęto. */
		public Date przyjeto;
		
		/** Realizacja do. */
		public Date realizacjaDo;
		
		/** Zrealizowano. */
		public Date zrealizowano;
		
		/** Sposób dostarczenia. */
		public String sposobDostarczenia;
	}
	
	
	/** Status EOD. */
	public static class StatusEOD {
		
		/** Identyfikator. */
		public String id;
		
		/** Data. */
		public Date data;
		
		/** Komunikat. */
		public String komunikat;
	}
	
	
	/** Drukuje systemy gminy. */
	public static String printSystemy(List<String> systemy) throws ServiceException {

		// Writes version 1; each name becomes its own SYSTEM child with a NAZWA attribute, in list
		// order, and an empty list gives a bare root.
		final Document doc = createDocument("SYSTEMY", 1);
		final Element elemSystemy = doc.getDocumentElement();

		for (final String system : systemy) {
			final Element elemSystem = addChildElement(elemSystemy, "SYSTEM");
			addAttrib(elemSystem, "NAZWA", system);
		}

		return printDocument(doc);
	}
	
	
	/** Parsuje systemy gminy. */
	public static List<String> parseSystemy(String str) throws ServiceException {

		// testDocument rejects any root other than SYSTEMY, and only version 1 is read; any other
		// version ends in getBladWersji.
		final Document doc = parseDocument(str);
		final int wersja = testDocument(doc, "SYSTEMY");
		switch (wersja) {
			case 1: {
				final Element elemSystemy = doc.getDocumentElement();

				final List<String> systemy = new ArrayList<String>();

				// getElementsByTagName matches SYSTEM elements at any depth, not only direct
				// children of the root.
				final NodeList listSystem = elemSystemy.getElementsByTagName("SYSTEM");
				for (int iSystem = 0; iSystem < listSystem.getLength(); iSystem++) {
					final Element elemSystem = (Element)listSystem.item(iSystem);
					// A SYSTEM element without NAZWA contributes an empty string, since DOM
					// getAttribute returns "" for a missing attribute.
					systemy.add(getAttrib(elemSystem, "NAZWA"));
				}

				return systemy;
			}
			
			default: throw getBladWersji(wersja);
		}
	}
	

	/** Drukuje opisy wykazów. */
	public static String printOpisy(IGminaSystem system) throws ServiceException {

		final Document doc = createDocument("OPISY", 1);
		final Element elemOpisy = doc.getDocumentElement();

		// Every descriptor from the global list is written, and AKTYWNY is worked out for the
		// given system, so two systems yield the same entries with different TAK/NIE flags.
		for (final OpisWykazuInfo opis : AbstractStaleSystemowe.getListaWykazowInfo()) {
			final Element elemOpis = addChildElement(elemOpisy, "OPIS");
			addAttribTyp(elemOpis, "TYP", opis.getTyp());
			addAttrib(elemOpis, "KOD", opis.getKod());
			addAttrib(elemOpis, "OPIS", opis.getOpis());
			addAttribBool(elemOpis, "AKTYWNY", AbstractStaleSystemowe.isWykazInfoEnabled(system, opis));
		}

		return printDocument(doc);
	}
	
	
	/** Parsuje opisy wykazów. */
	public static List<Opis> parseOpisy(String str) throws ServiceException {

		final Document doc = parseDocument(str);
		final int wersja = testDocument(doc, "OPISY");
		switch (wersja) {
			case 1: {
				final Element elemOpisy = doc.getDocumentElement();

				final List<Opis> opisy = new ArrayList<Opis>();

				final NodeList listOpis = elemOpisy.getElementsByTagName("OPIS");
				for (int iOpis = 0; iOpis < listOpis.getLength(); iOpis++) {
					final Element elemOpis = (Element)listOpis.item(iOpis);

					final Opis wykaz = new Opis();
					// The type is looked up by enum constant name through MAP_TYP, the reverse of
					// what addAttribTyp writes.
					wykaz.typ = getAttribTyp(elemOpis, "TYP");
					wykaz.kod = getAttrib(elemOpis, "KOD");
					wykaz.opis = getAttrib(elemOpis, "OPIS");
					// Only the exact text TAK gives true; a missing or differently written value
					// reads as false.
					wykaz.aktywny = getAttribBool(elemOpis, "AKTYWNY");
					opisy.add(wykaz);
				}

				return opisy;
			}
			
			default: throw getBladWersji(wersja);
		}
	}
	
	
	/** Drukuje upoważnienie poświadczenie. */
	public static String printUpowaznieniePolecenie(UpowaznieniePolecenie upowaznienia) throws ServiceException {

		// The request is an EBOI envelope with polecenie UPOWAZNIENIA and the PESEL as a root
		// attribute; the result document uses the same polecenie.
		final Document doc = createEBOIDoc("UPOWAZNIENIA");
		final Element elemEboi = doc.getDocumentElement();
		elemEboi.setAttribute("pesel", upowaznienia.pesel);

		return printDocument(doc);
	}
	
	
	/** Parsuje upoważnienie poświadczenie. */
	public static UpowaznieniePolecenie parseUpowaznieniePolecenie(Element element) {

		// Expects the already validated EBOI root; a missing pesel attribute becomes an empty
		// string, not null.
		if (element == null) return null;
		
		final UpowaznieniePolecenie upowaznienia = new UpowaznieniePolecenie();
		upowaznienia.pesel = element.getAttribute("pesel");

		return upowaznienia;
	}
	
	
	/** Drukuje upoważnienie wynik. */
	public static String printUpowaznienieWynik(UpowaznienieWynik upowaznienia) throws ServiceException {

		// Uses the same polecenie as the request and differs from it only by the UPOWAZNIENIE
		// children; the upowaznienia list must be non-null or the loop throws
		// NullPointerException.
		final Document doc = createEBOIDoc("UPOWAZNIENIA");
		final Element elemEboi = doc.getDocumentElement();
		elemEboi.setAttribute("pesel", upowaznienia.pesel);
		
		for (final Upowaznienie upowaznienie : upowaznienia.upowaznienia) {
			final Element elemUpowaznienie = addChildElement(elemEboi, "UPOWAZNIENIE");
			elemUpowaznienie.setAttribute("pesel", upowaznienie.pesel);
			elemUpowaznienie.setAttribute("regon", upowaznienie.regon);
			elemUpowaznienie.setAttribute("opis", upowaznienie.opis);
		}

		return printDocument(doc);
	}
	
	
	/** Parsuje upoważnienie wynik. */
	public static UpowaznienieWynik parseUpowaznienieWynik(String str) throws ServiceException  {

		// Errors from parseEBOIDoc are unchecked EksportEboiWyjatek exceptions rather than
		// ServiceException, and the polecenie attribute is not compared here.
		final Document doc = parseEBOIDoc(str);
		final Element elemEboi = doc.getDocumentElement();

		if (elemEboi == null) return null;

		final UpowaznienieWynik upowaznienia = new UpowaznienieWynik();
		upowaznienia.pesel = elemEboi.getAttribute("pesel");

		upowaznienia.upowaznienia = new ArrayList<Upowaznienie>();
		// Matches UPOWAZNIENIE at any depth; each one becomes an entry, with missing attributes
		// read as empty strings.
		final NodeList listUpowaznienie = elemEboi.getElementsByTagName("UPOWAZNIENIE");
		for (int iUpowaznienie = 0; iUpowaznienie < listUpowaznienie.getLength(); iUpowaznienie++) {

			final Element elemUpowaznienie = (Element)listUpowaznienie.item(iUpowaznienie);

			final Upowaznienie upowaznienie = new Upowaznienie();
			upowaznienie.pesel = elemUpowaznienie.getAttribute("pesel");
			upowaznienie.regon = elemUpowaznienie.getAttribute("regon");
			upowaznienie.opis = elemUpowaznienie.getAttribute("opis");
			upowaznienia.upowaznienia.add(upowaznienie);
		}

		return upowaznienia;
	}
	
	
	
	/** Drukuje numer transakcji. */
	public static String printNumerTransakcji(NumerTransakcji numerTransakcji) throws ServiceException {

		// Only the serving entity code goes into the envelope; the number itself is built
		// separately by formatTransakcja.
		final Document doc = createEBOIDoc("NUMER_TRANSAKCJI");
		final Element elemEboi = doc.getDocumentElement();
		elemEboi.setAttribute("podmiot", numerTransakcji.podmiot);

		return printDocument(doc);
	}
	
	
	/** Parsuje numer transakcji. */
	public static NumerTransakcji parseNumerTransakcji(Element element) {

		if (element == null) return null;
		
		final NumerTransakcji numerTransakcji = new NumerTransakcji();
		numerTransakcji.podmiot = element.getAttribute("podmiot");

		return numerTransakcji;
	}
	

	
	/** Drukuje transakcję. */
	public static String printTransakcja(Transakcja transakcja) throws ServiceException {

		// The oplaty list must be non-null; numeric fields are written in XML Schema lexical form
		// by printInteger and printBigDecimal.
		final Document doc = createEBOIDoc("TRANSAKCJA");
		final Element eboiEboi = doc.getDocumentElement();
		eboiEboi.setAttribute("transakcja", transakcja.transakcja);
		for (final Oplata oplata : transakcja.oplaty) {
			final Element eboiOplata = addChildElement(eboiEboi, "OPLATA");
			eboiOplata.setAttribute("id", oplata.id);
			eboiOplata.setAttribute("typ", printInteger(oplata.typ));
			eboiOplata.setAttribute("kwota", printBigDecimal(oplata.kwota));
			eboiOplata.setAttribute("kwota_ods", printBigDecimal(oplata.kwota_ods));
		}

		return printDocument(doc);
	}
	
	
	/** Parsuje transakcję. */
	public static Transakcja parseTransakcja(Element element) {

		// Empty typ, kwota or kwota_ods attributes become null, which validateTransakcja later
		// reports as codes 22 to 24; malformed numbers throw from DatatypeConverter instead of
		// giving null.
		if (element == null) return null;
		
		final Transakcja transakcja = new Transakcja();
		transakcja.transakcja = element.getAttribute("transakcja");
		transakcja.oplaty = new ArrayList<Oplata>();
		final NodeList listOplata = element.getElementsByTagName("OPLATA");
		for (int iOplata = 0; iOplata < listOplata.getLength(); iOplata++) {

			final Element elemOplata = (Element)listOplata.item(iOplata);

			final Oplata oplata = new Oplata();
			oplata.id = elemOplata.getAttribute("id");
			oplata.typ = parseInteger(elemOplata.getAttribute("typ"));
			oplata.kwota = parseBigDecimal(elemOplata.getAttribute("kwota"));
			oplata.kwota_ods = parseBigDecimal(elemOplata.getAttribute("kwota_ods"));
			transakcja.oplaty.add(oplata);
		}

		return transakcja;
	}
	
	
	/** Formatuje numer transakcji. */
	public static String formatTransakcja(char podmiot, int numer) {
		
		// Builds "6", the entity character and the number as six uppercase hex digits, then
		// sprNumer appends two check digits, giving ten characters. Example: podmiot 'A', numer
		// 255 gives hex FF, padded to 0000FF, so the prefix is 6A0000FF plus its check digits.
		// Values above FFFFFF keep only their last six hex digits, and negative numbers become
		// FFFFFF-style tails of their 32-bit form.
		final String nr = "6" + String.valueOf(podmiot) + pad0(Integer.toHexString(numer).toUpperCase(), 6);
	
		return sprNumer(nr);
	}
	
	
	/** Dokleja do numeru transakcji dwuznakową sumę kontrolną. */
	private static String sprNumer(String nr) {
		
		// The prefix is wrapped in fixed text before hashing, so changing that text or the UTF-8
		// encoding makes every previously issued number fail the check in validateTransakcja.
		final CRC32 crc32 = new CRC32();
		crc32.update(("Rx7r4n5@4c1a=[" + nr + "]!").getBytes(StrUtil.UTF8_CHARSET));
		final long crc = crc32.getValue();
		
		// Only the lowest CRC byte is kept, as two uppercase hex digits; for example a low byte of
		// 10 gives "A", padded to "0A".
		return nr + pad0(Long.toHexString(crc & 255).toUpperCase(), 2);
	}
	
	
	/** Uzupełnia zerami z lewej albo obcina z lewej do podanej długości. */
	private static String pad0(final String str, final int len) {
	
		// Example: ("FF", 6) gives 0000FF, ("1234567", 6) keeps the rightmost six characters,
		// 234567, and a string of exactly len characters is returned unchanged.
		if (str.length() <= len) {
			
			return StringUtils.leftPad(str, len, '0');
			
		} else {
			
			return StringUtils.right(str, len);
		}
	}
	
	
	/** Sprawdza transakcję. */
	public static String validateTransakcja(Transakcja transakcja, Set<String> transakcje) {
		
		// Returns the first failing code in a fixed order (01 null, 10 empty id, 11 bad id, 12
		// duplicate, 20 to 24 payment problems) or OK, so a transaction with several faults
		// reports only the earliest.
		if (transakcja == null) return "01";
		if (StrUtil.isEmpty(transakcja.transakcja)) return "10";
		
		// The "60" branch is tested before the general "6" branch, so any id starting with 60 is
		// checked only by the NIP rule, and a NIP failure is reported as 11.
		if (transakcja.transakcja.startsWith("60")) {

			try {
				TestNumerow.kontrolaNip(transakcja.transakcja);
			} catch (IllegalArgumentException e) {
				return "11";
			}
			
		} else if (transakcja.transakcja.startsWith("6")) {

			// A generated number has exactly ten characters; the first eight are hashed again and
			// the whole string is compared, so the comparison is case-sensitive and lowercase hex
			// digits fail.
			if (transakcja.transakcja.length() != 10) return "11";

			final String nr = sprNumer(transakcja.transakcja.substring(0, 8));
			if (!nr.equals(transakcja.transakcja)) return "11";
			
		} else {

			return "11";
		}
		
		// An id already present in the given set is rejected as a duplicate; a null set skips this
		// test.
		if (transakcje != null && transakcje.contains(transakcja.transakcja)) return "12";
		
		// A transaction must carry at least one payment; both a null list and an empty one give
		// 20.
		if (transakcja.oplaty == null || transakcja.oplaty.size() == 0) return "20";

		for (final Oplata oplata : transakcja.oplaty) {
			// Only a null id fails here; an id parsed from XML is at least an empty string, so a
			// missing id attribute passes.
			if (oplata.id == null) return "21";
			// Only payment type 1 is accepted, and a null type also gives 22; amounts are checked
			// only for type 1, and the loop stops at the first bad payment.
			if (oplata.typ != null && oplata.typ.equals(1)) {
				if (oplata.kwota == null) return "23";
				if (oplata.kwota_ods == null) return "24";
			} else {
				return "22";
			}
		}
		
		return "OK";
	}
	
	
	/** Drukuje pismo do eBOI. */
	public static String printEpismo(EPismo ePismo) throws ServiceException {
		
		// Version 1 EPISMO with one child element per field; the two Integer codes are skipped
		// when null, and the attachment content is written as Base64.
		final Document doc = createDocument("EPISMO", 1);
		final Element elemEPismo = doc.getDocumentElement();
		if (ePismo.statusKod != null) addElement0(elemEPismo, "STATUS_KOD", "" + ePismo.statusKod);	
		addElement0(elemEPismo, "STATUS_KOMUNIKAT", ePismo.statusKomunikat);
		addElement0(elemEPismo, "DOKUMENT_ID", ePismo.dokumentId);
		addElement0(elemEPismo, "UPP_ID", ePismo.uppId);
		if (ePismo.odbiorcaKod != null) addElement0(elemEPismo, "ODBIORCA_KOD", "" + ePismo.odbiorcaKod);
		addElement0(elemEPismo, "ODBIORCA_KOMUNIKAT", ePismo.odbiorcaKomunikat);
		addElement0(elemEPismo, "ZALACZNIK_NAZWA", ePismo.zalacznikNazwa);
		addElement0(elemEPismo, "ZALACZNIK_TYP", ePismo.zalacznikTyp);
		addElement0(elemEPismo, "ZALACZNIK_ZAWARTOSC", printBytes(ePismo.zalacznikZawartosc));
		addElement0(elemEPismo, "ZALACZNIK_BLAD", ePismo.zalacznikBlad);
		
		return printDocument(doc);
	}
	
	
	/** Parsuje pismo do eBOI. */
	public static EPismo parseEPismo(String str) throws ServiceException {
		
		// Only version 1 is read; each field takes the text of the first matching descendant, so
		// an absent element gives null and an absent code stays null.
		final Document doc  = parseDocument(str);
		final int wersja = testDocument(doc, "EPISMO");
		switch (wersja) {
			case 1:  {
				final Element elemEPismo = doc.getDocumentElement();

				final EPismo ePismo = new EPismo();
				ePismo.statusKod = parseInteger(getElement(elemEPismo, "STATUS_KOD"));
				ePismo.statusKomunikat = getElement(elemEPismo, "STATUS_KOMUNIKAT");
				ePismo.dokumentId = getElement(elemEPismo, "DOKUMENT_ID");
				ePismo.uppId = getElement(elemEPismo, "UPP_ID");
				ePismo.odbiorcaKod = parseInteger(getElement(elemEPismo, "ODBIORCA_KOD"));
				ePismo.odbiorcaKomunikat = getElement(elemEPismo, "ODBIORCA_KOMUNIKAT");
				ePismo.zalacznikNazwa = getElement(elemEPismo, "ZALACZNIK_NAZWA");
				ePismo.zalacznikTyp = getElement(elemEPismo, "ZALACZNIK_TYP");
				// Base64 text is decoded back to bytes; an empty element gives null rather than an
				// empty array.
				ePismo.zalacznikZawartosc = parseBytes(getElement(elemEPismo, "ZALACZNIK_ZAWARTOSC"));
				ePismo.zalacznikBlad = getElement(elemEPismo, "ZALACZNIK_BLAD");
				
				return ePismo;
			}
			
			default: throw getBladWersji(wersja);
		}
	}
	
	
	/** Drukuje dane sprawy EOD. */
	public static String printSprawyEOD(SprawyEOD sprawy) throws ServiceException {
		
		// Written as version 2; a null container still gives an empty SPRAWY root. Dates use
		// DATE_TIME_FORMAT in the default time zone, so milliseconds are lost.
		final Document doc = createDocument("SPRAWY", 2);
		final Element elemSprawy = doc.getDocumentElement();

		if (sprawy != null) {
			for (final SprawaEOD sprawa : sprawy.sprawy) {
				// ID, NAZWA, DATA and NUMER must stay ahead of the STATUSY children, because the
				// parser's getElement takes the first descendant in document order and would
				// otherwise pick a status's ID or DATA.
				final Element elemSprawa = addChildElement(elemSprawy, "SPRAWA");
				addElement0(elemSprawa, "ID", sprawa.id);
				addElement0(elemSprawa, "NAZWA", sprawa.nazwa);
				addElement0(elemSprawa, "DATA", printDateTime(sprawa.data));
				addElement0(elemSprawa, "NUMER", sprawa.numer);
				for (final StatusEOD status : sprawa.statusy) {
					// Each status gets its own STATUSY element, so the name is repeated once per
					// status rather than wrapping a list.
					final Element elemStatus = addChildElement(elemSprawa, "STATUSY");
					addElement0(elemStatus, "ID", status.id);
					addElement0(elemStatus, "DATA", printDateTime(status.data));
					addElement0(elemStatus, "KOMUNIKAT", status.komunikat);
				}
				addElement0(elemSprawa, "STATUS", printBool(sprawa.status));
				addElement0(elemSprawa, "PRACOWNIK", sprawa.pracownik);
				addElement0(elemSprawa, "KOMORKA_ORG", sprawa.komorkaOrg);
				addElement0(elemSprawa, "ZNAK", sprawa.znak);
				addElement0(elemSprawa, "STAN_OPIS", sprawa.stanOpis);
				addElement0(elemSprawa, "PRZYJETO", printDateTime(sprawa.przyjeto));
				addElement0(elemSprawa, "REALIZACJA_DO", printDateTime(sprawa.realizacjaDo));
				addElement0(elemSprawa, "ZREALIZOWANO", printDateTime(sprawa.zrealizowano));
				addElement0(elemSprawa, "SPOSOB_DOSTARCZENIA", sprawa.sposobDostarczenia);
			}
		}
		
		return printDocument(doc);
	}
	
	
	/** Parsuje dane sprawy EOD. */
	public static SprawyEOD parseSprawyEOD(String str) throws ServiceException {
		
		// Only version 2 is accepted; version 1 or any other value fails through getBladWersji.
		final Document doc = parseDocument(str);
		final int wersja = testDocument(doc, "SPRAWY");
		switch (wersja) {
			case 2: {
				final Element elemSprawy  = doc.getDocumentElement();

				if (elemSprawy == null) return null;
				
				final SprawyEOD sprawy = new SprawyEOD();
				
				final NodeList listSprawa = elemSprawy.getElementsByTagName("SPRAWA");
				for (int iSprawa = 0; iSprawa < listSprawa.getLength(); iSprawa++) {
					final Element elemSprawa = (Element)listSprawa.item(iSprawa);

					final SprawaEOD sprawa = new SprawaEOD();
					// getElement looks at all descendants, so this relies on the printer's order,
					// where the case's own ID and DATA come before the nested status elements with
					// the same names.
					sprawa.id = getElement(elemSprawa, "ID");
					sprawa.nazwa = getElement(elemSprawa, "NAZWA");
					// A malformed date is logged and stored as null instead of stopping the parse.
					sprawa.data = parseDateTimeNull(getElement(elemSprawa, "DATA"));
					sprawa.numer = getElement(elemSprawa, "NUMER");
					final NodeList listStatus = elemSprawa.getElementsByTagName("STATUSY");
					for (int iStatus = 0; iStatus < listStatus.getLength(); iStatus++) {
						final Element elemStatus = (Element)listStatus.item(iStatus);

						final StatusEOD status = new StatusEOD();
						status.id = getElement(elemStatus, "ID");
						status.data = parseDateTimeNull(getElement(elemStatus, "DATA"));
						status.komunikat = getElement(elemStatus, "KOMUNIKAT");
						sprawa.statusy.add(status);
					}
					// Status is true only for the exact text TAK; a missing element gives false.
					sprawa.status = parseBool(getElement(elemSprawa, "STATUS"));
					sprawa.pracownik = getElement(elemSprawa, "PRACOWNIK");
					sprawa.komorkaOrg = getElement(elemSprawa, "KOMORKA_ORG");
					sprawa.znak = getElement(elemSprawa, "ZNAK");
					sprawa.stanOpis = getElement(elemSprawa, "STAN_OPIS");
					sprawa.przyjeto = parseDateTimeNull(getElement(elemSprawa, "PRZYJETO"));
					sprawa.realizacjaDo = parseDateTimeNull(getElement(elemSprawa, "REALIZACJA_DO"));
					sprawa.zrealizowano = parseDateTimeNull(getElement(elemSprawa, "ZREALIZOWANO"));
					sprawa.sposobDostarczenia = getElement(elemSprawa, "SPOSOB_DOSTARCZENIA");
					
					sprawy.sprawy.add(sprawa);
				}
				
				return sprawy;
			}
			
			default: throw getBladWersji(wersja);
		}
	}

	
	
	// Pozostałe
	
	
	/** Zwraca wyjątek błędnej wersji pliku XML. */
	protected static ServiceException getBladWersji(final int wersja) {
		// Carries the unsupported version number in the message so a caller can see which version
		// arrived.
		return new ServiceException("Nieprawidłowa wersja (" + wersja + ")");
	}
	
	
	/** Drukuje dokument. */
	protected static String printDocument(Document doc) {
		
		// Serializes only the root element, through asXML from XmlHelper.
		return asXML(doc.getDocumentElement());
	}
	

	/** Parsuje dokument. */
	protected static Document parseDocument(String str) throws ServiceException {
		// The string is encoded to UTF-8 bytes before parsing, and a null string throws
		// NullPointerException at getBytes.
		return XmlW3CUtil.parseDocument(new ByteArrayInputStream(str.getBytes(Charset.forName("UTF-8"))));
	}
	
	
	/** Tworzy dokument. */
	protected static Document createDocument(String name, int version) throws ServiceException  {
		
		// Every document made here gets the uppercase WERSJA attribute that testDocument later
		// reads.
		final Document doc = XmlW3CUtil.createDoc(name);
		
		final Element root = doc.getDocumentElement();
		addAttribInt(root, "WERSJA", version);
		
		return doc;
	}
	
	
	/**
	 * Sprawdza dane dotyczące dokumentu.
	 * @return wersja dokumentu.
	 */
	protected static int testDocument(Document doc, String name) throws ServiceException  {
		
		final Element root = doc.getDocumentElement();
		// The root name is checked before the version, so a wrong document type fails with a name
		// error even if its version is valid.
		if (!name.equals(root.getNodeName())) throw new ServiceException("Nieprawidłowa nazwa (" + name + " <> " + root.getNodeName() + ")");
		// A missing or non-numeric WERSJA throws NumberFormatException from Integer.parseInt, not
		// ServiceException.
		return getAttribInt(root, "WERSJA");
	}
	
	
	
	/** Tworzy dokument EBOI. */
	protected static Document createEBOIDoc(String polecenie) throws ServiceException {
		
		// Unlike createDocument, the attributes here are lowercase and the version is fixed at 1,
		// and parseEBOIDoc requires exactly that text.
		final Document doc = XmlW3CUtil.createDoc("EBOI");
		final Element elemEboi = doc.getDocumentElement();
		elemEboi.setAttribute("wersja", "1");
		elemEboi.setAttribute("polecenie", polecenie);
		return doc;
	}
	
	
	/** Parsuje dokument EBOI. */
	public static Document parseEBOIDoc(String xml) {
		
		// Each failure maps to its own EksportEboiWyjatek kind in a fixed order: missing input,
		// unparsable XML, missing or wrongly named root, then version. Only the parser's message
		// is passed on, not the exception itself.
		if (xml == null) throw EksportEboiWyjatek.NIEPRAWIDLOWE_ZADANIE.wyjatek((String)null);
		
		final Document doc; 
		try {
			doc = XmlW3CUtil.parseDocument(new ByteArrayInputStream(xml.getBytes(StrUtil.UTF8_CHARSET)));
		} catch (ServiceException e) {
			throw EksportEboiWyjatek.NIEPRAWIDLOWE_ZADANIE.wyjatek(e.getMessage());
		}
	
		final Element root = doc.getDocumentElement();
		if (root == null) throw EksportEboiWyjatek.NIEPRAWIDLOWA_STRUKTURA.wyjatek((String)null); 
		if (!"EBOI".equals(root.getNodeName())) throw EksportEboiWyjatek.NIEPRAWIDLOWA_STRUKTURA.wyjatek(root.getNodeName()); 
		
		final String wersja = root.getAttribute("wersja");
		// The version is compared as text, so "01" or " 1" is rejected.
		if (!"1".equals(wersja)) throw EksportEboiWyjatek.NIEPRAWIDLOWA_WERSJA.wyjatek(wersja);
		
		return doc;
	}
	
	
	/** Zwraca polecenie eBOI. */
	public static String getEBOIPolecenie(Element element) {
		
		// Returns the polecenie written by createEBOIDoc, such as TRANSAKCJA, or an empty string
		// when the attribute is absent.
		return element.getAttribute("polecenie");
	}
	
	
	
	/** Zwraca tekst z elementu. */
	protected static String getElement(Element element, String name) throws IllegalArgumentException {
		
		final NodeList list = element.getElementsByTagName(name);
		// Takes the first match at any depth in document order; textContent joins all nested text.
		// An absent element gives null, while a present empty one gives an empty string.
		return list.getLength() > 0 ? list.item(0).getTextContent() : null;
	}
	
	
	
	/** Drukuje Integer. */
	protected static String printInteger(Integer value) {
		
		// Null passes through as null, so the caller decides whether to omit the value.
		return value == null ? null : DatatypeConverter.printInt(value);
	}
	
	
	/** Parsuje Integer. */
	protected static Integer parseInteger(String value) {
		
		// Empty text gives null; otherwise DatatypeConverter parses it, for example "42" gives 42,
		// and malformed text throws.
		return StrUtil.isEmpty(value) ? null : DatatypeConverter.parseInt(value);
	}
	
	
	
	/** Drukuje czas. */
	protected static String printDateTime(Date value) {
		
		// A new formatter is created on each call because SimpleDateFormat holds mutable state;
		// the output has second precision in the default time zone.
		return value == null ? null : new SimpleDateFormat(DATE_TIME_FORMAT).format(value);
	}
	
	
	/** Parsuje czas. */
	protected static Date parseDateTime(String value) throws ParseException {
		
		// Empty text gives null; text that does not match yyyy-MM-dd HH:mm:ss throws
		// ParseException.
		return StrUtil.isEmpty(value) ? null : new SimpleDateFormat(DATE_TIME_FORMAT).parse(value);
	}
	
	
	/** Parsuje czas - cichutko. */
	protected static Date parseDateTimeNull(String value) {
		
		try {
			return parseDateTime(value);
		} catch (ParseException e) {
			// The error is only printed, and null is returned just as for empty input, so callers
			// cannot tell a bad date from a missing one.
			e.printStackTrace();
			return null;
		}
	}
	
	
	
	/** Drukuje BigDecimal (tylko z kropką). */
	protected static String printBigDecimal(BigDecimal value) {
		
		// Uses the XML Schema decimal form with a dot separator whatever the locale, for example
		// 1234.5 becomes "1234.5".
		return value == null ? null : DatatypeConverter.printDecimal(value);
	}
	
	
	/** Parsuje BigDecimal. */
	protected static BigDecimal parseBigDecimal(String value) {
		
		return StrUtil.isEmpty(value) ? null : DatatypeConverter.parseDecimal(value);
	}
	
	

	/** Drukuje bajty jako Base64. */
	protected static String printBytes(byte[] value) {
		
		// Null stays null; any other array, even an empty one, is encoded as Base64 text.
		return value == null ? null : StreamUtil.encodeBase64(value);
	}
	
	
	/** Parsuje bajty z Base64. */
	protected static byte[] parseBytes(String value) {
		
		// Empty text gives null, so an empty byte array written out does not come back as an empty
		// array.
		return StrUtil.isEmpty(value) ? null : StreamUtil.decodeBase64(value);
	}
	

	
	/** Pobiera atrybut. */
	protected static String getAttrib(Element element, String name) {
		
		return element.getAttribute(name);
	}
	
	
	/** Dodaje atrybut bool. */
	protected static Element addAttribBool(Element element, String name, boolean value) {
		
		// Booleans are written as the words TAK and NIE rather than true and false.
		return addAttrib(element, name, value ? BOOL_TAK : BOOL_NIE);
	}
	
	
	/** Drukuje bool. */
	protected static String printBool(boolean value) {
		
		return value ? BOOL_TAK : BOOL_NIE;
	}
	
	
	/** Parsuje bool. */
	protected static boolean parseBool(String value) {
		
		// Only the exact uppercase TAK is true; null, empty text, lowercase tak or NIE all give
		// false.
		return BOOL_TAK.equals(value);
	}
	
	
	/** Pobiera atrybut bool. */
	protected static boolean getAttribBool(Element element, String name) {
		
		return parseBool(getAttrib(element, name));
	}

	
	/** Pobiera atrybut int. */
	protected static int getAttribInt(Element element, String name) {
		
		// A missing attribute reads as an empty string, which makes Integer.parseInt throw
		// NumberFormatException.
		return Integer.parseInt(getAttrib(element, name));
	}
	
	
	/** Dodaje atrybut według mapy. */
	protected static <T> Element addAttribMap(Element element, String name, T obj, MapObjToStr<T> map) {
		
		// Delegates the value-to-text conversion to the map, so the attribute text is whatever the
		// map holds for obj.
		return addAttrib(element, name, map.getStr(obj));
	}

	
	/** Pobiera atrybut według mapy. */
	protected static <T> T getAttribMap(Element element, String name, MapObjToStr<T> map) {
		
		return map.getObj(getAttrib(element, name));
	}
	
	
	/** Mapa typów do EBOI. */
	protected static final MapObjToStr<OpisWykazuInfo.Typ> MAP_TYP = new MapObjToStr<OpisWykazuInfo.Typ>();
	static {
		
		// Each type is registered under its enum constant name, so renaming a constant changes the
		// XML text and breaks reading of documents written before.
		for (final OpisWykazuInfo.Typ typ : OpisWykazuInfo.Typ.values()) {
			MAP_TYP.add(typ, typ.name());
		}
	}
	
	
	/** Dodaje atrybut typu wykazu. */
	protected static Element addAttribTyp(Element element, String name, OpisWykazuInfo.Typ obj) {
		
		// Writes the type through MAP_TYP, matching getAttribTyp on the reading side.
		return addAttribMap(element, name, obj, MAP_TYP);
	}

	
	/** Pobiera atrybut typu wykazu. */
	protected static OpisWykazuInfo.Typ getAttribTyp(Element element, String name) {

		return getAttribMap(element, name, MAP_TYP);
	}

	
	/** Zwraca datę. */
	public static Date getDate(Calendar calendar) {
		 // Null-safe conversion: a null calendar gives null instead of throwing.
		 return calendar == null ? null : calendar.getTime();
	}

}
