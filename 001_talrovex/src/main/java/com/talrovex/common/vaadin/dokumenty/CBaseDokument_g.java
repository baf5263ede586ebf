/*
 * Controller for a document register: a multi-select table of documents loaded by search criteria,
 * with actions to pass a stored printout to the application, open a properties window, delete
 * unsent documents and run bulk operations. doSearch keeps the last criteria so doRefresh can
 * rerun them, and onValueChange turns row actions on or off for the current row. The EOD handover
 * runs from the operations menu, through an optional configuration path, to the scope menu in
 * doEOD(), and then to doEOD(list, jednaSprawa, konfiguracja), which writes Dweod and Dokument2
 * records and refreshes the table. Subclasses supply the views, table rows and new records through
 * the abstract factories, and child windows report changed documents through childModelChanged,
 * which replaces their rows.
 */
package com.talrovex.common.vaadin.dokumenty;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.gmina.model.dokument.IDokument2;
import com.talrovex.common.gmina.model.dokument.IDweod;
import com.talrovex.common.gmina.service.IEodKonfiguracjaSerwis;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.ObiegUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.WydUtil;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentLVM;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.share.viewModel.dokumenty.Dokument2LVM;
import com.talrovex.common.share.viewModel.dokumenty.DokumentVM;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaSM;
import com.talrovex.common.share.viewModel.dokumenty.EodKonfiguracjaVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.Operacja;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.Sizeable;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;

/**
 * Kontroler do obsługi Kartoteki dokumentów.
 */
public abstract class CBaseDokument_g<T extends BaseDokumentLVM, S extends BaseDokumentSM> extends CBase2_g<T> implements SearchListener<S>, ModelChangeListener<List<IDokument>> {
    
    private static final long serialVersionUID = -975777293548328646L;

    //--------------------------------------------------------------------------
    
    static final AkcjaV akEOD_WYBRANY = new AkcjaV(601, "akEOD_WYBRANY", new ShortcutAction("Wybrany dokument"));
    /**
     * Scope choices for the EOD handover menu. The _1 variants, like akEOD_WYBRANY, pass
     * jednaSprawa=true, so every chosen document goes under one Dweod record. The _N variants
     * create a separate Dweod for each document.
     */
    static final AkcjaV akEOD_NIEZAREJESTROWANE_1 = new AkcjaV(602, "akEOD_NIEZAREJESTROWANE_1", new ShortcutAction("Wszystkie niezarejestrowane jeszcze dokumenty z listy"));
    static final AkcjaV akEOD_NIEZAREJESTROWANE_N = new AkcjaV(603, "akEOD_NIEZAREJESTROWANE_N", new ShortcutAction("Wszystkie niezarejestrowane jeszcze dokumenty z listy (pojedynczo)"));
    static final AkcjaV akEOD_WSZYSTKIE_1 = new AkcjaV(604, "akEOD_WSZYSTKIE_1", new ShortcutAction("Wszystkie dokumenty z listy"));
    static final AkcjaV akEOD_WSZYSTKIE_N = new AkcjaV(605, "akEOD_WSZYSTKIE_N", new ShortcutAction("Wszystkie dokumenty z listy (pojedynczo)"));
    
    /**
     * Scope choices offered by aktualizacjaDatyDor: only the selected rows, or every row currently
     * in the table.
     */
    static final AkcjaV akAKTUALIZACJA_DAT_DORECZENIA_WYBRANY = new AkcjaV(611, "akAKTUALIZACJA_DAT_DORECZENIA_WYBRANY", new ShortcutAction("tylko wybrany dokument"));
    static final AkcjaV akAKTUALIZACJA_DAT_DORECZENIA_LISTY = new AkcjaV(612, "akAKTUALIZACJA_DAT_DORECZENIA_LISTY", new ShortcutAction("wszystkie dokumenty z listy"));
    
    //--------------------------------------------------------------------------

