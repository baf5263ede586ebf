/*
 * Turns a dom4j document of EP tax data into a flat list of DzialkaPogrunXML entries, one per
 * property identifier. readEP walks each DanePodatkowe element, builds the taxpayers with
 * readPodatnik and the properties with readNieruchomosc, then fills a missing municipality name
 * and TERYT code from the root element's attributes. The helpers fill mutable taxpayer, address
 * and property objects in place, and several write the same address, so call order decides which
 * value is kept. Entries that PogrunHelper.COMP_DZIALKA_XML finds equal to an earlier one are
 * dropped, so the first in document order is kept.
 */
package com.talrovex.common.share.pogrun.xml;

import com.talrovex.common.share.pogrun.PogrunHelper;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Klasa do importu plików XML EP.
 * 
 */
public class EPImport {

  /**
   * Read EP.
   * @param dok XML doc
   * 
   * @return lista działek
   */
  public static List<DzialkaPogrunXML> readEP(final Document dok) {
    List<DzialkaPogrunXML> dzialki = new ArrayList<>();
    // The TreeSet serves only as a seen-set for duplicate checks through the comparator, while the
    // ArrayList keeps the returned order.
    Set<DzialkaPogrunXML> dz = new TreeSet<>(PogrunHelper.COMP_DZIALKA_XML);

    Element systemEP = dok.getRootElement();

    // These root attributes are defaults for properties whose own address gives no municipality or
    // TERYT code.
    String identGminy = readAttr(systemEP, "identGminy");
    String nazwaGminy = readAttr(systemEP, "nazwaGminy");

    for (Object dp : systemEP.selectNodes("DanePodatkowe")) {
      Element danePodatkoweNode = (Element) dp;
      String rejon = readAttr(danePodatkoweNode, "rejon");
      String numer = readAttr(danePodatkoweNode, "numer");
      PodatnikPogrunXML wladajacy = null;
      List<PodatnikPogrunXML> wspolwlasciciele = new ArrayList<>();

      for (Object p : danePodatkoweNode.selectNodes("Podatnicy/Podatnik")) {
        PodatnikPogrunXML podatnik = new PodatnikPogrunXML();
        readPodatnik((Element) p, podatnik);
        // The first Podatnik becomes the holder and every later one a co-owner, so with two
        // Podatnik elements the second lands in wspolwlasciciele. All entries from this
        // DanePodatkowe share this one co-owner list instance.
        if (wladajacy == null) {
          wladajacy = podatnik;
        } else {
          wspolwlasciciele.add(podatnik);
        }
      }

      // A DanePodatkowe without any Podatnik yields no entries, even if it lists properties.
      if (wladajacy != null) {
        for (Object n : danePodatkoweNode.selectNodes("Nieruchomosc")) {
          NieruchomoscPogrunXML nieruchomosc = new NieruchomoscPogrunXML();
          readNieruchomosc((Element) n, nieruchomosc);
          // readAdresPol here reads no TERYT element, so the code is taken from identGminy
          // whenever the address has none.
          if (StrUtil.isEmpty(nieruchomosc.getAdres().getGmina())) {
            nieruchomosc.getAdres().setGmina(nazwaGminy);
          }
          if (StrUtil.isEmpty(nieruchomosc.getAdres().getTeryt())) {
            nieruchomosc.getAdres().setTeryt(identGminy);
          }

          // A property with no identifiers still gives one entry with an empty identifier, and one
          // with two Dzialka identifiers gives two entries sharing the same nieruchomosc object.
          if (nieruchomosc.getIdent().size() == 0) {
            DzialkaPogrunXML dzialka = new DzialkaPogrunXML(wladajacy, wspolwlasciciele, nieruchomosc, "",
                  rejon, numer);
            // Each constructed DzialkaPogrunXML takes a new listID even when it is then discarded
            // as a duplicate, so the IDs of kept entries can have gaps.
            if (!dz.contains(dzialka)) {
              dzialki.add(dzialka);
              dz.add(dzialka);
            }
          } else {
            for (String ident : nieruchomosc.getIdent()) {
              DzialkaPogrunXML dzialka = new DzialkaPogrunXML(wladajacy, wspolwlasciciele, nieruchomosc, ident,
                    rejon, numer);
              if (!dz.contains(dzialka)) {
                dzialki.add(dzialka);
                dz.add(dzialka);
              }
            }
          }
        }
      }
    }

    return dzialki;
  }

  private static String readElem(final Element elem) {
    // Returns null for a missing element, so setters receive null rather than being skipped.
    return elem == null ? null : StrUtil.trim(elem.getText());
  }

  private static String readAttr(final Element elem, final String attr) {
    return elem == null ? null : StrUtil.trim(elem.attributeValue(attr));
  }

  /**
   * Yields null both when the element is absent and when DTUtil.toDate cannot parse its text, so a
   * bad birth date does not stop the import.
   */
  private static Date readDate(final Element elem) {
    String t = readElem(elem);
    if (t != null) {
      try {
        return DTUtil.toDate(t);
      } catch (ParseException e) {
        return null;
      }
    }
    return null;
  }

