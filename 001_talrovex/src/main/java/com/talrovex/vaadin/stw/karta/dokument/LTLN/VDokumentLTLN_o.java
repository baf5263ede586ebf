/*
 * Lays out the liquidation form for CDokumentLTLN_o. It relabels inherited fields, makes the
 * liquidation date required, and adds rows of fields. Validators are passed as arrays to the
 * document number, inventory number and date fields. wypelnijForme adds the amounts, unit and date
 * to the base fill.
 */
package com.talrovex.vaadin.stw.karta.dokument.LTLN;

import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.v7.data.Validator;

public class VDokumentLTLN_o extends VDokument_o
{
   private static final long serialVersionUID = 1207650095893729879L;

   public VDokumentLTLN_o(final CBaseStw_o<DokumentVM> akcje,
                           final String title,
                           final boolean nowy)
   {
      super(akcje, title, nowy);
      //
      edData_zby   .setCaption("Data likwidacji");
      edWniosek_l  .setCaption("Wniosek komisji likwidacyjnej");
      cbNr_aktSpos_l  .setCaption("Sposób likwidacji");
      cbNr_aktPrzy_l  .setCaption("Przyczyna likwidacji");
      //
      edData_zby   .setRequired(true);
      //
      addRow();
      addField(edNazwa, 2);
      addField(edNr_dok, 1, new Validator[] {nr_dokExit()});
      addField(edData_dok, 1);
      //
      addRow();
      addField(edNr_inwen, 1, new Validator[] {nr_inwenExit()});
      addField(edNr_fabry, 1);
      addField(cbNr_aktpl, 2);
      addTextArea(memOpis);
      //
      addRow();
      addBigDecimal(edK_wp);
      addBigDecimal(edK_um);
      addBigDecimal(edIlosc);
      addField(cbNr_aktjm);
      //
      addRow();
      addField(edWniosek_l);
      //
      addRow();
      addField(cbNr_aktPrzy_l, 3);
      addField(cbNr_aktSpos_l, 2);
      addField(edData_zby, 1, new Validator[] {data_zbyExit("likwidacji")});
      //
      addRow();
      // The four commission combos get no captions, data sources or validators here. They keep
      // whatever the base view gives them.
      addField(cbNr_aktkom1);
      addField(cbNr_aktkom2);
      addField(cbNr_aktkom3);
      addField(cbNr_aktkom4);
   }

   @Override
   public void wypelnijForme()
   {
      super.wypelnijForme();
      wypelnijPole(edK_wp      );
      wypelnijPole(edK_um      );
      wypelnijPole(edIlosc     );
      wypelnijPole(cbNr_aktjm      );
      wypelnijPole(edData_zby);
   }
}
