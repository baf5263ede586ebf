/*
 * JAXB root element carrying the inbound message-box payload: record numbers, dates, text fields,
 * and person and address fields, all held as plain bean properties with no logic. It is turned
 * into text and back through EodSkrzynkaDane.serialize and deserialize, whose JAXB context
 * includes this class.
 */
package com.talrovex.common.share.eod;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * With no name attribute, JAXB derives the element name from the class name, so renaming the class
 * changes the XML root and earlier strings no longer match.
 */
@XmlRootElement
public class EodSkrzynkaDaneIn1 extends EodSkrzynkaDane {
  
  /**
   * Primitive long and int properties are always written and read back as 0 when missing from the
   * XML, while the Long wrappers further down can stay null.
   */
  private long nrAktSprawa;
  /**
   * Date properties use JAXB's default dateTime mapping.
   */
  private Date dataPyt;

  private int sysObcy;
  private String sysId;

  private long nrAktPismo;
  private long nrAktDokument;
  private Date data;
  private Date dataWys;
  private String typWyd;
  private String tresc;
  private String kodDokum;
  private String tytul;
  private String nazwaPl;
  private String sygnatura;
  private String rodzPodatn;

  /**
   * A wrapper type, so null means no value and the element is left out of the XML.
   */
  private Long nrAktObcy;
  private String rodzNrAkt;

  private String nazwisko;
  private String imie;
  private String nip;
  private String pesel;
  private String regon;

  private String ulica;
  private String miejsc;
  private String nrDomu;
  private String nrLokalu;
  private String kodPocz;
  private String poczta;

  /**
   * Can be null, like nrAktObcy.
   */
  private Long nrAktOso;

  private Long nrAkt2; // ewentualny drugi numer akt
  private String rodzajPodatku;


  /**
   * Accessors come in public get/set pairs, which JAXB's default access uses to find each
   * property; dropping either half removes that property from the XML.
   */
  public long getNrAktSprawa() {
    return nrAktSprawa;
  }

  public void setNrAktSprawa(long nrAktSprawa) {
    this.nrAktSprawa = nrAktSprawa;
  }

  public Date getDataPyt() {
    return dataPyt;
  }

  public void setDataPyt(Date dataPyt) {
    this.dataPyt = dataPyt;
  }

  public int getSysObcy() {
    return sysObcy;
  }

  public void setSysObcy(int sysObcy) {
    this.sysObcy = sysObcy;
  }

  public String getSysId() {
    return sysId;
  }

  public void setSysId(String sysId) {
    this.sysId = sysId;
  }

  public long getNrAktPismo() {
    return nrAktPismo;
  }

  public void setNrAktPismo(long nrAktPismo) {
    this.nrAktPismo = nrAktPismo;
  }

  public long getNrAktDokument() {
    return nrAktDokument;
  }

  public void setNrAktDokument(long nrAktDokument) {
    this.nrAktDokument = nrAktDokument;
  }

  public Date getData() {
    return data;
  }

  public void setData(Date data) {
    this.data = data;
  }

  public Date getDataWys() {
    return dataWys;
  }

  public void setDataWys(Date dataWys) {
    this.dataWys = dataWys;
  }

  public String getTypWyd() {
    return typWyd;
  }

  public void setTypWyd(String typWyd) {
    this.typWyd = typWyd;
  }

  public String getTresc() {
    return tresc;
  }

  public void setTresc(String tresc) {
    this.tresc = tresc;
  }

  public String getKodDokum() {
    return kodDokum;
  }

  public void setKodDokum(String kodDokum) {
    this.kodDokum = kodDokum;
  }

  public String getTytul() {
    return tytul;
  }

  public void setTytul(String tytul) {
    this.tytul = tytul;
  }

  public String getNazwaPl() {
    return nazwaPl;
  }

  public void setNazwaPl(String nazwaPl) {
    this.nazwaPl = nazwaPl;
  }

  public String getSygnatura() {
    return sygnatura;
  }

  public void setSygnatura(String sygnatura) {
    this.sygnatura = sygnatura;
  }

  public String getRodzPodatn() {
    return rodzPodatn;
  }

  public void setRodzPodatn(String rodzPodatn) {
    this.rodzPodatn = rodzPodatn;
  }

  public Long getNrAktObcy() {
    return nrAktObcy;
  }

  public void setNrAktObcy(Long nrAktObcy) {
    this.nrAktObcy = nrAktObcy;
  }

  public String getRodzNrAkt() {
    return rodzNrAkt;
  }

  public void setRodzNrAkt(String rodzNrAkt) {
    this.rodzNrAkt = rodzNrAkt;
  }

  public String getNazwisko() {
    return nazwisko;
  }

  public void setNazwisko(String nazwisko) {
    this.nazwisko = nazwisko;
  }

  public String getImie() {
    return imie;
  }

  public void setImie(String imie) {
    this.imie = imie;
  }

  public String getNip() {
    return nip;
  }

  public void setNip(String nip) {
    this.nip = nip;
  }

  public String getPesel() {
    return pesel;
  }

  public void setPesel(String pesel) {
    this.pesel = pesel;
  }

  public String getRegon() {
    return regon;
  }

  public void setRegon(String regon) {
    this.regon = regon;
  }

  public String getUlica() {
    return ulica;
  }

  public void setUlica(String ulica) {
    this.ulica = ulica;
  }

  public String getMiejsc() {
    return miejsc;
  }

  public void setMiejsc(String miejsc) {
    this.miejsc = miejsc;
  }

  public String getNrDomu() {
    return nrDomu;
  }

  public void setNrDomu(String nrDomu) {
    this.nrDomu = nrDomu;
  }

  public String getNrLokalu() {
    return nrLokalu;
  }

  public void setNrLokalu(String nrLokalu) {
    this.nrLokalu = nrLokalu;
  }

  public String getKodPocz() {
    return kodPocz;
  }

  public void setKodPocz(String kodPocz) {
    this.kodPocz = kodPocz;
  }

  public String getPoczta() {
    return poczta;
  }

  public void setPoczta(String poczta) {
    this.poczta = poczta;
  }

  /**
   * Returns null when the XML carried no value, so unboxing the result directly would throw
   * NullPointerException.
   */
  public Long getNrAktOso() {
    return nrAktOso;
  }

  public void setNrAktOso(Long nrAktOso) {
    this.nrAktOso = nrAktOso;
  }

  public Long getNrAkt2() {
    return nrAkt2;
  }

  /**
   * Passing null leaves the element out of the serialized XML.
   */
  public void setNrAkt2(Long nrAkt2) {
    this.nrAkt2 = nrAkt2;
  }

  public String getRodzajPodatku() {
    return rodzajPodatku;
  }

  public void setRodzajPodatku(String rodzajPodatku) {
    this.rodzajPodatku = rodzajPodatku;
  }

}
