/*
 * Edit form for one template record. __setModel copies the record into the fields, and
 * __updateModel writes back only the description and the two flags. The file path, kind and
 * modification date are shown read-only.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class VSzablonWydruku2_o extends BaseWindowDB2<BaseSzablonWydrukuViewModel>
{
	private static final long serialVersionUID = -1098284164322195430L;

	private final TextField2 edOpis = new TextField2(this, "Opis", true);
	/**
	 * The checkbox shows the opposite of the model's enabled flag, in both directions.
	 */
	private final CheckBox2 cbZablokowany = new CheckBox2(this, "Zablokowany");
	private final CheckBox2 cbDomyslny = new CheckBox2(this, "Domyślny");
	private final TextField2 edPlik = new TextField2(this, "Plik");
	private final TextField2 edRodzaj = new TextField2(this, "Rodzaj");
	private final TextField2 edDataModyfikacji = new TextField2(this, "Data modyfikacji");

	public VSzablonWydruku2_o(CBase2 akcje, String title)
	{
		super(akcje, title, 400);

		// The form height follows its content instead of a fixed size.
		getFormatka().setHeightUndefined();

		BaseRow2 r;

		r = getNewRow();
		r.addComponent(edOpis);
		r = getNewRow();
		r.addComponent(cbZablokowany);
		r.addComponent(cbDomyslny);

		Panel2 gbPlik = new Panel2("Informacje o pliku szablonu");
		add(gbPlik);

		r = getNewRow(gbPlik);
		r.addComponent(edPlik);
		r = getNewRow(gbPlik);
		r.addComponent(edRodzaj);
		r = getNewRow(gbPlik);
		r.addComponent(edDataModyfikacji);

		// These fields are display-only; __updateModel never reads them.
		edPlik.setEnabled(false);
		edRodzaj.setEnabled(false);
		edDataModyfikacji.setEnabled(false);

		inicjuj();
		poInicjuj();
	}

	@Override
	public void __setModel(BaseSzablonWydrukuViewModel model)
	{
		setText(edOpis, model.getOpis());
		setBool(cbZablokowany, !model.isEnabled());
		setBool(cbDomyslny, model.isDomyslny());
		setText(edPlik, model.getPlik());
		// Shows the generator's name, or an empty field when no generator is set.
		setText(edRodzaj, (model.getGenerator() != null) ? model.getGenerator().toString() : "");
		// The modification date is shown with its time of day.
		setText(edDataModyfikacji, DTUtil.toDateWithTime(model.getDataModyfikacji()));
	}

	@Override
	public void __updateModel(BaseSzablonWydrukuViewModel model)
	{
		model.setOpis(getText(edOpis));
		model.setEnabled(!getBool(cbZablokowany));
		model.setDomyslny(getBool(cbDomyslny));
	}

	/**
	 * Does nothing; a cancelled edit leaves the record unchanged.
	 */
	@Override
	public void __rollbackModel(BaseSzablonWydrukuViewModel model)
	{
	}
}
