/*
 * Lets the user pick a person from a table and, on the default or open action, fetches the
 * registration units linked to that person and passes them to the owning unit controller. The
 * constructor builds the window with an empty model and registers the open action. wykonajAkcje
 * reads the first selected row, builds search criteria from its id and queries through the
 * Egrunable system, then gives the resulting list to the owner. Other actions go to the base
 * controller.
 */
package com.talrovex.common.vaadin.egrun.osoba;

import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrunSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.egrun.jednostka.CJednostkaEgrun_g;

import java.util.List;

public class COsobaEgrun_g extends CBase2_g<OsobaEgrun> {
    private static final long serialVersionUID = 1L;

    private CJednostkaEgrun_g owner;

    //~ Constructors ................................................................................

    public COsobaEgrun_g(CJednostkaEgrun_g owner) {
        super("Kartoteka osób - wybór osoby", owner, new TableModelOsobaEgrun());
        windowWidth = 800;
        // The table starts with no rows, so nothing can be opened until a model is set.
        setModel(null);

        this.owner = owner;

        dodajAkcje(true, AkcjaV.akOTWORZ);
    }

    //~ Methods .....................................................................................

    @Override
    public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akDOMYSLNA || akcja == AkcjaV.akOTWORZ) {
            OsobaEgrun p = getFirstSelectedItem();
            // A row without an id is skipped, because the search criteria are built from it.
            if (p != null && p.getId() != null) {

                try {
                    Egrunable egSys = (Egrunable)getSystem();

                    OsobaEgrunSM criteria = new OsobaEgrunSM();
                    criteria.setId(p.getId());

                    List<JednostkaRejestrowaEgrun> list = egSys.findJednostkiByOsoba(criteria);
                    //ustawienie znalezionych jednostek view-owi
                    if (list.size() > 0) {
                        // Runs only when at least one unit was found: the picker closes, and the
                        // owner receives the list and its open action. With no units this window
                        // stays open.
                        closeWindow(w);
                        owner.setModel(list);
                        owner.wykonajAkcje(AkcjaV.akOTWORZ);
                    }
                    owner.setModel(list);

                } catch (ServiceException e) {
                    // A failed lookup is passed to callServiceError. The window is not closed,
                    // since closing comes after the query.
                    callServiceError(e);
                }
            }
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }
}
