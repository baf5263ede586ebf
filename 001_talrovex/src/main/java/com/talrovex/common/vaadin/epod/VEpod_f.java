/*
 * A find window with a single text field. Its find action passes the field's text to the
 * SearchListener given at construction, which is the picker that opened it.
 */
package com.talrovex.common.vaadin.epod;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.vaadin.ui.VerticalLayout;

public class VEpod_f extends BaseWindowFind2 {

	private static final long serialVersionUID = -3770160743878192059L;

	private final SearchListener<String> searchListener;

	private final TextField2 edEpod = new TextField2(this, "");


	public VEpod_f(String title, SearchListener<String> searchListener) {
		super(title, 310);
		this.searchListener = searchListener;

		VerticalLayout vlEpod = new VerticalLayout();
		add(vlEpod);

		BaseRow2 r = getNewRow(vlEpod);
		r.addComponent(edEpod);
	}

	@Override
	public boolean znajdz() {
		// Returning true whatever the search outcome; errors are reported by the listener itself.
		searchListener.doSearch(getText(edEpod));
		return true;
	}

}
