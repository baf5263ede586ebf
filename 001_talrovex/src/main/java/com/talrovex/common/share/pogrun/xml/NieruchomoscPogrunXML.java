/*
 * Mutable holder for one property read by EPImport or GUSImport. The address and the three lists
 * are created with the object and returned directly by their getters, so the importers add to them
 * in place instead of replacing them.
 */
package com.talrovex.common.share.pogrun.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * Plik XML: nieruchomość przy działce podatkowej.
 * 
 */
public final class NieruchomoscPogrunXML {

  /**
   * Identyfikator nieruchomości.
   */
  private String nieruchomoscId;

  /**
   * Adres nieruchomości.
   */
  private final AdresPogrunXML adres = new AdresPogrunXML();

  /**
   * Czy podatek od nieruchomości.
   */
  private boolean podatekNier;

  /**
   * Identyfikatory budynków, lokali...
   */
  private final List<String> ident = new ArrayList<String>();

  /**
   * Czy podatek rolny.
   */
  private boolean podatekRolny;

  /**
   * Czy podatek leśny.
   */
  private boolean podatekLas;

  /**
   * Numery KW.
   */
  private final List<String> numeryKW = new ArrayList<>();

  /**
   * Numery zbiorów dokumentów.
   */
  private final List<String> numeryZbiorowDokumentow = new ArrayList<>();

  public String getNieruchomoscId() {
    return this.nieruchomoscId;
  }

  public void setNieruchomoscId(final String nieruchomoscId) {
    this.nieruchomoscId = nieruchomoscId;
  }

  public AdresPogrunXML getAdres() {
    return this.adres;
  }

  /**
   * GUSImport sets the three tax flags from element presence, and EPImport leaves them false.
   */
  public boolean isPodatekNier() {
    return this.podatekNier;
  }

  public void setPodatekNier(final boolean podatekNier) {
    this.podatekNier = podatekNier;
  }

  /**
   * Returns the live list. readEP and readGUS create one DzialkaPogrunXML per entry here, or one
   * with an empty identifier when the list stays empty.
   */
  public List<String> getIdent() {
    return this.ident;
  }

  public boolean isPodatekRolny() {
    return this.podatekRolny;
  }

  public void setPodatekRolny(final boolean podatekRolny) {
    this.podatekRolny = podatekRolny;
  }

  public boolean isPodatekLas() {
    return this.podatekLas;
  }

  public void setPodatekLas(final boolean podatekLas) {
    this.podatekLas = podatekLas;
  }

  /**
   * EPImport fills this list and the document-set list from OznaczenieKW and ZbiorDokum numbers,
   * and GUSImport leaves both empty.
   */
  public List<String> getNumeryKW() {
    return this.numeryKW;
  }

  public List<String> getNumeryZbiorowDokumentow() {
    return this.numeryZbiorowDokumentow;
  }

}
