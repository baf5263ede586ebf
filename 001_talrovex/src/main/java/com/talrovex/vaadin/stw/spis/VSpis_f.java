/*
 * Modal search form for the stocktake grid: the constructor lays out text fields and dictionary
 * combo boxes on one tab. znajdz copies their values into the SpisSM passed in and hands it to the
 * SearchListener. The criteria object is written in place, not copied, so the caller that supplied
 * it sees the new values.
 */
package com.talrovex.vaadin.stw.spis;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.SpisSM;

/**
 * Okienko wyszukiwania spisów z natury
 *
 */
public class VSpis_f extends VBase_f {

	private final ComboBox2 cbNr_aktdz = new ComboBox2<>(this, "Dział", true);
	private final ComboBox2 cbNr_aktpl = new ComboBox2<>(this, "Płatnik", true);
	private final ComboBox2 cbNr_aktod = new ComboBox2<>(this, "Osoba odpowiedzialna", true);
	private final ComboBox2 cbNr_aktuz = new ComboBox2<>(this, "Miejsce użytkowania", true);
	private final TextField2 edNazwa = new TextField2(this, "Nazwa");
	private final TextField2 edNr_inwen = new TextField2(this, "Nr inwentarzowy");
	private final TextField2 edNumer = new TextField2(this, "Numer spisu", false, StDSPI.class, "NUMER");
	private final ComboBox2 cbStatus_k = new ComboBox2<>(this, "Typ kart", true);

	/**
	 * Receives the filled criteria, and CSpis_g passes itself here.
	 */
	private final SearchListener<SpisSM> listener;
	/**
	 * Criteria object shared with the caller and overwritten field by field on each search.
	 */
	private final SpisSM sm;

	private static final long serialVersionUID = -4759591397372567409L;

	/**
	 * Konstruktor okienka
	 * @param listener
	 * @param sm
	 */
	public VSpis_f(SearchListener<SpisSM> listener, SpisSM sm) {
		super("Znajdź", 600, null);
		this.listener = listener;
		this.sm = sm;

		// Each addRow starts a new line of fields, giving name, inventory number and stocktake
		// number first, then card type, then department with responsible person, then payer with
		// usage place.
		addTab("Ogólne");
		addRow();
		addField(edNazwa);
		addField(edNr_inwen);
		addField(edNumer);
		addRow();
		addSlownik(cbStatus_k, Define.SlownikStw.TYPY_KART.zd());
		addRow();
		addSlownik(cbNr_aktdz, Define.SlownikStw.DZIALY.zd());
		addSlownik(cbNr_aktod, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		addRow();
		addSlownik(cbNr_aktpl, Define.SlownikStw.PLATNICY.zd());
		addSlownik(cbNr_aktuz, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
	}

	@Override
	public boolean znajdz() {
		// When test() fails, the form returns false and neither sm nor the listener is touched.
		if (!test())
			return false;

		// All eight criteria are overwritten on every search, so sm reflects the whole form and
		// not just the fields that changed.
		sm.setNr_inwen(getText(edNr_inwen));
		sm.setNumer(getText(edNumer));
		sm.setTyp_k((SlownikTypyKart) cbStatus_k.getValue());
		sm.setDzial((SlownikDzialy) cbNr_aktdz.getValue());
		sm.setOsoba_o((SlownikOsobyOdpowiedzialne) cbNr_aktod.getValue());
		sm.setPlatnik((SlownikPlatnicy) cbNr_aktpl.getValue());
		sm.setMiejsce((SlownikMiejscaUzytkowania) cbNr_aktuz.getValue());
		sm.setNazwa((String) edNazwa.getValue());
		// The listener is called before true is returned.
		listener.doSearch(sm);

		return true;
	}
}
