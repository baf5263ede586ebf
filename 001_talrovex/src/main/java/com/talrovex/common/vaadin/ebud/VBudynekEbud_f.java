/*
 * A find form whose four text fields become a BudynekEbudSM that is passed to the search listener.
 * Building number and register number share the first row, and town and street share the second.
 * znajdz reports true only after the criteria have been handed over.
 */
package com.talrovex.common.vaadin.ebud;

import com.talrovex.common.share.ebud.BudynekEbudSM;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;

public class VBudynekEbud_f extends BaseWindowFind2 {

	private static final long serialVersionUID = 1L;

	private final SearchListener<BudynekEbudSM> searchListener;

	private final TextField2 edNrRejestru = new TextField2(this, "Numer ewidencyjny budynku");
	private final TextField2 edNrBudynku = new TextField2(this, "Numer budynku");
	private final TextField2 edUlicaBudynku = new TextField2(this, "Ulica");
	private final TextField2 edMiejscowoscBudynku = new TextField2(this, "Miejscowość");

	public VBudynekEbud_f(SearchListener<BudynekEbudSM> searchListener) {
		super("Znajdź budynek", 330);
		this.searchListener = searchListener;
		setResizable(true);
		addRow();
		addField(edNrBudynku);
		// The register-number field accepts at most 5 characters.
		edNrRejestru.setMaxLength(5);
		addField(edNrRejestru);
		addRow();
		addField(edMiejscowoscBudynku);
		addField(edUlicaBudynku);
	}

	@Override
	public boolean znajdz() {
		// When test() fails, no criteria are built, the listener is not called and false is
		// returned.
		if (!test())
			return false;
		BudynekEbudSM searchModel = new BudynekEbudSM();
		searchModel.setNrBudynku(getText(edNrBudynku));
		searchModel.setMiejscowosc(getText(edMiejscowoscBudynku));
		searchModel.setUlica(getText(edUlicaBudynku));
		// Each field's text is copied exactly as getText returns it, with no trimming or checks
		// done here.
		searchModel.setNrEwidencyjnyBudynku(getText(edNrRejestru));
		searchListener.doSearch(searchModel);
		return true;
	}
}
