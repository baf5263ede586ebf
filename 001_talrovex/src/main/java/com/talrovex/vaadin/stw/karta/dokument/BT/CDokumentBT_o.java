/*
 * Controller for one document kind built on CDokument_o. It needs an existing record id, registers
 * the correction action under the same code string that akWypelnij returns, and opens its form
 * through VDokumentBT_o.
 */
package com.talrovex.vaadin.stw.karta.dokument.BT;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;

public class CDokumentBT_o extends CDokument_o
{
   private static final long serialVersionUID = 6813508293716327719L;

   public CDokumentBT_o(final CBase2 owner,
                        final SlownikRodzajeDokumentow status,
                        final KartaVM k,
                        final Long id) throws ServiceException
   {
      super(owner, status, k, id);
      // This is the only constructor, so every instance gets the correction action. The code
      // string matches the one in akWypelnij.
      akcjaUpr(AkcjaV.akKOREKTA, new String[] {"1031"});
   }

   @Override
   protected String[] akWypelnij()
   {
      return new String[] {"1031"};
   }

   @Override
   protected void updateKarta()
   {
   }

   @Override
   protected DokumentVM czytajModel(long id) throws ServiceException
   {
      return null;
   }

   @Override
   protected BaseWindowDB2<DokumentVM> createView() {
      // The view is always built with nowy set to false. The LTLN and MO controllers instead
      // derive that flag from Tryb.NOWY.
      return new VDokumentBT_o(this, getWindowTitle(), false);
   }
}
