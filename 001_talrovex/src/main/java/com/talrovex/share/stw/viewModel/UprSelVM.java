/*
 * One permission record for a user and dictionary entry: username, slown and nr_aktslow are fixed,
 * and only the upr string can change. nowy is false when the record is built from an Object array
 * row and true when it is created directly with upr unset.
 */
package com.talrovex.share.stw.viewModel;

import java.io.Serializable;

public class UprSelVM implements Serializable
{
   private static final long serialVersionUID = 8084859820450563057L;
   private final boolean nowy;
   private final String username;
   private final Long slown;
   private final Long nr_aktslow;
   private String upr;
   
   /**
    * Expects at least four elements in the order username, slown, nr_aktslow, upr. An element of
    * another type throws ClassCastException, and a shorter array throws
    * ArrayIndexOutOfBoundsException.
    */
   public UprSelVM(Object obj[])
   {
      this.nowy = false;
      int idx = 0;
      
      this.username  = (String)obj[idx++];
      this.slown     = (Long)obj[idx++];
      this.nr_aktslow= (Long)obj[idx++];
      this.upr       = (String)obj[idx++];
   }
   
   /**
    * upr stays null until setUpr is called.
    */
   public UprSelVM(String username, Long slown, Long nr_aktslow)
   {
      this.nowy = true;
      this.username  = username;
      this.slown     = slown;
      this.nr_aktslow= nr_aktslow;
   }

   public boolean isNowy()
   {
      return nowy;
   }
   
   public String getUsername()
   {
      return username;
   }

   public Long getSlown()
   {
      return slown;
   }

   public Long getNr_aktslow()
   {
      return nr_aktslow;
   }
   
   public String getUpr()
   {
      return upr;
   }

   public void setUpr(String ok)
   {
      this.upr = ok;
   }

}
