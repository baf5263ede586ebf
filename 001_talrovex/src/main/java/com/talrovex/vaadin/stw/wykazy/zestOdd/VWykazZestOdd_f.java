/*
 * Search form for the ZEST_ODD list. It passes its arguments to VWykaz_f unchanged and adds no
 * behaviour of its own. CWykazZestOdd_g creates it in f.
 */
package com.talrovex.vaadin.stw.wykazy.zestOdd;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

public class VWykazZestOdd_f extends VWykaz_f {

	private static final long serialVersionUID = 6962381514321368142L;

	public VWykazZestOdd_f(MainSM sm, WykazHelper.WykazStw wykaz, WykazHelper.WykazZakladka zakladka,
			SearchListener<WykazSM> listener) {
		super(sm, wykaz, zakladka, listener);
	}

}
