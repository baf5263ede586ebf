package com.talrovex.common.gmina.reports.rxw;

import com.talrovex.common.gmina.reports.DaneZapisuWydruku;
import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.reports.TypSzablonu;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.util.MD5OutputStream;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.WydUtil;
import com.talrovex.common.share.util.Zakodowanie3OutputStream;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

/**
 * Generator wydruków RXW: wypełnia szablon RTF, TXT albo część XML arkusza ODS/XLSX danymi raportu.
 * <p>
 * Znaczniki szablonu są ujęte w ograniczniki z tabeli konwersji (dla RTF i TXT "&lt;" i "&gt;", w
 * plikach XML zapisane jako "&amp;lt;" i "&amp;gt;"):
 * <ul>
 * <li>&lt;NAZWA&gt; - wartość pola, szukana od grupy najbardziej zagnieżdżonej do danych
 * głównych; pola brak - pusty tekst,</li>
 * <li>&lt;g:NAZWA&gt; ... &lt;/g&gt; - treść powtarzana dla każdej podgrupy NAZWA bieżącej grupy;
 * gdy takiej podgrupy nie ma, treść jest drukowana raz z polami grup nadrzędnych;
 * &lt;g:*&gt; - dla każdej podgrupy bez względu na nazwę; po nazwie mogą wystąpić
 * "ORDER BY POLE [STRING|NUMERIC|DATE|ALPHANUM] [ASC|DESC], ..." oraz
 * "GROUP BY POLE, ..., WYNIK = SUM|MIN|MAX|LICZBA(POLE), ..." (łączenie kolejnych podgrup o
 * równych polach),</li>
 * <li>&lt;?WARUNEK&gt; ... &lt;/?&gt; - treść drukowana, gdy warunek ({@link IfProgram}) jest
 * prawdziwy; &lt;?!WARUNEK?&gt; - warunek, który może zawierać "&lt;" i "&gt;",</li>
 * <li>&lt;b:NAZWA&gt;, &lt;q:NAZWA&gt; - w RTF kod kreskowy CODE 39 albo QR z wartości pola, w
 * pozostałych szablonach sama wartość,</li>
 * <li>w TXT znaczniki drukarki (&lt;el&gt;, &lt;/el&gt;, &lt;co&gt; ...) - kody drukarki.</li>
 * </ul>
 * Znacznik poprzedzony "#" (&lt;#g:NAZWA&gt;, &lt;/#g&gt;, &lt;#?!...?&gt;) zajmuje w RTF i ODS
 * własny wiersz tabeli, który jest usuwany razem z nim. Tekst, który nie jest znacznikiem, trafia
 * do wydruku bez zmian.
 */
public final class RXW {

	private static final Log log = LogFactory.getLog(RXW.class);

	private RXW() {
	}

	/**
	 * Poziom zagnieżdżenia grup w trakcie wydruku.
	 */
	public static final class Grupa {
		/** Bieżący węzeł danych; null - grupa bez danych, pola są brane z grup nadrzędnych. */
		DaneWydruku.DaneGrupa node;
		/** Pierwszy węzeł grupy. */
		DaneWydruku.DaneGrupa firstnode;
		/** Kolejne węzły o tej samej nazwie (true) albo wszystkie kolejne podgrupy (false). */
		boolean isNodeByName;
	}

	/**
	 * Znak nazwy pola lub grupy: litera łacińska, cyfra, "_" albo "." (pola spłaszczonych danych
	 * XLSX).
	 */
	public static boolean isZnakZnacznika(char c) {
		// ASCII only. A tag whose name holds any other character, Polish letters included, is not
		// a field and stays in the printout as text.
		return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '.';
	}

	/**
	 * Dane zapisu wydruku RXW do archiwum dokumentów: plik wydruku i dane XML każdego dokumentu.
	 * Wydruk zbiorowy ({@link OpisDokumentu#isZbiorowy()}) daje osobny dokument dla każdej podgrupy
	 * ze ścieżki {@link OpisDokumentu#getSciezkaDoGrupy()}: treść przed grupą, treść podgrupy i
	 * treść za grupą.
	 */
	public static final class DaneZapisuWydrukuRXW extends DaneZapisuWydruku {
		public final TypSzablonu typSzablonu;
		public final File plikWydruku;
		private final List<Element> dane = new ArrayList<Element>();
		/** Zakresy {od, do} treści dokumentów zbiorowych w pliku wydruku. */
		private final List<int[]> zakresy = new ArrayList<int[]>();

