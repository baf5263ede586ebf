/*
 * Search form for obreby. It offers a combo of TERYT codes taken from dictionary keys, a number
 * field of up to four digits and a name field. znajdz copies the three texts into a new ObrebSM
 * and passes it to the search listener, which runs the query.
 */
package com.talrovex.common.vaadin.egrun.obreb;

import com.talrovex.common.share.egrun.ObrebSM;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.vaadin.v7.data.Validator;

import java.util.List;

public class VObrebEgrun_f extends VBase_f {
	private static final long serialVersionUID = 1L;
	
	private final SearchListener<ObrebSM> searchListener;

	private final ComboBox2 cbKodTeryt = new ComboBox2(this, "Kod terytorialny", true);
	private final TextField2 edNrObrebu = new TextField2(this, "Nr obrębu");
	private final TextField2 edNazwaOb = new TextField2(this, "Nazwa");

	public VObrebEgrun_f(final SearchListener<ObrebSM> searchListener, List<SlownikEgrun> sloKodTeryt) {
		super("Znajdź obręby", 400);
		
		this.searchListener = searchListener;
		
		getFormatka().setSizeFull();
		setResizable(true);

		addRow();
		// Only each entry's key is added as an item, so the combo shows and returns the raw code.
		// An empty list leaves the combo with no choices.
		for (SlownikEgrun slownikEgrun :sloKodTeryt) {
			cbKodTeryt.addItem(slownikEgrun.getKlucz());
		}
		addField(cbKodTeryt);
		// The integer validator together with the max length of 4 accepts values such as "7" or
		// "0123".
		addField(edNrObrebu, new Validator[] { Validator2.INTEGER });
		edNrObrebu.setMaxLength(4);
		
		addRow();
		addField(edNazwaOb);
	}
	
	@Override
	public boolean znajdz() {
		ObrebSM searchModel = new ObrebSM();
		searchModel.setGminaTeryt(getText(cbKodTeryt));
		searchModel.setNazwaObrebu(getText(edNazwaOb));
		searchModel.setNrObrebu(getText(edNrObrebu));
		// Returns true even when the search fails; errors are handled inside the listener's
		// doSearch.
		searchListener.doSearch(searchModel);
		return true;
	}

}
