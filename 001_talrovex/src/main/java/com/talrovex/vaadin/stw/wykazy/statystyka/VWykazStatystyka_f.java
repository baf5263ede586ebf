/*
 * Filter form for the statistics report: it lays out payer and department choices, a precision
 * option group and several checkboxes, then turns their values into a search model passed to the
 * listener. The per-PKD attachments checkbox is shown only when the caller reports at least one
 * PKD entry.
 */
package com.talrovex.vaadin.stw.wykazy.statystyka;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaSM;

import java.util.Date;

public class VWykazStatystyka_f extends VBase_f {
		
	private static final long serialVersionUID = 2926213835914899669L;

	private final ComboBox2<SlownikPlatnicy> cbPlatnik = new ComboBox2<SlownikPlatnicy>(this, "Płatnik").allowEmpty()
			.zbiorDanych(Define.SlownikStw.PLATNICY.zd());
	private final ComboBox2<SlownikDzialy> cbDzial = new ComboBox2<SlownikDzialy>(this, "Dział").allowEmpty()
			.zbiorDanych(Define.SlownikStw.DZIALY.zd());
	private final OptionGroup2 ogDokladnosc = new OptionGroup2(this, null);
	private final CheckBox2 cbWarBezWypos = new CheckBox2(this, "Bez kart wyposażenia");
	private final CheckBox2 cbOdbZbyte = new CheckBox2(this, "Także odpisy środków zbytych w roku sprawozdawczym");
	private final CheckBox2 cbOdpBezWypos = new CheckBox2(this, "Bez kart wyposażenia w rubryce 8");
	/**
	 * The caption holds a %d placeholder that the constructor fills with the PKD entry count.
	 */
	private final CheckBox2 cbZalacznikiPKD = new CheckBox2(this, "Dodanie do wydruku załączników (%d) dla poszczególnych symboli PKD");
	private final Date aktData;
	private final SearchListener<WykazStatystykaSM> listener;
		
	public VWykazStatystyka_f(String title, Date aktData,
			SearchListener<WykazStatystykaSM> listener, int countPKD) {
		super(title + " - wyszukiwanie", 500);
		this.aktData = aktData;
		this.listener = listener;
		// With countPKD of 3 the caption reads "... załączników (3) ..."; with 0 the checkbox
		// isn't laid out, though znajdz still reads its value.
		if (countPKD > 0) {
			addLayout(true);
			cbZalacznikiPKD.setCaption(String.format(cbZalacznikiPKD.getCaption(), countPKD));
		} else
			addLayout(false);
		fillDokladnosc();
		// Selecting the default only works after fillDokladnosc has added the items.
		ogDokladnosc.select(Define.WykStatDokl.TYS);
	}

	private void addLayout(boolean showZalacznikiPKD) {
		addRow(cbPlatnik);
		addRow(cbDzial);		
		addGroupBox("Dokładność");
		addGroupBoxRow(ogDokladnosc);
		addGroupBox("Wartość brutto środków trwałych");
		addGroupBoxRow();		
		addField(cbWarBezWypos);			
		addGroupBox("Odpisy amortyzacyjne");		
		addGroupBoxRow();
		addField(cbOdbZbyte);
		addGroupBoxRow();
		addField(cbOdpBezWypos);
		if (showZalacznikiPKD)
			addRow(cbZalacznikiPKD);		
	}

	private void fillDokladnosc() {
        for (Define.WykStatDokl value : Define.WykStatDokl.values()) {
			ogDokladnosc.addItem(value);
		}
	}

	@Override
	public boolean znajdz() {
		// Validation failure stops here, so the listener isn't called.
		if (!test())
			return false;
        // The search model carries the form's date, set at construction.
        WykazStatystykaSM sm = new WykazStatystykaSM(aktData);
		sm.setPlatnik((SlownikPlatnicy)cbPlatnik.getValue());
		sm.setDzial((SlownikDzialy)cbDzial.getValue());
        sm.setDokladnosc((Define.WykStatDokl) ogDokladnosc.getValue());
		sm.setWarBezWypos(getBool(cbWarBezWypos));
		sm.setOdpZbyte(getBool(cbOdbZbyte));
		sm.setOdpBezWypos(getBool(cbOdpBezWypos));
		sm.setZalacznikiPKD(getBool(cbZalacznikiPKD));
		// The listener runs the search synchronously; true is returned after it finishes.
		listener.doSearch(sm);
		return true;
	}

}
