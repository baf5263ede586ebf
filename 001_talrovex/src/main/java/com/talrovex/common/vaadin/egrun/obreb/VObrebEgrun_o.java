/*
 * Detail form for one obreb, with fields for code, name, number and area in hectares. __setModel
 * fills them from the entity, and the empty update and rollback hooks mean any edits are never
 * written back.
 */
package com.talrovex.common.vaadin.egrun.obreb;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Validator;

public class VObrebEgrun_o extends BaseWindowDB2<ObrebEgrun> {
	private static final long serialVersionUID = 1L;

	private final TextField2 edKodTeryt = new TextField2(this, "Kod terytorialny");
	private final TextField2 edNrObrebu = new TextField2(this, "Numer obrębu");
	private final TextField2 edNazwaObrebu = new TextField2(this, "Nazwa obrębu");
	private final TextField2 edPowierzchnia = new TextField2(this, "Powierzchnia ewidencyjna w ha");
	
	public VObrebEgrun_o(final CBase2 akcje, final String title) {
		super(akcje, title, 500);

		setResizable(true);

		addRow();
		addField(edKodTeryt);
		
		addRow();
		addField(edNazwaObrebu);
		
		addRow();
		addField(edNrObrebu);
		edNrObrebu.setMaxLength(4);
		
		addRow();
		// The BigDecimal validator rejects non-numeric area text. Because nothing is saved, it
		// only affects how the field is displayed.
		addField(edPowierzchnia, new Validator[] { Validator2.BIG_DECIMAL });
	
	}

	@Override
	public void __setModel(final ObrebEgrun model) {
		setText(edKodTeryt, model.getGminaTeryt());
		setText(edNrObrebu, model.getNrObrebu());
		setText(edNazwaObrebu, model.getNazwaObrebu());
		// Shows the area with 4 decimal places, the same scale the obreb table uses for its area
		// column.
		setBd(edPowierzchnia, model.getPowierzchniaEwidencyjna(), 4);
	}

	@Override
	public void __updateModel(final ObrebEgrun model) {
	}

	@Override
	public void __rollbackModel(final ObrebEgrun model) {
	}

}
