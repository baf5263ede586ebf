/*
 * Search form for VAT verification records. It lays out date range, NIP, REGON, account and mode
 * fields. On search it builds fresh criteria from those fields and hands them to the listener
 * given at construction.
 */
package com.talrovex.common.vaadin.vat;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.vat.VatDokumentSM;
import com.talrovex.common.share.vat.VatDokumentVM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;

public class VVatDokument_f extends BaseWindowFind2 {
	private static final long serialVersionUID = -3770160743878192059L;
	private final SearchListener<VatDokumentSM> searchListener;
	private final PopupDateField2 dataSprOd = new PopupDateField2(this, "Data sprawdzenia - od");
	private final PopupDateField2 dataSprDo = new PopupDateField2(this, "do");
	private final TextField2 nip = new TextField2(this, "NIP");
	private final TextField2 regon = new TextField2(this, "REGON");
	private final TextField2 bankAccount = new TextField2(this, "Numer rachunku");
	/**
	 * allowEmpty lets the mode stay unset, so the criteria can carry a null mode.
	 */
	private final ComboBox2 cbRodzaj = new ComboBox2<>(this, "Tryb").allowEmpty();

	public VVatDokument_f(String title, SearchListener<VatDokumentSM> searchListener) {
		super(title, 310);
		this.searchListener = searchListener;

		addRow();
		addDate(dataSprOd, dataSprDo);
		addRow(nip, regon);
		addRow(bankAccount);
		addRow(cbRodzaj);
		// The combo is filled from the RodzajSprawdzeniaVat constants, which is why znajdz can
		// cast its value to that enum.
		fillComboWithEnum(cbRodzaj, VatDokumentVM.RodzajSprawdzeniaVat.class);
	}

	@Override
	public boolean znajdz() {
		// A new criteria object is built for each search, so criteria stored by an earlier search
		// are not altered. The method returns true whatever the listener did.
		VatDokumentSM sm = new VatDokumentSM();
		sm.setDataZapytaniaOd(getDate(dataSprOd));
		sm.setDataZapytaniaDo(getDate(dataSprDo));
		sm.setNip(getText(nip));
		sm.setRegon(getText(regon));
		sm.setBankAccount(getText(bankAccount));
		sm.setRodzajSprawdzeniaVat( (VatDokumentVM.RodzajSprawdzeniaVat) cbRodzaj.getValue());
		searchListener.doSearch(sm);
		return true;
	}
}
