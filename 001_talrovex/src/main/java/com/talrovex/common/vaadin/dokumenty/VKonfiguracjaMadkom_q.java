/*
 * A settings form for one configuration object: a checkbox, a JRWA symbol field and five
 * filterable combo boxes that all allow an empty value. The constructor fills the combo lists
 * through inherited setters and adds the rows in display order. setKonf copies a configuration
 * into the fields and updateKonf copies the field values back. Any field added to one of these two
 * methods needs its partner line in the other.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodKonfiguracjaMadkom;
import com.talrovex.common.share.viewModel.dokumenty.madkom.EodKonfiguracjaMadkomBase;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;

public class VKonfiguracjaMadkom_q<T extends EodKonfiguracjaMadkomBase> extends VBaseKonfiguracjaMadkom_q<T> {

	private static final long serialVersionUID = -8305205650975598947L;

	public VKonfiguracjaMadkom_q(EodKonfiguracjaMadkom konfEod, T konfSys, T konfLogin,
			SelectListener<CBaseDokument_g.EodKonfiguracjaAkcjaVM<T>> listener) {
		// Field initializers run after this super call returns and before the next line, so every
		// component below exists by the time the setters use it.
		super(500, konfEod, konfSys, konfLogin, listener);

		setProcesySpraw(cbProcesSprawy);
		// Both process lists are filled but disabled, so they show the stored ids without letting
		// the user change them.
		cbProcesSprawy.setEnabled(false);
		setProcesyDokumentow(cbProcesDokumentu);
		cbProcesDokumentu.setEnabled(false);
		setUzytkownicy(cbUzytkownik);
		setFormyDoreczenia(cbFormaDoreczenia);
		// The case list is first loaded with a null process id; setKonf loads it again with the
		// configured process id.
		setSprawy(cbSprawa, null);

		// The order of these calls is the top-to-bottom order of the rows on screen.
		addRow(chBezZakladaniaSprawy);
		addRow(edJrwaSymbol);
		addRow(cbProcesSprawy);
		addRow(cbProcesDokumentu);
		addRow(cbUzytkownik);
		addRow(cbFormaDoreczenia);
		addRow(cbSprawa);
	}

	private final CheckBox2 chBezZakladaniaSprawy = new CheckBox2(this, "Bez zakładania sprawy");
	private final TextField2 edJrwaSymbol = new TextField2(this, "Symbol JRWA");
	private final ComboBox2<String> cbProcesSprawy = new ComboBox2<String>(this, "Proces sprawy").allowEmpty()
			.filtrContains();
	private final ComboBox2<String> cbProcesDokumentu = new ComboBox2<String>(this, "Proces dokumentu").allowEmpty()
			.filtrContains();
	private final ComboBox2<String> cbUzytkownik = new ComboBox2<String>(this, "Użytkownik").allowEmpty().filtrContains();
	private final ComboBox2<String> cbFormaDoreczenia = new ComboBox2<String>(this, "Forma doręczenia").allowEmpty()
			.filtrContains();
	private final ComboBox2<String> cbSprawa = new ComboBox2<String>(this, "Dołącz do sprawy").allowEmpty().filtrContains();

	@Override
	protected void setKonf(T konf) {
		setBoolean(chBezZakladaniaSprawy, konf.bezZakladaniaSprawy);
		setText(edJrwaSymbol, konf.symbolJrwa);
		setString(cbProcesSprawy, konf.procesSprawyId);
		setString(cbProcesDokumentu, konf.procesDokumentuId);
		setString(cbUzytkownik, konf.uzytkownikId);
		setString(cbFormaDoreczenia, konf.formaDoreczeniaId);
		// The case list is reloaded for the configuration's process before the stored case symbol
		// is selected, so the selection is made against that list and not the one loaded in the
		// constructor.
		setSprawy(cbSprawa, konf.procesSprawyId);
		setString(cbSprawa, konf.sprawaZnak);
	}

	@Override
	protected void updateKonf(T konf) {
		konf.bezZakladaniaSprawy = getBoolean(chBezZakladaniaSprawy);
		konf.symbolJrwa = getText(edJrwaSymbol);
		// getValueT returns the selected String item, which is stored as the id; the case combo's
		// value goes into sprawaZnak, mirroring setKonf.
		konf.procesSprawyId = cbProcesSprawy.getValueT();
		konf.procesDokumentuId = cbProcesDokumentu.getValueT();
		konf.uzytkownikId = cbUzytkownik.getValueT();
		konf.formaDoreczeniaId = cbFormaDoreczenia.getValueT();
		konf.sprawaZnak = cbSprawa.getValueT();
	}
}
