/*
 * Search form for a listing: a reference date, a parameter choice, and, for the movement,
 * acquisition, disposal and removal summaries, a per-month checkbox; the movement summary also
 * gets a "between" combo. poInicjuj fills defaults each time the form opens, and znajdz validates,
 * builds a WykazSM and passes it to the listener's doSearch.
 */
package com.talrovex.vaadin.stw.wykazy;

import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.PopupDateField2;
import com.talrovex.common.vaadin.data.ValidatorUtil;
import com.talrovex.common.vaadin.window.VBase_f;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VWykaz_f extends VBase_f {
	private static final long serialVersionUID = -1181525548892705716L;

	private final PopupDateField2 edDzien = new PopupDateField2(this, "Stan na dzień", true);
	private final ComboBox2 cbParametr = new ComboBox2(this, "Dotyczy");
	private final CheckBox2 edZaMiesiac = new CheckBox2(this, "");
	private final ComboBox2 cbPomiedzy = new ComboBox2(this, "Przemieszczenie pomiędzy");
	private final MainSM sm;
	private final WykazHelper.WykazStw wykaz;
	private final WykazHelper.WykazZakladka zakladka;
	private final SearchListener<WykazSM> listener;
	
	public VWykaz_f(MainSM sm, WykazHelper.WykazStw wykaz, WykazHelper.WykazZakladka zakladka, SearchListener<WykazSM> listener) {
		super(wykaz.getTytul() + " - wyszukiwanie", 400);
		this.sm = sm;
		this.wykaz = wykaz;
		this.zakladka = zakladka;
		this.listener = listener;
		addRow();
		// The date must lie between the first day of the working date's year and the working date
		// itself.
		addField(edDzien, 1.0f, new Validator[] {ValidatorUtil.dateNotBefore(DTUtil.firstDayOfCurrentYear(sm.getAktData())), ValidatorUtil.dateNotAfter(sm.getAktData())});
		addEmptyLabel(2.0f);
		addRow();
		addField(cbParametr);
		switch (wykaz) {
			// ZEST_PRZEM adds the "between" combo and then gets everything the other three
			// summaries get.
			case ZEST_PRZEM:
				addRow();
				addField(cbPomiedzy);
				for (WykazSM.Pomiedzy p : WykazSM.Pomiedzy.values()) {
					cbPomiedzy.addItem(p);
					cbPomiedzy.setItemCaption(p, p.getWyszukiwanie());
				}
				// dalej jak dla pozostałych zestawień
			case ZEST_PRZY:
			case ZEST_ZBY:
			case ZEST_ODD:
				addRow();
				addField(edZaMiesiac);
				// Immediate mode keeps the month checkbox caption in step with the chosen date; a
				// null date keeps the old caption.
				edDzien.setImmediate(true);
				edDzien.addValueChangeListener(new Property.ValueChangeListener() {
					private static final long serialVersionUID = -6276932298401350105L;

					@Override
					public void valueChange(Property.ValueChangeEvent event) {
						Date date = (Date)event.getProperty().getValue();
						if (date == null) {
							return;
						}
						edZaMiesiac.setCaption("Za miesiąc " + DTUtil.getPolishMonthName2(date) + " " + DTUtil.getYear(date) + "r.");
					}
				});
				break;
		}
	}

	@Override
	public void poInicjuj() {
		super.poInicjuj();
		// The working date is filled in only when the field is invalid, for example empty on first
		// open, so a valid earlier choice survives reopening.
		if (!edDzien.isValid()) {
			setDate(edDzien, sm.getAktData());
		}
		List<String> parametry = new ArrayList<>();
		// Every parameter is listed with its description and current value; those with a non-empty
		// value are counted, and the first of them becomes the default, otherwise NAZWA.
		for (Define.Parametr p : Define.Parametr.values()) {
			String val = p.getWartoscToString(sm);
			cbParametr.addItem(p.name());
			cbParametr.setItemCaption(p.name(), StrUtil.concat(p.getOpis(sm)," • ", val));
			if (StrUtil.isNotEmpty(val)) {
				parametry.add(p.name());
			}
		}
		if (parametry.size() > 0) {
			cbParametr.select(parametry.get(0));
			cbParametr.setCaption("Dotyczy (" + parametry.size() + ")");
		} else {
			cbParametr.select(Define.Parametr.NAZWA.name());
			cbParametr.setCaption("Dotyczy");
		}
		// MIEJSCA is the default only when nothing has been chosen yet.
		if (WykazHelper.WykazStw.ZEST_PRZEM.equals(wykaz) && cbPomiedzy.getValue() == null) {
			cbPomiedzy.select(WykazSM.Pomiedzy.MIEJSCA);
		}
	}

	@Override
	public boolean znajdz() {
	  // Failed validation returns false, so the search does not run.
	  if (!test())
			return false;
		WykazSM wykazSM = new WykazSM(sm, wykaz, zakladka);
		wykazSM.setDzien(getDate(edDzien));
		wykazSM.setParametr((String)cbParametr.getValue());
		wykazSM.setZaMiesiac(getBool(edZaMiesiac));
		// For listings other than ZEST_PRZEM the combo has no items, so this stays null.
		wykazSM.setPomiedzy((WykazSM.Pomiedzy)cbPomiedzy.getValue());

		listener.doSearch(wykazSM);
		return true;
	}

}
