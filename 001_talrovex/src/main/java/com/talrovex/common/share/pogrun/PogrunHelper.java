/*
 * Static helpers for land and property tax records. Ident splits a dotted parcel identifier into
 * its parts, and the concat methods join lists into comma text or quoted SQL lists. readPogrunXml
 * reads an XML file, re-reads it in its declared encoding when that encoding is not UTF-8, and
 * hands the document to EPImport or GUSImport by root element name. findDzialkaByCriteria filters
 * the imported parcels by prefix matching against a search model. The comparators nest: parcels
 * compare by their property and owners, and those in turn compare by their addresses.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.pogrun.xml.AdresPogrunXML;
import com.talrovex.common.share.pogrun.xml.DzialkaPogrunXML;
import com.talrovex.common.share.pogrun.xml.EPImport;
import com.talrovex.common.share.pogrun.xml.GUSImport;
import com.talrovex.common.share.pogrun.xml.NieruchomoscPogrunXML;
import com.talrovex.common.share.pogrun.xml.PodatnikPogrunXML;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.StringTokenizer;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public final class PogrunHelper {

  /**
   * Identyfikator działki rozbity na części: teryt, obręb, arkusz, działka, budynek, lokal.
   */
  public static class Ident {

    /**
     * Holds the identifier exactly as given; each other field stays null when splitIdent finds no
     * segment for that part.
     */
    private final String ident;
    private final String teryt;
    private final String obreb;
    private final String arkusz;
    private final String dzialka;
    private final String budynek;
    private final String lokal;


    /**
     * ident must not be null, because splitIdent calls split on it directly.
     */
    public Ident(final String ident) {
      this.ident = ident;
      final String[] split = splitIdent(ident);
      this.teryt = split[0];
      this.obreb = split[1];
      this.arkusz = split[2];
      this.dzialka = split[3];
      this.budynek = split[4];
      this.lokal = split[5];
    }

    /**
     * Example: "146501_1.0001.AR_3.123/4.5_BUD.7_LOK" gives teryt "146501_1", obreb "0001", arkusz
     * "3", dzialka "123/4", budynek "5" and lokal "7".
     */
    private static String[] splitIdent(final String ident) {
      // The regex escape makes the split happen on a literal dot; the first two segments are
      // always taken as teryt and obreb, whatever they contain.
      final String[] split = ident.split("\\.");
      String teryt = split.length > 0 ? split[0] : null;
      String obreb = split.length > 1 ? split[1] : null;
      String arkusz = null;
      String dzialka = null;
      String budynek = null;
      String lokal = null;
      // Segments from the third on are sorted by marker rather than by position, so marked
      // segments may appear in any order, and a later marked segment overwrites an earlier one of
      // the same kind.
      for (int i = 2; i < split.length; i++) {
        final String splitUC = split[i].toUpperCase();
        if (splitUC.startsWith("AR_")) {
          arkusz = split[i].substring(3);
        } else if (splitUC.contains("BUD")) {
          budynek = split[i];
        } else if (splitUC.contains("LOK")) {
          lokal = split[i];
        } else if (dzialka == null) {
          dzialka = split[i];
        } else {
          if (budynek == null) {
            budynek = split[i];
          } else {
            if (lokal == null) {
              lokal = split[i];
            }
          }
        }
      }

      // Only a trailing marker is stripped, four characters with its separator ("12-BUD" gives
      // "12") or three without one ("12BUD" gives "12"); a segment such as "BUD12" is kept whole.
      if (budynek != null) {
        final String budynekUC = budynek.toUpperCase();
        if (budynekUC.endsWith("_BUD") || budynekUC.endsWith("-BUD") || budynekUC.endsWith(" BUD")) {
          budynek = budynek.substring(0, budynek.length() - 4);
        } else if (budynekUC.endsWith("BUD")) {
          budynek = budynek.substring(0, budynek.length() - 3);
        }
      }
      if (lokal != null) {
        final String lokalUC = lokal.toUpperCase();
        if (lokalUC.endsWith("_LOK") || lokalUC.endsWith("-LOK") || lokalUC.endsWith(" LOK")) {
          lokal = lokal.substring(0, lokal.length() - 4);
        } else if (lokalUC.endsWith("LOK")) {
          lokal = lokal.substring(0, lokal.length() - 3);
        }
      }
      return new String[]{teryt, obreb, arkusz, dzialka, budynek, lokal};
    }

    public String getIdent() {
      return ident;
    }

    public String getTeryt() {
      return teryt;
    }

    public String getObreb() {
      return obreb;
    }

    public String getArkusz() {
      return arkusz;
    }

    public String getDzialka() {
      return dzialka;
    }

    public String getBudynek() {
      return budynek;
    }

    public String getLokal() {
      return lokal;
    }

  }

  /**
   * Null elements are skipped, so [1, null, 3] gives "1,3" and an empty list gives "".
   */
  public static String concatLong(final List<Long> list) {
    final StringBuilder res = new StringBuilder();
    for (final Long obj : list) {
      if (obj != null) {
        if (res.length() != 0) {
          res.append(',');
        }
        res.append(obj);
      }
    }
    return res.toString();
  }

  /**
   * Regions that are null or have an empty kod are skipped; with sql set, each kod is wrapped in
   * single quotes, so codes 01 and 02 give "'01','02'", a form usable inside an SQL IN list.
   */
  public static String concatRejony(final List<RejonPogrun> list, final boolean sql) {
    final StringBuilder res = new StringBuilder();
    for (final RejonPogrun rej : list) {
      if ((rej != null) && StrUtil.isNotEmpty(rej.getKod())) {
        if (res.length() != 0) {
          res.append(',');
        }
        if (sql) {
          res.append('\'').append(rej.getKod()).append('\'');
        } else {
          res.append(rej.getKod());
        }
      }
    }
    return res.toString();
  }

  /**
   * No element is skipped, so every typ must be non-null. With sql set, the nrAkt values are
   * joined as "3,7"; otherwise entries read as "rodzaj name - nazwa" joined by "; ", which needs
   * getRodzaj() to be set.
   */
  public static String concatTypy(final List<TypParametruPogrun> list, final boolean sql) {
    final StringBuilder res = new StringBuilder();
    for (final TypParametruPogrun typ : list) {
      if (res.length() != 0) {
        res.append(sql ? "," : "; ");
      }
      if (sql) {
        res.append(typ.getNrAkt());
      } else {
        res.append(typ.getRodzaj().getNazwa())
           .append(" - ").append(typ.getNazwa());
      }
    }
    return res.toString();
  }

  /**
   * Same rules as concatRejony, applied to mnemon: null entries and empty mnemons are left out,
   * and quotes are added only in sql mode.
   */
  public static String concatSlowniki(final List<SlownikPogrun> list, final boolean sql) {
    final StringBuilder res = new StringBuilder();
    for (final SlownikPogrun slo : list) {
      if ((slo != null) && StrUtil.isNotEmpty(slo.getMnemon())) {
        if (res.length() != 0) {
          res.append(',');
        }
        if (sql) {
          res.append('\'').append(slo.getMnemon()).append('\'');
        } else {
          res.append(slo.getMnemon());
        }
      }
    }
    return res.toString();
  }

  /**
   * Returns null when the root element is neither SystemEP nor PodatkiGUS; parse and read errors
   * propagate to the caller.
   */
  public static List<DzialkaPogrunXML> readPogrunXml(final File plik)
          throws IOException, DocumentException {
    // The file is first decoded as UTF-8 only so that the declaration can be read; if it names
    // another encoding, the whole file is decoded and parsed again with that charset.
    Document dok = parseXml(readFile(plik, "UTF-8"));
    final String encoding = dok.getXMLEncoding();
    if (encoding != null && !"UTF-8".equals(encoding)) {
      dok = parseXml(readFile(plik, encoding));
    }
    if ("SystemEP".equals(dok.getRootElement().getName())) {
      return EPImport.readEP(dok);
    } else {
      if ("PodatkiGUS".equals(dok.getRootElement().getName())) {
        return GUSImport.readGUS(dok);
      }
    }
    return null;
  }

  /**
   * Parses from a string, so the characters are already decoded; the encoding found in the
   * declaration is stored on the document whenever the parser leaves it null, so that
   * readPogrunXml can see it.
   */
  private static Document parseXml(final String text) throws DocumentException {
    final SAXReader reader = new SAXReader();
    // Every external entity or DTD reference resolves to empty content instead of being loaded
    // from its system id.
    reader.setEntityResolver(new EntityResolver() {
      @Override
      public InputSource resolveEntity(final String publicId, final String systemId) {
        return new InputSource(new StringReader(""));
      }
    });
    final String encoding = getXmlDeclEncoding(text);
    final InputSource source = new InputSource(new StringReader(text));
    source.setEncoding(encoding);
    final Document dok = reader.read(source);
    if (dok.getXMLEncoding() == null) {
      dok.setXMLEncoding(encoding);
    }
    return dok;
  }

  /**
   * Example: '<?xml version="1.0" encoding="windows-1250"?>' splits into "<?xml", "version",
   * "1.0", "encoding" and "windows-1250", and the token after "encoding" is returned. The result
   * is null when there is no declaration, no closing "?>" or no encoding attribute.
   */
  private static String getXmlDeclEncoding(final String text) {
    final String xml = text.trim();
    if (xml.startsWith("<?xml")) {
      final int end = xml.indexOf("?>");
      if (end > 0) {
        // Spaces, equals signs and both quote kinds act as delimiters, so the attribute name and
        // its value come out as consecutive tokens.
        final StringTokenizer tokens = new StringTokenizer(xml.substring(0, end), " =\"'");
        while (tokens.hasMoreTokens()) {
          if ("encoding".equals(tokens.nextToken())) {
            return tokens.hasMoreTokens() ? tokens.nextToken() : null;
          }
        }
      }
    }
    return null;
  }

  /**
   * Reads the whole file into one string using the given charset; an unknown charset name fails
   * with an IOException subclass.
   */
  public static String readFile(final File file, final String encoding) throws IOException {
    InputStream input = null;
    String s;
    try {
      input = new FileInputStream(file);
      InputStreamReader in = null;
      try {
        in = new InputStreamReader(input, encoding);
        // available() is only used as an initial size hint for the buffer; the loop below still
        // reads until end of stream.
        final StringWriter sw = new StringWriter(input.available());
        final char[] buffer = new char[4096];
        int n = 0;
        while ((n = in.read(buffer)) > 0) {
          sw.write(buffer, 0, n);
        }
        s = sw.toString();
      } finally {
        // Errors on close are ignored, so a failure after reading still returns the content; the
        // reader is closed before the underlying stream.
        try {
          if (in != null) {
            in.close();
          }
        } catch (final IOException e) {
        }
      }
    } finally {
      try {
        if (input != null) {
          input.close();
        }
      } catch (final IOException e) {
      }
    }
    return s;
  }

  /**
   * Zwraca domyślną listę sposobów władania z importowanego pliku XML z pogrunem.
   *
   * @return domyślna lista sposobów władania z importowanego pliku XML z pogrunem
   */
  public static List<SlownikPogrun> getSposobyWladaniaXML() {
    // Each call builds a new mutable list of the four default holding types.
    final List<SlownikPogrun> sposobyWladaniaPogrun = new ArrayList<SlownikPogrun>(4);

    SlownikPogrun sloPogWL = new SlownikPogrun();
    sloPogWL.setMnemon("WŁ");
    sloPogWL.setNazwa("właściciel");
    sposobyWladaniaPogrun.add(sloPogWL);

    SlownikPogrun sloPogPS = new SlownikPogrun();
    sloPogPS = new SlownikPogrun();
    sloPogPS.setMnemon("PS");
    sloPogPS.setNazwa("posiadacz samoistny");
    sposobyWladaniaPogrun.add(sloPogPS);

    SlownikPogrun sloPogUW = new SlownikPogrun();
    sloPogUW = new SlownikPogrun();
    sloPogUW.setMnemon("UW");
    sloPogUW.setNazwa("użytkownik wieczysty");
    sposobyWladaniaPogrun.add(sloPogUW);

    SlownikPogrun sloPogPZ = new SlownikPogrun();
    sloPogPZ = new SlownikPogrun();
    sloPogPZ.setMnemon("PZ");
    sloPogPZ.setNazwa("posiadacz zależny");
    sposobyWladaniaPogrun.add(sloPogPZ);
    // Sorted by mnemon using CmpUtil's case-insensitive comparison.
    Collections.sort(sposobyWladaniaPogrun, new Comparator<SlownikPogrun>() {
      @Override
      public int compare(final SlownikPogrun o1, final SlownikPogrun o2) {
        return CmpUtil.compareCaseInsensitive(o1.getMnemon(), o2.getMnemon());
      }
    });
    return sposobyWladaniaPogrun;
  }

  /**
   * Returns a new list; when the model and every data object it reaches are unchanged, the input
   * list is not modified.
   */
  public static List<DzialkaPogrunXML> findDzialkaByCriteria(final List<DzialkaPogrunXML> dzialki,
                                                             final DzialkaPogrunSM model) {
    final List<DzialkaPogrunXML> list = new ArrayList<DzialkaPogrunXML>();
    for (final DzialkaPogrunXML dz : dzialki) {
      final PodatnikPogrunXML p = dz.getWladajacy();
      final NieruchomoscPogrunXML n = dz.getNieruchomosc();
      boolean isRodz = false;
      // rodzajOsoby 0 accepts either kind of person, 1 only natural persons and 2 only other
      // entities; any other value leaves isRodz false, so no parcel matches. For an entity, the
      // surname criterion is checked against nazwa and the first-name criterion against
      // nazwaSkroc.
      switch (model.getOsoba().getRodzajOsoby()) {
        case 0:
          isRodz = (p.isOsobaFizyczna() && isStr(model.getOsoba().getNazwisko(), p.getNazwisko())
                  && isStr(model.getOsoba().getImie(), p.getImie()))
                  || (!p.isOsobaFizyczna() && isStr(model.getOsoba().getNazwisko(), p.getNazwa())
                          && isStr(model.getOsoba().getImie(), p.getNazwaSkroc()));
          break;
        case 1:
          isRodz = (p.isOsobaFizyczna() && isStr(model.getOsoba().getNazwisko(), p.getNazwisko())
                  && isStr(model.getOsoba().getImie(), p.getImie()));
          break;
        case 2:
          isRodz = !p.isOsobaFizyczna() && isStr(model.getOsoba().getNazwisko(), p.getNazwa())
                  && isStr(model.getOsoba().getImie(), p.getNazwaSkroc());
      }
      // All criteria are joined with AND, and an empty criterion passes, so only the fields filled
      // in the model narrow the result. The address getters are reached only once the earlier
      // tests pass, but at that point they must not return null.
      if (isRodz
              && isStr(model.getOsoba().getKodPocztowy(), p.getAdres().getKodPocztowy())
              && isStr(model.getOsoba().getMiejscowosc(), p.getAdres().getMiejscowosc())
              && isStr(model.getOsoba().getUlica(), p.getAdres().getUlica())
              && isStr(model.getOsoba().getNumerDomu(), p.getAdres().getNrDomu())
              && isStr(model.getOsoba().getNumerLokalu(), p.getAdres().getNrLokalu())
              && isStr(model.getOsoba().getPesel(), p.getPesel())
              && isStr(model.getOsoba().getNip(), p.getNip())
              && isStr(model.getOsoba().getRegon(), p.getRegon())
              && isStr(model.getKodPocztowy(), n.getAdres().getKodPocztowy())
              && isStr(model.getMiejscowosc(), n.getAdres().getMiejscowosc())
              && isStr(model.getUlica(), n.getAdres().getUlica())
              && isStr(model.getNumerDomu(), n.getAdres().getNrDomu())
              && isStr(model.getNumerLokalu(), n.getAdres().getNrLokalu())) {
        list.add(dz);
      }
    }
    return list;
  }

  /**
   * Case-insensitive prefix test: "kow" matches "Kowalski" but not "Nowak". An empty crit matches
   * even an empty val, while a non-empty crit never matches an empty val.
   */
  private static boolean isStr(final String crit, final String val) {
    if (StrUtil.isEmpty(crit)) {
      return true;
    }
    if (StrUtil.isEmpty(val)) {
      return false;
    }
    return val.toUpperCase().startsWith(crit.toUpperCase());
  }

  /**
   * Orders addresses by locality first, then the street parts, postal data, administrative units,
   * teryt and country, each compared case-insensitively.
   */
  public static final Comparator<AdresPogrunXML> COMP_ADRES_XML
          = new Comparator<AdresPogrunXML>() {

    @Override
    public int compare(final AdresPogrunXML o1, final AdresPogrunXML o2) {
      if (o1 == o2) {
        return 0;
      }
      // Any result other than -2 is taken as final, which covers the cases where one side is null;
      // -2 lets the comparison go on to the fields.
      int res = CmpUtil.compareNulls(o1, o2);
      if (res != -2) {
        return res;
      }

      return CmpUtil.compareArraysOfObjectsCaseInsensitive(
              new Object[]{
                o1.getMiejscowosc(), o1.getIdMiejsc(),
                o1.getUlica(), o1.getNrDomu(), o1.getNrLokalu(),
                o1.getPoczta(), o1.getKodPocztowy(),
                o1.getWojewodztwo(), o1.getPowiat(), o1.getGmina(),
                o1.getTeryt(), o1.getKraj()
              },
              new Object[]{
                o2.getMiejscowosc(), o2.getIdMiejsc(),
                o2.getUlica(), o2.getNrDomu(), o2.getNrLokalu(),
                o2.getPoczta(), o2.getKodPocztowy(),
                o2.getWojewodztwo(), o2.getPowiat(), o2.getGmina(),
                o2.getTeryt(), o2.getKraj()
              });
    }
  };

  /**
   * Owners compare by address first, and only on equal addresses by kind, tax numbers, names,
   * birth data and entity names.
   */
  public static final Comparator<PodatnikPogrunXML> COMP_PODATNIK_XML
          = new Comparator<PodatnikPogrunXML>() {

    @Override
    public int compare(final PodatnikPogrunXML o1, final PodatnikPogrunXML o2) {
      if (o1 == o2) {
        return 0;
      }
      int res = CmpUtil.compareNulls(o1, o2);
      if (res != -2) {
        return res;
      }

      res = COMP_ADRES_XML.compare(o1.getAdres(), o2.getAdres());
      if (res != 0) {
        return res;
      }

      return CmpUtil.compareArraysOfObjectsCaseInsensitive(
              new Object[]{
                o1.isOsobaFizyczna(), o1.getNip(), o1.getRegon(),
                o1.getNazwisko(), o1.getImie(), o1.getDrugieImie(),
                o1.getImieOjca(), o1.getImieMatki(), o1.getDataUrodzenia(), o1.getPesel(),
                o1.getNazwa(), o1.getNazwaSkroc()
              },
              new Object[]{
                o2.isOsobaFizyczna(), o2.getNip(), o2.getRegon(),
                o2.getNazwisko(), o2.getImie(), o2.getDrugieImie(),
                o2.getImieOjca(), o2.getImieMatki(), o2.getDataUrodzenia(), o2.getPesel(),
                o2.getNazwa(), o2.getNazwaSkroc()
              });
    }
  };

  /**
   * Properties compare by address, then by id and the three tax flags.
   */
  public static final Comparator<NieruchomoscPogrunXML> COMP_NIERUCHOMOSC_XML
          = new Comparator<NieruchomoscPogrunXML>() {

    @Override
    public int compare(final NieruchomoscPogrunXML o1, final NieruchomoscPogrunXML o2) {
      if (o1 == o2) {
        return 0;
      }
      int res = CmpUtil.compareNulls(o1, o2);
      if (res != -2) {
        return res;
      }

      res = COMP_ADRES_XML.compare(o1.getAdres(), o2.getAdres());
      if (res != 0) {
        return res;
      }

      return CmpUtil.compareArraysOfObjectsCaseInsensitive(
              new Object[]{o1.getNieruchomoscId(), o1.isPodatekNier(), o1.isPodatekRolny(), o1.isPodatekLas()},
              new Object[]{o2.getNieruchomoscId(), o2.isPodatekNier(), o2.isPodatekRolny(), o2.isPodatekLas()});
    }
  };

  /**
   * Parcels compare by identifier, region, property, main owner and co-owners;
   * getWspolwlasciciele() must be non-null on both sides.
   */
  public static final Comparator<DzialkaPogrunXML> COMP_DZIALKA_XML
          = new Comparator<DzialkaPogrunXML>() {

    @Override
    public int compare(final DzialkaPogrunXML o1, final DzialkaPogrunXML o2) {
      if (o1 == o2) {
        return 0;
      }
      int res = CmpUtil.compareNulls(o1, o2);
      if (res != -2) {
        return res;
      }

      res = CmpUtil.compareCaseInsensitive(o1.getIdentyfikator(), o2.getIdentyfikator());
      if (res != 0) {
        return res;
      }

      res = CmpUtil.compareCaseInsensitive(o1.getRejon(), o2.getRejon());
      if (res != 0) {
        return res;
      }

      res = COMP_NIERUCHOMOSC_XML.compare(o1.getNieruchomosc(), o2.getNieruchomosc());
      if (res != 0) {
        return res;
      }

      res = COMP_PODATNIK_XML.compare(o1.getWladajacy(), o2.getWladajacy());
      if (res != 0) {
        return res;
      }

      // Comparing the counts first guarantees that the loop below never indexes past the shorter
      // list.
      res = CmpUtil.compare(o1.getWspolwlasciciele().size(), o2.getWspolwlasciciele().size());
      if (res != 0) {
        return res;
      }
      final int size = o1.getWspolwlasciciele().size();
      // Co-owners are compared pairwise by position, so the same people in a different order
      // compare as unequal.
      for (int i = 0; i < size; i++) {
        res = COMP_PODATNIK_XML.compare(o1.getWspolwlasciciele().get(i), o2.getWspolwlasciciele().get(i));
        if (res != 0) {
          return res;
        }
      }
      return 0;
    }
  };

}
