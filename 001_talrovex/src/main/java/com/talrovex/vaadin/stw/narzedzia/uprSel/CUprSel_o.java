/*
 * Lets a user edit per-user permissions on single entries of the card type and payer dictionaries.
 * The constructor loads both dictionaries' entries and every stored permission record. createView
 * groups the records by user into lists built by newUser, with one row per dictionary entry. The
 * view then calls doSelect with the rows that are new or changed; after the user confirms, each
 * row is saved and the application reloads its permission data. Closing asks whether to discard
 * pending changes only when saving is allowed.
 */
package com.talrovex.vaadin.stw.narzedzia.uprSel;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.UprSelLVM;
import com.talrovex.share.stw.viewModel.UprSelSM;
import com.talrovex.share.stw.viewModel.UprSelVM;
import com.talrovex.vaadin.stw.StwApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CUprSel_o extends CBase2 implements SelectListener<List<UprSelLVM>> {

    private static final long  serialVersionUID = -7716357886571896002L;
    
    /**
     * When false, closing never asks about unsaved changes, and the view shows OK disabled.
     */
    private final boolean    akZapisz;
    private final List<UprSelVM>    uprSel;
    /**
     * Card type entries come first, then payer entries; newUser builds its rows in this order.
     */
    private final List<ISlownikEntry> slowniki   = new ArrayList<ISlownikEntry>(); 
    
    private VUprSel_q          view;

    public CUprSel_o(SpringApplication application, boolean akZapisz) throws ServiceException {
        super("Selektywne uprawnienia wg dost\u0119pu do s\u0142ownik\u00f3w", application);
        this.akZapisz = akZapisz;
        slowniki.addAll(getSystem().findSlownik(SlownikTypyKart.class));
        slowniki.addAll(getSystem().findSlownik(SlownikPlatnicy.class));
        // Stored records for all users, loaded once; an empty search model is passed and the list
        // is not reloaded after saving.
        uprSel = ((IStwSystem)getSystem()).findUprSel(new UprSelSM());
    }

    @Override
    protected BaseWindow2 createView() {
        // Only users with at least one stored record get a key here; the view adds other users
        // when they are chosen.
        Map<String, List<UprSelLVM>> model = new HashMap<>();
        for(UprSelVM m : uprSel) {
            String user = m.getUsername();
            if(model.get(user) == null) {
                model.put(user, newUser(user));
            }
        }
        view = new VUprSel_q(this, getWindowTitle(), akZapisz, model, this);
        return view;
    }
    
    public List<UprSelLVM> newUser(String user) {
        List<UprSelLVM> result = new ArrayList<>();
        for(ISlownikEntry slownik : slowniki) {
            UprSelVM vm = null;
            // Dictionary number derived from the entry's class; together with the user and the
            // entry id it identifies a stored record.
            Long slown = (long) Define.SlownikStw.getZbiorDanych(slownik.getClass());
            for(UprSelVM s : uprSel) {
                if(user.equals(s.getUsername()) && slown.equals(s.getSlown()) && slownik.getId().equals(s.getNr_aktslow())) {
                    vm = s;
                    break;
                }
            }
            // With no stored record a fresh one is built, so every user gets a row for each
            // dictionary entry.
            if(vm == null) {
                vm = new UprSelVM(user, slown, slownik.getId());
            }
            UprSelLVM lvm = new UprSelLVM(vm, slownik);
            result.add(lvm);
        }
        return result;
    }

    @Override
    public void doClose() {
        // Asks only when saving is allowed, the close was not started by close(), and some row is
        // new or changed.
        if(akZapisz && !view.isCloseAnuluj() && !view.__getModel().isEmpty()) {
            showQuestion("Anulowa\u0107 zmiany w uprawnieniach?", new ButtonOkCancelListener() {
                
                private static final long serialVersionUID = 799531414679582849L;

                @Override
                public void doOk() {
                    close();
                }
                
                @Override
                public void doClose() {}
            }, false);
        }
        else {
            // Reached directly or through close(), which sets closeAnuluj first, so this branch
            // runs without asking again.
            wykonajAkcje(AkcjaV.akZAMKNIJ);
        }
    }

    @Override
    public void doSelect(List<UprSelLVM> model) {
        // An empty list leaves nothing to save, so the window just closes.
        if(model.isEmpty()) {
            close();
        }
        else {
            showQuestion("Zapisa\u0107 zmiany w uprawnieniach?", new ButtonOkCancelListener() {
            
                private static final long serialVersionUID = 799531414679582849L;

                @Override
                public void doOk() {
                    try {
                        for (UprSelLVM lvm : model) {
                            UprSelVM vm = lvm.getVm();
                            // Copies the edited value into the stored record before saving it, so
                            // the record carries the new permission.
                            vm.setUpr(lvm.getUpr());
                            ((IStwSystem)getSystem()).saveUprSel(vm);
                        }
                        ((StwApp)application).reloadUprSel();
                    }
                    catch (ServiceException e) {
                        callServiceError(e);
                    }
                    // Runs both after a successful save and after a reported error.
                    close();
                }
            
                @Override
                public void doClose() {
                    close();
                }
            }, false);
        }
    }

    protected void close() {
        // Marks the close as intended, so the doClose check skips the discard question.
        view.setCloseAnuluj(true);
        doClose();
    }
    
}
