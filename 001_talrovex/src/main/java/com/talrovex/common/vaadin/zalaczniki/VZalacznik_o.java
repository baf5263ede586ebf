/*
 * Window for an existing attachment relation, built on BaseWindowDB2. It shows a row with file
 * type, kind and size, and only the type is editable. __setModel fills the fields from the model,
 * with the kind derived from the MIME type, and __updateModel writes only the type back.
 */
package com.talrovex.common.vaadin.zalaczniki;

import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.zalacznik.BaseZalacznikRelationVM;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.ui.VerticalLayout;

public class VZalacznik_o<ZRVM extends BaseZalacznikRelationVM<?>> extends BaseWindowDB2<ZRVM>
{
	private static final long serialVersionUID = -914966366869726513L;

	protected final TextField2 edTyp = new TextField2(this, "Typ pliku", false);

	protected final TextField2 edRodzaj = new TextField2(this, "Rodzaj pliku", false);

	protected final TextField2 edRozmiar = new TextField2(this, "Rozmiar pliku", false);

	/**
	 * Holds the field row and is protected, so subclasses can add more rows below it.
	 */
	protected final VerticalLayout vl;

	public VZalacznik_o(CBase2 akcje, String title)
	{
		super(akcje, title, 450);
		getFormatka().setSizeFull();
		vl = new VerticalLayout();
		add(vl);
		BaseRow2 r = getNewRow(vl);
		r.addComponent(edTyp);
		r.addComponent(edRodzaj);
		r.addComponent(edRozmiar);
		edRozmiar.addValidator(Validator2.LONG);
		edRodzaj.setEnabled(false);
		edRozmiar.setEnabled(false);
	}

	@Override
	public void __setModel(ZRVM model)
	{
		setText(edTyp, model.getTyp());
		// The kind is shown with the MIME type in parentheses, for example "(image/png)", and the
		// parentheses are left out when the MIME is empty.
		setText(edRodzaj, PathUtil.rodzajPlikuByMimeType(model.getMime()) + (!StrUtil.isEmpty(model.getMime()) ? " (" + model.getMime() + ")" : ""));
		setLong2(edRozmiar, model.getRozmiar());
	}

	@Override
	public void __updateModel(ZRVM model)
	{
		model.setTyp(getText(edTyp));
	}

	/**
	 * Left empty, so a rollback leaves the model as it is.
	 */
	@Override
	public void __rollbackModel(ZRVM model)
	{
	}
}
