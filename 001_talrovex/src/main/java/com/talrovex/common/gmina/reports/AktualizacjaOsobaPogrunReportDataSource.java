/*
 * Builds the XML data for a report listing persons before and after a data update. fillContent
 * walks the view models given to the three-argument constructor. For each one it passes the
 * original record, the updated record and a map of differences to createOsobaPogrunNode. That
 * method writes paired attributes: an S_ prefix holds the value before the update, the plain name
 * holds the value after, and flags ending in _C mark changed fields. getHelpNode separately
 * describes the same attribute names with Polish labels, so templates can be written against them.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.annotation.Pogrun;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.pogrun.AktualizacjaOsobaPogrunVM;
import com.talrovex.common.share.pogrun.OsobaPogrun;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AktualizacjaOsobaPogrunReportDataSource
    extends RxReportDataSource
    implements IReportBuilder2 {
  
  /**
   * Rows of the report, one OSOBA element per entry; each entry carries the original record, the
   * updated record and the map of detected differences.
   */
  private List<AktualizacjaOsobaPogrunVM> listModel;

  /**
   * Leaves listModel unset; getHelpNode does not read it, but fillContent iterates it and so needs
   * the list from the other constructor.
   */
  public AktualizacjaOsobaPogrunReportDataSource() {}

  public AktualizacjaOsobaPogrunReportDataSource(IRxRadixDbfDataZad system, 
                                                 List<AktualizacjaOsobaPogrunVM> listModel,
                                                 Date aktData) {
    // The system and date go to the base data source; fillContent later passes system on to
    // addStaleZnacznikiSzablonow.
    super(system, aktData);
    this.listModel = listModel;
  }

  /**
   * Describes the report's fields instead of filling them: the common template-marker fields plus
   * one OSOBA group whose fields mirror the attributes written by createOsobaPogrunNode. The
   * change flags (the _C attributes and STATUS_C) are not listed here.
   */
  @Override
  public Element getHelpNode() {
    Element content = DocumentHelper.createElement("content");
    addStaleZnacznikiSzablonowPola(content);
    addNotNull(content, createOsobaPogrunHelpNode("OSOBA", ""));
    return content;
  }

  @Override
  protected void fillContent(Element content) {
    // Common template markers go in first, then one OSOBA node per list entry in list order; a
    // null result from createOsobaPogrunNode is handed to addNotNull like any other.
    addStaleZnacznikiSzablonow(content, system);
    for (AktualizacjaOsobaPogrunVM osoPogr : this.listModel) {
      addNotNull(content, createOsobaPogrunNode("OSOBA", osoPogr.getModelOrg(), 
                       osoPogr.getOsobaPogrun(), osoPogr.getsRoznice()));
    }
  }
  
  /**
   * Writes every field twice: S_-prefixed attributes come from osobaOrg (before the update) and
   * plain ones from osobaPog (after). Returns null rather than a half-filled node if either record
   * is null. sRoznice is read without a null check, so callers pass an empty map when nothing
   * differs.
   */
  protected Element createOsobaPogrunNode(String name, OsobaPogrun osobaOrg, 
                                          OsobaPogrun osobaPog, Map<Pogrun.NazwaPogrun, String> sRoznice) {
    if (osobaOrg == null) {
      return null;
    }
    if (osobaPog == null) {
      return null;
    }
    Element osobaNode = DocumentHelper.createElement(name);
    addAttrib(osobaNode, "S_NAZWISKO", osobaOrg.getNazwisko());
    addAttrib(osobaNode, "NAZWISKO", osobaPog.getNazwisko());
    addAttrib(osobaNode, "S_IMIE", osobaOrg.getImie());
    addAttrib(osobaNode, "IMIE", osobaPog.getImie());
    addAttrib(osobaNode, "S_IMIE_OJCA", osobaOrg.getImieOjca());
    addAttrib(osobaNode, "IMIE_OJCA", osobaPog.getImieOjca());
    addAttrib(osobaNode, "S_IMIE_MATKI", osobaOrg.getImieMatki());
    addAttrib(osobaNode, "IMIE_MATKI", osobaPog.getImieMatki());
    addAttrib(osobaNode, "S_DATA_URODZ", osobaOrg.getDataUrodzenia());
    addAttrib(osobaNode, "DATA_URODZ", osobaPog.getDataUrodzenia());
    addAttrib(osobaNode, "S_PESEL", osobaOrg.getPesel());
    addAttrib(osobaNode, "PESEL", osobaPog.getPesel());
    addAttrib(osobaNode, "S_REGON", osobaOrg.getRegon());
    addAttrib(osobaNode, "REGON", osobaPog.getRegon());
    addAttrib(osobaNode, "S_NIP", osobaOrg.getNip());
    addAttrib(osobaNode, "NIP", osobaPog.getNip());
    // Each address is flattened into one string by AdresFormat.adresFull, separately for residence
    // and correspondence, so the template shows and compares whole addresses rather than their
    // parts.
    String adresS = AdresFormat.adresFull(osobaOrg.getMiejscowosc(), 
                                 osobaOrg.getUlica(), 
                                 osobaOrg.getNumerDomu(), 
                                 osobaOrg.getNumerLokalu(), 
                                 osobaOrg.getKodPocztowy(), 
                                 osobaOrg.getPoczta(), "");
    addAttrib(osobaNode, "S_ADRES", adresS);
    String adres = AdresFormat.adresFull(osobaPog.getMiejscowosc(), 
                                 osobaPog.getUlica(), 
                                 osobaPog.getNumerDomu(), 
                                 osobaPog.getNumerLokalu(), 
                                 osobaPog.getKodPocztowy(), "");
    addAttrib(osobaNode, "ADRES", adres);
    String adresSKor = AdresFormat.adresFull(osobaOrg.getMiejscowoscKorespondencja(), 
                                 osobaOrg.getUlicaKorespondencja(), 
                                 osobaOrg.getNumerDomuKorespondencja(), 
                                 osobaOrg.getNumerLokaluKorespondencja(), 
                                 osobaOrg.getKodPocztowyKorespondencja(), 
                                 osobaOrg.getPocztaKorespondencja(), "");
    addAttrib(osobaNode, "S_ADRES_K", adresSKor);
    String adresKor = AdresFormat.adresFull(osobaPog.getMiejscowoscKorespondencja(), 
                                 osobaPog.getUlicaKorespondencja(), 
                                 osobaPog.getNumerDomuKorespondencja(), 
                                 osobaPog.getNumerLokaluKorespondencja(), 
                                 osobaPog.getKodPocztowyKorespondencja(), "");
    addAttrib(osobaNode, "ADRES_K", adresKor);
    
    // Only the keys of sRoznice matter; their string values are ignored. Each key's nazwa() is
    // matched against fixed names and sets a "1" flag. A field without a difference gets no flag
    // attribute at all rather than "0", and a name matching none of the branches sets nothing.
    Iterator<Map.Entry<Pogrun.NazwaPogrun, String>> iterator = 
                                  sRoznice.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Pogrun.NazwaPogrun, String> ef = iterator.next();
      if ("NAZWISKO".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "NAZWISKO_C", "1");
      }
      else if ("IMIE".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "IMIE_C", "1");
      }
      else if ("IMIEOJCA".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "IMIE_OJCA_C", "1");
      }
      else if ("IMIEMATKI".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "IMIE_MATKI_C", "1");
      }
      else if ("DATAURODZENIA".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "DATA_URODZ_C", "1");
      }
      else if ("PESEL".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "PESEL_C", "1");
      }
      else if ("REGON".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "REGON_C", "1");
      }
      else if ("NIP".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "NIP_C", "1");
      }
      else if ("MIEJSCOWOSC".equals(ef.getKey().nazwa()) || 
                "ULICA".equals(ef.getKey().nazwa()) ||
                "NUMERDOMU".equals(ef.getKey().nazwa()) || 
                "NUMERLOKALU".equals(ef.getKey().nazwa()) || 
                "POCZTA".equals(ef.getKey().nazwa()) || 
                "KODPOCZTOWY".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "ADRES_C", "1");
      }
      else if ("MIEJSCOWOSC_K".equals(ef.getKey().nazwa()) || 
                "ULICA_K".equals(ef.getKey().nazwa()) || 
                "NUMERDOMU_K".equals(ef.getKey().nazwa()) || 
                "NUMERLOKALU_K".equals(ef.getKey().nazwa()) || 
                "POCZTA_K".equals(ef.getKey().nazwa()) || 
                "KODPOCZTOWY_K".equals(ef.getKey().nazwa())) {
        addAttrib(osobaNode, "ADRES_C_K", "1");
      }
    }
    
    // STATUS_C does not come from sRoznice; it is set whenever the updated record reports
    // isZarejestrowanyZgon, even when the difference map is empty.
    if (osobaPog.isZarejestrowanyZgon()) {
      addAttrib(osobaNode, "STATUS_C", "1");
    }
    
    return osobaNode;
  }
  
  /**
   * Help-side counterpart of createOsobaPogrunNode: a group named by name whose fields pair each
   * S_ attribute with its plain one and a Polish label. A field added to one method needs adding
   * to the other to stay documented.
   */
  private Element createOsobaPogrunHelpNode(String name, String value) {
    Element osobaNode = createGrupa(name, value);
    addPole(osobaNode, "S_NAZWISKO", "Nazwisko przed aktualizacją");
    addPole(osobaNode, "NAZWISKO", "Nazwisko po aktualizacji");
    addPole(osobaNode, "S_IMIE", "Imię przed aktualizacją");
    addPole(osobaNode, "IMIE", "Imię po aktualizacji");
    addPole(osobaNode, "S_IMIE_OJCA", "Imię ojca przed aktualizacją");
    addPole(osobaNode, "IMIE_OJCA", "Imię ojca po aktualizacji");
    addPole(osobaNode, "S_IMIE_MATKI", "Imię matki przed aktualizacją");
    addPole(osobaNode, "IMIE_MATKI", "Imię matki po aktualizacji");
    addPole(osobaNode, "S_DATA_URODZ", "Data urodzenia przed aktualizacją");
    addPole(osobaNode, "DATA_URODZ", "Data urodzenia po aktualizacji");
    addPole(osobaNode, "S_PESEL", "PESEL przed aktualizacją");
    addPole(osobaNode, "PESEL", "PESEL po aktualizacji");
    addPole(osobaNode, "S_REGON", "REGON przed aktualizacją");
    addPole(osobaNode, "REGON", "REGON po aktualizacji");
    addPole(osobaNode, "S_NIP", "NIP przed aktualizacją");
    addPole(osobaNode, "NIP", "NIP po aktualizacji");
    addPole(osobaNode, "S_ADRES", "Adres przed aktualizacją");
    addPole(osobaNode, "ADRES", "Adres po aktualizacji");
    addPole(osobaNode, "S_ADRES_K", "Adres do korespondencji przed aktualizacją");
    addPole(osobaNode, "ADRES_K", "Adres do korespondencji");
    return osobaNode;
  }

}
