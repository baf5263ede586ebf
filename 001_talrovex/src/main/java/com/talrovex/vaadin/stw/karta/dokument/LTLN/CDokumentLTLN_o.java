/*
 * Controller for a liquidation document, as its view's captions name it. It opens VDokumentLTLN_o
 * in new mode when the current Tryb is NOWY. When the card is updated, it writes the document's
 * date into the card and sets the card's status to the SPZB_ZLIK dictionary entry.
 */
package com.talrovex.vaadin.stw.karta.dokument.LTLN;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;

@Dfb.HelpContext(fn="dokumentltln_o", opis="Dokument LTLN")
public class CDokumentLTLN_o extends CDokument_o
{
   private static final long serialVersionUID = 7516514993010225463L;

   public CDokumentLTLN_o(final CBase2 owner,
                       final SlownikRodzajeDokumentow status,
                       final KartaVM k)
   {
      // No id is given here, so no correction action is registered. Only the constructor with an
      // id calls akcjaUpr.
      super(owner, status, k);
   }

   public CDokumentLTLN_o(final CBase2 owner,
                       final SlownikRodzajeDokumentow status,
                       final KartaVM k,
                       final Long id) throws ServiceException
   {
      super(owner, status, k, id);
      akcjaUpr(AkcjaV.akKOREKTA, new String[] {"1033"});
   }

   @Override
   protected BaseWindowDB2<DokumentVM> createView() {
      return new VDokumentLTLN_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()));
   }

   @Override
   protected String[] akWypelnij()
   {
      return new String[] {"1033", "1032"};
   }

   @Override
   protected void updateKarta()
   {
      // getModel() must already hold the edited document. data_zby is the date the view marks as
      // required under the caption for the liquidation date.
      karta.setData_zby(getModel().getData_zby());
      // getSystem() is cast to IStwSystem, so a system of any other type causes a
      // ClassCastException here. The new status is looked up by key in the StSPOZ dictionary.
      karta.setStatus_z(((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_ZLIK));
   }
}
