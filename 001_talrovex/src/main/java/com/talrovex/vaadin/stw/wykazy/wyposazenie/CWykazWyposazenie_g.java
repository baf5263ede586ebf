/*
 * Controller for the equipment listing, showing one tab per WykazWyposazenieZakladka value, each
 * holding its own Table2. Five fields hold per-tab state: the tables, the TabSheet tabs (for
 * captions), the last search model, the last grouped result, and the selected tab. createView must
 * run before doSearch, because doSearch looks its table up in mapTb. Search forms call back
 * through doSearch(sm), which loads into whichever tab is selected. Printing reuses the stored
 * search model and grouped result rather than the table rows.
 */
package com.talrovex.vaadin.stw.wykazy.wyposazenie;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.VHelper;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazWyposazenieVM;
import com.talrovex.vaadin.stw.StwApp;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;

/**
 * Controller for Wykaz Wyposazenie
 */
@Dfb.HelpContext(fn = "wykazwyposazenie_g", opis = "Wyposażenie")
public class CWykazWyposazenie_g extends CBase2_g<WykazWyposazenieVM> implements SearchListener<WykazWyposazenieSM> {

	private static final long serialVersionUID = -4489479396950473364L;
	private final Map<WykazHelper.WykazWyposazenieZakladka, Table2<WykazWyposazenieVM>> mapTb = new HashMap<WykazHelper.WykazWyposazenieZakladka, Table2<WykazWyposazenieVM>>();
    private final Map<WykazHelper.WykazWyposazenieZakladka, TabSheet.Tab> mapTab = new HashMap<WykazHelper.WykazWyposazenieZakladka, TabSheet.Tab>();
    private final Map<WykazHelper.WykazWyposazenieZakladka, Map<Long, List<WykazWyposazenieVM>>> mapWykaz = new HashMap<WykazHelper.WykazWyposazenieZakladka, Map<Long, List<WykazWyposazenieVM>>>();
    private final Map<WykazHelper.WykazWyposazenieZakladka, WykazWyposazenieSM> mapSm = new HashMap<WykazHelper.WykazWyposazenieZakladka, WykazWyposazenieSM>();
    /**
     * Starts on PRACOWNIKA and is updated only by the tab-change listener; getModel, doRefresh,
     * akcje-driven printing and the search form all depend on it.
     */
    private WykazHelper.WykazWyposazenieZakladka zakladka = WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA;

    public CWykazWyposazenie_g(SpringApplication application) {
        // This constructor model uses width 0; each table gets its own model in createView and is
        // given one sized to the data in every doSearch.
        super("Wyposażenie", application, new WykazWyposazenieTM(0));
        windowWidth = 1000;
        // Search and refresh are always available; akcje adds the print action only when the
        // permission check passes.
        dodajAkcje(true, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akODSWIEZ);
    }

    @Override
    public BaseWindow2 createView() {
        BaseWindow2 view = new BaseWindow2(this, getWindowTitle(), windowWidth);
        TabSheet2 tab = new TabSheet2();
        tab.setSizeFull();
        tab.addSelectedTabChangeListener(new TabSheet.SelectedTabChangeListener() {
            private static final long serialVersionUID = 8558896022789612099L;

            @Override
            public void selectedTabChange(TabSheet.SelectedTabChangeEvent event) {
                // The caption of the newly selected tab is mapped back to the enum, and the print
                // action is then re-evaluated.
                zakladka = WykazHelper.WykazWyposazenieZakladka.getZakladka(VHelper.getSelectedTabCaption(event));
                akcje();
            }
        });
        view.getFormatka().addComponent(tab);
        view.getFormatka().setSizeFull();
        // One table per enum value, each wrapped in a layout with expand ratio 1 so it fills its
        // tab. mapTab keeps the Tab object so doSearch can rewrite its caption later.
        for (WykazHelper.WykazWyposazenieZakladka z : WykazHelper.WykazWyposazenieZakladka.values()) {
            Table2<WykazWyposazenieVM> tb = new Table2<WykazWyposazenieVM>(new WykazWyposazenieTM(0));
            tb.setSizeFull();
            tb.setCaption(z.getOpisTabeli());
            mapTb.put(z, tb);
            VerticalLayout vlTb = new VerticalLayout();
            vlTb.setSizeFull();
            vlTb.addComponent(tb);
            vlTb.setExpandRatio(tb, 1f);
            tab.addTab(vlTb, z.getTytulZakladki());
            mapTab.put(z, tab.getTab(vlTb));
        }

        // The three initial loads run only after mapTb and mapTab are filled, since doSearch reads
        // both.
        doSearch(new WykazWyposazenieSM(WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA), WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA);
        doSearch(new WykazWyposazenieSM(WykazHelper.WykazWyposazenieZakladka.MIEJSCA), WykazHelper.WykazWyposazenieZakladka.MIEJSCA);
        doSearch(new WykazWyposazenieSM(WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA_PRZYJ), WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA_PRZYJ);

        return view;
    }

