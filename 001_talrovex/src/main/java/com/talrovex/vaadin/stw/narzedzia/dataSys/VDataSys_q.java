/*
 * Dialog view that asks for a replacement date. The constructor lays out four message rows, an
 * empty spacer row and one date field. The field's validator limits input to the year of the given
 * date. The model goes in through __setModel and comes back out through __getModel, both through
 * that one field, and the only button is OK.
 */
package com.talrovex.vaadin.stw.narzedzia.dataSys;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.vaadin.v7.data.Validator;

import java.util.Date;

public class VDataSys_q extends VBase_q<Date> {
	private static final long serialVersionUID = -2490162234882338092L;
	private final PopupDateField2 edData = new PopupDateField2(this, "Sugerowana bieżąca data", true);

	@SuppressWarnings("deprecation")
	public VDataSys_q(CBase2 akcje, String title, Date model, SelectListener<Date> listener) {
		super(akcje, title, 500, model, listener);
		// The year shown in the message comes from the passed date, so it names the year that date
		// belongs to.
		addRow(); getRow().addComponent(new Label2("Data podana przy uruchomieniu systemu jest spoza otwartego roku "+DTUtil.getYear(model)+"."));
		addRow(); getRow().addComponent(new Label2("Proszę wpisać datę z otwartego roku."));
		addRow(); getRow().addComponent(new Label2("(Aby otworzyć nowy rok, należy uruchomić system z datą końca otwartego"));
		addRow(); getRow().addComponent(new Label2("roku i użyć polecenia 'Narzędzia->Zamknięcie roku')."));
		addRow();
		// Both bounds come from the passed date, not from today, and both carry the true flag, so
		// the accepted range spans that date's whole year.
		addField(edData, new Validator[]{new Validator2.DateRangeValidator2(DTUtil.firstDayOfCurrentYear(model), true, DTUtil.lastDayOfCurrentYear(model), true)});
	}

	@Override
	protected void fillRButtons(BaseRow2 rButtons) {
		// The single button is bound to the default action.
		rButtons.addComponent(createButton("OK", AkcjaV.akDOMYSLNA));
	}

	@Override
	public void __setModel(Date model) {
		setDate(edData, model);
	}

	@Override
	public Date __getModel() {
		return getDate(edData);
	}

}
