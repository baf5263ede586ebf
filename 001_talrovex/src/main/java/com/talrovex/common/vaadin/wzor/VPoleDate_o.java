/*
 * Edit window for a date template field, adding one text input for the date format on top of the
 * VPole_o inputs. The format text is copied to and from the model as typed, with no check here.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscDate;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.shared.ui.ContentMode;

@Dfb.HelpContext(fn = "pole_date", opis = "Pole Data")
public class VPoleDate_o extends VPole_o<IWzorPoleWartoscDate> {

	private static final long serialVersionUID = -3020392742193922295L;

	private final TextField2 edFormat = new TextField2(this, "Format", false);

	public VPoleDate_o(CBase2 akcje, String title) {
		super(akcje, title, 500);
		String desc = "Format daty (np.: yyyy-MM-dd HH:mm:ss)";
		desc += "<table>";
		desc += "<tr><th align='center'>Symbol</th><th align='left'>Znaczenie</th></tr>";
		desc += "<tr><td align='center'>y</td><td align='left'>Rok</td></tr>";
		desc += "<tr><td align='center'>M</td><td align='left'>Miesiąc</td></tr>";
		desc += "<tr><td align='center'>d</td><td align='left'>Dzień</td></tr>";
		desc += "<tr><td align='center'>H</td><td align='left'>Godzina</td></tr>";
		desc += "<tr><td align='center'>m</td><td align='left'>Minuta</td></tr>";
		desc += "<tr><td align='center'>s</td><td align='left'>Sekunda</td></tr>";
		desc += "</table>";
		// HTML mode makes the tooltip render the symbol table instead of showing the raw tags.
		edFormat.setDescription(desc, ContentMode.HTML);
		BaseRow2 r = getNewRow();
		r.addComponent(edFormat);
	}

	@Override
	public void __setModel(IWzorPoleWartoscDate model) {
		super.__setModel(model);
		setText(edFormat, model.getFormat());
	}

	@Override
	public void __updateModel(IWzorPoleWartoscDate model) {
		super.__updateModel(model);
		model.setFormat(getText(edFormat));
	}

	@Override
	public void __rollbackModel(IWzorPoleWartoscDate model) {
		super.__rollbackModel(model);
	}
}
