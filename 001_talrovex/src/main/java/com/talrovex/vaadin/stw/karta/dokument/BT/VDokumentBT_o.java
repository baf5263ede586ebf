/*
 * Builds the edit form for the document opened by CDokumentBT_o, whose captions describe lending
 * an asset out and getting it back. The constructor points three combo boxes at other
 * dictionaries, relabels inherited fields, and marks the planned return date as required. It then
 * lays the fields out: each addRow starts a row that the following addField calls fill.
 * wypelnijForme extends the base fill with extra fields. A validator on the actual return date
 * ties that date to the planned one.
 */
package com.talrovex.vaadin.stw.karta.dokument.BT;

import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Validator;

import java.util.Date;

public class VDokumentBT_o extends VDokument_o
{
   private static final long serialVersionUID = 3869969501629281003L;

   public VDokumentBT_o(final CBaseStw_o<DokumentVM> akcje,
                        final String title,
                        final boolean nowy)
   {
      super(akcje, title, nowy);
      //
      cbNr_aktodp2.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
      cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
      cbNr_aktdost.setZbiorDanychId(Define.SlownikStw.DOSTAWCY.zd());
      //
      cbNr_aktodp1.setCaption("Osoba przekazująca");
      cbNr_aktprzy.setCaption("Osoba przyjmująca");
      cbNr_aktodp2.setCaption("Osoba zlecająca");
      edData_pz   .setCaption("Planowane oddanie");
      edData_rz   .setCaption("Rzeczywiste oddanie");
      //
      memPrzycz_l .setCaption("Przyczyny użyczenia");
      //
      edData_nab  .setCaption("Data dokumentu nabycia");
      //
      edData_pz   .setRequired(true);
      //
      addRow();
      addField(edNazwa, 2);
      addField(edNr_dok, 1, nr_dokExit());
      addField(edData_dok, 1);
      //
      addRow();
      addField(edNr_inwen, 1, nr_inwenExit());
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
      addField(edDokument, 1);
      //
      addRow();
      addField(cbNr_aktdost);
      addField(edData_nab, 1);
      //
      addRow();
      addField(cbNr_aktdz);
      addField(cbNr_aktuz);
      //
      addRow();
      addField(memPrzycz_l);
      memPrzycz_l.setHeight(24, Sizeable.Unit.PIXELS);
      //
      addRow();
      addField(cbNr_aktodp2);
      addField(cbNr_aktodp1);
      //
      addRow();
      addField(cbNr_aktprzy, 2);
      addField(edData_pz, 1);
      // The validator reads both date fields itself, so it is attached only to the actual date. It
      // checks against whatever planned date the form shows at that moment.
      addField(edData_rz, 1, data_rzExit());
   }

   @Override
   public void wypelnijForme()
   {
      // The base fill runs first, and the calls after it add values for fields placed by this
      // layout. memPrzycz_l, edData_nab and the person and supplier combos are not listed here.
      super.wypelnijForme();
      wypelnijPole(edK_wp      );
      wypelnijPole(edK_um      );
      wypelnijPole(edIlosc     );
      wypelnijPole(cbNr_aktjm      );
      wypelnijPole(cbRodzaj      );
      //
      wypelnijPole(cbNr_aktdz     );
      wypelnijPole(cbNr_aktuz     );
   }

   // the actual return date must not be earlier than the planned one
   private Validator2<Date> data_rzExit() {
      return new Validator2<Date>() {
         private static final long serialVersionUID = 170842630098287836L;

         @Override
         public Date tryGetValue(Object value) throws Validator.InvalidValueException
         {
            // The value argument is ignored, and both dates come from the fields. Because before()
            // is strict, equal dates pass. For example, an actual date of 10 May against a planned
            // 10 May is accepted, while 9 May throws. Any actual date with no planned date also
            // throws.
            Date data_rz = getDate(edData_rz);
            if(data_rz != null) {
               Date data_pz = getDate(edData_pz);
               if(data_pz == null || data_rz.before(data_pz)) {
                  throw new Validator.InvalidValueException("Data rzeczywistego oddania z użyczenia powinna być późniejsza od daty planowanego oddania z użyczenia.");
               }
            }
            return null;
         }
      };
   }

}
