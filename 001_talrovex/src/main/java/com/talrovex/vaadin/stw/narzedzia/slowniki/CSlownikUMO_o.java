/*
 * Controller for a UMO dictionary entry that adds nothing to a new entry. Its view receives the
 * system object but, unlike the KST and POZ views, no dictionary lookup.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;

public class CSlownikUMO_o extends CSlownikStw_o {
	private static final long serialVersionUID = 1466038672678613153L;
	
	public CSlownikUMO_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(owner, slownik);
	}

	public CSlownikUMO_o(CBase2 owner, Slo2<ISlownikEntry> slownik, StSUMO entry) {
		super(owner, slownik, entry);
	}

	public CSlownikUMO_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		// Narrows to StSUMO with a cast, which throws ClassCastException for any other entry type.
		this(owner, slownik, (StSUMO)entry);
	}

	@Override
	protected BaseWindowDB2<ISlownikEntry> createView() {
		return new VSlownikUMO_o(this, getWindowTitle(), (IStwSystem) getSystem());
	}
}
