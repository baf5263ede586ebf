/*
 * Edits a dictionary entry like CSlownik2_o, but opens a VSlownikKlucz2_o window that also gets
 * the system service. The caption shows the entry's trimmed key instead of its name, or null if
 * there is no key.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class CSlownikKlucz2_o extends CSlownik2_o {

	private static final long serialVersionUID = 287133330370631989L;

	public CSlownikKlucz2_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(owner, slownik);
	}

	public CSlownikKlucz2_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		super(owner, slownik, entry);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntry> createView() {
		return new VSlownikKlucz2_o(this, getWindowTitle(), getSystem());
	}

	@Override
	protected String getTitleMsg() {
		return model.getKlucz() != null ? model.getKlucz().trim() : null;
	}
}
