/*
 * Pairs a UprSelVM permission row with its dictionary entry for list display. The permission
 * string is copied from the row when the pair is built, so setUpr changes only this copy.
 */
package com.talrovex.share.stw.viewModel;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Ideable;

public class UprSelLVM implements Ideable
{
   private final UprSelVM vm  ;
   private final ISlownikEntry slownik;
   private       String upr        ;
   
   public UprSelLVM(UprSelVM vm, ISlownikEntry slownik)
   {
      this.vm = vm;
      this.slownik = slownik;
      this.upr = vm.getUpr();
   }

   public UprSelVM getVm()
   {
      return vm;
   }

   public ISlownikEntry getSlownik()
   {
      return slownik;
   }

   public String getUpr()
   {
      return upr;
   }

   public void setUpr(String ok)
   {
      this.upr = ok;
   }


   /**
    * List identity is the dictionary entry's id, not anything on the row.
    */
   @Override
   public Long getListID()
   {
      return slownik.getId();
   }
}
