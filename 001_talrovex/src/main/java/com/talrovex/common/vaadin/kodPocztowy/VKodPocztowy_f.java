/*
 * Search form with six text fields: postal code, place, street, commune, county and province. When
 * a search is run, znajdz validates the form, copies every field into a new KodPocztowySM and
 * passes it to the listener given at construction. For CKodPocztowy_g, that listener reloads the
 * table.
 */
package com.talrovex.common.vaadin.kodPocztowy;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.model.pna.KodPocztowySM;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;

public class VKodPocztowy_f extends BaseWindowFind2 {

	private static final long serialVersionUID = 1091658722977568742L;

	/**
	 * Each field is created with this window as its owner. The addRow calls in the constructor lay
	 * the fields out in this order.
	 */
	private final TextField2 edKod = new TextField2(this, "Kod pocztowy");
	private final TextField2 edMiejscowosc = new TextField2(this, "Miejscowość");
	private final TextField2 edUlica = new TextField2(this, "Ulica");
	private final TextField2 edGmina = new TextField2(this, "Gmina");
	private final TextField2 edPowiat = new TextField2(this, "Powiat");
	private final TextField2 edWojewodztwo = new TextField2(this, "Województwo");

	private final SearchListener<KodPocztowySM> searchListener;

	public VKodPocztowy_f(SearchListener<KodPocztowySM> searchListener) {
		super(CKodPocztowy_g.akKODY_POCZTOWE.getCaption() + " - wyszukiwanie", 400);
		this.searchListener = searchListener;
		addRow(edKod);
		addRow(edMiejscowosc);
		addRow(edUlica);
		addRow(edGmina);
		addRow(edPowiat);
		addRow(edWojewodztwo);
	}

	@Override
	public boolean znajdz() {
		// If test fails, no search model is built, the listener is not called, and false is
		// returned.
		if (!test())
			return false;
		// A fresh model is built on each search, so a listener that keeps it is not affected by
		// later searches.
		KodPocztowySM searchModel = new KodPocztowySM();
		searchModel.setKod(getText(edKod));
		searchModel.setMiejscowosc(getText(edMiejscowosc));
		searchModel.setUlica(getText(edUlica));
		searchModel.setGmina(getText(edGmina));
		searchModel.setPowiat(getText(edPowiat));
		searchModel.setWojewodztwo(getText(edWojewodztwo));
		searchListener.doSearch(searchModel);
		return true;
	}

}
