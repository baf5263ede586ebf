/*
 * Lists leases in a table and drives searching for them and opening them. The search action shows
 * a find window, built once, whose submit hands a DzierzawaEgrunSM back through doSearch. doSearch
 * queries the Egrunable system and loads the result into the table, and a single hit also opens
 * that lease's detail controller at once. Row selection feeds onValueChange, which switches the
 * open and properties actions with whether a row is selected. The open action reuses a detail
 * controller already showing the same id. The last search model is kept so doRefresh can repeat
 * the query.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.DzierzawaEgrun;
import com.talrovex.common.share.egrun.DzierzawaEgrunSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.ArrayList;
import java.util.List;

@Dfb.HelpContext(fn = "dzierz_wniosek", opis = "Dzierżawy na wniosek")
public class CDzierzawaEgrun_g extends CBase2_g<DzierzawaEgrun> implements SearchListener<DzierzawaEgrunSM> {
    private static final long serialVersionUID = 1L;

    /**
     * Last search criteria. This stays null until doSearch runs, and doRefresh uses that to tell
     * whether there is a query to repeat.
     */
    private DzierzawaEgrunSM searchModel = null;

    /**
     * Top-level list: it starts from a null model, so its rows come only from a search, and it
     * registers the search action with true. The two owner-based constructors below take a ready
     * list and pass false for search instead.
     */
    public CDzierzawaEgrun_g(SpringApplication application) {
        super("Kartoteka dzierżaw na wniosek", application, new TableModelDzierzawaEgrun());
        windowWidth = 800;
        setModel(null);
        dodajAkcje(true, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akOTWORZ);

        dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
    }

    /**
     * Shows a supplied list and passes the person's id to the base controller. The id is read at
     * once, so osoba must not be null.
     */
    public CDzierzawaEgrun_g(CBase2 owner, List<DzierzawaEgrun> model, IOsobaLVM osoba) throws ServiceException {
        super("Kartoteka dzierżaw na wniosek", owner, new TableModelDzierzawaEgrun(), osoba.getId());
        windowWidth = 800;
        setModel(model);
        dodajAkcje(false, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akOTWORZ);

        dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
    }

    /**
     * Same setup as the person constructor, but the caller picks the title and id.
     */
    public CDzierzawaEgrun_g(CBase2 owner, String title, Long id, List<DzierzawaEgrun> model) {
        super(title, owner, new TableModelDzierzawaEgrun(), id);
        windowWidth = 800;
        setModel(model);
        dodajAkcje(false, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akOTWORZ);

        dodajAkcje(true, AkcjaV.akWLASCIWOSCI);
    }

    @Override
    protected void onValueChange(DzierzawaEgrun t) {
        // A null value means the selection was cleared, so open and properties both get false.
        boolean isDzierzawa = (t != null);
        dodajAkcje(isDzierzawa, AkcjaV.akOTWORZ);

        dodajAkcje(isDzierzawa, AkcjaV.akWLASCIWOSCI);

        super.onValueChange(t);
    }

    @Override
    public void doSearch(DzierzawaEgrunSM sm) {
        searchModel = sm;
        Egrunable egSys = (Egrunable) getSystem();
        List<DzierzawaEgrun> dzierzawy = new ArrayList<DzierzawaEgrun>();
        try {
            // The result goes into the table below for any hit count, including zero and one.
            dzierzawy = egSys.findDzierzawaEgrunByCriteria(sm);

            // a single hit is opened directly and the search window closed
            if (dzierzawy.size() == 1) {
                // The detail controller is built before the find window is closed. If building it
                // fails, the window stays open and the table still receives the single row.
                try {
                    CDzierzawaEgrun_o ctrl = new CDzierzawaEgrun_o(this, dzierzawy.get(0));
                    application.closeWindow(f);
                    ctrl.showView();
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            }

            setModel(dzierzawy);

        } catch (ServiceException e) {
            callServiceError(e);
        }

    }

    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akZNAJDZ) {

            // The find window, with its precinct and dictionary lists, is fetched on the first
            // search only. Later searches show the same window instance.
            if (f == null) {
                try {
                    Egrunable sysEg = (Egrunable) getSystem();
                    f = new VDzierzawaEgrun_f(this, sysEg.findObrebyEgrun(),
                            sysEg.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.RodzajJednostkiRejestrowej),
                            sysEg.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.GospodarstwaRolne));
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            }

            showModal(f);
            wynik(funkcjaPowrotna, null);
        } else if (akcja == AkcjaV.akOTWORZ) {
            DzierzawaEgrun p = getFirstSelectedItem();
            if (p != null) {
                // Reuses a controller already showing this lease's id rather than opening a second
                // one.
                CBase2 ctrl = unikalnyController(CDzierzawaEgrun_o.class, p.getId());
                if (ctrl == null) {
                    try {
                        ctrl = new CDzierzawaEgrun_o(this, p);
                    } catch (ServiceException e) {
                        // On a failed load the error is shown and the method returns before wynik,
                        // so funkcjaPowrotna is not called.
                        showErrorMsg("Błąd dostępu do danych.", e);
                        return;
                    }
                }
                ctrl.showView();
            }
            // Also reached when no row is selected, in which case nothing opens.
            wynik(funkcjaPowrotna, null);

        } else
            super.wykonajAkcje(akcja, funkcjaPowrotna);
    }

    @Override
    public boolean doRefresh() {
        // Returns false when no search has run yet, for example for a list passed to a
        // constructor, and then it does nothing else.
        if (searchModel != null) {
            doSearch(searchModel);
            return true;
        }
        return false;
    }
}
