/*
 * Builds report XML that puts, for each list entry, an IOsobaLVM person view beside an OsobaElud
 * record. fillContent writes one OSOBA element per entry, with S_ attributes from the IOsobaLVM
 * side and unprefixed ones from the OsobaElud side. It adds _C flags set to "1" for the EludField
 * keys in getsRoznice, and a STATUS_C flag in one status-only case. getHelpNode returns the
 * matching labelled field list.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.elud.AktualizacjaOsobaEludVM;
import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.format.AdresFormat;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class AktualizacjaOsobaEludReportDataSource extends RxReportDataSource implements IReportBuilder2 {

  /**
   * Entries to render, one OSOBA element each; only the three-argument constructor assigns it.
   */
  private List<AktualizacjaOsobaEludVM> listModel;

  /**
   * Leaves listModel null, and fillContent loops over it, so an instance built this way is not
   * ready for fillContent.
   */
  public AktualizacjaOsobaEludReportDataSource(){

  }

  public AktualizacjaOsobaEludReportDataSource(IRxRadixDbfDataZad system, List<AktualizacjaOsobaEludVM> listModel, Date aktData){
    super(system, aktData);
    this.listModel = listModel;
  }

  /**
   * Describes the same attribute pairs that fillContent writes; the _C and STATUS_C flags get no
   * help entry.
   */
  @Override
  public Element getHelpNode() {
    Element content = DocumentHelper.createElement("content");
    addStaleZnacznikiSzablonowPola(content);
    addNotNull(content, createOsobaEludHelpNode("OSOBA", ""));
    return content;
  }

  @Override
  protected void fillContent(Element content) {
    addStaleZnacznikiSzablonow(content,system);
    // An entry missing either person gives null from createOsobaEludNode, and that null is passed
    // to addNotNull in place of an element.
    for (AktualizacjaOsobaEludVM osoElud : listModel){
      addNotNull(content, createOsobaEludNode("OSOBA", osoElud.getOsoba(), osoElud.getOsobaElud(), osoElud.getsRoznice()));
    }
  }

  /**
   * Returns null if either side is null. sRoznice is read without a null check, so callers must
   * pass a map, which may be empty.
   */
  protected Element createOsobaEludNode(String name, IOsobaLVM osobaLVM, OsobaElud osobaElud, Map<EludSynchronizer.EludField, String> sRoznice){
    if( osobaLVM == null){
      return null;
    }
    if(osobaElud == null){
      return null;
    }
    Element osobaNode = DocumentHelper.createElement(name);
    addAttrib(osobaNode, "S_NAZWISKO", osobaLVM.getNazwisko());
    addAttrib(osobaNode, "NAZWISKO",  osobaElud.getNazwisko());
    // Joins the first and second given names with one space only when the second is non-empty by
    // StrUtil.isEmpty. For example, getImie "A" with getImie2 "B" gives "A B", and an empty
    // getImie2 gives just "A". The OsobaElud side below uses the same rule.
    String imionaS = !StrUtil.isEmpty(osobaLVM.getImie2()) ?
                     osobaLVM.getImie() + " " + osobaLVM.getImie2() :
                     osobaLVM.getImie();
    addAttrib(osobaNode, "S_IMIE",  imionaS);
    String imiona = !StrUtil.isEmpty(osobaElud.getImie2()) ?
                    osobaElud.getImie() + " " + osobaElud.getImie2() :
                    osobaElud.getImie();
    addAttrib(osobaNode, "IMIE",  imiona);
    addAttrib(osobaNode, "S_IMIE_OJCA", osobaLVM.getImieOjca());
    addAttrib(osobaNode, "IMIE_OJCA",  osobaElud.getImieOjca());
    addAttrib(osobaNode, "S_IMIE_MATKI", osobaLVM.getImieMatki());
    addAttrib(osobaNode, "IMIE_MATKI",  osobaElud.getImieMatki());
    addAttrib(osobaNode, "S_DATA_URODZ", osobaLVM.getDataUrodzenia());
    addAttrib(osobaNode, "DATA_URODZ",  osobaElud.getDataUrodzenia());
    addAttrib(osobaNode, "S_PESEL", osobaLVM.getPesel());
    addAttrib(osobaNode, "PESEL",  osobaElud.getPesel());
    // The before-address passes getPoczta and a trailing empty string to adresFull, while the
    // after-address call uses six arguments and takes no poczta from OsobaElud.
    String adresS = AdresFormat.adresFull(osobaLVM.getMiejscowosc(), osobaLVM.getUlica(), osobaLVM.getNumerDomu(), osobaLVM.getNumerLokalu(), osobaLVM.getKodPocztowy(), osobaLVM.getPoczta(), "");
    addAttrib(osobaNode, "S_ADRES", adresS);
    String adres = AdresFormat.adresFull(osobaElud.getMiejscowosc(), osobaElud.getUlica(), osobaElud.getNumerDomu(), osobaElud.getNumerLokalu(), osobaElud.getKodPocztowy(), "");
    addAttrib(osobaNode, "ADRES", adres);
    // Only the keys are read. For example, keys efIMIE2 and efULICA set IMIE_C="1" and
    // ADRES_C="1". efIMIE and efIMIE2 share IMIE_C, the seven address keys share ADRES_C, and any
    // other key reaches default and adds nothing.
    Iterator<Map.Entry<EludSynchronizer.EludField, String>> iterator = sRoznice.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<EludSynchronizer.EludField, String> ef = iterator.next();
      switch (ef.getKey()){
        case efNAZWISKO:
          addAttrib(osobaNode, "NAZWISKO_C", "1");
          break;
        case efIMIE:
        case efIMIE2:
          addAttrib(osobaNode, "IMIE_C", "1");
          break;
        case efIMIE_OJCA:
          addAttrib(osobaNode, "IMIE_OJCA_C", "1");
          break;
        case efIMIE_MATKI:
          addAttrib(osobaNode, "IMIE_MATKI_C", "1");
          break;
        case efDATA_URODZ:
          addAttrib(osobaNode, "DATA_URODZ_C", "1");
          break;
        case efPESEL:
          addAttrib(osobaNode, "PESEL_C", "1");
          break;
        case efKKOD_POCZT:
        case efNR_DOMU:
        case efNR_MIESZK:
        case efPOCZTA:
        case efMIEJSCE_ZA:
        case efULICA:
        case efKOD_POCZT:
          addAttrib(osobaNode, "ADRES_C", "1");
          break;
        default:
          break;
      }
    }
    // gdy tylko ta zmiana - status osoby
    if(sRoznice.isEmpty() && OsobaElud.StatusOsoby.oeZmarla == osobaElud.getStatusOsoby()){
      addAttrib(osobaNode, "STATUS_C",  "1");
    }
    return osobaNode;
  }

  /**
   * Labels must stay in step with the attribute names in createOsobaEludNode, listed as S_ and
   * unprefixed pairs in the same order as there.
   */
  private Element createOsobaEludHelpNode(String name, String value) {
    Element osobaNode = createGrupa(name, value);
    addPole(osobaNode, "S_NAZWISKO", "Nazwisko przed aktualizacj\u0105");
    addPole(osobaNode, "NAZWISKO", "Nazwisko po aktualizacj\u0105");
    addPole(osobaNode, "S_IMIE", "Imi\u0119 przed aktualizacj\u0105");
    addPole(osobaNode, "IMIE", "Imi\u0119 po aktualizacj\u0105");
    addPole(osobaNode, "S_IMIE_OJCA", "Imi\u0119 ojca przed aktualizacj\u0105");
    addPole(osobaNode, "IMIE_OJCA", "Imi\u0119 ojca po aktualizacj\u0105");
    addPole(osobaNode, "S_IMIE_MATKI", "Imi\u0119 matki przed aktualizacj\u0105");
    addPole(osobaNode, "IMIE_MATKI", "Imi\u0119 matki po aktualizacj\u0105");
    addPole(osobaNode, "S_DATA_URODZ", "Data urodzenia przed aktualizacj\u0105");
    addPole(osobaNode, "DATA_URODZ", "Data urodzenia po aktualizacj\u0105");
    addPole(osobaNode, "S_PESEL", "PESEL przed aktualizacj\u0105");
    addPole(osobaNode, "PESEL", "PESEL po aktualizacj\u0105");
    addPole(osobaNode, "S_ADRES", "Adres przed aktualizacj\u0105");
    addPole(osobaNode, "ADRES", "Adres po aktualizacj\u0105");
    return osobaNode;
  }

}
