/*
 * Search form for this statement. It adds nothing to VWykaz_f and passes the main search model,
 * statement kind, tab and search listener straight through to it.
 */
package com.talrovex.vaadin.stw.wykazy.zestPrzem;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

public class VWykazZestPrzem_f extends VWykaz_f {
	private static final long serialVersionUID = 8750608141685904164L;

	public VWykazZestPrzem_f(MainSM sm, WykazHelper.WykazStw wykaz, WykazHelper.WykazZakladka zakladka,
			SearchListener<WykazSM> listener) {
		super(sm, wykaz, zakladka, listener);
	}

}
