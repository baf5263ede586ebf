/*
 * Controller for a single print template record. The constructor loads the template by id, titles
 * the window with the template's description and chooses the PDF view or the standard view from
 * the template's generator. Saving writes the model back through the system service, and reloading
 * by id uses the same lookup as the constructor.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.gmina.reports.GeneratorSzablonu;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.controller.NaviListener;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

@SuppressWarnings("serial")
public class CSzablonWydruku2_o extends CBase2_o<BaseSzablonWydrukuViewModel> {

	private static final long serialVersionUID = 4914927537747593848L;
	private final boolean pdf;
	
	public CSzablonWydruku2_o(CBase2 owner, long id, NaviListener<BaseSzablonWydrukuViewModel> listener) {
		super("Szablon", owner, id, listener);
		setModel(getSystem().getSzablonWydrukuById(id));
		setTitle("Szablon: " + model.getOpis());
		// Computed once in the constructor from the loaded template, and createView reads only
		// this flag, so a later generator change on the model does not switch the view type.
		pdf = (GeneratorSzablonu.JASPER == model.getGenerator());
		dodajAkcje(true, AkcjaV.akKOREKTA);
	}

	public CSzablonWydruku2_o(CBase2 owner, long id) {
		this(owner, id, null);
	}

	@Override
	protected BaseWindowDB2<BaseSzablonWydrukuViewModel> createView() {
		if (pdf) {
			return new VSzablonWydrukuPDF2_o(this, getWindowTitle());
		} else {
			return new VSzablonWydruku2_o(this, getWindowTitle());
		}
	}

	@Override
	public void saveModel() throws ServiceException
	{
		getSystem().saveSzablonWydruku(model);
	}

	@Override
	protected BaseSzablonWydrukuViewModel pobierzModel(long id)
	{
		return getSystem().getSzablonWydrukuById(id);
	}
}
