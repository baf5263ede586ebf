package com.talrovex.common.share.pogrun.xml;

import com.talrovex.common.share.Ideable;

import java.util.List;

/**
 * Plik XML: działka podatkowa.
 * 
 */
public class DzialkaPogrunXML implements Ideable {

  /**
   * Ostatnio nadany identyfikator na liście.
   */
  private static long lastListID = 0;

  /**
   * Identyfikator na liście.
   */
  private final Long listID = ++lastListID;

  /**
   * Władający nieruchomością.
   */
  private final PodatnikPogrunXML wladajacy;

  /**
   * Współwłaściciele.
   */
  private final List<PodatnikPogrunXML> wspolwlasciciele;

  /**
   * Nieruchomość.
   */
  private final NieruchomoscPogrunXML nieruchomosc;

  /**
   * Identyfikator działki, budynku lub lokalu.
   */
  private final String identyfikator;

  /**
   * Rejon.
   */
  private final String rejon;

  /**
   * Numer.
   */
  private final String numer;

  /**
   * Konstruktor.
   * @param wladajacy Właściciel/władający
   * @param wspolwlasciciele Współwłaściciele
   * @param nieruchomosc Nieruchomość
   * @param identyfikator Identyfikator
   * @param rejon Rejon
   * @param numer Numer
   */
  public DzialkaPogrunXML(final PodatnikPogrunXML wladajacy, final List<PodatnikPogrunXML> wspolwlasciciele,
        final NieruchomoscPogrunXML nieruchomosc, final String identyfikator, final String rejon,
        final String numer) {
    // listID is assigned from the static counter before this body runs, so every new instance,
    // duplicates included, consumes a number. The counter is not synchronized and is never reset.
    super();
    this.wladajacy = wladajacy;
    // The list is stored by reference. Every parcel built from one DanePodatkowe block shares the
    // same list, so a change made through one parcel shows up in all of them.
    this.wspolwlasciciele = wspolwlasciciele;
    this.nieruchomosc = nieruchomosc;
    this.identyfikator = identyfikator;
    this.rejon = rejon;
    this.numer = numer;
  }

  public PodatnikPogrunXML getWladajacy() {
    return this.wladajacy;
  }

  public List<PodatnikPogrunXML> getWspolwlasciciele() {
    return this.wspolwlasciciele;
  }

  public NieruchomoscPogrunXML getNieruchomosc() {
    return this.nieruchomosc;
  }

  public String getIdentyfikator() {
    return this.identyfikator;
  }

  public String getRejon() {
    return this.rejon;
  }

  public String getNumer() {
    return this.numer;
  }

  @Override
  public Long getListID() {
    return this.listID;
  }

}
