/*
 * Provides the abstract base for screen controllers in a Vaadin application. Each controller
 * registers itself with the SpringApplication when it is built, creates its window lazily in
 * showView, and keeps its action list mirrored onto that window. It dispatches the close, cancel
 * and export actions, and passes dialogs, system, date, configuration-file and data-set requests
 * on to the application object. It also runs the ELUD person-data update flows and the REGON (BIR)
 * lookup by NIP. The focused Table2 or a TreeTable2 can be turned into PDF or CSV bytes that are
 * handed to application.uploadFile. The window field w stays null until showView runs, and several
 * methods read it directly.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.gmina.model.bir.IBIRKryteriaWyszukiwania;
import com.talrovex.common.gmina.model.bir.IBIRModel;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.IAggregateable;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.bir.BirAktualizacja;
import com.talrovex.common.share.bir.BirAktualizacjaVM;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.share.elud.AktualizacjaEludInfoListener;
import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.elud.OsobaInfo;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonYesNoCancelListener;
import com.talrovex.common.share.listener.ModelChangedListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.PdfUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.pdf.CsvEksportVM;
import com.talrovex.common.share.viewModel.pdf.PdfEksportVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TreeTable2;
import com.talrovex.common.vaadin.data.IZbiorDanych2;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.data.ZbiorDanychSlownik2;
import com.talrovex.common.vaadin.elud.AktualizacjaEludInfoV;
import com.talrovex.common.vaadin.regon.CBaseBirWybor_g;
import com.talrovex.common.vaadin.regon.TableModelBir;
import com.talrovex.common.vaadin.regon.aktualizacja.CBirAktualizacja_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;
import com.vaadin.ui.UI;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.lang.BooleanUtils;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Subclasses supply createView. The shared state is the window w, the title pieces, and the record
 * number and mode that identify which instance of a controller type is open.
 */
public abstract class CBase2 extends CBaseActions implements IRxRadixDbfDataZad {
    private static final long serialVersionUID = 8655353626407035052L;

    /**
     * Set by the first showView call. Until then dodajAkcje only updates the controller's own
     * list, and methods that read w, such as getObslugiwanyHelpCtx and sprawdzOknoWarning on
     * another controller, require the window to exist.
     */
    protected BaseWindow2 w = null;

    private String title;

    /**
     * An optional suffix that getWindowTitle shows in brackets after the title.
     */
    protected String titleMsg = null;

    /**
     * Together with obslugiwanyTryb, this is the key that application.unikalnyController lookups
     * match against. A nonzero value also makes ustawStandardoweAkcje enable akINFO.
     */
    protected long obslugiwanyNrAkt = 0;

    protected String obslugiwanyTryb = null;

    /**
     * The field application is used straight after super(owner), so the superclass must have
     * filled it in from the owner. The controller is registered under that owner.
     */
    public CBase2(String title, CBase2 owner) {
        super(owner);
        this.title = title;
        application.__zarejestruj(this, owner);
    }

    /**
     * A root controller, registered with a null owner.
     */
    public CBase2(String title, SpringApplication application) {
        super(application);
        this.title = title;
        this.application.__zarejestruj(this, null);
    }

    /**
     * akDOMYSLNA is always enabled. akINFO is passed with dodaj=true only if the controller serves
     * a record number, a nonempty mode, or debug level above 0. For example, nrAkt 0, tryb null
     * and debug level 0 pass false.
     */
    protected void ustawStandardoweAkcje() {
        dodajAkcje(true, AkcjaV.akDOMYSLNA);
        dodajAkcje(obslugiwanyNrAkt != 0 || !StrUtil.isEmpty(obslugiwanyTryb) || ((application != null) && (application.getDebugLevel() > 0)),
                AkcjaV.akINFO);
    }

    /**
     * By default no function id is returned.
     */
    public String getFnId() {
        return null;
    }

    /**
     * The first call builds the window and copies every action registered so far onto it. Later
     * calls reuse the same window, and actions added afterwards reach it through the w branch of
     * dodajAkcje. Either way the window is then shown through application.showForm.
     */
    public void showView() {
        if (w == null) {
            w = createView();
            for (AkcjaV a : getActions()) {
                w.__dodajAkcje(true, a);
            }
        }
        showForm(w);
    }

    protected abstract BaseWindow2 createView();

    /**
     * Only the controller's own action list changes, never the window, and only when bezView is
     * true. With bezView false the call does nothing.
     */
    public void dodajAkcje(boolean dodaj, AkcjaV akcja, boolean bezView) {
        if (bezView) {
            super.dodajAkcje(dodaj, akcja);
        }
    }

    @Override
    public void dodajAkcje(boolean dodaj, AkcjaV akcja) {
        super.dodajAkcje(dodaj, akcja);
        if (w != null) {
            w.__dodajAkcje(dodaj, akcja);
        }
    }