  private static void readPodatnik(final Element elem, final PodatnikPogrunXML podatnik) {
    if (elem != null) {
      // If an element held both person kinds, OsobaPrawna runs last and leaves the taxpayer marked
      // as not a natural person. AdresZagr is read after AdresPol into the same address, so its
      // shared fields overwrite the Polish ones, with null where it lacks them.
      readOsobaFizyczna(elem.element("OsobaFizyczna"), podatnik);
      readOsobaPrawna(elem.element("OsobaPrawna"), podatnik);
      readAdresPol(elem.element("AdresPol"), podatnik.getAdres());
      readAdresZagr(elem.element("AdresZagr"), podatnik.getAdres());
    }
  }

  private static void readOsobaFizyczna(final Element elem, final PodatnikPogrunXML podatnik) {
    if (elem != null) {
      podatnik.setOsobaFizyczna(true);
      podatnik.setNazwisko(readElem(elem.element("Nazwisko")));
      podatnik.setImie(readElem(elem.element("Imie")));
      podatnik.setDrugieImie(readElem(elem.element("DrugieImie")));
      podatnik.setImieOjca(readElem(elem.element("ImieOjca")));
      podatnik.setImieMatki(readElem(elem.element("ImieMatki")));
      podatnik.setDataUrodzenia(readDate(elem.element("DataUrodzenia")));
      podatnik.setPesel(readElem(elem.element("Pesel")));
      podatnik.setNip(readElem(elem.element("Nip")));
      podatnik.setRegon(readElem(elem.element("Regon")));
      for (Object rw : elem.selectNodes("RodzajWladania")) {
        podatnik.getRodzajWladania().add(readElem((Element) rw));
      }
    }
  }

  private static void readOsobaPrawna(final Element elem, final PodatnikPogrunXML podatnik) {
    if (elem != null) {
      podatnik.setOsobaFizyczna(false);
      podatnik.setNazwa(readElem(elem.element("Nazwa")));
      podatnik.setNazwaSkroc(readElem(elem.element("NazwaSkroc")));
      podatnik.setNip(readElem(elem.element("Nip")));
      podatnik.setRegon(readElem(elem.element("Regon")));
    }
  }

  private static void readAdresPol(final Element elem, final AdresPogrunXML adres) {
    if (elem != null) {
      readAdres(elem, adres);
      adres.setWojewodztwo(readElem(elem.element("Wojewodztwo")));
      adres.setPowiat(readElem(elem.element("Powiat")));
      adres.setGmina(readElem(elem.element("Gmina")));
    }
  }

  private static void readAdresZagr(final Element elem, final AdresPogrunXML adres) {
    if (elem != null) {
      readAdres(elem, adres);
      adres.setKraj(readElem(elem.element("Kraj")));
    }
  }

  /**
   * Sets every common field even when its element is missing, so a second call on the same address
   * clears what the first one set.
   */
  private static void readAdres(final Element elem, final AdresPogrunXML adres) {
    if (elem != null) {
      adres.setMiejscowosc(readElem(elem.element("Miejscowosc")));
      readUlica(elem.element("Ulica"), adres);
      adres.setNrDomu(readElem(elem.element("NrDomu")));
      adres.setNrLokalu(readElem(elem.element("NrLokalu")));
      adres.setPoczta(readElem(elem.element("Poczta")));
      adres.setKodPocztowy(readElem(elem.element("KodPocztowy")));
    }
  }

  private static void readUlica(final Element elem, final AdresPogrunXML adres) {
    if (elem != null) {
      adres.setUlica(readElem(elem));
      adres.setTypUlicy(readAttr(elem, "typUlicy"));
    }
  }

  private static void readNieruchomosc(final Element elem, final NieruchomoscPogrunXML nier) {
    if (elem != null) {
      // The miejscowosc attribute is only a first value: when AdresNier exists, readAdresPol below
      // overwrites it with the Miejscowosc element, which can be null.
      nier.getAdres().setMiejscowosc(readAttr(elem, "miejscowosc"));

      // Identifiers are collected as parcels, then buildings, then premises, and readEP creates
      // entries in that order. Blank identifiers are skipped.
      for (Object o : elem.selectNodes("Dzialka")) {
        Element e = (Element) o;
        String id = readAttr(e, "identDzialki");
        if (!StrUtil.isEmpty(id)) {
          nier.getIdent().add(id);
        }
      }

      for (Object o : elem.selectNodes("Budynek")) {
        Element e = (Element) o;
        String id = readAttr(e, "identBudynku");
        if (!StrUtil.isEmpty(id)) {
          nier.getIdent().add(id);
        }
      }

      for (Object o : elem.selectNodes("Lokal")) {
        Element e = (Element) o;
        String id = readAttr(e, "identLokalu");
        if (!StrUtil.isEmpty(id)) {
          nier.getIdent().add(id);
        }
      }

      readAdresPol(elem.element("AdresNier"), nier.getAdres());

      // Land register and document-set numbers are stored with the property but create no separate
      // entries.
      for (Object o : elem.selectNodes("OznaczenieKW")) {
        Element e = (Element) o;
        String nr = readAttr(e, "numer");
        if (!StrUtil.isEmpty(nr)) {
          nier.getNumeryKW().add(nr);
        }
      }

      for (Object o : elem.selectNodes("ZbiorDokum")) {
        Element e = (Element) o;
        String nr = readAttr(e, "numer");
        if (!StrUtil.isEmpty(nr)) {
          nier.getNumeryZbiorowDokumentow().add(nr);
        }
      }
    }
  }

}
