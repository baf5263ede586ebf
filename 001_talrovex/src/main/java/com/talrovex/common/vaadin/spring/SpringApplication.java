/*
 * Serves as the Vaadin UI for one browser tab, taking a user from the license check and login,
 * through choosing a task and a working date, into a desktop of menu, toolbar, status bar and
 * floating windows, and on to the end of the session. Startup is a chain of callbacks: init checks
 * the license, showLogin opens a login window whose close runs doLogin, and that leads to
 * showWyborZadania or systemStart. systemStart connects to the database inside a progress window
 * and then opens showWyborDaty, whose close builds the desktop. The class also keeps a registry of
 * controllers and their owners, the ordered set of open windows with a shared z-index counter, and
 * a periodic poll that renews this session's record in the database and can force a timed logout.
 * Subclasses supply the system object, the license check, the root role and the version numbers
 * through abstract methods, some of which are called during construction.
 */
package com.talrovex.common.vaadin.spring;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBoolean;
import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.gmina.spring.IRxSpringApplication;
import com.talrovex.common.gmina.spring.RadixWebApplicationContext;
import com.talrovex.common.gmina.spring.RxSessionScope;
import com.talrovex.common.gmina.spring.RxSpringApplicationConfigProperty;
import com.talrovex.common.gmina.spring.SpringApplicationHelper;
import com.talrovex.common.gmina.spring.StatusInterceptor2;
import com.talrovex.common.gmina.util.OpisXmlUtil;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.RxRuntimeException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.LoginModel;
import com.talrovex.common.share.model.WyborZadaniaModel;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.model.zmiany.OpisZmian;
import com.talrovex.common.share.user.BaseManagement;
import com.talrovex.common.share.user.LdapManagement;
import com.talrovex.common.share.user.UserManagement;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;
import com.talrovex.common.share.util.ZmianyHelper2;
import com.talrovex.common.share.viewModel.DoutVM;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.ContextMenu2;
import com.talrovex.common.vaadin.component.IRefreshListener;
import com.talrovex.common.vaadin.component.MenuBar2;
import com.talrovex.common.vaadin.component.ToolBar;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.DelayedAction;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.IZbiorDanych2;
import com.talrovex.common.vaadin.data.VHqlQuery;
import com.talrovex.common.vaadin.security.VEditPass;
import com.talrovex.common.vaadin.security.ZmianaHasla;
import com.talrovex.common.vaadin.slowniki.CSlownikCombo2_g;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.common.vaadin.window.Login;
import com.talrovex.common.vaadin.window.Opcje;
import com.talrovex.common.vaadin.window.Pomoc;
import com.talrovex.common.vaadin.window.VOProgramie_o;
import com.talrovex.common.vaadin.window.VPasekPostepuAktualizacja;
import com.talrovex.common.vaadin.window.VPasekPostepu_o;
import com.talrovex.common.vaadin.window.VWyborDaty_o;
import com.talrovex.common.vaadin.window.WyborZadania;
import com.talrovex.common.vaadin.wydruki.CWydruk2Navi_g;
import com.talrovex.common.vaadin.zmiany.CZmiany2;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;
import com.vaadin.annotations.PreserveOnRefresh;
import com.vaadin.annotations.Theme;
import com.vaadin.event.Action;
import com.vaadin.event.FieldEvents;
import com.vaadin.event.LayoutEvents;
import com.vaadin.event.UIEvents;
import com.vaadin.server.DownloadStream;
import com.vaadin.server.FileResource;
import com.vaadin.server.Page;
import com.vaadin.server.StreamResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.server.VaadinRequest;
import com.vaadin.server.VaadinServlet;
import com.vaadin.shared.Position;
import com.vaadin.shared.ui.window.WindowMode;
import com.vaadin.ui.Image;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Notification;
import com.vaadin.ui.ReconnectDialogConfiguration;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;
import com.vaadin.v7.shared.ui.colorpicker.Color;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.ParseException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.sql.DataSource;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

@Theme("radix")
@PreserveOnRefresh
public abstract class SpringApplication extends UI implements IRxSpringApplication {
    private static final long serialVersionUID = 7077033586593168178L;
    protected final static Log log = LogFactory.getLog(SpringApplication.class);
    
    /**
     * Highest debug level; incrDebugLevel counts up to this value and then wraps back to 0.
     */
    public static final int DEBUG_LEVEL_POKAZ_HELP_CTX = 9;
    
    /**
     * Role suffix for administrators; isAdmin checks it as getRootRole() + ":" + this value.
     */
    private static final String UPR_ADMINISTRATOR = "adm";

    /**
     * Directory that holds the license file, read from the "radixlic.path" property; both the
     * license check and the license download action use it.
     */
    private final String radixLicPath;
    private final String mainDataSourceConfigName;
    /**
     * Display version built in the constructor by StrUtil.wersja from __getWersja() and
     * __getKompilacja(); the title and the status interceptor show it.
     */
    private final String wersja;
    /**
     * Numeric version from __getWersjaNr(); rxlicCheckSystem(int) rejects a license whose system
     * number is lower than this.
     */
    private final int wersjaNr;
    /**
     * Version text read from the descriptor XML; it stays null if that file could not be read.
     */
    private String wersjaN;
    private String dataSystemu;
    /**
     * License handler: a fresh instance in the no-argument constructor, replaced by the web
     * context's instance in the numbered constructor; every fileGet* accessor reads from it.
     */
    private RadixSystemCheck radixLic;
    
    private Date kompilacjaData;
    private String kompilacjaHost;
    private String kompilacjaUser;
    /**
     * Permission descriptions read from the descriptor XML; null when reading failed.
     */
    private final Map<String, String> uprOpisXml;
    
    /**
     * Server type from the license entry; rxlicCheckSystem(int) succeeds only if this is above 0,
     * and it is passed to the session-record and dout calls.
     */
    private int serverType = 0;
    /**
     * Cached window title; set back to null wherever the year changes so that getTitle rebuilds
     * it.
     */
    private String appTitle = null;
    /**
     * Working date chosen in the date window with its time part reset; getAktData, getAktCalendar
     * and getAktLocalDate all derive from it.
     */
    protected Date dzisiejszaData = null;
    
    /**
     * Spring context taken from the servlet at construction; every bean lookup and getRootPath go
     * through it.
     */
    private final RadixWebApplicationContext _webApplicationContext;    
    /**
     * Configuration properties loaded from the file named in the descriptor XML; they drive data
     * sources, LDAP mode, password policy, update notices and the task list.
     */
    protected final Properties cfgProp = new Properties();
    /**
     * Selected task number, or null in single-task mode; changed only in showWyborZadania.
     */
    protected Integer zadanie = null;
    /**
     * Two-digit text form of zadanie (task 5 gives "05"); passed as the copy key to bean lookups
     * and used in multi-task role names.
     */
    protected String kopia = null;
    
    /**
     * Interval for renewing the session record; setPollInterval also uses it as the upper limit,
     * and it sets the length of the logout countdown.
     */
    public static final int DIND_TIME_S = 30;
    public static final int DIND_TIME_MS = DIND_TIME_S * 1000;
    /**
     * Identifier returned by insertDind for this session; updateDind and deleteDind use it.
     */
    private int dindId =0;
    /**
     * Poll listener created on the first enableDind and reused afterwards; disableDind removes it.
     */
    private UIEvents.PollListener dindPollListener =null;
    /**
     * Number of the dout entry that asked for logout; closeSession marks it when it is set.
     */
    private Long doutId =null;
    /**
     * Set by rxlicCheckSystem(int); when true, each renewal of the session record also fetches
     * dout messages.
     */
    private boolean isDout;
    
    /**
     * Permission set for opening views: setStartUpr refills it with the full set for the current
     * database and with a smaller set in archive mode.
     */
    public final Set<String> START_UPR;
    // uprawnienia dla bieżącego trybu (odc, rej, mod). Używane w akcjach
    protected final Map<AkcjaV, Set<String>> defaultMaskaUpr = new HashMap<AkcjaV, Set<String>>(AkcjaV.maskaUpr);
    // bieżący tryb aplikacji (odc, rej, mod). Używane w akcjach
    protected String trybUpr = null;
    
    /**
     * Login backend chosen once in the constructor from radix.ldap.enabled; every user, role and
     * password query goes through it.
     */
    protected final BaseManagement baseManagement;
    
    // rok bieżącej bazy danych
    protected Integer biezacyRok = null;

    // zbiory danych
    private final Map<Integer, IZbiorDanych2> zb = new HashMap<Integer, IZbiorDanych2>();
    
    /**
     * Domyślne akcje kontrolek ToolBara oraz MenuBara
     * 
     */
    protected final Map<AkcjaV, Action[]> defaultActions = new HashMap<AkcjaV, Action[]>();
    
    /**
     * Kontrolery okien aplikacji
     * 
     */
    private final Set<CBase2> controllers = new HashSet<CBase2>();
    
    /**
     * Właściciel kontrolerów okn aplikacji
     * 
     */
    private final Map<CBase2, HashSet<CBase2>> owners = new HashMap<CBase2, HashSet<CBase2>>();

    /**
     * Okna otwierane dla kontrolerów
     * 
     */
    final Set<BaseWindow2> windows = new LinkedHashSet<BaseWindow2>();
    
    /**
     * Numer bazowy dla kolejnego okna wyświetlanego w aplikacji
     * 
     */
    private long maxZIndex = 0;

    // główne menu aplikacji (górny pasek)
    private MenuBar2 mainMenu = null;
    /**
     * Keyboard shortcut handler registered in init; it offers the shortcuts of the main menu
     * actions and runs the matching action.
     */
    private final Action.Handler actionHandler;
    
    // pasek narzędzi - dół górnej sekcji
    protected ToolBar toolBar = null;
    // panel górny - pasek menu + pasek narzędzi + panel dolny
    private VerticalSplitPanel topSplitter = null;
    // wysokość sumaryczna paska menu i paska narzędzi (ToolBar oraz MenuBar)
    private static final int MENU_AND_TOOLBAR_HEIGHT = 47;
    // wysokość górnej sekcji przy ukrytym pasku narzędzi
    private static final int TOOLBAR_HEIGHT = 24;
    
    // panel dolny - tło aplikacji + pasek statusu
    private VerticalSplitPanel bottomSplitter = null;
    // wysokość paska statusu
    private static final int STATUS_BAR_HEIGHT = 22;
    // główny panel paska statusu
    private HorizontalLayout statusBar = null;
    
    /**
     * Akcje zarejestrowane w aplikacji
     * 
     */
    protected final Set<AkcjaV> akcjeAplikacji = new HashSet<AkcjaV>();
    
    // pozycja x pierwszego nowo otwieranego okna
    private int subWindowPositionX = 0;
    // pozycja y pierwszego nowo otwieranego okna
    private int subWindowPositionY = 0;
    
    // pomoc do aplikacji
    private Pomoc helpWindow = null;
    
    // wartość o jaką przesuwane są kolejne nowo otwierane okna
    private static final int windowPositionOffset = 30;

    /**
     * One context menu shared by all windows; resetContextMenu re-attaches it to the topmost
     * window or to the UI.
     */
    private final ContextMenu2 contextMenu;
    /**
     * Delay in milliseconds before the context-menu key script focuses the first menu item; it is
     * built into the script, so a change only takes effect when the script is next sent.
     */
    private int __contextMenuFocusDelay = 150;
    
    // czy okna są zmaksymalizowane
    private boolean windowsMaximized = false;
    
    // poziom wyświetlania dodatkowych informacji debugowych
    private int debugLevel = 0;
    
    /**
     * Beans scoped to this session, exposed to the session scope through getRxSessionScopedBeans.
     */
    private final Map<String, Object> rxSessionScopedBeans = new HashMap<String, Object>();   
    /**
     * Bean name mapping that ustawParametry hands to the web context; subclasses fill it before
     * startApp.
     */
    protected final Map<String, String> beansNamesMap = new HashMap<String, String>();
    private Double javaVersion = null;

    /**
     * Listeners notified in refresh after the page is reloaded.
     */
    protected final Set<IRefreshListener> refreshListeners = new HashSet<IRefreshListener>();
    
    /**
     * Login label in the status bar, kept so that aktualizujStatusBarLoginField can update it
     * without rebuilding the bar.
     */
    protected Label labelLogin;
    
    /**
     * Document property set to false in the exit action just before the session is closed.
     */
    private static final String SHOW_EXIT_CONFIRMATION_JS_NAME = "showExitConfirmation";
    
    /**
     * Checks that the system number in the web context's license matches the number this
     * application was built for; on a mismatch it throws, so the UI is never created.
     */
    public SpringApplication(final int numerSystemu) {
        // The no-argument constructor has to run first, because it sets _webApplicationContext,
        // which is read on the next line.
        this();
        radixLic = _webApplicationContext.radixLic;
        final int wacNumerSystemu = radixLic.getLicencjaSystem().getId();
        if (wacNumerSystemu != numerSystemu) {
            throw new IllegalArgumentException(String.format("Błąd RADIX.LIC: aplikacja %s w kontenerze %s",
                    RadixSystemCheck.rxSystemName(numerSystemu), RadixSystemCheck.rxSystemName(wacNumerSystemu)));
        }
    }
    
    /**
     * Builds the session state from the descriptor XML and the properties: version and build data,
     * permissions, login backend and shortcut handler.
     */
    public SpringApplication() {
        // startup

        // 0. utworzenie obiektu obsługi licencji
        radixLic = new RadixSystemCheck();
        // 1. pobranie konfiguracji
        final SpringApplicationServlet servlet = (SpringApplicationServlet) VaadinServlet.getCurrent();
        // This cast assumes the application runs under SpringApplicationServlet whose context is a
        // RadixWebApplicationContext; any other setup fails here with ClassCastException.
        this._webApplicationContext = (RadixWebApplicationContext) servlet.getWebApplicationContext();
        
        String dsName = null;
        String wersja = null;
        String data = null;
        
        Date kData = null;
        String kHost = null;
        String kUser = null;
        Map<String, String> kUpr = null;
        
        try {
            // Any failure while reading the descriptor is logged only, so dsName, the versions,
            // the build data and kUpr stay null and later code sees those nulls.
            final Document opisXMLDoc = OpisXmlUtil.getOpisXml(getRootPath());
            
            // propertisy
            final String nazwaPlikuKonfiguracyjnego = OpisXmlUtil.getNazwaPlikuKonfiguracyjnego(opisXMLDoc);
            // Loads cfgProp before the checks below read radixlic.path and radix.ldap.enabled; if
            // loading fails, defaults apply (LDAP off).
            OpisXmlUtil.readProperties(cfgProp, getRootPath(), nazwaPlikuKonfiguracyjnego);
            
            // nazwa bazy danych
            dsName = OpisXmlUtil.getNazwaParametruBazyDanych(opisXMLDoc);
            
            // wersja systemu
            wersja = OpisXmlUtil.getWersjaSystemu2(opisXMLDoc);
            data = OpisXmlUtil.getDataSystemu(opisXMLDoc);
            
            kData = OpisXmlUtil.getKompilacjaData(opisXMLDoc);
            kHost = OpisXmlUtil.getKompilacjaHost(opisXMLDoc);
            kUser = OpisXmlUtil.getKompilacjaUser(opisXMLDoc);
            // uprawnienia
            kUpr = OpisXmlUtil.getUprawnienia(opisXMLDoc); 
        } catch (final Exception e) {
            // Errors are swallowed so the UI can still be built; init then reports a bad
            // configuration if the license check fails.
            log.error("Błąd odczytu pliku konfiguracyjnego", e);
        }
        
        // ścieżka do pliku licencyjnego
        radixLicPath = cfgProp.getProperty("radixlic.path");
        this.mainDataSourceConfigName = dsName;
        this.wersjaN = wersja;
        this.dataSystemu = data;
        
        this.kompilacjaData = kData;
        this.kompilacjaHost  = kHost;
        this.kompilacjaUser = kUser;
        
        uprOpisXml = kUpr;
        // uprawnienia do otwierania widoków + ekran startowy
        START_UPR = new HashSet<String>();
        // START_UPR is created empty and filled at once with the full set for the current
        // database.
        setStartUpr(true);
        
        // 2. Zarejestruj obsługę zarządzania użytkownikami
        final String ldap = cfgProp.getProperty("radix.ldap.enabled", "0");
        // Values "1" and "2" both select LDAP login; anything else, including a missing key
        // (default "0"), selects the local user table.
        if ("1".equals(ldap) || "2".equals(ldap)) {
            baseManagement = new LdapManagement(cfgProp);
        } else {
            baseManagement = new UserManagement(cfgProp);
        }
        
        // The anonymous handler reads getMainMenu() each time, so it always sees the menu as it is
        // at the moment of the event.
        actionHandler = new Action.Handler() {
            private static final long serialVersionUID = 23553323994835471L;

            // Gathers the shortcut Action objects of every main menu action for the current login
            // into a set, so duplicates collapse.
            @Override
            public Action[] getActions(final Object target, final Object sender) {            
                final Collection<Action> akcje = new HashSet<Action>();

                for (final AkcjaV av : getMainMenu().getActions()) {
                    for (final Action ac : av.getActions(fileGetLogin())) {
                        akcje.add(ac);
                    }
                }
                
                return akcje.toArray(new Action[] {});
            }
            
            // Runs the menu action whose shortcut matches, unless the topmost window is modal.
            @Override
            public void handleAction(final Action action, final Object sender, final Object target) {
                // znajdź okno o najwyższym z-index
                BaseWindow2 w = null;
                // Finds the window with the highest z-index; if windows is empty, w stays null and
                // the shortcut is always handled.
                for (final BaseWindow2 w2 : windows) {
                    if (w == null || w.getZIndex() < w2.getZIndex()) {
                        w = w2;
                    }
                }
                
                // A modal window on top handles its own shortcuts, so the global action is not run
                // behind it.
                if (w != null && w.isModal()) {
                    // skrót obsłużony w oknie modalnym
                    return;
                }
                
                // Compares action objects for the current login; the first match runs and stops
                // the search.
                for (final AkcjaV av : getMainMenu().getActions()) {
                    for (final Action ac : av.getActions(fileGetLogin())) {
                        if (action.equals(ac)) {
                            wykonajAkcje(av);
                            return;
                        }
                    }
                }
            }

        };

        // dodanie sesji
        RxSessionScope.registerRxSession(this);
        // Reads the Java version once per session; see getVersion for how the text is parsed.
        javaVersion = getVersion();
        // __getWersja and __getKompilacja are abstract and run here, before any subclass field
        // initializer, so overrides must not rely on subclass fields.
        this.wersja = StrUtil.wersja(__getWersja(), __getKompilacja());
        this.wersjaNr = __getWersjaNr();
        
        log.debug("SYS_WERSJA=" + this.wersja);
        log.debug("SYS_WERSJA_NR=" + this.wersjaNr);
        
        // Created last because ContextMenu2 receives this fully built UI.
        contextMenu = new ContextMenu2(this);
    }
    
