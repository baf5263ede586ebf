/*
 * Controller for the list of parcels whose data will be updated from POGRUN+. Selecting a row
 * enables the remove and update actions. The update action saves every row in the model through
 * the subclass's saveDzialka, then calls doOdswiez and closes the window. It then offers to build
 * a report from the same model. Subclasses supply saveDzialka and doOdswiez.
 */
package com.talrovex.common.vaadin.pogrun.zbiorczaAktualizacja.dzialka;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.pogrun.AktualizacjaDzialkaPogrunVM;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.vaadin.event.ShortcutAction;

import java.util.Date;
import java.util.List;

public abstract class CDzialkaPogrun_g extends CBase2_g<AktualizacjaDzialkaPogrunVM> {
    private static final long serialVersionUID = -8039932610794137408L;

    /**
     * Bulk update action, bound to Alt+A; it is static, so all instances share one action object.
     */
    protected static final AkcjaV akAKTUALIZACJA_DZIALKA_POGRUN = new AkcjaV(601, "akAKTUALIZACJA_DZIALKA_POGRUN", new ShortcutAction("Aktualizuj", ShortcutAction.KeyCode.A, new int[]{ShortcutAction.ModifierKey.ALT}));

    public CDzialkaPogrun_g(CBase2 owner, String nazwaSystemu, List<AktualizacjaDzialkaPogrunVM> dzialki) {
        super("Lista działek których dane zostaną zaktualizowane na podstawie systemu POGRUN+", owner, new TableModelDzialkaPogrun2(nazwaSystemu));

        windowWidth = 1000;

        // Only refresh starts enabled; remove and update stay disabled until onValueChange sees a
        // selected row.
        dodajAkcje(true, AkcjaV.akODSWIEZ);
        dodajAkcje(false, AkcjaV.akUSUN);
        dodajAkcje(false, akAKTUALIZACJA_DZIALKA_POGRUN);

        setModel(dzialki, null, true);
    }


    @Override
    protected void onValueChange(AktualizacjaDzialkaPogrunVM t) {
        // A null selection (nothing chosen) disables both row actions again.
        boolean isDz = (t != null);
        dodajAkcje(isDz, AkcjaV.akUSUN);
        dodajAkcje(isDz, akAKTUALIZACJA_DZIALKA_POGRUN);

        super.onValueChange(t);
    }

    @Override
    public void wykonajAkcje(final AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        if (akcja == AkcjaV.akUSUN) {
            // Only the first selected row is removed, even when several are selected.
            final AktualizacjaDzialkaPogrunVM p = getFirstSelectedItem();
            if (p != null) {
                MessageBoxV.showQuestion(application, "Usunąć z listy?", new ButtonOkCancelListener() {
                    private static final long serialVersionUID = 6597542976246750224L;

                    @Override
                    public void doOk() {
                        // The row leaves the table only after the user confirms; the model is then
                        // set again from getModel().
                        table.removeTableItem(p);
                        setModel(getModel(), null, true);
                    }

                    @Override
                    public void doClose() {

                    }
                });
            }
            // The callback fires at once, before the user answers the removal question, so it
            // never reports whether the row was removed.
            wynik(funkcjaPowrotna, null);
        } else if (akcja == AkcjaV.akDOMYSLNA || akcja == akAKTUALIZACJA_DZIALKA_POGRUN) {
            // zapisz i zamknij
            for (AktualizacjaDzialkaPogrunVM osPogrunVM : getModel()) {
                // Every row still in the model is saved, whatever is selected; the default action
                // takes this same path.
                saveDzialka(osPogrunVM);
            }
            doOdswiez();

            // The window closes before the report question, but getModel() still holds the rows
            // the report needs.
            closeWindow(w);

            MessageBoxV.showQuestion(application, "Zakończono operację aktualizacji danych - czy utworzyć raport?",  new ButtonOkCancelListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void doClose() {
                }

                @Override
                public void doOk() {
                    closeWindow(w);
                    try {
                        // The report covers the whole model and the date from getAktData().
                        IReportBuilder2 dataSource = getSystem().generateAktualizacjaDzialekPogrun( getModel(), getAktData());
                        // An existing print controller for this template is reused, or a new one
                        // is made; the file name ends with the formatted current date.
                        final CSzablonWydruku2_g ctrl = unikalnyLubNowyKontrolerWydruku("aktualizacjaPogrunNier", dataSource, null, "RaportAktualizacjiNieruchomosci_" + DTUtil.formatNazwaPlikuDate(new Date()));
                        ctrl.showView();
                        ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
                    } catch (ServiceException e) {
                        // Service failures are shown through callServiceError and do not
                        // propagate.
                        callServiceError(e);
                    }
                }

            });
        } else if (akcja == AkcjaV.akODSWIEZ) {
            // Refresh rebuilds limits and counters from the current model, then re-checks action
            // enablement for the current selection.
            setLimitAndCounter(getModel(), null, true);
            onValueChange(getFirstSelectedItem());
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }
    }

    /**
     * Called once per model row during the bulk update, in model order.
     */
    public abstract void saveDzialka(AktualizacjaDzialkaPogrunVM dzialka);

    /**
     * Called once after all rows are saved and before the window closes.
     */
    public abstract void doOdswiez();
}
