/*
 * Form window for the MTMN document. The constructor chooses one of two caption sets by isWuw and
 * lays out rows for the item's identity, its values and a pair of before/after panels.
 * wypelnijForme marks the extra fields to fill. test rejects a new document whose after-change
 * payer, department and usage place all match the card's current ones.
 */
package com.talrovex.vaadin.stw.karta.dokument.MTMN;

import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.karta.dokument.VDokument_o;
import com.vaadin.v7.data.Validator;

public class VDokumentMTMN_o extends VDokument_o {
	private static final long serialVersionUID = -4352199825650747381L;

	//Defines
	public VDokumentMTMN_o(CBaseStw_o<DokumentVM> akcje, String title, boolean nowy, boolean isWuw) {
		super(akcje, title, nowy);

		cbNr_aktodp2.setZbiorDanychId(Define.SlownikStw.OSOBY_PRZYJMUJACE.zd());

		// Only the four person combos change caption with isWuw; the captions and the layout below
		// are the same in both cases.
		if (isWuw) {
			cbNr_aktodp2.setCaption("Użytkownik główny");
			cbNr_aktodp1.setCaption("Użytkownik bezpośredni");
			cbNr_aktprzy.setCaption("Użytkownik główny");
			cbNr_aktouzy.setCaption("Użytkownik bezpośredni");

		}
		else {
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

		addRow();
		addField(edNazwa, 2);
		addField(edNr_fabry, 1);

		addRow();
		addField(edNr_inwen, 2, nr_inwenExit());
		addField(edNr_dok, 1, nr_dokExit());
		addField(edData_dok, 1);

		addTextArea(memOpis);

		addRow();
		addBigDecimal(edK_wp);
		addBigDecimal(edK_um);
		addBigDecimal(edIlosc);
		addField(cbNr_aktjm);

		addRow();
		addField(cbRodzaj, 3);
		// data_zbyExit takes a word describing this document type for its check; the NT window
		// passes its own word.
		addField(edData_zby, 1, data_zbyExit("przemieszczenia"));

		addRow();
		// The left panel holds the card's current combos and the right panel the after-change
		// ones, which the controller later writes into the card; both panels share one row.
		Panel2 gb1 = new Panel2("Przed zmianą");
		gb1.addComponent(cbNr_aktpl);
		gb1.addComponent(cbNr_aktdz);
		gb1.addComponent(cbNr_aktuz);
		gb1.addComponent(cbNr_aktodp2);
		gb1.addComponent(cbNr_aktodp1);
		getRow().addComponent(gb1);

		Panel2 gb2 = new Panel2("Po zmianie");
		gb2.addComponent(cbNr_aktplzm);
		gb2.addComponent(cbNr_aktdzzm);
		gb2.addComponent(cbNr_aktuzzm);
		gb2.addComponent(cbNr_aktprzy);
		gb2.addComponent(cbNr_aktouzy);
		getRow().addComponent(gb2);
	}
	 
	//W formie
	@Override
	public void wypelnijForme() {
		// After the base fill, each listed field is passed to wypelnijPole; fields left out of
		// this list are not filled by this class.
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

	//Test
	@Override
	public boolean test() {
		// The base checks run first, so their failure ends the test before the change check.
		if (!super.test()) return false;
		// For a new document only: if payer, department and usage place all equal the card's
		// values, nothing would change, so the error is shown on the usage place combo. Example:
		// the card has department D1, payer P and place M, and the same three are chosen, so the
		// form is rejected; changing any one of them lets it pass.
		if (nowy &&
			StwComparator.equals(getKarta().getNr_aktpl(), (SlownikPlatnicy) cbNr_aktplzm.getValue()) &&
			StwComparator.equals(getKarta().getNr_aktdz(), (SlownikDzialy) cbNr_aktdzzm.getValue()) &&
			StwComparator.equals(getKarta().getNr_aktuz(), (SlownikMiejscaUzytkowania) cbNr_aktuzzm.getValue())) {
			blad("Brak zmian płatnika, działu i miejsca użytkowania.", cbNr_aktuzzm);
			return false;
		}
		return true;
	}
}