    /**
     * Inicjalizacja interfejsu aplikacji
     * 
     */
    @Override
    public void init(final VaadinRequest request) {    
        // The reconnect texts must be set before the first disconnect can happen, so they are set
        // at the start of init.
        final ReconnectDialogConfiguration reconnectDialogConfiguration = getReconnectDialogConfiguration();
        reconnectDialogConfiguration.setDialogText("Utracono połączenie z serwerem, trwa próba ponownego połączenia...");
        reconnectDialogConfiguration.setDialogTextGaveUp("Utracono połączenie z serwerem.");
        
        // The shortcut handler is registered once per UI, before any window exists.
        addActionHandler(actionHandler);
        
        final VerticalLayout layout = new VerticalLayout();
        layout.setSizeFull();
        this.setContent(layout);
                    
        // rxlicCheckSystem() is abstract; when it fails, the page shows only an error label and
        // the login flow never starts.
        if (rxlicCheckSystem()) {
            getPage().setTitle(getTitle());        
            startApp();
        } else {
            layout.addComponent(new Label("Nieprawidłowa konfiguracja"));
        }        
    }
    
    /**
     * Startup order: browser scripts, bean name map for the context, then the login window.
     */
    protected void startApp() {
        executeAfterStartJavascript();
        ustawParametry();
        showLogin();
    }
    