    /** Czy dostępna jest obsługa EOD */
    private final boolean eod;
    /** Model wyszukiwania */
    private S searchModel = null;
    
    //--------------------------------------------------------------------------

    /**
     * Parametry wywołania "operacji" EOD
     */
    public static class EodKonfiguracjaAkcjaVM<T extends EodKonfiguracjaVM> {

        /**
         * Pairs an EOD scope action with a configuration object. The scope starts as the single
         * selected document, and the field is public and can be reassigned.
         */
        public AkcjaV akcja = akEOD_WYBRANY;
        public final T konfLogin;
                
        public EodKonfiguracjaAkcjaVM(T konfLogin) {
            this.konfLogin = konfLogin;
        }
    }
    
    //--------------------------------------------------------------------------
    /**
     * Konstruktor.
     *
     * @param application aplikacja.
     * @param tableModel model tabeli dokumentów.
     */
    public CBaseDokument_g(SpringApplication application, BaseTableModelDokument<T> tableModel) {
        super("Kartoteka dokumentów", application, tableModel);
        // Read once from the table model. Together with ObiegUtil.isObiegOrAPI, it decides whether
        // the two EOD operations appear in the operations menu.
        eod = tableModel.isEod();

        // With multi-select on, table.getValue() returns a Set of row ids, which the operations
        // branch and getDokumentySelected cast and iterate.
        table.setMultiSelect(true);
        // The table starts empty, so rows appear only after the first doSearch.
        setModel((List<T>) null);
        
        // Only search, refresh and print are passed true here. The row-dependent actions below get
        // false and are recomputed by onValueChange whenever the selection changes.
        dodajAkcje(true, AkcjaV.akZNAJDZ);
        dodajAkcje(true, AkcjaV.akODSWIEZ);
        dodajAkcje(true, AkcjaV.akDRUKUJ);
        dodajAkcje(false, AkcjaV.akWLASCIWOSCI);
        dodajAkcje(false, AkcjaV.akUSUN);
        dodajAkcje(false, AkcjaV.akZAPISZ);
        dodajAkcje(false, AkcjaV.akOTWORZ);
        dodajAkcje(false, AkcjaV.akOPERACJE);        
    }

    //--------------------------------------------------------------------------
    
    @Override
    protected void onValueChange(BaseDokumentLVM p) {
        boolean isDok = (p != null);
        dodajAkcje(isDok, AkcjaV.akWLASCIWOSCI);
        // Delete is offered only for a selected document that has no sending date yet.
        dodajAkcje(isDok && (p.getDataWyslania() == null), AkcjaV.akUSUN);
        dodajAkcje(isDok, AkcjaV.akZAPISZ);
        dodajAkcje(isDok, AkcjaV.akOTWORZ);
        dodajAkcje(isDok, AkcjaV.akOPERACJE);
    }   
    
    @Override
    public void doSearch(S model) {
        try {
            // The service result is cast through a raw List to the row type T, and its size is
            // capped by the maximum list size configured for this controller.
            setModel((List<T>) (List) getSystem().findDokumentByCriteria(model, AbstractStaleSystemowe.getMaksRozmiarListy(this)));
        } catch (ServiceException e) {
            callServiceError(e);
        }
        // The criteria are stored even when the search failed, so a later refresh retries the same
        // criteria.
        this.searchModel = model;
    }

    @Override
    public boolean doRefresh() {
        // Before the first search there is nothing to repeat, so false is returned and nothing is
        // reloaded.
        if (searchModel != null) {
            doSearch(searchModel);
            return true;
        } else {
            return false;
        }
    }
    
