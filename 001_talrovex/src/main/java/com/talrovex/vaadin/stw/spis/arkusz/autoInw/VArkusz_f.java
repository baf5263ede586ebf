/*
 * Builds a search form with a name field, an inventory-number field and dictionary combos for
 * department, place and person, each in a booked and an actual variant, plus card type and item
 * status. znajdz validates the form and copies every value into the ArkuszSM passed to the
 * constructor. It then hands that same object to the listener's doSearch. Because the criteria
 * object is overwritten in place on each search, any fields the form does not set keep whatever
 * values they held before.
 */
package com.talrovex.vaadin.stw.spis.arkusz.autoInw;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.ArkuszSM;

public class VArkusz_f extends VBase_f {
	private static final long serialVersionUID = -2374283694509471820L;

	private final TextField2 edNazwa = new TextField2(this, "Nazwa");
	private final TextField2 edNr_inwen = new TextField2(this, "Nr inwentarzowy");
	private final SearchListener<ArkuszSM> listener;
	/**
	 * This instance is reused and overwritten on each search rather than replaced.
	 */
	private final ArkuszSM sm;

	/**
	 * The "_f" combos hold the actual values and the "_k" combos hold the booked ones, as their
	 * labels show.
	 */
	private final ComboBox2 cbNr_aktdz_f = new ComboBox2<SlownikDzialy>(this, "Dział" + " faktyczny");
	private final ComboBox2 cbNr_aktuz_f = new ComboBox2<SlownikMiejscaUzytkowania>(this, "Miejsce" + " faktyczne");
	private final ComboBox2 cbNr_aktod_f= new ComboBox2<SlownikOsobyOdpowiedzialne>(this, "Osoba" + " faktyczna");

	private final ComboBox2 cbNr_aktdz_k = new ComboBox2<SlownikDzialy>(this, "Dział" + " księgowy");
	private final ComboBox2 cbNr_aktuz_k= new ComboBox2<SlownikMiejscaUzytkowania>(this, "Miejsce" + " księgowe");
	private final ComboBox2 cbNr_aktod_k= new ComboBox2<SlownikOsobyOdpowiedzialne>(this, "Osoba" + " księgowa");
	private final ComboBox2 cbStatus_k = new ComboBox2<SlownikTypyKart>(this, "Typ" + " karty środka trwałego", true);
	private final ComboBox2 cbStatus_pozycji = new ComboBox2<String>(this, "Status", true);
	
	@SuppressWarnings("unchecked")
	public VArkusz_f(final SearchListener<ArkuszSM> listener, final ArkuszSM sm) {
		super("Znajdź", 600, null);
		this.listener = listener;
		this.sm = sm;

		addTab("Ogólne");
		addRow();
		addField(edNazwa);
		addField(edNr_inwen);
		addRow();
		// In each row the booked combo is added before the actual one.
		addSlownik(cbNr_aktdz_k,Define.SlownikStw.DZIALY.zd());
		addSlownik(cbNr_aktdz_f,Define.SlownikStw.DZIALY.zd());
		addRow();
		addSlownik(cbNr_aktuz_k,Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		addSlownik(cbNr_aktuz_f,Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		addRow();
		addSlownik(cbNr_aktod_k,Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		addSlownik(cbNr_aktod_f,Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		addRow();
		addSlownik(cbStatus_k,Define.SlownikStw.TYPY_KART.zd());
		addSlownik(cbStatus_pozycji,65);
	}
	
	@Override
	public boolean znajdz() {
		// When validation fails, the criteria object is left untouched and the listener is not
		// called.
		if (!test())
			return false;
		// The inventory number goes through getText, while the name is taken as the field's raw
		// value.
		sm.setNr_inwen(getText(edNr_inwen));
		sm.setNazwa((String) edNazwa.getValue());
		
		sm.setDzial((SlownikDzialy)this.cbNr_aktdz_f.getValue());
		sm.setMiejsce((SlownikMiejscaUzytkowania)this.cbNr_aktuz_f.getValue());
		sm.setOsoba_o((SlownikOsobyOdpowiedzialne)this.cbNr_aktod_f.getValue());

		sm.setDzial_k((SlownikDzialy)this.cbNr_aktdz_k.getValue());
		sm.setMiejsce_k((SlownikMiejscaUzytkowania)this.cbNr_aktuz_k.getValue());
		sm.setOsoba_o_k((SlownikOsobyOdpowiedzialne)this.cbNr_aktod_k.getValue());
		sm.setTyp_k((SlownikTypyKart)this.cbStatus_k.getValue());
		// The item status is passed as a two-element key/value array, or as null when nothing is
		// chosen.
		sm.setStatus_pozycji(getTab(cbStatus_pozycji));
		listener.doSearch(sm);
		return true;
	}
	/**
	 * getTab keeps only the text after the first "|" in the selected value. For example,
	 * "A|Aktywny" gives index 1, so the value becomes "Aktywny" and the result is {key,
	 * "Aktywny"}. A value such as "a|b|c" gives "b|c". A value with no "|" (index -1), or one
	 * starting with "|" (index 0), is kept whole, because the index must be greater than zero.
	 */
	private static final String[] getTab(final ComboBox2 cb){
		String value = (String) cb.getValue();
		if(value==null)
			return null;
		int idx = value.indexOf("|");
		if(idx>0)
			value = value.substring(idx+1);
		return new String[] {cb.getKlucz(), value};
	}
}
