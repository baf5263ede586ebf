/*
 * Shows a dialog for choosing the department, place and person used by automatic inventory. It
 * returns the chosen entries as a three-element array. The checkbox for copying the booked person
 * into the actual person is enabled only while no person is selected. After attach, each combo is
 * either disabled when its dictionary is empty or set to its first entry. When the result is read,
 * the checkbox state is first written to the system through setPrzepisz_oso.
 */
package com.talrovex.vaadin.stw.spis.arkusz.autoInw;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.system.IStwSystem;
import com.vaadin.v7.data.Property;

import java.util.List;

public class VAutoInwP_q<T> extends VBase_q<ISlownikEntry[]> {

	private static final long serialVersionUID = 262479206531323998L;
	private final ComboBox2 cbNr_aktdz;
	private final ComboBox2 cbNr_aktuz;
	private final ComboBox2 cbNr_aktod;
    private final CheckBox2 chBoxOsoba;
	
    private final IStwSystem system;
    
	public VAutoInwP_q(final IStwSystem system, final List<ISlownikEntry> model, final SelectListener<ISlownikEntry[]> listener) {
		super("Lokalizacja automatycznej inwentaryzacji", 500, listener);
		this.system = system;
		
		cbNr_aktdz = new ComboBox2<SlownikDzialy>(this, "Dział", true, false, true);
		cbNr_aktuz =new ComboBox2<SlownikMiejscaUzytkowania>(this, "Miejsce", true, false, true);
		cbNr_aktod = new ComboBox2<SlownikOsobyOdpowiedzialne>(this, "Osoba", true, false, true);
		chBoxOsoba = new CheckBox2(this, "Przepisuj osobę księgowaną do osoby faktycznej");
	
		addRow();
		addSlownik(cbNr_aktdz, Define.SlownikStw.DZIALY.zd());
		addRow();
		addSlownik(cbNr_aktuz, Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd());
		addRow();
		addSlownik(cbNr_aktod,Define.SlownikStw.OSOBY_ODPOWIEDZIALNE.zd());
		addRow();
		addField(chBoxOsoba);	
		// The checkbox starts disabled; the listener added in attach enables it only when the
		// person combo is cleared.
		chBoxOsoba.setEnabled(false);	
	}
	
	@Override
	public void attach() {
		super.attach();
		// The listener is registered on attach, not in the constructor.
		cbNr_aktod.addValueChangeListener(osoOdpo());
	}
	
	private Property.ValueChangeListener osoOdpo() {
		return new Property.ValueChangeListener() {

			private static final long serialVersionUID = 2500358099033596225L;

			@Override
			public void valueChange(final Property.ValueChangeEvent event) {
				// Selecting any person disables the checkbox, but its checked value stays as it
				// was.
				if(cbNr_aktod.getValue() == null) {
					chBoxOsoba.setEnabled(true);
				}else {
					chBoxOsoba.setEnabled(false);
				}
			}
		};
	}

	@Override
	protected void afterAttach() {
		//inicjalizacja comboboxów pierwszą wartością
		ComboBox2[] obj = {
			cbNr_aktdz,
			cbNr_aktuz,
			cbNr_aktod
		};
		// An empty dictionary leaves its combo disabled with a null value; otherwise the first
		// entry is selected.
		for (ComboBox2 c : obj) {
			if (c.getItemIds().isEmpty())
				c.setEnabled(false);
			else
				c.selectFirst();
		}
	}
	
	@Override
	public ISlownikEntry[] __getModel() {
		
		// The checkbox value is cast to Boolean before use. A ServiceException is only printed,
		// and the entries are returned either way.
		if((Boolean) chBoxOsoba.getValue()) {
			try {
				system.setPrzepisz_oso(true);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}
		else {
			try {
				system.setPrzepisz_oso(false);
			} catch (ServiceException e) {
				e.printStackTrace();
			}
		}
		
		// The order is fixed as department, place, then person, and any entry is null when its
		// combo has no value.
		return new ISlownikEntry[] { 
				(SlownikDzialy)this.cbNr_aktdz.getValue(), 
				(SlownikMiejscaUzytkowania)this.cbNr_aktuz.getValue(),
				(SlownikOsobyOdpowiedzialne)this.cbNr_aktod.getValue()
				};
	}

	
}
