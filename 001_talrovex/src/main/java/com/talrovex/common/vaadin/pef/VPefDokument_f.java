package com.talrovex.common.vaadin.pef;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.pef.PefDokumentSM;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;

/**
 * Search window with an entry date range whose results go to the given listener. In this code the
 * listener is CPefDokument_g, which passes the criteria on to Pefable.findPefDokumentByCriteria.
 */
public class VPefDokument_f extends BaseWindowFind2 {

	private static final long serialVersionUID = -3770160743878192059L;

	private final SearchListener<PefDokumentSM> searchListener;

	private final PopupDateField2 dataWprOd = new PopupDateField2(this, "Data pobrania - od");
	private final PopupDateField2 dataWprDo = new PopupDateField2(this, "do");

	public VPefDokument_f(String title, SearchListener<PefDokumentSM> searchListener) {
		super(title, 310);
		this.searchListener = searchListener;
		addRow();
		addDate(dataWprOd, dataWprDo);
	}

	@Override
	public boolean znajdz() {
		PefDokumentSM sm = new PefDokumentSM();
		sm.setDataWprowadzeniaOd(getDate(dataWprOd));
		sm.setDataWprowadzeniaDo(getDate(dataWprDo));
		searchListener.doSearch(sm);
		return true;
	}
}
