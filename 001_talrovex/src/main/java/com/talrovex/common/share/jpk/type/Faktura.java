package com.talrovex.common.share.jpk.type;

import java.util.Date;

/**
 * Plain data holder for one invoice. Object fields stay null until set, while boolean fields start
 * as false, so an unset flag cannot be told apart from an explicit false.
 */
public class Faktura {

   /**
    * Free-form type string; the class applies no restriction to its value.
    */
   private String typ;
   /**
    * Date fields hold the reference they are given, and Date is mutable, so a caller changing the
    * passed object later also changes this invoice.
    */
   private Date P_1;
   /**
    * Text fields use TZnakowyJPK and amount fields use TKwotowy; none of the setters check for
    * null or range.
    */
   private TZnakowyJPK P_2A;
   private TZnakowyJPK P_3A;
   private TZnakowyJPK P_3B;
   private TZnakowyJPK P_3C;
   private TZnakowyJPK P_3D;
   /**
    * P_4A through P_5B are plain String rather than TZnakowyJPK, so any wrapping or validation
    * applied to the other text fields is not applied to them.
    */
   private String P_4A;
   private String P_4B;
   private String P_5A;
   private String P_5B;
   private Date P_6;
   /**
    * Amount fields pair as P_13_n and P_14_n for n from 1 to 5; P_13_6 and P_13_7 have no P_14
    * counterpart.
    */
   private TKwotowy P_13_1;
   private TKwotowy P_14_1;
   private TKwotowy P_13_2;
   private TKwotowy P_14_2;
   private TKwotowy P_13_3;
   private TKwotowy P_14_3;
   private TKwotowy P_13_4;
   private TKwotowy P_14_4;
   private TKwotowy P_13_5;
   private TKwotowy P_14_5;
   private TKwotowy P_13_6;
   private TKwotowy P_13_7;
   private TKwotowy P_15;
   /**
    * The primitive boolean flags P_16 to P_23 and the P_106E flags can never be null, so they
    * always carry a value.
    */
   private boolean P_16;
   private boolean P_17;
   private boolean P_18;
   private boolean P_19;
   /**
    * P_19A to P_19C sit beside the P_19 flag, but nothing here ties them together; they can be set
    * while P_19 is false.
    */
   private TZnakowyJPK P_19A;
   private TZnakowyJPK P_19B;
   private TZnakowyJPK P_19C;
   private boolean P_20;
   /**
    * The same applies to P_20A and P_20B beside P_20, and to P_21A through P_21C beside P_21.
    */
   private TZnakowyJPK P_20A;
   private TZnakowyJPK P_20B;
   private boolean P_21;
   private TZnakowyJPK P_21A;
   private TZnakowyJPK P_21B;
   private TZnakowyJPK P_21C;
   /**
    * P_22A is a Date while P_22B and P_22C are text, so the three P_22 fields use different types.
    */
   private Date P_22A;
   private TZnakowyJPK P_22B;
   private TZnakowyJPK P_22C;
   private boolean P_23;
   private boolean P_106E_2;
   private boolean P_106E_3;
   /**
    * P_106E_3A is independent of the P_106E_3 flag; the class enforces no relation between them.
    */
   private TZnakowyJPK P_106E_3A;
   /**
    * The correction fields RodzajFaktury, PrzyczynaKorekty, NrFaKorygowanej and OkresFaKorygowanej
    * are capitalised, unlike the getter and setter names that expose them.
    */
   private TZnakowyJPK RodzajFaktury;
   private TZnakowyJPK PrzyczynaKorekty;
   private TZnakowyJPK NrFaKorygowanej;
   private TZnakowyJPK OkresFaKorygowanej;
   /**
    * ZALZaplata and ZALPodatek are amounts that stay null unless set, independent of the other
    * amount fields.
    */
   private TKwotowy ZALZaplata;
   private TKwotowy ZALPodatek;

   /**
    * Getters return the stored reference itself, so a caller that changes a returned Date changes
    * this invoice too.
    */
   public String getTyp() {
      return typ;
   }

   public void setTyp(String typ) {
      this.typ = typ;
   }

   public Date getP_1() {
      return P_1;
   }

   /**
    * The setter stores the argument as is; passing null clears the field.
    */
   public void setP_1(Date p_1) {
      P_1 = p_1;
   }

   public TZnakowyJPK getP_2A() {
      return P_2A;
   }

   public void setP_2A(TZnakowyJPK p_2a) {
      P_2A = p_2a;
   }

   public TZnakowyJPK getP_3A() {
      return P_3A;
   }

   public void setP_3A(TZnakowyJPK p_3a) {
      P_3A = p_3a;
   }

   public TZnakowyJPK getP_3B() {
      return P_3B;
   }

   public void setP_3B(TZnakowyJPK p_3b) {
      P_3B = p_3b;
   }

   public TZnakowyJPK getP_3C() {
      return P_3C;
   }

   public void setP_3C(TZnakowyJPK p_3c) {
      P_3C = p_3c;
   }

