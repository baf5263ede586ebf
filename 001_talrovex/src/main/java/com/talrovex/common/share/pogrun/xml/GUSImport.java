/*
 * Reads a dom4j document of GUS tax data into DzialkaPogrunXML entries, one per building or
 * premises identifier. readGUS follows the same per-DanePodatkowe path as the EP import: the first
 * taxpayer is the holder and later ones are co-owners. Each property becomes one or more entries,
 * and duplicates under PogrunHelper.COMP_DZIALKA_XML are dropped. Unlike EP, it fills no
 * municipality defaults, and it records which tax elements a property carries.
 */
package com.talrovex.common.share.pogrun.xml;

import com.talrovex.common.share.pogrun.PogrunHelper;
import com.talrovex.common.share.util.StrUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Klasa do importu plików XML GUS.
 * 
 */
public final class GUSImport {

  /**
   * Read GUS.
   * @param dok XML Document
   * 
   * @return lista działek
   */
  public static List<DzialkaPogrunXML> readGUS(final Document dok) {
    List<DzialkaPogrunXML> dzialki = new ArrayList<>();
    Set<DzialkaPogrunXML> dz = new TreeSet<>(PogrunHelper.COMP_DZIALKA_XML);

    // The path starts at the document, so only documents rooted at PodatkiGUS yield data, and any
    // other root gives an empty list.
    for (Object dp : dok.selectNodes("PodatkiGUS/JEDNOSTKA/Podatki/DanePodatkowe")) {
      Element danePodatkoweNode = (Element) dp;
      PodatnikPogrunXML wladajacy = null;
      List<PodatnikPogrunXML> wspolwlasciciele = new ArrayList<>();

      for (Object p : danePodatkoweNode.selectNodes("Podatnicy/Podatnik")) {
        PodatnikPogrunXML podatnik = new PodatnikPogrunXML();
        readPodatnik((Element) p, podatnik);
        if (wladajacy == null) {
          wladajacy = podatnik;
        } else {
          wspolwlasciciele.add(podatnik);
        }
      }

      // DanePodatkowe without taxpayers are skipped, and properties are read from the
      // Nieruchomosci wrapper rather than directly under DanePodatkowe.
      if (wladajacy != null) {
        for (Object n : danePodatkoweNode.selectNodes("Nieruchomosci/Nieruchomosc")) {
          NieruchomoscPogrunXML nieruchomosc = new NieruchomoscPogrunXML();
          readNieruchomosc((Element) n, nieruchomosc);

          if (nieruchomosc.getIdent().size() == 0) {
            // GUS data carries no rejon or numer, so every entry gets empty strings for both, and
            // a property without identifiers also gets an empty identifier.
            DzialkaPogrunXML dzialka = new DzialkaPogrunXML(wladajacy, wspolwlasciciele, nieruchomosc, "", "", "");
            if (!dz.contains(dzialka)) {
              dzialki.add(dzialka);
              dz.add(dzialka);
            }
          } else {
            for (String ident : nieruchomosc.getIdent()) {
              DzialkaPogrunXML dzialka = new DzialkaPogrunXML(wladajacy, wspolwlasciciele, nieruchomosc, ident, "", "");
              // Each new DzialkaPogrunXML consumes a listID even when it is rejected here as a
              // duplicate.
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
    return elem == null ? null : StrUtil.trim(elem.getText());
  }

  private static void readPodatnik(final Element elem, final PodatnikPogrunXML podatnik) {
    if (elem != null) {
      // RodzajPodmiotu is stored in the rodzajWladania list, the same list EP fills from
      // RodzajWladania, and a missing element adds nothing.
      String rp = readElem(elem.element("RodzajPodmiotu"));
      if (rp != null) {
        podatnik.getRodzajWladania().add(rp);
      }
      // Order matters: OsobaPrawna runs after OsobaFizyczna, and AdresZagr writes over the common
      // fields of the address shared with AdresPol.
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
      podatnik.setPesel(readElem(elem.element("Pesel")));
      podatnik.setNip(readElem(elem.element("Nip")));
      podatnik.setRegon(readElem(elem.element("Regon")));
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
      // Unlike EP, the TERYT code is read from the address itself.
      adres.setTeryt(readElem(elem.element("TERYT")));
    }
  }

  private static void readAdresZagr(final Element elem, final AdresPogrunXML adres) {
    if (elem != null) {
      readAdres(elem, adres);
      adres.setKraj(readElem(elem.element("Kraj")));
    }
  }

  /**
   * Each field is set even when its element is missing, so a later call on the same address resets
   * it to null. IdMiejsc and a plain Ulica text take the place of EP's street-type attribute.
   */
  private static void readAdres(final Element elem, final AdresPogrunXML adres) {
    if (elem != null) {
      adres.setMiejscowosc(readElem(elem.element("Miejscowosc")));
      adres.setIdMiejsc(readElem(elem.element("IdMiejsc")));
      adres.setUlica(readElem(elem.element("Ulica")));
      adres.setNrDomu(readElem(elem.element("NrDomu")));
      adres.setNrLokalu(readElem(elem.element("NrLokalu")));
      adres.setPoczta(readElem(elem.element("Poczta")));
      adres.setKodPocztowy(readElem(elem.element("KodPocztowy")));
    }
  }

  private static void readNieruchomosc(final Element elem, final NieruchomoscPogrunXML nier) {
    if (elem != null) {
      nier.setNieruchomoscId(readElem(elem.element("NieruchomoscId")));
      readAdresPol(elem.element("AdresNier"), nier.getAdres());
      // The three flags record only whether the tax element exists, not its contents, so an empty
      // PodatekRolny still counts as true.
      nier.setPodatekNier(elem.element("PodatekNier") != null);
      nier.setPodatekRolny(elem.element("PodatekRolny") != null);
      nier.setPodatekLas(elem.element("PodatekLas") != null);

      // Identifiers come only from buildings under PodatekNier. A building with both IdentBudynek
      // and IdentLokal adds two identifiers, building first, which gives two entries.
      for (Object n : elem.selectNodes("PodatekNier/Budynek")) {
        Element e = (Element) n;
        String b = readElem(e.element("IdentBudynek"));
        String l = readElem(e.element("IdentLokal"));
        if (!StrUtil.isEmpty(b)) {
          nier.getIdent().add(b);
        }
        if (!StrUtil.isEmpty(l)) {
          nier.getIdent().add(l);
        }
      }
    }
  }

}
