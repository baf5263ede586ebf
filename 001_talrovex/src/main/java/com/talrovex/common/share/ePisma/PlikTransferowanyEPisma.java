/*
 * Builds and reads a small XML container for e-letter data in one of three kinds, chosen by the
 * constructor: a template pack (KXSD, schema and distinguishing text), an empty data XML, or
 * filled data as a list of description and value entries. toXML writes the root element for that
 * kind and encodes each text payload with StreamUtil.encodeBase64 from its UTF-8 bytes. The static
 * to... methods parse such a string with TransferDanychEPismaHelper.stringToDocument, search the
 * root's child elements, and decode the payloads back to UTF-8 text. getSymbolDokumentu builds a
 * document symbol from a case type and a one-letter code for the kind.
 */
package com.talrovex.common.share.ePisma;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StreamUtil;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PlikTransferowanyEPisma {
	
	/**
	 * These element names are used for both writing and reading; the readers match them as
	 * substrings of the node name, not by equality.
	 */
	public static final String WEZEL_WZORPLUS = "WZORPLUS";
	public static final String WEZEL_KXSD = "KXSD";
	public static final String WEZEL_WYROZNIK = "WYROZNIK";
	public static final String WEZEL_SCHEMAT = "SCHEMAT";
	public static final String WEZEL_PUSTEDANEXML = "PUSTEDANEXML";
	public static final String WEZEL_WYPELNIONEDANEXML = "WYPELNIONE";
	public static final String WEZEL_WYPELNIONEDANEXML_POZYCJA = "POZYCJA";
	public static final String WEZEL_WYPELNIONEDANEXML_ID = "ID";
	public static final String WEZEL_WYPELNIONEDANEXML_OPIS = "OPIS";
	public static final String WEZEL_WYPELNIONEDANEXML_WARTOSC = "WARTOSC";

	/**
	 * The kind picks the root element in the constructor, the branch taken in toXML and the letter
	 * returned by getSymbolDokumentu.
	 */
	public enum RodzajPliku {WZORPLUS, PUSTEDANEXML, WYPELNIONEDANEXML};
	
	/**
	 * Each constructor fills only the fields of its kind and toXML reads only those, so the other
	 * fields keep their empty defaults.
	 */
	protected String rootElementNazwa = "";
	protected String kxsd = "";
	protected String xsd = "";
	protected String wyroznik = "";
	protected String pusteDaneXML = "";
	/**
	 * Parallel lists: entry i of pozycjeOpisy is the description and entry i of pozycjeTresci is
	 * the value of the same item.
	 */
	protected List<String> pozycjeOpisy = new ArrayList<String>();
	protected List<String> pozycjeTresci = new ArrayList<String>();

	/**
	 * One-letter codes for the kinds, with N used for a null kind.
	 */
	public static final String KOD_WZORPLUS = "W";
	public static final String KOD_PUSTEDANEXML = "P";
	public static final String KOD_WYPELNIONEDANEXML = "D";
	public static final String KOD_NIEZNANY = "N";
	
	private RodzajPliku rodzaj;
	
	/**
	 * Empty data XML: the output is a PUSTEDANEXML root wrapping a PUSTEDANEXML child, because the
	 * root and the payload element share one name.
	 */
	public PlikTransferowanyEPisma(final String pusteDane) {
		rodzaj = RodzajPliku.PUSTEDANEXML;
		rootElementNazwa = WEZEL_PUSTEDANEXML;
		this.pusteDaneXML = pusteDane;
	}
	
	/**
	 * Template pack: the output holds KXSD, SCHEMAT and WYROZNIK children under the WZORPLUS root.
	 */
	public PlikTransferowanyEPisma(final String KXSD, final String XSD, final String wyroznik) {
		rodzaj = RodzajPliku.WZORPLUS;
		rootElementNazwa = WEZEL_WZORPLUS;
		this.kxsd = KXSD;
		this.xsd = XSD;
		this.wyroznik = wyroznik;
	}
	
	/**
	 * The entries are copied into this object's own lists, so later changes to the caller's lists
	 * do not reach the output. toXML takes the entry count from the description list and reads the
	 * value list at the same index.
	 */
	public PlikTransferowanyEPisma(final List<String> pozycjeOpisy, final List<String> pozycjeTresci) {
		rodzaj = RodzajPliku.WYPELNIONEDANEXML;
		rootElementNazwa = WEZEL_WYPELNIONEDANEXML;
		this.pozycjeOpisy.addAll(pozycjeOpisy);
		this.pozycjeTresci.addAll(pozycjeTresci);
	}
	

	/**
	 * The XML is built as plain text with no declaration; only fixed element names, integers and
	 * encoded payloads are written, so raw payload text never appears in it.
	 */
	public String toXML() {
		
		if (RodzajPliku.WZORPLUS.equals(this.rodzaj)) {
			
			final StringBuilder outputWzorPlus = new StringBuilder();
			
			outputWzorPlus.append(this.otworz(rootElementNazwa));
			
			// getBytes("UTF-8") declares a checked encoding exception, so each section has its own
			// try block. A failure is printed, writing continues with the next section, and the
			// root is still closed.
			try {
				final String outputKXSD = this.kxsd;
				outputWzorPlus.append(this.otworz(WEZEL_KXSD));
				outputWzorPlus.append(StreamUtil.encodeBase64(outputKXSD.getBytes("UTF-8")));
				outputWzorPlus.append(this.zamknij(WEZEL_KXSD));
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				final String outputXSD = this.xsd;
				outputWzorPlus.append(this.otworz(WEZEL_SCHEMAT));
				outputWzorPlus.append(StreamUtil.encodeBase64(outputXSD.getBytes("UTF-8")));
				outputWzorPlus.append(this.zamknij(WEZEL_SCHEMAT));
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			

			try {
				final String outputWyroznik = this.wyroznik;
				outputWzorPlus.append(this.otworz(WEZEL_WYROZNIK));
				outputWzorPlus.append(StreamUtil.encodeBase64(outputWyroznik.getBytes("UTF-8")));
				outputWzorPlus.append(this.zamknij(WEZEL_WYROZNIK));
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			
			outputWzorPlus.append(this.zamknij(rootElementNazwa));
	
			return outputWzorPlus.toString();
			
		} else if (RodzajPliku.PUSTEDANEXML.equals(this.rodzaj)) {
			
			final StringBuilder outputPuste = new StringBuilder();
			
			outputPuste.append(this.otworz(rootElementNazwa));
			
			try {
				final String outputKXSD = this.pusteDaneXML;
				outputPuste.append(this.otworz(WEZEL_PUSTEDANEXML));
				outputPuste.append(StreamUtil.encodeBase64(outputKXSD.getBytes("UTF-8")));
				outputPuste.append(this.zamknij(WEZEL_PUSTEDANEXML));
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			
			outputPuste.append(this.zamknij(rootElementNazwa));
	
			return outputPuste.toString();
			
		} else if (RodzajPliku.WYPELNIONEDANEXML.equals(this.rodzaj)) {
			
			final StringBuilder outputWypelnione = new StringBuilder();
			
			outputWypelnione.append(this.otworz(rootElementNazwa));
			
			// Here one try block covers all entries, so a failure skips the remaining entries, but
			// the root element is still closed.
			try {

				//<POZYCJA><ID>1</ID><OPIS>Opis1</OPIS><WARTOSC>Wartosc1</WARTOSC></POZYCJA>

				for (int i = 0; i < this.pozycjeOpisy.size(); i++) {
					outputWypelnione.append(this.otworz(WEZEL_WYPELNIONEDANEXML_POZYCJA));
						outputWypelnione.append(this.otworz(WEZEL_WYPELNIONEDANEXML_ID)).append(i).append(this.zamknij(WEZEL_WYPELNIONEDANEXML_ID));
						
	
						//opis
						outputWypelnione.append(this.otworz(WEZEL_WYPELNIONEDANEXML_OPIS));
							outputWypelnione.append(StreamUtil.encodeBase64(this.pozycjeOpisy.get(i).getBytes("UTF-8")));
						outputWypelnione.append(this.zamknij(WEZEL_WYPELNIONEDANEXML_OPIS));
	
						//wartość
						outputWypelnione.append(this.otworz(WEZEL_WYPELNIONEDANEXML_WARTOSC));
							outputWypelnione.append(StreamUtil.encodeBase64(this.pozycjeTresci.get(i).getBytes("UTF-8")));
						outputWypelnione.append(this.zamknij(WEZEL_WYPELNIONEDANEXML_WARTOSC));
						
					outputWypelnione.append(this.zamknij(WEZEL_WYPELNIONEDANEXML_POZYCJA));
				}

			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			
			outputWypelnione.append(this.zamknij(rootElementNazwa));
			return outputWypelnione.toString();			
		}
		return null;
	}
	
	/**
	 * Tags are built by string concatenation, with the name inserted as given.
	 */
	private String otworz(final String w) {
		return "<"+w+">";
	}
	
	private String zamknij(final String w) {
		return "</"+w+">";
	}
	
	
	/**
	 * Maps a kind to its letter, so WZORPLUS gives "W"; a null kind gives "N".
	 */
	public static String getSymbolDokumentu(final RodzajPliku rodzaj) {
		if (RodzajPliku.WZORPLUS.equals(rodzaj)) {
			return KOD_WZORPLUS;
		} else if (RodzajPliku.PUSTEDANEXML.equals(rodzaj)) {
			return KOD_PUSTEDANEXML;
		} else if (RodzajPliku.WYPELNIONEDANEXML.equals(rodzaj)) {
			return KOD_WYPELNIONEDANEXML;
		} else {
			return KOD_NIEZNANY;
		}
	}
	
	/**
	 * Joins the case type and the letter with an underscore, so "ABC" and "D" give "ABC_D".
	 */
	public static String getSymbolDokumentu(final String rodzajSprawy, final String rodzajPlikuLitera) {
		return rodzajSprawy+"_"+rodzajPlikuLitera;
	}
	
	/**
	 * Combines both overloads: the kind's letter is appended to the case type, so
	 * WYPELNIONEDANEXML yields a symbol ending in "_D".
	 */
	public static String getSymbolDokumentu(final String rodzajSprawy, final RodzajPliku rodzajPliku) {
		return PlikTransferowanyEPisma.getSymbolDokumentu(rodzajSprawy, getSymbolDokumentu(rodzajPliku));
	}

	public String getSymbolDokumentu() {
		return getSymbolDokumentu(this.rodzaj);
	}

	
	//Statyczne
	
	public static String toKXSD(final String plikTransferowanyEPismaXML) throws Exception {
		// Each to... reader parses the whole string again and throws when the root has no matching
		// child element.
		return wyciagnijWezelZXML(plikTransferowanyEPismaXML, WEZEL_KXSD);
	}

	public static String toSchemat(final String plikTransferowanyEPismaXML) throws Exception {
		return wyciagnijWezelZXML(plikTransferowanyEPismaXML, WEZEL_SCHEMAT);
	}

	public static String toWyroznik(final String plikTransferowanyEPismaXML) throws Exception {
		return wyciagnijWezelZXML(plikTransferowanyEPismaXML, WEZEL_WYROZNIK);
	}

	public static String toPusteDaneXML(final String plikTransferowanyEPismaXML) throws Exception {
		return wyciagnijWezelZXML(plikTransferowanyEPismaXML, WEZEL_PUSTEDANEXML);
	}

	/**
	 * idPozycji is compared exactly with the ID text, so it must be the index as toXML writes it,
	 * for example "0" for the first entry.
	 */
	public static String toDaneXML(final String plikTransferowanyEPismaXML, final String idPozycji) throws Exception {
		return wyciagnijPozycjeZXML(plikTransferowanyEPismaXML, idPozycji);
	}

	/**
	 * Returns the descriptions in document order, one for each child element of the root.
	 */
	public static List<String> toListaOpisowDanychXML(final String plikTransferowanyEPismaXML) throws Exception {
		return wyciagnijListeOpcjiZXML(plikTransferowanyEPismaXML);
	}
	
	/**
	 * Returns the decoded text of the first child element of the root whose name contains the
	 * wanted name. For an empty-data container, the name "PUSTEDANEXML" finds the inner payload
	 * element, because the root itself is not among its own children. Only direct children are
	 * searched, and a missing element raises ServiceException.
	 */
	private static String wyciagnijWezelZXML(final String plikTransferowanyEPismaXML, final String wezelWyciagany) throws Exception {
		final Element wzorPlus = TransferDanychEPismaHelper.stringToDocument(plikTransferowanyEPismaXML).getDocumentElement();
		final NodeList wezly = wzorPlus.getChildNodes();
		for (int i=0;i<wezly.getLength();i++) {
			if (wezly.item(i) instanceof Element) {
				final Element wezel = (Element)wezly.item(i);
				if (wezel.getNodeName().indexOf(wezelWyciagany) >= 0) {
					return new String(StreamUtil.decodeBase64(wezel.getTextContent()), "UTF-8");
				}
			}
		}
		throw new ServiceException("Brak elementu");
	}
	
	/**
	 * Scans each entry element under the root, notes whether its ID child equals idPozycji and
	 * decodes its WARTOSC child. It returns the decoded value of the first entry whose ID matched.
	 */
	private static String wyciagnijPozycjeZXML(final String plikTransferowanyEPismaXML, final String idPozycji) throws Exception {
		final Element wezelWypelnione = TransferDanychEPismaHelper.stringToDocument(plikTransferowanyEPismaXML).getDocumentElement();
		final NodeList wezlyPozycja = wezelWypelnione.getChildNodes();
		for (int i=0;i<wezlyPozycja.getLength();i++) {
			if (wezlyPozycja.item(i) instanceof Element) {
				final Element wezelPozycja = (Element)wezlyPozycja.item(i).getChildNodes();
				final NodeList wezlyIdOpisWartosc = wezelPozycja.getChildNodes();
				// Reset for each entry, so a match in one entry never returns the value of
				// another.
				boolean zwrocicTenWezel = false;
				String trescOdkodowanaDanychXML = "";
				for (int j=0;j<wezlyIdOpisWartosc.getLength();j++) {
					if (wezlyIdOpisWartosc.item(j) instanceof Element) {
						if (wezlyIdOpisWartosc.item(j).getNodeName().indexOf(WEZEL_WYPELNIONEDANEXML_ID) >= 0) {
							if (idPozycji.equals(wezlyIdOpisWartosc.item(j).getTextContent())) {
								zwrocicTenWezel = true;
							}
						}
					}
					// The value is decoded for every entry, matching or not, and the decision is
					// made after the inner loop, so ID and WARTOSC may appear in either order
					// within an entry.
					if (wezlyIdOpisWartosc.item(j) instanceof Element) {
						if (wezlyIdOpisWartosc.item(j).getNodeName().indexOf(WEZEL_WYPELNIONEDANEXML_WARTOSC) >= 0) {
							trescOdkodowanaDanychXML = new String(StreamUtil.decodeBase64(wezlyIdOpisWartosc.item(j).getTextContent()), "UTF-8");
						}
					}
				}
				if (zwrocicTenWezel) {
					return trescOdkodowanaDanychXML;
				}
			}
		}
		// Reached when no entry ID equals idPozycji, including when the root has no entry
		// elements.
		throw new ServiceException("Brak elementu");
	}
	
	/**
	 * Collects the decoded OPIS text of each entry. An entry without an OPIS child adds an empty
	 * string, so the list has one item for each child element of the root.
	 */
	private static List<String> wyciagnijListeOpcjiZXML(final String plikTransferowanyEPismaXML) throws Exception {
		final List<String> listaOpcji = new ArrayList<String>();
		final Element wezelWypelnione = TransferDanychEPismaHelper.stringToDocument(plikTransferowanyEPismaXML).getDocumentElement();
		final NodeList wezlyPozycja = wezelWypelnione.getChildNodes();
		for (int i=0;i<wezlyPozycja.getLength();i++) {
			if (wezlyPozycja.item(i) instanceof Element) {
				final Element wezelPozycja = (Element)wezlyPozycja.item(i).getChildNodes();
				final NodeList wezlyIdOpisWartosc = wezelPozycja.getChildNodes();
				String trescOdkodowanaOpisu = "";
				for (int j=0;j<wezlyIdOpisWartosc.getLength();j++) {
					if (wezlyIdOpisWartosc.item(j) instanceof Element) {
						// Because matching is by substring, if an entry holds more than one
						// element whose name contains OPIS, the last one wins.
						if (wezlyIdOpisWartosc.item(j).getNodeName().indexOf(WEZEL_WYPELNIONEDANEXML_OPIS) >= 0) {
							trescOdkodowanaOpisu = new String(StreamUtil.decodeBase64(wezlyIdOpisWartosc.item(j).getTextContent()), "UTF-8");
						}
					}
				}
				listaOpcji.add(trescOdkodowanaOpisu);
			}
		}
		return listaOpcji;
	}

}
