/*
 * Controller for a PZS dictionary entry. Unlike the others, it adds no defaults to a new entry,
 * and its view gets no system object.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.pzs.StSPZS;

public class CSlownikPZS_o extends CSlownikStw_o {
	private static final long serialVersionUID = 7110869091905938989L;

	public CSlownikPZS_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(owner, slownik);
	}

	public CSlownikPZS_o(CBase2 owner, Slo2<ISlownikEntry> slownik, StSPZS entry) {
		super(owner, slownik, entry);
		// Runs after the parent constructor has enabled akKOREKTA by permission and switches it
		// off again, so an existing PZS entry opens with correction disabled whatever the
		// permission.
		dodajAkcje(false, AkcjaV.akKOREKTA);		
	}

	public CSlownikPZS_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		this(owner, slownik, (StSPZS)entry);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntry> createView() {
		return new VSlownikPZS_o(this, getWindowTitle(), Define.SlownikStw.getSlownik(((ISlownikEntry)getModel()).getClass()));
	}
}
