/*
 * Four access levels, each carrying a Polish label returned by getOpis for display.
 */
package com.talrovex.share.stw.viewModel;

public enum Upr
{
   ODC("odczyt"),
   MOD("modyfikacja"),
   REJ("rejestracja"),
   ZAR("zarządzanie");

   private final String opis;

   Upr(String opis) 
   {
      this.opis = opis;
   }
   public String getOpis() 
   {
      return opis;
   }
}
