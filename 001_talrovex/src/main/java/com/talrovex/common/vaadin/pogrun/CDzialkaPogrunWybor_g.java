/*
 * Lets the user search the POGRUN+ parcel lookup and pick one parcel from a table whose rows and
 * columns come from TableModelDzialkaPogrun. The find action opens a VPogrun_f window, which calls
 * back into doSearch with the typed text. doSearch fetches matching parcels for the person number
 * given at construction and loads them into the table. Open or default closes this picker and
 * hands the first selected parcel to the caller's listener, and refresh reruns the last search.
 */
package com.talrovex.common.vaadin.pogrun;

import com.talrovex.common.share.Pogrunable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.pogrun.DzialkaPogrun;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;

import java.util.List;

public class CDzialkaPogrunWybor_g extends CBase2_g<DzialkaPogrun> implements SearchListener<String> {

    private static final long serialVersionUID = 7402207362487325002L;

    /**
     * Callback through which the chosen parcel leaves this picker.
     */
    public interface WyborDzialkiPogrunListener {

        void doWybor(final DzialkaPogrun dzialka);
    }
    
    private final WyborDzialkiPogrunListener listener;
    /**
     * Last criteria passed to doSearch; it stays null until the first search, and while it is null
     * doRefresh does nothing.
     */
    private String searchModel = null;
    /**
     * Passed with every query as the second argument of findDzialkaPogrunByCriteria, so results
     * are limited by it as the service decides.
     */
    private final Long nrAktOsoba;
    
    public CDzialkaPogrunWybor_g(final CBase2 owner, final Long nrAktOsoba, final WyborDzialkiPogrunListener listener) {
        super("Dane działki z bazy POGRUN+", owner, new TableModelDzialkaPogrun());
        this.nrAktOsoba = nrAktOsoba;
        // Starts with no rows; nothing is fetched until the user runs a search.
        setModel(null);
        windowWidth = 800;
        this.listener = listener;
        dodajAkcje(true, AkcjaV.akOTWORZ);
        dodajAkcje(true, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akODSWIEZ);
    }

    @Override
    public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
        // The picker closes before the listener runs. With no selection neither happens and only
        // the result callback is invoked.
        if (akcja == AkcjaV.akOTWORZ ||
            akcja == AkcjaV.akDOMYSLNA) {
            final DzialkaPogrun oso = getFirstSelectedItem();
            if (oso != null) {
                wykonajAkcje(AkcjaV.akZAMKNIJ);
                listener.doWybor(oso);
            }            
            wynik(funkcjaPowrotna, null);
        }
        else if (akcja == AkcjaV.akZNAJDZ) {
            // The search window is built on the first find and reused afterwards, so text typed
            // earlier is still there when it reopens.
            if (f == null) {
                final String title = "Szukaj działek w bazie POGRUN+";
                f = new VPogrun_f(title, this);
            }
            showModal(f);
            wynik(funkcjaPowrotna, null);
        }
        else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }

    @Override
    public void doSearch(String criteria) {
        // Stored before the query runs, so refresh repeats these criteria even if this query
        // threw.
        searchModel = criteria;
        try {
            // The system object must implement Pogrunable or this cast fails. On ServiceException
            // the table keeps its previous rows.
            final List<DzialkaPogrun> list = ((Pogrunable)getSystem()).findDzialkaPogrunByCriteria(criteria, nrAktOsoba);
            setModel(list);
        } catch (ServiceException e) {
            callServiceError(e);
        }
    }

    @Override
    public boolean doRefresh() {
        // Returns true only when a search was repeated.
        if (searchModel != null) {
            doSearch(searchModel);
            return true;
        }
        return false;
    }
}
