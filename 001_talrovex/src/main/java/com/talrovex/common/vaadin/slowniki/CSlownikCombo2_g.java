/*
 * Shows dictionaries in a window: a combo box lists the visible dictionaries, and the table below
 * it shows the entries of the chosen one. Entries for every dictionary are cached in pozycje.
 * createView fills that cache and then selects the first dictionary, and the combo listener passes
 * each selection to setSlo, which swaps the table's columns and rows. onValueChange enables open,
 * delete and reorder for the selected row. The refresh action reloads the whole cache, while
 * childModelChanged reloads only the dictionary whose entry a child window saved.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.ISlo2;
import com.talrovex.common.share.Slowniki2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.ISortable;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.VKolejnosc_q;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.ui.VerticalLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@Dfb.HelpContext(fn = "slowniki", opis = "Słowniki")
public class CSlownikCombo2_g extends CBase2_g<SloSlownikEntry2> implements ModelChangeListener<Persistable> {

	private static final long serialVersionUID = -4726183818651759319L;

	protected ComboBox2 cbSlow;
	/**
	 * Cache of entries per dictionary, filled by Slowniki2.reload and updated per dictionary in
	 * childModelChanged; setSlo reads table rows from here.
	 */
	protected final Map<ISlo2, List<SloSlownikEntry2>> pozycje = new HashMap<>();

	private BaseWindow2 view;

	/**
	 * No dictionary is selected yet, so only refresh starts enabled; setSlo and onValueChange
	 * enable the other actions later.
	 */
	public CSlownikCombo2_g(SpringApplication application) {
		super("Słowniki", application, new TableModelSlownikEntry2());
		setModel(null);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(false, AkcjaV.akNOWY);
		dodajAkcje(false, AkcjaV.akOTWORZ);
		dodajAkcje(false, AkcjaV.akUSUN);
		dodajAkcje(false, AkcjaV.akKOLEJNOSC);
	}

	/**
	 * A null selection disables open, delete and reorder. Delete needs a dictionary that allows
	 * adding and an entry that is not required; reorder needs an entry class implementing
	 * ISortable.
	 */
	@Override
	protected void onValueChange(SloSlownikEntry2 sse) {
		boolean isEntry = false;
		boolean isUsun = false;
		boolean isKol = false;
		if (sse != null) {
			isEntry = true;
			ISlo2 slo = sse.getSlo();
			Persistable entry = sse.getEntry();
			isUsun = slo.isDodawanie() && !slo.isWymagany(getSystem(), entry);
			isKol = ISortable.class.isAssignableFrom(slo.getKlasa());
		}
		dodajAkcje(isEntry, AkcjaV.akOTWORZ);
		dodajAkcje(isUsun, AkcjaV.akUSUN);
		dodajAkcje(isKol, AkcjaV.akKOLEJNOSC);
	}

	@Override
	public BaseWindow2 createView() {
		// The base view's content, the table, is moved into the lower pane of a locked split
		// panel, with the combo box in the upper pane.
		view = super.createView();
		cbSlow = new ComboBox2<ISlo2>(view, "Słownik");
		cbSlow.setPageLength(20);
		cbSlow.setImmediate(true);
		cbSlow.addValueChangeListener(new Property.ValueChangeListener() {
			private static final long serialVersionUID = 4453342195730035L;

			@Override
			public void valueChange(final Property.ValueChangeEvent event) {
				// Runs on every selection change, including the selectFirst call at the end of
				// createView.
				setSlo((ISlo2)cbSlow.getValue());
			}
		});

		//przeorganizowanie layout'u
		ComponentContainer vlTable = (ComponentContainer)view.getContent();
		//nowy layout
		VerticalLayout l = new VerticalLayout();
		l.setSizeFull();
		l.setMargin(true);
		view.setContent(l);
		//podzial dla ComboBox i tabeli
		VerticalSplitPanel splitter = new VerticalSplitPanel();
		l.addComponent(splitter);
		splitter.setSizeFull();
		splitter.addStyleName("invisible");
		splitter.setLocked(true);
		VerticalLayout vlSlownikCombo = new VerticalLayout();
		splitter.addComponent(vlSlownikCombo);
		vlSlownikCombo.setMargin(new MarginInfo(false, false, true, false));
		vlSlownikCombo.addComponent(cbSlow);
		//tabela
		splitter.addComponent(vlTable);
		// The split is placed at the pixel height of the combo layout, so the upper pane fits
		// exactly the combo box and its bottom margin.
		splitter.setSplitPosition(RadixTheme.calculateLayoutHeight(vlSlownikCombo), Sizeable.Unit.PIXELS);

		try { //pozycje we wszystkich slownikach
			// Must run before selectFirst so that setSlo finds the entries in pozycje; a
			// ServiceException is reported and the view is still built.
			Slowniki2.reload(getSystem(), application, pozycje);
		} catch(ServiceException e) {callServiceError(e);}
		for (ISlo2 s: Slowniki2.slowniki) //slowniki widoczne dla urzytkownika
			if (isWidoczny(s)) {
				cbSlow.addItem(s);
				cbSlow.setItemCaption(s, s.getNazwa());
			}

		// Fires the combo listener, so the first dictionary's table is shown right away.
		cbSlow.selectFirst(); //wybor pierwszego
		return view;
	}
	public BaseWindow2 getView() {
		return view;
	}

	/**
	 * Subclasses can override this to hide dictionaries from the combo; by default all of them are
	 * listed.
	 */
	protected boolean isWidoczny(ISlo2 s) {
		return true;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void wykonajAkcje(final AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akODSWIEZ) {
			try {
				Slowniki2.reload(getSystem(), application, pozycje);
			} catch(ServiceException e) {callServiceError(e);}
			// Applies the current selection again so that the table picks up the reloaded entries.
			setSlo((ISlo2)cbSlow.getValue());
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akNOWY) {
			ISlo2 slo = (ISlo2)cbSlow.getValue();
			if (slo != null) {
				if (slo.isDodawanie()) {
					try {
						// A null entry asks the dictionary for a controller that creates a new
						// entry.
						CBase2 ctrl = slo.getKontroler(this, null);
						ctrl.showView();
					} catch(Exception e) {showErrorMsg("Błąd otwarcia okna.", e);}
				} else
					showWarning("Nie można dodawać pozycji do wybranego słownika.");
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			SloSlownikEntry2 sse = getFirstSelectedItem();
			if (sse != null) {
				try {
					ISlo2 slo = sse.getSlo();
					Persistable entry = sse.getEntry();
					// If a controller for the same class and id is already open, it is reused
					// rather than opening a second window.
					CBase2 ctrl = unikalnyController(slo.getKlasaKontrolera(), entry.getId());
					if (ctrl == null)
						ctrl = slo.getKontroler(this, entry);
					ctrl.showView();
				} catch(Exception e) {showErrorMsg("Błąd otwarcia okna.", e);}
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akUSUN) {
			SloSlownikEntry2 sse = getFirstSelectedItem();
			if (sse != null) {
				ISlo2 slo = sse.getSlo();
				final Persistable entry = sse.getEntry();
				if (slo.isDodawanie()) {
					if (!slo.isWymagany(getSystem(), entry)) {
						if (sprawdzOkno(slo.getKlasaKontrolera(), entry.getId())) {
							showQuestion("Usunąć zaznaczoną pozycję?",
							new ButtonOkCancelListener() {
								private static final long serialVersionUID = -2830615689727557000L;
								@Override
								public void doOk() {
									try {
										slo.deleteEntry(getSystem(), entry);
										// The log line records the entry id and the dictionary
										// name.
										getSystem().saveLog("Usunięcie pozycji słownika [id =" + entry.getId() + ", nazwa = " + slo.getNazwa() + "]", getAktData());
										// Reloads every dictionary and redraws the table without
										// the deleted row.
										wykonajAkcje(AkcjaV.akODSWIEZ);
									} catch(Exception e) {
										// Any failure while deleting is reported to the user as
										// existing links to the entry; the exception goes only to
										// the log.
										CSlownikCombo2_g.this.showError("Nie można usunąć wybranej pozycji, ponieważ istnieją do niej powiązania w systemie.");
										log.error("Błąd usuwania pozycji słownika.", e);
									}
									wynik(funkcjaPowrotna, null);
								}
								@Override
								public void doClose() {
									wynik(funkcjaPowrotna, null);
								}
							}, false);
						}
						// The confirmation callbacks call wynik themselves in doOk and doClose, so
						// this path skips the shared wynik call below.
						return;
					} else
						showWarning("Wybrana pozycja ma status uniemożliwiający usunięcie. Usunięcie niemożliwe.");
				} else
					showWarning("Słownik ma status uniemożliwiający usuwanie pozycji. Usunięcie niemożliwe.");
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akKOLEJNOSC) {
			ISlo2 slo = (ISlo2)cbSlow.getValue();
			if (ISortable.class.isAssignableFrom(slo.getKlasa()))
				doKolejnosc(slo);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	//aktualny wybor w combo, tabela, akcja "akNOWY" (wyłączona / włączona)
	public void setSlo(ISlo2 slo) {
		// With no dictionary, the table is cleared and adding is turned off.
		if (slo == null) {
			setModel(null);
			dodajAkcje(false, AkcjaV.akNOWY);
			return;
		}
		// The column layout is set before the rows, because each dictionary supplies its own table
		// model.
		table.setTableModel(slo.getTabela());
		setModel(pozycje.get(slo), null, true);
		//dodawanie pozycji: akcja (wyłączona / włączona)
		dodajAkcje(slo.isDodawanie(), AkcjaV.akNOWY);
	}
	//zmiana kolejnosci w slowniku
	protected <T extends ISlownikEntry & ISortable> void doKolejnosc(ISlo2 slo) {
		// Entries are unwrapped from their table rows and cast to the sortable type. When the
		// reorder form is accepted, each item is saved and everything is reloaded.
		List<T> items = pozycje.get(slo).stream().map(e -> (T)e.getEntry()).collect(Collectors.toList());
		showForm(new VKolejnosc_q<T>(items, slo.getFormatter(),
					new SelectListener<List<T>>() {
						private static final long serialVersionUID = 4099972908547906501L;
						@Override
						public void doSelect(List<T> model) {
							for (T se: model)
								getSystem().saveSlownikEntry(se);
							wykonajAkcje(AkcjaV.akODSWIEZ);
						}
						@Override
						public void doClose() {}
		}));
	}

	@Override
	protected String getTable() { return null; } //model z zewnatrz

	@SuppressWarnings("unchecked")
	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, Persistable model) {
		// A saved model whose class matches no dictionary is ignored.
		ISlo2 sloModel = Slowniki2.getSloByClass(model.getClass());
		if (sloModel != null)
			try { //przeladowanie slownika
				pozycje.put(sloModel, sloModel.reload(getSystem(), application));
				ISlo2 slo = (ISlo2)cbSlow.getValue();
				// The row is replaced in place only when the dictionary shown now has the same
				// entry class; the cache has already been reloaded either way.
				if (sloModel.getKlasa() == slo.getKlasa())
					replaceTableItem(new SloSlownikEntry2(slo, model));
				// A renamed entry can change its place in the sort order.
				table.sort(); //jesli zmiana nazwy
			} catch(ServiceException e) {callServiceError(e);}
	}
}
