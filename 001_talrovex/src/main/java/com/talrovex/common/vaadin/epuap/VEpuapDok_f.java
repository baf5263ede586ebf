/*
 * Search dialog for ePUAP documents. The constructor fills the queue and status pickers and lays
 * out the fields row by row. znajdz turns the entered values into an EpuapDokumentSM and passes it
 * to the listener. Nothing is sent when test() returns false.
 */
package com.talrovex.common.vaadin.epuap;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentSM;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentStatus;
import com.talrovex.common.share.viewModel.epuap.EpuapKolejkaLVM;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "szuk_epuap_dok", opis = "Wyszukiwanie w kartotece dokumentów ePUAP")
public class VEpuapDok_f extends BaseWindowFind2 {
	private static final long serialVersionUID = -5459129964817894311L;
	/**
	 * Receives the criteria built in znajdz; the window keeps no other search state.
	 */
	private final SearchListener<EpuapDokumentSM> searchListener;
	// Kontrolki
	private final ComboBox2<Long> cbKolejka = new ComboBox2<Long>(this, "Kolejka", true);
	private final ComboBox2<EpuapDokumentStatus> cbStatus = new ComboBox2<EpuapDokumentStatus>(this, "Status", true);
	private final TextField2 edZnakSprawy = new TextField2(this, "Znak pisma");
	private final TextField2 edNadawca = new TextField2(this, "Nadawca");
	private final TextField2 edPeselNadawcy = new TextField2(this, "PESEL");
	private final TextField2 edNipNadawcy = new TextField2(this, "NIP");
	private final TextField2 edRegonNadawcy = new TextField2(this, "REGON");
	private final PopupDateField2 edDataNadaniaOd = new PopupDateField2(this, "Data nadania od");
	private final PopupDateField2 edDataNadaniaDo = new PopupDateField2(this, "do");

	public VEpuapDok_f(final SearchListener<EpuapDokumentSM> searchListener, final List<EpuapKolejkaLVM> kolejki) {
		super("Znajdź dokumenty", 350);
		this.searchListener = searchListener;

		// Each queue is added by its id with its name as the caption, so the selected value is the
		// id passed to setKolejkaId.
		for (final EpuapKolejkaLVM kolejka : kolejki) {
			cbKolejka.addItem(kolejka.getId());
			cbKolejka.setItemCaption(kolejka.getId(), kolejka.getNazwa());
		}

		for (final EpuapDokumentStatus status : EpuapDokumentStatus.values()) {
			cbStatus.addItem(status);
			cbStatus.setItemCaption(status, status.opis);
		}

		// Each addRow starts a new row, so the order of these calls sets the layout: the queue
		// alone, then status with document sign, sender with PESEL, NIP with REGON, and finally
		// the date range.
		addRow();
		addField(cbKolejka);
		addRow();
		addField(cbStatus);
		addField(edZnakSprawy);
		addRow();
		addField(edNadawca);
		addField(edPeselNadawcy, Validator2.PESEL);
		addRow();
		addField(edNipNadawcy, Validator2.NIP);
		addField(edRegonNadawcy, Validator2.REGON);
		addRow();
		addDate(edDataNadaniaOd, edDataNadaniaDo);
	}

	@Override
	public boolean znajdz() {

		if (!test())
			return false;

		final EpuapDokumentSM sm = new EpuapDokumentSM();
		sm.setKolejkaId(cbKolejka.getValueT());
		// Statuses is a list in the criteria, but this form adds at most one entry, and none when
		// nothing is picked.
		if (cbStatus.getValue() != null)
			sm.getStatusy().add(cbStatus.getValueT());
		sm.setNadawca(getText(edNadawca));
		sm.setDataNadaniaOd(getDate(edDataNadaniaOd));
		sm.setDataNadaniaDo(getDate(edDataNadaniaDo));
		sm.setZnakPisma(getText(edZnakSprawy));
		sm.setPesel(getText(edPeselNadawcy));
		sm.setNip(getText(edNipNadawcy));
		sm.setRegon(getText(edRegonNadawcy));

		// The search runs only after test() has passed; true is returned once the listener has
		// been called.
		searchListener.doSearch(sm);

		return true;
	}

}
