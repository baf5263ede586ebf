/*
 * Form for the ST document: it lays out sale fields in nine rows, makes edCena_sprz required and
 * keeps the card's quantity in maxIlosc when a model is set. test() runs the base checks, then
 * accepts only an edIlosc equal to maxIlosc, marking the field when the value is larger and
 * showing an info box when it is smaller.
 */
package com.talrovex.vaadin.stw.karta.dokument.ST;

import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Validator;

import java.io.StringWriter;
import java.math.BigDecimal;

public class VDokumentST_o extends VDokument_o {

	private static final long serialVersionUID = 7085428921278728716L;
	/**
	 * Holds the card quantity taken in __setModel; it stays null until then, and test() compares
	 * against it.
	 */
	private BigDecimal maxIlosc = null;

	public VDokumentST_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy) {
		super(akcje, title, nowy);

		cbNr_aktodp1.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
		cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		edData_zby.setCaption("Data sprzedaży");
		cbNr_aktodp1.setCaption("Osoba sprzedająca");
		cbNr_aktprzy.setCaption("Osoba przyjmująca dokument");
		edCena_sprz.setCaption("Cena sprzedaży");
		cbNr_aktodbi.setCaption("Odbiorca");
		edWniosek_l.setCaption("Uwagi");
		memPrzycz_l.setCaption("Przyczyna sprzedaży");
		edSposob_l.setCaption("Sposób sprzedaży");
		
		edCena_sprz.setRequired(true);
		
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
		memPrzycz_l.setHeight(24, Sizeable.Unit.PIXELS);
		
		addRow();
		addField(edSposob_l);
		
		addRow();
		addField(cbRodzaj, 2);
		// The date check with the word "sprzedaży" is attached to edData_zby.
		addField(edData_zby, 1, data_zbyExit("sprzedaży"));
		addBigDecimal(edCena_sprz, 1);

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
	public void __setModel(DokumentVM model) {
		super.__setModel(model);
		
		// Read from getKarta() on each model set, so test() compares with the card quantity as of
		// the last __setModel call.
		maxIlosc = getKarta().getIlosc();
	}
	
	@Override
	public void wypelnijForme() {
		super.wypelnijForme();
		wypelnijPole(edK_wp);
		wypelnijPole(edK_um);
		wypelnijPole(edIlosc);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(cbRodzaj);
		wypelnijPole(edData_zby);
		wypelnijPole(edCena_sprz);
	}
	
	// Only the full quantity of the card may be sold with an ST document.
	@Override
	public boolean test() {
		if (!super.test()) return false;
		// compareTo ignores scale, so 5.00 and 5 count as equal; with a card quantity of 5,
		// entering 6 fails with the error on edIlosc, 3 opens the info box and 5 passes. A null
		// from getBd or a null maxIlosc makes compareTo throw a NullPointerException.
		BigDecimal nowaIlosc = getBd(edIlosc);
		if (nowaIlosc.compareTo(maxIlosc) > 0) {
			blad("Wartość większa od wartości zadekretowanej = " + maxIlosc, edIlosc);
			return false;
		} else if (nowaIlosc.compareTo(maxIlosc) < 0) {
			StringWriter sw = new StringWriter();
			sw.append("Procedura zbycia 'ST' pozwala na zbycie środka trwałego w całości. Proszę wybrać wartość " +
					"równą - " + maxIlosc);
			sw.append(".");
			sw.append('\n');
			sw.append("Częściowe zbycie środka jest możliwe poprzez polecenie 'Zmień wartość'.");
			String text = sw.toString();
			// The smaller case is shown as information rather than a field error but still returns
			// false; the message points to the 'Zmień wartość' command for partial disposal.
			MessageBoxV.showInfo(getUI(), text);
			return false;
		}
		return true;
	}
}
