/*
 * Small dialog that edits one year as an Integer: the value is written into a text field and read
 * back from it on save. Input must be an integer from 1900 through 2100.
 */
package com.talrovex.common.vaadin.window.kalendarz;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.VBase_q;

public class VKalendarzRok_q extends VBase_q<Integer> {

	private static final long serialVersionUID = -1842382799385170030L;

	private final TextField2 edRok = new TextField2(this, "Rok", true);

	public VKalendarzRok_q(Integer model, SelectListener<Integer> listener) {
		super("Zmiana roku", 150, model, listener);
		getFormatka().addComponent(edRok);
		edRok.addValidator(new Validator2.IntegerRangeValidator2(1900, 2100));
	}

	@Override
	public void __setModel(Integer model) {
		setInt(edRok, model);
	}

	@Override
	public Integer __getModel() {
		return getInt(edRok);
	}

}
