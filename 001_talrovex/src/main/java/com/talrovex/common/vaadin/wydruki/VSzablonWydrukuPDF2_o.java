/*
 * Edit form for a PDF template record: the same description and flags as the plain template form,
 * plus X and Y page offsets. __setModel fills every field, while __updateModel writes back the
 * description, the flags and the two offsets. The file path, kind and modification date are shown
 * read-only.
 */
package com.talrovex.common.vaadin.wydruki;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class VSzablonWydrukuPDF2_o extends BaseWindowDB2<BaseSzablonWydrukuViewModel>
{
	private static final long serialVersionUID = -8078075789765737471L;

	private final TextField2 edOpis = new TextField2(this, "Opis", true);
	/**
	 * The checkbox shows the opposite of the model's enabled flag, in both directions.
	 */
	private final CheckBox2 cbZablokowany = new CheckBox2(this, "Zablokowany");
	private final CheckBox2 cbDomyslny = new CheckBox2(this, "Domyślny");
	private final TextField2 edX = new TextField2(this, "Przesunięcie w prawo (lewo)", true);
	private final TextField2 edY = new TextField2(this, "Przesunięcie w dół (górę)", true);
	private final TextField2 edPlik = new TextField2(this, "Plik");
	private final TextField2 edRodzaj = new TextField2(this, "Rodzaj");
	private final TextField2 edDataModyfikacji = new TextField2(this, "Data modyfikacji");

	public VSzablonWydrukuPDF2_o(CBase2 akcje, String title)
	{
		super(akcje, title, 400);

		getFormatka().setHeightUndefined();

		BaseRow2 r;

		r = getNewRow();
		r.addComponent(edOpis);
		r = getNewRow();
		r.addComponent(cbZablokowany);
		r.addComponent(cbDomyslny);

		// The panel caption gives the unit of both offsets; 10 pixels is 3.5 mm.
		Panel2 gbPrzesuniecie = new Panel2("Przesunięcia strony wydruku w pikselach (1 piksel = 0,35 mm)");
		add(gbPrzesuniecie);

		r = getNewRow(gbPrzesuniecie);
		r.addComponent(edX);
		r.addComponent(edY);

		Panel2 gbPlik = new Panel2("Informacje o pliku szablonu");
		add(gbPlik);

		r = getNewRow(gbPlik);
		r.addComponent(edPlik);
		r = getNewRow(gbPlik);
		r.addComponent(edRodzaj);
		r = getNewRow(gbPlik);
		r.addComponent(edDataModyfikacji);

		// Both offsets accept only whole numbers, and a negative value shifts the page the other
		// way, as the field labels state.
		edX.addValidator(Validator2.INTEGER);
		edY.addValidator(Validator2.INTEGER);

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
		// The offsets are shown as integers in the offset fields.
		setInt(edX, model.getX());
		setInt(edY, model.getY());
		setText(edPlik, model.getPlik());
		setText(edRodzaj, (model.getGenerator() != null) ? model.getGenerator().toString() : "");
		setText(edDataModyfikacji, DTUtil.toDateWithTime(model.getDataModyfikacji()));
	}

	@Override
	public void __updateModel(BaseSzablonWydrukuViewModel model)
	{
		model.setOpis(getText(edOpis));
		model.setEnabled(!getBool(cbZablokowany));
		model.setDomyslny(getBool(cbDomyslny));

		// An empty offset field is stored as 0, so clearing X saves the template with no
		// horizontal shift.
		Integer x = getInt(edX);
		model.setX((x != null) ? x.intValue() : 0);
		Integer y = getInt(edY);
		model.setY((y != null) ? y.intValue() : 0);
	}

	@Override
	public void __rollbackModel(BaseSzablonWydrukuViewModel model)
	{
	}
}
