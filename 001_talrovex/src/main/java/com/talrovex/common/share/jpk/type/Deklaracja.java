package com.talrovex.common.share.jpk.type;

/**
 * Holds a single PozycjeSzczegolowe reference, which stays null until it is set.
 */
public class Deklaracja {

   private PozycjeSzczegolowe pozycjeSzczegolowe;

   /**
    * Gets the value of the pozycjeSzczegolowe property.
    *
    * @return
    *     possible object is
    *     {@link PozycjeSzczegolowe }
    *
    */
   public PozycjeSzczegolowe getPozycjeSzczegolowe() {
      return pozycjeSzczegolowe;
   }

   /**
    * Sets the value of the pozycjeSzczegolowe property.
    *
    * @param value
    *     allowed object is
    *     {@link PozycjeSzczegolowe }
    *
    */
   public void setPozycjeSzczegolowe(PozycjeSzczegolowe value) {
      this.pozycjeSzczegolowe = value;
   }

}
