/*
 * Form for the PT document: the constructor points two person pickers at their dictionaries,
 * renames fields for a handover and builds nine rows of fields, with edData_zby checked by
 * data_zbyExit using the word "przekazania". wypelnijForme adds six fields to the base fill.
 */
package com.talrovex.vaadin.stw.karta.dokument.PT;

import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Validator;

public class VDokumentPT_o extends VDokument_o {

	private static final long serialVersionUID = -6180455277154399003L;

	public VDokumentPT_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy) {
		super(akcje, title, nowy);

		// cbNr_aktodp1 reads OSOBY_PRZYJMUJACE and cbNr_aktprzy reads OSOBY_ODPOWIEDZIALNE; the
		// captions set below do not change which list each picker shows.
		cbNr_aktodp1.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
		cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		edData_zby.setCaption("Data przekazania");
		cbNr_aktodp1.setCaption("Osoba przekazująca");
		cbNr_aktprzy.setCaption("Osoba przyjmująca dokument");
		cbNr_aktodbi.setCaption("Odbiorca");
		edWniosek_l.setCaption("Uwagi");
		memPrzycz_l.setCaption("Przyczyna przekazania");
		edSposob_l.setCaption("Sposób przekazania");
		
		addRow();
		addField(edNazwa, 2);
		addField(edNr_dok, 1, nr_dokExit());
		addField(edData_dok, 1);
		
		addRow();
		addField(edNr_inwen, 1, nr_inwenExit());
		addField(edNr_fabry, 1);
		addField(cbNr_aktpl, 2);
		addTextArea(memOpis);

		addRow();
		addBigDecimal(edK_wp);
		addBigDecimal(edK_um);
		addBigDecimal(edIlosc);
		addField(cbNr_aktjm);
		
		addRow();
		addField(edWniosek_l);
		
		addRow();
		addField(memPrzycz_l);
		// The height is fixed in pixels after the field has been added to its row.
		memPrzycz_l.setHeight(24, Sizeable.Unit.PIXELS);
		
		addRow();
		addField(edSposob_l);
		
		addRow();
		addField(cbRodzaj, 2);
		// The word passed to data_zbyExit is the same one used in the caption "Data przekazania".
		addField(edData_zby, 1, data_zbyExit("przekazania"));

		addRow();
		addField(cbNr_aktodp1);
		addField(cbNr_aktodbi);
		addField(cbNr_aktprzy);
		
		addRow();
		addField(cbNr_aktkom1);
		addField(cbNr_aktkom2);
		addField(cbNr_aktkom3);
	}

	@Override
	public void wypelnijForme() {
		// Only the fields listed after super.wypelnijForme are filled here; edWniosek_l,
		// memPrzycz_l, edSposob_l and the person pickers depend on the base fill.
		super.wypelnijForme();
		wypelnijPole(edK_wp);
		wypelnijPole(edK_um);
		wypelnijPole(edIlosc);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(cbRodzaj);
		wypelnijPole(edData_zby);
	}

}
