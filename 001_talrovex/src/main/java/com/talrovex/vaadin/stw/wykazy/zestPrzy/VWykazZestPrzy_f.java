/*
 * Search form for this statement. It adds nothing to VWykaz_f and forwards the main search model,
 * statement kind, tab and search listener to it.
 */
package com.talrovex.vaadin.stw.wykazy.zestPrzy;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

public class VWykazZestPrzy_f extends VWykaz_f {
	private static final long serialVersionUID = 2391018682759748051L;

	public VWykazZestPrzy_f(MainSM sm, WykazHelper.WykazStw wykaz, WykazHelper.WykazZakladka zakladka,
			SearchListener<WykazSM> listener) {
		super(sm, wykaz, zakladka, listener);
	}
}