   public TZnakowyJPK getP_3D() {
      return P_3D;
   }

   public void setP_3D(TZnakowyJPK p_3d) {
      P_3D = p_3d;
   }

   public String getP_4A() {
      return P_4A;
   }

   public void setP_4A(String p_4a) {
      P_4A = p_4a;
   }

   public String getP_4B() {
      return P_4B;
   }

   public void setP_4B(String p_4b) {
      P_4B = p_4b;
   }

   public String getP_5A() {
      return P_5A;
   }

   public void setP_5A(String p_5a) {
      P_5A = p_5a;
   }

   public String getP_5B() {
      return P_5B;
   }

   public void setP_5B(String p_5b) {
      P_5B = p_5b;
   }

   public Date getP_6() {
      return P_6;
   }

   public void setP_6(Date p_6) {
      P_6 = p_6;
   }

   /**
    * Gets the value of the p_13_1 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_1() {
      return P_13_1;
   }

   /**
    * Sets the value of the p_13_1 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_1(TKwotowy value) {
      this.P_13_1 = value;
   }

   /**
    * Gets the value of the p_14_1 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_14_1() {
      return P_14_1;
   }

   /**
    * Sets the value of the p_14_1 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_14_1(TKwotowy value) {
      this.P_14_1 = value;
   }

   /**
    * Gets the value of the p_13_2 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_2() {
      return P_13_2;
   }

   /**
    * Sets the value of the p_13_2 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_2(TKwotowy value) {
      this.P_13_2 = value;
   }

   /**
    * Gets the value of the p_14_2 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_14_2() {
      return P_14_2;
   }

   /**
    * Sets the value of the p_14_2 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_14_2(TKwotowy value) {
      this.P_14_2 = value;
   }

   /**
    * Gets the value of the p_13_3 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_3() {
      return P_13_3;
   }

   /**
    * Sets the value of the p_13_3 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_3(TKwotowy value) {
      this.P_13_3 = value;
   }

   /**
    * Gets the value of the p_14_3 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_14_3() {
      return P_14_3;
   }

   /**
    * Sets the value of the p_14_3 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_14_3(TKwotowy value) {
      this.P_14_3 = value;
   }

   /**
    * Gets the value of the p_13_4 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_4() {
      return P_13_4;
   }

   /**
    * Sets the value of the p_13_4 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_4(TKwotowy value) {
      this.P_13_4 = value;
   }

   /**
    * Gets the value of the p_14_4 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_14_4() {
      return P_14_4;
   }

   /**
    * Sets the value of the p_14_4 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_14_4(TKwotowy value) {
      this.P_14_4 = value;
   }

   /**
    * Gets the value of the p_13_5 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_5() {
      return P_13_5;
   }

   /**
    * Sets the value of the p_13_5 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_5(TKwotowy value) {
      this.P_13_5 = value;
   }

   /**
    * Gets the value of the p_14_5 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_14_5() {
      return P_14_5;
   }

   /**
    * Sets the value of the p_14_5 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_14_5(TKwotowy value) {
      this.P_14_5 = value;
   }

   /**
    * Gets the value of the p_13_6 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_6() {
      return P_13_6;
   }

   /**
    * Sets the value of the p_13_6 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_6(TKwotowy value) {
      this.P_13_6 = value;
   }

   /**
    * Gets the value of the p_13_7 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_13_7() {
      return P_13_7;
   }

   /**
    * Sets the value of the p_13_7 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_13_7(TKwotowy value) {
      this.P_13_7 = value;
   }

   /**
    * Gets the value of the p_15 property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getP_15() {
      return P_15;
   }

   /**
    * Sets the value of the p_15 property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setP_15(TKwotowy value) {
      this.P_15 = value;
   }

   /**
    * Boolean getters use the is prefix and setters take a primitive, so a null flag can never be
    * stored.
    */
   public boolean isP_16() {
      return P_16;
   }

   public void setP_16(boolean p_16) {
      P_16 = p_16;
   }

   public boolean isP_17() {
      return P_17;
   }

   public void setP_17(boolean p_17) {
      P_17 = p_17;
   }

   public boolean isP_18() {
      return P_18;
   }

   public void setP_18(boolean p_18) {
      P_18 = p_18;
   }

   public boolean isP_19() {
      return P_19;
   }

   public void setP_19(boolean p_19) {
      P_19 = p_19;
   }

