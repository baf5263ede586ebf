/*
 * Shows the people whose records differ from ELUD+ and runs a bulk update of them. The update
 * action gathers the differing fields of the selected rows into a map and opens VEludWybor_q to
 * let the user pick fields. For each selected row it then applies the picked fields, hands the
 * result to the subclass through saveOsoba and calls doOdswiez. Finally it offers a report built
 * from the same selected rows.
 */
package com.talrovex.common.vaadin.elud.zbiorczaAktualizacja;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.elud.AktualizacjaOsobaEludVM;
import com.talrovex.common.share.elud.AktualizacjaZbiorczaOsobaElud;
import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.vaadin.event.ShortcutAction;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class COsobaElud_g extends CBaseSelectable2_g<AktualizacjaOsobaEludVM> {

    private static final long serialVersionUID = 4088003209958404608L;
    /**
     * Alt+A shortcut action with id 601; wykonajAkcje handles it the same way as the default
     * action.
     */
    protected static final AkcjaV akAKTUALIZACJA_OSOBA_ELUD = new AkcjaV(601, "akAKTUALIZACJA_OSOBA_ELUD", new ShortcutAction("Aktualizuj", ShortcutAction.KeyCode.A, new int[]{ShortcutAction.ModifierKey.ALT}));

    public COsobaElud_g(CBase2 owner, String nazwaSystemu, List<AktualizacjaOsobaEludVM> osoby) {
        super("Lista osób których dane zostaną zaktualizowane na podstawie systemu ELUD+", owner, new TableModelSelectable(new TableModelOsobaElud(nazwaSystemu)));
        super.windowWidth = 1000;
        setModel(osoby, null, true);

        // Dodanie akcji
        dodajAkcje(true, AkcjaV.akODSWIEZ);
        // Refresh is added as enabled, while delete and update start disabled until onValueChange
        // sees a selected row.
        dodajAkcje(false, AkcjaV.akUSUN);
        dodajAkcje(false, akAKTUALIZACJA_OSOBA_ELUD);
    }

    @Override
    protected void onValueChange(final AktualizacjaOsobaEludVM p) {
        // Delete and update are enabled only while some row is selected; a null selection disables
        // both.
        final boolean e = (p != null);
        dodajAkcje(e, AkcjaV.akUSUN);
        dodajAkcje(e, akAKTUALIZACJA_OSOBA_ELUD);
        super.onValueChange(p);
    }

    @Override
    public void wykonajAkcje(final AkcjaV a, final AkcjaV.WynikListener wynik) {
        if (a == AkcjaV.akUSUN) {
            //----<  Usuń  >--------------------------------------------------------------------//----< Usuń >----
            final AktualizacjaOsobaEludVM p = this.getFirstSelectedItem();
            if (p != null) {
                MessageBoxV.showQuestion(application, "Usunąć " +nazwiskoImie2(p.getOsoba())+ " z listy?", new ButtonOkCancelListener() {
                    private static final long serialVersionUID = 6597542976246750224L;

                    @Override
                    public void doOk() {
                        // After removal the model is set again from the table's current content so
                        // the list shows one row fewer.
                        table.removeTableItem(p);
                        setModel(getModel(), null, true);
                    }

                    @Override
                    public void doClose() {
                    }
                });
            }
            // The result listener is told at once, before the user answers the question, so it
            // does not learn whether the row was removed.
            wynik(wynik, null);
        } else if (a == AkcjaV.akDOMYSLNA || a == akAKTUALIZACJA_OSOBA_ELUD) {
            // With no selected rows a warning is shown and the method returns without reporting to
            // wynik.
            if(getModelSelected().isEmpty()) {
                showWarning("Brak danych do aktualizacji.");
                return;
            }

            // Only the keys of this map become options in the choice dialog. Because it is keyed
            // by field, a field that differs for several people appears once, and a later person's
            // value overwrites an earlier one.
            final Map<EludSynchronizer.EludField, String> zakresDanych = new HashMap<>();
            for (AktualizacjaOsobaEludVM osEludVM : getModelSelected()) {
                // A person with no listed differences who is marked dead in ELUD+ still
                // contributes the record status. For example, an empty difference map plus
                // oeZmarla gives the single entry efSTATUS_REK to "Zgon".
                if(osEludVM.getsRoznice().isEmpty()
                        && OsobaElud.StatusOsoby.oeZmarla == osEludVM.getOsobaElud().getStatusOsoby()) {
                    zakresDanych.put(EludSynchronizer.EludField.efSTATUS_REK, "Zgon");
                } else {
                    zakresDanych.putAll(osEludVM.getsRoznice());
                }
            }

            final VEludWybor_q zakres = new VEludWybor_q(zakresDanych, new ButtonSelectCloseListener<List<EludSynchronizer.EludField>>() {
                private static final long serialVersionUID = 3396913417586177772L;

                @Override
                public void doClose() {
                }

                @Override
                public void doSelect(List<EludSynchronizer.EludField> daneDoZmiany) {
                    for (AktualizacjaOsobaEludVM osEludVM : getModelSelected()) {
                        // Each selected person is changed only in the ticked fields and saved one
                        // at a time; an exception from either call ends the loop for the people
                        // after it.
                        AktualizacjaZbiorczaOsobaElud.zmienDaneOsoby(osEludVM, (Eludable2) getSystem(), daneDoZmiany);
                        saveOsoba(osEludVM.getEludModel());
                    }

                    // The subclass refresh runs once, after all saves and before the report
                    // question.
                    doOdswiez();
                    closeWindow(w);
                    MessageBoxV.showQuestion(application, "Zakończono operację aktualizacji danych - czy utworzyć raport?", new ButtonOkCancelListener() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public void doClose() {
                        }

                        @Override
                        public void doOk() {
                            closeWindow(w);
                            try {
                                // The report reads the rows selected when OK is pressed, together
                                // with getAktData().
                                final IReportBuilder2 dataSource = getSystem().generateAktualizacjaOsobElud(COsobaElud_g.this.getModelSelected(), COsobaElud_g.this.getAktData());
                                final CSzablonWydruku2_g ctrl = unikalnyLubNowyKontrolerWydruku("aktualizacjaElud", dataSource, null,
                                        "RaportAktualizacjiOsob_" + DTUtil.formatNazwaPlikuDate(new Date()));
                                ctrl.showView();
                                ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
                            } catch (ServiceException e) {
                                // A service error while building the report is passed to
                                // callServiceError.
                                callServiceError(e);
                            }
                        }
                    });
                }
            });

            // Further work happens only in the listener above, when the user confirms the dialog.
            showModal(zakres);
        } else if (a == AkcjaV.akODSWIEZ) {
            // Reloads data for the current model, then reapplies the selection so the action
            // buttons match it again.
            setLimitAndCounter(getModel(), null, true); // Pobierz dane na nowo.
            onValueChange(getFirstSelectedItem());
        } else {
            super.wykonajAkcje(a, wynik);
        }
    }

    /**
     * Zapisuje zmiany danych osobowych dla przekazanej osoby z Elud.
     */
    public abstract void saveOsoba(AktualizacjaEludInfo.EludModel eludModel);

    /**
     * Called once after the whole batch has been saved.
     */
    public abstract void doOdswiez();

    /**
     * Adds the second given name for physical persons; surname "A", first name "B" and second name
     * "C" give "A B C". A null person yields "", and because the emptiness test comes first,
     * isOsobaFizyczna is not called on it.
     */
    private static String nazwiskoImie2(IOsobaLVM osobaLVM) {
        String os = nazwiskoImie(osobaLVM);
        if (!StrUtil.isEmpty(os) && osobaLVM.isOsobaFizyczna()) {
            os = StrUtil.isEmpty(osobaLVM.getImie2()) ? os : os + " " + osobaLVM.getImie2();
        }
        return os;
    }

    private static String nazwiskoImie(final IOsobaLVM osobaVM) {
        if (osobaVM == null) return "";
        if (osobaVM.isOsobaFizyczna()) {
            return nazwiskoImie(osobaVM.getNazwisko(), osobaVM.getImie());
        } else {
            return  osobaVM.getNazwa();
        }
    }

    private static String nazwiskoImie(String nazwisko, String imie) {
        // Missing parts are skipped and trim drops the trailing space, so surname "A" with no
        // first name gives "A".
        String s = (StrUtil.isEmpty(nazwisko) ? "" : nazwisko + ' ') + (StrUtil.isEmpty(imie) ? "" : imie);
        return s.trim();
    }
}
