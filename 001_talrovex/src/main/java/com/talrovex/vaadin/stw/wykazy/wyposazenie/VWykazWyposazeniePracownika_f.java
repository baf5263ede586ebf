/*
 * Builds the search window for the responsible-person equipment tab and converts its fields into a
 * WykazWyposazenieSM tagged PRACOWNIKA. The same constructor serves two cases: with isWuw set, the
 * person pickers are relabelled as direct users, but they still draw on the responsible-persons
 * dictionary and are read the same way. znajdz validates through the inherited test, copies the
 * date, person range, card types, department, place and both checkboxes into the criteria, and
 * passes them to the listener.
 */
package com.talrovex.vaadin.stw.wykazy.wyposazenie;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.ListSelect2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Collection;
import java.util.Date;

public class VWykazWyposazeniePracownika_f extends VBase_f {
	private static final long serialVersionUID = 2926213835914899669L;
	
	/**
	 * Target of znajdz; nothing reaches it unless the inherited test succeeds.
	 */
	private final SearchListener<WykazWyposazenieSM> listener;

	private final ComboBox2 cbPraOsobaOd = new ComboBox2(this, "Osoba odpowiedzialna, od", true);
	private final ComboBox2 cbPraOsobaDo = new ComboBox2(this, "Osoba odpowiedzialna, do", true);
	private final ListSelect2 lsPraStatus = new ListSelect2(this, "Typ składnika majątkowego", true, true);
	private final ComboBox2 cbPraDzial = new ComboBox2(this, "Dział", true);
	private final ComboBox2 cbPraMiejsce = new ComboBox2(this, "Miejsce użytkowania", true);
	private final CheckBox2 edPraBezZby = new CheckBox2(this, "Bez zbytych");
	private final CheckBox2 edPraBezOdd = new CheckBox2(this, "Bez oddalonych");
	private final PopupDateField2 edData_ope = new PopupDateField2(this, "Wykaz na dzień:");
	
	public VWykazWyposazeniePracownika_f(boolean isWuw, SearchListener<WykazWyposazenieSM> listener){
		super(WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA.getOpisTabeli() + " - wyszukiwanie", 700);
		this.listener = listener;
		
		// Only the captions change; the dictionary and the SlownikOsobyOdpowiedzialne cast in
		// znajdz stay the same, so both modes produce the same kind of value.
		if(isWuw){
			cbPraOsobaOd.setCaption("Użytkownik bezpośredni, od");
			cbPraOsobaDo.setCaption("Użytkownik bezpośredni, do");
		}
		// Pierwsza szpalta:
		
		VerticalLayout vlP1 = new VerticalLayout();
		// Each new row set on vlP1 starts the next group of the left column: person range, then
		// department and place, then the strip below.
		super.setRow(super.getNewRow(vlP1));
				
		super.addSlownik(cbPraOsobaOd, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		super.addSlownik(cbPraOsobaDo, Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		super.setRow(super.getNewRow(vlP1));

		super.addSlownik(cbPraDzial, Define.SlownikStw.DZIALY.zd());
		super.addSlownik(cbPraMiejsce, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		
		HorizontalLayout hl = new HorizontalLayout();
		super.setRow(super.getNewRow(vlP1));

		hl.setWidth(100, Sizeable.Unit.PERCENTAGE);
		vlP1.addComponent(hl);
		hl.addComponents(edData_ope, edPraBezZby, edPraBezOdd);
		hl.setComponentAlignment(edData_ope, Alignment.BOTTOM_CENTER);
		hl.setComponentAlignment(edPraBezZby, Alignment.BOTTOM_CENTER);
		// The 50 and 90 percent widths are relative to each checkbox's slot in hl, not to the
		// whole window.
		edPraBezZby.setWidth(50, Sizeable.Unit.PERCENTAGE);
		hl.setComponentAlignment(edPraBezOdd, Alignment.BOTTOM_CENTER);
		edPraBezOdd.setWidth(90, Sizeable.Unit.PERCENTAGE);
		
		// Druga szpalta
		
		VerticalLayout vlP2 = new VerticalLayout();
		vlP2.addComponent(lsPraStatus);
		// The list is filled from the card-types dictionary and shows five rows inside a column
		// fixed at 120 pixels high.
		lsPraStatus.setZbiorDanychId(Define.SlownikStw.TYPY_KART.zd());
		lsPraStatus.setRows(5);
		vlP2.setHeight(120, Sizeable.Unit.PIXELS);

		addRow();
		super.getRow().addComponent(vlP1);
		super.getRow().addComponent(vlP2);
		// The left column takes two thirds of the row's shared width and the type list one third.
		super.getRow().setExpandRatio(vlP1, 2);
		super.getRow().setExpandRatio(vlP2, 1);
		super.getRow().setSizeFull(); 
	}
	
	@Override
	public boolean znajdz() {

		// A failed check returns false before any criteria exist, so the listener sees nothing.
		if(!super.test()){
			return false;
		}
		Date data = (Date) edData_ope.getValue(); 
		
		WykazWyposazenieSM sm = new WykazWyposazenieSM(WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA);
		sm.setPraDataNaDzien(data);
		
		// Selected values must be SlownikOsobyOdpowiedzialne or null; an item of any other class
		// would fail the cast.
		sm.setPraOsobaOd((SlownikOsobyOdpowiedzialne) cbPraOsobaOd.getValue());
		sm.setPraOsobaDo((SlownikOsobyOdpowiedzialne) cbPraOsobaDo.getValue());
		// Selections of other classes are skipped, and an empty selection leaves the status set as
		// the criteria were created.
		for(Object o : (Collection<?>) lsPraStatus.getValue()) {
			if(o instanceof SlownikTypyKart) {
				sm.getPraStatus().add((SlownikTypyKart) o);
			}
		}
		sm.setPraDzial((SlownikDzialy) cbPraDzial.getValue());
		sm.setPraMiejsce((SlownikMiejscaUzytkowania) cbPraMiejsce.getValue());
		// getBool turns each checkbox state into the flag the criteria take.
		sm.setPraBezZby(super.getBool(edPraBezZby));
		sm.setPraBezOdd(super.getBool(edPraBezOdd));
	
		listener.doSearch(sm);
		return true;
	}
}
