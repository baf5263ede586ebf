/*
 * Form for the WT document: it relabels inherited fields, sets the data set for the
 * receiving-person combo and lays the fields out row by row. When the form is filled it fills six
 * extra fields after the base fill. The constructor does all layout, so the base constructor must
 * already have created every field used here.
 */
package com.talrovex.vaadin.stw.karta.dokument.WT;

import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Validator;

@SuppressWarnings("serial")
public class VDokumentWT_o extends VDokument_o {
    private static final long serialVersionUID = -9199654029026286266L;

    public VDokumentWT_o(CBaseStw_o<DokumentVM> akcje, String title,
            boolean nowy) {
        super(akcje, title, nowy);
        // The receiving person is chosen from the OSOBY_ODPOWIEDZIALNE data set.
        cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
        memPrzycz_l.setCaption("Przyczyny wydania");
        edData_zby.setCaption("Data wydania");
        cbNr_aktodp1.setCaption("Osoba wydająca");
        cbNr_aktprzy.setCaption("Osoba przyjmująca dokument");
        cbNr_aktdzzm.setCaption("Dział docelowy");
        cbNr_aktuzzm.setCaption("Miejsce użytkowania docelowe");
        // Each addRow opens a new row, and the fields added after it go into that row until the
        // next addRow.
        addRow();
        addField(edNazwa, 2f);
        // Only the document number here and the inventory number below get validators, built by
        // nr_dokExit and nr_inwenExit.
        addField(edNr_dok, 1f, new Validator[] {nr_dokExit()});
        addField(edData_dok, 1f);
        addRow();
        addField(edNr_inwen, 1f, new Validator[] {nr_inwenExit()});
        addField(edNr_fabry, 1f);
        addField(cbNr_aktpl, 2f);
        addTextArea(memOpis);
        addRow();
        addBigDecimal(edK_wp);
        addBigDecimal(edK_um);
        addBigDecimal(edIlosc);
        addField(cbNr_aktjm);
        addRow();
        addField(cbRodzaj, 3f);
        addField(edData_zby, 1f);
        addRow();
        addField(memPrzycz_l);
        // The height is set after the area is added, fixing it at 24 pixels.
        memPrzycz_l.setHeight(24, Sizeable.Unit.PIXELS);
        addRow();
        addField(cbNr_aktdzzm);
        addField(cbNr_aktuzzm);
        addRow();
        addField(cbNr_aktodp1);
        addField(cbNr_aktprzy);
    }

	@Override
	public void wypelnijForme() {
		// The base fill runs first, then the two BigDecimal amounts, quantity, unit, type and date
		// fields are filled as well.
		super.wypelnijForme();
		wypelnijPole(edK_wp);
		wypelnijPole(edK_um);
		wypelnijPole(edIlosc);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(cbRodzaj);
		wypelnijPole(edData_zby);
	}

    }