		DaneZapisuWydrukuRXW(OpisDokumentu o, TypSzablonu typSzablonu, File plikWydruku) {
			super(o);
			this.typSzablonu = typSzablonu;
			this.plikWydruku = plikWydruku;
		}

		private int getLiczbaDokumentow() {
			return dane.size();
		}

		private Element getDane(int i) {
			return dane.get(i);
		}

		/** Treść i-tego dokumentu wycięta z całego wydruku. */
		private byte[] getWydruk(int i, byte[] wydruk) {
			// With no recorded ranges there is one document, and it covers the whole printout.
			if (zakresy.isEmpty()) {
				return wydruk;
			}
			int[] z = zakresy.get(i);
			// Keeps the text before the first range and after the last one, around this document's
			// own range. Example: ranges {10,20}, {20,35}, {35,50} in a 60-byte printout give
			// document 1 as bytes 0-9, 20-34 and 50-59.
			int poczatek = zakresy.get(0)[0], koniec = zakresy.get(zakresy.size() - 1)[1];
			ByteArrayOutputStream ret = new ByteArrayOutputStream(wydruk.length);
			ret.write(wydruk, 0, poczatek);
			ret.write(wydruk, z[0], z[1] - z[0]);
			ret.write(wydruk, koniec, wydruk.length - koniec);
			return ret.toByteArray();
		}
	}

	/**
	 * Wypełnia szablon danymi i zapisuje wynik do pliku.
	 *
	 * @param szablonyConf tabele konwersji znaków
	 * @param opisDokumentu opis dokumentu do zapisu w archiwum; null - bez zapisu
	 * @param typPliku typ MIME szablonu
	 * @param szablon plik szablonu
	 * @param dane dane raportu (element content)
	 * @param wynik plik wynikowy
	 * @param jasper dane w postaci źródła raportów Jasper (pola w atrybutach, podgrupy w elementach)
	 * @return dane zapisu wydruku do archiwum albo null, gdy nie podano opisu dokumentu
	 */
	public static DaneZapisuWydrukuRXW WydrukSzablonu(SzablonyConf szablonyConf, OpisDokumentu opisDokumentu, String typPliku,
			File szablon, Element dane, File wynik, boolean jasper) throws IOException {
		byte[] tresc;
		try (InputStream in = new FileInputStream(szablon)) {
			tresc = in.readAllBytes();
		}
		TypSzablonu typ = getTypSzablonu(typPliku, tresc);
		String rodzaj;
		switch (typ) {
		case tsRTF:
			rodzaj = "rtf";
			break;
		case tsODS:
		case tsXLSX:
			rodzaj = "xml";
			break;
		default:
			// Any content that decodes as UTF-8, plain ASCII included, gets the UTF-8 table. A
			// single invalid sequence selects the Windows table.
			rodzaj = isUtf8(tresc) ? "txt utf-8" : "txt Windows";
			break;
		}
		DaneKonwersji dk = szablonyConf.getDaneKonwersji(rodzaj, null);

		FragmPamiec fragm = new FragmPamiec(tresc);
		// These steps change the template content before Pamiec is built from it, so parsing and
		// the text offsets see the changed bytes.
		if (typ == TypSzablonu.tsRTF) {
			RTFHelper.czyszczenieRTF_NEW(fragm);
			RTFHelper.czyszczenieWierszyTabeliRTF(fragm);
			RTFHelper.uzupelnienieRTF(fragm);
		} else if (typ == TypSzablonu.tsODS) {
			ODSHelper.czyszczenieWierszyTabeliODS(fragm, dk);
			ODSHelper.uzupelnienieODS(fragm, dk);
		}
		Pamiec pam = new Pamiec(fragm);
		List<Wezel> wezly = new Parser(pam, dk, typ).parse();

		DaneZapisuWydrukuRXW zapis = opisDokumentu == null ? null : new DaneZapisuWydrukuRXW(opisDokumentu, typ, wynik);
		// Text nodes hold offsets into pam.array, so printing copies from that array and not from
		// tresc.
		Wydruk w = new Wydruk(pam.array, new DaneWydruku(dk, dane, jasper), typ, zapis);
		w.drukuj(wezly);
		// When no collective document was recorded, there is one document with the whole data.
		// getWydruk then returns the whole printout, since zakresy stays empty.
		if (zapis != null && zapis.dane.isEmpty()) {
			zapis.dane.add(dane);
		}
		// The file is opened only after printing has finished, so a failure while printing leaves
		// wynik untouched.
		try (OutputStream out = new FileOutputStream(wynik)) {
			w.out.writeTo(out);
		}
		return zapis;
	}

