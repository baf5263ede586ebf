/*
 * Form window for the NT document. The constructor sets repair captions, with two of them
 * depending on isWuw, makes the planned return date required and lays out rows for identity,
 * values, repair place, price and people. The handing-over date is checked only on new documents.
 * The actual return date must not be later than the current date.
 */
package com.talrovex.vaadin.stw.karta.dokument.NT;

import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.server.Sizeable;
import com.vaadin.v7.data.Validator;

import java.util.Date;

public class VDokumentNT_o extends VDokument_o {
	private static final long serialVersionUID = 1814208572236196969L;

	//Defines
	public VDokumentNT_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy, boolean isWuw) {
		super(akcje, title, nowy);

		cbNr_aktodp2.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());
		cbNr_aktprzy.setZbiorDanychId(Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());

		// Only the first two person combos depend on isWuw; every other caption is fixed.
		if (isWuw) {
			cbNr_aktodp2.setCaption("Użytkownik główny");
			cbNr_aktodp1.setCaption("Użytkownik bezpośredni");
		}
		else {
			cbNr_aktodp2.setCaption("Osoba zlecająca");
			cbNr_aktodp1.setCaption("Osoba przekazująca");
		}
		memPrzycz_l.setCaption("Przyczyny oddania do naprawy");
		edData_zby.setCaption("Data oddania do naprawy");
		cbNr_aktprzy.setCaption("Osoba przyjmująca dokument");
		edData_pz.setCaption("Planowany powrót");
		edData_rz.setCaption("Rzeczywisty powrót");
		cbNr_aktodbi.setCaption("Podmiot przyjmujący do naprawy");
		cbNr_aktouzy.setCaption("Osoba odbierająca po naprawie");
		edSposob_l.setCaption("Długość gwarancji");
		edCena_sprz.setCaption("Cena brutto naprawy");

		// Unlike the MTMN window, this one marks the planned return date as required.
		edData_pz.setRequired(true);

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
		addField(cbRodzaj, 3);
		addField(edData_zby, 1);
		// The handing-over date check is attached only for a new document, so an existing one is
		// not checked again; MTMN passes its check through addField in every mode.
		if (nowy) {
			edData_zby.addValidator(data_zbyExit("oddania do naprawy"));
		}

		addRow();
		addField(memPrzycz_l);
		// The height is set after the area is added, fixing it at 24 pixels.
		memPrzycz_l.setHeight(24, Sizeable.Unit.PIXELS);

		addRow();
		addField(cbNr_aktodbi, 3);
		addBigDecimal(edCena_sprz, 1);

		addRow();
		addField(cbNr_aktouzy);
		addField(edSposob_l);

		addRow();
		addField(cbNr_aktodp2);
		addField(cbNr_aktodp1);

		addRow();
		addField(cbNr_aktprzy, 2);
		addField(edData_pz, 1);
		addField(edData_rz, 1, data_rzExit());
	}
	 
	//W formie
	@Override
	public void wypelnijForme() {
		// Only these fields beyond the base ones are filled; repair place, price, people and the
		// return dates are left out.
		super.wypelnijForme();
		wypelnijPole(edK_wp);
		wypelnijPole(edK_um);
		wypelnijPole(edIlosc);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(cbRodzaj);
		wypelnijPole(edData_zby);
		wypelnijPole(cbNr_aktodp2);
		wypelnijPole(cbNr_aktodp1);
	}

	//Validators
	private Validator2<Date> data_rzExit() {
		return new Validator2<Date>() {
			private static final long serialVersionUID = -6811486965188979056L;
			@Override
			public Date tryGetValue(Object value) throws Validator.InvalidValueException {
				// The check ignores the value passed in and reads the field through getDate. An
				// empty date passes, and a date after getAktData fails. Example: if the current
				// date is the 10th, the 11th throws and the 10th passes.
				Date data_rz = getDate(edData_rz);
				if (data_rz != null && data_rz.after(getAkcjeCtrl().getAktData())) 
					throw new Validator.InvalidValueException("Data rzeczywistego powrotu z naprawy nie może być późniejsza od daty bieżącej.");
				// Every passing case returns null, so the exception is the only result that means
				// anything.
				return null;
			}
		};
	}
}
