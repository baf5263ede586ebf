/*
 * Shows a "Drukuj" dialog where the user picks one print variant. Each BaseWydrukViewModel is an
 * option labelled by its description, and the first one is preselected when the list is not empty.
 * __getModel returns the selected model, so an empty list leaves nothing selected.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.VBase_q;

import java.util.List;

public class VWydruk_q extends VBase_q<BaseWydrukViewModel> {

	private static final long serialVersionUID = -9046629020168924371L;

	private final OptionGroup2 ogWydruk = new OptionGroup2(this, null);
	
	public VWydruk_q(List<BaseWydrukViewModel> model, SelectListener<BaseWydrukViewModel> listener) {
		super("Drukuj", 350, listener);
		addGroupBox("Rodzaj wydruku");
		getGroupBox().addComponent(ogWydruk);

		for (BaseWydrukViewModel m : model) {
			ogWydruk.addItem(m, m.getOpis());
		}
		if (model.size() > 0) {
			ogWydruk.select(model.get(0));
		}		
	}

	@Override
	public BaseWydrukViewModel __getModel() {
		return (BaseWydrukViewModel) ogWydruk.getValue();
	}	
}
