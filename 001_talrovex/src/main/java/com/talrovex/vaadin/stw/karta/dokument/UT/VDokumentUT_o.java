/*
 * Form view for the UT document. The constructor relabels inherited fields, lays them out in rows
 * with a giving-side panel and a receiving-side panel, and attaches validators. wypelnijForme adds
 * the extra fields to what the base form fills. The caption set depends on isWuw, and the
 * lending-date check depends on whether the document is new.
 */
package com.talrovex.vaadin.stw.karta.dokument.UT;

import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.VerticalLayout;
import com.vaadin.v7.data.Validator;

import java.util.Date;

public class VDokumentUT_o extends VDokument_o{

	private static final long serialVersionUID = -5912802510753709739L;

	public VDokumentUT_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy, boolean isWuw) {
		super(akcje, title, nowy);
		
		// The second person combo draws from the OSOBY_PRZYJMUJACE dictionary, matching the
		// SlownikOsobyPrzyjmujace cast the controller applies to its value.
		cbNr_aktodp2.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());

		if(isWuw) {
			cbNr_aktodp2.setCaption("Użytkownik główny");
			cbNr_aktodp1.setCaption("Użytkownik bezpośredni");
			cbNr_aktprzy.setCaption("Użytkownik główny");
			cbNr_aktouzy.setCaption("Użytkownik bezpośredni");
		} else {
			cbNr_aktodp2.setCaption("Osoba zlecająca");
			cbNr_aktodp1.setCaption("Osoba przekazująca");
			cbNr_aktprzy.setCaption("Osoba przyjmująca nr 1");
			cbNr_aktouzy.setCaption("Osoba przyjmująca nr 2");
		}
		
		edData_zby.setCaption("Data użyczenia");

		cbNr_aktdzzm.setCaption("Dział");
		cbNr_aktuzzm.setCaption("Miejsce użytkowania");
		
		memPrzycz_l.setCaption("Przyczyny użyczenia");

		edData_pz.setCaption("Planowane oddanie");
		edData_rz.setCaption("Rzeczywiste oddanie");
		
		// The planned return date is mandatory; the actual return date stays optional and is only
		// bounded by data_rzExit.
		edData_pz.setRequired(true);
		
		addRow();
		addField(edNazwa, 2f);
		addField(edNr_fabry, 1f);
		
		addRow();
		addField(edNr_inwen, 2f, new Validator[] {nr_inwenExit()});
		addField(edNr_dok,	 1f, new Validator[] {nr_dokExit()});
		addField(edData_dok, 1f);
		addTextArea(memOpis);

		addRow();
		addBigDecimal(edK_wp);
		addBigDecimal(edK_um);
		addBigDecimal(edIlosc);
		addField(cbNr_aktjm);
		
		addRow();
		addField(cbRodzaj, 3f);
		addField(edData_zby, 1f);
		// The lending-date validator is attached only for new documents, so editing an existing
		// one does not check that date again.
		if(nowy)
			edData_zby.addValidator(data_zbyExit("użyczenia"));
		
		addRow();
		// The panels hold the same field groups the controller swaps: gb1 supplies the card's
		// values when returning to the earlier state, and gb2 supplies them on an ordinary save.
		final Panel2 gb1	= new Panel2("Strona użyczająca");
		
		gb1.addComponent(cbNr_aktpl);
		gb1.addComponent(cbNr_aktdz);
		gb1.addComponent(cbNr_aktuz);
		gb1.addComponent(cbNr_aktodp2);
		gb1.addComponent(cbNr_aktodp1);
		
		getRow().addComponent(gb1);

		final Panel2 gb2	= new Panel2("Strona biorąca w użyczenie");

		gb2.addComponent(cbNr_aktplzm);
		gb2.addComponent(cbNr_aktdzzm);
		gb2.addComponent(cbNr_aktuzzm);
		gb2.addComponent(cbNr_aktprzy);
		gb2.addComponent(cbNr_aktouzy);
		getRow().addComponent(gb2);
		
		addRow();
		addField(memPrzycz_l);
		memPrzycz_l.setHeight(61, Sizeable.Unit.PIXELS);

		final VerticalLayout vl = new VerticalLayout();
		vl.addComponent(edData_pz);
		vl.addComponent(edData_rz);
		
		edData_rz.addValidator(data_rzExit());
		
		getRow().addComponent(vl);
		// Reasons take three quarters of the row's spare width and the column with the two return
		// dates takes one quarter.
		getRow().setExpandRatio(memPrzycz_l, 3f);
		getRow().setExpandRatio(vl, 1f);
	}

	/**
	 * Fills the fields the base form does not cover, including both sides' department and
	 * usage-place fields and all four person combos.
	 */
	public void wypelnijForme() {
		super.wypelnijForme();
		
		wypelnijPole(edK_wp);
		wypelnijPole(edK_um);
		wypelnijPole(edIlosc);
		wypelnijPole(cbNr_aktjm);
		wypelnijPole(cbRodzaj);
		wypelnijPole(edData_zby);
		wypelnijPole(cbNr_aktplzm);
		wypelnijPole(cbNr_aktdz);
		wypelnijPole(cbNr_aktdzzm);
		wypelnijPole(cbNr_aktuz);
		wypelnijPole(cbNr_aktuzzm);
		wypelnijPole(cbNr_aktodp2);
		wypelnijPole(cbNr_aktodp1);
		wypelnijPole(cbNr_aktprzy);
		wypelnijPole(cbNr_aktouzy);
	}
	
	private Validator2<Date> data_rzExit(){
		return new Validator2<Date>() {

			private static final long serialVersionUID = -2114353573889407317L;

			// Ignores the passed value and reads edData_rz directly. An empty date passes; a date
			// later than the controller's current date is rejected, so tomorrow fails while today
			// passes. Accepted input returns null.
			public Date tryGetValue(Object value) throws Validator.InvalidValueException {
				final Date data_rz = getDate(edData_rz);
				if(data_rz != null && data_rz.after(getAkcjeCtrl().getAktData())){
					throw new Validator.InvalidValueException("Data rzeczywistego oddania z użyczenia nie może być późniejsza od daty bieżącej.");
				}
				return null;
			}
		};
	}
}
