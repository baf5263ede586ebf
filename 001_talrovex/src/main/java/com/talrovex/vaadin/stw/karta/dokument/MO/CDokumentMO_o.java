/*
 * Controller for a change document that moves a card to another responsible person and place of
 * use. It opens VDokumentMO_o in new mode when Tryb is NOWY. Only the constructor with an id
 * registers the correction action. When the card is updated, it writes the change date, sets the
 * SPZB_ZMOO status, and copies the person and place chosen after the change into the card.
 */
package com.talrovex.vaadin.stw.karta.dokument.MO;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_o;

@Dfb.HelpContext(fn="dokumentmo_o", opis="Dokument MO")
public class CDokumentMO_o extends CDokument_o
{
   private static final long serialVersionUID = -3337557821482129480L;

   public CDokumentMO_o(final CBase2 owner,
                       final SlownikRodzajeDokumentow status,
                       final KartaVM k)
   {
      super(owner, status, k);
   }

   public CDokumentMO_o(final CBase2 owner,
                       final SlownikRodzajeDokumentow status,
                       final KartaVM k,
                       final Long id) throws ServiceException
   {
      super(owner, status, k, id);
      akcjaUpr(AkcjaV.akKOREKTA, new String[] {"2007"});
   }

   @Override
   protected BaseWindowDB2<DokumentVM> createView() {
      return new VDokumentMO_o(this, getWindowTitle(), Tryb.NOWY.equals(getTryb()));
   }

   @Override
   protected String[] akWypelnij()
   {
      return new String[] {"2007", "2006"};
   }

   @Override
   protected void updateKarta()
   {
      karta.setData_zby(getModel().getData_zby());
      // As in the LTLN controller, getSystem() must be an IStwSystem, or the cast throws. The
      // status is looked up by key in StSPOZ.
      karta.setStatus_z(((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Define.Def.SPZB_ZMOO));
      // The person after the change, nr_aktodp3, becomes the card's nr_aktod, and the person
      // before, nr_aktodp2, is not written back. The cast throws a ClassCastException if the model
      // holds another dictionary type there.
      karta.setNr_aktod((SlownikOsobyOdpowiedzialne)getModel().getNr_aktodp3());
      // The place after the change likewise replaces the card's nr_aktuz.
      karta.setNr_aktuz(getModel().getNr_aktuzzm());
   }
}
