/*
 * Modal window for picking a TeSIMC locality by name, plus a static entry point that skips the
 * window when the name matches exactly one record. The window searches once when it is constructed
 * and again on every text change, filling the grid with up to MAX_SIZE numbered rows and updating
 * a status label. The default and open actions pass the chosen record to SelectListener.doSelect;
 * closing without a choice calls doClose instead. Name patterns accept * and ? wildcards and widen
 * in up to two steps when nothing matches.
 */
package com.talrovex.common.vaadin.teryt;

import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.teryt.TeSIMC;
import com.talrovex.common.share.viewModel.IdeableVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Grid2;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.v7.event.FieldEvents;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class VTeryt_q extends BaseWindow2 {

private static final long serialVersionUID = 3746280450398927241L;

/**
 * Searches need at least this many characters; shorter text only updates the label.
 */
private static final int MIN_LENGTH = 2;

/**
 * Caps the number of rows shown; the same value is also passed to the BaseWindow2 constructor.
 */
private static final int MAX_SIZE = 1000;

private final TextField2 edMiejscowosc = new TextField2(this, "Wyszukiwanie miejscowo\u015bci");

private final Label2 lbInfo = new Label2("");

private final Grid2<IdeableVM<TeSIMC>> tb = new Grid2<>();

private final SelectListener<TeSIMC> listener;

/**
 * Set once a record is chosen, so a later akZAMKNIJ action does not also report doClose.
 */
private boolean select = false;

public VTeryt_q(String miejscowosc, final TerytService terytService, SelectListener<TeSIMC> listener) throws SQLException {
	super("Wyb\u00f3r miejscowo\u015bci z bazy TERYT", MAX_SIZE);
	this.listener = listener;

	__dodajAkcje(true, AkcjaV.akDOMYSLNA);
	__dodajAkcje(true, AkcjaV.akOTWORZ);

	tb.setSizeFull();
	tb.makeGridModelConfig(new TerytSimcGridModel(terytService));

	getFormatka().setSizeFull();
	addRow(edMiejscowosc);
	addRow(lbInfo);
	getFormatka().addComponent(tb);
	getFormatka().setExpandRatio(tb, 1.0f);
	ustawObslugeDblClick(tb);

	setText(edMiejscowosc, miejscowosc);
	// The first search runs directly with the given text; afterwards the listener searches with
	// the event's text, which is the field's new content.
	doTeryt(miejscowosc, terytService);
	edMiejscowosc.addTextChangeListener(new FieldEvents.TextChangeListener() {

		private static final long serialVersionUID = -7758614246120167213L;

		@Override
		public void textChange(FieldEvents.TextChangeEvent event) {
			doTeryt(event.getText(), terytService);
		}
	});
}

@Override
public void __wykonajAkcje(AkcjaV akcja) {
	if(akcja == AkcjaV.akDOMYSLNA || akcja == AkcjaV.akOTWORZ) { 
		// With nothing selected, a grid holding exactly one row counts as chosen; otherwise the
		// action does nothing.
		IdeableVM<TeSIMC> simc = tb.getFirstSelectedItem();
		if(simc == null) {
			List<IdeableVM<TeSIMC>> model = tb.getModel();
			if(model.size() == 1) {
				simc = model.get(0);
			}
		}
		if(simc != null) {
			// select is set before close and doSelect, so the close path does not call doClose for
			// this choice.
			select = true;
			close();
			listener.doSelect(simc.getModel());
		}
	} else if(akcja == AkcjaV.akZAMKNIJ) {
		super.__wykonajAkcje(akcja);
		if(!select) {
			listener.doClose();
		}
	} else {
		super.__wykonajAkcje(akcja);
	}
}

void setInfo(String text) {
	lbInfo.setValue(text);
}

void doTeryt(String mie, TerytService terytService) {
	try {
		// Clearing first means that invalid, empty, too large and failing searches all leave the
		// grid empty.
		tb.removeAllItems();
		if(isValidMiejscowosc(mie)) {
			List<TeSIMC> simc = findMiejscowosc(mie, terytService);
			if(simc.size() == 0) {
				setInfo("Brak miejscowo\u015bci");
			} else if(simc.size() <= MAX_SIZE) {
				setInfo("Znaleziono: " + simc.size());

				List<IdeableVM<TeSIMC>> simc2 = new ArrayList<>(simc.size());
				long listID = 0;
				for (TeSIMC s: simc) {
					// Row ids run from 1 to n in result order, so three matches get ids 1, 2 and
					// 3.
					simc2.add(new IdeableVM<>(Long.valueOf(++listID), s));
				}
					
				tb.setModel(simc2);
			} else {
				setInfo("Za du\u017co danych: " + simc.size());
			}
		} else {
			setInfo("Za ma\u0142o znak\u00f3w (minimalna d\u0142ugo\u015b\u0107: " + MIN_LENGTH + ")");
		}
	} catch(SQLException e) {
		MessageBoxV.showError(getUI(), "B\u0142\u0105d dost\u0119pu do danych.", e);
	}
}

private static boolean isValidMiejscowosc(String miejscowosc) {
	return miejscowosc != null && miejscowosc.length() >= MIN_LENGTH;
}

private static final String preparePattern(String pattern) {
	// Turns user wildcards into SQL LIKE wildcards, so "ab?c*" becomes "ab_c%". A leading or
	// trailing space is kept and a % is added on that side, so " ab" becomes "% ab".
	if (pattern==null || pattern.isEmpty()) return "%"; 
	String p=pattern.replace('*', '%').replace('?', '_');
	if (p.startsWith(" ")) p="%"+p;
	if (p.endsWith(" ")) p=p+"%";
	return p;
}

static List<TeSIMC> findMiejscowosc(String miejscowosc, final TerytService terytService) throws SQLException {
	String mie = preparePattern(miejscowosc);
	List<TeSIMC> simc = terytService.getListMieByNazwa(mie);
	// Widens only when nothing matched: "abc" is tried as "abc", then "abc%", then "%abc%". A
	// pattern that already ends in % skips the second query.
	if(simc.isEmpty() && !mie.endsWith("%")) {
		mie += "%";
		simc = terytService.getListMieByNazwa(mie);
	}
	if(simc.isEmpty() && !mie.startsWith("%")) {
		mie = "%" + mie;
		simc = terytService.getListMieByNazwa(mie);
	}
	return simc;
}

public static void findMiejscowosc(String miejscowosc, SpringApplication app, SelectListener<TeSIMC> listener) throws SQLException {
	// Exactly one match goes straight to doSelect with no window, so doClose is never called on
	// that path. Text that is too short, or that has no match or several matches, opens the
	// window, and its constructor repeats the search.
	if(isValidMiejscowosc(miejscowosc)) {
		List<TeSIMC> simc = findMiejscowosc(miejscowosc, app.getTerytService());
		if(simc.size() == 1) {
			listener.doSelect(simc.get(0));
			return;
		}
	}
	app.showModal(new VTeryt_q(miejscowosc, app.getTerytService(), listener));
}
}