    /**
     * akZAMKNIJ closes through window collection, and akPO_ZAMKNIJ__ removes the controller from
     * the application. CSV or PDF export runs only when the window's focused component is a
     * Table2, and otherwise nothing happens. akANULUJ is re-dispatched as akZAMKNIJ. Any other
     * action is ignored here, and then funkcjaPowrotna is not called.
     */
    public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
        log.debug("CBase2.wykonajAkcje[" + getTitle() + "]:" + akcja.getCaption());
        if (akcja == AkcjaV.akZAMKNIJ) {
            wykonajAkcjeZAMKNIJ(funkcjaPowrotna);
        } else if (akcja == AkcjaV.akPO_ZAMKNIJ__) {
            application.__wyrejestruj(this);
        } else if ((akcja == AkcjaV.akEKSPORT_CSV) || (akcja == AkcjaV.akEKSPORT_PDF)) {
            // With the raw Consumer<Table2>, the method references bind to the Table2 overloads,
            // so the TreeTable2 export variants are never reached from this dispatcher.
            Consumer<Table2> exportOper = (akcja == AkcjaV.akEKSPORT_CSV) ? this::exportTableToCsv : this::exportTableToPdf;
            if ((w != null) && (w.getFocusedComponent() instanceof Table2)) {
                exportOper.accept((Table2) w.getFocusedComponent());
            }
        } else // na wszekie wypadek, dla zabezpieczenia :)
        {
            if (akcja == AkcjaV.akANULUJ) {
                wykonajAkcje(AkcjaV.akZAMKNIJ, funkcjaPowrotna);
            }
        }
    }

    /**
     * The application first collects the related windows. Only when it answers "ZEBRANE" is this
     * window closed and the caller told "ZAMKNIĘTE". Any other answer gives the caller null, so a
     * null result means the close did not happen.
     */
    protected final void wykonajAkcjeZAMKNIJ(final AkcjaV.WynikListener funkcjaPowrotna) {
        __zbierajOkna(new AkcjaV.WynikListener() {
            @Override
            public void akcjaWykonana(String wartoscPowrotna) {
                if ("ZEBRANE".equals(wartoscPowrotna)) {
                    closeWindow(w);
                    CBase2.wynik(funkcjaPowrotna, "ZAMKNIĘTE");
                } else {
                    CBase2.wynik(funkcjaPowrotna, null);
                }
            }
        });
    }

    /**
     * The action is silently dropped while this controller is a CBase2_g whose search window f is
     * among the application's open windows. Otherwise it is dispatched with no callback.
     */
    public void wykonajAkcje(AkcjaV akcja) {
        // akcja nie jest wykonywana, gdy otwarte jest okno wyszukiwania tego kontrolera
        if ((this instanceof CBase2_g) && (((CBase2_g) this).f != null) && application.getWindows().contains(((CBase2_g) this).f)) {
            return;
        }
        wykonajAkcje(akcja, null);
    }

    /**
     * Lets callers pass a null listener: the result is delivered only when a listener exists.
     */
    public static final void wynik(AkcjaV.WynikListener funkcjaPowrotna, String wartoscPowrotna) {
        if (funkcjaPowrotna != null) {
            funkcjaPowrotna.akcjaWykonana(wartoscPowrotna);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * For example, title "Osoby" with titleMsg "edycja" gives "Osoby [edycja]". A null or empty
     * titleMsg gives just "Osoby".
     */
    public String getWindowTitle() {
        if (StrUtil.isEmpty(titleMsg)) {
            return getTitle();
        } else {
            return getTitle() + " [" + titleMsg + "]";
        }
    }

    public long getObslugiwanyNrAkt() {
        return obslugiwanyNrAkt;
    }

    public String getObslugiwanyTryb() {
        return obslugiwanyTryb;
    }

    /**
     * Requires showView to have run, because w is dereferenced.
     */
    public String getObslugiwanyHelpCtx() {
        return w.wyznaczFn();
    }

    //=== application	==================================================================================================
    public final void showModal(BaseWindow2 p) {
        application.showModal(p);
    }

    public final void showForm(BaseWindow2 p) {
        application.showForm(p);
    }

    public final void closeWindow(BaseWindow2 p) {
        application.closeWindow(p);
    }

    public final IGminaSystem getSystem() {
        return application.getSystem();
    }

    public final IGminaSystem getSystem(Integer rok) {
        return application.getSystem(rok);
    }

    public final Integer getRok() {
        return application.getRok();
    }

    public final Date getAktData() {
        return application.getAktData();
    }

    public final Calendar getAktCalendar() {
        return application.getAktCalendar();
    }

    public final @NonNull LocalDate getAktLocalDate() {
        return application.getAktLocalDate();
    }

    /**
     * Returns an empty string, not null, when no user details are available.
     */
    public final String getAktLogin() {
        UserDetails u = application.getCurrentUserDetails();
        return (u != null) ? u.getLogin() : "";
    }

    //=== okna, kontrolery	==============================================================================================
    protected final <T extends CBase2> @Nullable T unikalnyController(Class<T> type, long obslugiwanyNrAkt, String obslugiwanyTryb) {
        return application.unikalnyController(type, this, obslugiwanyNrAkt, obslugiwanyTryb);
    }

    protected final <T extends CBase2> @Nullable T unikalnyController(Class<T> type, long obslugiwanyNrAkt) {
        return application.unikalnyController(type, this, obslugiwanyNrAkt, null);
    }

    protected final <T extends CBase2> @Nullable T unikalnyController(Class<T> type) {
        return application.unikalnyController(type, this);
    }

    /**
     * An open print-template controller is reused when its mode matches the value
     * getWydrukWindowTryb derives from the key and prefix. Otherwise a new one is built with this
     * controller as owner.
     */
    protected final CSzablonWydruku2_g unikalnyLubNowyKontrolerWydruku(OpisDokumentu o, String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
        CSzablonWydruku2_g ctrl = unikalnyController(CSzablonWydruku2_g.class, 0, CSzablonWydruku2_g.getWydrukWindowTryb(kluczWydruku, prefix));
        if (ctrl == null) {
            ctrl = new CSzablonWydruku2_g(this, o, kluczWydruku, dataSource, null, prefix);
        }
        return ctrl;
    }

    protected final CSzablonWydruku2_g unikalnyLubNowyKontrolerWydruku(String kluczWydruku, IReportBuilder2 dataSource, Object clientHelpData, String prefix) throws ServiceException {
        return unikalnyLubNowyKontrolerWydruku(null, kluczWydruku, dataSource, clientHelpData, prefix);
    }

    /**
     * Jeśli jest otwarte okno o trybie równym kluczWydruku, to jest ono zamykane i tworzony jest nowy kontroler.
     *
     * @param kluczWydruku key w bazie ustawień szablonów
     * @param dataSource   dane
     * @return nowy kontroler
     * @throws ServiceException
     */
    protected CSzablonWydruku2_g kontrolerWyboruSzablonuWydruku(String kluczWydruku, IReportBuilder2 dataSource) throws ServiceException {
        // The old controller is only asked to close through wykonajAkcje(akZAMKNIJ), which can be
        // skipped or refused. The new controller is returned whatever the outcome.
        CSzablonWydruku2_g ctrl = unikalnyController(CSzablonWydruku2_g.class, 0, kluczWydruku);
        if (ctrl != null) {
            ctrl.wykonajAkcje(AkcjaV.akZAMKNIJ);
        }
        return new CSzablonWydruku2_g(this, kluczWydruku, dataSource);
    }

    /**
     * The existing controller is looked up by the explicit obslugiwanyTryb, not by the key. The
     * same mode is handed to the new controller, so the next call with that mode finds and closes
     * it.
     */
    protected CSzablonWydruku2_g kontrolerWyboruSzablonuWydruku(OpisDokumentu opisDokumentu, String kluczWydruku, IReportBuilder2 dataSource,
            Object clientHelpData, String prefix, String obslugiwanyTryb) throws ServiceException {
        CSzablonWydruku2_g ctrl = unikalnyController(CSzablonWydruku2_g.class, 0, obslugiwanyTryb);
        if (ctrl != null) {
            ctrl.wykonajAkcje(AkcjaV.akZAMKNIJ);
        }
        return new CSzablonWydruku2_g(this, opisDokumentu, kluczWydruku, dataSource, clientHelpData, prefix, obslugiwanyTryb);
    }

    /**
     * The mode is computed from key and prefix with getWydrukWindowTryb, the same mode
     * unikalnyLubNowyKontrolerWydruku searches for.
     */
    @Deprecated
    protected CSzablonWydruku2_g kontrolerWyboruSzablonuWydruku(OpisDokumentu opisDokumentu, String kluczWydruku, IReportBuilder2 dataSource,
            Object clientHelpData, String prefix) throws ServiceException {
        return kontrolerWyboruSzablonuWydruku(opisDokumentu, kluczWydruku, dataSource, clientHelpData, prefix,
                CSzablonWydruku2_g.getWydrukWindowTryb(kluczWydruku, prefix));
    }

    /**
     * Same as the overload above, but without a document description or client help data.
     */
    @Deprecated
    protected CSzablonWydruku2_g kontrolerWyboruSzablonuWydruku(String kluczWydruku, IReportBuilder2 dataSource, String prefix) throws ServiceException {
        return kontrolerWyboruSzablonuWydruku(null, kluczWydruku, dataSource, null, prefix,
                CSzablonWydruku2_g.getWydrukWindowTryb(kluczWydruku, prefix));
    }

    /**
     * A null controller means no matching window is open, so the operation may proceed and true is
     * returned. Otherwise the open window is raised and its focused component refocused, a warning
     * naming its caption is shown, and false is returned. The window and its focused component
     * must both exist.
     */
    private final boolean sprawdzOknoWarning(CBase2 ctrl) {
        if (ctrl == null) {
            return true;
        }
        ctrl.w.bringToFront();
        ctrl.w.getFocusedComponent().focus();
        showWarning("Przed wykonaniem operacji należy zamknąć okno '" + ctrl.w.getCaption() + "'.");
        return false;
    }

    /**
     * Zwraca <b>false</b> jeśli okno otwarto.
     *
     * @param type typ
     * @param obslugiwanyNrAkt numer
     * @param obslugiwanyTryb tryb
     * @return <b>false</b> jeśli okno otwarto.
     */
    protected final boolean sprawdzOkno(Class<? extends CBase2> type, long obslugiwanyNrAkt, String obslugiwanyTryb) {
        // Unlike the unikalnyController helpers, this lookup passes null instead of this
        // controller.
        return sprawdzOknoWarning(application.unikalnyController(type, null, obslugiwanyNrAkt, obslugiwanyTryb));
    }

    /**
     * Zwraca <b>false</b> jeśli okno otwarto.
     *
     * @param type typ
     * @param obslugiwanyNrAkt numer
     * @return <b>false</b> jeśli okno otwarto.
     */
    protected final boolean sprawdzOkno(Class<? extends CBase2> type, long obslugiwanyNrAkt) {
        return sprawdzOknoWarning(application.unikalnyController(type, null, obslugiwanyNrAkt, null));
    }

    /**
     * Zwraca <b>false</b> jeśli okno otwarto.
     *
     * @param type typ
     * @return <b>false</b> jeśli okno otwarto.
     */
    protected final boolean sprawdzOkno(Class<? extends CBase2> type) {
        return sprawdzOknoWarning(application.unikalnyController(type, null));
    }

    /**
     * The application reports the outcome through funkcjaPowrotna. wykonajAkcjeZAMKNIJ treats
     * "ZEBRANE" as success.
     */
    public void __zbierajOkna(final AkcjaV.WynikListener funkcjaPowrotna) {
        log.debug("CBase2: __zbierajOkna");
        application.__zbierajOkna(this, funkcjaPowrotna);
    }

    protected final List<CBase2> getOwners() {
        return application.getOwners(this);
    }

    //=== messagebox, info	==============================================================================================
    public final void showErrorMsg(String msg, Throwable e) {
        MessageBoxV.showError(application, msg, e);
    }

    /**
     * The error is logged at warn level and shown in a dialog, both with the same fixed text.
     */
    public void callServiceError(ServiceException e) {
        log.warn("Błąd dostępu do danych.", e);
        showErrorMsg("Błąd dostępu do danych.", e);
    }

    /**
     * The title is always stored, but the caption changes only once the window exists. count is
     * appended with no separator, so callers must include their own, e.g. "Osoby" plus " (12)"
     * gives "Osoby (12)".
     */
    public void setTitle(String title, String count) {
        this.title = title;
        if (w != null) {
            if (count == null) {
                w.setCaption(getWindowTitle());
            } else {
                w.setCaption(getWindowTitle() + count);
            }
        }
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    public void showError(String text) {
        MessageBoxV.showError(application, text);
    }

    public void showError(String text, String msg) {
        MessageBoxV.showError(application, text, msg);
    }

    public void showInfo(String text) {
        MessageBoxV.showInfo(application, text);
    }

    public void showInfo(String text, String details) {
        MessageBoxV.showInfo(application, text, details);
    }

    public void showWarning(String text) {
        MessageBoxV.showWarning(application, text);
    }

    public void showQuestion(String text, ButtonOkCancelListener listener, boolean defaultYes) {
        MessageBoxV.showQuestion(application, text, listener, defaultYes);
    }

    public void showQuestion(String text, String details, ButtonOkCancelListener listener, boolean defaultYes) {
        MessageBoxV.showQuestion(application, text, details, listener, defaultYes, null, true);
    }

    public void showQuestion(String text, ButtonOkCancelListener listener) {
        MessageBoxV.showQuestion(application, text, listener);
    }

    public void showQuestion(String text, ButtonYesNoCancelListener listener) {
        MessageBoxV.showQuestion(application, text, listener);
    }

    // update elud
    public final void AktualizujSelect(CBase2 owner, final ModelChangedListener listener, AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, Tryb tryb) {
        boolean elud_auto_update = AbstractStaleSystemowe.getStalaByNazwa("ELUD_AUTO_UPDATE").asBoolean(getSystem());
        AktualizacjaEludInfo.Aktualizuj(new AktualizacjaEludInfoListener() {
            @Override
            public void showOknoAktualizacjiDanych(String title, ModelChangedListener listener, OsobaElud osobaElud, OsobaInfo osobaInfo,
                    AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, Map<EludSynchronizer.EludField, String> temps, List<EludSynchronizer.EludField> sRoznice) {
                AktualizacjaEludInfoV.showOknoAktualizacjiDanych(owner, title, CBase2.this.application, listener, osobaElud, osobaInfo, model, rodzajOsoby,
                        temps, sRoznice);
            }

            @Override
            public void showOknoWyszukiwaniaDanych(String title, ModelChangedListener listener, AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, boolean bazaE,
                    boolean bazaI, AktualizacjaEludInfo.QrState qrState, EludSynchronizer.EludField... defaults) {
                AktualizacjaEludInfoV.showOknoWyszukiwaniaDanych(owner, title, CBase2.this.application, listener, model, rodzajOsoby, bazaE, bazaI, qrState,
                        defaults);
            }

            @Override
            public void modelChanged() {
                // The caller's listener is notified directly, with no mode change.
                listener.modelChanged();
            }

            @Override
            public Date getAktData() {
                return CBase2.this.getAktData();
            }
        }, (Eludable2) getSystem(), model, tryb == Tryb.NOWY ? AktualizacjaEludInfo.RodzajAktualizacji.raSelect : AktualizacjaEludInfo.RodzajAktualizacji.raTest, rodzajOsoby,
                tryb == Tryb.NOWY ? false : elud_auto_update, model.getId() == null ? AktualizacjaEludInfo.QrState.dsInsert : AktualizacjaEludInfo.QrState.dsEdit, EludSynchronizer.EludField.efALL);
    }

    /**
     * Always runs raTest with the constant's auto-update value, whatever the mode. Here the query
     * state comes from tryb rather than from the model id. The search-window callback is empty, so
     * only the data-update window can appear.
     */
    public final void AktualizujTest(CBase2 owner, final ModelChangedListener listener, AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, Tryb tryb) {
        boolean elud_auto_update = AbstractStaleSystemowe.getStalaByNazwa("ELUD_AUTO_UPDATE").asBoolean(getSystem());
        AktualizacjaEludInfo.Aktualizuj(new AktualizacjaEludInfoListener() {
            @Override
            public void showOknoAktualizacjiDanych(String title, ModelChangedListener listener, OsobaElud osobaElud, OsobaInfo osobaInfo,
                    AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, Map<EludSynchronizer.EludField, String> temps, List<EludSynchronizer.EludField> sRoznice) {
                AktualizacjaEludInfoV.showOknoAktualizacjiDanych(owner, title, CBase2.this.application, listener, osobaElud, osobaInfo, model, rodzajOsoby,
                        temps, sRoznice);
            }

            @Override
            public void showOknoWyszukiwaniaDanych(String title, ModelChangedListener listener, AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, boolean bazaE,
                    boolean bazaI, AktualizacjaEludInfo.QrState qrState, EludSynchronizer.EludField... defaults) {
            }

            @Override
            public void modelChanged() {
                // In read-only mode the controller is first switched to editing through akKOREKTA,
                // so the changed data lands in an editable form before the listener hears of it.
                if (tryb == Tryb.ODCZYT) {
                    wykonajAkcje(AkcjaV.akKOREKTA);
                }
                listener.modelChanged();
            }

            @Override
            public Date getAktData() {
                return CBase2.this.getAktData();
            }
        }, (Eludable2) getSystem(), model, AktualizacjaEludInfo.RodzajAktualizacji.raTest, rodzajOsoby, elud_auto_update,
                (tryb == Tryb.NOWY) ? AktualizacjaEludInfo.QrState.dsInsert : AktualizacjaEludInfo.QrState.dsEdit, EludSynchronizer.EludField.efALL);
    }

    /**
     * Runs raUpdate with auto-update off and no caller listener. The search and model-changed
     * callbacks do nothing, so only the update window can appear.
     */
    public final void AktualizujUpdate(CBase2 owner, AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby) {
        AktualizacjaEludInfo.Aktualizuj(new AktualizacjaEludInfoListener() {
            @Override
            public void showOknoAktualizacjiDanych(String title, ModelChangedListener listener, OsobaElud osobaElud, OsobaInfo osobaInfo,
                    AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, Map<EludSynchronizer.EludField, String> temps, List<EludSynchronizer.EludField> sRoznice) {
                AktualizacjaEludInfoV.showOknoAktualizacjiDanych(owner, title, CBase2.this.application, listener, osobaElud, osobaInfo, model, rodzajOsoby,
                        temps, sRoznice);
            }

            @Override
            public void showOknoWyszukiwaniaDanych(String title, ModelChangedListener listener, AktualizacjaEludInfo.EludModel model, Eludable2.RodzajOsoby rodzajOsoby, boolean bazaE,
                    boolean bazaI, AktualizacjaEludInfo.QrState qrState, EludSynchronizer.EludField... defaults) {
            }

            @Override
            public void modelChanged() {
            }

            @Override
            public Date getAktData() {
                return CBase2.this.getAktData();
            }
        }, (Eludable2) getSystem(), model, AktualizacjaEludInfo.RodzajAktualizacji.raUpdate, rodzajOsoby, false, (model.getId() == null) ? AktualizacjaEludInfo.QrState.dsInsert : AktualizacjaEludInfo.QrState.dsEdit,
                EludSynchronizer.EludField.efALL);
    }

    // aktualizacja BIR
    public void AktualizujBir(BirAktualizacja.BirEntity entity, IBIRKryteriaWyszukiwania sm, BirAktualizacja.BirAktualizacjaListener listener, boolean wyswietlKomunikat,
            boolean wyswietlOknoAktualizacji) {
        // The checks run in order, and each failure shows its message only when wyswietlKomunikat
        // is set, then calls listener.doClose. The caller therefore always gets a closing
        // callback. isNotTrue also treats a null constant value as disabled.
        if (BooleanUtils.isNotTrue(AbstractStaleSystemowe.getStalaByNazwa("BIR_ENABLED").asBoolean(this))) {
            if (wyswietlKomunikat) {
                showInfo("Proszę włączyć opcję \"Pobieranie danych przedsiębiorców z Bazy Internetowej REGON\".");
            }
            listener.doClose();
        } else if (StrUtil.isBlank(AbstractStaleSystemowe.getStalaByNazwa("BIR_HOST_INFO").asString(this))) {
            if (wyswietlKomunikat) {
                showInfo("Nie skonfigurowano adresu systemu INFO+ w opcjach systemu.");
            }
            listener.doClose();
        } else if (StrUtil.isEmpty(sm.getNip())) {
            if (wyswietlKomunikat) {
                showInfo("Brak numeru NIP.");
            }
            listener.doClose();
        } else if (!sm.getNip().matches("[0-9]{10}")) {
            if (wyswietlKomunikat) {
                showInfo("Nieprawidłowy format numeru NIP. Numer NIP powinien składać się z dziesięciu cyfr, "
                        + "długość przekazanego napisu wynosi " + sm.getNip().length() + " znaków.");
            }
            listener.doClose();
        } else {
            List<IBIRModel> bir;
            try {
                // Lookup failures are shown in a dialog only when messages are wanted, otherwise
                // they are logged. Either way the flow ends with doClose and return.
                bir = listener.findBir(sm);
            } catch (ServiceException e) {
                if (wyswietlKomunikat) {
                    showErrorMsg(e.getMessage(), e);
                } else {
                    log.error(e);
                }
                listener.doClose();
                return;
            }
            if ((bir == null) || bir.isEmpty()) {
                if (wyswietlKomunikat) {
                    showInfo("Nie znaleziono danych przedsiębiorcy w Bazie Internetowej REGON.");
                }
                listener.doClose();
            } else {
                // Bridges the chosen REGON record back to the caller. A null choice closes the
                // flow. The differences from the entity decide the outcome: with none, an optional
                // info message and close. With differences, either the CBirAktualizacja_g review
                // window takes over with the caller's listener, or the differences are applied
                // directly and the updated entity is passed to listener.doSelect.
                SelectListener<IBIRModel> selectListener = new SelectListener<IBIRModel>() {
                    private static final long serialVersionUID = 1631965675771821317L;

                    @Override
                    public void doClose() {
                        listener.doClose();
                    }

                    @Override
                    public void doSelect(IBIRModel model) {
                        if (model == null) {
                            doClose();
                            return;
                        }
                        List<BirAktualizacjaVM> roznice = BirAktualizacja.znajdzRoznice(CBase2.this, entity, model);
                        if (roznice.isEmpty()) {
                            if (wyswietlKomunikat) {
                                showInfo("Dane przedsiębiorcy w Bazie Internetowej REGON zgodne.");
                            }
                            doClose();
                        } else if (wyswietlOknoAktualizacji) {
                            new CBirAktualizacja_g(CBase2.this.application, entity, roznice, listener).showView();
                        } else {
                            BirAktualizacja.uaktualnijEntity(roznice);
                            listener.doSelect(entity);
                        }
                    }
                };
                // A single result is processed at once without a choice window. Two or more open
                // CBaseBirWybor_g so the user can pick one.
                if (bir.size() == 1) {
                    selectListener.doSelect(bir.get(0));
                } else {
                    new CBaseBirWybor_g("Wybór danych", this, selectListener, new TableModelBir(), bir).showView();
                }
            }
        }
    }

    //=== sprawdzanie otwartych okien	========================================================================================
    protected boolean sprawdzOknoQuestion(CBase2 ctrl) {
        // Same lookup outcome as sprawdzOknoWarning, but the user is asked whether to switch
        // windows. false is returned whatever the answer, and OK only raises the existing window
        // to the top z-index.
        if (ctrl == null) {
            return true;
        }
        StringBuilder s = new StringBuilder();
        s.append("Już jest otwarte okno '");
        s.append(ctrl.w.getCaption());
        s.append("', przejść do tego okna?");
        // dopełnienie spacjami do stałej minimalnej długości
        while (s.length() < 151) {
            s.append(" ");
        }
        MessageBoxV.showQuestionAndCloseMessageBoxAfterPerformingAction(application, s.toString(), new ButtonOkCancelListener() {
            private static final long serialVersionUID = 4574914291205450071L;

            @Override
            public void doClose() {
                // nop
            }

            @Override
            public void doOk() {
                ctrl.w.__setMaximalZIndex();
            }
        });
        return false;
    }

    protected final boolean sprawdzOknoQ(Class<? extends CBase2> type, long obslugiwanyNrAkt, String obslugiwanyTryb) {
        return sprawdzOknoQuestion(application.unikalnyController(type, null, obslugiwanyNrAkt, obslugiwanyTryb));
    }

    protected final boolean sprawdzOknoQ(Class<? extends CBase2> type, long obslugiwanyNrAkt) {
        return sprawdzOknoQuestion(application.unikalnyController(type, null, obslugiwanyNrAkt, null));
    }

    protected final boolean sprawdzOknoQ(Class<? extends CBase2> type) {
        return sprawdzOknoQuestion(application.unikalnyController(type, null));
    }

    //=== pliki konfiguracyjne		==================================================================================================
    @Override
    public Licencja fileGetLicencja() {
        if (application == null) {
            return null;
        }
        return application.fileGetLicencja();
    }

    @Override
    public LicencjaSystem fileGetLicencjaSystem() {
        if (application == null) {
            return null;
        }
        return application.fileGetLicencjaSystem();
    }

    @Override
    public ConfigSystem fileGetConfigSystem() {
        if (application == null) {
            return null;
        }
        return application.fileGetConfigSystem();
    }

    @Override
    public List<ConfigSystem> fileGetConfigSystemy() {
        if (application == null) {
            return null;
        }
        return application.fileGetConfigSystemy();
    }

    @Override
    public String fileGetXmlSystemWersja() {
        if (application == null) {
            return null;
        }
        return application.fileGetXmlSystemWersja();
    }

    @Override
    public String fileGetXmlSystemData() {
        if (application == null) {
            return null;
        }
        return application.fileGetXmlSystemData();
    }

    @Override
    public String fileGetZadanie() {
        if (application == null) {
            return null;
        }
        return application.fileGetZadanie();
    }

    @Override
    public String fileGetLogin() {
        if (application == null) {
            return null;
        }
        return application.fileGetLogin();
    }

    //=== zbiory danych	========================================================================================
    /**
     * Lista tekstów pozycji zbioru danych: dla {@link ZbiorDanychSlownik2} nazwy wpisów słownika,
     * dla pozostałych zbiorów wynik toString() pozycji.
     *
     * @param v klucz zbioru danych
     * @return pozycje na liście
     */
    public List<String> getZbiorDanychStrings(int v) {
        // An empty list, never null, is returned when there is no application or no data set for
        // the key.
        List<String> ret = new ArrayList<>();
        if (application == null) {
            return ret;
        }
        IZbiorDanych2 zb = application.getZbiorDanych(v);
        if (zb == null) {
            return ret;
        }
        // For dictionary sets, only ISlownikEntry items are included, using the set's own name
        // lookup, and other items are skipped. All other sets use each item's toString.
        if (zb instanceof ZbiorDanychSlownik2) {
            for (Object o : zb.getListModel()) {
                if (o instanceof ISlownikEntry) {
                    ret.add(((ZbiorDanychSlownik2) zb).getNazwa((ISlownikEntry) o));
                }
            }
        } else {
            for (Object o : zb.getListModel()) {
                ret.add(o.toString());
            }
        }
        return ret;
    }
    
    //=== eksport pdf i csv	===========================================
    public <T extends Ideable> void exportTableToPdf(Table2<T> table2) {
        // The table is converted to a PDF view model, rendered with PdfUtil, and passed to
        // uploadFile as "eksport" plus a date stamp plus ".pdf". Any failure in these steps shows
        // "Błąd eksportu." with the exception.
        try {
            PdfEksportVM vm = convertTableToPdfEksportVM(table2);
            byte[] bytes = PdfUtil.eksportPdf(vm);
            application.uploadFile(new ByteArrayInputStream(bytes), "eksport" + DTUtil.formatNazwaPlikuDate() + ".pdf", "application/octet-stream");
        } catch (Exception e) {
            showErrorMsg("Błąd eksportu.", e);
        }
    }

    /**
     * Uses the tree-table conversion, which has no Lp. column or footers. The action dispatcher
     * does not reach this method.
     */
    protected <T extends Ideable> void exportTableToPdf(TreeTable2<T> table2) {
        try {
            PdfEksportVM vm = convertTableToPdfEksportVM(table2);
            byte[] bytes = PdfUtil.eksportPdf(vm);
            application.uploadFile(new ByteArrayInputStream(bytes), "eksport" + DTUtil.formatNazwaPlikuDate() + ".pdf", "application/octet-stream");
        } catch (Exception e) {
            showErrorMsg("Błąd eksportu.", e);
        }
    }

    public <T extends Ideable> void exportTableToCsv(Table2<T> table2) {
        // Encoding and delimiter come from system constants. The rendered text uses "\n" line ends
        // before being encoded to bytes.
        try {
            CsvEksportVM vm = convertTableToCsvEksportVM(table2);
            CsvEksportVM.CsvKodowanie kodowanie = eksportCsvKodowanie();
            byte[] bytes = kodowanie.toBytes(vm.render(eksportCsvDelimiter().getDelimiter(), "\n"));
            application.uploadFile(new ByteArrayInputStream(bytes), "eksport" + DTUtil.formatNazwaPlikuDate() + ".csv", "application/octet-stream");
        } catch (Exception e) {
            showErrorMsg("Błąd eksportu.", e);
        }
    }

    /**
     * The constant's integer is used as an index into CsvKodowanie.values(). When the field
     * application is null, the current Vaadin UI is cast to SpringApplication. Any exception, such
     * as a missing constant, an index past the last value, or a failed cast, is logged and UTF8 is
     * returned.
     */
    private CsvEksportVM.CsvKodowanie eksportCsvKodowanie() {
        try {
            AbstractStSys stSys = AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV_KODOWANIE");
            SpringApplication app = application;
            if (app == null) {
                app = (SpringApplication) UI.getCurrent();
            }
            return CsvEksportVM.CsvKodowanie.values()[stSys.asInteger(app.getSystem())];
        } catch (Exception e) {

            log.error("Nieprawidłowa wartość stałej systemowej EKSPORT_CSV_KODOWANIE");
        }
        return CsvEksportVM.CsvKodowanie.UTF8;
    }

    /**
     * Same approach for the separator: the integer indexes CsvDelimiter.values(), and any
     * exception gives SREDNIK.
     */
    private CsvEksportVM.CsvDelimiter eksportCsvDelimiter() {
        try {
            AbstractStSys stSys = AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV_SEPARATOR");
            SpringApplication app = application;
            if (app == null) {
                app = (SpringApplication) UI.getCurrent();
            }
            return CsvEksportVM.CsvDelimiter.values()[stSys.asInteger(app.getSystem())];
        } catch (Exception e) {

            log.error("Nieprawidłowa wartość stałej systemowej EKSPORT_CSV_SEPARATOR");
        }
        return CsvEksportVM.CsvDelimiter.SREDNIK;
    }

    // kolumna Lp. oraz kolumny numeryczne nie są ujmowane w cudzysłowy
    protected <T extends Ideable> CsvEksportVM convertTableToCsvEksportVM(Table2<T> table2) {
        // The CSV export reuses the PDF view model. The quote flags run parallel to its headers,
        // with the first false for the Lp. column. For example, columns name (String) and kwota
        // (BigDecimal) give [false, true, false]. Only the exact classes BigDecimal, Long and
        // Integer count as numeric, so a Double column is quoted.
        CsvEksportVM csv = new CsvEksportVM();
        csv.setEksport(convertTableToPdfEksportVM(table2));
        ArrayList<Object> uncollapsedColumns = computeUncollapsedColumns(table2);
        final List<Class<?>> numeryczne = Arrays.asList(BigDecimal.class, Long.class, Integer.class);
        csv.getQuoteColumn().add(false);
        for (Object object : uncollapsedColumns) {
            csv.getQuoteColumn().add(!numeryczne.contains(table2.getTableModel().getColumnType(object)));
        }
        return csv;
    }

    protected <T extends Ideable> PdfEksportVM convertTableToPdfEksportVM(Table2<T> table2) {
        // For a TableModelSelectable model the rows are narrowed to the selected subset. Row
        // numbers, footers and data then all cover only those rows.
        List<T> model = table2.getModel();
        // uwzględnij selekcję (subset) płaskiej tabeli
        if (table2.getTableModel() instanceof TableModelSelectable) {
            model = ((TableModelSelectable) table2.getTableModel()).getSelectedModel(model);
        }
        PdfEksportVM vm = new PdfEksportVM();
        ArrayList<Object> uncollapsedColumns = computeUncollapsedColumns(table2);
        // Headers get "Lp." first. Footers are filled only when the footer is visible, one per
        // data column, so the footer list is one shorter than the header list.
        vm.getHeaders().add("Lp.");
        for (Object object : uncollapsedColumns) {
            vm.getHeaders().add(table2.getTableModel().getColumnName(object));
            if (table2.isFooterVisible()) {
                vm.getFooters().add(table2.sumValues(object, model));
            }
        }
        // The row number counts exported rows from 1. For example, three selected rows are
        // numbered 1, 2, 3 whatever their original positions.
        int lp = 0;
        for (T lvm : model) {
            List<String> row = new ArrayList<>(uncollapsedColumns.size());
            row.add(String.valueOf(++lp));
            for (Object col : uncollapsedColumns) {
                Object value = table2.getTableModel().getValue(lvm, col);
                // Values go through the table model's formatValue, so the export shows the same
                // formatting as the table.
                String strValue = table2.getTableModel().formatValue(col, value);
                row.add(StrUtil.toString(strValue));
            }
            vm.getData().add(row);
            // One height entry per row: the aggregation level for aggregated IAggregateable rows,
            // 0 for all others.
            vm.getHeightMap().add((lvm instanceof IAggregateable) && ((IAggregateable) lvm).isAggregated() ? ((IAggregateable) lvm).getAggregatedLevel() : 0);
        }
        return vm;
    }

    /**
     * The visible columns are kept in display order, minus collapsed ones. The "#_CHECKBOX" column
     * is dropped only when it comes first, so a checkbox column elsewhere stays.
     */
    private <T extends Ideable> ArrayList<Object> computeUncollapsedColumns(Table2<T> table2) {
        Object[] allColumns = table2.getVisibleColumns();
        ArrayList<Object> uncollapsedColumns = new ArrayList<>(allColumns.length);
        for (int i = 0; i < allColumns.length; ++i) {
            if (!table2.isColumnCollapsed(allColumns[i])) {
                uncollapsedColumns.add(allColumns[i]);
            }
        }
        // pomiń kolumnę zaznaczenia, jeśli jest pierwsza
        if (!uncollapsedColumns.isEmpty() && (uncollapsedColumns.get(0) != null) && uncollapsedColumns.get(0).equals("#_CHECKBOX")) {
            uncollapsedColumns.remove(0);
        }
        return uncollapsedColumns;
    }

    /**
     * Compared with the Table2 version, this one has no Lp. column, no footers, no selection
     * filter and no checkbox skipping. Values are converted with CnvUtil.toString rather than the
     * model's formatValue.
     */
    protected <T extends Ideable> PdfEksportVM convertTableToPdfEksportVM(TreeTable2<T> table2) {
        PdfEksportVM vm = new PdfEksportVM();
        Object[] allColumns = table2.getVisibleColumns();
        ArrayList<Object> uncollapsedColumns = new ArrayList<>(allColumns.length);
        for (int i = 0; i < allColumns.length; ++i) {
            if (!table2.isColumnCollapsed(allColumns[i])) {
                uncollapsedColumns.add(allColumns[i]);
            }
        }
        for (Object object : uncollapsedColumns) {
            vm.getHeaders().add(table2.getTableModel().getColumnName(object));
        }
        for (T lvm : table2.getModel()) {
            List<String> row = new ArrayList<>(uncollapsedColumns.size());
            for (Object col : uncollapsedColumns) {
                Object value = table2.getTableModel().getValue(lvm, col);
                String strValue = CnvUtil.toString(value);
                row.add(StrUtil.toString(strValue));
            }
            vm.getData().add(row);
            vm.getHeightMap().add((lvm instanceof IAggregateable) && ((IAggregateable) lvm).isAggregated() ? ((IAggregateable) lvm).getAggregatedLevel() : 0);
        }
        return vm;
    }

    //=== aplication	================================================================================================
    public long ileKontrolerow(Class<? extends CBase2> type) {
        // Counting and listing open controllers of a type are both answered by the application.
        return application.ileKontrolerow(type);
    }

    public List<CBase2> kontroleryTypu(Class<? extends CBase2> type) {
        return application.kontroleryTypu(type);
    }
}