    @Override
    public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
        // Default, open, print and save all do the same thing: they load the full document of the
        // first selected row and pass its decoded printout, file name and MIME type to
        // application.uploadFile. With no selection, or no document found for the id, nothing
        // happens.
        if (akcja == AkcjaV.akDOMYSLNA || akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDRUKUJ || akcja == AkcjaV.akZAPISZ) {
            BaseDokumentLVM p = (BaseDokumentLVM) getFirstSelectedItem();
            if (p != null) {
                IDokument dok = getSystem().getDokumentById(p.getId());
                if (dok != null) {
                    try {
                        // The compressed printout string is converted to UTF-8 bytes, then decoded
                        // by WydUtil.odkodujWydruk using the document id and its compression kind
                        // as text.
                        application.uploadFile(WydUtil.odkodujWydruk(dok.getId(), String.valueOf(dok.getRodzajKompresji()), dok.getWydrukSkompresowany().getBytes("UTF-8")), dok.getNazwaPliku(), dok.getMimeType());
                    } catch (UnsupportedEncodingException e) {
                        log.error("Błąd pobierania danych wydruku", e);
                        showErrorMsg("Błąd pobierania danych wydruku.", e);
                    }
                }
            }
        } else if (akcja == AkcjaV.akZNAJDZ) {
            // The search form is built on first use and kept in f, so each later search reopens
            // the same form instance.
            if (f == null) {
                f = newVDokument_f();
            }
            showModal(f);
            // The callback gets null right after the modal is shown.
            wynik(funkcjaPowrotna, null);
        } else if (akcja == AkcjaV.akWLASCIWOSCI) {
            final BaseDokumentLVM p = (BaseDokumentLVM) getFirstSelectedItem();
            if (p != null) {
                try {
                    // If unikalnyController returns a controller for this class and id, that one
                    // is shown again. Only when it returns null is the view model loaded and a new
                    // properties controller built.
                    CBase2 ctrl = (CBase2) unikalnyController(CBaseDokument_o.class, p.getId());
                    if (ctrl == null) {
                        DokumentVM dokument = getSystem().getDokumentVMById(p.getId());
                        ctrl = new CBaseDokument_o(this, dokument);
                    }
                    ctrl.showView();
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            }
        } else if (akcja == AkcjaV.akUSUN) {
            final BaseDokumentLVM p = (BaseDokumentLVM) getFirstSelectedItem();
            if (p != null) {
                // Deletion happens only after the user confirms the text from getDeleteQuestion,
                // which subclasses may override.
                showQuestion(getDeleteQuestion(p), new ButtonOkCancelListener() {
                    
                    private static final long serialVersionUID = 99903800348572231L;

                    @Override
                    public void doOk() {
                        // sprawdzOkno is asked about any properties window for the same id before
                        // deleting. The delete and the refresh run only when it returns true.
                        if (sprawdzOkno(CBaseDokument_o.class, p.getId())) {
                            getSystem().deleteDokument(p.getId());
                            // The refresh reruns the stored search, so the deleted row drops out
                            // of the list.
                            wykonajAkcje(AkcjaV.akODSWIEZ);
                        }
                    }

                    @Override
                    public void doClose() {
                    }
                });
            }
        } else if(akcja == AkcjaV.akOPERACJE) {
            Set<Long> ids = (Set<Long>)table.getValue();
            // The operations menu opens only when at least one row is selected.
            if(!ids.isEmpty()) {
                List<AkcjaV> operacje = new ArrayList<>();
                operacje.add(AkcjaV.akREJESTRACJA_DATY_WYSLANIA_DOKUMENTU);
                operacje.add(AkcjaV.akREJESTRACJA_DATY_DORECZENIA_DOKUMENTU);
                // The EOD operations are added only when the table model reports EOD support and
                // ObiegUtil.isObiegOrAPI returns true.
                if (eod && ObiegUtil.isObiegOrAPI(this)) {
                    operacje.add(AkcjaV.akPRZEKAZANIE_DOKUMENTU_DO_EOD);
                    operacje.add(AkcjaV.akPRZEJECIE_DATY_DORECZENIA_Z_EOD);
                }
                Operacja ctrl = new Operacja(operacje, new Operacja.WyborOperacjiListener() {
                    @Override
                    public void wykonajAkcje(AkcjaV operacja) {
                        if (operacja == AkcjaV.akREJESTRACJA_DATY_WYSLANIA_DOKUMENTU) {
                            // Inside the anonymous listener, this is the listener itself, so the
                            // controller is passed as CBaseDokument_g.this. The same applies in
                            // the other branches.
                            CDataWyslania_o ctrl = new CDataWyslania_o(CBaseDokument_g.this, getDokumentySelected());
                            ctrl.showView();
                        } else if (operacja == AkcjaV.akREJESTRACJA_DATY_DORECZENIA_DOKUMENTU) {
                            CDataDoreczenia_o ctrl = new CDataDoreczenia_o(CBaseDokument_g.this, getDokumentySelected());
                            ctrl.showView();
                        } else if (operacja == AkcjaV.akPRZEKAZANIE_DOKUMENTU_DO_EOD) {
                            try {
                                boolean demoEOD = getSystem().checkDemoEOD();
                                // The handover continues only when checkDemoEOD returns true. When
                                // it returns false, the demo warning is shown and nothing is
                                // written.
                                if (demoEOD == false) {
                                    showWarning("Wersja demonstracyjna. Przekazanie większej liczby dokumentów nie jest możliwe.");
                                } else {
                                    // The configuration path needs both the EOD_KONF_ENABLED
                                    // system constant and isEODKonf to return true. Otherwise the
                                    // plain scope menu from doEOD() is shown.
                                    boolean isEodKonf = BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("EOD_KONF_ENABLED").asBoolean(CBaseDokument_g.this));
                                    ObiegUtil.IBaseObieg obieg = ObiegUtil.getObieg(CBaseDokument_g.this);
                                    if (isEodKonf && isEODKonf(obieg)) {
                                        doEODKonf(obieg);
                                    } else {
                                        doEOD();
                                    }
                                }
                            } catch (ServiceException e) {
                                callServiceError(e);
                            }
                        } else if (operacja == AkcjaV.akPRZEJECIE_DATY_DORECZENIA_Z_EOD) {
                            aktualizacjaDatyDor();
                        }
                    }
                });        
                showModal(ctrl);
            }
        } else {
            super.wykonajAkcje(akcja, funkcjaPowrotna);
        }        
    }
    
    /**
     * Loads the full document for every row in the table, with one service call per row, and keeps
     * the table order.
     */
    protected List<IDokument> getDokumentyModel() {
        List<T> model = getModel();
        List<IDokument> lista = new ArrayList<>(model.size());
        for (T m : model) {
            lista.add(getSystem().getDokumentById(m.getId()));    
        }
        return lista;
    }
    
    /**
     * Loads the full document for each selected id, in the order the Set iterates, with one
     * service call per id.
     */
    protected List<IDokument> getDokumentySelected() {
        Set<Long> ids = (Set<Long>)table.getValue();
        List<IDokument> lista = new ArrayList<>(ids.size());
        for (Long id : ids) {
            lista.add(getSystem().getDokumentById(id));
        }
        return lista;
    }
    
    protected String getDeleteQuestion(BaseDokumentLVM p) {
        return "Usunąć wydruk?";
    }

    //--------------------------------------------------------------------------

    protected boolean isEODKonf(ObiegUtil.IBaseObieg obieg) {
        // The base class always returns false, so the configuration path stays off unless a
        // subclass overrides this.
        return false;
    }
    
    protected void doEODKonf(ObiegUtil.IBaseObieg obieg) throws ServiceException {
        // The system id and the login are read first. If no user is logged in, getLogin throws
        // before any configuration is queried.
        int iSys = fileGetConfigSystem().getId();
        String sLogin = getLogin();

        IEodKonfiguracjaSerwis serwis = (IEodKonfiguracjaSerwis)getSystem();
        String eodKonfEod;
        try {
            // Three configuration levels are fetched: general for the workflow (obieg), then for
            // this system, then for this system and login. Failures in the first two calls are
            // wrapped in a ServiceException with a common message.
            eodKonfEod = serwis.getEodKonfiguracja(new EodKonfiguracjaSM(obieg));        
        } catch(Exception e) {
            throw new ServiceException("Błąd odczytu konfiguracji.", e);
        }

        String eodKonfSys;
        try {
            eodKonfSys = serwis.getEodKonfiguracja(new EodKonfiguracjaSM(obieg,iSys));
        } catch(Exception e) {
            throw new ServiceException("Błąd odczytu konfiguracji.", e);
        }

        BaseEodKonfiguracja eodKonfLogin = (BaseEodKonfiguracja)getSystem().findEodKonfiguracja(new EodKonfiguracjaSM(obieg,iSys,sLogin));
        doEODKonf(obieg, eodKonfEod, eodKonfSys, eodKonfLogin);
    }
    
    /**
     * The base version ignores all three configurations and falls back to the plain scope menu.
     */
    protected void doEODKonf(ObiegUtil.IBaseObieg obieg, String eodKonfEod, String eodKonfSys, BaseEodKonfiguracja eodKonfLogin) throws ServiceException {
        doEOD();
    }

    protected void doEOD() {
        // Builds the five-choice scope menu. The chosen scope is turned into a document list and a
        // jednaSprawa flag, and the configuration passed on is null.
        List<AkcjaV> zakres = new ArrayList<>();
        zakres.add(akEOD_WYBRANY);
        zakres.add(akEOD_NIEZAREJESTROWANE_1);
        zakres.add(akEOD_NIEZAREJESTROWANE_N);
        zakres.add(akEOD_WSZYSTKIE_1);
        zakres.add(akEOD_WSZYSTKIE_N);
        
        Operacja ctrl = new Operacja(zakres, new Operacja.WyborOperacjiListener() {
            @Override
            public void wykonajAkcje(AkcjaV zakresEOD) {
                if (zakresEOD == akEOD_WYBRANY) {
                    final T m = (T)getFirstSelectedItem();
                    // A document already registered in EOD is sent again only after the user
                    // confirms. Otherwise it goes straight to the single-record handover.
                    if (m.isEod()) {
                        showQuestion("Wskazany dokument już jest zarejestrowany w EOD. Zarejestrować go ponownie?", new ButtonOkCancelListener() {

                            private static final long serialVersionUID = 8859123514895059936L;

                            @Override
                            public void doOk() {
                                doEOD(Collections.singletonList(m), true, null);
                            }

                            @Override
                            public void doClose() {
                            }
                        }, false);
                    } else {
                        doEOD(Collections.singletonList(m), true, null);
                    }
                } else if (zakresEOD == akEOD_NIEZAREJESTROWANE_1 || zakresEOD == akEOD_NIEZAREJESTROWANE_N) {
                    // Keeps only rows not yet registered. For example, with 5 rows of which 2 have
                    // isEod true, the list gets 3. The _1 choice then makes one Dweod with 3
                    // Dokument2 links, and _N makes 3 Dweod records with one link each.
                    List<T> lista = new ArrayList<>();
                    for (T m : getModel()) {
                        if (!m.isEod()) {
                            lista.add(m);
                        }
                    }
                    doEOD(lista, zakresEOD == akEOD_NIEZAREJESTROWANE_1, null);
                } else if (zakresEOD == akEOD_WSZYSTKIE_1 || zakresEOD == akEOD_WSZYSTKIE_N) {
                    doEOD(getModel(), zakresEOD == akEOD_WSZYSTKIE_1, null);
                }
            }
        });
        ctrl.setCaption("Zakres dokumentów przekazywanych do EOD");
        ctrl.setWidth(500, Sizeable.Unit.PIXELS);
        showModal(ctrl);
    }
    
    /**
     * Runs a scope choice directly, without showing the menu, and forwards konfiguracja to every
     * Dweod record it creates. Otherwise it follows the same rules as the menu listener in
     * doEOD().
     */
    protected void doEOD(AkcjaV zakresEOD, String konfiguracja) {
        if (zakresEOD == akEOD_WYBRANY) {
            final T m = (T) getFirstSelectedItem();
            if (m.isEod()) {
                showQuestion("Wskazany dokument już jest zarejestrowany w EOD. Zarejestrować go ponownie?", new ButtonOkCancelListener() {

                    private static final long serialVersionUID = 8859123514895059936L;

                    @Override
                    public void doOk() {
                        doEOD(Collections.singletonList(m), true, konfiguracja);
                    }

                    @Override
                    public void doClose() {
                    }
                }, false);
            } else {
                doEOD(Collections.singletonList(m), true, konfiguracja);
            }
        } else if (zakresEOD == akEOD_NIEZAREJESTROWANE_1 || zakresEOD == akEOD_NIEZAREJESTROWANE_N) {
            List<T> lista = new ArrayList<>();
            for (T m : getModel()) {
                if (!m.isEod()) {
                    lista.add(m);
                }
            }
            doEOD(lista, zakresEOD == akEOD_NIEZAREJESTROWANE_1, konfiguracja);
        } else if (zakresEOD == akEOD_WSZYSTKIE_1 || zakresEOD == akEOD_WSZYSTKIE_N) {
            doEOD(getModel(), zakresEOD == akEOD_WSZYSTKIE_1, konfiguracja);
        }
    }
    
    @SuppressWarnings("unchecked")
    void doEOD(List<T> lista, boolean jednaSprawa, String konfiguracja) {
        // A null or empty list writes nothing and skips the refresh.
        if (lista != null && lista.size() > 0) {
            try {
                if (jednaSprawa) {
                    IDweod dweod = newDWEOD();
                    // The Dweod record is saved with status 0 before its Dokument2 links, so they
                    // can reference it. After all links are saved, the status is set to 1 and the
                    // record is saved again.
                    dweod.setStatus(0);
                    dweod.setDataPyt(new Date());
                    dweod.setKonfiguracja(konfiguracja);
                    getSystem().saveDweod(dweod);
                    for(T m : lista) {
                        IDokument2 dok2 = (IDokument2)newDokument2();
                        dok2.setIdDokument(m.getId());
                        dok2.setDweod(dweod);
                        getSystem().saveDokument2(dok2);
                    }
                    dweod.setStatus(1);
                    getSystem().saveDweod(dweod);
                } else {
                    // One Dweod record per document, each going through the same status 0, link,
                    // status 1 sequence.
                    for(T m : lista) {
                        IDweod dweod = newDWEOD();
                        dweod.setStatus(0);
                        dweod.setDataPyt(new Date());
                        dweod.setKonfiguracja(konfiguracja);
                        getSystem().saveDweod(dweod);
                        IDokument2 dok2 = (IDokument2)newDokument2();
                        dok2.setIdDokument(m.getId());
                        dok2.setDweod(dweod);
                        getSystem().saveDokument2(dok2);
                        dweod.setStatus(1);
                        getSystem().saveDweod(dweod);
                    }
                }
                // The refresh runs only after every record was saved. A ServiceException part-way
                // leaves the records already written and skips the refresh.
                wykonajAkcje(AkcjaV.akODSWIEZ);
            } catch (ServiceException e) {
                callServiceError(e);
            }
        }
    }
    
    protected void aktualizacjaDatyDor() {
        List<AkcjaV> zakres = new ArrayList<>();
        zakres.add(akAKTUALIZACJA_DAT_DORECZENIA_WYBRANY);
        zakres.add(akAKTUALIZACJA_DAT_DORECZENIA_LISTY);
        
        Operacja ctrl = new Operacja(zakres, new Operacja.WyborOperacjiListener() {
            
            @Override
            public void wykonajAkcje(AkcjaV zakresEOD) {
                try {
                    List<IDokument> lista = new ArrayList<>();
                    // The documents come from the selection or from the whole table, depending on
                    // the chosen scope. Any other action leaves the list empty, and the message
                    // then reports zero.
                    if (zakresEOD == akAKTUALIZACJA_DAT_DORECZENIA_WYBRANY) {
                        lista.addAll(getDokumentySelected());
                    } else if (zakresEOD == akAKTUALIZACJA_DAT_DORECZENIA_LISTY) {
                        lista.addAll(getDokumentyModel());
                    }

                    int ileZmieniono = 0;
                    for (IDokument dok : lista) {
                        // Only documents whose delivery date was actually filled in are saved, and
                        // only their table rows are replaced with a row built from the reloaded
                        // view model.
                        boolean zmieniono = aktualizacjaDatyDor(dok);
                        if (zmieniono) {
                            ileZmieniono++;
                            getSystem().saveDataWyslaniaDokumentu(dok);
                            DokumentVM vm = getSystem().getDokumentVMById(dok.getId());
                            replaceTableItem(newDokumentLVM(vm));
                        }
                    }

                    // The number of changed documents goes into the message, and StrUtil.liczebnik
                    // picks one of the three noun forms from that number.
                    showInfo("Zaktualizowano datę doręczenia dla " + ileZmieniono + " " + StrUtil.liczebnik(ileZmieniono, "dokumentów", "dokumentu", "dokumentów") + ".");
                } catch (ServiceException e) {
                    callServiceError(e);
                }
            }
        });
        ctrl.setCaption("Zakres aktualizacji");
        ctrl.setWidth(300, Sizeable.Unit.PIXELS);
        showModal(ctrl);
    }

    private boolean aktualizacjaDatyDor(IDokument dok) throws ServiceException {
        // An existing delivery date is never overwritten.
        if (dok.getDataDoreczenia() != null) {
            return false;
        }
        DokumentVM dokVM = getSystem().getDokumentVMById(dok.getId());
        if (dokVM.getDok2() != null) {
            Date datka = null;
            // Takes the earliest non-null delivery date among the document's Dokument2 entries.
            // For example, entries dated day 5, none and day 2 give day 2. If no entry has a date,
            // or there are no entries, nothing changes and false is returned.
            for (Dokument2LVM dok2 : dokVM.getDok2()) {
                if (dok2.getDataDor() == null) {
                    continue;
                }
                datka = CmpUtil.minNullsLast(dok2.getDataDor(), datka);
            }
            if (datka != null) {
                dok.setDataDoreczenia(datka);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the current user's login. If there is no current user it throws, so callers such as
     * doEODKonf stop before using a login.
     */
    protected String getLogin() throws ServiceException {
        UserDetails user = application.getCurrentUserDetails();
        if (user != null) {
            return user.getLogin();
        } else{
            throw new ServiceException("Brak danych użytkownika");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void childModelChanged(Class<? extends CBase2> clazz, List<IDokument> model) {
        // Each document reported by a child window is reloaded and its table row replaced. A
        // ServiceException stops the loop, so later documents keep their old rows.
        try {
            for(IDokument m : model) {
                DokumentVM vm = getSystem().getDokumentVMById(m.getId());
                replaceTableItem((T)newDokumentLVM(vm));
            }
        } catch(ServiceException e) {
            callServiceError(e);
        }
    }

    //--------------------------------------------------------------------------

    protected abstract VBaseDokument_f<S> newVDokument_f();
    /**
     * Subclass factories: the properties view used by CBaseDokument_o, a table row built from a
     * DokumentVM, and the new Dokument2 and Dweod records written by doEOD.
     */
    protected abstract VBaseDokument_o newVDokument_o(CBaseDokument_o controller, String windowTitle);
    protected abstract T newDokumentLVM(DokumentVM dokument);

    protected abstract IDokument2 newDokument2();
    protected abstract IDweod newDWEOD();
}
