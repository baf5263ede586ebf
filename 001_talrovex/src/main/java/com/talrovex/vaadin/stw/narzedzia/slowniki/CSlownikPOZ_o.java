/*
 * Controller for a POZ dictionary entry, built like the KST one: the new-entry constructor sets
 * status 1 on the fresh StSPOZ, and createView looks up the dictionary by the model's runtime
 * class.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.system.IStwSystem;

public class CSlownikPOZ_o extends CSlownikStw_o {
	private static final long serialVersionUID = 7110869091905938989L;

	/**
	 * The empty-code rule below uses exact class equality, so a subclass of
	 * SlownikSposobyZmniejszenia keeps its default code.
	 */
	public CSlownikPOZ_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(owner, slownik);
		((StSPOZ)model).setStatus(1L);
		//w slowniku sposobow zmniejszenia kod jest pusty
		if(SlownikSposobyZmniejszenia.class.equals(((ISlownikEntry)model).getClass())){
			((StSPOZ)model).setKod("");
		}
	}

	public CSlownikPOZ_o(CBase2 owner, Slo2<ISlownikEntry> slownik, StSPOZ entry) {
		super(owner, slownik, entry);
	}

	/**
	 * Delegates with a cast; any entry that is not a StSPOZ fails with ClassCastException.
	 */
	public CSlownikPOZ_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		this(owner, slownik, (StSPOZ)entry);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntry> createView() {
		return new VSlownikPOZ_o(this, getWindowTitle(), (IStwSystem) getSystem(), Define.SlownikStw.getSlownik(((ISlownikEntry)getModel()).getClass()));
	}
}