   /**
    * Gets the value of the p_19A property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_19A() {
      return P_19A;
   }

   /**
    * Sets the value of the p_19A property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_19A(TZnakowyJPK value) {
      this.P_19A = value;
   }

   /**
    * Gets the value of the p_19B property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_19B() {
      return P_19B;
   }

   /**
    * Sets the value of the p_19B property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_19B(TZnakowyJPK value) {
      this.P_19B = value;
   }

   /**
    * Gets the value of the p_19C property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_19C() {
      return P_19C;
   }

   /**
    * Sets the value of the p_19C property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_19C(TZnakowyJPK value) {
      this.P_19C = value;
   }

   public boolean isP_20() {
      return P_20;
   }

   public void setP_20(boolean p_20) {
      P_20 = p_20;
   }

   /**
    * Gets the value of the p_20A property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_20A() {
      return P_20A;
   }

   /**
    * Sets the value of the p_20A property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_20A(TZnakowyJPK value) {
      this.P_20A = value;
   }

   /**
    * Gets the value of the p_20B property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_20B() {
      return P_20B;
   }

   /**
    * Sets the value of the p_20B property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_20B(TZnakowyJPK value) {
      this.P_20B = value;
   }

   public boolean isP_21() {
      return P_21;
   }

   public void setP_21(boolean p_21) {
      P_21 = p_21;
   }

   /**
    * Gets the value of the p_21A property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_21A() {
      return P_21A;
   }

   /**
    * Sets the value of the p_21A property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_21A(TZnakowyJPK value) {
      this.P_21A = value;
   }

   /**
    * Gets the value of the p_21B property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_21B() {
      return P_21B;
   }

   /**
    * Sets the value of the p_21B property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_21B(TZnakowyJPK value) {
      this.P_21B = value;
   }

   /**
    * Gets the value of the p_21C property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_21C() {
      return P_21C;
   }

   /**
    * Sets the value of the p_21C property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_21C(TZnakowyJPK value) {
      this.P_21C = value;
   }

   /**
    * Same Date aliasing as P_1 and P_6: the reference is returned as stored.
    */
   public Date getP_22A() {
      return P_22A;
   }

   public void setP_22A(Date p_22a) {
      P_22A = p_22a;
   }

   /**
    * Gets the value of the p_22B property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_22B() {
      return P_22B;
   }

   /**
    * Sets the value of the p_22B property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_22B(TZnakowyJPK value) {
      this.P_22B = value;
   }

   /**
    * Gets the value of the p_22C property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_22C() {
      return P_22C;
   }

   /**
    * Sets the value of the p_22C property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_22C(TZnakowyJPK value) {
      this.P_22C = value;
   }

   public boolean isP_23() {
      return P_23;
   }

   public void setP_23(boolean p_23) {
      P_23 = p_23;
   }

   public boolean isP_106E_2() {
      return P_106E_2;
   }

   public void setP_106E_2(boolean p_106e_2) {
      P_106E_2 = p_106e_2;
   }

   public boolean isP_106E_3() {
      return P_106E_3;
   }

   public void setP_106E_3(boolean p_106e_3) {
      P_106E_3 = p_106e_3;
   }

   /**
    * Gets the value of the p_106E_3A property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getP_106E_3A() {
      return P_106E_3A;
   }

   /**
    * Sets the value of the p_106E_3A property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setP_106E_3A(TZnakowyJPK value) {
      this.P_106E_3A = value;
   }

   /**
    * Gets the value of the rodzajFaktury property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getRodzajFaktury() {
      return RodzajFaktury;
   }

   /**
    * Sets the value of the rodzajFaktury property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setRodzajFaktury(TZnakowyJPK value) {
      this.RodzajFaktury = value;
   }

   /**
    * Gets the value of the przyczynaKorekty property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getPrzyczynaKorekty() {
      return PrzyczynaKorekty;
   }

   /**
    * Sets the value of the przyczynaKorekty property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setPrzyczynaKorekty(TZnakowyJPK value) {
      this.PrzyczynaKorekty = value;
   }

   /**
    * Gets the value of the nrFaKorygowanej property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getNrFaKorygowanej() {
      return NrFaKorygowanej;
   }

   /**
    * Sets the value of the nrFaKorygowanej property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setNrFaKorygowanej(TZnakowyJPK value) {
      this.NrFaKorygowanej = value;
   }

   /**
    * Gets the value of the okresFaKorygowanej property.
    *
    * @return
    *     possible object is
    *     {@link TZnakowyJPK }
    *
    */
   public TZnakowyJPK getOkresFaKorygowanej() {
      return OkresFaKorygowanej;
   }

   /**
    * Sets the value of the okresFaKorygowanej property.
    *
    * @param value
    *     allowed object is
    *     {@link TZnakowyJPK }
    *
    */
   public void setOkresFaKorygowanej(TZnakowyJPK value) {
      this.OkresFaKorygowanej = value;
   }

   /**
    * Gets the value of the zALZaplata property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getZALZaplata() {
      return ZALZaplata;
   }

   /**
    * Sets the value of the zALZaplata property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setZALZaplata(TKwotowy value) {
      this.ZALZaplata = value;
   }

   /**
    * Gets the value of the zALPodatek property.
    *
    * @return
    *     possible object is
    *     {@link TKwotowy }
    *
    */
   public TKwotowy getZALPodatek() {
      return ZALPodatek;
   }

   /**
    * Sets the value of the zALPodatek property.
    *
    * @param value
    *     allowed object is
    *     {@link TKwotowy }
    *
    */
   public void setZALPodatek(TKwotowy value) {
      this.ZALPodatek = value;
   }

}
