/*
 * Builds one built-in text of conversion rules and uses it to produce per-format, per-printer byte
 * tables for report output. The constructor assembles the text, then lists the printer sections
 * and plain-text conversion sections it contains. getDaneKonwersji returns a cached DaneKonwersji
 * and calls przygotujTabeleKonwersji only the first time a format and printer pair is asked for.
 * That method parses the same text again. It reads one conversion section, and optionally one
 * printer section, into the result, and CodeLine turns each rule value into bytes.
 */
package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SzablonyConf {

	private static final Log log = LogFactory.getLog(SzablonyConf.class);
	/**
	 * Rule text assembled once in the constructor and parsed again on every cache miss. Sections
	 * are "[name;name2]" for conversions and "[:name]" for printer codes, and each line below a
	 * header is "key=value".
	 */
	private final String KonwersjaDomyslna;
	/**
	 * Printer section names found in the rule text, with "<brak>" always first; refilled by
	 * uzupelnijDaneNaPodstawieKonwersji.
	 */
	private final List<String> standardyDrukarek = new ArrayList<String>();
	/**
	 * Names taken from the "[txt ...]" headers, in the order they appear in the rule text.
	 */
	private final List<String> konwersjePolskichZnakow = new ArrayList<String>();
	/**
	 * Cache of parsed tables, keyed first by conversion kind and then by printer name, exactly as
	 * the caller passed them; "HTML" and "html" get separate entries even though they parse the
	 * same section.
	 */
	private final Map<String, Map<String, DaneKonwersji>> daneKonwersji = new HashMap<String, Map<String, DaneKonwersji>>();
	private static final String strCRLF = "\r\n";

	/**
	 * Konstruktor klasy SzablonyConf.
	 */
	public SzablonyConf() {
		// sekcja konwersji znaków 128..399 na sekwencje bajtów UTF-8
		StringBuilder utf = new StringBuilder();
		// Builds one "char=value" line for each code 128 through 399, 272 lines in all; this block
		// is pasted into both the [xml] and the [txt utf-8] sections.
		for (int i = 128; i < 400; i++) {
			utf.append(String.valueOf((char) i));
			utf.append("=");
			// Each listed character gets a comma-separated byte list in CodeLine syntax; any code
			// not listed falls to the default and is written as "?", which CodeLine turns into the
			// single byte '?'.
			switch ((char) i) {
			case '\u00A0':
				utf.append(" ");
				break;
			case 'É':
			case 'Ę':
				utf.append("#196,#152");
				break;
			case 'Ó':
			case 'ú':
				utf.append("#195,#147");
				break;
			case 'Ö':
				utf.append("#195,#150");
				break;
			case 'Ü':
				utf.append("#195,#156");
				break;
			case 'é':
			case 'ę':
				utf.append("#196,#153");
				break;
			case 'í':
			case 'Ż':
				utf.append("#197,#187");
				break;
			case 'ó':
				utf.append("#195,#179");
				break;
			case 'ö':
				utf.append("#195,#182");
				break;
			case 'ü':
				utf.append("#195,#188");
				break;
			case 'Ą':
				utf.append("#196,#132");
				break;
			case 'ą':
				utf.append("#196,#133");
				break;
			case 'Ć':
				utf.append("#196,#134");
				break;
			case 'ć':
				utf.append("#196,#135");
				break;
			case 'Ł':
			case 'ť':
				utf.append("#197,#129");
				break;
			case 'ł':
				utf.append("#197,#130");
				break;
			case 'Ń':
				utf.append("#197,#131");
				break;
			case 'ń':
				utf.append("#197,#132");
				break;
			case 'Ś':
				utf.append("#197,#154");
				break;
			case 'ś':
				utf.append("#197,#155");
				break;
			case 'Ź':
				utf.append("#197,#185");
				break;
			case 'ź':
				utf.append("#197,#186");
				break;
			case 'ż':
				utf.append("#197,#188");
				break;
			default:
				utf.append("?");
				break;
			}
			// The CRLF after every entry lets the split in the parsers yield one array element per
			// rule.
			utf.append(strCRLF);
		}
		// Blank "" + CRLF pieces only add extra line breaks, which the split regex folds into a
		// single separator, so they produce no empty rules.
		KonwersjaDomyslna = "[rtf]"
				+ strCRLF
				+ "\u00A0=\\~"
				+ strCRLF
				+ "Ą=\\u260\\'a5"
				+ strCRLF
				+ "ą=\\u261\\'b9"
				+ strCRLF
				+ "Ć=\\u262\\'c6"
				+ strCRLF
				+ "ć=\\u263\\'e6"
				+ strCRLF
				+ "Ę=\\u280\\'ca"
				+ strCRLF
				+ "ę=\\u281\\'ea"
				+ strCRLF
				+ "Ł=\\u321\\'a3"
				+ strCRLF
				+ "ł=\\u322\\'b3"
				+ strCRLF
				+ "Ń=\\u323\\'d1"
				+ strCRLF
				+ "ń=\\u324\\'f1"
				+ strCRLF
				+ "Ó=\\u211\\'d3"
				+ strCRLF
				+ "ó=\\u243\\'f3"
				+ strCRLF
				+ "Ś=\\u346\\'8c"
				+ strCRLF
				+ "ś=\\u347\\'9c"
				+ strCRLF
				+ "Ź=\\u377\\'8f"
				+ strCRLF
				+ "ź=\\u378\\'9f"
				+ strCRLF
				+ "Ż=\\u379\\'af"
				+ strCRLF
				+ "ż=\\u380\\'bf"
				+ strCRLF
				+ "•=#149"
				+ strCRLF
				+ "ü=\\u252,#63"
				+ strCRLF
				+ "─=\\u9472\\'a6"
				+ strCRLF
				+ "│=\\u9474\\'2d"
				+ strCRLF
				+ "┌=\\u9484\\'2d"
				+ strCRLF
				+ "┐=\\u9488\\'ac"
				+ strCRLF
				+ "└=\\u9492\\'4c"
				+ strCRLF
				+ "┘=\\u9496\\'2d"
				+ strCRLF
				+ "├=\\u9500\\'2b"
				+ strCRLF
				+ "┤=\\u9508\\'2b"
				+ strCRLF
				+ "┬=\\u9516\\'54"
				+ strCRLF
				+ "┴=\\u9524\\'2b"
				+ strCRLF
				+ "┼=\\u9532\\'2b"
				+ strCRLF
				+ "¹=\\u185\\'b9"
				+ strCRLF
				+ "²=\\u178\\'b2"
				+ strCRLF
				+ "³=\\u179\\'b3"
				+ strCRLF
				+ "\\=\\\\"
				+ strCRLF
				+ "\\u=\\u,#1,?"
				+ strCRLF
				+ "\\n=\"\\par \""
				+ strCRLF
				+ "{=\\{"
				+ strCRLF
				+ "}=\\}"
				+ strCRLF
				+ ""
				+ strCRLF
				+ "[html;htm]"
				+ strCRLF
				+ "\\u=&#,#1,;"
				+ strCRLF
				+ "lewy=&lt;"
				+ strCRLF
				+ "prawy=&gt;"
				+ strCRLF
				+ ">=&gt;"
				+ strCRLF
				+ "<=&lt;"
				+ strCRLF
				+ "&=&amp;"
				+ strCRLF
				+ "\\n=<BR>"
				+ strCRLF
				+ "Ą=&#260;"
				+ strCRLF
				+ "ą=&#261;"
				+ strCRLF
				+ "Ć=&#262;"
				+ strCRLF
				+ "ć=&#263;"
				+ strCRLF
				+ "Ę=&#280;"
				+ strCRLF
				+ "ę=&#281;"
				+ strCRLF
				+ "Ł=&#321;"
				+ strCRLF
				+ "ł=&#322;"
				+ strCRLF
				+ "Ó=&#211;"
				+ strCRLF
				+ "ó=&#243;"
				+ strCRLF
				+ "Ń=&#323;"
				+ strCRLF
				+ "ń=&#324;"
				+ strCRLF
				+ "Ś=&#346;"
				+ strCRLF
				+ "ś=&#347;"
				+ strCRLF
				+ "Ź=&#377;"
				+ strCRLF
				+ "ź=&#378;"
				+ strCRLF
				+ "Ż=&#379;"
				+ strCRLF
				+ "ż=&#380;"
				+ strCRLF
				+ ""
				+ strCRLF
				+ "[xml]"
				+ strCRLF
				+ "\\u=&#,#1,;"
				+ strCRLF
				+ "lewy=&lt;"
				+ strCRLF
				+ "prawy=&gt;"
				+ strCRLF
				+ ">=&gt;"
				+ strCRLF
				+ "<=&lt;"
				+ strCRLF
				+ "&=&amp;"
				+ strCRLF
				+ "\"=&quot;"
				+ strCRLF
				+ "'=&apos;"
				+ strCRLF
				+ utf.toString()
				+ strCRLF
				+ strCRLF
				+ "[txt Windows]"
				+ strCRLF
				+ "\\u=?"
				+ strCRLF
				+ "Ą=#165"
				+ strCRLF
				+ "ą=#185"
				+ strCRLF
				+ "Ć=#198"
				+ strCRLF
				+ "ć=#230"
				+ strCRLF
				+ "Ę=#202"
				+ strCRLF
				+ "ę=#234"
				+ strCRLF
				+ "Ł=#163"
				+ strCRLF
				+ "ł=#179"
				+ strCRLF
				+ "Ń=#209"
				+ strCRLF
				+ "ń=#241"
				+ strCRLF
				+ "Ó=#211"
				+ strCRLF
				+ "ó=#243"
				+ strCRLF
				+ "Ś=#140"
				+ strCRLF
				+ "ś=#156"
				+ strCRLF
				+ "Ź=#143"
				+ strCRLF
				+ "ź=#159"
				+ strCRLF
				+ "Ż=#175"
				+ strCRLF
				+ "ż=#191"
				+ strCRLF
				+ ""
				+ strCRLF
				+ "[txt brak]"
				+ strCRLF
				+ "\\u=?" + strCRLF + "Ą=A" + strCRLF + "ą=a" + strCRLF
				+ "Ć=C" + strCRLF + "ć=c" + strCRLF + "Ę=E" + strCRLF
				+ "ę=e" + strCRLF + "Ł=L" + strCRLF + "ł=l" + strCRLF
				+ "Ń=N" + strCRLF + "ń=n" + strCRLF + "Ó=O" + strCRLF
				+ "ó=o" + strCRLF + "Ś=S" + strCRLF + "ś=s" + strCRLF
				+ "Ź=Z" + strCRLF + "ź=z" + strCRLF + "Ż=Z" + strCRLF
				+ "ż=z" + strCRLF + ""
				+ strCRLF
				+ "[txt mazovia]"
				+ strCRLF
				+ "\\u=?"
				+ strCRLF
				+ "Ą=#143"
				+ strCRLF
				+ "ą=#134"
				+ strCRLF
				+ "Ć=#149"
				+ strCRLF
				+ "ć=#141"
				+ strCRLF
				+ "Ę=#144"
				+ strCRLF
				+ "ę=#145"
				+ strCRLF
				+ "Ł=#156"
				+ strCRLF
				+ "ł=#146"
				+ strCRLF
				+ "Ń=#165"
				+ strCRLF
				+ "ń=#164"
				+ strCRLF
				+ "Ó=#163"
				+ strCRLF
				+ "ó=#162"
				+ strCRLF
				+ "Ś=#152"
				+ strCRLF
				+ "ś=#158"
				+ strCRLF
				+ "Ź=#160"
				+ strCRLF
				+ "ź=#166"
				+ strCRLF
				+ "Ż=#161"
				+ strCRLF
				+ "ż=#167"
				+ strCRLF
				+ ""
				+ strCRLF
				+ "[txt cp852]"
				+ strCRLF
				+ "\\u=?"
				+ strCRLF
				+ "Ą=#164"
				+ strCRLF
				+ "ą=#165"
				+ strCRLF
				+ "Ć=#143"
				+ strCRLF
				+ "ć=#134"
				+ strCRLF
				+ "Ę=#168"
				+ strCRLF
				+ "ę=#169"
				+ strCRLF
				+ "Ł=#157"
				+ strCRLF
				+ "ł=#136"
				+ strCRLF
				+ "Ń=#227"
				+ strCRLF
				+ "ń=#228"
				+ strCRLF
				+ "Ó=#224"
				+ strCRLF
				+ "ó=#162"
				+ strCRLF
				+ "Ś=#151"
				+ strCRLF
				+ "ś=#152"
				+ strCRLF
				+ "Ź=#141"
				+ strCRLF
				+ "ź=#171"
				+ strCRLF
				+ "Ż=#189"
				+ strCRLF
				+ "ż=#190"
				+ strCRLF
				+ ""
				+ strCRLF
				+ "[txt symulowane]"
				+ strCRLF
				+ "\\u=?"
				+ strCRLF
				+ "Ą=A,#8,\",\""
				+ strCRLF
				+ "ą=a,#8,\",\""
				+ strCRLF
				+ "Ć=C,#8,'"
				+ strCRLF
				+ "ć=c,#8,'"
				+ strCRLF
				+ "Ę=E,#8,\",\""
				+ strCRLF
				+ "ę=e,#8,\",\""
				+ strCRLF
				+ "Ł=L,#8,/"
				+ strCRLF
				+ "ł=l,#8,/"
				+ strCRLF
				+ "Ń=N,#8,'"
				+ strCRLF
				+ "ń=n,#8,'"
				+ strCRLF
				+ "Ó=O,#8,'"
				+ strCRLF
				+ "ó=o,#8,'"
				+ strCRLF
				+ "Ś=S,#8,'"
				+ strCRLF
				+ "ś=s,#8,'"
				+ strCRLF
				+ "Ź=Z,#8,'"
				+ strCRLF
				+ "ź=z,#8,'"
				+ strCRLF
				+ "Ż=Z,#8,-"
				+ strCRLF
				+ "ż=z,#8,-"
				+ strCRLF
				+ ""
				+ strCRLF
				+ "[txt brak]"
				+ strCRLF
				+ "\\u=?" + strCRLF + "Ą=A" + strCRLF + "ą=a" + strCRLF
				+ "Ć=C" + strCRLF + "ć=c" + strCRLF + "Ę=E" + strCRLF
				+ "ę=e" + strCRLF + "Ł=L" + strCRLF + "ł=l" + strCRLF
				+ "Ń=N" + strCRLF + "ń=n" + strCRLF + "Ó=O" + strCRLF
				+ "ó=o" + strCRLF + "Ś=S" + strCRLF + "ś=s" + strCRLF
				+ "Ź=Z" + strCRLF + "ź=z" + strCRLF + "Ż=Z" + strCRLF
				+ "ż=z" + strCRLF + ""
				+ strCRLF
				+ "[txt utf-8]"
				+ strCRLF
				+ "\\u=?"
				+ strCRLF
				+ utf.toString()
				+ strCRLF
				+ strCRLF
				+ "[:Epson Esc/P2]"
				+ strCRLF
				+ "<reset>="
				+ strCRLF
				+ "</reset>="
				+ strCRLF
				+ "<ns>=#12"
				+ strCRLF
				+ "<pi>=#27,#80"
				+ strCRLF
				+ "</pi>=#27,#77"
				+ strCRLF
				+ "<el>=#27,#77"
				+ strCRLF
				+ "</el>=#27,#80"
				+ strCRLF
				+ "<co>=#15"
				+ strCRLF
				+ "</co>=#18"
				+ strCRLF
				+ "<do>=#27,#71"
				+ strCRLF
				+ "</do>=#27,#72"
				+ strCRLF
				+ "<un>=#27,#45,1"
				+ strCRLF
				+ "</un>=#27,#45,0"
				+ strCRLF
				+ "<sp>=#27,#83,0"
				+ strCRLF
				+ "</sp>=#27,#84,0"
				+ strCRLF
				+ "<sb>=#27,#83,1"
				+ strCRLF
				+ "</sb>=#27,#84,1"
				+ strCRLF
				+ "<it>=#27,#52"
				+ strCRLF
				+ "</it>=#27,#53"
				+ strCRLF
				+ "<em>=#27,#69"
				+ strCRLF
				+ "</em>=#27,#70"
				+ strCRLF
				+ "<ex>=#27,#87,#49"
				+ strCRLF
				+ "</ex>=#27,#87,#48"
				+ strCRLF
				+ strCRLF
				+ "[:IBM Proprinter]"
				+ strCRLF
				+ "<reset>="
				+ strCRLF
				+ "</reset>="
				+ strCRLF
				+ "<ns>=#12"
				+ strCRLF
				+ "<pi>=#18"
				+ strCRLF
				+ "</pi>=#27,#58"
				+ strCRLF
				+ "<el>=#27,#58"
				+ strCRLF
				+ "</el>=#18"
				+ strCRLF
				+ "<co>=#15"
				+ strCRLF
				+ "</co>=#18"
				+ strCRLF
				+ "<do>=#27,#69"
				+ strCRLF
				+ "</do>=#27,#70"
				+ strCRLF
				+ "<un>=#27,#45,1"
				+ strCRLF
				+ "</un>=#27,#45,0"
				+ strCRLF
				+ "<sp>=#27,#83,0"
				+ strCRLF
				+ "</sp>=#27,#84,0"
				+ strCRLF
				+ "<sb>=#27,#83,1"
				+ strCRLF
				+ "</sb>=#27,#84,1"
				+ strCRLF
				+ "<it>=#27,#37,#71"
				+ strCRLF
				+ "</it>=#27,#37,#72"
				+ strCRLF
				+ "<em>=#27,#69"
				+ strCRLF
				+ "</em>=#27,#69"
				+ strCRLF
				+ "<ex>=#27,#87,#49"
				+ strCRLF
				+ "</ex>=#27,#87,#48"
				+ strCRLF
				+ strCRLF
				+ "[:EKRAN]"
				+ strCRLF
				+ "<reset>="
				+ strCRLF
				+ "</reset>="
				+ strCRLF
				+ "<ns>="
				+ strCRLF
				+ "<pi>="
				+ strCRLF
				+ "</pi>="
				+ strCRLF
				+ "<el>="
				+ strCRLF
				+ "</el>="
				+ strCRLF
				+ "<co>="
				+ strCRLF
				+ "</co>="
				+ strCRLF
				+ "<do>="
				+ strCRLF
				+ "</do>="
				+ strCRLF
				+ "<un>="
				+ strCRLF
				+ "</un>="
				+ strCRLF
				+ "<sp>="
				+ strCRLF
				+ "</sp>="
				+ strCRLF
				+ "<sb>="
				+ strCRLF
				+ "</sb>="
				+ strCRLF
				+ "<it>="
				+ strCRLF
				+ "</it>="
				+ strCRLF
				+ "<em>="
				+ strCRLF
				+ "</em>="
				+ strCRLF
				+ "<ex>="
				+ strCRLF
				+ "</ex>=" + strCRLF;
		// Must run after KonwersjaDomyslna is assigned, because it parses that text to fill the
		// two name lists.
		this.uzupelnijDaneNaPodstawieKonwersji(KonwersjaDomyslna);
	}

	/**
	 * Wypełnia listy standardów drukarek i konwersji polskich znaków na
	 * podstawie nagłówków sekcji konfiguracji.
	 * 
	 * @param konwersja
	 *            Tekst konfiguracji konwersji.
	 */
	private final void uzupelnijDaneNaPodstawieKonwersji(String konwersja) {
		// Splits on any run of CR/LF together with the spaces around it, so "a=1 \r\n\r\n b" gives
		// "a=1" and "b". Spaces at a line's end are lost, so a value that must end in a space has
		// to be quoted, as in "\par ".
		String[] s = konwersja.split("[ ]*[\r\n]+[ ]*");
		// The regex only removes spaces next to line breaks, so the first and last elements are
		// trimmed here by hand.
		if (s.length > 0) {
			s[0] = s[0].trim();
			s[s.length - 1] = s[s.length - 1].trim();
		}
		int i;
		standardyDrukarek.clear();
		// "<brak>" is added before the scan, so the list is never empty and that entry is always
		// at index 0.
		standardyDrukarek.add("<brak>");
		for (i = 0; i < s.length; i++) {
			if (s[i].startsWith("[:") && s[i].endsWith("]")) {
				// "[:IBM Proprinter]" yields "IBM Proprinter"; the name is trimmed here, while txt
				// names below are not.
				standardyDrukarek.add(s[i].substring(2, s[i].length() - 1)
						.trim());
			}
		}
		konwersjePolskichZnakow.clear();
		for (i = 0; i < s.length; i++) {
			if (s[i].startsWith("[txt ") && s[i].endsWith("]")) {
				// "[txt cp852]" yields "cp852", the text between the fifth character and the
				// closing bracket.
				konwersjePolskichZnakow.add(s[i].substring(5, s[i].length() - 1));
			}
		}

	}

	/**
	 * Zwraca dane konwersji dla danego rodzaju i drukarki, przygotowując je
	 * przy pierwszym użyciu i zapamiętując.
	 * 
	 * @param rodzaj
	 *            Rodzaj konwersji.
	 * @param NazwaDrukarki
	 *            Nazwa drukarki.
	 */
	public final DaneKonwersji getDaneKonwersji(String rodzaj,
			String NazwaDrukarki) {

		Map<String, DaneKonwersji> daneKonwersjiPerDrukarka;
		// Creates the inner map for a new conversion kind on first use, so later calls for other
		// printers reuse it.
		if (daneKonwersji.containsKey(rodzaj))
			daneKonwersjiPerDrukarka = daneKonwersji.get(rodzaj);
		else {
			daneKonwersjiPerDrukarka = new HashMap<String, DaneKonwersji>();
			daneKonwersji.put(rodzaj, daneKonwersjiPerDrukarka);
		}

		DaneKonwersji res;
		if (daneKonwersjiPerDrukarka.containsKey(NazwaDrukarki))
			res = daneKonwersjiPerDrukarka.get(NazwaDrukarki);
		else {
			// On a miss the table is built and stored, so each kind and printer pair is parsed at
			// most once per instance.
			res = przygotujTabeleKonwersji(rodzaj, NazwaDrukarki);
			daneKonwersjiPerDrukarka.put(NazwaDrukarki, res);
		}
		return res;
	}

	private final DaneKonwersji przygotujTabeleKonwersji(String rodzaj,
			String NazwaDrukarki) {

		DaneKonwersji res = new DaneKonwersji();

		// Default field delimiters '<' and '>' stay in place unless the chosen section has lewy=
		// or prawy= lines.
		res.FStart = String.valueOf('<');
		res.FStop = String.valueOf('>');
		int i;
		// Same split and edge trim as in uzupelnijDaneNaPodstawieKonwersji; the text is re-split
		// on each call, not kept.
		String[] s = KonwersjaDomyslna.split("[ ]*[\r\n]+[ ]*");
		if (s.length > 0) {
			s[0] = s[0].trim();
			s[s.length - 1] = s[s.length - 1].trim();
		}

		boolean SekcjaOK = false;
		// Wrapping in semicolons makes matching whole-name. For "htm", ";HTM;" is found in
		// ";HTML;HTM;". For "txt", ";TXT;" is not found in ";TXT WINDOWS;", so a txt section must
		// be named in full.
		rodzaj = ";" + rodzaj.toUpperCase() + ";";
		int p;
		for (i = 0; i < s.length; i++) {
			String a = s[i].toUpperCase();
			// Lines of one character or fewer are skipped, both before and after the section is
			// found.
			if (a.length() > 1) {
				if (!SekcjaOK) {
					if (a.startsWith("[") && a.endsWith("]")) {
						// Header "[html;htm]", upper-cased, becomes ";HTML;HTM;" for the
						// containment test above. Only the first section that matches is used.
						a = ";" + a.substring(1, a.length() - 1) + ";";
						if (a.indexOf(rodzaj) >= 0) {
							SekcjaOK = true;
						}
					}
				} else {
					// The next header ends the section. Requiring no '=' keeps a rule whose key is
					// '[' and whose value ends in ']' from being mistaken for a header.
					if (a.startsWith("[") && a.endsWith("]")
							&& a.indexOf("=") < 0) {
						break;
					}
					// Keywords are compared upper-case, but the stored key and value come from the
					// original-case line.
					a = s[i].trim();
					byte[] konw = null;
					// A single-character key: "ą=&#261;" stores TabKonw['ą'] as the six literal
					// bytes of "&#261;". This test runs first, so "\=\\" maps the backslash
					// itself.
					if (a.charAt(1) == '=') {
						char c = a.charAt(0);
						konw = CodeLine(a.substring(2));
						res.TabKonw.put(c, konw);
					} else if (a.toUpperCase().startsWith("LEWY=")) {
						res.FStart = s[i].substring(s[i].indexOf('=') + 1);
					} else if (a.toUpperCase().startsWith("PRAWY=")) {
						res.FStop = s[i].substring(s[i].indexOf('=') + 1);
					} else if (a.toUpperCase().startsWith("\\N=")) {
						konw = CodeLine(a.substring(3));
						res.TabKonw.put('\n', konw);
					} else if (a.toUpperCase().startsWith("\\T=")) {
						konw = CodeLine(a.substring(3));
						res.TabKonw.put('\t', konw);
					} else if (a.toUpperCase().startsWith("\\U=")) {
						konw = CodeLine(a.substring(3));
						res.TabKonw.put((char) 0, konw);
					} else if (a.toUpperCase().startsWith("\\U")) {
						p = a.indexOf("=");
						konw = CodeLine(a.substring(p + 1));
						res.FUnicodeTXT.put(a.substring(1, p), konw);
					}
					if (konw != null) {
						// Keeps the longest converted value, measured by PamiecHelper.strlen, so
						// the result knows the largest expansion any single rule can produce.
						if (PamiecHelper.strlen(konw) > res.MAX_TAB_KONW_LEN) {
							res.MAX_TAB_KONW_LEN = PamiecHelper.strlen(konw);
						}

					}
				}
			}
		}
		// FZnacznikiTXT and FStaleTXT are parallel lists. The 21 tag names here line up by index
		// with the 21 code entries added below, so both orders must change together.
		res.FZnacznikiTXT.clear();
		res.FStaleTXT.clear();
		res.FZnacznikiTXT.add("ns");
		res.FZnacznikiTXT.add("el");
		res.FZnacznikiTXT.add("/el");
		res.FZnacznikiTXT.add("pi");
		res.FZnacznikiTXT.add("/pi");
		res.FZnacznikiTXT.add("co");
		res.FZnacznikiTXT.add("/co");
		res.FZnacznikiTXT.add("ex");
		res.FZnacznikiTXT.add("/ex");
		res.FZnacznikiTXT.add("do");
		res.FZnacznikiTXT.add("/do");
		res.FZnacznikiTXT.add("it");
		res.FZnacznikiTXT.add("/it");
		res.FZnacznikiTXT.add("em");
		res.FZnacznikiTXT.add("/em");
		res.FZnacznikiTXT.add("sp");
		res.FZnacznikiTXT.add("/sp");
		res.FZnacznikiTXT.add("sb");
		res.FZnacznikiTXT.add("/sb");
		res.FZnacznikiTXT.add("un");
		res.FZnacznikiTXT.add("/un");

		/* odszukujemy opis z kodami drukarki */
		if (!StrUtil.isEmpty(NazwaDrukarki)) {
			// Unlike the conversion kind, the printer header is compared exactly and
			// case-sensitively, with the name wrapped as "[:name]".
			NazwaDrukarki = "[:" + NazwaDrukarki + "]";
			Map<String, String> tmp = new HashMap<String, String>();
			boolean flag = false;
			for (i = 0; i < s.length; i++) {
				if (flag) {
					// Any line starting with '[' ends the printer section, including blank-valued
					// rules such as "<ns>=" in [:EKRAN], which still go into tmp.
					if (s[i].startsWith("["))
						break;
					p = s[i].indexOf("=");
					if (p >= 0) {
						// Keys are trimmed. Values need no trim because the split has already
						// removed spaces at the line edges.
						tmp.put(s[i].substring(0, p).trim(), s[i]
								.substring(p + 1));
					}
				} else if (NazwaDrukarki.equals(s[i])) {
					flag = true;
				}
			}
			// The order of these adds mirrors FZnacznikiTXT: ns, el, /el, pi, /pi, co, /co, ex,
			// /ex, do, /do, it, /it, em, /em, sp, /sp, sb, /sb, un, /un.
			res.FStaleTXT.add(CodeLine(tmp.get("<ns>")));
			// The elite and condensed on/off codes are also kept in their own fields, besides
			// their list slots.
			res.TxtEliteOn = CodeLine(tmp.get("<el>"));
			res.FStaleTXT.add(res.TxtEliteOn);
			res.TxtEliteOff = CodeLine(tmp.get("</el>"));
			res.FStaleTXT.add(res.TxtEliteOff);
			res.FStaleTXT.add(CodeLine(tmp.get("<pi>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</pi>")));
			res.TxtCondensedOn = CodeLine(tmp.get("<co>"));
			res.FStaleTXT.add(res.TxtCondensedOn);
			res.TxtCondensedOff = CodeLine(tmp.get("</co>"));
			res.FStaleTXT.add(res.TxtCondensedOff);
			res.FStaleTXT.add(CodeLine(tmp.get("<ex>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</ex>")));
			res.FStaleTXT.add(CodeLine(tmp.get("<do>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</do>")));
			res.FStaleTXT.add(CodeLine(tmp.get("<it>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</it>")));
			res.FStaleTXT.add(CodeLine(tmp.get("<em>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</em>")));
			res.FStaleTXT.add(CodeLine(tmp.get("<sp>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</sp>")));
			res.FStaleTXT.add(CodeLine(tmp.get("<sb>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</sb>")));
			res.FStaleTXT.add(CodeLine(tmp.get("<un>")));
			res.FStaleTXT.add(CodeLine(tmp.get("</un>")));
			// The reset codes go only into their own fields, not into the tag list.
			res.TxtResetStart = CodeLine(tmp.get("<reset>"));
			res.TxtResetEnd = CodeLine(tmp.get("</reset>"));

		}
		// Pads FStaleTXT to the tag count so index lookups stay aligned. With no printer name, all
		// 21 slots get PamiecHelper.EMPTY_STRING.
		while (res.FStaleTXT.size() < res.FZnacznikiTXT.size())
			res.FStaleTXT.add(PamiecHelper.EMPTY_STRING);
		return res;
	}

	/**
	 * Proces zmiany kodu ASCII czyli xxx,xxx na tablice znaków ASCII.
	 */
	private final static byte[] CodeLine(String src) {
		// Surrounding double quotes are removed so a value can keep spaces at its end; "\"\\par
		// \"" becomes "\par " with the space intact.
		if (src.length() >= 2 && src.charAt(0) == '\"'
				&& src.charAt(src.length() - 1) == '\"')
			src = src.substring(1, src.length() - 1);
		// Every token yields at most as many bytes as it has characters, so twice the input length
		// plus one always fits.
		byte[] tmp = new byte[src.length() * 2 + 1];
		int i, j, l;
		int pos = 0;
		String s, LocalList[];
		// Commas always separate tokens, so "L,#8,/" yields 'L', byte 8, '/'. Empty tokens, such
		// as those from ",,", are skipped.
		LocalList = src.split("[,]");
		try {
			for (i = 0; i < LocalList.length; i++)
				if (!StrUtil.isEmpty(LocalList[i])) {
					s = StrUtil.chop(LocalList[i], new char[] { 13, 10 });
					// A lone "#" has length 1, so it is copied as the literal '#' character.
					if (s.length() > 1 && s.charAt(0) == '#') {
						// Reads at most three digits after '#': "#27" gives 27, "#1234" reads
						// "123". Values above 127 wrap when cast, so "#196" is stored as -60.
						l = Math.min(4, s.length());
						tmp[pos++] = (byte) Integer.parseInt(s
								.substring(1, l));
					} else {
						// Each character is narrowed to its low 8 bits, so 'ą' (261) is stored as
						// 5.
						for (j = 0; j < s.length(); j++)
							tmp[pos++] = (byte) s.charAt(j);
					}
				}
		} catch (java.lang.NumberFormatException nex) {
			// A non-numeric "#" token, such as "#ab", discards everything decoded for that rule,
			// and an empty array is returned.
			log.warn("Nieprawidłowy format danych.");
			pos = 0;
		}
		// Copies only the bytes actually written, so the result has no unused tail.
		byte res[] = new byte[pos];
		for (i = 0; i < pos; i++)
			res[i] = tmp[i];
		return res;
	}

}
