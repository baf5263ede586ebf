/*
 * Builds a tabbed listing window with one grid per tab of the listing descriptor, and fills every
 * grid from a single fetch of rows. The search form from f calls doSearch, which stores the search
 * model so refresh can rerun it. When setSlo asks for it, doSearch also collects dictionary ids
 * from the rows and rebuilds each grid's column config, then groups the rows per tab. The selected
 * tab, kept in zakladka, decides which grid getModel reads, which actions are enabled, the print
 * template key and whether open works. createView must run before doSearch, because the grids and
 * tabs are created there.
 */
package com.talrovex.vaadin.stw.wykazy;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Grid2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.data.IBaseGridModel2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.VHelper;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.wykaz.WykazLVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazPlanAmoVM;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazTabAmoVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.karta.CKarta_o;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

public abstract class CWykaz_g<T extends WykazLVM> extends CBase2_g<T> implements SearchListener<WykazSM>, ModelChangeListener<T> {
	private static final long serialVersionUID = 188562630896640553L;

	/**
	 * Listing descriptor: supplies the title, the tab list, the print permission and the print key
	 * for each tab.
	 */
	private final WykazHelper.WykazStw wykaz;
	/**
	 * Filled in createView in tab order, so getTb returns null for every tab until the view
	 * exists.
	 */
	private final Map<WykazHelper.WykazZakladka, Grid2<T>> mapTb = new LinkedHashMap<>();
	/**
	 * Keeps each tab's Tab object so doSearch can rewrite its caption with a row count.
	 */
	private final Map<WykazHelper.WykazZakladka, TabSheet.Tab> mapTab = new LinkedHashMap<>();
	/**
	 * Starts at NUMERY and follows the tab change listener; getModel, akcje, print and open all
	 * read it.
	 */
	private WykazHelper.WykazZakladka zakladka = WykazHelper.WykazZakladka.NUMERY;
	/**
	 * Null until the first doSearch, which makes doRefresh return false.
	 */
	private WykazSM sm = null;
	
	public CWykaz_g(WykazHelper.WykazStw wykaz, StwApp application, IBaseTableModel2<T> tableModel) {
		super(wykaz.getTytul(), application, tableModel);
		this.wykaz = wykaz;
		windowWidth = 1000;
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}
	
	protected abstract VWykaz_f f(WykazHelper.WykazStw wykaz, WykazHelper.WykazZakladka zakladka);
	
