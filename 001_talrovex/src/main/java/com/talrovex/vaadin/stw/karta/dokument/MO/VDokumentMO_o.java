/*
 * Builds the change form for CDokumentMO_o, where each change is shown as a before-and-after pair.
 * The responsible person uses cbNr_aktodp2 and cbNr_aktodp3, and the place of use uses cbNr_aktuz
 * and cbNr_aktuzzm. The before values are filled on load, and the place before is locked. The
 * after values are chosen by the user, and the controller later copies them to the card. A
 * validator on the new person rejects choosing the same person again.
 */
package com.talrovex.vaadin.stw.karta.dokument.MO;

import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.v7.data.Validator;

public class VDokumentMO_o extends VDokument_o
{
   private static final long serialVersionUID = -5066229373135009223L;

   public VDokumentMO_o(final CBaseStw_o<DokumentVM> akcje,
                           final String title,
                           final boolean nowy)
   {
      super(akcje, title, nowy);
      //

      cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
      // The after-change place is drawn from the places-of-use dictionary, and the controller
      // copies it to the card as the new place.
      cbNr_aktuzzm.setZbiorDanychId(Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());

      edData_zby  .setCaption("Data zmiany");
      //
      cbNr_aktodp2.setCaption("Osoba odpowiedzialna przed zmianą");
      cbNr_aktodp3.setCaption("Osoba odpowiedzialna po zmianie");
      //
      cbNr_aktuz  .setCaption("Miejsce użytkowania przed zmianą");
      cbNr_aktuzzm.setCaption("Miejsce użytkowania po zmianie");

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
      addField(cbRodzaj, 3);
      addField(edData_zby, 1);
      //
      addRow();
      addField(cbNr_aktodp2);
      // Only the after-change person is validated, and the check compares it with whatever
      // cbNr_aktodp2 holds at that moment.
      addField(cbNr_aktodp3, new Validator[] {osoPrzyj_Exit()});
      //
      addRow();
      addField(cbNr_aktuz);
      // Disabled so the place before the change can only be read. The new place is chosen in
      // cbNr_aktuzzm.
      cbNr_aktuz.setEnabled(false);
      addField(cbNr_aktuzzm);
   }

   @Override
   public void wypelnijForme()
   {
      // Only the before-change combos are filled here. cbNr_aktodp3 and cbNr_aktuzzm are left for
      // the user to choose.
      super.wypelnijForme();
      wypelnijPole(edK_wp      );
      wypelnijPole(edK_um      );
      wypelnijPole(edIlosc     );
      wypelnijPole(cbNr_aktjm      );
      wypelnijPole(cbRodzaj      );
      wypelnijPole(edData_zby  );
      //
      wypelnijPole(cbNr_aktodp2);
      wypelnijPole(cbNr_aktuz    );
   }

   // the responsible person after the change must differ from the one before
   private Validator2<String> osoPrzyj_Exit() {
      return new Validator2<String>() {
         private static final long serialVersionUID = 6517454382903524971L;

         @Override
         public String tryGetValue(Object value) throws Validator.InvalidValueException
         {
            // Keys are compared, not objects. If both sides have the key K1, the validator throws,
            // and different keys pass. An empty new selection passes. If cbNr_aktodp2.getKlucz()
            // returns null, equals gives false and the choice passes too.
            SlownikOsobyOdpowiedzialne osoba = (SlownikOsobyOdpowiedzialne)value;
            if(osoba != null) {
               String osoba2 = osoba.getKlucz();
               String osoba3 = cbNr_aktodp2.getKlucz();
               if(osoba2.equals(osoba3)) {
                  throw new Validator.InvalidValueException("Brak zmiany osoby odpowiedzialnej!");
               }
            }
            return null;
         }
      };
   }
}