    /**
     * Adds the blad.css theme sheet when the WYROZNIAJ_WYMAGANE constant is true; a missing
     * constant counts as false, and any error only prints a stack trace.
     */
    private void addExtraStylesheets() {
    	try {
	    	final IStalaSystemowaBoolean stSys = getSystem().getStalaSystemowaBooleanRequired("WYROZNIAJ_WYMAGANE");
	    	final boolean dodajStyl = stSys == null ? false : Boolean.TRUE.equals(stSys.getBoolValue());
	    	if (dodajStyl) {
	    		Page.getCurrent().getStyles().add(new ThemeResource("blad.css"));
	    	}
    	} catch(final Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Turns colour constants into CSS rules; a colour is applied only if it differs from its
     * default, except KOLOR_TLO, which is applied whenever it has a value.
     */
    public void addUserStylesheets(final String... stale) {
        final Page.Styles styles = Page.getCurrent().getStyles();
        // Nothing is added before login, because the background style name depends on the login.
        if (fileGetLogin() == null || styles == null) return;
        for (final String nazwa : stale) {
            final AbstractStSys sts = AbstractStaleSystemowe.getStalaByNazwa(nazwa);
            if (sts != null) {
                final Integer rgb = sts.asInteger(this);
                // Example: with KOLOR_NOWY at its default no rule is added, while KOLOR_TLO at its
                // default still gets its rule.
                if (rgb != null && (!CmpUtil.equals(rgb, sts.getDefaultInteger()) || "KOLOR_TLO".equals(nazwa))) {
                    final String css = new Color(rgb).getCSS();
                    String styleName = null;
                    // KOLOR_TLO styles the background area directly; the other three map to field
                    // style names and fall through to the shared rules below.
                    switch (nazwa) {
                    case "KOLOR_TLO":
                        // The style name is unique per login, so two users on one page setup get
                        // their own background rules.
                        final String tloStyleName = fileGetToolbarCssStyleName();
                        styles.add(String.format(".%s {background: %s}", tloStyleName, css));
                        // The background layout has to exist, so getBottomSplitter() builds the
                        // splitter if needed.
                        getBottomSplitter().getFirstComponent().setStyleName(tloStyleName);
                        break;
                    case "KOLOR_KOREKTA": styleName = "pref_korekta"; break;
                    case "KOLOR_NOWY": styleName = "pref_nowy"; break;
                    case "KOLOR_ODCZYT": styleName = "pref_odczyt"; break;
                    default: break;
                    }
                    // One colour is applied to text fields, text areas, the inner input of date
                    // fields (the outer date field is made transparent) and combo boxes carrying
                    // that style.
                    if (styleName != null) {
                        styles.add(String.format(".v-textarea-%s, .v-textarea-%s:focus, .v-textfield-%s, .v-textfield-%s:focus {background: %s}",
                                styleName, styleName, styleName, styleName, css));
                        styles.add(String.format(".v-datefield.%s {background: transparent}", styleName));
                        styles.add(String.format(".v-datefield.%s input.v-datefield-textfield {background: %s}", styleName, css));
                        styles.add(String.format(".v-filterselect.%s input.v-filterselect-input {background: %s}", styleName, css));
                    }
                }
            }
        }
    }
    
	/**
	 * Turns off the browser's own context menu and, on keyCode 93 (the context-menu key), focuses
	 * the first item of the application's context menu after __contextMenuFocusDelay ms, giving
	 * the menu time to appear.
	 */
	private void executeContextMenuJavascript(final JavaScript javaScript) {
		javaScript.execute("document.oncontextmenu = function (e) {e.preventDefault(); return false;}");
		javaScript.execute("document.addEventListener(\"keydown\", function onEvent(event) { if(event.keyCode === 93) { setTimeout('var menuItem = document.getElementsByClassName(\"v-context-menu-item-basic\")[0]; if(typeof menuItem  !== \"undefined\"){menuItem.focus();}', " + __contextMenuFocusDelay + "); } });");
	}

	private void executeUnloadListenerJavascript(final JavaScript javaScript) {
	}
	
    /**
     * Hands beansNamesMap to the web context; startApp calls it before the login, so the map must
     * be filled before startApp.
     */
    public void ustawParametry() {
        this._webApplicationContext.setBeansNamesMap(this.beansNamesMap);
    }
    
    /**
     * Clears the desktop, drops the archive year and opens a fresh login window; closing that
     * window in any way runs doLogin with the model it filled.
     */
    public void showLogin() {
        ((VerticalLayout) getMainWindow().getContent()).removeAllComponents();

        // Resetting the year here makes a new login always begin on the current database.
        biezacyRok = null;
        final LoginModel model = new LoginModel();
        final Login w = new Login();
        w.setModel(model);
        
        // Login is driven by the window's close event, not by a button handler, so every close
        // path reaches doLogin.
        w.addCloseListener(new Window.CloseListener() {
            private static final long serialVersionUID = 5746088940052144314L;

            @Override
            public void windowClose(final Window.CloseEvent e) {
                doLogin(model);
            }
        });
        getMainWindow().addWindow(w);
        w.bringToFront();
        // Any focus on the window is passed on to its default field, so the user can type straight
        // away.
        w.addFocusListener(new FieldEvents.FocusListener() {
            private static final long serialVersionUID = -1595322261203221846L;

            @Override
            public void focus(final FieldEvents.FocusEvent event) {
                w.getDefaultFocusedComponent().focus();
            }
        });
        
        setFocusedComponent(w.getDefaultFocusedComponent() != null ? w.getDefaultFocusedComponent() : w);
    }
    
    /**
     * Checks the credentials and picks the next step; every failure shows an alert and opens the
     * login window again, so the user is never left without a window.
     */
    protected void doLogin(final LoginModel model) {
        ((VerticalLayout) getMainWindow().getContent()).removeAllComponents();
        
        try {
            // Three outcomes: OK continues startup, HASLO_WYGASLO may offer a password change, and
            // any other status counts as wrong login or password.
            final BaseManagement.LoginStatus status = baseManagement.loginUser(model.getLogin(), model.getPassword());
			 if (BaseManagement.LoginStatus.OK == status) {
				log.trace("Użytkownik zalogowany do systemu");

				// tworzenie połączeń + sprawdzenie uprawnień
				if (LicUtil.isRozszerzenieWielozadaniowe(this)) {
					// With the multi-task extension, permissions are checked per task in
					// showWyborZadania, so no global role check happens here.
					showWyborZadania();
					return;
				} else if (hasLoginRole(null)) {
					systemStart();
					return;
				} else {
					showAlert("Brak uprawnień wymaganych do pracy w systemie (1).");
					showLogin();
					return;
				}
			} else if (BaseManagement.LoginStatus.HASLO_WYGASLO == status) {
				// Expired passwords can be changed here only when policy.change is "1"; otherwise
				// the user is sent to an administrator.
				final boolean zmianaHasla = "1".equals(cfgProp.getProperty("policy.change", "0"));
				if (!zmianaHasla) {
					showAlert("Upłynął okres ważności hasła. Skontaktuj się z administratorem.");
					showLogin();
					return;
				}

				// After the change window closes, an empty password means cancel and returns to
				// login; otherwise the model takes the new password and doLogin runs again with
				// it.
				final ZmianaHasla w = new ZmianaHasla();
                w.addCloseListener(new Window.CloseListener() {
                    private static final long serialVersionUID = 6493546190495324655L;
                    @Override
                    public void windowClose(final Window.CloseEvent e) {
                        final String password = w.getPassword();
                        if (StrUtil.isEmpty(password)) {
                            showLogin();
                        } else {
                            model.setPassword(password);
                            doLogin(model);
                        }
                    }
                });
                getMainWindow().addWindow(w);
                w.bringToFront();
                w.addFocusListener(new FieldEvents.FocusListener() {
                    private static final long serialVersionUID = 228743836074349472L;

                    @Override
                    public void focus(final FieldEvents.FocusEvent event) {
                        w.getDefaultFocusedComponent().focus();
                    }
                });
				return;
			} else {
				showAlert("Nieprawidłowy login lub hasło.");
				showLogin();
				return;
			}
		} catch (final ServiceException e) {
			//stan wyjątku
			log.error("Błąd podczas uruchamiania systemu.", e);
			// ServiceException and any other Throwable are handled the same way: logged, alert,
			// and back to the login.
			showAlert("Błąd podczas uruchamiania systemu.");
			showLogin();
			return;
		} catch (final Throwable e) {
			//stan wyjątku
			log.error("Błąd podczas uruchamiania systemu.", e);
			showAlert("Błąd podczas uruchamiania systemu.");
			showLogin();
			return;
		}
    }
     
    /**
     * Funkcja ustawia parametry połączenia do bazy danych dla podanego roku
     * @throws ServiceException
     */
    private void ustawDanePolaczenia(final Integer rok) throws ServiceException {
        log.trace("Ustawianie parametrów połączenia do bazy danych.");
        // A null year means the current database; a year switches the connection to that year's
        // archive.
        SpringApplicationHelper.ustawDanePolaczenia(this, rok);
    }

    /**
     * Funckja rozpoczyna start systemu.
     */
    public void systemStart() {
        // The work runs inside the progress window's doOperacja, and each UI change is wrapped in
        // access() so it runs under the session lock.
        final VPasekPostepuAktualizacja w = new VPasekPostepuAktualizacja(this, getTitle(), 350) {
            private static final long serialVersionUID = -7328155325125392238L;
            
            // Steps in order: license check, connection settings for the current database,
            // connecting, then the date window; a failure at any step closes the progress window.
            @Override
            public void doOperacja(final PostepListener listener) {
                listener.doPostep(0, "Sprawdzanie pliku licencyjnego...");
                // If the license fails now, only the progress window closes and no alert is shown.
                if (!rxlicCheckSystem()) {
                    access(() -> close());
                    return;
                }
                
                listener.doPostep(0, "Ustawianie parametrów połączenia do bazy danych...");
                try {
                    // Passing null selects the current database, not an archive year.
                    ustawDanePolaczenia(null);
                } catch (final Throwable e) {
                    access(() -> {
                        close();
                        log.error("Błąd podczas ustawiania parametrów połączenia do bazy danych: " + e.getMessage(), e);
                        showAlert("Błąd podczas ustawiania parametrów połączenia do bazy danych.");
                        showLogin();
                    });
                    return;
                }
                
                listener.doPostep(0, "Nawiązywanie połączenia do bazy danych...");
                try {
                    // Connects and runs the subclass hook afterStart; only after both succeed does
                    // the date window open.
                    doPolaczenieDoBiezacejBazyDanych(listener); 
                    access(() -> {
                        close();
                        
                        showWyborDaty();
                    });
                } catch (final Throwable e) {
                    access(() -> {
                        close();                        
                        log.error("Błąd podczas uruchamiania systemu: " + e.getMessage(), e);
                        showAlert("Błąd podczas uruchamiania systemu: " + e.getMessage());
                        showLogin();                        
                    });
                }
            }
        };
        getMainWindow().addWindow(w);
        w.bringToFront();
    }
    
    
    /**
     * Funkcja nawiązuje połączenie do bieżącej bazy danych
     * @param listener
     * @throws ServiceException
     */
    protected void doPolaczenieDoBiezacejBazyDanych(final PostepListener listener) throws ServiceException {
        // Clears the desktop and reports 1/6 progress, then lets the helper connect and the
        // subclass finish its startup through afterStart.
        log.trace("Nawiązanie połączenia do bazy danych.");
        // Runs under access() because this method is called from the progress window's operation.
        access(() -> {
            ((VerticalLayout) getMainWindow().getContent()).removeAllComponents();
        });
        listener.doPostep(1 / 6f);
        SpringApplicationHelper.doPolaczenieDoBiezacejBazyDanych(this, listener);

        // afterStart is the subclass hook, run after the connection exists and before the date
        // window.
        afterStart(listener);
    }
    
    /**
     * Funckja archiwizuje podaną tabelę
     * 
     * @param rok
     * @param tableName
     * @throws ServiceException
     */
    private void doArchiwizujTabele(final int rok, final String tableName) throws ServiceException {
        // Delegates archiving of one table for the given year to the helper.
        SpringApplicationHelper.doArchiwizujTabele(this, rok, tableName);
    }
    
    /**
     * Funkcja tworzy tabele archiwalne dla podanego roku
     * @throws ServiceException
     */
    public void utworzTabeleArchiwalne(final int rok) throws ServiceException {    	
        // The connection is switched to the target year first, so the helper creates the tables in
        // that year's archive.
        ustawDanePolaczenia(rok);

        SpringApplicationHelper.doUtworzTabeleArchiwalne1(this, rok);
    }
    
    public void zakonczTworzenieTabelArchiwalnych(final int rok) throws ServiceException {
    	// The naming strategy bean is optional; if it is not defined, null goes to
    	// doUtworzIndeksy.
    	RadixNamingStrategy rns = null;
		try {
			rns = (RadixNamingStrategy)getWebApplicationContext().getBean("namingStrategy", getKopia(), null, getTryb(), getCurrentUserDetails());
		} catch (NoSuchBeanDefinitionException e) {
			log.warn("Brak definicji obiektu 'namingStrategy'");
		}
        // Indexes are created before the second stage of archive table creation.
        SpringApplicationHelper.doUtworzIndeksy(this, rns, rok);
        
        SpringApplicationHelper.doUtworzTabeleArchiwalne2(this, rok);
    }

    /**
     * @param rok - rok dla którego ma byc przeprowadzona archiwizacja
     * @param tableName - tabela do archiwizacji
     * @throws ServiceException
     */
    public void archiwizujTabele(final int rok, final String tableName) throws ServiceException {
        doArchiwizujTabele(rok, tableName);
    }
    
    public void archiwizujWszystkieTabele(final int rok) throws ServiceException {
        // Archives every table for the year through the helper.
        SpringApplicationHelper.archiwizujWszystkieTabele(this, rok);
    }
    
    public void wejscieDoArchiwum(final int rok) throws ServiceException {
        // Entering the archive rebuilds the menu by default.
        wejscieDoArchiwum(rok, true);
    }
    
    /**
     * Switches the session to the year's archive: connection, year, title, smaller permission set
     * and, optionally, a rebuilt desktop.
     */
    public void wejscieDoArchiwum(final int rok, final boolean menu) throws ServiceException {
        // połączenie do archiwum
        ustawDanePolaczenia(rok);       
        // Set after the connection switch has succeeded, so a failed switch keeps the previous
        // year.
        biezacyRok = rok;
        
        // Clearing the cached title makes getTitle add the year in brackets.
        appTitle = null;
        getPage().setTitle(getTitle());
        
        // Archive mode opens views with the smaller permission set.
        setStartUpr(false);
        if (menu) {
            // przebuduj menu
            topSplitter = null;
            // Setting both splitters to null makes getTopSplitter build a new menu and toolbar
            // layout in doPrzygotowanieKomponentowIMenu.
            bottomSplitter = null;
            doPrzygotowanieKomponentowIMenu();
            przeladujAkcjeNaInterfejsieAplikacji(null);
        }
        
        // Re-stamps the status interceptor for the new connection context.
        aktualizujStatusInterceptor2();
    }
    
	/**
	 * Funkcja aktualizuje bean 'rxStatusInterceptor' - przypisuje loginy stemplujące dane w bazie.
     */
    protected void aktualizujStatusInterceptor2() {
        try {
            final StatusInterceptor2 statusInterceptor = (StatusInterceptor2) getWebApplicationContext().getBean(
                    "rxStatusInterceptor", getKopia(), getRok(), getTryb(), getCurrentUserDetails());
            final UserDetails ud = getCurrentUserDetails();
            if (ud != null) {
                statusInterceptor.setStempel(ud.getLogin());
                statusInterceptor.setStempelZastepowanego(ud.getLoginZastepowanego());
            } else {
                log.warn("Brak danych użytkownika");
            }
            // Runs even when there are no user details, so the version is always set.
            statusInterceptor.setWersja(fileGetXmlSystemWersja());
        } catch (final NoSuchBeanDefinitionException e) {
            log.warn("Brak definicji obiektu 'rxStatusInterceptor'");
        } catch (final ClassCastException e) {
            log.warn("Nieprawidłowy typ obiektu 'rxStatusInterceptor'");
        }
    }
    
    public void powrotDoBazyBiezacej() throws ServiceException {
        // Returning to the current database rebuilds the menu by default.
        powrotDoBazyBiezacej(true);
    }

    /**
     * Undoes wejscieDoArchiwum: clears the year, refreshes the title, restores the full permission
     * set and optionally rebuilds the desktop.
     */
    public void powrotDoBazyBiezacej(final boolean menu) throws ServiceException {
        // Setting the year to null makes getRok, getTitle and the data source lookups point at the
        // current database again.
        biezacyRok = null;
        // Re-runs the subclass license check when leaving the archive.
        rxlicCheckSystem();
        
        appTitle = null;
        getPage().setTitle(getTitle());
        // Refills START_UPR with the full set for the current database.
        setStartUpr(true);
        if (menu) {
            // przebuduj menu
            topSplitter = null;
            bottomSplitter = null;
            doPrzygotowanieKomponentowIMenu();
            przeladujAkcjeNaInterfejsieAplikacji(null);
        }
    }
    
    /**
     * START_UPR is cleared and refilled, never replaced, so code holding a reference to it sees
     * the change.
     */
    private void setStartUpr(final boolean bazaBiezaca) {
        START_UPR.clear();
        // Current database: start, odc, mod, rej, adm and dru; archive: only odc and dru.
        if (bazaBiezaca) {
            START_UPR.add("start");
            START_UPR.add("odc");
            START_UPR.add("mod");
            START_UPR.add("rej");
            START_UPR.add(UPR_ADMINISTRATOR);
            START_UPR.add("dru");
        } else {
            START_UPR.add("odc");
            START_UPR.add("dru");
        }
    }    

    @Override
    public abstract IGminaSystem getSystem() ;

    @Override
    public abstract IGminaSystem getSystem(Integer zadanie);
    
    @Override
    public IGminaSystem getSystem(final String zad) {
        // Single-task systems do not support lookup by task text; subclasses that do must override
        // this.
        throw new RuntimeException("System nie obsługuje wersji wielozadaniowej.");
    }
    
    /**
     * Subclass license check, called in init, systemStart and powrotDoBazyBiezacej.
     */
    protected abstract boolean rxlicCheckSystem();
    
    /**
     * Roles that allow login, each prefixed with the root role; with root "abc" the first is
     * "abc:start".
     */
    protected String[] getLoginRoles() {
        return new String[] { //
                getRootRole() + ":start",
                getRootRole() + ":odc",
                getRootRole() + ":mod",
                getRootRole() + ":rej",
                getRootRole() + ":" + UPR_ADMINISTRATOR, };
    }
    
    /**
     * Prefix for every role name this application checks.
     */
    public abstract @NonNull String getRootRole();

    public boolean isAdmin() {
        // True when the user has rootRole:adm or, in multi-task mode, rootRole:adm:copy.
        return hasRole(UPR_ADMINISTRATOR);
    }

    /**
     * Extra login roles for a single task; empty here, so per-task login needs a subclass
     * override.
     */
    protected String[] getLoginRolesZadania() {
        return new String[] { };
    }
    
    /**
     * In multi-task mode adds ":" and the copy key, so role "x" with copy "03" becomes "x:03".
     */
    protected String getRoleWielozadaniowa(final String role) {
        if (LicUtil.isRozszerzenieWielozadaniowe(this)) {
            return StrUtil.concat(role, ":", getKopia());
        } 
        return role;
    }
    
    /**
     * Exact role match against the current user; false when nobody is logged in.
     */
    protected boolean isRole(final String role) {
        final UserDetails ud = getCurrentUserDetails();
        if (ud == null) {
            return false;
        } else {
            return ud.getRoles().contains(role);
        }
    }
    
    /**
     * Funkcja wykonywana po nawiązaniu połączenia do bazy danych
     * @throws ServiceException
     */
    protected abstract void afterStart(PostepListener listener) throws ServiceException;

    /**
     * Metoda z kodem uruchamianym po pomyślnym sprawdzeniu uprawnień do systemu (do nadpisania w klasy dziedziczące)
     */
    protected void rxlicAfterCheckSystem() {
        
    }

    /**
     * Loads the license for the given system number and sets serverType and isDout; true only when
     * the entry exists, allows this version and has a server type above 0.
     */
    public boolean rxlicCheckSystem(final int system) {
        try {
            // Reads the license from radixLicPath; any exception here or below is logged and gives
            // false.
            radixLic.systemStart(radixLicPath, system, XmlUtil.getXMLReader());
            
            // A license without an entry for this system number rejects the session.
            final LicencjaSystem sys = LicUtil.getLicencjaSystem(radixLic.getLicencja(), system);
			if(sys == null) {
            	log.info("Brak systemu w pliku licencyjnym");
                return false;
            }
            // Example: license number 5 with wersjaNr 6 is rejected; 6 or higher passes.
            if (sys.getNumer() < this.wersjaNr) {
            	log.info("Nieprawidłowy numer wersji w pliku licencyjnym");
                return false;
            }
            this.serverType = sys.getSerwer();
            // The dout check is enabled by a license entry for a fixed system number or when the
            // system number itself matches a fixed value.
            this.isDout = LicUtil.isLicencjaSystem(radixLic.getLicencja(), 138)|| system == 46;
		} catch (final Exception e) {
			log.error(e.getMessage());
			return false;
		}
        // The hook rxlicAfterCheckSystem runs only on success.
        if (this.serverType > 0) {
            rxlicAfterCheckSystem();
            return true;
        } else {
            return false;            
        }
    }
    
    /**
     * Builds the title on first use from a fixed prefix, the system name and the version, plus the
     * year in brackets in archive mode, and caches it until appTitle is cleared.
     */
    public String getTitle() {
    	if (this.appTitle == null){
    		this.appTitle = "RADIX " + StrUtil.toString(fileGetConfigSystem().getSystem()) + " "
                + StrUtil.toString(fileGetXmlSystemWersja()) + (this.biezacyRok == null ? "" : " [" + this.biezacyRok + "]");
    	}
    	return this.appTitle;
    }

    public String getWersjaN() {
        return this.wersjaN;
    }

    public String getDataSystemu() {
        return this.dataSystemu;
    }

    public Date getKompilacjaData() {
        return kompilacjaData;
    }

    public String getKompilacjaHost() {
        return kompilacjaHost;
    }

    public String getKompilacjaUser() {
        return kompilacjaUser;
    } 

    /**
     * Funkcja zwraca datę wybraną przy starcie systemu
     * @return
     */
    public Date getAktData() {
        // Null until the user confirms a date in the date window.
        return dzisiejszaData;
    }
    
    /**
     * Wraps the working date in a Calendar.
     */
    public Calendar getAktCalendar() {
        return DateUtils.toCalendar(dzisiejszaData);
    }

    public @NonNull LocalDate getAktLocalDate() {
        // Throws NullPointerException if called before a date has been chosen.
        return DTUtil.toNonNullLocalDate(Objects.requireNonNull(dzisiejszaData));
    }
    
    @Override
    public Integer getRok() {
        return biezacyRok;
    }

    public Integer getAktZadanie() {
        return zadanie;
    }

    @Override
    public RadixWebApplicationContext getWebApplicationContext() {
        return _webApplicationContext;
    }
    
    @Override
    public String getRootPath() {
        return getWebApplicationContext().getRootPath();
    }

    /**
     * Shows a browser alert; the text is placed inside a single-quoted JavaScript literal, so
     * backslashes, quotes and line breaks are escaped first.
     */
    private final void showAlert(final String text) {
        // tekst osadzany w literale JavaScript
        final String escaped = text.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
        // Example: the text It's becomes alert('It\'s'); without escaping, the quote would end the
        // literal.
        JavaScript.getCurrent().execute("alert('" + escaped + "');");
    }

    /**
     * Shows the task list the user may enter; with none, the user is sent back to login.
     */
    protected void showWyborZadania() {
        final WyborZadaniaModel model = getWyborZadaniaModel();
        // The list is already filtered by license task count and user roles in
        // getWyborZadaniaModel.
        if (model.getListaZadan().size() > 0) {
            final WyborZadania w = new WyborZadania(zadanie, model, new SelectListener<WyborZadaniaModel>() {

                private static final long serialVersionUID = 3839930004804953571L;

                @Override
                public void doClose() {
                    // nie rób nic, bo był timeout
                }
                
                @Override
                public void doSelect(final WyborZadaniaModel m) {
                    // Roles are checked again for the chosen task, because the list can be older
                    // than the selection.
                    if (hasLoginRole(m.getZadanie())) { 
                        // When switching from an earlier task, that task's session record is
                        // removed first, so the count is not inflated.
                        if (zadanie != null) {
                            disableDind();
                        }
                        zadanie = m.getZadanie();
                        // Task numbers under 10 get a leading zero: 7 gives "07", 12 gives "12".
                        kopia = (m.getZadanie() < 10 ? "0" : "") + m.getZadanie();
                        systemStart();
                    } else {
                        showAlert("Brak uprawnień wymaganych do pracy w systemie (2).");
                        showLogin();
                    }
                }
            });

            getMainWindow().addWindow(w);
            w.bringToFront();
            w.addFocusListener(new FieldEvents.FocusListener() {
                private static final long serialVersionUID = 417303744269191190L;

                @Override
                public void focus(final FieldEvents.FocusEvent event) {
                    w.getDefaultFocusedComponent().focus();
                }
            });
        } else {
            showAlert("Brak uprawnień wymaganych do pracy w systemie (3).");
            showLogin();
        }
    }
    
    /**
     * Opens the working date window; its close either finishes startup into the desktop or, with
     * no date, ends the session.
     */
    protected void showWyborDaty() {
        ((VerticalLayout) getMainWindow().getContent()).removeAllComponents();

        final VWyborDaty_o w = new VWyborDaty_o(this);

        w.addCloseListener(new Window.CloseListener() {
            private static final long serialVersionUID = 823655345456114212L;

            @Override
            public void windowClose(final Window.CloseEvent e) {
                // Time is cut off, so all date comparisons use midnight of the chosen day.
                final Date data = DTUtil.resetTime(((VWyborDaty_o) e.getWindow()).getWybranaData());
                if (data != null) {
                    dzisiejszaData = data;
                    getMainWindow().removeWindow(w);
                    // An expired demo or test license stops here; testDataWaznosci has already
                    // sent the user back to login.
                    if (!testDataWaznosci()) {
                        return;
                    }
                    try {
                        // Counts active sessions against the license and registers this one; on
                        // any error the user goes back to login.
                        if (!testDind()) {
                            return;
                        }
                    } catch (final Exception ex) {
                        log.error("Błąd dostepu do danych: " + ex.getMessage(), ex);
                        showAlert("Błąd dostepu do danych: " + ex.getMessage());
                        showLogin();
                        return;
                    }
                    // The service is optional; when it exists, it is set up before the post-start
                    // checks, which ask whether it is enabled.
                    if (getTerytService() == null) {
                        log.warn("Brak obiektu 'TerytService'");
                    } else {
                        log.trace("Inicjalizacja połączenia z bazą TERYT.");
                        getTerytService().init();
                    }
                    
                    // Actions are registered before the menu is built, so
                    // przeladujAkcjeNaInterfejsieAplikacji has them to place.
                    rejestrujAkcjeAplikacji();
                    // The colour rules need a logged-in user and the bottom splitter; this call
                    // builds the splitter if needed.
                    addUserStylesheets("KOLOR_TLO", "KOLOR_KOREKTA", "KOLOR_NOWY", "KOLOR_ODCZYT");
                    
                    // Builds the desktop and adds the actions; the toggles below then set the menu
                    // check marks and the bar layout from the saved constants.
                    doPrzygotowanieKomponentowIMenu();
                    przeladujAkcjeNaInterfejsieAplikacji(null);

                    toggleToolBar();
                    toggleStatusBar();
                    toggleRozmiarOkna();
                    togglePolozenieOkna();

                    // zapamiętaj domyślne akcje i ustaw skróty użytkownika (po doPrzygotowanieKomponentowIMenu)
                    for (final AkcjaV akcja : getMainMenu().getActions()) {
                        // The original shortcuts are stored before user overrides are applied, so
                        // getDefaultActions can restore them.
                        defaultActions.put(akcja, akcja.getActions());
                        
                        // getCurrentUserShortcutAction returns null here, so shortcuts change only
                        // when a subclass stores them.
                        final String shortcut = getCurrentUserShortcutAction(akcja.getId());
                        if (shortcut != null) {
                        	akcja.setActions(fileGetLogin(), shortcut);
                            getMainMenu().zmienOpisAkcji(akcja, fileGetLogin());
                        }
                    }
                    // The session start goes to the system log with the working date.
                    getSystem().saveLog("Rozpoczęcie sesji", getAktData());
                    log.debug("Rozpoczęcie sesji");
                    testyPoStarcieSystemu();
                } else {
                    // A closed date window without a date runs the exit action.
                    wykonajAkcje(AkcjaV.akZAKONCZ);
                }
            }
        });
        showModal(w);
    }
    
    /**
     * Zwraca true gdy wersja demonstracyjna lub testowa nie utraciła ważności
     * 
     * @return
     */
    protected boolean testDataWaznosci() {
    	// Applies only to demo licenses and to licenses whose version is 3; any other license
    	// always passes.
    	boolean demo = LicUtil.isDemo(this);
    	boolean test = LicUtil.isWersja(this, 3);
    	// The expiry date is compared to the server clock, not to the chosen working date.
    	if(demo || test) {
			final Date dataWaznosci = this.fileGetLicencjaSystem().getDataWaznosci();
	    	// Expires only strictly after the date; a null expiry date never expires.
	    	if (dataWaznosci != null && CmpUtil.compare(new Date(), dataWaznosci) > 0) {
                final String alert = String.format("Nieaktualna wersja %s.", demo ? "demonstracyjna" : "testowa");
                getSystem().saveLog(alert, this.getAktData());
                showAlert(alert);
	    		showLogin();
	    		return false;
	    	}
    	}
    	return true;
    }
    
	/**
	 * Zwraca true gdy liczba aktywnych sesji nie przekracza liczby licencji
	 * 
	 * @return
	 */
	protected boolean testDind() throws Exception {
		// Counts active sessions (summed over every listed task in multi-task mode) and refuses
		// when the count reaches the license's workstation number; otherwise it registers this
		// session and starts its renewal poll.
		int aktywneSesje = 0;
		// In multi-task mode sessions are counted across every task in the user's task list.
		if (LicUtil.isRozszerzenieWielozadaniowe(this)) {
			final WyborZadaniaModel zadania = getWyborZadaniaModel();
            for (final Integer zad : zadania.getListaZadan().keySet()) {
				// Switches the connection settings to each task before counting in that task's
				// database.
				SpringApplicationHelper.ustawDanePolaczeniaZadania(this, zad);
				try {
					// A count error in one task is logged and that task adds nothing to the total.
					aktywneSesje += this.getSystem(((zad < 10 ? "0" : "") + zad)).countDind(
							90, fileGetConfigSystem().getId(), getLicencjaUzytkownikDind(),
							fileGetLicencjaSystem().getSerwer());
				} catch (final ServiceException ex) {
					log.error("Błąd dostepu do danych: " + ex.getMessage());
				}
			}
		} else {
			aktywneSesje += this.getSystem().countDind(90,
					fileGetConfigSystem().getId(), getLicencjaUzytkownikDind(),
					fileGetLicencjaSystem().getSerwer());
		}
		// Example: 5 workstations with 5 active sessions refuse the login; with 4, this session is
		// registered as the fifth.
		final int licencje = this.fileGetLicencjaSystem().getStanowiska();
		if (aktywneSesje >= licencje) {
            this.getSystem().saveLog("Przekroczona liczba licencji (" + aktywneSesje + " / " + licencje + ").", getAktData());
			showAlert("Przekroczona liczba licencji (" + licencje + ").");
			showLogin();
			return false;
		} else {
			// insertDind needs the current user's details, which exist after a successful login.
			this.dindId = this.getSystem().insertDind(
					getCurrentUserDetails().getLogin(),
					fileGetConfigSystem().getId(),
					getLicencjaUzytkownikDind(),
					this.fileGetLicencjaSystem().getSerwer());
			// The renewal poll starts only after the session record exists, because it renews
			// dindId.
			this.enableDind();
			return true;
		}
	}
	
    /**
     * Adds the poll listener that renews the session record every DIND_TIME_MS and handles forced
     * logout with a countdown.
     */
    private void enableDind(){
        // The listener is created once per UI; a later enable adds the same object again.
        if(dindPollListener==null){
            // The poll runs the extraPollingActions hook, then either counts down to logout or,
            // once the renewal time is reached, renews the record and reads dout messages.
            dindPollListener= new UIEvents.PollListener() {
                private static final long serialVersionUID = 1625109483127988804L;
                // Time in ms of the next renewal; 0 means renew at the first poll.
                private long next=0;
                // Time in ms at which the session closes; 0 means no logout is pending.
                private long logout=0;
                // Countdown label, created when the first countdown poll comes.
                private Label lb=null;
                
                @Override
                public void poll(final UIEvents.PollEvent event) {
                    //wywołanie funkcji hooka obsługiwanej przez aplikację (wyjątki nie do rzucenia wyżej)
                    try {
                        // Errors from the hook are logged and do not stop the renewal below.
                        extraPollingActions();
                    } catch(final Throwable e) {
                        log.error("Błąd podczas wykonywania operacji uruchamianych w tle.", e);
                    }                    
                    
                    //a teraz podstawowy dind
                    try {
                        final long now =System.currentTimeMillis();
                        // While a logout is pending, renewal stops and only the countdown runs.
                        if(logout>0d){
                            if(logout > now){
                                if(lb==null){
                                    lb = new Label();
                                    lb.addStyleName("statusbar");
                                    ((HorizontalLayout)statusBar.getComponent(0)).addComponent(lb);
                                }
                                // Seconds are rounded up: 12500 ms left shows 13, and 400 ms left
                                // shows 1.
                                lb.setValue("Do zakończenia sesji: "+((logout-now)/1000+1));
                            }else{
                                // When the countdown has passed, the session closes.
                                closeSession();
                            }
                            
                        } else if(now < next) {
                            // NOP;
                        }else{
                            // The next renewal is scheduled before the database call, so a failing
                            // call is not retried at once.
                            next = now+DIND_TIME_MS;
                            final IGminaSystem system = getSystem();
                            // A failed renewal (false) starts the 30-second logout countdown.
                            if(!system.updateDind(dindId,fileGetLicencjaSystem().getSerwer())){
                                startLogout();
                            }else{
                                // Messages with text are shown until clicked and marked with
                                // status 2; an entry without text is taken as a logout request.
                                if(isDout){
                                    final List<DoutVM> dout = system.findDout(dindId);
                                    for (final DoutVM d : dout) {
                                        // Text messages are shown one by one; a failure to mark
                                        // one is logged, and it may appear again at the next
                                        // renewal.
                                        if(StrUtil.isNotEmpty(d.getStr_val())){
                                            showNotificationRx("",d.getStr_val(), true, Position.MIDDLE_CENTER);
                                            try {
                                                system.updateDout(d.getNr_akt(), 2, serverType);
                                            } catch (final ServiceException e) {
                                                log.error(e.getMessage());
                                            }
                                        }else{
                                            // With several entries without text, the last one read
                                            // is kept.
                                            doutId = d.getNr_akt();
                                        }
                                    }
                                    // A logout request shows a notice and starts the countdown;
                                    // closing the notice marks the entry with status 2.
                                    if(doutId!=null){
                                        MessageBoxV.showInfo(SpringApplication.this, "Do końca sesji pozostało "+DIND_TIME_S+StrUtil.liczebnik(DIND_TIME_S, " sekund.", " sekunda.", " sekundy."), null, new ButtonCloseListener() {
                                            private static final long serialVersionUID = -3560202634454856075L;

                                            @Override
                                            public void doClose() {
                                                try {
                                                    system.updateDout(doutId, 2, serverType);
                                                } catch (final ServiceException e) {
                                                    log.error(e.getMessage());
                                                }
                                            }
                                        });
                                        // The countdown starts at once; the notice does not wait
                                        // for it to be closed.
                                        startLogout();
                                    }
                                }
                            }
                        }
                    } catch (final Exception e) {
                        log.error("Błąd dostępu do danych: " + e.getMessage(), e);
                    }
                }
                
                // Sets logout 30 s ahead and polls every second so that the countdown label
                // updates.
                public void startLogout(){
                    logout = System.currentTimeMillis()+DIND_TIME_MS;
                    setPollInterval(1000);
                }
            };
        }
        // Registering the listener alone is not enough; the poll interval must also be set for the
        // client to poll.
        addPollListener(dindPollListener);
        setPollInterval(DIND_TIME_MS);
    }

    /**
     * Hook run on each poll, before the session renewal; exceptions thrown here are logged and the
     * poll goes on.
     */
    protected void extraPollingActions() throws Throwable {
        //na potrzeby ewentualnych aplikacji, które potrzebują pollowania...
    }
    
	/**
	 * Removes the renewal listener and deletes this session's record; errors are logged only, so
	 * logout and task switch still go ahead.
	 */
	private void disableDind() {
		try {
			removePollListener(dindPollListener);
			this.getSystem().deleteDind(dindId);
		} catch (final Exception e) {
			log.error("Błąd dostępu do danych: " + e.getMessage(), e);
		}
	}

    // interwał ograniczony do DIND_TIME_MS (wartość ujemna oznacza DIND_TIME_MS)
    @Override
    public void setPollInterval(final int intervalInMillis){
        // Caps polling: a negative value gives 30000 ms, 60000 gives 30000, and 1000 stays 1000,
        // so renewal always has a chance to run within its interval.
        super.setPollInterval (intervalInMillis < 0 ? DIND_TIME_MS : Math.min(intervalInMillis, DIND_TIME_MS));
    }
    
	/**
	 * Funkcja wykonuje operacje sprawdzające po starcie systemu
	 */
	protected void testyPoStarcieSystemu() {
		// If the constants say the TERYT register is in use but its service exists and is
		// disabled, both constants are reset and saved and a warning is shown.
		final AbstractStSys KORZYSTAJ_Z_TERYT = AbstractStaleSystemowe.getStalaByNazwa("KORZYSTAJ_Z_TERYT");
		final AbstractStSys KOD_TERYT = AbstractStaleSystemowe.getStalaByNazwa("KOD_TERYT");
		// A null boolean counts as false; the service is not inspected when it is missing.
		if (KORZYSTAJ_Z_TERYT.asBoolean(this) != null
				&& KORZYSTAJ_Z_TERYT.asBoolean(this)
				&& getTerytService() != null
				&& !getTerytService().isEnabled()) {
			try {
				// The values are set in memory first, then saved to the database; a save error is
				// logged and the warning is still shown.
				KORZYSTAJ_Z_TERYT.setValue(this, Boolean.FALSE);
				KOD_TERYT.setValue(this, (String) null);
				AbstractStaleSystemowe.saveSTSValue(getSystem(),
						KORZYSTAJ_Z_TERYT);
				AbstractStaleSystemowe.saveSTSValue(getSystem(), KOD_TERYT);
            } catch (final ServiceException e1) {
                log.error("Błąd podczas zapisywania stałej systemowej: " + e1.getMessage());
			}
			// The warning is shown even if saving the reset values failed.
			MessageBoxV.showWarning(this, "Nieprawidłowo skonfigurowana baza TERYT.");
		}	
		
		// aktualizacja systemu
		final String state = cfgProp.getProperty("update.state");
		// Only these two update states show a notice; any other value, or a missing key, shows
		// nothing.
		final boolean download = CmpUtil.equals("READY_TO_DOWNLOAD", state);
		final boolean update = CmpUtil.equals("READY_TO_UPDATE", state);
		// Builds a sentence from the state and the optional version and date properties; with
		// neither present and READY_TO_DOWNLOAD it reads "Dostępna jest aktualizacja systemu."
		if(download || update) {
			final String nr = cfgProp.getProperty("update.version.number");
			final String data = cfgProp.getProperty("update.version.date");
			final String path = cfgProp.getProperty("update.path");
			
			// The notice is shown as a tray message and as a label in the status bar.
			final StringBuilder txt = new StringBuilder();
			if (update) {
				txt.append("Aktualizacja systemu");
			} else {
				txt.append("Dostępna jest aktualizacja systemu");
			}
			if(StrUtil.isNotEmpty(nr)) {
				txt.append(" do wersji "+nr);
			}
			if(StrUtil.isNotEmpty(data)) {
				txt.append (" z dnia "+data);
			}
			if (update) {
				txt.append(" jest gotowa do instalacji");
			}
			txt.append(".");
			this.showNotificationRx(txt.toString());
			// Component 0 is the status bar content layout that prepareStatusBar built, so the
			// status bar must already exist.
			final HorizontalLayout hl = (HorizontalLayout)this.statusBar.getComponent(0);
			final Label l = new Label(txt.toString());
			l.addStyleName("statusbar");
			hl.addComponent(l);
			// A click handler is added only when the update is ready to install and an update path
			// is known.
			if(update && StrUtil.isNotEmpty(path)){
				hl.addLayoutClickListener(new LayoutEvents.LayoutClickListener() {
					private static final long serialVersionUID = 3748960300316829475L;
					
					@Override
					public void layoutClick(final LayoutEvents.LayoutClickEvent event) {
						// The listener sits on the whole layout, so clicks are filtered to this
						// label.
						if(l.equals(event.getClickedComponent())) {
							// kliknięto na link, wywołaj okno opisu zmian
							final List<OpisZmian> opisyZmian = ZmianyHelper2.getOpisyZmianZip(path, fileGetConfigSystem().getPrefiks());
							// The change descriptions are read from the archive at the update path
							// at click time.
							if (opisyZmian == null || opisyZmian.size() == 0) {
								log.warn("Brak plików z opisami zmian.");
								return;
							}
							Date d;
							try {
								// The property date must parse; on failure no description is
								// shown.
								d = DTUtil.toDate(data);
							} catch (final ParseException e) {
                                log.warn("Nieprawidłowy format daty w pliku properties.", e);
								return;
							}
						    OpisZmian model = null;
							// Chooses the description whose version and date both match the
							// properties.
							for (final OpisZmian oz : opisyZmian) {
								if (CmpUtil.equals(oz.getWersja(), nr) && CmpUtil.equals(oz.getData(), d)) {
									model = oz;
									break;
								}
							}
							if(model == null) {
								log.warn("Brak opisu zmian dla wersji z pliku properties.");
								return;
							}
							// This change window uses act number 1, so it is kept apart from the
							// one the menu opens with act number 0.
							CBase2 ctrl = unikalnyController(CZmiany2.class, null, 1);
                            if (ctrl == null) {
                                ctrl = new CZmiany2(SpringApplication.this, Arrays.asList(model), 1);
                            }
                            ctrl.showView();
						}
					}
				});
			}
		}
		// Runs last, after the status bar notice is in place.
		this.addExtraStylesheets();
	}

    /**
     * Builds the sorted task list from keys of the form "<data source>.<task>.jdbc.enabled" in
     * cfgProp, limited by the license task count and filtered by the user's roles.
     */
    public WyborZadaniaModel getWyborZadaniaModel() {
        final WyborZadaniaModel model = new WyborZadaniaModel();
        model.setListaZadan(new TreeMap<Integer, String>());
        // Tasks are kept in ascending number order, which decides which tasks fall within the
        // license count.
        final TreeMap<Integer, String> wszystkieZadania = new TreeMap<Integer, String>(new Comparator<Integer>() {
            @Override
            public int compare(final Integer o1, final Integer o2) {
                return CmpUtil.compare(o1, o2);
            }
        });

        // Example: with data source name "db", the key "db.3.jdbc.enabled" gives task 3, named by
        // "db.3.jdbc.name" (an empty name when that key is missing).
        for (final Object key : cfgProp.keySet()) {
            final String propKey = (String) key;
            // Only the key's presence counts; its value is not read here.
            if (propKey.startsWith(this.mainDataSourceConfigName + ".")) {
                String propKey2 = propKey.substring(this.mainDataSourceConfigName.length() + 1);
                if (propKey2.endsWith(".jdbc.enabled")) {
                    propKey2 = propKey2.substring(0, propKey2.length() - ".jdbc.enabled".length());
                    int zadanie;
                    try {
                        // A non-numeric middle part, such as "db.x.jdbc.enabled", is logged and
                        // skipped.
                        zadanie = Integer.parseInt(propKey2);
                    } catch (final NumberFormatException e) {
                        log.warn("Nieprawidłowy numer zadania: " + propKey2 + " w pliku konfiguracyjnym");
                        continue;
                    }
                    
                	final String tmp = propKey.substring(0, propKey.length() - ".jdbc.enabled".length()) + ".jdbc.name";
                    final String nazwa = cfgProp.getProperty(tmp, "");
                    wszystkieZadania.put(zadanie, nazwa);
                }
            }
        }

        // The license count covers the lowest-numbered tasks, whether or not the user has roles
        // for them.
        final int liczbaZadan = fileGetLicencjaSystem().getZadania();
        int licznik = 0;
        
        // filtruje tylko zadania na które ma uprawnienia zalogowany user
        for (final Integer zad : wszystkieZadania.keySet()) {
            // Example: count 2 and tasks {1, 3, 7}: tasks 1 and 3 are checked and task 7 is never
            // offered.
            if (licznik++ == liczbaZadan) {
                break;
            } else if (hasLoginRole(zad)) {
                model.getListaZadan().put(zad, wszystkieZadania.get(zad));
            }
        }
        return model;
    }

    /**
     * True when the user has any login role, or, with a task number in multi-task mode, a task
     * login role with a two-digit suffix.
     */
    private final boolean hasLoginRole(final Integer zad) {
        final UserDetails user = baseManagement.getCurrentUser();
        if (user == null) {
            log.error("Brak użytkownika!");
            return false;
        }

        // A global login role opens every task.
        for (final String roleName : this.getLoginRoles()) {
            for (final String role : user.getRoles()) {
                if (role != null && role.equals(roleName)) {
                    return true;
                }
            }
        }

        // With zad null, as in single-task login, only the global roles count.
        if (zad != null && LicUtil.isRozszerzenieWielozadaniowe(this)) {
            for (final String roleName : this.getLoginRolesZadania()) {
                // Example: role "abc:odc" and task 3 give "abc:odc:03".
                final String roleNameZad = roleName + ":" + (zad < 10 ? "0" : "") + zad;

                for (final String role : user.getRoles()) {
                    if (role != null && role.equals(roleNameZad)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
    
    /**
     * Funkcja sprawdza uprawnienie dla bieżącego użytkownika. Sprawdzana jest rola w przestrzeni nazw aplikacji oraz,
     * przy rozszerzeniu wielozadaniowym, rola dla bieżącego zadania.
     * @param role Uprawnienie użytkownika
     * @return
     */
    protected boolean hasRole(@NonNull final String role) {
        // An empty role is a programming error and throws, so no caller gets false for it.
        if (StrUtil.isEmpty(role)) {
            throw new RxRuntimeException(60410199, "Pusta rola.");
        }
        
        final UserDetails user = getCurrentUserDetails();
        if (user == null) {
            log.error("Brak użytkownika!");
            return false;
        }

        // The single-task form is tried first, for example "abc:adm"; in multi-task mode with a
        // copy set the next form is "abc:adm:05".
        final String jednoZadaniowa = String.format("%s:%s", getRootRole(), role);
        if (user.getRoles().contains(jednoZadaniowa)) {
            return true;
        } else {
            final String kopia = this.kopia;
            // The copy key is read into a local once; before a task is chosen it is null and only
            // the single-task form counts.
            if (kopia != null && LicUtil.isRozszerzenieWielozadaniowe(this)) {
                final String wieloZadaniowa = String.format("%s:%s:%s", getRootRole(), role, kopia);
                return user.getRoles().contains(wieloZadaniowa);
            }
        }
        return false;
    }

    /**
     * Rejestruj dostępne w aplikacji akcje + globalne
     * 
     */
    public void rejestrujAkcjeAplikacji() {
        // akcje dla 'Okno'
        rejestrujAkcje(true, AkcjaV.akZAKONCZ);
        
        // akcje dla 'Widok'
        rejestrujAkcje(true, AkcjaV.akWIDOK_PASEK_NARZEDZI);
        rejestrujAkcje(true, AkcjaV.akWIDOK_PASEK_STANU);
        rejestrujAkcje(true, AkcjaV.akWIDOK_ROZMIAR_OKNA);
        rejestrujAkcje(true, AkcjaV.akWIDOK_POLOZENIE_OKNA);

        // akcje dla 'Narzędzia'
        rejestrujAkcje(true, AkcjaV.akOPCJE);
        rejestrujAkcje(true, AkcjaV.akSLOWNIKI);
        rejestrujAkcje(true, AkcjaV.akWYDRUKI);
        // Password change is offered only with local user management, not with LDAP.
        rejestrujAkcje(this.baseManagement instanceof UserManagement, AkcjaV.akZMIANA_HASLA);
        
        // akcje dla 'Pomoc'
        rejestrujAkcje(true, AkcjaV.akPOMOC);
        rejestrujAkcje(true, AkcjaV.akPODRECZNIK_UZYTKOWNIKA);
        rejestrujAkcje(true, AkcjaV.akOPIS_ZMIAN);
        rejestrujAkcje(true, AkcjaV.akO_PROGRAMIE);
        rejestrujAkcje(true, AkcjaV.akPLIK_LICENCYJNY);
        
        // The query action is registered for everyone; wykonajAkcje enforces its conditions.
        rejestrujAkcje(true, AkcjaV.akHQL);
    }
    
    // ustaw paski narzędzi (górny i dolny)
    protected void doPrzygotowanieKomponentowIMenu() {
        ((VerticalLayout) getMainWindow().getContent()).removeAllComponents();

        // top menu / toolbar + bottom toolbar
        ((VerticalLayout) getMainWindow().getContent()).addComponent(getTopSplitter());
        
        // status bar
        final UserDetails user = baseManagement.getCurrentUser();
        // A missing user shows "?" in the status bar.
        final String login = user == null ? "?" : user.getLogin();
        
        // The previous status bar is detached before a new one is built, so a rebuild never leaves
        // two bars.
        if (statusBar != null) {
            getBottomSplitter().removeComponent(statusBar);
        }

        if(user != null && StrUtil.isNotBlank(user.getLoginZastepowanego())){
            final String//
            login2 = login + String.format(" (zast. %s)", user.getLoginZastepowanego());
            
            this.prepareStatusBar(login2, this.zadanie);
        } else {
            this.prepareStatusBar(login, this.zadanie);            
        }

        // The new status bar replaces the placeholder label or the previous bar.
        getBottomSplitter().setSecondComponent(statusBar);
        
        // tło
        ustawTloAplikacji();
        
        // password info
        if (baseManagement instanceof UserManagement) {
	        // Expiry warnings apply only to local users; diff is the number of days left according
	        // to the backend.
	        final Integer diff = user == null ? null : baseManagement.getPasswordExpiration(user.getModificationtime());
	        // The backend decides whether this many remaining days deserves a warning.
	        if(diff != null && baseManagement.isPasswordInfo(diff)) {
	            String info = null;
	            // One day left means today is the last valid day; otherwise the message gives the
	            // number of days.
	            if(diff == 1) {
	                info = "Dziś jest ostatni dzień ważności hasła. Zmienić hasło?";
	            } else {
	                info = "Ważność hasła upływa za: " + diff + " dni. Zmienić hasło?";
	            }
	            MessageBoxV.showQuestion(this, info, new ButtonOkCancelListener() {
	                private static final long serialVersionUID = -3282368749177842444L;
	
	                @Override
	                public void doOk() {
	                    wykonajAkcje(AkcjaV.akZMIANA_HASLA);
	                }
	    
	                @Override
	                public void doClose() {
	                    // NOOP
	                }
	            });            
	        }
        }
    }
    
    /**
     * Metoda otwiera okno opcji.
     */
    protected void showOpcje() {
    	// Options open as a modal window 500 wide.
    	final Opcje o = new Opcje("Opcje", 500);
        showModal(o);
    }
    
    // pokazuje okno w porządku modalnym
    public void showModal(final BaseWindow2 p) {
        // The modal flag is set before showForm, so setDefaultWindowPosition skips cascading for
        // it.
        p.setModal(true);
        showForm(p);
    }

    // pokazuje okno pomocy
    public void showHelp(final String helpCtx) {
        // One help window per session, created on first use and reused.
        if (helpWindow == null) {
            helpWindow = new Pomoc();
        }

        // The window is shown first and then given its content, so the content is set on an
        // initialised window.
        showForm(helpWindow);
        helpWindow.setContent(helpCtx);
    }

    // pokazuje okno w porządku niemodalnym
    public void showForm(final BaseWindow2 p) {
        // Opens a window or brings it to the front again; setup and the menu entry happen only the
        // first time, and every error is logged rather than thrown.
        try {
            // A window already open skips initialisation and its "Okno" menu entry, so calling
            // again only refocuses it.
            if (!windows.contains(p)) {
                p.inicjuj();
                getMainWindow().addWindow(p);
                p.poInicjuj();
                
                // Each open window gets an entry in the "Okno" menu that brings it to the front
                // and restores its focus.
                p.setMenuItem(getMainMenu().getOknoMenuItem().addItem(p.getCaption(), new MenuBar.Command() {
                    private static final long serialVersionUID = 3435343434333155L;

                    @Override
                    public void menuSelected(final MenuBar.MenuItem selectedItem) {
                        p.bringToFront();
                        setFocusedComponent(p.getFocusedComponent());
                    }
                }));
            }
            
            // Positioning runs before the window is added to windows, so the new window itself is
            // not counted in the cascade check.
            setDefaultWindowPosition(p);
            
            try {
                p.bringToFront();
            } catch (final IllegalStateException e) {
                log.error("Błąd podczas wyciągania okna na wierzch", e);
            }
            
            // Focus goes to the component the window remembers as focused.
            setFocusedComponent(p.getFocusedComponent());
            
            // afterShow runs once, when the window is first registered.
            if (!windows.contains(p)) {
                windows.add(p);
                p.afterShow();
            }
            
            // In maximised mode each newly shown window is maximised too.
            if (areWindowsMaximized()) {
                maksymalizujOkno(p);
            }
        } catch (final Throwable e) {
            log.error("Błąd", e);
        }
    }
    
    /**
     * Shows a blue tray notification; with delay true it stays until clicked (a negative delay in
     * Vaadin), and a null position keeps the default.
     */
    public void showNotificationRx(final String caption, final String description,  final boolean delay, final Position position) {
        final Notification n = new Notification(caption, description, Notification.Type.TRAY_NOTIFICATION);
        n.setStyleName("blue");
        if(delay){
            n.setDelayMsec(-1);
        }
        if(position!=null){
            n.setPosition(position);
        }
        n.show(getPage());
    }

    public void showNotificationRx(final String info) {
        this.showNotificationRx("", info, false, null);
    }

    // ustaw domyślną pozycję okna
    private void setDefaultWindowPosition(final BaseWindow2 w) {
        // Modal windows keep their own position.
        if(w.isModal()){
            return;
        }
        // A window with a stored position goes back to it and does not take part in the cascade.
        if(w.positionFlag){
            w.setPositionX(w.xPos);
            w.setPositionY(w.yPos);
            return;
        }
        // Top of the free area: the top splitter position plus 1 px; 47 px of menu and toolbar
        // give 48.
        final int tsPos = (int) this.getTopSplitter().getSplitPosition()+1; 
        // wysokość górnej sekcji + 1px (szerokość komponentu SplitPanel - używanego do oddzielania obu sekcji)
        final int bsPos = (int) this.getBottomSplitter().getSplitPosition()+1; 
        // wysokość dolnej sekcji + 1px (szerokość komponentu SplitPanel - używanego do oddzielania obu sekcji)

        boolean isWindow = false;
        // Cascading continues only if some registered window is in the cascade; otherwise the
        // cascade restarts.
        for (final BaseWindow2 bw : this.windows) {
            if (!bw.positionFlag){
                isWindow = true;
                break;
            }
        }
        // Checks whether the window still fits above the status bar at the next cascade height; if
        // not, the cascade starts over at the top left.
        if(isWindow && w.getHeight()+subWindowPositionY <= this.getUI().getPage().getBrowserWindowHeight() - bsPos){
            // mieści się w dostępnym obszarze !!
            w.setPositionX(this.subWindowPositionX);            
            // Each cascaded window moves 30 px right of the previous one.
            this.subWindowPositionX +=windowPositionOffset;

            // The first window in a cascade sits right under the toolbar; example: at 48 it is
            // placed at 48 and the next goes to 78.
            if(subWindowPositionY==0) {
                w.setPositionY(tsPos);
                w.setPositionCoordinates(subWindowPositionX, tsPos);
                subWindowPositionY = tsPos + windowPositionOffset;
            } else {
                w.setPositionY(subWindowPositionY);
                w.setPositionCoordinates(subWindowPositionX, subWindowPositionY);
                subWindowPositionY +=windowPositionOffset;
            }

        }else{
            //nie mieści się, reset
            w.setPositionX(0);
            // Restart: this window goes to (0, top) and the next cascade point is (30, top + 30).
            w.setPositionY(tsPos);
            w.setPositionCoordinates(0, tsPos);
            this.subWindowPositionX = windowPositionOffset;  
            this.subWindowPositionY = tsPos+windowPositionOffset;            
        }
    }

    /**
     * Closes a registered window: chooses the window to bring forward, steps the cascade back if
     * needed, detaches the window and its menu entry, and reloads the actions when nothing is
     * left.
     */
    public void closeWindow(final BaseWindow2 p) {
        try {
            if (windows.contains(p)) {
                // The shared context menu may belong to this window, so it is hidden first.
                contextMenu.hide();
                // definiuj nowe okno
                BaseWindow2 w = null;
                BaseWindow2 lastWindow = null;
                for (final BaseWindow2 w2 : windows) {
                    // Chooses the next window: any other modal window wins (the last modal one in
                    // opening order), otherwise the non-modal window with the highest z-index.
                    if (w2 != p && (w == null || w2.isModal() || (!w.isModal() && w.getZIndex() < w2.getZIndex()))) {
                        w = w2;
                    }
                    // lastWindow ends as the most recently opened non-modal window, which may be p
                    // itself.
                    if (!w2.isModal()) {
                        lastWindow = w2;
                    }
                }
    
                // przesuń pozycję domyślną dla nowo budowanych okien
                if(!p.isModal() && p == lastWindow ){
                    // Closing the newest cascaded window moves the cascade point back by 30 px, so
                    // the next window reuses its place.
                    subWindowPositionX-=windowPositionOffset;
                    subWindowPositionY-=windowPositionOffset;
                }
                
                // Clearing the modal flag before removal stops it from blocking the window brought
                // forward.
                p.setModal(false);
                // The chosen window is brought forward before p is removed, so focus moves
                // straight to it.
                if (w != null) {
                    w.bringToFront();
                    w.getFocusedComponent().focus();
                }
                
                log.debug("removeWindow: " + p.getCaption());
                getMainWindow().removeWindow(p);
                
                windows.remove(p);
                
                // The "Okno" menu entry is removed and the window's reference to it cleared.
                getMainMenu().getOknoMenuItem().removeChild(p.getMenuItem());
                p.setMenuItem(null);
                
                p.afterClose();
                
                // With no other window, the toolbar and menu go back to the application actions
                // only.
                if (w == null) {
                    // brak okna, aktualizuj akcje
                    this.przeladujAkcjeNaInterfejsieAplikacji(null);
                }
    
                // With no windows left, focus returns to the main UI.
                if (windows.size() == 0) {
                    // przywróć focus na okno główne jeśli nie ma otwartych okien
                    getMainWindow().focus();
                }
            }
        } catch (final Throwable e) {
            log.error("Błąd zamknięcia okna", e);
        }
    }


    /**
     * Removes the controller from the registry, as an owner and as a child of every owner.
     */
    public void __wyrejestruj(final CBase2 ctrl) {
        log.debug("__wyrejestruj: " + ctrl.getTitle());
        
        controllers.remove(ctrl);        
        owners.remove(ctrl);
        
        // Scans every owner's children, because a controller can have more than one owner.
        for (final HashSet<CBase2> details : owners.values()) {
            details.remove(ctrl);
        }
    }
    
    /**
     * Closes the children of ctrl, or all controllers when ctrl is null, one at a time; the
     * callback gets "ZEBRANE" when none are left and null when a close is refused.
     */
    public void __zbierajOkna(final CBase2 ctrl, final AkcjaV.WynikListener funkcjaPowrotna) {
        Set<CBase2> details;
        // A null ctrl means the whole application, which the exit action uses.
        if (ctrl != null) {
            log.debug("__zbierajOkna: " + ctrl.getTitle());
            details = owners.get(ctrl);
        } else {
            details = controllers;
        }
        
        // No children, or no controllers, count as already collected.
        if (details == null || details.isEmpty()) {
            CBase2.wynik(funkcjaPowrotna, "ZEBRANE");
            return;
        } else {
            // Closes only the first controller and returns; its close callback calls this method
            // again, and the chain moves on only if the closed controller has left the set, as
            // __wyrejestruj does.
            final Iterator<CBase2> i = details.iterator();
            CBase2 firstChild;
            while (i.hasNext()) {
                firstChild = i.next();
                try {
                    // The view is shown before closing, so the user sees the window that may ask
                    // for confirmation.
                    firstChild.showView();
                    firstChild.wykonajAkcje(AkcjaV.akZAMKNIJ, new AkcjaV.WynikListener() {
                        
                        @Override
                        public void akcjaWykonana(final String wartoscPowrotna) {
                            // Only "ZAMKNIĘTE" continues the chain; any other answer stops it and
                            // reports null.
                            if ("ZAMKNIĘTE".equals(wartoscPowrotna)) {
                                __zbierajOkna(ctrl, funkcjaPowrotna);
                            } else {
                                CBase2.wynik(funkcjaPowrotna, null);
                            }
                        }
                    });  
                    // Returns right after starting the first close, because the rest continues
                    // from the callback.
                    return;
                } catch (final Exception e) {
                    // A controller that fails to close is unregistered and the loop tries the next
                    // one.
                    __wyrejestruj(firstChild);
                    controllers.remove(firstChild);
                    
                    log.error("Błąd zamknięcia okna.", e);
                } 
            }
        }
    }
    
    /**
     * Records ctrl as live and, when an owner is given, as a child of that owner, creating the
     * owner's set on first use.
     */
    public void __zarejestruj(final CBase2 ctrl, final CBase2 owner) {
        controllers.add(ctrl);
        
        // A null owner registers the controller without any owner, as the top-level menu actions
        // do.
        if (owner != null) {
            HashSet<CBase2> details = owners.get(owner);
            if (details == null) {
                details = new HashSet<CBase2>();
                owners.put(owner, details);
            }
            details.add(ctrl);
        }
    }    

    /**
     * Funkcja zwraca istniejący kontroler podanego typu obsługujący podany numer aktu i rejestruje go u właściciela.
     * 
     * @param type - typ kontrolera
     * @param owner - właściciel kontrolera
     * @param obslugiwanyNrAkt - numer aktu
     * 
     * @return kontroler lub null
     */
    public <T extends CBase2> @Nullable T unikalnyController(final Class<T> type, final CBase2 owner, final long obslugiwanyNrAkt) {
        // Looks for a controller by type and act number only, with a null mode, and registers it
        // with the owner.
        return unikalnyController(type, owner, obslugiwanyNrAkt, null);
    }
    
    public <T extends CBase2> @Nullable T unikalnyController(final Class<T> type, final CBase2 owner, final long obslugiwanyNrAkt, 
            final String obslugiwanyTryb) {
        // Same lookup with a mode; the result is always registered with the owner.
        return unikalnyController(type, owner, obslugiwanyNrAkt, obslugiwanyTryb, true);
    }
    
    /**
     * Returns an open controller of the type, act number and mode, or null; controllers is a
     * HashSet, so when several match, the one returned is arbitrary.
     */
    public <T extends CBase2> @Nullable T unikalnyController(final Class<T> type, final CBase2 owner, final long obslugiwanyNrAkt, 
            final String obslugiwanyTryb, final boolean zarejestruj) {
        for (CBase2 ctrl : controllers) {
            // Modes are compared with CmpUtil.equals, so a null mode matches only a null mode.
            if (type.isInstance(ctrl) && ctrl.getObslugiwanyNrAkt() == obslugiwanyNrAkt
                    && CmpUtil.equals(ctrl.getObslugiwanyTryb(), obslugiwanyTryb)) {
                // With zarejestruj false the controller is only looked up and ownership is left as
                // it is.
                if (zarejestruj) {
                    __zarejestruj(ctrl, owner);    
                }
                return type.cast(ctrl);
            }
        }
        
        return null;
    }
    
    /**
     * Matches by type and mode, ignoring the act number, and registers the result with the owner.
     */
    public <T extends CBase2> @Nullable T unikalnyController(final Class<T> type, final CBase2 owner, final String obslugiwanyTryb) {
        for (CBase2 ctrl : controllers) {
            if (type.isInstance(ctrl) && CmpUtil.equals(ctrl.getObslugiwanyTryb(), obslugiwanyTryb)) {
                __zarejestruj(ctrl, owner);    
                return type.cast(ctrl);
            }
        }
        
        return null;
    }
    
    /**
     * Matches by type only; the menu uses it for single-instance windows such as the dictionaries.
     */
    public <T extends CBase2> @Nullable T unikalnyController(final Class<T> type, final CBase2 owner) {
        for (CBase2 ctrl : controllers) {
            if (type.isInstance(ctrl)) {
                __zarejestruj(ctrl, owner);    
                return type.cast(ctrl);
            }
        }
        
        return null;
    }
    
    /**
     * Reverse lookup: scans every owner's children to list the owners of ctrl.
     */
    public List<CBase2> getOwners(final CBase2 ctrl) {
        final List<CBase2> res = new ArrayList<CBase2>();
        
        for (final CBase2 c : owners.keySet()) {
            if (owners.get(c).contains(ctrl)) {
                res.add(c);
            }
        }
        
        return res;
    }

    /**
     * Returns a copy, so callers can change the list while controllers are added or removed.
     */
    public List<CBase2> getChildren(final CBase2 ctrl) {
        final HashSet<CBase2> children = owners.get(ctrl);
        return children == null ? new ArrayList<CBase2>() : new ArrayList<CBase2>(children);
    }
    
    /**
     * getter
     * @return
     */
    public final long getMaxZIndex() {
        // Highest z-index handed out so far; the topmost window has this value.
        return maxZIndex;
    }
    /**
     * inkrementor numeru indeksu z-index (kolejne okna będą numerowane zgodnie z tym numerem)
     * @return
     */
    public final long incrementMaxZIndex() {
        // odhighlightuj okno, które jest na wierzchu
        for (final BaseWindow2 w : windows) {
            // Only the window holding the current maximum is lowered and its menu icon set to
            // inactive before the counter moves on.
            if (w.getZIndex() == this.maxZIndex) {
                w.beforeLowerWindow();
                
                final MenuBar.MenuItem menuItem = w.getMenuItem();
                if (menuItem != null) {
                    menuItem.setIcon(AkcjaV.ICON_TOGGLE_INACTIVE);
                }
                break;
            }
        }
        // Example: with maxZIndex 4 the window at 4 is lowered and 5 is returned for the window
        // being raised.
        return ++this.maxZIndex;
    }
    
    /**
     * Methoda wywoływana po wyciągnięciu okna na wierzch
     * @param w
     */
    public final void afterBringOnTop(final BaseWindow2 w) {
        // Counterpart of incrementMaxZIndex: highlights the raised window and loads its actions.
        w.afterRaiseWindow();
        
        final MenuBar.MenuItem menuItem = w.getMenuItem();
        if (menuItem != null) {
            menuItem.setIcon(AkcjaV.ICON_TOGGLE);
        }
        
        // Toolbar and menu now show the raised window's actions.
        this.przeladujAkcjeNaInterfejsieAplikacji(w);
    }
    
    /**
     * funkcja przeładowuje akcje aplikacji (na panelu narzędzi, pasku górnym) dla podanego okna
     * @param w
     */
    public final void przeladujAkcjeNaInterfejsieAplikacji(final BaseWindow2 w) {        
        // reload menu actions
        if( w != null && w.getZIndex() < getMaxZIndex()) {
            // Windows below the top do nothing, so raising one window never loads another window's
            // actions.
            return;
        }
        
        // Clears the toolbar and menu, then adds the application actions followed by the window
        // controller's actions.
        final ToolBar toolbar = getToolbar();
        final MenuBar2 mainMenu = getMainMenu(); 

        toolbar.usunWszystkieAkcje();
        mainMenu.usunWszystkieAkcje();
        
        // akcjeAplikacji is a HashSet, so the order of these calls is not defined; the toolbar and
        // menu place the actions themselves.
        for (final AkcjaV akcja : akcjeAplikacji) {
            toolbar.dodajAkcje(akcja, true);
            mainMenu.dodajAkcje(akcja, true);
        }
        
        if (w != null && w.getAkcjeCtrl() != null) {
            for (final AkcjaV akcja : w.getAkcjeCtrl().getActions()) {
                toolbar.dodajAkcje(akcja, true);
                mainMenu.dodajAkcje(akcja, true);
            }
        }
        
        // The context menu is rebuilt for the same window, or attached to the UI when w is null.
        przeladujAkcjeContextMenu(w);
    }
    
    /**
     * Fills the shared context menu with the window's actions, adds maximise or restore when the
     * window allows it, and puts separators between action groups.
     */
    public void przeladujAkcjeContextMenu(final BaseWindow2 w) {
        resetContextMenu(w);

    	if (w != null && w.getAkcjeCtrl() != null) {
            AkcjaV poprzedniaAkcja = null;
            // Copied so the maximise and restore entries can be added without changing the
            // controller's own list.
            final List<AkcjaV> akcje = new ArrayList<AkcjaV>(w.getAkcjeCtrl().getActions());
            
            // do maksymalizacji
            if (!w.isModal() && ((w.isResizable() && w.isDraggable()) || w.isMaximized())) {
                // The entry follows the global maximised flag: restore when windows are maximised,
                // otherwise maximise; the opposite entry is removed if present.
                if (this.areWindowsMaximized()) {
                    if(contextMenu.getItem(AkcjaV.akMAKSYMALIZUJ) != null) {
                        contextMenu.removeItem(contextMenu.getItem(AkcjaV.akMAKSYMALIZUJ));
                    }
                    // Non-modal windows qualify when they are both resizable and draggable, or
                    // already maximised.
                    akcje.add(AkcjaV.akPRZYWROC);
                } else {
                    if(contextMenu.getItem(AkcjaV.akPRZYWROC) != null) {
                        contextMenu.removeItem(contextMenu.getItem(AkcjaV.akPRZYWROC));
                    }
                    akcje.add(AkcjaV.akMAKSYMALIZUJ);
                }
            }
            
        	
            // Sorting by the actions' natural order puts the groups together, so separators can be
            // decided from neighbouring indices.
            Collections.sort(akcje);
        	for (final AkcjaV akcja : akcje) {
                // Actions with index 0 or below are left out of the context menu.
                if (akcja.getIndex() > 0) {
                    contextMenu.dodajAkcje(akcja, true, fileGetLogin());
                    // A separator goes before an action when ContextMenu2 judges the previous and
                    // current indices to be in different groups.
                    if(poprzedniaAkcja != null && contextMenu.isSeparatorApplicable(poprzedniaAkcja.getIndex(), akcja.getIndex())) {
                        final MenuBar.MenuItem item = contextMenu.getItem(akcja);
                        if(item != null) {
                            contextMenu.addSeparatorBefore(item);
                        }
                    }
                    poprzedniaAkcja = akcja;
                }
            }
        }
    }
    
    /**
     * Registers each data set number with no data yet.
     */
    public void registerZbiorDanych(final Collection<Integer> values) {
        for (final int v : values) {
            registerZbiorDanych(v);
        }
    }
    
    /**
     * Registering puts a null value, so getZbiorDanych returns null until a reload fills it.
     */
    public void registerZbiorDanych(final int v) {
        zb.put(v, null);
    }

    public IZbiorDanych2 getZbiorDanych(final int v) {
        return zb.get(v);
    }

    public Collection<Integer> reloadZbiorDanych(final Collection<Integer> values) throws ServiceException {
        return reloadZbiorDanych(values, null);
    }
    
    /**
     * Reloads each distinct data set and reports progress; it returns the numbers that loaded and
     * removes those whose reload returned null.
     */
    public Collection<Integer> reloadZbiorDanych(final Collection<Integer> values, PostepListener postepListener) throws ServiceException {
        final Set<Integer> res = new HashSet<Integer>();
        
        // The total counts duplicates too, so progress can finish below 100% before the final 1f
        // report.
        final int total = values.size();
        int done = 0;
        
        // A null listener is replaced by the empty one, so the progress calls below need no null
        // checks.
        if (postepListener == null) {
            postepListener = VPasekPostepu_o.EMPTY_POSTEP_LISTENER;
        }

        final String CAPTION_COMMON = "Ładowanie zbiorów danych"; 
        postepListener.doPostep(0f, CAPTION_COMMON);
        for (final int v : values) {
            // A number is skipped only if it already loaded in this call; a number that came back
            // null is tried again.
            if (!res.contains(v)) {
                final IZbiorDanych2 zd = reloadZbiorDanych(v);
                // With this class's reloadZbiorDanych(int), which returns null, every number is
                // removed; subclasses supply the data.
                if (zd != null) {
                    zb.put(v, zd);
                    
                    if (res != null) {
                        res.add(v);
                    }
                } else {
                    zb.remove(v);
                }
                done++;
                // Example: with values {4, 7}, after 4 the caption ends "[1 / 2]" at 0.5, and
                // after 7 it ends "[2 / 2]" at 1.0.
                String caption = String.format(CAPTION_COMMON + " [%d / %d]", done, total);
                postepListener.doPostep((float) done / total, caption);
            }
        }
        postepListener.doPostep(1f, CAPTION_COMMON);
        
        return res;
    }
    
    /**
     * Returns null here; subclasses override it to load data set v.
     */
    public IZbiorDanych2<?> reloadZbiorDanych(final int v) throws ServiceException {
        return null;
    }
    
    /**
     * Created lazily and kept for the whole session; rebuilding the desktop reuses the same menu
     * object.
     */
    public MenuBar2 getMainMenu() {
        if (mainMenu == null) {
            mainMenu = new MenuBar2();
        }
        
        return mainMenu;
    }
    
    /**
     * Empties the menu and adds its base items again.
     */
    protected void clearMainMenu() {
        mainMenu = getMainMenu();
        mainMenu.removeItems();
        mainMenu.addItems();
    }
    
    /**
     * Funkcja zwraca paski narzędzi i menu
     * @return
     */
    public VerticalSplitPanel getTopSplitter() {
        // Built once and kept until set to null, which forces a rebuild with a fresh bottom
        // splitter.
        if (topSplitter == null) {

            topSplitter = new VerticalSplitPanel();
            
            topSplitter.setSizeFull();
            // The 47 px top section holds the menu and the toolbar; toggleToolBar changes it
            // later.
            topSplitter.setSplitPosition(MENU_AND_TOOLBAR_HEIGHT, Unit.PIXELS);
            topSplitter.setStyleName("small");
            // Locking stops users dragging the divider, so the section heights stay the
            // constants'.
            topSplitter.setLocked(true); //wyłącz przesuwanie sekcji
            
            final VerticalLayout menuLayout = new VerticalLayout();
            
            menuLayout.setSizeFull();
            menuLayout.addComponent( getMainMenu() );
            menuLayout.addComponent( getToolbar() );
            menuLayout.setStyleName("toolbar");
            topSplitter.addComponent(menuLayout);
            topSplitter.addComponent( getBottomSplitter() );
        }
        
        return topSplitter;
    }
    
    /**
     * Funkcja zwraca panel w którym są umieszczone obiekty tła oraz statusbar
     * @return
     */
    public VerticalSplitPanel getBottomSplitter() {
        // Built once; the first part is the background layout and the second part is where the
        // status bar goes.
        if (bottomSplitter == null) {
            bottomSplitter = new VerticalSplitPanel();
            
            bottomSplitter.setSizeFull();
            // The position is measured from the bottom, so 22 px is the status bar height whatever
            // the window height.
            bottomSplitter.setSplitPosition( STATUS_BAR_HEIGHT, Unit.PIXELS, true ); // pozycja liczona od końca
            bottomSplitter.setStyleName("small");
            bottomSplitter.setLocked(true); //wyłącz przesuwanie sekcji
            
            final VerticalLayout vl = new VerticalLayout();
            vl.setSizeFull();
            bottomSplitter.setFirstComponent(vl);
            // The placeholder label holds the second part until doPrzygotowanieKomponentowIMenu
            // puts the status bar there.
            bottomSplitter.setSecondComponent(new Label(""));
        }
        return bottomSplitter;
    }
    
    /**
     * Refills the background layout: the OBRAZ_TLO image when set, otherwise the per-login colour
     * style when KOLOR_TLO has a value.
     */
    public void ustawTloAplikacji() {
        final VerticalLayout vl = (VerticalLayout) getBottomSplitter().getFirstComponent();
        vl.removeAllComponents();
        
        // The image bytes are kept in the StreamResource source and returned as a new stream on
        // each request.
        final byte[] obraz = AbstractStaleSystemowe.getByteValue(this, "OBRAZ_TLO");
        if (obraz != null) {
            final Image img = new Image(null, new StreamResource(new StreamResource.StreamSource() {
                private static final long serialVersionUID = 6262309630066654764L;

                @Override
                public InputStream getStream() {
                    return new ByteArrayInputStream(obraz);
                }
            }, DTUtil.formatNazwaPlikuDate()));
            img.setSizeFull();
            vl.addComponent(img);
        }
        else if(AbstractStaleSystemowe.getIntegerValue(this, "KOLOR_TLO") != null){
            // Only the style name is set here; the CSS rule itself comes from addUserStylesheets.
            vl.setStyleName(fileGetToolbarCssStyleName());
        }
    }
    
    /**
     * Style name from the login with every character other than ASCII letters and digits replaced:
     * login "ab-1" gives "toolbarab_1".
     */
    private String fileGetToolbarCssStyleName() {
    	return ("toolbar" + fileGetLogin()).replaceAll("[^a-zA-Z0-9]", "_");
	}

	/**
	 * Builds a new status bar whose first component holds the labels; other code adds labels to
	 * that first component.
	 */
	private void prepareStatusBar(final String login, final Integer zadanie) {
        statusBar = new HorizontalLayout();
        statusBar.setSizeFull();
        statusBar.addStyleName("statusbar");
        
        final HorizontalLayout statusBarContent = new HorizontalLayout();
        statusBarContent.setSpacing(false);
        Label l;
        l = new Label(this.getTitle());
        l.addStyleName("statusbar");
        statusBarContent.addComponent(l);
        // Reads the licensee name from the license, which has to be loaded by now.
        l = new Label("Licencja dla: " + fileGetLicencja().getUzytkownik().getNazwa());
        l.addStyleName("statusbar");
        statusBarContent.addComponent(l);
        l = new Label(login);
        // Kept so that aktualizujStatusBarLoginField can change the login text later.
        labelLogin = l;
        l.addStyleName("statusbar");
        statusBarContent.addComponent(l);
        // Shows the working date, so the status bar must be built after the date is chosen.
        l = new Label(DTUtil.toString(dzisiejszaData));
        l.addStyleName("statusbar");
        statusBarContent.addComponent(l);
        
        if (zadanie != null) {
            // The task name comes from a freshly built task list; a missing name shows only the
            // number.
            final String nazwaZadania = this.getWyborZadaniaModel().getListaZadan().get(zadanie);
            l = new Label("Zadanie: " + zadanie + (StrUtil.isEmpty(nazwaZadania) ? "" : " - " + nazwaZadania));
            l.addStyleName("statusbar");
            statusBarContent.addComponent(l);
        }

        statusBar.addComponent(statusBarContent);
    }

    /**
     * ustawia pokazuj/ukrywaj pasek narzędzi wg stałej systemowej POKAZ_PASEK_NARZEDZI
     */
    public void toggleToolBar() {
        final MenuBar.MenuItem item = getMainMenu().getMenuItem(AkcjaV.akWIDOK_PASEK_NARZEDZI);
        // Shown: the top section is 47 px with the toolbar visible; hidden: 24 px, with only the
        // menu.
        if ( AbstractStaleSystemowe.getBoolValue(this, "POKAZ_PASEK_NARZEDZI") ) {
            this.getTopSplitter().setSplitPosition(MENU_AND_TOOLBAR_HEIGHT, Unit.PIXELS);
            this.getToolbar().setVisible(true);
            item.setChecked(true);
        } else {
            // With the toolbar hidden, the section shrinks to fit just the menu.
            this.getTopSplitter().setSplitPosition(TOOLBAR_HEIGHT, Unit.PIXELS);
            this.getToolbar().setVisible(false);
            item.setChecked(false);
        }
    }
    
    /**
     * ustawia pokazuj/ukrywaj pasek stanu wg stałej systemowej POKAZ_PASEK_STANU
     */
    public void toggleStatusBar() {
        // Assumes the menu item exists; the status bar height is set to 22 px or 0 px from the
        // bottom.
        final MenuBar.MenuItem item = getMainMenu().getMenuItem(AkcjaV.akWIDOK_PASEK_STANU);
        if ( AbstractStaleSystemowe.getBoolValue(this, "POKAZ_PASEK_STANU") ) {
            this.getBottomSplitter().setSplitPosition(STATUS_BAR_HEIGHT, Unit.PIXELS, true);
            item.setChecked(true);
        } else {
            // A 0 px split hides the status bar while keeping it attached.
            this.getBottomSplitter().setSplitPosition(0, Unit.PIXELS, true);
            item.setChecked(false);
        }
    }
    
    /**
     * ustawia zaznaczenie opcji zapamiętywania rozmiaru okna wg stałej systemowej PAMIETAJ_ROZMIAR_OKNA
     */
    public void toggleRozmiarOkna() {
        // Only syncs the check mark with the constant; a missing menu item is skipped.
        final MenuBar.MenuItem item = getMainMenu().getMenuItem(AkcjaV.akWIDOK_ROZMIAR_OKNA);
        if(item == null) {
            return;
        }
        if(AbstractStaleSystemowe.getBoolValue(this, "PAMIETAJ_ROZMIAR_OKNA")) {
            item.setChecked(true);
        } else {
            item.setChecked(false);
        }
    }
    
    /**
     * ustawia zaznaczenie opcji zapamiętywania położenia okna wg stałej systemowej PAMIETAJ_POLOZENIE_OKNA
     */
    public void togglePolozenieOkna() {
        // Only syncs the check mark with the constant; a missing menu item is skipped.
        final MenuBar.MenuItem item = getMainMenu().getMenuItem(AkcjaV.akWIDOK_POLOZENIE_OKNA);
        if(item == null) {
            return;
        }
        if(AbstractStaleSystemowe.getBoolValue(this, "PAMIETAJ_POLOZENIE_OKNA")) {
            item.setChecked(true);
        } else {
            item.setChecked(false);
        }
    }
    
    /**
     * Created lazily from the PASEK_NARZEDZI layout constant and the main menu's actions, then
     * emptied, because przeladujAkcjeNaInterfejsieAplikacji adds the actions for the current
     * window.
     */
    public ToolBar getToolbar() {
        if (toolBar == null) {
            toolBar = new ToolBar(
                    AbstractStaleSystemowe.getStalaByNazwa("PASEK_NARZEDZI").asString(getSystem()), getMainMenu().getActions());
            // wyłącz akcje dla ToolBar
            toolBar.usunWszystkieAkcje();
        }
        
        return toolBar;
    }
    
    /**
     * Returns the topmost open window, or null when none is open.
     */
    public final BaseWindow2 __getMaxZIndex() {
        BaseWindow2 maxZIndexWindow = null;
        for (final BaseWindow2 w : windows) {
            if (maxZIndexWindow == null || w.getZIndex() > maxZIndexWindow.getZIndex()) {
                maxZIndexWindow = w;
            }
        } 
        return maxZIndexWindow;
    }
    
    /**
     * Raises the window after the topmost one in opening order, wrapping to the first; example:
     * with windows A, B, C and B on top, C is raised, and with C on top, A is raised.
     */
    public void nextWindow() {
        BaseWindow2 next = null, w = null;
        for (final Iterator<BaseWindow2> i = windows.iterator(); i.hasNext();) {
            w = i.next();
            // The first window is kept as the wrap-around target.
            if (next == null) {
                next = w;
            }

            // After the top window, the next one in order becomes the target; if the top window is
            // last, the target stays the first.
            if (w.getZIndex() == maxZIndex) {
                if (i.hasNext()) {
                    next = i.next();
                }
                break;
            }
        }
        
        // A modal top window blocks switching.
        if (w != null && !w.isModal() && next != null) {
            next.bringToFront();
            next.getFocusedComponent().focus();
        }
    }
    
    /**
     * Raises the window before the topmost one in opening order, wrapping to the last; example:
     * with windows A, B, C and B on top, A is raised, and with A on top, C is raised.
     */
    public void prevWindow() {
        BaseWindow2 prev = null, w = null;
        for (final Iterator<BaseWindow2> i = windows.iterator(); i.hasNext();) {
            w = i.next();
            if (w.getZIndex() == maxZIndex) {
                // The top window is first, so the iteration is run to the end and the last window
                // becomes the target.
                if (prev == null) {
                    while (i.hasNext()) {
                        prev = i.next();
                    }
                }
                break;
            } else {
                // Remembers the window just before the one being tested.
                prev = w;
            }
        }
        
        // A modal top window blocks switching.
        if (w != null && !w.isModal() && prev != null) {
            prev.bringToFront();
            prev.getFocusedComponent().focus();
        }
    }

    public Action.Handler getActionHandler() {
        return actionHandler;
    }
    
    /**
     * Wykonuje akcje powiązana z  akcja przekazaną jako parametr
     */
    public void wykonajAkcje(final AkcjaV akcja) {        
        // Runs a menu, toolbar or shortcut action by comparing it with the known AkcjaV constants;
        // an unknown action does nothing.
        if(akcja == AkcjaV.akWIDOK_PASEK_NARZEDZI ) {
            final IGminaSystem system = this.getSystem();
            
            final AbstractStSys stala = AbstractStaleSystemowe.getStalaByNazwa("POKAZ_PASEK_NARZEDZI");
            // The menu item's check state is taken as the new value; it is stored in memory and in
            // the database, logged as changed from the opposite value, and applied to the layout.
            final Boolean value = getMainMenu().getMenuItem(AkcjaV.akWIDOK_PASEK_NARZEDZI).isChecked();
            stala.setValue(this, value);
            system.saveStalaSystemowaBoolean("POKAZ_PASEK_NARZEDZI", value);
            
            // The log records the old value as the negation of the new one.
            system.saveLog("Zmieniono stałą systemową 'POKAZ_PASEK_NARZEDZI': '"+!value+"' => '"+value+"'", getAktData());
            
            toggleToolBar();
        } else if(akcja == AkcjaV.akWIDOK_PASEK_STANU) {
            final IGminaSystem system = this.getSystem();
            
            final AbstractStSys stala = AbstractStaleSystemowe.getStalaByNazwa("POKAZ_PASEK_STANU");
            final Boolean value = getMainMenu().getMenuItem(AkcjaV.akWIDOK_PASEK_STANU).isChecked();
            stala.setValue(this, value);
            system.saveStalaSystemowaBoolean("POKAZ_PASEK_STANU", value);
            
            system.saveLog("Zmieniono stałą systemową 'POKAZ_PASEK_STANU': '"+!value+"' => '"+value+"'", getAktData());
            
            toggleStatusBar();
        } else if (akcja == AkcjaV.akWIDOK_ROZMIAR_OKNA) {
            final IGminaSystem system = this.getSystem();
            
            final AbstractStSys stala = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_ROZMIAR_OKNA");
            final Boolean value = getMainMenu().getMenuItem(AkcjaV.akWIDOK_ROZMIAR_OKNA).isChecked();
            stala.setValue(this, value);
            system.saveStalaSystemowaBoolean("PAMIETAJ_ROZMIAR_OKNA", value);
            
            system.saveLog("Zmieniono stałą systemową 'PAMIETAJ_ROZMIAR_OKNA': '"+!value+"' => '"+value+"'", getAktData());
        } else if (akcja == AkcjaV.akWIDOK_POLOZENIE_OKNA) {
            final IGminaSystem system = this.getSystem();
            
            final AbstractStSys stala = AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_POLOZENIE_OKNA");
            final Boolean value = getMainMenu().getMenuItem(AkcjaV.akWIDOK_POLOZENIE_OKNA).isChecked();
            stala.setValue(this, value);
            system.saveStalaSystemowaBoolean("PAMIETAJ_POLOZENIE_OKNA", value);
            
            system.saveLog("Zmieniono stałą systemową 'PAMIETAJ_POLOZENIE_OKNA': '"+!value+"' => '"+value+"'", getAktData());
        } else if (akcja == AkcjaV.akO_PROGRAMIE) {
            // The about window opens modal.
            final VOProgramie_o w = new VOProgramie_o(this);
            showModal(w);
        } else if(akcja == AkcjaV.akPLIK_LICENCYJNY) {
            // The license file in radixLicPath is offered for download if it exists and can be
            // read.
            final File f = new File(radixLicPath, "RADIX.LIC");
            if(!f.exists() || !f.canRead()) {
                MessageBoxV.showInfo(this, "Brak dostępu do pliku licencyjnego.");
                return;
            }
            // The file is sent as an attachment, and the download is logged.
            this.uploadFile(f.getAbsolutePath());
            getSystem().saveLog("Zapisano plik licencyjny", getAktData());
        } else if (akcja == AkcjaV.akPOMOC){
            // Help opens for the topmost window's context, or with null when no window is open.
            final BaseWindow2 __getMaxZIndex = __getMaxZIndex();
            this.showHelp(__getMaxZIndex == null ? null : __getMaxZIndex.wyznaczFn());
        } else if(akcja==AkcjaV.akPODRECZNIK_UZYTKOWNIKA) {            
            // Manual name: system name, system data text without dashes and version without dots,
            // joined with underscores and ending in ".PDF", in the application root.
            final File pdf = new File(getRootPath(), String.format("%s_%s_%s.PDF",//
                    RadixSystemCheck.rxSystemName(__getSysNr()), //
                    StrUtil.toString(this.fileGetXmlSystemData()).replace("-", ""),//
                    StrUtil.toString(this.fileGetXmlSystemWersja()).replace(".", "")));
            if(!pdf.exists() || !pdf.canRead()) {
                MessageBoxV.showInfo(this, "Brak dostępu do podręcznika użytkownika.");
                return;
            }
            this.uploadFile(pdf.getAbsolutePath());
            getSystem().saveLog("Zapisano podręcznik użytkownika", getAktData());
        } else if (akcja == AkcjaV.akOPIS_ZMIAN) {
        	// The descriptions come from the application root and are filtered by the system
        	// prefix; with none, an information box is shown.
        	List<OpisZmian> opisyZmian = ZmianyHelper2.getOpisyZmian(this.getRootPath(), this.fileGetConfigSystem().getPrefiks());
        	if (opisyZmian == null || opisyZmian.size() == 0) {
                MessageBoxV.showInfo(this, "Brak plików z opisami zmian.");
        		return;
        	}
            // Act number 0 is this menu-opened change window, kept apart from the update notice's
            // window with number 1.
            CBase2 ctrl = this.unikalnyController(CZmiany2.class, null, 0);
            if (ctrl == null) {
                ctrl = new CZmiany2(this, opisyZmian, 0);
            }
            ctrl.showView();
        } else if (akcja == AkcjaV.akOPCJE) {
            showOpcje();
        } else if (akcja == AkcjaV.akSLOWNIKI) {
            // A single dictionary window: an existing controller is reused, otherwise a new one is
            // created.
            CBase2 ctrl = this.unikalnyController(CSlownikCombo2_g.class, null);
            if (ctrl == null) {
                ctrl = new CSlownikCombo2_g(this);
            }
            ctrl.showView();
        } else if(akcja == AkcjaV.akWYDRUKI){
            CBase2 ctrl = this.unikalnyController(CWydruk2Navi_g.class, null);
            if (ctrl == null) {
                ctrl = new CWydruk2Navi_g(this);
            }
            ctrl.showView();
        } else if (akcja == AkcjaV.akZMIANA_HASLA) {
            // Password change opens modal; this action is registered only with local user
            // management.
            final VEditPass w = new VEditPass("Zmiana hasła");
            SpringApplication.this.showModal(w);
        } else if (akcja == AkcjaV.akHQL) {
        	// Admins only, and then only when the licensee code equals the fixed value below; any
        	// error reading the code counts as no match.
        	if (!this.isAdmin()) {
                MessageBoxV.showWarning(this, "Wymagane uprawnienia administracyjne.");
        		return;
        	}
            boolean showHql = false;
        	try {
        		showHql = "80-332".equals(fileGetLicencja().getUzytkownik().getKod());
        	} catch (final Throwable e) {
        		showHql = false;
        	}
        	
        	if (showHql) {
                SpringApplication.this.showForm(new VHqlQuery(this));
        	}
        } else if (akcja == AkcjaV.akWYBOR_ZADANIA) {
            // Switching task needs every window closed, because controllers belong to the current
            // task.
            if (!this.isWindowsClosed()) {
                MessageBoxV.showWarning(this, "Przed wykonaniem operacji należy zamknąć wszystkie okna programu.");
                return;
            }
            showWyborZadania();
        } else if (akcja == AkcjaV.akZAKONCZ) {
            // Closes every controller first; only after all are closed is the browser's exit flag
            // cleared and the session closed through DelayedAction.
            this.__zbierajOkna(null, new AkcjaV.WynikListener() {
                
                @Override
                public void akcjaWykonana(String wartoscPowrotna) {
                    if ("ZEBRANE".equals(wartoscPowrotna)) {
                        // Clears the document flag before the session closes.
                        getPage().getJavaScript().execute("document." + SHOW_EXIT_CONFIRMATION_JS_NAME + " = false;");
                        
                        new DelayedAction(SpringApplication.this, () -> {                            
                            closeSession();
                        }).start();
                    }
                }
            });
        }
    }
    
    /**
	 * Funkcja przekazuje podany plik do pobrania - przez klienta w przegladarce
	 * 
	 * @param path
	 *            - ścieżka do pliku
	 * @param fileName
	 *            - nazwa pliku
	 * @param contentType
	 *            - typ pliku
	 * @throws FileNotFoundException
	 */
	public void uploadFile(final String path, final String fileName, final String contentType)
			throws FileNotFoundException {
    	// Readability is checked now; if the file disappears later, the stream source returns null
    	// when asked.
    	if (!new File(path).canRead()) {
            throw new FileNotFoundException("Błąd dostępu do pliku");
    	}
    	
    	// Opens a new FileInputStream on each request, so the resource can be downloaded more than
    	// once.
    	final StreamResource.StreamSource source = new StreamResource.StreamSource() {
			private static final long serialVersionUID = 335923433343320421L;

			@Override
			public InputStream getStream() {
				try {
    				return new FileInputStream(path);
    			} catch (final FileNotFoundException e) {
    				// A missing file gives a null stream instead of an exception.
    				return null;
    			}
    		}
		};
		uploadFile(source, fileName, contentType);
    }
    
    /**
     * Serves the stream passed in; the same InputStream object is returned each time the source is
     * asked.
     */
    public void uploadFile(final InputStream iStream, final String fileName, final String contentType) {
    	final StreamResource.StreamSource source = new StreamResource.StreamSource() {
			private static final long serialVersionUID = 434523492143380421L;

			@Override
    		public InputStream getStream() {
				return iStream;
    		}
    	};
		uploadFile(source, fileName, contentType);
    }
    
	/**
	 * Wraps the source with the given name and MIME type and opens it, in a new window or not
	 * according to the POBIERANIE_NOWE_OKNO constant.
	 */
	private void uploadFile(final StreamResource.StreamSource source, final String fileName, final String contentType) {
		final StreamResource stream = new StreamResource(source, fileName);
		stream.setMIMEType(contentType);
		
		// czy pobierać do nowego okna
		boolean pobieranie_plikow_nowe_okno = AbstractStaleSystemowe.getStalaByNazwa("POBIERANIE_NOWE_OKNO").asBoolean(getSystem());
		
		// The target name is an empty string; the boolean chooses a new window or the current one.
		getMainWindow().getPage().open(stream, "", pobieranie_plikow_nowe_okno);
	}
	
	/**
	 * Sends a server file as an attachment that is never cached: the Content-Disposition header
	 * carries the file name and the content type is generic binary.
	 */
	public void uploadFile(final String pathname) {
    	final FileResource resource = new FileResource(new File(pathname)) {
			private static final long serialVersionUID = 155744620519947817L;

			@Override
    		public DownloadStream getStream() {
    			final DownloadStream stream = super.getStream();
    			// The attachment disposition makes the browser save the file instead of showing
    			// it.
    			stream.setParameter("Content-Disposition", "attachment; " + DownloadStream.getContentDispositionFilename(stream.getFileName()));
    			stream.setContentType("application/octet-stream;charset=UTF-8");
    			return stream;
    		}
    	};
    	// Cache time 0 makes every download fetch the current file content.
    	resource.setCacheTime(0);
    	// Always opens in a new window, unlike the stream-based uploadFile.
    	getPage().open(resource, "", true);
    }
	
    /**
     * Adds or removes one application action; the flag lets callers register an action only when a
     * condition holds.
     */
    protected final void rejestrujAkcje(final boolean dodaj, final AkcjaV akcja) {
        if (dodaj) {
            akcjeAplikacji.add(akcja);
        } else {
            akcjeAplikacji.remove(akcja);
        }
    }
    
    /**
     * True when the action is among the registered application actions.
     */
    public boolean isAkcjaAplikacji(final AkcjaV akcja) {
        return akcjeAplikacji.contains(akcja);
    }
    
    /**
     * Ensures a trailing separator: "/tmp" gives "/tmp/", and "/tmp/" stays as it is.
     */
    public String getPathToTempDir() {
        final String tmpDir = System.getProperty("java.io.tmpdir");
        final String fileSep = System.getProperty("file.separator");
        
        return tmpDir.endsWith(fileSep) ? tmpDir : tmpDir + fileSep;
    }
	
    /**
     * Empties the shared context menu and attaches it to the window, or to the UI with no click
     * handler when w is null.
     */
    private void resetContextMenu(final BaseWindow2 w) {
        contextMenu.removeItems();
        // With no window, the menu has no items and no click handler.
        if (w == null) {
            contextMenu.setItemClickListener(null);
            contextMenu.setAsContextMenuOf(this);
        } else {
            // Clicks go to the window's own action dispatch, with the action looked up from the
            // clicked item.
            contextMenu.setItemClickListener(new ContextMenu2.ContextMenuItemClickListener() {
                private static final long serialVersionUID = 7786993955867216240L;

                @Override
                public void contextMenuItemClicked(final MenuBar.MenuItem event) {
                    w.__wykonajAkcje(contextMenu.getAkcja(event));
                }
            });
            // The menu is attached to the window and the window is told to use it.
            contextMenu.setAsContextMenuOfWindow(w);
            w.activateContextMenu(contextMenu);
        }
    }

    /**
     * Global maximised mode, followed by new windows and by the maximise and restore entries of
     * the context menu.
     */
    public boolean areWindowsMaximized() {
        return windowsMaximized;
    }
    
    public void setWindowsMaximized(final boolean windowsMaximized) {
        this.windowsMaximized = windowsMaximized;
    }
    
    /**
     * Sets maximised mode and maximises every window that qualifies.
     */
    public void maksymalizujOkna() {
        setWindowsMaximized(true);
        for (final BaseWindow2 w : this.windows) {
            maksymalizujOkno(w);
        }
    }

    /**
     * Maximises only non-modal, draggable, resizable windows that are not already maximised; other
     * windows are left as they are.
     */
    private void maksymalizujOkno(final BaseWindow2 w) {
        if(!w.isModal() && w.isDraggable() && w.isResizable() && !w.isMaximized()) {
            w.setWindowMode(WindowMode.MAXIMIZED);
            w.setMaximized(true);
            // For the topmost window the context menu is rebuilt so that maximise is replaced by
            // restore.
            if(w.getZIndex() == this.getMaxZIndex()) {
                this.przeladujAkcjeContextMenu(w);
            }
        }
    }

    /**
     * Clears maximised mode and returns maximised windows to normal, updating the context menu of
     * the topmost one.
     */
    public void przywrocOkna() {
        setWindowsMaximized(false);
        for (final BaseWindow2 w : this.windows) {
            // Only windows flagged as maximised are restored.
            if(w.isMaximized()) {
                w.setWindowMode(WindowMode.NORMAL);
                if(w.getZIndex() == this.getMaxZIndex()) {
                    this.przeladujAkcjeContextMenu(w);
                }
            }
        }
    }

    /**
     * Cycles the level 0, 1, up to 9, and back to 0; example: from 8 it returns 9, from 9 it
     * returns 0.
     */
    public int incrDebugLevel() {
        if (debugLevel < SpringApplication.DEBUG_LEVEL_POKAZ_HELP_CTX) {
            return ++debugLevel;
        } else {
            debugLevel = 0;
            return 0;
        }
    }
    
    public int getDebugLevel() {
        return debugLevel;
    }
    
    /**
     * @return the {@link #defaultMaskaUpr}
     */
    public final Map<AkcjaV, Set<String>> getDefaultMaskaUpr() {
        return defaultMaskaUpr;
    }
    
    /**
     * @return the {@link #trybUpr}
     */
    public final String getTrybUpr() {
        return trybUpr;
    }
    
    @Override
    public String getTryb() {
        // Returns null in this class; the value is passed to every bean lookup.
        return null;
    }
    
    @Override
    public String getKopia() {
        return this.kopia;
    }

    @Override
    public Integer getZadanie() {
        return this.zadanie;
    }
    
    @Override
    public String fileGetZadanie() {
        return getKopia();
    }
    
    /**
     * The current user's login, or null when nobody is logged in.
     */
    @Override
    public String fileGetLogin() {
        final UserDetails ud = getCurrentUserDetails();
        return ud != null ? ud.getLogin() : null;
    }
    
    @Override
    public final UserDetails getCurrentUserDetails() {
        // The current user from the login backend, or null.
        return this.baseManagement != null ? baseManagement.getCurrentUser() : null;
    }
    
    /**
     * Metoda sprawdza czy podane hasło jest poprawne
     * 
     * @param password
     * @return
     * @throws ServiceException
     */
    public boolean checkPassword(final String password) throws ServiceException {
        // Checks the password through the login backend.
        return this.baseManagement.checkPassword(password);
    }
    
    /**
     * Metoda zmienia hasło użytkownika
     * 
     * @param oldPassword
     * @param newPassword
     * @throws ServiceException
     */
    public void changePassword(final String oldPassword, final String newPassword) throws ServiceException {
        this.baseManagement.changePassword(oldPassword, newPassword);
    }

    /**
     * No stored settings here; subclasses that keep per-user settings override this group.
     */
    public String getCurrentUserTableSettings(final String table) {
        return null;
    }
    
    public void setCurrentUserTableSettings(final String table, final String settings) {
    }
    
    public void clearCurrentUserTableSettings() {
    }
    
    public String getCurrentUserFindFormState(final Class<? extends BaseWindowFind2> findFormClass) {
        return null;
    }
    
    public void setCurrentUserFindFormState(final Class<? extends BaseWindowFind2> findFormClass, final String settings) {
    }
    
    public void clearCurrentUserFindFormState() {
    }
    
    /**
     * Returns null, so showWyborDaty keeps the default shortcuts unless a subclass stores user
     * shortcuts.
     */
    public String getCurrentUserShortcutAction(final String id) {
        return null;
    }
    
    public void setCurrentUserShortcutAction(final String id, final String shortcut) {
    }

    public String getCurrentUserFormSize(final String form) {
        return null;
    }

    public void setCurrentUserFormSize(final String form, final String settings) {
    }

    public void clearCurrentUserFormSize() {
    }

    public String getCurrentUserFormPosition(final String form) {
        return null;
    }

    public void setCurrentUserFormPosition(final String form, final String settings) {
    }

    public void clearCurrentUserFormPosition() {
    }

    public Map<String, String> getUprOpisXml() {
        return this.uprOpisXml;
    }

    /**
     * Shortcuts saved in showWyborDaty before user overrides, or null for actions that were not in
     * the menu then.
     */
    public Action[] getDefaultActions(final AkcjaV akcja) {
        return this.defaultActions.get(akcja);
    }
    
    /**
     * Mapa beanów o zasięgu sesji
     * 
     * @return the {@link #rxSessionScopedBeans}
     */
    @Override
    public Map<String, Object> getRxSessionScopedBeans() {
        return rxSessionScopedBeans;
    }
    
    /**
     * Maps a config key to a property name: MAIN_DATA_SOURCE with data source "db" and postfix
     * ".jdbc.url" reads "db.jdbc.url"; any other key gives null.
     */
    @Override
    public String getCfgProperty(final RxSpringApplicationConfigProperty prop, final String postfix) {
        switch (prop) {
        case MAIN_DATA_SOURCE:
            return cfgProp.getProperty(mainDataSourceConfigName + postfix);
        case DBG_LOG_SCHEMAT:
            // The debug schema key uses the fixed prefix "schemat".
            return cfgProp.getProperty("schemat" + postfix);
        default:
            break;
        }

        return null;
    }
    
    /**
     * Same mapping as getCfgProperty, with the read done by RadixSystemCheck.getPProperty.
     */
    @Override
    public String getCfgPProperty(final RxSpringApplicationConfigProperty prop, final String postfix) {
        switch (prop) {
        case MAIN_DATA_SOURCE:
            return RadixSystemCheck.getPProperty(cfgProp, mainDataSourceConfigName + postfix);
        case DBG_LOG_SCHEMAT:
            return RadixSystemCheck.getPProperty(cfgProp, "schemat" + postfix);
        default:
            break;
        }

        return null;
    }

    /**
     * Asks the system object; may return null, which startup checks for.
     */
    public TerytService getTerytService() {
        return this.getSystem().getTerytService();
    }
    
    /**
     * True only when no window is registered in windows.
     */
    public boolean isWindowsClosed() {
        if (this.windows.isEmpty()) {            
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Logs the session end, marks a pending dout logout request with status 3 and closes the UI.
     */
    public void closeSession() {
        getSystem().saveLog("Zakończenie sesji", getAktData());
        // The request is marked only when a logout came through dout.
        if(doutId!=null){
            try {
                getSystem().updateDout(doutId, 3, serverType);
            } catch (final ServiceException e) {
                log.error(e.getMessage());
            }
        }
        close();
    }
    
    @Override
    public void close() {
        // Registers the session again before the rest of the closing steps.
        RxSessionScope.registerRxSession(this);
        // The session record is deleted and the poll stopped before the page is redirected.
        this.disableDind();

        // An empty location reloads the application address, which starts a new UI at the login.
        getPage().setLocation("");
        
        // The Vaadin session is closed only when this is its last UI, so other tabs of the same
        // session stay open.
        final int numberOfUIs = getSession().getUIs().size();
        if(numberOfUIs <= 1) {
            getSession().close();
        }

        super.close();
    }
    
    /**
     * Delegates to the license handler, synchronized on this UI.
     */
    @Override
    public synchronized Licencja fileGetLicencja() {
        return radixLic.getLicencja();
    }
    
    @Override
    public synchronized LicencjaSystem fileGetLicencjaSystem() {
        return radixLic.getLicencjaSystem();
    }
    
    @Override
    public synchronized ConfigSystem fileGetConfigSystem() {
        return radixLic.getConfigSystem();
    }

    @Override
    public synchronized List<ConfigSystem> fileGetConfigSystemy() {
        return radixLic.getConfigSystemy();
    }
    
    @Override
    public synchronized String fileGetXmlSystemWersja() {
        return this.wersja;
    }

    @Override
    public synchronized String fileGetXmlSystemData() {
        return this.dataSystemu;
    }
    
    /**
     * Joins the licensee's branch text and id with no separator; example: branch "A" and id 12
     * give "A12".
     */
    public String getLicencjaUzytkownikDind() {
        return StrUtil.toString(fileGetLicencja().getUzytkownik().getOddzial())
                + fileGetLicencja().getUzytkownik().getId();
    }


	@Override
	public @NonNull DataSource getDataSource(final Integer rok) {
		// Looks up the data source for the current copy and the given year; a null year selects
		// the current database.
		return _webApplicationContext.getBean("targetDataSource", DataSource.class, getKopia(), rok, getTryb(), getCurrentUserDetails());
	}

	@Override
	public final @NonNull DataSource getDataSourceZadania(final Integer zad, final Integer biezacyRok) {
		// Formats the task as two digits for the copy key: 7 gives "07".
		return _webApplicationContext.getBean("targetDataSource", DataSource.class, (zad < 10 ? "0" : "") + zad, biezacyRok, getTryb(), getCurrentUserDetails());
	}

	@Override
	public @NonNull DataSource getDataSource() {
		// Uses the session's current copy and year, so it follows archive entry and exit.
		return _webApplicationContext.getBean("targetDataSource", DataSource.class, getKopia(), getRok(), getTryb(), getCurrentUserDetails());
    }

	@Override
	public Aktualizacja getAktualizacja() {
		try {
			// Returns null when no "aktualizacja" bean is defined.
			return (Aktualizacja) getWebApplicationContext().getBean("aktualizacja", getKopia(), null, getTryb(), getCurrentUserDetails());
		} catch (final NoSuchBeanDefinitionException e) {
			return null;
		}
	}

    /**
     * This UI itself, reached through getUI().
     */
    protected UI getMainWindow() {
        return this.getUI();
    }

    /**
     * Keeps the first two dot-separated parts of java.version: "1.8.0_292" gives 1.8, "17.0.2"
     * gives 17.0, and "21", with no dot, is parsed whole as 21.0.
     */
    protected static double getVersion() {
        // The java.version system property is set to the Java version number;
        // for example, 1.1.8. The format is major_version.minor_version.micro_version, so the value 1.1.8 breaks down as follows:
        // major_version: 1
        // minor_version: 1
        // micro_version: 8
        final String version = System.getProperty("java.version");
        // Position of the second dot; if there is only one dot or none, pos is -1 and the whole
        // string is parsed.
        int pos = version.indexOf('.');
        pos = version.indexOf('.', pos + 1);

        return Double.parseDouble(pos > 0 ? version.substring(0, pos) : version);
    }

    public Double getJavaVersion() {
        return this.javaVersion;
    }
    
    /**
     * Numer systemu.
     * 
     * @return
     */
    protected abstract int __getSysNr();
    
    /**
     * Wersja systemu.
     * 
     * @return
     */
    protected abstract String __getWersja();
    
    /**
     * Numer wersji systemu.
     * 
     * @return
     */
    protected abstract int __getWersjaNr();
    
    /**
     * Numer kompilacji.
     * 
     * @return
     */
    protected abstract int __getKompilacja();

    
	/**
	 * Role name required for these operations: the root role plus ":rodo".
	 */
	public String getRoleRodo() {
		return getRootRole() + ":rodo";
	}

	/**
	 * Checks for the role and shows a warning when it is missing; any exception, such as no
	 * logged-in user, counts as not having the role.
	 */
	public boolean checkIsAdminRodo() {
        boolean rodoAdmin = false;
		try {
    		rodoAdmin = getCurrentUserDetails().getRoles().contains(getRoleRodo());
		} catch(final Exception e) {
			rodoAdmin = false;
		}
		if(!rodoAdmin) {
	        MessageBoxV.showWarning(this, String.format("Brak uprawnień (wymagana rola %s)", getRoleRodo()));
		}
		return rodoAdmin;
	}

	@Override
	protected void refresh(final VaadinRequest request) {
		// @PreserveOnRefresh keeps this UI on reload, but the new page loses its document scripts,
		// so they are run again.
		super.refresh(request);
		this.executeAfterStartJavascript();
		for (final IRefreshListener rl : this.refreshListeners) {
		    rl.onApplicationRefresh(this, request);
        }
	}

    /**
     * Sends the context-menu script and then the unload listener script to the current page.
     */
    private void executeAfterStartJavascript() {
        final JavaScript javaScript = getPage().getJavaScript();
		executeContextMenuJavascript(javaScript);
		executeUnloadListenerJavascript(javaScript);
    }
	
	/**
	 * Adds a listener for page refreshes; the set ignores duplicates.
	 */
	public void registerRefreshListener(final IRefreshListener listener) {
	    refreshListeners.add(listener);
	}

    public void deRegisterRefreshListener(final IRefreshListener listener) {
        refreshListeners.remove(listener);
    }
    
    /**
     * Changes the delay built into the context-menu script; it applies from the next time the
     * script is run.
     */
    protected void __changeContextMenuFocusDelay(final int contextMenuFocusDelay) {
        __contextMenuFocusDelay = contextMenuFocusDelay;
    }

    /**
     * Returns null here; subclasses may supply validation rules.
     */
    public Walidacje supplyWalidacje() {
        return null;
    }

    public int getServerType() {
        return serverType;
    }

    public BaseManagement getBaseManagement() {
        return baseManagement;
    }
    
    /**
     * Updates the login label in place, using the same "(zast. ...)" format as
     * doPrzygotowanieKomponentowIMenu; it needs prepareStatusBar to have run first.
     */
    protected void aktualizujStatusBarLoginField() {
        final UserDetails user = baseManagement.getCurrentUser();
        String login = user == null ? "?" : user.getLogin();
        if(user != null && StrUtil.isNotBlank(user.getLoginZastepowanego())){
            login += String.format(" (zast. %s)", user.getLoginZastepowanego());
        }
        
        labelLogin.setValue(login);
    }
    
    /**
     * Liczba instancji otwartych kontrolerów danego typu. 
     * @param type typ
     * @return liczba instancji
     */
    public long ileKontrolerow(Class<? extends CBase2> type) {
        // Counts open controllers that are instances of the type, subclasses included.
        return controllers.stream().filter(type::isInstance).count();
    }
    
    /**
     * Lista kontrolerów danego typu. 
     * @param type typ
     * @return lista instancji
     */
    public List<CBase2> kontroleryTypu(Class<? extends CBase2> type) {
        // Lists open controllers that are instances of the type, in the set's iteration order.
        return controllers.stream()
                .filter(type::isInstance)
                .collect(Collectors.toList());
    }
}