    @Override
    public List<WykazWyposazenieVM> getModel() {
        // Returns the rows of the selected tab's table, not of the base controller's own model.
        return mapTb.get(zakladka).getModel();
    }

    private void akcje() {
        // Print is offered only when the application's isAkcja check passes for this code; it is
        // rechecked after every search and every tab change.
        dodajAkcje(((StwApp) application).isAkcja("1088"), AkcjaV.akDRUKUJ);
    }

    @Override
    public void doSearch(WykazWyposazenieSM searchModel) {
        // A search from a form always goes to the currently selected tab.
        doSearch(searchModel, zakladka);
    }

    private void doSearch(WykazWyposazenieSM searchModel, WykazHelper.WykazWyposazenieZakladka z) {
        // The search model is stored before the query, so doRefresh repeats it even if this query
        // throws.
        mapSm.put(z, searchModel);
        try {
            // The service returns rows grouped under Long keys; all groups are flattened into one
            // list in the map's iteration order.
            Map<Long, List<WykazWyposazenieVM>> map = ((IStwSystem) getSystem()).findWykazWyposazenie(searchModel);
            mapWykaz.put(z, map);
            List<WykazWyposazenieVM> model = new ArrayList<WykazWyposazenieVM>();
            Collection<List<WykazWyposazenieVM>> values = map.values();
            // width starts at the number of groups and is raised to the largest group size. For
            // groups of sizes 2, 5 and 1 it becomes 5, while ten groups of size 2 give 10.
            int width = values.size();
            for (List<WykazWyposazenieVM> list : values) {
                if (list.size() > width) {
                    width = list.size();
                }
                model.addAll(list);
            }
            Table2<WykazWyposazenieVM> tb = mapTb.get(z);
            // The table model is rebuilt on each search so that its width matches the newly loaded
            // data.
            tb.setTableModel(new WykazWyposazenieTM(width));
            tb.setModel(model);
            if (BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIEPOZYCJIWYKAZOW.asBoolean(this))) {
                TabSheet.Tab tab = mapTab.get(z);
                if (tab != null) {
                    // The count subtracts one per group. For example, 3 groups holding 8 rows in
                    // total show "<5>". An empty result shows "<0>".
                    tab.setCaption(z.getTytulZakladki() + " <" + (model.size() - map.size()) + ">");
                }
            }
            akcje();
        } catch (ServiceException e) {
            // On a ServiceException the table keeps its previous rows, but mapSm already holds the
            // failed search model.
            callServiceError(e);
        }
    }

    @Override
    public boolean doRefresh() {
        // Refresh is possible only after the selected tab has been searched at least once;
        // otherwise it returns false and nothing is reloaded.
        if (mapSm.get(zakladka) != null) {
            doSearch(mapSm.get(zakladka));
            return true;
        }
        return false;
    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akZNAJDZ) {
            if (WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA.equals(zakladka)) {
                // The search form matches the selected tab, and any tab other than PRACOWNIKA and
                // MIEJSCA gets the PRACOWNIKA_PRZYJ form. Each form reports back through
                // doSearch(sm).
                f = new VWykazWyposazeniePracownika_f(((StwApp) application).isWuw(), this);
            } else if (WykazHelper.WykazWyposazenieZakladka.MIEJSCA.equals(zakladka)) {
                f = new VWykazWyposazenieMiejsca_f(this);
            } else {
                f = new VWykazWyposazeniePracownikaPrzyj_f(this);
            }
            showModal(f);
            // The callback gets a null result right after the form is opened.
            wynik(funkcjaPowrotna, null);
        } else if (akcja == AkcjaV.akDRUKUJ) {
            try {
                IReportBuilder2 dataSource;
                String klucz;
                if (WykazHelper.WykazWyposazenieZakladka.PRACOWNIKA.equals(zakladka)) {
                    // The print source receives the stored search model and grouped map of the
                    // selected tab, and the template key also depends on the tab. Both lookups
                    // give null for a tab that was never searched.
                    dataSource = ((IStwSystem) getSystem()).wykazWyposazeniePracow(getAktData(), mapSm.get(zakladka), mapWykaz.get(zakladka));
                    klucz = "wyp_pracow";
                } else if (WykazHelper.WykazWyposazenieZakladka.MIEJSCA.equals(zakladka)) {
                    dataSource = ((IStwSystem) getSystem()).wykazWyposazenieMiejsc(getAktData(), mapSm.get(zakladka), mapWykaz.get(zakladka));
                    klucz = "wyp_miejsc";
                } else {
                    dataSource = ((IStwSystem) getSystem()).wykazWyposazeniePracowPrzyj(getAktData(), mapSm.get(zakladka), mapWykaz.get(zakladka));
                    klucz = "wyp_pracow_przyj";
                }
                // The template-selection controller is shown first and then sent a refresh, so its
                // content is loaded against the data source just built.
                CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(klucz, dataSource);
                ctrl.showView();
                ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
            } catch (ServiceException e) {
                callServiceError(e);
            }
            wynik(funkcjaPowrotna, null);
        } else {
            // Every other action, refresh included, is handled by the base controller.
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }
}
