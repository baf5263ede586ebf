/*
 * Builds report XML that shows each parcel record as it was before an update and as it is after.
 * For each list entry, fillContent writes one DZIALKA element. Its S_ attributes come from
 * getModelOrg and its unprefixed twins from getDzialkaPogrun, and _C flags set to "1" are added
 * for the groups named among the getsRoznice keys. getHelpNode returns a matching labelled list of
 * the same attribute pairs.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.annotation.Pogrun;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.pogrun.AdresPogrun;
import com.talrovex.common.share.pogrun.AktualizacjaDzialkaPogrunVM;
import com.talrovex.common.share.pogrun.DzialkaPogrun;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AktualizacjaDzialkaPogrunReportDataSource extends RxReportDataSource implements IReportBuilder2{

  /**
   * Entries to render, one DZIALKA element each; only the three-argument constructor assigns it.
   */
  private List<AktualizacjaDzialkaPogrunVM> listModel;

  /**
   * Leaves listModel null, and fillContent loops over it, so an instance built this way is not
   * ready for fillContent.
   */
  public AktualizacjaDzialkaPogrunReportDataSource(){

  }

  public AktualizacjaDzialkaPogrunReportDataSource(IRxRadixDbfDataZad system, List<AktualizacjaDzialkaPogrunVM> listModel, Date aktData){
    super(system, aktData);
    this.listModel = listModel;
  }

  /**
   * Lists the same attribute pairs that fillContent writes, as labelled fields; the _C change
   * flags have no entry here.
   */
  @Override
  public Element getHelpNode() {
    Element content = DocumentHelper.createElement("content");
    addStaleZnacznikiSzablonowPola(content);
    addNotNull(content, createDzialkaPogrunHelpNode("DZIALKA", ""));
    return content;
  }

  @Override
  protected void fillContent(Element content) {
    addStaleZnacznikiSzablonow(content,system);
    // An entry missing either side gives null from createDzialkaPogrunNode, and that null is
    // passed to addNotNull in place of an element.
    for (AktualizacjaDzialkaPogrunVM dziaPogr : listModel){
      addNotNull(content, createDzialkaPogrunNode("DZIALKA", dziaPogr.getModelOrg(), dziaPogr.getDzialkaPogrun(), dziaPogr.getsRoznice()));
    }

  }

  /**
   * Returns null when either parcel is null. sRoznice is read without a null check, so it must be
   * a map; an empty map simply adds no _C flags.
   */
  protected Element createDzialkaPogrunNode(String name, DzialkaPogrun dzialkaOrg, DzialkaPogrun dzialkaPog,  Map<Pogrun.NazwaPogrun, String> sRoznice){
    if(dzialkaOrg == null){
      return null;
    }
    if(dzialkaPog == null){
      return null;
    }
    Element dziaNode = DocumentHelper.createElement(name);
    addAttrib(dziaNode, "S_NUMER_GEO", dzialkaOrg.getNumerGeodezyjny());
    addAttrib(dziaNode, "NUMER_GEO",  dzialkaPog.getNumerGeodezyjny());
    addAttrib(dziaNode, "S_DATA_PRZY", dzialkaOrg.getDataOd());
    addAttrib(dziaNode, "DATA_PRZY",  dzialkaPog.getDataOd());
    addAttrib(dziaNode, "S_DATA_WYP",  dzialkaOrg.getDataDo());
    addAttrib(dziaNode, "DATA_WYP",  dzialkaPog.getDataDo());
    AdresPogrun adr = dzialkaOrg.getAdres();
    String adresS = "";
    // A null address gives an empty S_ADRES value rather than leaving the attribute out; ADRES
    // below follows the same rule.
    if(adr != null) adresS = AdresFormat.adresFull(adr.getMiejscowosc(), adr.getUlica(), adr.getNumerDomu(), adr.getNumerLokalu(), adr.getKodPocztowy(), "", "");
    addAttrib(dziaNode, "S_ADRES", adresS);
    AdresPogrun adrPog = dzialkaPog.getAdres();
    String adres = "";
    if(adrPog != null) adres = AdresFormat.adresFull(adrPog.getMiejscowosc(), adrPog.getUlica(), adrPog.getNumerDomu(), adrPog.getNumerLokalu(), adrPog.getKodPocztowy(), "");
    addAttrib(dziaNode, "ADRES", adres);
    // Only the keys are read, never the values. For example, keys named NUMERGEODEZYJNY and ULICA
    // add NUMER_GEO_C="1" and ADRES_C="1", and DATA_PRZY_C and DATA_WYP_C stay absent. All five
    // address names share the one ADRES_C flag, and unlisted names add nothing.
    Iterator<Map.Entry<Pogrun.NazwaPogrun, String>> iterator = sRoznice.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<Pogrun.NazwaPogrun, String> ef = iterator.next();
      String nazwa = ef.getKey().nazwa();
      // The literal is the receiver of equals, so a null nazwa falls through every branch without
      // throwing.
      if ("NUMERGEODEZYJNY".equals(nazwa)) {
        addAttrib(dziaNode, "NUMER_GEO_C", "1");
      } else if ("DATAOD".equals(nazwa)) {
        addAttrib(dziaNode, "DATA_PRZY_C", "1");
      } else if ("DATADO".equals(nazwa)) {
        addAttrib(dziaNode, "DATA_WYP_C", "1");
      } else if ("MIEJSCOWOSC".equals(nazwa)
          || "ULICA".equals(nazwa)
          || "NUMERDOMU".equals(nazwa)
          || "NUMERLOKALU".equals(nazwa)
          || "KODPOCZTOWY".equals(nazwa)) {
        addAttrib(dziaNode, "ADRES_C", "1");
      }
    }
    return dziaNode;
  }

  /**
   * Labels must track the attribute names written in createDzialkaPogrunNode; a renamed attribute
   * left unchanged here would describe a field that is never emitted.
   */
  private Element createDzialkaPogrunHelpNode(String name, String value) {
    Element dziaNode = createGrupa(name, value);
    addPole(dziaNode, "S_NUMER_GEO", "Numer geodezyjny przed aktualizacj\u0105");
    addPole(dziaNode, "NUMER_GEO", "Numer geodezyjny po aktualizacji");
    addPole(dziaNode, "S_DATA_PRZY", "Data przypisania przed aktualizacj\u0105");
    addPole(dziaNode, "DATA_PRZY", "Data przypisania po aktualizacji");
    addPole(dziaNode, "S_DATA_WYP", "Data wypisania przed aktualizacj\u0105");
    addPole(dziaNode, "DATA_WYP", "Data wypisania po aktualizacji");
    addPole(dziaNode, "S_ADRES",  "Adres przed aktualizacj\u0105");
    addPole(dziaNode, "ADRES", "Adres po aktualizacji");
    return dziaNode;
  }

}