	@Override
	public BaseWindow2 createView() {
		BaseWindow2 view = new BaseWindow2(this, getWindowTitle(), windowWidth);
		final TabSheet2 tab = new TabSheet2();
		tab.setSizeFull();
		tab.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
			private static final long serialVersionUID = -4424881380404134309L;

			@Override
			public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
				// Actions are recomputed on each tab switch because open is allowed only on NUMERY
				// and both actions depend on the new tab's row count.
				zakladka = WykazHelper.WykazZakladka.getZakladka(VHelper.getSelectedTabCaption(event));
				akcje();
			}
		});
		view.getFormatka().setSizeFull();
		view.getFormatka().addComponent(tab);
		for (WykazHelper.WykazZakladka z : wykaz.getZakladki()) {
			Grid2<T> tb = new Grid2<T>(tableModel(z));
			tb.addStyleName("kadry2");
			tb.setSizeFull();
			// Only the NUMERY grid gets double-click handling, matching akOTWORZ, which acts only
			// on that tab.
			if (WykazHelper.WykazZakladka.NUMERY.equals(z)) {
				view.ustawObslugeDblClick(tb);
			}
			mapTb.put(z, tb);
			
			VerticalLayout vlTb = new VerticalLayout();
			vlTb.setSizeFull();
			vlTb.setMargin(new MarginInfo(true, false, false, false));
			vlTb.addComponent(tb);
			vlTb.setExpandRatio(tb, 1.0f);
			
			tab.addTab(vlTb, z.getTytulZakladki());
			// The Tab is looked up by its layout so the caption can be changed later without
			// rebuilding the sheet.
			mapTab.put(z, tab.getTab(vlTb));
		}
		return view;
	}
	
	@Override
	public List<T> getModel() {
		return getTb(zakladka).getModel();
	}
	
	public Grid2<T> getTb(WykazHelper.WykazZakladka z) {
		return mapTb.get(z);
	}
	
	protected abstract IBaseGridModel2<T> tableModel(WykazHelper.WykazZakladka z);
	
	protected abstract List<T> findModel() throws ServiceException;
	
	protected abstract boolean setSlo(List<Long> ids);

	public WykazSM getSm() {
		return sm;
	}
	
	@Override
	public void doSearch(WykazSM searchModel) {
		// Stored before the fetch, so a refresh retries the same search even if this one fails.
		sm = searchModel;
		try {
			// Only findModel declares ServiceException here, so a failure leaves every grid with
			// its previous content.
			List<T> model = findModel();
			List<Long> ids = new ArrayList<>();
			// The first call, with an empty list, only asks whether the listing uses dictionary
			// columns; the second passes the distinct ids. Example: rows with map keys {5, 2} and
			// {2, null} give ids [2, 5].
			boolean setSlo = setSlo(ids);
			if (setSlo) {
				for (T t : model) {
					for (Long id : t.getMapSlo().keySet()) {
						if (id != null && !ids.contains(id)) {
							ids.add(id);
						}
					}
				}
				Collections.sort(ids);
				setSlo(ids);
			}
			for (WykazHelper.WykazZakladka z : wykaz.getZakladki()) {
				Grid2<T> tb = getTb(z);
				if (setSlo)
					tb.makeGridModelConfig(tableModel(z));
				List<T> tbModel = groupModel(z, model);
				tb.setModel(tbModel);
				// Selects the first row so the open action has a target without a click.
				tb.select(tb.firstItemId());
				// isTrue treats a null constant as false, so captions get the " <n>" count only
				// when the setting is explicitly on.
				if (BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIEPOZYCJIWYKAZOW.asBoolean(this))) {
					TabSheet.Tab tab = mapTab.get(z);
					if (tab != null) {
						tab.setCaption(z.getTytulZakladki() + " <" + tbModel.size() + ">");
					}
				}
			}
			// Runs after all grids are filled because it reads the current tab's model size.
			akcje();
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		if (sm != null) {
			doSearch(sm);
			return true;
		}
		return false;
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, T model) {
		wykonajAkcje(AkcjaV.akODSWIEZ);
	}
	
	protected void akcje() {
		// An empty current tab disables both open and print.
		boolean isKarta = getModel().size() > 0; 
		dodajAkcje(isKarta && ((StwApp)application).isAkcja("1016") && WykazHelper.WykazZakladka.NUMERY.equals(zakladka), AkcjaV.akOTWORZ);		
		dodajAkcje(isKarta && ((StwApp)application).isAkcja(wykaz.getUpr()), AkcjaV.akDRUKUJ);
	}
	
	protected abstract IReportBuilder2 dataSource();
	
	@SuppressWarnings("unchecked")
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The form is built once, with the tab active at the first search, and reused
			// afterwards.
			if (f == null)
				f = f(wykaz, zakladka);
			showModal(f);
			
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akDRUKUJ) {
			try {
				IReportBuilder2 dataSource = dataSource(); 
				// The template key depends on the current tab, so each tab can print with its own
				// templates.
				String klucz = wykaz.getKlucz(zakladka);
				CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(klucz, dataSource);
				ctrl.showView();
				ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			} catch (ServiceException e) {
				callServiceError(e);
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka)) {
				T k = (T)getTb(zakladka).getFirstSelectedItem();
				if (k != null) {
					try {
						// Reuses an already open card controller for the same id instead of
						// opening a second window.
						CBase2 ctrl = unikalnyController(CKarta_o.class, k.getId());
						if (ctrl == null) {
							ctrl = new CKarta_o(this, k.getId());
						}
						ctrl.showView();
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
			}
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}
	
	protected abstract T newInstance();
	
	protected List<T> groupModel(WykazHelper.WykazZakladka z, List<T> model) {
		// NUMERY rows are shown ungrouped, and an empty list needs no grouping.
		if (WykazHelper.WykazZakladka.NUMERY.equals(z) || model.isEmpty())
			return model;
		// A HashMap does not keep the order in which groups first appear.
		Map<String, T> mapT = new HashMap<>();
		for (T m : model) {
			String klucz = m.getKlucz(z);
			T t = mapT.get(klucz);
			if (t == null) {
				t = newInstance();
				// Group ids are sequential from 0, since the map size equals the number of groups
				// made so far.
				t.setId((long)mapT.size());
				
				switch (z) {
					case KATEGORIE:
					case DZIALY:
						// Long.valueOf needs a numeric key for these tabs; a non-numeric key
						// throws NumberFormatException.
						StSPOZ poz = ((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, Long.valueOf(klucz));
						t.setNumer(poz == null ? null : poz.getSymbol());
						t.setNazwa(poz == null ? null : poz.getOpis());
						break;
					case GRUPY:
					case PODGRUPY:
					case RODZAJE:
						// Intangible-asset rows take their number from StSUMO with a fixed name;
						// other rows use StSKST and fall back to the row's own rodzaj when no
						// entry exists.
						if (m.getStatus_k() == Define.Def.TK_WNIPR.id()) {
							StSUMO sumo = ((IStwSystem)getSystem()).getSlownikEntry(StSUMO.class, Pole.RODZAJ, klucz);
							t.setNumer(sumo == null ? null : sumo.getRodzaj());
							t.setNazwa("Wartość niematerialna i prawna");
						} else {
							StSKST kst = ((IStwSystem)getSystem()).getSlownikEntry(StSKST.class, Pole.RODZAJ, klucz);
							t.setNumer(kst == null ? m.getRodzaj() : kst.getRodzaj());
							t.setNazwa(kst == null ? null : kst.getOpis());
						}
						break;
					case OSOBY:
						poz = ((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, Long.valueOf(klucz));
						t.setNumer(poz == null ? null : poz.getSymbol());
						t.setNazwa(poz == null ? null : poz.getOpis());
						break;
					case KSIEGI:
						poz = ((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, Long.valueOf(klucz));
						t.setNumer(poz == null ? null : poz.getSymbol());
						t.setNazwa(poz == null ? null : poz.getOpis());
						break;
					case PLATNICY:
						poz = ((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, Long.valueOf(klucz));
						t.setNumer(poz == null ? null : poz.getSymbol());
						t.setNazwa(poz == null ? null : poz.getOpis());
						break;
					case MIEJSCA:
						poz = ((IStwSystem)getSystem()).getSlownikEntry(StSPOZ.class, Pole.NR_AKT, Long.valueOf(klucz));
						t.setNumer(poz == null ? null : poz.getSymbol());
						t.setNazwa(poz == null ? null : poz.getOpis());
						break;
				}
				
				mapT.put(klucz, t);
			}
			// Every row, including the one that created the group, is merged into its group row.
			t.dodaj(m);
		}
		return new ArrayList<T>(mapT.values());
	}
	
	/**
	 * Adds m's amounts into t field by field; both must be WykazTabAmoVM or the casts throw
	 * ClassCastException.
	 */
	private void sumUpTabAmo(T m, T t) {
		WykazTabAmoVM tt = (WykazTabAmoVM)t;
		WykazTabAmoVM mm = (WykazTabAmoVM)m;
		tt.setWbo(tt.getWbo().add(mm.getWbo()));
		tt.setWzw(tt.getWzw().add(mm.getWzw()));
		tt.setWzm(tt.getWzm().add(mm.getWzm()));
		tt.setWbz(tt.getWbz().add(mm.getWbz()));
		tt.setUbo(tt.getUbo().add(mm.getUbo()));
		tt.setUzw(tt.getUzw().add(mm.getUzw()));
		tt.setUzm(tt.getUzm().add(mm.getUzm()));
		tt.setUro(tt.getUro().add(mm.getUro()));
		tt.setUroZ(tt.getUroZ().add(mm.getUroZ()));
		tt.setUbz(tt.getUbz().add(mm.getUbz()));
		tt.setWipuBZ(tt.getWipuBZ().add(mm.getWipuBZ()));
		tt.setUbz(tt.getUbz().add(mm.getUbz()));
	}
	/**
	 * Adds the ten planned values, indexed 1 to 10, from m into t.
	 */
	private void sumUpPlanAmo(T m, T t) {
		WykazPlanAmoVM tt = (WykazPlanAmoVM)t;
		WykazPlanAmoVM mm = (WykazPlanAmoVM)m;
		for (int i = 1;i <= 10;i++) {
			tt.setWart(tt.getWart(i).add(mm.getWart(i)), i);
		}
	}
}