	/**
	 * Zapisuje dokumenty wydruku w archiwum: wydruk i dane XML skompresowane (BZip2, kodowanie
	 * encode3) wraz z sumą kontrolną MD5 wydruku.
	 */
	public static void ZapisWydrukuDoBazyDanych(IGminaSystem system, DaneZapisuWydrukuRXW dane) throws IOException {
		byte[] wydruk;
		try (InputStream in = new FileInputStream(dane.plikWydruku)) {
			wydruk = in.readAllBytes();
		}
		// The checksum is taken by the outermost stream, which receives the document bytes before
		// compression and encoding.
		for (int i = 0; i < dane.getLiczbaDokumentow(); i++) {
			ByteArrayOutputStream wydrukSkompresowany = new ByteArrayOutputStream();
			MD5OutputStream md5 = new MD5OutputStream(new BZip2CompressorOutputStream(new Zakodowanie3OutputStream(wydrukSkompresowany)));
			md5.write(dane.getWydruk(i, wydruk));
			// Closing finishes the BZip2 stream, so the compressed bytes and the checksum are read
			// only after it.
			md5.close();
			ByteArrayOutputStream daneSkompresowane = new ByteArrayOutputStream();
			OutputStream os = new BZip2CompressorOutputStream(new Zakodowanie3OutputStream(daneSkompresowane));
			os.write(dane.getDane(i).asXML().getBytes(StandardCharsets.UTF_8));
			os.close();
			// Both payloads are passed as US-ASCII strings, which map only bytes 0x00-0x7F one to
			// one.
			system.saveDokument(dane, dane.getDane(i), dane.typSzablonu, md5.getMD5String(), dane.opisDokumentu.getTresc(),
					WydUtil.RODZAJ_KOMPRESJI_B.charAt(0), new String(daneSkompresowane.toByteArray(), StandardCharsets.US_ASCII),
					new String(wydrukSkompresowany.toByteArray(), StandardCharsets.US_ASCII));
		}
	}

	/**
	 * Typ szablonu według typu MIME, a gdy ten jest nieznany - według początku treści.
	 */
	private static TypSzablonu getTypSzablonu(String typPliku, byte[] tresc) {
		if (PathUtil.MIME_RTF.equals(typPliku)) {
			return TypSzablonu.tsRTF;
		} else if (PathUtil.MIME_TXT.equals(typPliku)) {
			return TypSzablonu.tsTXT;
		} else if (PathUtil.MIME_ODS.equals(typPliku)) {
			return TypSzablonu.tsODS;
		} else if (PathUtil.MIME_XLSX.equals(typPliku)) {
			return TypSzablonu.tsXLSX;
		}
		// Content shorter than the sniffing length, or starting with neither prefix, is treated as
		// TXT.
		if (tresc.length >= GeneratorSzablonu.MIN_LENGTH_NEEDED_TO_GUESS_TYP_SZABLONU) {
			String poczatek = new String(tresc, 0, GeneratorSzablonu.MIN_LENGTH_NEEDED_TO_GUESS_TYP_SZABLONU, StandardCharsets.ISO_8859_1);
			if (poczatek.startsWith("{\\rtf")) {
				return TypSzablonu.tsRTF;
			} else if (poczatek.startsWith("<?xml")) {
				return TypSzablonu.tsXLSX;
			}
		}
		return TypSzablonu.tsTXT;
	}

