/*
 * Controller for a KST dictionary entry. The two-argument constructor serves a new entry and sets
 * default znaczenie and status on the model super creates. The entry constructors take an existing
 * StSKST. createView opens VSlownikKST_o with the dictionary looked up by the model's runtime
 * class.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.system.IStwSystem;

public class CSlownikKST_o extends CSlownikStw_o {
	private static final long serialVersionUID = 8707343868472243204L;

	public CSlownikKST_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(owner, slownik);
		((StSKST)model).setZnaczenie("R");//domyslna wartosc znaczenia
		((StSKST)model).setStatus(1L);
	}

	public CSlownikKST_o(CBase2 owner, Slo2<ISlownikEntry> slownik, StSKST entry) {
		super(owner, slownik, entry);
	}

	/**
	 * The cast throws ClassCastException when the entry is not a StSKST.
	 */
	public CSlownikKST_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		this(owner, slownik, (StSKST)entry);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntry> createView() {
		return new VSlownikKST_o(this, getWindowTitle(), (IStwSystem) getSystem(), Define.SlownikStw.getSlownik(((ISlownikEntry)getModel()).getClass()));
	}
}
