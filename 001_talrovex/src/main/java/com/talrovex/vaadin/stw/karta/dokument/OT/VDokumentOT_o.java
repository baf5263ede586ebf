/*
 * Form for the OT document: the constructor picks two person captions from isWuw, renames
 * edData_nab, then lays out six rows of fields in call order, so moving an addRow or addField call
 * moves the field on screen. wypelnijForme runs the base fill and then calls wypelnijPole for a
 * list of its own fields.
 */
package com.talrovex.vaadin.stw.karta.dokument.OT;

import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.ui.Alignment;
import com.vaadin.v7.data.Validator;

public class VDokumentOT_o extends VDokument_o {
	private static final long serialVersionUID = -4645822559491129747L;

	public VDokumentOT_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy, boolean isWuw) {
		super(akcje, title, nowy);

		// Only the captions depend on isWuw; the same fields land in the same places either way.
		if (isWuw) {
			cbNr_aktprzy.setCaption("Użytkownik główny");
			cbNr_aktodp2.setCaption("Użytkownik bezpośredni");
		} else {
			cbNr_aktprzy.setCaption("Osoba przyjmująca");
			cbNr_aktodp2.setCaption("Osoba odpowiedzialna");
		}
		edData_nab.setCaption("Data dok. nab.");
		
		addRow();
		addField(edNazwa);
		addField(edNr_dok, nr_dokExit());
		addField(edData_dok);
		
		addRow();
		addField(edNr_inwen, nr_inwenExit());
		addField(cbNr_aktpl);
		addField(cbNr_aktdz);
		addTextArea(memOpis);
		
		addRow();
		addField(cbNr_aktka);
		addField(cbNr_aktdost);
		addField(cbNr_aktsp);
		
		addRow();
		addField(edNr_fabry, 4);
		addInteger(edRok_prod, 4);
		addField(edProd_kraj, 3);
		addField(edDokument, 5);
		addField(edData_nab, 4);
		addBigDecimal(edCena_nab, 4);
		// Placed right after edProd_kraj joins the current row, so the alignment is set on the row
		// that holds it; moving it below a later addRow would target another row.
		getRow().setComponentAlignment(edProd_kraj, Alignment.MIDDLE_CENTER);
		
		addRow();
		addField(cbNr_aktprzy);
		addField(cbNr_aktodp2);
		addField(cbNr_aktuz);
		
		addRow();
		addField(cbRodzaj, 2);
		addBigDecimal(edK_wp, 1);
		addField(cbNr_aktjm, 1);
		addBigDecimal(edIlosc, 1);
		addBigDecimal(edStawka_a, 1);
	}

	@Override
	public void wypelnijForme() {
		// Base fill runs first; fields laid out above but not listed here, such as edNazwa or
		// memOpis, are filled only if super.wypelnijForme does it.
		super.wypelnijForme();
		wypelnijPole(cbNr_aktdz);
		wypelnijPole(cbNr_aktsp);
		wypelnijPole(edNr_fabry);
		wypelnijPole(edRok_prod);
		wypelnijPole(edProd_kraj);
		wypelnijPole(edDokument);
		wypelnijPole(cbNr_aktprzy);
		wypelnijPole(cbNr_aktodp2);
		wypelnijPole(cbNr_aktuz);
		wypelnijPole(cbRodzaj);
		wypelnijPole(edK_wp);
		wypelnijPole(edStawka_a);
		wypelnijPole(cbNr_aktdost);
		wypelnijPole(cbNr_aktka);
		wypelnijPole(edData_nab);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(edIlosc);
		wypelnijPole(edCena_nab);
	}


}