	private static boolean isUtf8(byte[] tresc) {
		try {
			// Decodes the whole template only to test it; the decoded text is discarded.
			StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(tresc));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	// - szablon jako drzewo znaczników ---------------------------------------------------------

	private enum Rodzaj {
		TEKST, POLE, KOD_KRESKOWY, KOD_DRUKARKI, GRUPA, WARUNEK
	}

	private static final class Wezel {
		final Rodzaj rodzaj;
		/** TEKST: zakres w szablonie */
		int od, dl;
		/** POLE, KOD_KRESKOWY, GRUPA: nazwa; WARUNEK: wyrażenie */
		String tekst;
		byte[] kod;
		BarcodeHelper.RxBarcodeFormat format;
		/** GRUPA, WARUNEK: treść */
		final List<Wezel> tresc = new ArrayList<Wezel>();
		/** GRUPA: sortowanie i łączenie podgrup */
		final List<String> sortNazwy = new ArrayList<String>();
		final List<DaneWydruku.TypSortowania> sortTypy = new ArrayList<DaneWydruku.TypSortowania>();
		final List<String> groupBy = new ArrayList<String>();
		final List<String> wyrazenia = new ArrayList<String>();

		Wezel(Rodzaj rodzaj) {
			this.rodzaj = rodzaj;
		}
	}

	private static final class Parser {
		private final Pamiec pam;
		private final DaneKonwersji dk;
		private final TypSzablonu typ;
		/** koniec ostatnio przeczytanego znacznika */
		private int koniec;

		Parser(Pamiec pam, DaneKonwersji dk, TypSzablonu typ) {
			this.pam = pam;
			this.dk = dk;
			this.typ = typ;
		}

		List<Wezel> parse() {
			List<Wezel> ret = new ArrayList<Wezel>();
			List<Wezel> bloki = new ArrayList<Wezel>();
			List<Wezel> biezace = ret;
			int pos = 0, tekst = 0, c;
			// A start delimiter that begins no valid tag stays part of the text, and the search
			// goes on one byte later.
			while ((c = pam.find(pos, dk.FStart)) >= 0) {
				Wezel z = czytajZnacznik(c);
				if (z == null) {
					pos = c + 1;
					continue;
				}
				dodajTekst(biezace, tekst, c);
				// Text resumes after the tag, so the tag itself never reaches the printout, even
				// when it is skipped below.
				pos = tekst = koniec;
				if (z.rodzaj == Rodzaj.GRUPA || z.rodzaj == Rodzaj.WARUNEK) {
					if (z.od < 0) {
						// zamknięcie bloku
						Wezel blok = bloki.isEmpty() ? null : bloki.get(bloki.size() - 1);
						// A closing tag must match the kind of the innermost open block. Otherwise
						// it is dropped and the open blocks stay open.
						if (blok == null || blok.rodzaj != z.rodzaj) {
							log.warn("szablony: pominięty znacznik zamknięcia bez otwarcia na pozycji " + c);
							continue;
						}
						bloki.remove(bloki.size() - 1);
						// Goes back to the content of the enclosing block, or to the top level.
						biezace = bloki.isEmpty() ? ret : bloki.get(bloki.size() - 1).tresc;
					} else {
						biezace.add(z);
						bloki.add(z);
						biezace = z.tresc;
					}
				} else {
					biezace.add(z);
				}
			}
			// Adds the trailing text after the last tag. Open blocks keep what was parsed into
			// them, so they end at the end of the template.
			dodajTekst(biezace, tekst, pam.strlen());
			if (!bloki.isEmpty()) {
				log.warn("szablony: " + bloki.size() + " niezamknięte grupy lub warunki - zamknięte na końcu szablonu");
			}
			return ret;
		}

		private static void dodajTekst(List<Wezel> lista, int od, int doPoz) {
			if (doPoz > od) {
				Wezel t = new Wezel(Rodzaj.TEKST);
				t.od = od;
				t.dl = doPoz - od;
				lista.add(t);
			}
		}

		/**
		 * Znacznik zaczynający się na pozycji c albo null, gdy to zwykły tekst. Zamknięcie bloku
		 * to węzeł GRUPA/WARUNEK z od = -1.
		 */
		private Wezel czytajZnacznik(int c) {
			int p = c + dk.FStart.length();
			// The '#' only moves the start past it; the node built is the same as without it.
			if (pam.get(p) == '#') {
				p++;
			}
			pam.position(p);
			if (pam.startsWith("?!")) {
				// This form ends only at '?' followed by the stop delimiter, so the condition may
				// contain the delimiters. With '<' and '>', the tag '<?!a>b?>' gives the condition
				// 'a>b'.
				int e = pam.find(p + 2, "?" + dk.FStop);
				if (e < 0) {
					return null;
				}
				// Skips the '?' and the stop delimiter.
				koniec = e + 1 + dk.FStop.length();
				Wezel w = new Wezel(Rodzaj.WARUNEK);
				w.tekst = tekstXml(PamiecHelper.toString(pam.array, p + 2, e - p - 2));
				return w;
			}
			int e = pam.find(p, dk.FStop);
			if (e < 0) {
				return null;
			}
			koniec = e + dk.FStop.length();
			String s = PamiecHelper.toString(pam.array, p, e - p);
			if (s.startsWith("/#")) {
				// '/#g' and '/#?' close blocks just like '/g' and '/?'.
				s = "/" + s.substring(2);
			}
			if ("/g".equals(s) || "/?".equals(s)) {
				Wezel w = new Wezel(s.charAt(1) == 'g' ? Rodzaj.GRUPA : Rodzaj.WARUNEK);
				// od = -1 tells parse this is a closing tag; opening nodes keep od = 0.
				w.od = -1;
				return w;
			} else if (s.startsWith("?")) {
				Wezel w = new Wezel(Rodzaj.WARUNEK);
				w.tekst = tekstXml(s.substring(1));
				return w;
			} else if (s.startsWith("g:")) {
				return grupa(tekstXml(s.substring(2)));
			} else if (typ == TypSzablonu.tsTXT && dk.FZnacznikiTXT.contains(s)) {
				Wezel w = new Wezel(Rodzaj.KOD_DRUKARKI);
				w.kod = dk.FStaleTXT.get(dk.FZnacznikiTXT.indexOf(s));
				return w;
			} else if ((s.startsWith("b:") || s.startsWith("q:")) && isNazwa(s.substring(2))) {
				Wezel w = new Wezel(Rodzaj.KOD_KRESKOWY);
				w.tekst = s.substring(2);
				w.format = s.charAt(0) == 'q' ? BarcodeHelper.RxBarcodeFormat.QR_CODE : BarcodeHelper.RxBarcodeFormat.CODE_39;
				return w;
			} else if (isNazwa(s)) {
				Wezel w = new Wezel(Rodzaj.POLE);
				w.tekst = s;
				return w;
			}
			return null;
		}

		private static boolean isNazwa(String s) {
			if (s.isEmpty()) {
				return false;
			}
			for (int i = 0; i < s.length(); i++) {
				if (!isZnakZnacznika(s.charAt(i))) {
					return false;
				}
			}
			return true;
		}

		/** Tekst znacznika z pliku XML zawiera encje zamiast znaków specjalnych. */
		private String tekstXml(String s) {
			if (typ != TypSzablonu.tsODS && typ != TypSzablonu.tsXLSX) {
				return s;
			}
			// &amp; is replaced last, so '&amp;lt;' yields '&lt;' and not '<'.
			return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
		}

		/** NAZWA [ORDER BY ...] [GROUP BY ...] */
		private static Wezel grupa(String s) {
			Wezel w = new Wezel(Rodzaj.GRUPA);
			int i = 0;
			// The group name may contain '*'; '*' on its own means every subgroup.
			while (i < s.length() && (isZnakZnacznika(s.charAt(i)) || s.charAt(i) == '*')) {
				i++;
			}
			w.tekst = s.substring(0, i);
			String reszta = s.substring(i);
			String u = reszta.toUpperCase();
			// Keywords are found case-insensitively, and 8 is their length. Each clause runs up to
			// the other keyword when that one follows it, otherwise to the end. Example: 'OSOBY
			// ORDER BY NAZWISKO DESC GROUP BY PESEL' gives the name OSOBY, the sort NAZWISKO as
			// SORT_STRING_DESC and groupBy PESEL.
			int ob = u.indexOf("ORDER BY"), gb = u.indexOf("GROUP BY");
			if (ob >= 0) {
				for (String poz : reszta.substring(ob + 8, gb > ob ? gb : reszta.length()).split(",")) {
					String[] slowa = poz.trim().split("\\s+");
					// Sort entries beyond MAXSORT are dropped.
					if (slowa[0].isEmpty() || w.sortNazwy.size() >= DaneWydruku.MAXSORT) {
						continue;
					}
					String rodzaj = "STRING", kierunek = "ASC";
					// Direction defaults to ASC and kind to STRING. Of several kind words, the
					// last one wins.
					for (int j = 1; j < slowa.length; j++) {
						String slowo = slowa[j].toUpperCase();
						if ("ASC".equals(slowo) || "DESC".equals(slowo)) {
							kierunek = slowo;
						} else {
							rodzaj = slowo;
						}
					}
					// An unknown kind drops only that entry. The name is added after the type, so
					// both lists stay the same length.
					try {
						w.sortTypy.add(DaneWydruku.TypSortowania.valueOf("SORT_" + rodzaj + "_" + kierunek));
						w.sortNazwy.add(slowa[0]);
					} catch (IllegalArgumentException e) {
						log.warn("szablony: nieznany rodzaj sortowania '" + rodzaj + "'");
					}
				}
			}
			if (gb >= 0) {
				for (String poz : reszta.substring(gb + 8, ob > gb ? ob : reszta.length()).split(",")) {
					String p = poz.trim();
					// An entry containing '=' is an aggregate expression; all other entries are
					// grouping fields.
					if (p.indexOf('=') >= 0) {
						w.wyrazenia.add(p);
					} else if (!p.isEmpty()) {
						w.groupBy.add(p);
					}
				}
			}
			return w;
		}
	}

	// - wydruk ---------------------------------------------------------------------------------

	private static final class Wydruk {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		private final byte[] szablon;
		private final DaneWydruku dw;
		private final TypSzablonu typ;
		private final DaneZapisuWydrukuRXW zapis;
		/** nazwy grup od najbardziej zewnętrznej */
		private final List<String> sciezka = new ArrayList<String>();

		Wydruk(byte[] szablon, DaneWydruku dw, TypSzablonu typ, DaneZapisuWydrukuRXW zapis) {
			this.szablon = szablon;
			this.dw = dw;
			this.typ = typ;
			this.zapis = zapis;
		}

		void drukuj(List<Wezel> wezly) throws IOException {
			for (Wezel w : wezly) {
				switch (w.rodzaj) {
				case TEKST:
					out.write(szablon, w.od, w.dl);
					break;
				case POLE:
					pisz(getWartosc(w.tekst));
					break;
				case KOD_KRESKOWY:
					String wartosc = getWartosc(w.tekst);
					// A barcode becomes an image only in RTF and only for a non-empty value;
					// otherwise the value is written as text. QR is 120 x 120 and CODE 39 is 200 x
					// 60.
					if (typ == TypSzablonu.tsRTF && wartosc != null && !wartosc.isEmpty()) {
						boolean qr = w.format == BarcodeHelper.RxBarcodeFormat.QR_CODE;
						out.write(BarcodeHelper.imageToRTF(BarcodeHelper.barcodeToImage(wartosc, w.format, qr ? 120 : 200, qr ? 120 : 60, -1))
								.getBytes(StandardCharsets.US_ASCII));
					} else {
						pisz(wartosc);
					}
					break;
				case KOD_DRUKARKI:
					// Writes the code up to its first zero byte.
					out.write(w.kod, 0, PamiecHelper.strlen(w.kod));
					break;
				case WARUNEK:
					int wynik = new IfProgram().run(w.tekst, dw.Grupy, dw.iGrupy);
					// A result other than true or false is an error: the content is skipped and a
					// warning is logged.
					if (wynik == IfProgram.IFPROG_TRUE) {
						drukuj(w.tresc);
					} else if (wynik != IfProgram.IFPROG_FALSE) {
						log.warn("szablony: błąd w warunku '" + w.tekst + "'");
					}
					break;
				case GRUPA:
					drukujGrupe(w);
					break;
				}
			}
		}

		private void pisz(String wartosc) {
			if (wartosc != null) {
				PamiecHelper.IntegerPtr len = new PamiecHelper.IntegerPtr(0);
				byte[] b = dw.daneKonwersji.KonwersjaLiter(wartosc, len);
				// Only the first len.value bytes of the buffer hold the converted text.
				out.write(b, 0, len.value);
			}
		}

		/** Wartość pola z najbliższej grupy, która je ma. */
		private String getWartosc(String nazwa) {
			// Searches from the innermost group outwards, skipping groups without a node. Returns
			// null when no group has the field, and pisz then writes nothing.
			for (int i = dw.iGrupy; i >= 0; i--) {
				if (dw.Grupy[i].node != null) {
					String ret = DaneWydruku.getWartoscZnacznika(dw.Grupy[i].node, nazwa);
					if (ret != null) {
						return ret;
					}
				}
			}
			return null;
		}

		private void drukujGrupe(Wezel w) throws IOException {
			int poziom = dw.iGrupy + 1;
			// Nesting deeper than MAX_GRUPA - 1 levels stops the printout with an error.
			if (poziom >= DaneWydruku.MAX_GRUPA) {
				throw new IOException("Błąd szablonu: przekroczona liczba zagnieżdżonych grup (" + DaneWydruku.MAX_GRUPA + ")");
			}
			DaneWydruku.DaneGrupa rodzic = null;
			// Walks outwards to the nearest group with a node. A lower level is expected to hold
			// one, which ends the walk.
			for (int i = dw.iGrupy; rodzic == null; i--) {
				rodzic = dw.Grupy[i].node;
			}
			boolean wgNazwy = !"*".equals(w.tekst);
			// Sorting reorders the parent's subgroups in place before the first one is taken, so
			// the loop below follows the sorted order.
			if (!w.sortNazwy.isEmpty()) {
				DaneWydruku.SortNodes(rodzic, wgNazwy ? w.tekst : null, w.sortNazwy.toArray(new String[0]),
						w.sortTypy.toArray(new DaneWydruku.TypSortowania[0]), w.sortNazwy.size());
			}
			DaneWydruku.DaneGrupa node = wgNazwy ? DaneWydruku.getPodgrupaByNazwa(rodzic, w.tekst) : DaneWydruku.getPodgrupa(rodzic, 0);

			Grupa g = new Grupa();
			dw.Grupy[poziom] = g;
			g.firstnode = node;
			g.isNodeByName = wgNazwy;
			dw.iGrupy = poziom;
			sciezka.add(w.tekst);
			// Checked after this group has joined sciezka, so the compared path includes it.
			boolean doZapisu = zapis != null && zapis.opisDokumentu.isZbiorowy() && isSciezkaZapisu();
			try {
				if (node == null) {
					// brak podgrup - treść raz, z polami grup nadrzędnych
					drukuj(w.tresc);
				}
				while (node != null) {
					g.node = node;
					if (!w.groupBy.isEmpty() || !w.wyrazenia.isEmpty()) {
						// With GROUP BY or expressions a new node is built, and the next subgroup
						// is then looked up from that node.
						g.node = new DaneWydruku.DaneGrupa(g, w.groupBy, w.wyrazenia);
					}
					// Records the byte range this subgroup produced.
					int od = out.size();
					drukuj(w.tresc);
					if (doZapisu) {
						zapis.dane.add(g.node.toXml());
						zapis.zakresy.add(new int[] { od, out.size() });
					}
					node = DaneWydruku.getNextGrupa(g.node, wgNazwy);
				}
			} finally {
				// Restored even when printing fails, so the caller sees its own level and path
				// again.
				sciezka.remove(sciezka.size() - 1);
				dw.Grupy[poziom] = new Grupa();
				dw.iGrupy = poziom - 1;
			}
		}

		private boolean isSciezkaZapisu() {
			String[] s = zapis.opisDokumentu.getSciezkaDoGrupy();
			if (s == null || s.length != sciezka.size()) {
				return false;
			}
			for (int i = 0; i < s.length; i++) {
				if (!sciezka.get(i).equalsIgnoreCase(s[i])) {
					return false;
				}
			}
			return true;
		}
	}
}
