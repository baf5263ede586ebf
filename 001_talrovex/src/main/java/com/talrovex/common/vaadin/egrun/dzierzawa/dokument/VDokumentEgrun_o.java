/*
 * Shows a single land-register document as a form of seven fields laid out in three rows.
 * __setModel copies the document's values into the fields; __updateModel and __rollbackModel leave
 * the model untouched, so nothing typed into the form reaches the document.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.dokument;

import com.talrovex.common.share.egrun.DokumentEgrun;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

public class VDokumentEgrun_o extends BaseWindowDB2<DokumentEgrun> {
	private static final long serialVersionUID = 1L;

	private TextField2 edOznaczenieDokumentu = new TextField2(this,"Oznaczenie dokumentu");
	/**
	 * The document type is shown as plain text holding its name, not as a choice list.
	 */
	private TextField2 cbRodzajDokumentu = new TextField2(this,"Rodzaj dokumentu");
	private PopupDateField2 edDataDokumentu = new PopupDateField2(this,"Data dokumentu");
	private PopupDateField2 edDataPrzyjeciaDoZasobu = new PopupDateField2(this,"Data przyjęcia do zasobu");
	private TextField2 edSygnatura = new TextField2(this,"Sygnatura");
	private TextField2 edNazwaSaduRejonowego = new TextField2(this,"Nazwa sądu rejonowego");
	private TextArea2 memOpisDokumentu = new TextArea2(this,"Opis dokumentu",false);

	public VDokumentEgrun_o(CBase2 owner, String title) {
		super(owner, title, 800);

		// Each addRow starts a new row; the first two rows take three fields each and the last
		// holds only the description area.
		addRow();
		addField(edOznaczenieDokumentu);
		addField(cbRodzajDokumentu);
		addField(edSygnatura);

		addRow();
		addField(edDataDokumentu);
		addField(edDataPrzyjeciaDoZasobu);
		addField(edNazwaSaduRejonowego);

		addRow();
		addTextArea(memOpisDokumentu);

	}

	@Override
	public void __setModel(DokumentEgrun model) {
		setText(edOznaczenieDokumentu, model.getOznaczenieDokumentu());
		// A missing document type is shown as an empty string instead of failing on getNazwa.
		setText(cbRodzajDokumentu, model.getRodzajDokumentu() != null ? model.getRodzajDokumentu().getNazwa() : "");
		setDate(edDataDokumentu, model.getDataDokumentu());
		setDate(edDataPrzyjeciaDoZasobu, model.getDataPrzyjeciaDoZasobu());
		setText(edSygnatura,model.getSygnatura());
		setText(edNazwaSaduRejonowego, model.getNazwaSaduRejonowego());
		setText(memOpisDokumentu, model.getOpisDokumentu());

	}

	/**
	 * Empty, so values edited in the form are never copied back into the document.
	 */
	@Override
	public void __updateModel(DokumentEgrun model) {
	}

	@Override
	public void __rollbackModel(DokumentEgrun model) {

	}
}
