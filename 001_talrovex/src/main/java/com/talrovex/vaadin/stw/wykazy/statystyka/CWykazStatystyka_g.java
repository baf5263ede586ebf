/*
 * Drives the SG-01 statistics window: one grid per tab, filled from a shared list of row models
 * that the system's calculation reads and writes through this controller. A search opens the
 * filter form, whose search model comes back to doSearch. doSearch creates or zeroes the rows,
 * runs the calculation with this controller as listener, then splits the rows by tab into the
 * grids. Refresh repeats the last search, and printing builds a report from the last search model
 * and the filled rows.
 */
package com.talrovex.vaadin.stw.wykazy.statystyka;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Grid2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.helper.WykazHelper.WykazStatystykaZakladka;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazStatystykaVM;
import com.talrovex.vaadin.stw.StwApp;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.VerticalLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Dfb.HelpContext(fn = "wykazstatystyka_g", opis = "Statystyka gminy SG-01")
public class CWykazStatystyka_g extends CBase2_g<WykazStatystykaVM> implements SearchListener<WykazStatystykaSM>,
        WykazHelper.WykazStatystykaListener {
		
	private static final long serialVersionUID = -9136357659200544147L;

	/**
	 * Grids keyed by tab, in the order the tabs were added; filled in createView, so doSearch
	 * updates no grid until the view exists.
	 */
	private final Map<WykazStatystykaZakladka, Grid2<WykazStatystykaVM>> mapTb = new LinkedHashMap<>(); 
	private WykazStatystykaSM sm = null;
	private List<WykazStatystykaVM> model = null;
    /**
     * Precision the grid models currently format with; doSearch compares it with the new search
     * model's precision to decide whether grids need reformatting.
     */
    private Define.WykStatDokl dokladnosc = Define.WykStatDokl.TYS;

	public CWykazStatystyka_g(SpringApplication application) {
		super("Statystyka gminy SG-01", application, new WykazStatystykaTM(WykazStatystykaZakladka.WAR,
                Define.WykStatDokl.TYS));
		this.windowWidth = 1200;
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ); 
	}

	@Override
	public BaseWindow2 createView() {
        BaseWindow2 view = new BaseWindow2(this, getWindowTitle(), this.windowWidth);
		
		TabSheet2 tab = new TabSheet2();
		tab.setSizeFull();
		view.getFormatka().addComponent(tab);
		view.getFormatka().setSizeFull();
		// One grid and one tab for every tab constant, each grid model starting at the current
		// precision.
		for (WykazStatystykaZakladka z : WykazStatystykaZakladka.values()) {
			Grid2<WykazStatystykaVM> tb = new Grid2<WykazStatystykaVM>(new WykazStatystykaTM(z, dokladnosc));		
			tb.addStyleName("kadry2");
			tb.setSizeFull();
			tb.setColumnReorderingAllowed(false);
			tb.setHeightByRows(18d);
			
			mapTb.put(z, tb);
			VerticalLayout vlTb = new VerticalLayout();
			vlTb.setSizeFull();
			vlTb.setMargin(new MarginInfo(true, false, false, false));
			vlTb.addComponent(tb);
			vlTb.setExpandRatio(tb, 1f);
			tab.addTab(vlTb, z.getTytulZakladki());
		}
		
		return view;
	}
	
	@Override
	public void doSearch(WykazStatystykaSM searchModel) {
		// The first search builds the row list and adds the print action if the application
		// permits it; later searches reuse the rows and zero columns 1 to 8 under the PKD_ALL key
		// so old totals don't carry over.
		if (model == null) {
			model = WykazHelper.createWykazStatystyka();
			dodajAkcje(((StwApp)application).isAkcja("1086"), AkcjaV.akDRUKUJ);
		} else
			for (WykazStatystykaVM m : model)
				for (int i = 1; i <= 8; i++) {
					m.setValReal(BigDecimal.ZERO, i, Define.PKD_ALL);
					m.setValRounded(BigDecimal.ZERO, i, Define.PKD_ALL);
				}
		
		sm = searchModel;
        // For example, with TYS applied and a search asking for another precision, formatTb is
        // true and every grid model gets the new precision below.
        boolean formatTb = sm.getDokladnosc() != dokladnosc;
		if (formatTb)
			dokladnosc = sm.getDokladnosc();
		// The calculation fills the rows through the get/set callbacks of this controller, so the
		// rows must exist before it runs.
		try {
			((IStwSystem)getSystem()).obliczWykazStatystyka(searchModel, this);
			// Each grid receives only the rows of its own tab, in the order they appear in the row
			// list.
			for (WykazStatystykaZakladka z : mapTb.keySet()) {
				List<WykazStatystykaVM> tbModel = new ArrayList<>();
				for (WykazStatystykaVM m : model)
					if (m.getZakladka().equals(z)) {
						tbModel.add(m);
					}
				Grid2<WykazStatystykaVM> tb = mapTb.get(z);
				if (formatTb)					
					((WykazStatystykaTM)tb.getGridModel()).setDokladnosc(dokladnosc);
				tb.setModel(tbModel);
				tb.select(tb.firstItemId());
			}
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}	

	@Override
	public boolean doRefresh() {
		// Without a previous search there is nothing to repeat, so false is returned.
		if (sm != null) {
			doSearch(sm);
			return true;
		} else
			return false;
	}
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The form is built once and reused; the count of PKD dictionary entries decides
			// whether it offers the per-PKD attachments option.
			if (f == null) {
				int countPKD = getSystem().findSlownik(SlownikIdentyfikatorPKD.class).size();
				f = new VWykazStatystyka_f(getWindowTitle(), ((StwApp)application).getAktDataRok(), this, countPKD);
			}
			showModal(f);						
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akDRUKUJ) {
			drukuj();
			wynik(funkcjaPowrotna, null);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
	
	protected void drukuj() {
		try {
			// The print action is only added inside doSearch, which also stores sm, so a print
			// always follows at least one search.
			IReportBuilder2 dataSource = ((IStwSystem)getSystem()).wykazStatystyka(getAktData(), sm, this.model);
	        String klucz = "statystyka";
			CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(klucz, dataSource);
			ctrl.showView();
			ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public List<WykazStatystykaVM> getValues() {
		return this.model;
	}
	
	@Override
	public WykazStatystykaVM getVal(WykazStatystykaZakladka z, int row) throws ServiceException {
		// Linear search by tab and row number; a missing pair raises ServiceException instead of
		// returning null.
		for (WykazStatystykaVM vm : model) {
			if (vm.getZakladka().equals(z) && vm.getRow() == row)
				return vm;
		}
		throw new ServiceException("Błąd podczas pobierania danych wykazu (zakładka " + z + " wiersz " + row + ").");
	}

	@Override
	public BigDecimal getValReal(WykazStatystykaZakladka z, int col, int row, long pkd) throws ServiceException {
		// The callbacks below take tab, column, row and PKD key, then call the row model, whose
		// setters take the amount first.
		return getVal(z, row).getValReal(col, pkd);
	}

	@Override
	public void setValReal(WykazStatystykaZakladka z, int col, int row, long pkd, BigDecimal kwota)
			throws ServiceException {
		getVal(z, row).setValReal(kwota, col, pkd);
	}

	@Override
	public BigDecimal getValRounded(WykazStatystykaZakladka z, int col, int row, long pkd) throws ServiceException {
		return getVal(z, row).getValRounded(col, pkd);
	}

	@Override
	public void setValRounded(WykazStatystykaZakladka z, int col, int row, long pkd, BigDecimal kwota)
			throws ServiceException {
		getVal(z, row).setValRounded(kwota, col, pkd);		
	}
	
}
