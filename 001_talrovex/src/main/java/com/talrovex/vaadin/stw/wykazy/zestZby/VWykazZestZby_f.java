/*
 * Form type returned by CWykazZestZby_g.f; it adds nothing to VWykaz_f, and its constructor passes
 * sm, list kind, tab and listener straight to the parent, so all behaviour is inherited.
 */
package com.talrovex.vaadin.stw.wykazy.zestZby;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.vaadin.stw.wykazy.VWykaz_f;

public class VWykazZestZby_f extends VWykaz_f {
	
	private static final long serialVersionUID = -2625850474912397604L;

	public VWykazZestZby_f(final MainSM sm, final WykazHelper.WykazStw wykaz, final WykazHelper.WykazZakladka zakladka, final SearchListener<WykazSM> listener){
		super(sm, wykaz, zakladka, listener);
	}

}
