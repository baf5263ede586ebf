/*
 * Lets the user search the POGRUN+ person lookup for either natural or legal persons and pick one
 * from a table built by TableModelOsobaPogrun. The person kind is fixed at construction; it sets
 * the find window's title and goes as a Boolean into every query. Find opens a VPogrun_f whose
 * text comes back through doSearch, which loads the results into the table. Open or default closes
 * the picker and passes the first selected person to the listener, and refresh reruns the stored
 * criteria.
 */
package com.talrovex.common.vaadin.pogrun;

import com.talrovex.common.share.Pogrunable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.pogrun.OsobaPogrun;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;

import java.util.List;

public class COsobaPogrunWybor_g extends CBase2_g<OsobaPogrun> implements SearchListener<String> {

    private static final long serialVersionUID = 7185633222649765676L;

    /**
     * Callback that receives the person chosen in this picker.
     */
    public interface WyborOsobyPogrunListener {

        void doWybor(final OsobaPogrun osoba);
    }
    
    private final WyborOsobyPogrunListener listener;
    /**
     * True searches natural persons and false legal persons; it cannot change after construction.
     */
    private final boolean isOsobaFizyczna;
    /**
     * Null until the first search, which keeps doRefresh a no-op until then.
     */
    private String searchModel = null;
    
    public COsobaPogrunWybor_g(final CBase2 owner, final boolean isOsobaFizyczna, final WyborOsobyPogrunListener listener) {
        super("Dane osoby z bazy POGRUN+", owner, new TableModelOsobaPogrun());
        this.isOsobaFizyczna = isOsobaFizyczna;
        setModel(null);
        windowWidth = 800;
        this.listener = listener;
        dodajAkcje(true, AkcjaV.akOTWORZ);
        dodajAkcje(true, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akODSWIEZ);
    }

    @Override
    public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
        // The picker closes first and then the listener gets the person. With nothing selected
        // only the result callback runs.
        if (akcja == AkcjaV.akOTWORZ ||
            akcja == AkcjaV.akDOMYSLNA) {
            final OsobaPogrun oso = getFirstSelectedItem();
            if (oso != null) {
                wykonajAkcje(AkcjaV.akZAMKNIJ);
                listener.doWybor(oso);
            }            
            wynik(funkcjaPowrotna, null);
        }
        else if (akcja == AkcjaV.akZNAJDZ) {
            // Built lazily on the first find and then reused, so its title is chosen once from
            // isOsobaFizyczna.
            if (f == null) {
                final String title = isOsobaFizyczna ? "Szukaj osób fizycznych w bazie POGRUN+" : "Szukaj osób prawnych w bazie POGRUN+";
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
        // Saved before querying, so a failed query still leaves these criteria for refresh to
        // retry.
        searchModel = criteria;
        try {
            // Needs getSystem to return a Pogrunable. On ServiceException the error is reported
            // and the table's rows are left as they were.
            final List<OsobaPogrun> list = ((Pogrunable)getSystem()).findOsobaPogrunByCriteria(criteria, isOsobaFizyczna ? Boolean.TRUE : Boolean.FALSE);
            setModel(list);
        } catch (ServiceException e) {
            callServiceError(e);
        }
    }

    @Override
    public boolean doRefresh() {
        if (searchModel != null) {
            doSearch(searchModel);
            return true;
        }
        return false;
    }
}
