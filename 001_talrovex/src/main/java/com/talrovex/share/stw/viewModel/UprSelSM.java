/*
 * Serializable holder of a user login, a dictionary number and a list of Upr levels, built from
 * user data and a Define.SlownikStw value.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.daneUzytkownika.DaneUzytkownika;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UprSelSM implements Serializable
{

   private static final long serialVersionUID = 7797449061325532408L;
   private String username;
   private Long slown;
   private List<Upr> upr = new ArrayList<>();
   
   public UprSelSM(){}
   
   /**
    * A null dane leaves username null, and slown holds slownik.zd() as a Long. The varargs levels
    * are appended in the given order, and duplicates are kept.
    */
   public UprSelSM(DaneUzytkownika dane, Define.SlownikStw slownik, Upr... uprs)
   {
      this.username = dane == null? null: dane.getLogin();
      this.slown = Long.valueOf(slownik.zd());
      for (Upr u : uprs)
      {
         upr.add(u);
      }
   }
   
   public String getUsername()
   {
      return username;
   }
   public void setUsername(String username)
   {
      this.username = username;
   }
   public Long getSlown()
   {
      return slown;
   }
   public void setSlown(Long slown)
   {
      this.slown = slown;
   }
   public List<Upr> getUpr()
   {
      return upr;
   }
   public void setUpr(List<Upr> upr)
   {
      this.upr = upr;
   }

}
