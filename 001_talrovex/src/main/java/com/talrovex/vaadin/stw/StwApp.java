/*
 * Runs the user session of a fixed-asset register web application. It registers menu actions and
 * their shortcuts, enables them from the user's permission codes, and dispatches them in
 * wykonajAkcje to list windows, dialogs and background jobs with progress bars. afterStart must
 * run before the menus and data sets are used, because it fills the upr permission map, loads or
 * creates the user's DaneUzytkownika record and builds the three search models mainSm, spisSm and
 * arkuszSm. reloadZbiorDanych turns a numeric data-set id into a dictionary-backed or fixed
 * key/label list, and pushes the selective-permission filters into those search models. After
 * start, testyPoStarcieSystemu chains the date, classification and sort-order checks through close
 * callbacks.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.service.impl.IAktualizacja;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.StaleSystemoweBezZad;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.listener.ButtonYesNoCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.CSVHelper;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.IZbiorDanych2;
import com.talrovex.common.vaadin.data.ZbiorDanychLookup2;
import com.talrovex.common.vaadin.data.ZbiorDanychSlownikKlucz2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.ArchiwumBoxV;
import com.talrovex.common.vaadin.window.BaseWindowFind2;
import com.talrovex.gmina.stw.aktualizacja.AktualizacjaStw;
import com.talrovex.gmina.stw.aktualizacja.PrzedAktualizacjaNaprawa;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.MkoHelper;
import com.talrovex.share.stw.model.StDSPI;
import com.talrovex.share.stw.model.StDSTW;
import com.talrovex.share.stw.model.StKARK;
import com.talrovex.share.stw.model.StKDOK;
import com.talrovex.share.stw.model.StKOPE;
import com.talrovex.share.stw.model.daneUzytkownika.DaneUzytkownika;
import com.talrovex.share.stw.model.slownik.kst.SlownikGrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikPodgrupyKST;
import com.talrovex.share.stw.model.slownik.kst.SlownikRodzajeKST;
import com.talrovex.share.stw.model.slownik.kst.StSKST;
import com.talrovex.share.stw.model.slownik.poz.SlownikDostawcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikDzialy;
import com.talrovex.share.stw.model.slownik.poz.SlownikIdentyfikatorPKD;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.model.slownik.poz.SlownikKategorie;
import com.talrovex.share.stw.model.slownik.poz.SlownikKsiegi;
import com.talrovex.share.stw.model.slownik.poz.SlownikMiejscaUzytkowania;
import com.talrovex.share.stw.model.slownik.poz.SlownikOdbiorcy;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyOdpowiedzialne;
import com.talrovex.share.stw.model.slownik.poz.SlownikOsobyPrzyjmujace;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.poz.SlownikPrzyczynyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyLikwidacji;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjecia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyPrzyjeciaPozabilansowego;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZbycia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZmniejszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyZwiekszenia;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyRzeczowe;
import com.talrovex.share.stw.model.slownik.poz.SlownikZakresyTerytorialne;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikOperacje;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeAmortyzacji;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.model.slownik.pzs.SlownikSystemyZrodlowe;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;
import com.talrovex.share.stw.model.slownik.umo.StSUMO;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.SlownikiStw;
import com.talrovex.share.stw.system.SpisSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.Pole;
import com.talrovex.share.stw.viewModel.Upr;
import com.talrovex.share.stw.viewModel.UprSelSM;
import com.talrovex.share.stw.viewModel.UprSelVM;
import com.talrovex.vaadin.stw.karta.CKarta_g;
import com.talrovex.vaadin.stw.narzedzia.analizaBazy.CAnalizaBazy_o;
import com.talrovex.vaadin.stw.narzedzia.dataSys.CDataSys_o;
import com.talrovex.vaadin.stw.narzedzia.opcje.StwOpcje;
import com.talrovex.vaadin.stw.narzedzia.slowniki.CSlownikComboStw_g;
import com.talrovex.vaadin.stw.narzedzia.uprSel.CUprSel_o;
import com.talrovex.vaadin.stw.narzedzia.zmianaSkst.CZmianaSkst_o;
import com.talrovex.vaadin.stw.spis.CSpis_g;
import com.talrovex.vaadin.stw.wykazy.planAmo.CWykazPlanAmo_g;
import com.talrovex.vaadin.stw.wykazy.statystyka.CWykazStatystyka_g;
import com.talrovex.vaadin.stw.wykazy.tabAmo.CWykazTabAmo_g;
import com.talrovex.vaadin.stw.wykazy.wyposazenie.CWykazWyposazenie_g;
import com.talrovex.vaadin.stw.wykazy.zestIlo.CWykazZestIlo_g;
import com.talrovex.vaadin.stw.wykazy.zestOdd.CWykazZestOdd_g;
import com.talrovex.vaadin.stw.wykazy.zestPrzem.CWykazZestPrzem_g;
import com.talrovex.vaadin.stw.wykazy.zestPrzy.CWykazZestPrzy_g;
import com.talrovex.vaadin.stw.wykazy.zestRum.CWykazZestRum_g;
import com.talrovex.vaadin.stw.wykazy.zestZby.CWykazZestZby_g;
import com.vaadin.annotations.Push;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.ShortcutAction.KeyCode;
import com.vaadin.event.ShortcutAction.ModifierKey;
import com.vaadin.shared.communication.PushMode;
import com.vaadin.shared.ui.ui.Transport;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.ui.MenuBar;
import com.vaadin.ui.Window;

import java.io.ByteArrayInputStream;
import java.lang.management.ManagementFactory;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Server push is in manual mode, over websocket from server to client with XHR from client to
 * server. Updates made by background jobs therefore reach the browser only when a push is
 * triggered explicitly.
 */
@Push(value = PushMode.MANUAL, transport=Transport.WEBSOCKET_XHR)
public class StwApp extends SpringApplication {
	private static final long serialVersionUID = -530742955510896021L;

	/**
	 * Spring bean name used by every getSystem overload. Each lookup passes a data-set identifier,
	 * a year and the current user as arguments, so the service returned matches the session's
	 * current copy, year or task.
	 */
	public static final String STW_SYSTEM = "stwSystem";
	/**
	 * Bean name of the shared scheduled executor that getScheduler looks up on each call.
	 */
	private static final String STW_SCHEDULER = "scheduler";
	/**
	 * Prefix of every permission role checked in afterStart, where each role is built as this
	 * prefix, a colon, a permission code and an optional task suffix.
	 */
	private static final String ROOT_ROLE_STW = "stw";
	/**
	 * Together with UPR_START, returned as login roles whenever licence extension 2 is absent, and
	 * always returned for task login.
	 */
	private static final String UPR_ADMINISTRATOR = "stw:adm";
	private static final String UPR_START = "stw:start";
	/**
	 * Maps each permission code from Define.zbiorUprawnien to whether the user holds the matching
	 * role. It is filled in afterStart, so until then every isAkcja call returns false.
	 */
	private final Map<String, Boolean> upr = new HashMap<>();

	/**
	 * Stays null until afterStart compares the licence holder's name with a fixed string. Because
	 * it is only computed while null, the result is kept for the rest of the session, including
	 * after archive switches.
	 */
	private Boolean wuw;

	/**
	 * Search model for card lists. It is created on the first afterStart, and later runs only move
	 * its date. reloadZbiorDanych writes card-type and payer filters into it, so it must exist
	 * before the data sets are loaded.
	 */
	private MainSM mainSm;

	/**
	 * Search model for physical-count lists. reloadZbiorDanych sets its payer and card-type
	 * filters, and it is created once in afterStart.
	 */
	private SpisSM spisSm;

	/**
	 * Search model for count sheets. Only the card-type filter is set on it, in data set 12.
	 */
	private ArkuszSM arkuszSm;

	/**
	 * Per-user settings record holding table, shortcut, find-form, size and position maps.
	 * afterStart loads it by login or creates and saves a new one, and every get/set/clear
	 * settings method below reads this instance.
	 */
	private DaneUzytkownika daneUzytkownika = null;

	/**
	 * Main list actions on F3 and F4. Like the other private actions here they carry the id -1,
	 * while the public actions below use ids from 500 upward in steps of five.
	 */
	private static final AkcjaV
	akKAST_LIS = new AkcjaV(-1, "akKAST_LIS", new ShortcutAction("Środki trwałe - kartoteka", KeyCode.F3, new int[] {})),
	akSPIS_LIS = new AkcjaV(-1, "akSPIS_LIS", new ShortcutAction("Spisy z natury", KeyCode.F4, new int[] {}));

	/**
	 * Form-filling actions. They are public so code outside this class can refer to them. The
	 * constructor gives each of them the mod/rej/adm permission set, and
	 * doPrzygotowanieKomponentowIMenu registers them with a false flag.
	 */
	public static final AkcjaV
	akWYPE_FOR = new AkcjaV(500, "akWYPE_FOR", new ShortcutAction("Wypełnij formę", KeyCode.W, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akWYPE_FOR_POP = new AkcjaV(505, "akWYPE_FOR_POP", new ShortcutAction("Wypełnij poprzednią rejestracją", KeyCode.ENTER, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akWYPE_POL = new AkcjaV(510, "akWYPE_POL", AkcjaV.ICON_FILL, AkcjaV.ICON_FILL_INACTIVE, new ShortcutAction("Wypełnij pole", KeyCode.E, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT}));

	/**
	 * Tools-menu actions, each registered with its own permission code. akBAZA_KST and akPOB_MKO
	 * also require that no archive year is open.
	 */
	private static final AkcjaV
	akBAZA_UPO = new AkcjaV(-1, "akBAZA_UPO", new ShortcutAction("Uporządkowanie bazy")),
	akBAZA_KST = new AkcjaV(-1, "akBAZA_KST", new ShortcutAction("Uporządkowanie KŚT")),
	akUSEL_PRZ = new AkcjaV(-1, "akUSEL_PRZ", new ShortcutAction("Selektywny dostęp do funkcji pozycji słownikowych")),
	akPOB_MKO = new AkcjaV(-1,"akPOB_MKO",new ShortcutAction("Pobieranie danych z systemu MKO+"));

	/**
	 * Procedure and extras actions, all registered with a false flag in
	 * doPrzygotowanieKomponentowIMenu. Several share keys with different modifiers, for example
	 * F12 alone for akPROCEDURY and Ctrl+Shift+F12 for akARKU_INA.
	 */
	public static final AkcjaV
	akPROCEDURY = new AkcjaV(511, "akPROCEDURY", new ShortcutAction("Procedury", KeyCode.F12, new int[] {})),
	akKAST_UMO = new AkcjaV(515, "akKAST_UMO", new ShortcutAction("Nalicz umorzenie")),
	akKAST_SZA = new AkcjaV(520, "akKAST_SZA", new ShortcutAction("Przeszacuj")),
	akKAST_PBO = new AkcjaV(525, "akKAST_PBO", new ShortcutAction("Przywróć bilans otwarcia")),
	akKAST_WLA = new AkcjaV(530, "akKAST_WLA", new ShortcutAction("Włącz")),
	akKAST_WYL = new AkcjaV(535, "akKAST_WYL", new ShortcutAction("Wyłącz")),
	akARKU_UST = new AkcjaV(540, "akARKU_UST", new ShortcutAction("Uaktualnienie statusów", KeyCode.F11, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akARKU_PWC = new AkcjaV(545, "akARKU_PWC", new ShortcutAction("Przeliczenie wartości i cen")),
	akARKU_PWK = new AkcjaV(550, "akARKU_PWK", new ShortcutAction("Przyjęcie wartości zaksięgowanych")),
	akOPER_REJ = new AkcjaV(555, "akOPER_REJ", new ShortcutAction("Zmień wartość")),
	akZBAD_ODD = new AkcjaV(560, "akZBAD_ODD", new ShortcutAction("Zbądź lub oddal")),
	akKAST_ZPR = new AkcjaV(565, "akKAST_ZPR", new ShortcutAction("Zmień producenta")),
	akKAST_POW = new AkcjaV(570, "akKAST_POW", new ShortcutAction("Powiel kartę")),
	akOPER_LIS = new AkcjaV(575, "akOPER_LIS", new ShortcutAction("Operacje", KeyCode.F5, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akDOKU_LIS = new AkcjaV(580, "akDOKU_LIS", new ShortcutAction("Dokumenty", KeyCode.F7, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akARCH_LIS = new AkcjaV(585, "akARCH_LIS", new ShortcutAction("Archiwum środka trwałego", KeyCode.F8, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akPLOD_LIS = new AkcjaV(590, "akPLOD_LIS", new ShortcutAction("Planowane odpisy", KeyCode.F9, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akDOPI_PRZ = new AkcjaV(595, "akDOPI_PRZ", new ShortcutAction("Dodatkowy opis", KeyCode.F11, new int[] {})),
	akKAST_ETY = new AkcjaV(600, "akKAST_ETY", new ShortcutAction("Dane dla etykiet")),
	akARKU_EXP = new AkcjaV(605, "akARKU_EXP", new ShortcutAction("Eksport dla inwentaryzacji/kontroli")),
	akARKU_IMP = new AkcjaV(610, "akARKU_IMP", new ShortcutAction("Import z inwentaryzacji/kontroli")),
	akARKU_INA = new AkcjaV(615, "akARKU_INA", new ShortcutAction("Inwentaryzacja automatyczna", KeyCode.F12, new int[] {ModifierKey.CTRL, ModifierKey.SHIFT})),
	akARKU_LIS = new AkcjaV(620, "akARKU_LIS", new ShortcutAction("Pozycje spisu")),
	akROZN_LIS = new AkcjaV(625, "akROZN_LIS", new ShortcutAction("Różnice inwentaryzacyjne")),
	akARKU_USA = new AkcjaV(630, "akARKU_USA", new ShortcutAction("Usuń pozycje spisu")),
	akARKU_TWO = new AkcjaV(635, "akARKU_TWO", new ShortcutAction("Pobierz pozycje")),
	akDZIA_MKO = new AkcjaV(640, "akDZIALKA_MKO", new ShortcutAction("Użytki z MKO+"));

	/**
	 * Report actions for the Wykazy menu. akZEST is only a parent item that holds the six
	 * statement actions below it as a submenu.
	 */
	private static final AkcjaV
	akTABE_AMO_LIS = new AkcjaV(-1, "akTABE_AMO_LIS", new ShortcutAction("Tabela amortyzacyjna")),
	akPLAN_AMO_LIS = new AkcjaV(-1, "akPLAN_AMO_LIS", new ShortcutAction("Plan amortyzacji")),
	akSTAT_GMI_LIS = new AkcjaV(-1, "akSTAT_GMI_LIS", new ShortcutAction("Statystyka gminy")),
	akWYPOSAZE_LIS = new AkcjaV(-1, "akWYPOSAZE_LIS", new ShortcutAction("Wyposażenie")),
	akZEST = new AkcjaV(-1, "akZEST", new ShortcutAction("Zestawienie")),
	akZEST_ILO_LIS = new AkcjaV(-1, "akZEST_ILO_LIS", new ShortcutAction("ilościowe")),
	akZEST_SPR_LIS = new AkcjaV(-1, "akZEST_SPR_LIS", new ShortcutAction("wg sposobu przyjęcia")),
	akZEST_SZB_LIS = new AkcjaV(-1, "akZEST_SZB_LIS", new ShortcutAction("wg sposobu zbycia")),
	akZEST_SOD_LIS = new AkcjaV(-1, "akZEST_SOD_LIS", new ShortcutAction("wg sposobu oddalenia")),
	akZEST_RUM_LIS = new AkcjaV(-1, "akZEST_RUM_LIS", new ShortcutAction("wg rodzaju umorzenia")),
	akZEST_SPM_LIS = new AkcjaV(-1, "akZEST_SPM_LIS", new ShortcutAction("składników przemieszczonych"));

	/**
	 * Looks the executor up in the web application context on every call instead of keeping a
	 * reference in the session.
	 */
	public final ScheduledExecutorService getScheduler() {
		return getWebApplicationContext().getBean(STW_SCHEDULER, ScheduledExecutorService.class, null, null, null, null);
	}

	/**
	 * Gives twenty actions the same unmodifiable permission set {mod, rej, adm} in
	 * defaultMaskaUpr. Each set is a separate instance. List and view actions such as akOPER_LIS
	 * or akDOKU_LIS get no entry here. The update code then receives the base management object
	 * through a static setter.
	 */
	public StwApp() {
		super();
		defaultMaskaUpr.put(akWYPE_FOR, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akWYPE_FOR_POP, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akWYPE_POL, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_UMO, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_SZA, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_PBO, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_WLA, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_WYL, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_UST, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_PWC, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_PWK, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akOPER_REJ, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akZBAD_ODD, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_ZPR, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akKAST_POW, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_EXP, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_IMP, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_INA, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_USA, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		defaultMaskaUpr.put(akARKU_TWO, Collections.unmodifiableSet(new HashSet<String>(Arrays.asList("mod", "rej", "adm"))));
		AktualizacjaStw.setBaseManagement(baseManagement);
	}

	@Override
	protected void doPrzygotowanieKomponentowIMenu() {
		// Read-only mode means an archive year is open (getRok() is non-null). Actions that change
		// data, such as akBAZA_KST, akPOB_MKO and year closing, are flagged off in that mode.
		boolean odczyt = isOdczyt();
		// Clears first so a rebuild does not append items to a menu left over from an earlier
		// build.
		clearMainMenu();
		super.doPrzygotowanieKomponentowIMenu();
		rejestrujAkcje(isAkcja("1010"), akKAST_LIS);
		rejestrujAkcje(isAkcja("1050"), akSPIS_LIS);
		rejestrujAkcje(false, akWYPE_FOR);
		rejestrujAkcje(false, akWYPE_FOR_POP);
		rejestrujAkcje(isAkcja("1089"), AkcjaV.akSLOWNIKI);
		rejestrujAkcje(isAkcja("1094"), AkcjaV.akOPCJE);
		rejestrujAkcje(isAkcja("1004"), akBAZA_UPO);
		rejestrujAkcje(isAkcja("1009") && !odczyt, akBAZA_KST);
		rejestrujAkcje(isAkcja("1098"), AkcjaV.akANALIZA_SPOJNOSCI_BAZY);
		rejestrujAkcje(isAkcja("2004"), akUSEL_PRZ);
		rejestrujAkcje(isAkcja("2006") && !odczyt, akPOB_MKO);
		// Year closing is offered only on the last day of the current date's year. A current date
		// of 31 December passes the equality test, while 30 December of the same year does not.
		// setDzisiejszaData repeats this test whenever the date changes.
		rejestrujAkcje(isAkcja("1006") && !odczyt && StwComparator.porownaj(getAktData(), StwComparator.Znak.ROWNY, DTUtil.lastDayOfCurrentYear(getAktData())), AkcjaV.akZAMKNIECIE_ROKU);
		rejestrujAkcje(isAkcja("1007"), AkcjaV.akARCHIWUM);
		// The task-selection action is always flagged true, but its menu item is only added
		// further down when licence extension 2 is present and no archive year is open.
		rejestrujAkcje(true, AkcjaV.akWYBOR_ZADANIA);
		rejestrujAkcje(false, akKAST_UMO);
		rejestrujAkcje(false, akKAST_SZA);
		rejestrujAkcje(false, akKAST_PBO);
		rejestrujAkcje(false, akKAST_WLA);
		rejestrujAkcje(false, akKAST_WYL);
		rejestrujAkcje(false, akARKU_UST);
		rejestrujAkcje(false, akARKU_PWC);
		rejestrujAkcje(false, akARKU_PWK);
		rejestrujAkcje(false, akOPER_REJ);
		rejestrujAkcje(false, akZBAD_ODD);
		rejestrujAkcje(false, akKAST_ZPR);
		rejestrujAkcje(false, akKAST_POW);
		rejestrujAkcje(false, akOPER_LIS);
		rejestrujAkcje(false, akDOKU_LIS);
		rejestrujAkcje(false, akARCH_LIS);
		rejestrujAkcje(false, akPLOD_LIS);
		rejestrujAkcje(false, akDOPI_PRZ);
		rejestrujAkcje(false, akKAST_ETY);
		rejestrujAkcje(false, akARKU_EXP);
		rejestrujAkcje(false, akARKU_IMP);
		rejestrujAkcje(false, akARKU_INA);
		rejestrujAkcje(false, akARKU_LIS);
		rejestrujAkcje(false, akROZN_LIS);
		rejestrujAkcje(false, akARKU_USA);
		rejestrujAkcje(false, akARKU_TWO);
		rejestrujAkcje(false, akDZIA_MKO);
		rejestrujAkcje(isAkcja("1069"), akTABE_AMO_LIS);
		rejestrujAkcje(isAkcja("1083"), akPLAN_AMO_LIS);
		rejestrujAkcje(isAkcja("1085"), akSTAT_GMI_LIS);
		rejestrujAkcje(isAkcja("1087"), akWYPOSAZE_LIS);
		// The parent item is always flagged true. Each child below it uses its own permission
		// code, so the parent can show even when all its children are off.
		rejestrujAkcje(true, akZEST);
			rejestrujAkcje(isAkcja("1071"), akZEST_ILO_LIS);
			rejestrujAkcje(isAkcja("1073"), akZEST_SPR_LIS);
			rejestrujAkcje(isAkcja("1075"), akZEST_SZB_LIS);
			rejestrujAkcje(isAkcja("1077"), akZEST_SOD_LIS);
			rejestrujAkcje(isAkcja("1079"), akZEST_RUM_LIS);
			rejestrujAkcje(isAkcja("1081"), akZEST_SPM_LIS);
		//Ewidencja i operacje
		getMainMenu().addMenuItemBefore(getMainMenu().getMenuItem(AkcjaV.akKOREKTA), akKAST_LIS);
		getMainMenu().addMenuItemBefore(getMainMenu().getMenuItem(AkcjaV.akKOREKTA), akSPIS_LIS);
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(AkcjaV.akKOREKTA));
		//Znajdź
		getMainMenu().addMenuItemBefore(getMainMenu().getMenuItem(AkcjaV.akZNAJDZ), akWYPE_FOR);
		getMainMenu().addMenuItemBefore(getMainMenu().getMenuItem(AkcjaV.akZNAJDZ), akWYPE_FOR_POP);
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(AkcjaV.akZNAJDZ));
		//Narzedzia
		getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), akBAZA_UPO);
		getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), akBAZA_KST);
		getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), AkcjaV.akANALIZA_SPOJNOSCI_BAZY);
		getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), akUSEL_PRZ);
		getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), akPOB_MKO);
		getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), AkcjaV.akZAMKNIECIE_ROKU);
		// Task selection needs both write mode and licence extension 2. Its separator is added
		// only in the same case, because the separator is placed before that item.
		if(!odczyt && LicUtil.isRozszerzenie(fileGetLicencjaSystem(), 2)) {
			getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), AkcjaV.akWYBOR_ZADANIA);
			getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(AkcjaV.akWYBOR_ZADANIA));
		}
		// The archive item appears only if archived years exist. Year closing adds it later when
		// it is still missing after the first archive is written.
		if(getSystem().getLataArchiwum().size() > 0)
			getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), AkcjaV.akARCHIWUM);
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(akBAZA_UPO));
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(AkcjaV.akZAMKNIECIE_ROKU));
		//Procedury
		MenuBar.MenuItem proceduryMenuItem = getMainMenu().addItemBefore("Procedury", null, null, getMainMenu().getDodatkiMenuItem());
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_UMO);
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_SZA);
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_PBO);
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_WLA);
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_WYL);
		getMainMenu().addMenuItem(proceduryMenuItem, akARKU_UST);
		getMainMenu().addMenuItem(proceduryMenuItem, akARKU_PWC);
		getMainMenu().addMenuItem(proceduryMenuItem, akARKU_PWK);
		getMainMenu().addMenuItem(proceduryMenuItem, akOPER_REJ);
		getMainMenu().addMenuItem(proceduryMenuItem, akZBAD_ODD);
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_ZPR);
		getMainMenu().addMenuItem(proceduryMenuItem, akKAST_POW);
		// The separators split procedures into card operations, sheet recalculations, and value or
		// disposal operations.
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(akARKU_UST));
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(akOPER_REJ));
		//Dodatki
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akOPER_LIS);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akDOKU_LIS);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARCH_LIS);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akPLOD_LIS);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akDOPI_PRZ);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akKAST_ETY);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARKU_EXP);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARKU_IMP);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARKU_INA);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARKU_LIS);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akROZN_LIS);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARKU_USA);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akARKU_TWO);
		getMainMenu().addMenuItem(getMainMenu().getDodatkiMenuItem(), akDZIA_MKO);
		// The separators split the extras into lookups, label data, inventory export/import, and
		// automatic inventory with sheet positions.
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(akKAST_ETY));
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(akARKU_EXP));
		getMainMenu().addMenuSeparatorBefore(getMainMenu().getMenuItem(akARKU_INA));

		getMainMenu().addMenuItem(getMainMenu().getWykazyMenuItem(), akTABE_AMO_LIS);
		getMainMenu().addMenuItem(getMainMenu().getWykazyMenuItem(), akPLAN_AMO_LIS);
		getMainMenu().addMenuItem(getMainMenu().getWykazyMenuItem(), akSTAT_GMI_LIS);
		getMainMenu().addMenuItem(getMainMenu().getWykazyMenuItem(), akWYPOSAZE_LIS);
		getMainMenu().addMenuItem(getMainMenu().getWykazyMenuItem(), akZEST);
		getMainMenu().addMenuItem(getMainMenu().getMenuItem(akZEST), akZEST_ILO_LIS);
		getMainMenu().addMenuItem(getMainMenu().getMenuItem(akZEST), akZEST_SPR_LIS);
		getMainMenu().addMenuItem(getMainMenu().getMenuItem(akZEST), akZEST_SZB_LIS);
		getMainMenu().addMenuItem(getMainMenu().getMenuItem(akZEST), akZEST_SOD_LIS);
		getMainMenu().addMenuItem(getMainMenu().getMenuItem(akZEST), akZEST_RUM_LIS);
		getMainMenu().addMenuItem(getMainMenu().getMenuItem(akZEST), akZEST_SPM_LIS);
		// Menu descriptions are longer than captions. They can only be set after the items exist,
		// so these lines must follow the additions.
		getMainMenu().getMenuItem(akARKU_UST).setDescription("Uaktualnienie statusów poinwentarzowych");
		getMainMenu().getMenuItem(akARKU_PWC).setDescription("Przeliczenie wartości faktycznych i cen dla wszystkich pozycji spisu");
		getMainMenu().getMenuItem(akARKU_PWK).setDescription("Przyjęcie wartości, ilości i lokalizacji zaksięgowanych i cen dla wszystkich pozycji spisu");
		getMainMenu().getMenuItem(akKAST_ETY).setDescription("Generowanie pliku z danymi do wydrukowania etykiet");
		getMainMenu().getMenuItem(akARKU_EXP).setDescription("Eksport danych dla inwentaryzacji/kontroli");
		getMainMenu().getMenuItem(akARKU_IMP).setDescription("Import danych z inwentaryzacji/kontroli");
		getMainMenu().getMenuItem(akARKU_INA).setDescription("Automatyczna inwentaryzacja pozycji spisu");
	}

	@Override
	public String getRootRole() {
		return ROOT_ROLE_STW;
	}

	@Override
	public IStwSystem getSystem() {
		// Returns the service for the session's current copy and year. Each call goes back to the
		// context, so callers that need one service for several steps, like the import and
		// year-closing jobs, keep it in a local variable.
		return (IStwSystem) getWebApplicationContext().getBean(STW_SYSTEM, kopia, biezacyRok, null, getCurrentUserDetails());
	}

	@Override
	public IStwSystem getSystem(Integer rok) {
		// Same lookup with an explicit year in place of the session's current year, for example
		// for reading another year's data.
		return (IStwSystem) getWebApplicationContext().getBean(STW_SYSTEM, kopia, rok, null, getCurrentUserDetails());
	}

	@Override
	public final IStwSystem getSystem(String zad) {
		// Passes a task identifier in the first argument instead of the current copy, while
		// keeping the current year.
		return (IStwSystem) getWebApplicationContext().getBean(STW_SYSTEM, zad, biezacyRok, null, getCurrentUserDetails());
	}

	@Override
	protected boolean rxlicCheckSystem() {
		return rxlicCheckSystem(1);
	}

	@Override
	protected String[] getLoginRoles() {
		if(LicUtil.isRozszerzenie(fileGetLicencjaSystem(), 2))
			return new String[0];
		else
			return new String[] {UPR_START, UPR_ADMINISTRATOR};
	}

	@Override
	protected String[] getLoginRolesZadania() {
		return new String[] {UPR_START, UPR_ADMINISTRATOR};
	}

	/**
	 * Used with one code per menu entry, for example isAkcja("1089") for the dictionaries action.
	 * More codes can be passed, and any one held is enough.
	 */
	public boolean isAkcja(String... fn){
		for (String f : fn) {
			// Returns true as soon as any given code is stored as true in upr. Codes that are
			// missing (null) or stored as false do not count. An empty argument list returns false.
			if(BooleanUtils.isTrue(upr.get(f))){
				return true;
			}
		}
		return false;
	}

	public boolean isWuw(){
		// A null value, before afterStart has run, reads as false.
		return BooleanUtils.isTrue(wuw);
	}

	public MainSM getMainSm() {
		return mainSm;
	}

	public SpisSM getSpisSm() {
		return spisSm;
	}

	public ArkuszSM getArkuszSm() {
		return arkuszSm;
	}

	/**
	 * Changes the session's working date in three places that must agree: the card search model,
	 * the inherited dzisiejszaData field and the status bar. It also re-evaluates whether year
	 * closing is available. Year closing passes the first day of the next year here, which hides
	 * the action again because that date is not the last day of its year.
	 */
	private void setDzisiejszaData(Date data) {
		mainSm.setAktData(data);
		dzisiejszaData = data;
		rejestrujAkcje(isAkcja("1006") && getRok() == null && StwComparator.porownaj(data, StwComparator.Znak.ROWNY, DTUtil.lastDayOfCurrentYear(data)), AkcjaV.akZAMKNIECIE_ROKU);
		try {
			// Reaches the date label by position: the bottom splitter's second component, its
			// first child, then that child's fourth component. If the layout changes, a cast or
			// index error is only logged, and the date fields above are already updated.
			HorizontalLayout statusBar = (HorizontalLayout)getBottomSplitter().getSecondComponent();
			HorizontalLayout statusBarContent = (HorizontalLayout) statusBar.getComponent(0);
			Label lb = (Label) statusBarContent.getComponent(3);
			lb.setValue(DTUtil.toString(data));
		}
		catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	@Override
	public String getCurrentUserTableSettings(String table) {
		// Reads from the record loaded in afterStart. A table with no stored settings gives null,
		// as the Map contract states.
		return daneUzytkownika.getTabele().get(table);
	}

	@Override
	public void setCurrentUserTableSettings(String table, String settings) {
		// Every settings setter here changes the in-memory map and saves the whole user record at
		// once through zapiszDaneUzytkownika, so there is no batching between changes.
		daneUzytkownika.getTabele().put(table, settings);
		log.error(daneUzytkownika);
		zapiszDaneUzytkownika();
	}

	/** Saves the user's settings at once; a failed save is shown to the user. */
	private void zapiszDaneUzytkownika() {
		try{
			getSystem().saveDaneUzytkownika(daneUzytkownika);
		}catch (ServiceException e) {
			MessageBoxV.showError(this, e.getMessage(), e);
		}
	}

	@Override
	public String getCurrentUserShortcutAction(String id) {
		return daneUzytkownika.getSkroty().get(id);
	}

	@Override
	public void setCurrentUserShortcutAction(String id, String shortcut) {
		daneUzytkownika.getSkroty().put(id, shortcut);
		zapiszDaneUzytkownika();
	}

	@Override
	public String getCurrentUserFindFormState(Class<? extends BaseWindowFind2> findFormClass) {
		// Find-form state is keyed by the form's canonical class name. Two forms of the same class
		// therefore share one entry.
		return daneUzytkownika.getFormatkiFind().get(findFormClass.getCanonicalName());
	}

	@Override
	public void setCurrentUserFindFormState(Class<? extends BaseWindowFind2> findFormClass, String settings) {
		daneUzytkownika.getFormatkiFind().put(findFormClass.getCanonicalName(), settings);
		zapiszDaneUzytkownika();
	}

	@Override
	public String getCurrentUserFormSize(String form) {
		return daneUzytkownika.getRozmiary().get(form);
	}

	@Override
	public void setCurrentUserFormSize(String form, String settings) {
		daneUzytkownika.getRozmiary().put(form, settings);
		zapiszDaneUzytkownika();
	}

	@Override
	public String getCurrentUserFormPosition(String form) {
		return daneUzytkownika.getPolozenia().get(form);
	}

	@Override
	public void setCurrentUserFormPosition(String form, String settings) {
		daneUzytkownika.getPolozenia().put(form, settings);
		zapiszDaneUzytkownika();
	}

	@Override
	protected void showOpcje() {
		// Records the selective-permission setting before the options dialog opens. After the
		// dialog closes the value is read again, and the permission-dependent data sets are
		// reloaded only if it changed, for example from null to true. Options can be edited only
		// with permission 1095 and outside archive years.
		final Boolean val = StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this);
		showModal(new StwOpcje(isAkcja("1095") && getRok() == null, new ButtonCloseListener() {
			private static final long serialVersionUID = 6037947642027543278L;

			@Override
			public void doClose() {
				if(!StwComparator.equalsObject(val, StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(StwApp.this)))
					reloadUprSel();
			}
		}));
	}

	@Override
	protected void afterStart(PostepListener listener) throws ServiceException {
		try {
			StaleSystemoweStw.loadAll(getSystem());
			SlownikiStw.loadAll(getSystem());

			//uprawnienia i dane użytkownika
			UserDetails user = getCurrentUserDetails();
			if (user != null) {
				String zad;
				// With licence extension 2 permissions are held per task. The current task number
				// is left-padded to two digits, so task 7 gives the suffix ":07" while task 12
				// stays ":12". Without the extension the suffix is empty.
				if(LicUtil.isRozszerzenie(fileGetLicencjaSystem(), 2))
					zad = ":" + StringUtils.leftPad(StrUtil.toString(getAktZadanie()), 2, '0');
				else
					zad = "";
				for (String s : Define.zbiorUprawnien()) {
					// Checks one role per code. For code "1010" with suffix ":07" the role looked
					// up is "stw:1010:07". Every code gets an explicit entry, true or false.
					boolean isUpr = user.getRoles().contains(ROOT_ROLE_STW+":" + s + zad);
					upr.put(s, isUpr);
				}
				daneUzytkownika = getSystem().getDaneUzytkownikaByLogin(user.getLogin());
				// A user with no stored record gets a new one saved immediately, so later settings
				// changes always update an existing row for that login.
				if(daneUzytkownika == null) {
					daneUzytkownika = new DaneUzytkownika();
					daneUzytkownika.setLogin(user.getLogin());
					getSystem().saveDaneUzytkownika(daneUzytkownika);
				}
				user.setObject(daneUzytkownika);
			}

			// The flag is computed only while null, from the licence holder's name. MainSM
			// receives it at creation, and testData reads it to shift a stored base year of 2002
			// to 2003.
			if(wuw == null)
				wuw = "Wielkopolski Urząd Wojewódzki".equals(fileGetLicencja().getUzytkownik().getNazwa());
			// On a rerun the existing model is kept and only gets the new working date from
			// getAktDataRok: the current date, or 31 December of an opened archive year.
			if(mainSm == null)
				mainSm = new MainSM(this, isWuw(), getAktDataRok());
			else
				mainSm.setAktData(getAktDataRok());
			if(spisSm == null)
				spisSm = new SpisSM(this);
			if(arkuszSm == null)
				arkuszSm = new ArkuszSM();

			// Data sets are registered and then loaded in one pass. Loading runs after the search
			// models exist because data sets 6 and 12 push permission filters into them.
			Collection<Integer> values = Define.zbiorDanych();
			registerZbiorDanych(values);
			reloadZbiorDanych(values, listener);

			przygotowania();

			//ustawienie domyślnego rozmiaru okna
			setWindowsMaximized(BooleanUtils.isTrue(StaleSystemoweBezZad.MAKS_ROZMIAR_OKNA.asBoolean(this)));
		}catch (ServiceException e) {
			log.error("Błąd podczas inicjalizacji stałych systemowych.", e);
			throw new ServiceException("Błąd podczas inicjalizacji stałych systemowych.", e);
		}catch (Throwable e) {
			log.error("Błąd podczas inicjalizacji stałych systemowych 2.", e);
			throw new ServiceException("Błąd podczas inicjalizacji stałych systemowych.", e);
		}
	}

	@Override
	protected void testyPoStarcieSystemu() {
		testData(new ButtonCloseListener() {
			private static final long serialVersionUID = -6079493924081416925L;

			@Override
			public void doClose() {
				testSumor(new ButtonCloseListener() {
					private static final long serialVersionUID = -8896375168855741674L;

					@Override
					public void doClose() {
						testNrSort(new ButtonCloseListener() {
							private static final long serialVersionUID = 3210426365888282101L;

							@Override
							public void doClose() {
								StwApp.super.testyPoStarcieSystemu();
							}
						});
					}
				});
			}
		});
	}

	private void testData(final ButtonCloseListener l) {
		// A stored base year of 0 or absent means it was never set. It is then computed by the
		// service from the current date and saved both to the database and to the in-memory
		// constant, so the next start reads it directly.
		int rokBazy = Builder.toIntDef(StaleSystemoweStw.ROKBAZY.asInteger(this), 0);
		if(rokBazy == 0) {
			try {
				rokBazy = getSystem().rokBazy(getAktData());
				getSystem().saveStalaSystemowaInteger(StaleSystemoweStw.ROKBAZY.getNazwa(), rokBazy);
				StaleSystemoweStw.ROKBAZY.setValue(this, rokBazy);
			}catch (Exception e) {
				// On failure the error box is shown, and closing it continues the chain, skipping
				// the year comparison for this start.
				MessageBoxV.showError(this, e.getMessage(), e, new Window.CloseListener() {
					private static final long serialVersionUID = 2220339462349439701L;

					@Override
					public void windowClose(Window.CloseEvent e) {
						l.doClose();
					}
				});
				return;
			}
		}
		else 	if(rokBazy == 2002 && isWuw()){
			rokBazy = 2003;
			getSystem().saveStalaSystemowaInteger(StaleSystemoweStw.ROKBAZY.getNazwa(), rokBazy);
			StaleSystemoweStw.ROKBAZY.setValue(this, rokBazy);
		}
		// A working date outside the base year opens a date picker that starts at the edge of the
		// base year nearest to it. With base year 2022 and a working date in 2024 it starts at 31
		// December 2022; with a working date in 2021 it starts at 1 January 2022. Choosing a date
		// sets it and continues the chain, while closing the picker ends the application.
		if(rokBazy != DTUtil.getYear(getAktData())) {
			boolean wczesniejsza = DTUtil.getYear(getAktData()) < rokBazy;
			Date data = wczesniejsza ? DTUtil.getDay(rokBazy, Calendar.JANUARY, 1) : DTUtil.getDay(rokBazy, Calendar.DECEMBER, 31);
			CDataSys_o ctrl = new CDataSys_o(this, data, new SelectListener<Date>() {
				private static final long serialVersionUID = -1694971908746851593L;

				@Override
				public void doClose() {
					wykonajAkcje(AkcjaV.akZAKONCZ);
				}

				@Override
				public void doSelect(Date model) {
					setDzisiejszaData(model);
					l.doClose();
				}
			});
			ctrl.showView();
		}
		else {
			// When the years match, the chain continues with the next check. The final callback in
			// testyPoStarcieSystemu runs the base class checks after the other tests.
			mainSm.setAktData(getAktData());
			l.doClose();
		}
	}

	private void testSumor(final ButtonCloseListener l) {
		// Skipped when the TESTKST constant is true. Otherwise the service returns the cards whose
		// classification needs changing, grouped by key, and an empty map continues the chain
		// without a dialog.
		if(BooleanUtils.isTrue(StaleSystemoweStw.TESTKST.asBoolean(this))) {
			l.doClose();
			return;
		}
		Map<String, List<Long>> map;
		try {
			map = getSystem().uporzadkowanieKST();
		}catch (Exception e) {
			MessageBoxV.showError(this, e.getMessage(), e, new Window.CloseListener() {
				private static final long serialVersionUID = -6072233918334240400L;

				@Override
				public void windowClose(Window.CloseEvent e) {
					l.doClose();
				}
			});
			return;
		}
		if(map.isEmpty()) {
			l.doClose();
			return;
		}
		CZmianaSkst_o ctrl = new CZmianaSkst_o(this, map, new Window.CloseListener() {
			private static final long serialVersionUID = 5432058994499753791L;

			@Override
			public void windowClose(Window.CloseEvent e) {
				// When the dialog closes, an explicit false in TESTKST ends the application. True
				// or null continues the chain.
				if(BooleanUtils.isFalse(StaleSystemoweStw.TESTKST.asBoolean(StwApp.this)))
					wykonajAkcje(AkcjaV.akZAKONCZ);
				else
					l.doClose();
			}
		});
		ctrl.showView();
	}

	private void testNrSort(final ButtonCloseListener l) {
		boolean nrSort;
		try {
			// A service error is shown and the chain still continues when the box closes. A true
			// result shows a warning that only points to the repair command in the tools menu,
			// then continues.
			nrSort = getSystem().nrSort();
		}catch (Exception e) {
			MessageBoxV.showError(this, e.getMessage(), e, new Window.CloseListener() {
				private static final long serialVersionUID = -6072233918334240400L;

				@Override
				public void windowClose(Window.CloseEvent e) {
					l.doClose();
				}
			});
			return;
		}
		if(nrSort) {
			MessageBoxV.showWarning(this, "Znaleziono nieuporządkowane wyznaczniki kolejności numerów inwentarzowych. Proszę wykonać polecenie menu: Narzędzia->Analiza spójności bazy->kolejność numerów inwentarzowych.", new ButtonCloseListener() {
				private static final long serialVersionUID = -4807422330876350487L;

				@Override
				public void doClose() {
					l.doClose();
				}
			});
		}
		else {
			l.doClose();
		}
	}

	@Override
	public IZbiorDanych2 reloadZbiorDanych(int v) throws ServiceException {
		IZbiorDanych2 zd = null;
		switch(v) {
		case 1: //DZIALY
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikDzialy.class));
			break;
		case 2: //JEDNOSTKI_MIARY
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikJednostkiMiary> jednostki = getSystem().findSlownik(SlownikJednostkiMiary.class);
			for(SlownikJednostkiMiary s : jednostki)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(jednostki);
			break;
		case 3://KATEGORIE
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikKategorie.class));
			break;
		case 4://OSOBY_ODPOWIEDZIALNE
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikOsobyOdpowiedzialne.class));
			break;
		case 5://OPERACJE
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikOperacje> operacje = getSystem().findSlownik(SlownikOperacje.class);
			for(SlownikOperacje s : operacje)
				Define.Def.setId(v, s.getNazwa(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(operacje);
			break;
		// Payers with selective permissions: only entries whose permission string is not empty are
		// kept, sorted by name when there are two or more. The same list becomes the payer filter
		// in mainSm and spisSm. Without selective permissions the full dictionary is used and both
		// filters are set to null.
		case 6: //PLATNICY
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikPlatnicy> platnicy;
			if(BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this))) {
				platnicy = new ArrayList<>();
				try{
					for(UprSelVM vm : getSystem().findUprSel(new UprSelSM(daneUzytkownika, Define.SlownikStw.PLATNICY, Upr.values())))
						if(StrUtil.isNotEmpty(vm.getUpr()))
							platnicy.add(getSystem().getSlownikEntry(SlownikPlatnicy.class, Pole.NR_AKT, vm.getNr_aktslow()));
					if(platnicy.size() > 1)
						Collections.sort(platnicy, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
					// Filters are cleared only when the user has no payers and the dictionary
					// itself is empty. A user with no granted payers in a non-empty dictionary
					// gets an empty filter list instead.
					if(platnicy.isEmpty() && getSystem().findSlownik(SlownikPlatnicy.class).isEmpty()) {
						mainSm.setPlatnicy(null);
						spisSm.setPlatnicy(null);
					}
					else {
						mainSm.setPlatnicy(platnicy);
						spisSm.setPlatnicy(platnicy);
					}
				}catch (ServiceException e) {
					log.error(e.getMessage(), e);
				}
			}
			else {
				platnicy = getSystem().findSlownik(SlownikPlatnicy.class);
				mainSm.setPlatnicy(null);
				spisSm.setPlatnicy(null);
			}
			((ZbiorDanychSlownikKlucz2) zd).setData(platnicy);
			break;
		case 7://RODZAJE_AMORTYZACJI
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikRodzajeAmortyzacji> amortyzacje = getSystem().findSlownik(SlownikRodzajeAmortyzacji.class);
			for(SlownikRodzajeAmortyzacji s : amortyzacje)
				Define.Def.setId(v, s.getNazwa(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(amortyzacje);
			break;
		case 8: //RODZAJE_DOKUMENTOW
			zd = new ZbiorDanychSlownikKlucz2();
			List<SlownikRodzajeDokumentow> rodzajeDokumnentow = getSystem().findSlownik(SlownikRodzajeDokumentow.class);
			for(SlownikRodzajeDokumentow s : rodzajeDokumnentow)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(rodzajeDokumnentow);
			break;
		case 9://SPOSOBY_PRZYJECIA
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikSposobyPrzyjecia> przyjecia = getSystem().findSlownik(SlownikSposobyPrzyjecia.class);
			for(SlownikSposobyPrzyjecia s : przyjecia)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(przyjecia);
			break;
		case 10://STANY_UMORZENIA
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikStanyUmorzenia> stanyUmorzenia = getSystem().findSlownik(SlownikStanyUmorzenia.class);
			for(SlownikStanyUmorzenia s : stanyUmorzenia)
				Define.Def.setId(v, s.getNazwa(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(stanyUmorzenia);
			break;
		case 11://SPOSOBY_ZBYCIA
			zd = new ZbiorDanychSlownikKlucz2();
			List<SlownikSposobyZbycia> zbycia = getSystem().findSlownik(SlownikSposobyZbycia.class);
			for(SlownikSposobyZbycia s : zbycia)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(zbycia);
			break;
		// Card types follow the payer logic with three differences: the sheet model also gets the
		// filter, no permission string is checked, and the null-filter test runs outside the try
		// block.
		case 12://TYPY_KART
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikTypyKart> typyKart;
			if(BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this))) {
				typyKart = new ArrayList<>();
				try{
					for(UprSelVM vm : getSystem().findUprSel(new UprSelSM(daneUzytkownika, Define.SlownikStw.TYPY_KART, Upr.values())))
						typyKart.add(getSystem().getSlownikEntry(SlownikTypyKart.class, Pole.NR_AKT, vm.getNr_aktslow()));
					if(typyKart.size() > 1)
						Collections.sort(typyKart, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
				}catch (ServiceException e) {
					log.error(e.getMessage(), e);
				}
				if(typyKart.isEmpty() && getSystem().findSlownik(SlownikTypyKart.class).isEmpty()) {
					mainSm.setTypyKart(null);
					spisSm.setTypyKart(null);
					arkuszSm.setTypyKart(null);
				}
				else {
					mainSm.setTypyKart(typyKart);
					spisSm.setTypyKart(typyKart);
					arkuszSm.setTypyKart(typyKart);
				}
			}
			else {
				typyKart = getSystem().findSlownik(SlownikTypyKart.class);
				mainSm.setTypyKart(null);
				spisSm.setTypyKart(null);
				arkuszSm.setTypyKart(null);
			}
			// Ids are recorded only for the list in use, so in selective mode symbols of card
			// types the user was not granted are not registered by this call.
			for(SlownikTypyKart s : typyKart)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(typyKart);
			break;
		case 13://MIEJSCA_UZYTKOWANIA
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikMiejscaUzytkowania.class));
			break;
		case 14://ZAKRES_TERYTORIALNY
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikZakresyTerytorialne.class));
			break;
		case 15://ZAKRES_RZECZOWY
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikZakresyRzeczowe.class));
			break;
		case 16: //OSOBY_PRZYJMUJACE
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikOsobyPrzyjmujace.class));
			break;
		case 17: //ODBIORCY
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikOdbiorcy.class));
			break;
		case 18: //DOSTAWCY
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikDostawcy.class));
			break;
		case 19://SPOSOBY_PRZYJECIA_POZABILANSOWE
			List<SlownikSposobyPrzyjeciaPozabilansowego> przyjeciaPozabilansowe = getSystem().findSlownik(SlownikSposobyPrzyjeciaPozabilansowego.class);
			for(SlownikSposobyPrzyjeciaPozabilansowego s : przyjeciaPozabilansowe)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(przyjeciaPozabilansowe);
			break;
		case 20://SPOSOBY_ODDALENIA
			List<SlownikSposobyOddalenia> oddalenia = getSystem().findSlownik(SlownikSposobyOddalenia.class);
			for(SlownikSposobyOddalenia s : oddalenia)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(oddalenia);
			break;
		case 21://SPOSOBY_ZWIEKSZENIA
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikSposobyZwiekszenia.class));
			break;
		case 22://SPOSOBY_ZMNIEJSZENIA
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikSposobyZmniejszenia.class));
			break;
		case 23://KSIEGI
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikKsiegi.class));
			break;
		case 24://SYSTEMY_ZRODLOWE
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikSystemyZrodlowe> identyfikator = getSystem().findSlownik(SlownikSystemyZrodlowe.class);
			for(SlownikSystemyZrodlowe s : identyfikator)
				Define.Def.setId(v, s.getSymbol(), s.getId());
			((ZbiorDanychSlownikKlucz2) zd).setData(identyfikator);
			break;
		case 25://SLOWNIKIDENTYFIKATORPKD
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikIdentyfikatorPKD.class));
			break;
		case 26://SPOSOBY_LIKWIDACJI
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikSposobyLikwidacji.class));
			break;
		case 27://PRZYCZYNY_LIKWIDACJI
			zd = new ZbiorDanychSlownikKlucz2(false);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikPrzyczynyLikwidacji.class));
			break;
		case 30://GRUPY_KST
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikGrupyKST.class));
			break;
		case 31://PODGRUPY_KST
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikPodgrupyKST.class));
			break;
		case 32://RODZAJE_KST
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(SlownikRodzajeKST.class));
			break;
		// Data set 40 is the only one built with the true flag.
		case 40:
			zd = new ZbiorDanychSlownikKlucz2(true);
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(StSUMO.class));
			break;
		// Card status filter. The fixed entries with negative keys come first. They are followed
		// by disposal and removal dictionary entries merged and sorted by key, each shown as
		// id|code • name.
		case 50:
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add("-6|Aktualny");
			zd.getListModel().add("-1|Aktualny lub przemieszczony");
			zd.getListModel().add("-7|Aktualny lub przemieszczony lub użyczony");
			zd.getListModel().add("-3|Nieoddalony");
			zd.getListModel().add("-5|Niezbyty");
			zd.getListModel().add("-2|Oddalony");
			zd.getListModel().add("-4|Zbyty");
			List<StSPOZ> zbyciaOddalenia = new ArrayList<>();
			zbyciaOddalenia.addAll(getSystem().findSlownik(SlownikSposobyZbycia.class));
			zbyciaOddalenia.addAll(getSystem().findSlownik(SlownikSposobyOddalenia.class));
			Collections.sort(zbyciaOddalenia, StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ);
			for(StSPOZ s : zbyciaOddalenia)
				zd.getListModel().add(StrUtil.concat(s.getId().toString(), "|", StrUtil.concat(s.getKod(), " \u2022 ", s.getNazwa())));
			break;
		// Depreciation-state choices, listed in label order, so the keys 0 to 4 are not in numeric
		// order.
		case 51:
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add("3|Bez naliczenia umorzenia w bieżącym miesiącu");
			zd.getListModel().add("4|Niepodlegające umorzeniu");
			zd.getListModel().add("1|Nieumorzone");
			zd.getListModel().add("0|Umorzone");
			zd.getListModel().add("2|Z naliczonym umorzeniem w bieżącym miesiącu");
			break;
		case 52:
			// Yes/no choice keyed by the Define.TAK and Define.NIE constants. Data set 57 reuses
			// the same keys for domestic and foreign.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add(Define.TAK+"|Tak");
			zd.getListModel().add(Define.NIE+"|Nie");
			break;
		case 53:
			// Classification kinds, with the "---" entry for records without a kind ahead of the
			// dictionary rows. Data set 54 builds the same layout from StSUMO.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add(StwFormat.listModel("---", "Bez rodzaju"));
			for(SlownikRodzajeKST slo : getSystem().findSlownik(SlownikRodzajeKST.class))
				zd.getListModel().add(StwFormat.listModel(slo.getRodzaj(), slo.getKlucz(), slo.getNazwa()));
			break;
		case 54:
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add(StwFormat.listModel("---", "Bez rodzaju"));
			for(StSUMO slo : getSystem().findSlownik(StSUMO.class))
				zd.getListModel().add(StwFormat.listModel(slo.getRodzaj(), slo.getKlucz(), slo.getNazwa()));
			break;
		case 55: //SPOSOBY_PRZYJECIA+SPOSOBY_PRZYJECIA_POZABILANSOWE+BRAK
			// The key -1 stands for excluding off-balance items. It is followed by ordinary and
			// off-balance acceptance methods, keyed by their own ids.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add("-1|Bez użyczonych z zewnątrz (pozabilansowych)");
			for(SlownikSposobyPrzyjecia slo : getSystem().findSlownik(SlownikSposobyPrzyjecia.class))
				zd.getListModel().add(StwFormat.listModel(slo.getId().toString(), slo.getNazwa(), null));
			for(SlownikSposobyPrzyjeciaPozabilansowego slo : getSystem().findSlownik(SlownikSposobyPrzyjeciaPozabilansowego.class))
				zd.getListModel().add(StwFormat.listModel(slo.getId().toString(), slo.getNazwa(), null));
			break;
		case 56:
			// The same merged and key-sorted disposal and removal entries as data set 50, but as a
			// dictionary-backed set without the fixed status rows.
			zd = new ZbiorDanychSlownikKlucz2();
			List<StSPOZ> zbyciaOddalenia2 = new ArrayList<>();
			zbyciaOddalenia2.addAll(getSystem().findSlownik(SlownikSposobyZbycia.class));
			zbyciaOddalenia2.addAll(getSystem().findSlownik(SlownikSposobyOddalenia.class));
			Collections.sort(zbyciaOddalenia2, StwComparator.CMP_SLOWNIK_ENTRY_KLUCZ);
			((ZbiorDanychSlownikKlucz2) zd).setData(zbyciaOddalenia2);
			break;
		case 57:
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add(Define.TAK+"|Krajowy");
			zd.getListModel().add(Define.NIE+"|Zagraniczny");
			break;
		case 58:
			// Permission choices. A blank key means no permission, followed by each Upr constant
			// with its description.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add(" |brak uprawnień");
			for(Upr u : Upr.values())
				zd.getListModel().add(StwFormat.listModel(u.name(), u.getOpis()));
			break;
		case 59:
			zd = new ZbiorDanychSlownikKlucz2();
			((ZbiorDanychSlownikKlucz2) zd).setData(getSystem().findSlownik(StSKST.class));
			break;
		case 60:
			// Card types the user may change, filtered to MOD, REJ and ZAR. Unlike data set 12,
			// the list stays empty when selective permissions are off. Data set 61 does the same
			// for REJ and ZAR, and 62 and 63 repeat this for payers.
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikTypyKart> typyKartMod = new ArrayList<>();
			if(BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this))) {
				try{
					for(UprSelVM vm : getSystem().findUprSel(new UprSelSM(daneUzytkownika, Define.SlownikStw.TYPY_KART, Upr.MOD, Upr.REJ, Upr.ZAR)))
						typyKartMod.add(getSystem().getSlownikEntry(SlownikTypyKart.class, Pole.NR_AKT, vm.getNr_aktslow()));
					if(typyKartMod.size() > 1)
						Collections.sort(typyKartMod, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
				}catch (ServiceException e) {
					log.error(e.getMessage(), e);
				}
			}
			((ZbiorDanychSlownikKlucz2) zd).setData(typyKartMod);
			break;
		case 61:
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikTypyKart> typyKartRej = new ArrayList<>();
			if(BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this))) {
				try{
					for(UprSelVM vm : getSystem().findUprSel(new UprSelSM(daneUzytkownika, Define.SlownikStw.TYPY_KART, Upr.REJ, Upr.ZAR)))
						typyKartRej.add(getSystem().getSlownikEntry(SlownikTypyKart.class, Pole.NR_AKT, vm.getNr_aktslow()));
					if(typyKartRej.size() > 1)
						Collections.sort(typyKartRej, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
				}catch (ServiceException e) {
					log.error(e.getMessage(), e);
				}
			}
			((ZbiorDanychSlownikKlucz2) zd).setData(typyKartRej);
			break;
		case 62: //PLATNICY
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikPlatnicy> platnicyMod = new ArrayList<>();
			if(BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this))) {
				try{
					for(UprSelVM vm : getSystem().findUprSel(new UprSelSM(daneUzytkownika, Define.SlownikStw.PLATNICY, Upr.MOD, Upr.REJ, Upr.ZAR)))
						platnicyMod.add(getSystem().getSlownikEntry(SlownikPlatnicy.class, Pole.NR_AKT, vm.getNr_aktslow()));
					if(platnicyMod.size() > 1)
						Collections.sort(platnicyMod, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
				}catch (ServiceException e) {
					log.error(e.getMessage(), e);
				}
			}
			((ZbiorDanychSlownikKlucz2) zd).setData(platnicyMod);
			break;
		case 63:
			zd = new ZbiorDanychSlownikKlucz2(false);
			List<SlownikPlatnicy> platnicyRej = new ArrayList<>();
			if(BooleanUtils.isTrue(StaleSystemoweStw.UPRAWNIENIASELEKTYWNE.asBoolean(this))) {
				try{
					for(UprSelVM vm : getSystem().findUprSel(new UprSelSM(daneUzytkownika, Define.SlownikStw.PLATNICY, Upr.REJ, Upr.ZAR)))
						platnicyRej.add(getSystem().getSlownikEntry(SlownikPlatnicy.class, Pole.NR_AKT, vm.getNr_aktslow()));
					if(platnicyRej.size() > 1)
						Collections.sort(platnicyRej, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
				}catch (ServiceException e) {
					log.error(e.getMessage(), e);
				}
			}
			((ZbiorDanychSlownikKlucz2) zd).setData(platnicyRej);
			break;
		case 64: //kryterium odwzorowania zaimportowanych z MKO+
			// Matching criteria for imported records, with keys 5 to 9.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add("5| Nazwy");
			zd.getListModel().add("6| Numeru inwentarzowego");
			zd.getListModel().add("7| Numeru fabrycznego");
			zd.getListModel().add("8| Rodzaju KŚT");
			zd.getListModel().add("9| Charakterystyki");
			break;
		case 65: //status pozycji w spisie lub arkuszu
			// Status of a count position, from 0 for a correct position up to 4, plus 99999 for a
			// newly created one.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add("99999| pozycja nowoutworzona");
			zd.getListModel().add("4| nieprawidłowa ilość");
			zd.getListModel().add("3| pozycja nadmiarowa lub obca");
			zd.getListModel().add("2| brak");
			zd.getListModel().add("1| inny dział, miejsce lub osoba");
			zd.getListModel().add("0| pozycja poprawna");
			break;
		case 66: //SLOWNIK+brak
			// The key -1 stands for excluding records from source systems, followed by each source
			// system keyed by id.
			zd = new ZbiorDanychLookup2("k|w");
			zd.getListModel().add("-1|Bez pochodzących z systemów źródłowych");
			for(SlownikSystemyZrodlowe slo : getSystem().findSlownik(SlownikSystemyZrodlowe.class))
				zd.getListModel().add(StwFormat.listModel(slo.getId().toString(), slo.getNazwa(), null));
			break;
		}
		// Returns null for an id no case handles, for example 28.
		return zd;
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja) {
		if(akcja == akKAST_LIS) {
			CBase2 ctrl = unikalnyController(CKarta_g.class, null);
			if(ctrl == null)
				ctrl = new CKarta_g(this);
			ctrl.showView();
		}
		else if(akcja == akSPIS_LIS) {
			CBase2 ctrl = unikalnyController(CSpis_g.class, null);
			if(ctrl == null)
				ctrl = new CSpis_g(akSPIS_LIS.getCaption(), this);
			ctrl.showView();
		}
		else if(akcja == akBAZA_UPO) {
			// Database tidying needs every program window closed first.
			if(!isWindowsClosed()) {
				MessageBoxV.showError(this, "Przed wykonaniem operacji należy zamknąć wszystkie okna programu.");
				return;
			}
			MessageBoxV.showQuestion(this, "Wykonać operację uprządkowania bazy?", new ButtonOkCancelListener() {
				private static final long serialVersionUID = -977978943844681545L;

				@Override
				public void doClose() {
				}

				@Override
				public void doOk() {
					MessageBoxV.showInfo(StwApp.this, "Operacja uporządkowania bazy zakończona.");
				}
			},false);
		}
		else if(akcja == akBAZA_KST) {
			try {
				// The same classification check that runs at start, but here an empty result gives
				// an information box and there is no callback chain to continue.
				Map<String, List<Long>> map = getSystem().uporzadkowanieKST();
				if(map.isEmpty()) {
					MessageBoxV.showInfo(this, "Rodzaje KŚT środków trwałych i wyposażenia są zgodne ze stanem słownika rodzajów KŚT.");
				}
				else {
					CZmianaSkst_o ctrl = new CZmianaSkst_o(this, map, null);
					ctrl.showView();
				}
			} catch (ServiceException e) {
				MessageBoxV.showError(this, e.getMessage(), e);
			}
		}
		else if(akcja == AkcjaV.akANALIZA_SPOJNOSCI_BAZY){
			// A service analysis may change database records, so it opens only after the user
			// confirms.
			MessageBoxV.showQuestion(this, "Uwaga: wybrane polecenie przeprowadza operacje serwisowe, które mogą modyfikować zapisy bazy danych. Polecenie powinno być wykonywane wyłącznie po konsultacji z serwisem. Kontynuować?", new ButtonOkCancelListener() {
				private static final long serialVersionUID = 7586351152464051930L;

				@Override
				public void doOk() {
					CAnalizaBazy_o ctrl = new CAnalizaBazy_o(StwApp.this);
					ctrl.showView();
				}

				@Override
				public void doClose() {

				}
			}, false);
		}
		else if(akcja == akUSEL_PRZ) {
			try {
				// Permission 2005 is passed to the selective-permission dialog.
				CUprSel_o ctrl = new CUprSel_o(this, isAkcja("2005"));
				ctrl.showView();
			} catch (ServiceException e) {
				MessageBoxV.showError(this, e.getMessage(), e);
			}
		}
		else if(akcja == akPOB_MKO) {
			// Import from the external land database runs in two stages. The first background job
			// fetches and converts records into the lists below. After the user confirms a count,
			// a second job saves them. A missing connection or a source schema version below 42
			// stops the import. Errors while checking the version or the area and value fill-in
			// are only logged, and the import goes on.
			IStwSystem system = getSystem();

			if(!system.isMkoEnabled()) {
				MessageBoxV.showInfo(this, "Brak skonfigurowanego połączenia z bazą danych systemu MKO+.");
				return;
			}

			try {
				if(system.getMkoWersjaBazy() < 42) {
					MessageBoxV.showInfo(this, "Nieodpowiednia wersja bazy danych systemu MKO+.\nProszę zaktualizować system MKO+ do wersji co najmniej 1.15.31 (2020-03-24).");
					return;
				}
			} catch (SQLException e1) {
				log.error(e1.getMessage());
			}

			try {
				if(!system.isUzytkiPowWarUdzMFilled()) {
					MessageBoxV.showInfo(this, "Brak (całkowity lub częściowy) wypełnienia pól powierzchni i wartości wg udziału mienia.\nProszę wykonać operację w systemie MKO+:\n[Narzędzia->Analiza spójności bazy->obliczenie wartości oraz powierzchni użytków wg wielkości udziałów mienia].          ");
					return;
				}
			} catch (ServiceException e2) {
				log.error(e2.getMessage());
			}

			// details collects text messages shown in the final boxes and saved to the log. report
			// collects a CSV report that the user downloads after closing a result box.
			final StringBuilder details = new StringBuilder();

			final StringBuilder report = new StringBuilder();
			CSVHelper.CsvWriter csv = new CSVHelper.CsvWriter(true);
			report.append(csv.toCsvRow("lp.", "rodzaj", "nazwa", "nr inw.", "kod gminy", "nr obrębu", "nr działki", "nr karty gosp.", "pozycja użytku", "powierzchnia", "wartość", "status", "uwagi"));

			// Both collections are filled by MkoHelper in the first job and read by the second.
			// The LinkedHashMap keeps the order in which cards were produced, so they are saved in
			// that order, each with its acceptance document as the value.
			final List<SlownikMiejscaUzytkowania> miejscaDoZapisania = new ArrayList<>();
			final Map<StDSTW, StKDOK> srodkiDoZapisania = new LinkedHashMap<>();

			// Constants are read on the session thread before the job starts and captured for use
			// inside it.
			final Dodatkowe.MetodaKonwBig metoda = Dodatkowe.MetodaKonwBig.get(StaleSystemoweStw.METODAKONWBIG.asString(this));
			final Boolean mkoUzytkiJakoSrTw = StaleSystemoweStw.MKOUZYTKIJAKOSRTW.asBoolean(this);

			// Five fetch steps report progress at 0, 0.2, 0.4, 0.6 and 0.8. Cancellation is
			// checked after each fetch, and MkoHelper then converts the results and fills the
			// collections.
			VHelperStw.showPasekPostepu(this, akPOB_MKO.getCaption(), 400, true, new VHelperStw.PasekPostepuListener() {
				@Override
				public void task(PostepListener listener) throws ServiceException {
					float task = 0.0f;
					final float size = 5.0f;

					listener.doPostep(task++ / size, "Pobieranie słowników MKO+");
					List<SlownikMko> slownikiMko = system.findSlownik();
					if(listener.isAnuluj())
						return;

					listener.doPostep(task++ / size, "Pobieranie danych o użytkach");
					Map<Long, List<UzytekMko>> uzytkiMko = system.findUzytek();
					if(listener.isAnuluj())
						return;

					listener.doPostep(task++ / size, "Pobieranie danych o działkach");
					List<DzialkaMko> dzialkiMko = system.findDzialka();
					if(listener.isAnuluj())
						return;

					listener.doPostep(task++ / size, "Pobieranie słowników STW+");
					List<SlownikMiejscaUzytkowania> miejsca = system.findSlownik(SlownikMiejscaUzytkowania.class);
					// Fixed dictionary entries are looked up by their Define.Def keys and handed
					// to MkoHelper together with the list of source ids of cards already imported.
					SlownikJednostkiMiary hektary = system.getSlownikEntry(SlownikJednostkiMiary.class, Define.Def.JM_HEKTARY);
					SlownikSposobyPrzyjecia zakup = system.getSlownikEntry(SlownikSposobyPrzyjecia.class, Define.Def.SPPR_ZANO);
					SlownikTypyKart srodek = system.getSlownikEntry(SlownikTypyKart.class, Define.Def.TK_SRTRW);
					SlownikStanyUmorzenia niePodlega = system.getSlownikEntry(SlownikStanyUmorzenia.class, Define.Def.STUM_NU);
					SlownikRodzajeAmortyzacji liniowa = system.getSlownikEntry(SlownikRodzajeAmortyzacji.class, Define.Def.AMOR_LIN);
					SlownikRodzajeDokumentow przyjecie = system.getSlownikEntry(SlownikRodzajeDokumentow.class, Define.Def.DOK_OT);
					SlownikSystemyZrodlowe systemZrodlowy = system.getSlownikEntry(SlownikSystemyZrodlowe.class, Define.Def.SYZR_MKO);
					if(listener.isAnuluj())
						return;

					listener.doPostep(task++ / size, "Pobieranie listy środków trwałych");
					List<Long> srcIds = system.findKartaSrcIds(Define.Def.SYZR_MKO);
					if(listener.isAnuluj())
						return;

					MkoHelper.przetwarzanie(getSystem(), slownikiMko, uzytkiMko, dzialkiMko, miejsca, srcIds, hektary, zakup, srodek, niePodlega, liniowa, przyjecie, miejscaDoZapisania, srodkiDoZapisania, listener, details, metoda, systemZrodlowy, mkoUzytkiJakoSrTw, report, csv);
				}

				@Override
				public void success() {
					final int size = srodkiDoZapisania.size();
					// The words used depend on whether land-use records are imported as separate
					// assets or whole plots are. Each set of three is given to StrUtil.liczebnik
					// to match the count.
					String dzialekUzytkow = BooleanUtils.isTrue(mkoUzytkiJakoSrTw) ? "użytków" : "działek";
					String dzialkaUzytek = BooleanUtils.isTrue(mkoUzytkiJakoSrTw) ? "użytek" : "działka";
					String dzialkiUzytki = BooleanUtils.isTrue(mkoUzytkiJakoSrTw) ? "użytki" : "działki";

					// Download of the CSV report, encoded as UTF-8 and named with a timestamp. It
					// runs when the no-data box or the final summary box is closed.
					ButtonCloseListener btCloselistener = () -> {
						uploadFile(new ByteArrayInputStream(StrUtil.fromUtf8(report.toString())), "raport_pob_z_mko_"+ DTUtil.formatNazwaPlikuDate() +".csv", "application/octet-stream");
					};

					if(size == 0) {
						MessageBoxV.showInfo(StwApp.this, "Brak "+dzialekUzytkow+" do zapisania.", details.toString(), btCloselistener);
						return;
					}

					StringBuilder txt = new StringBuilder();
					txt.append("Do zapisania ");
					txt.append(StrUtil.liczebnik(size, "jest", "jest", "są"));
					txt.append(" " + size + " ");
					txt.append(StrUtil.liczebnik(size, dzialekUzytkow, dzialkaUzytek, dzialkiUzytki));
					txt.append(". Czy kontynuować?");
					MessageBoxV.showQuestion(StwApp.this, txt.toString(), new ButtonOkCancelListener() {
						private static final long serialVersionUID = -3819842265195880723L;

						@Override
						public void doClose() {
						}

						@Override
						public void doOk() {
							// Saves the new location entries first and then each card with its
							// document. Cancellation is checked before each card. globalCount
							// lives in this job object so success and fail can both report how
							// many cards were saved.
							VHelperStw.showPasekPostepu(StwApp.this, akPOB_MKO.getCaption(), 400, true, new VHelperStw.PasekPostepuListener() {
								int globalCount;

								@Override
								public void task(PostepListener listener) throws ServiceException {
									listener.doPostep(0.0f, "Zapisywanie danych do bazy STW+");

									for(SlownikMiejscaUzytkowania slo : miejscaDoZapisania) {
										try {
											system.importSlownikMko(slo, details);
										}
										catch(Exception e) {
											details.append("Zapis pozycji słownikowej "+StwFormat.quote(slo.getOpis())+" nie powiódł się.\r\n");
											log.error(e.getMessage());
										}
									}

									int i = 0;
									for(StDSTW karta : srodkiDoZapisania.keySet()) {
										int localCount = 0;
										if(listener.isAnuluj())
											break;

										// The counter is incremented inside the fraction, so with
										// four cards the fractions are 0, 0.25, 0.5 and 0.75 while
										// the labels show 1 to 4.
										listener.doPostep(i++ / (float) size, StwFormat.postep("Zapisywanie danych do bazy STW+", i, size));

										try {
											// True means the card was inserted, and it is counted
											// and numbered globalCount + 1 in the report. False
											// means it already exists and it gets an unnumbered
											// row.
											if(system.importKartaMko(karta)) {
												localCount++;
												report.append(csv.toCsvRow(String.valueOf(globalCount + 1), "środek trwały", karta.getNAZWA(), karta.getNR_INWEN(), "", "", karta.getDZIALKA(), "", "", karta.getILOSC().toString(), karta.getK_WP().toString(), "zapisany", ""));
											}
											else {
												details.append("Środek trwały "+StwFormat.quote(karta.getNAZWA())+" już istnieje w bazie.\r\n");
												report.append(csv.toCsvRow("", "środek trwały", karta.getNAZWA(), karta.getNR_INWEN(), "", "", karta.getDZIALKA(), "", "", karta.getILOSC().toString(), karta.getK_WP().toString(), "niezapisany", "już istnieje w bazie STW+"));
											}
											try {
												// The document is saved even for an existing card.
												// If the card still has no id afterwards, it is
												// taken out of the saved count.
												system.importDokumentMko(srodkiDoZapisania.get(karta));
												if(karta.getId() == null)
													localCount = 0;
												else
													report.append(csv.toCsvRow("", "dokument", srodkiDoZapisania.get(karta).getNR_DOK(), "", "", "", "", "", "", "", "", "zapisany", ""));
											}
											catch(Exception e) {
												details.append("Zapis dokumentu "+StwFormat.quote(srodkiDoZapisania.get(karta).getNR_DOK())+" dla "+StwFormat.quote(karta.getNAZWA())+" nie powiódł się.\r\n");
												log.error(e.getMessage());
												report.append(csv.toCsvRow("", "dokument", srodkiDoZapisania.get(karta).getNR_DOK(), "", "", "", "", "", "", "", "", "niezapisany", "nie powiodło się"));
											}
										}
										catch(Exception e) {
											details.append("Zapis środka trwałego "+StwFormat.quote(karta.getNAZWA())+" nie powiódł się.\r\n");
											log.error(e.getMessage());
											report.append(csv.toCsvRow("", "środek trwały", karta.getNAZWA(), karta.getNR_INWEN(), "", "", karta.getDZIALKA(), "", "", karta.getILOSC().toString(), karta.getK_WP().toString(), "niezapisany", "nie powiodło się"));
										}

										// Cards that were skipped or failed add 0, so globalCount
										// only counts cards saved together with an id.
										globalCount += localCount;
									}

									// Messages are written to the system log only when something
									// was recorded.
									if(details.length() > 0)
										system.saveLog(details.toString(), getAktData());

									// Only the usage-location data set is reloaded, and only when
									// new entries were saved, so combo boxes show the imported
									// locations.
									if(miejscaDoZapisania.size() > 0)
										reloadZbiorDanych(Arrays.asList(Integer.valueOf(Define.SlownikStw.MIEJSCA_UZYTKOWANIA.zd())));
								}

								@Override
								public void success() {
									StringBuilder msg = new StringBuilder("Pobieranie danych z systemu MKO+ zakończyło się");

									// The summary has three wordings: none saved, a partial count
									// such as "3/5", or full success.
									if(globalCount == 0)
										msg.append(". Nie zapisano żadnych "+dzialekUzytkow+".");
									else if(globalCount < size) {
										msg.append(". Liczba "+dzialekUzytkow+" zapisanych/pobranych: ");
										msg.append(globalCount +"/"+ size + ".");
									}
									else {
										msg.append(" pomyślnie. Liczba "+dzialekUzytkow+" pobranych i zapisanych: "+globalCount+".");
									}
									MessageBoxV.showInfo(StwApp.this, msg.toString(), details.toString(), btCloselistener);
								}

								@Override
								public void fail(Exception e) {
									MessageBoxV.showError(StwApp.this, "Pobieranie danych z systemu MKO+ zakończyło się niepowodzeniem. Liczba "+dzialekUzytkow+" zapisanych: "+globalCount+".", e);
								}
							});
						}
					});
				}

				@Override
				public void fail(Exception e) {
					MessageBoxV.showError(StwApp.this, "Pobieranie danych z systemu MKO+ zakończyło się niepowodzeniem.", e);
				}
			});
		}
		else if(akcja == akTABE_AMO_LIS) {
			CBase2 ctrl = unikalnyController(CWykazTabAmo_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazTabAmo_g(this);
			ctrl.showView();
		}
		else if(akcja == akPLAN_AMO_LIS) {
			CBase2 ctrl = unikalnyController(CWykazPlanAmo_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazPlanAmo_g(this);
			ctrl.showView();
		}
		else if(akcja == akSTAT_GMI_LIS) {
			// The statistics report needs the working date of the open year to be in December and
			// no asset still waiting for depreciation.
			if(DTUtil.getMonth(getAktDataRok()) != Calendar.DECEMBER) {
				MessageBoxV.showInfo(this, "Statystyka może być wykonana w miesiącu grudzień, po umorzeniu, do grudnia włącznie, wszystkich środków trwałych.");
				return;
			}
			try {
				if(getSystem().czyUmorzenie(getAktDataRok(), null).size() > 0) {
					MessageBoxV.showWarning(this, "Nie można sporządzić statystyki, dopóki nie zostanie naliczone umorzenie wszystkim środkom trwałym.");
					return;
				}
			}catch (ServiceException e) {
				MessageBoxV.showError(this, e.getMessage(), e);
				return;
			}
			CBase2 ctrl = unikalnyController(CWykazStatystyka_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazStatystyka_g(this);
			ctrl.showView();
		}
		else if(akcja == akWYPOSAZE_LIS) {
			CBase2 ctrl = unikalnyController(CWykazWyposazenie_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazWyposazenie_g(this);
			ctrl.showView();
		}
		else if(akcja == akZEST_ILO_LIS) {
			CBase2 ctrl = unikalnyController(CWykazZestIlo_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazZestIlo_g(this);
			ctrl.showView();
		}
		else if(akcja == akZEST_SPR_LIS) {
			CBase2 ctrl = unikalnyController(CWykazZestPrzy_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazZestPrzy_g(this);
			ctrl.showView();
		}
		else if(akcja == akZEST_SZB_LIS) {
			CBase2 ctrl = unikalnyController(CWykazZestZby_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazZestZby_g(this);
			ctrl.showView();
		}
		else if(akcja == akZEST_SOD_LIS) {
			CBase2 ctrl = unikalnyController(CWykazZestOdd_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazZestOdd_g(this);
			ctrl.showView();
		}
		else if(akcja == akZEST_RUM_LIS) {
			CBase2 ctrl = unikalnyController(CWykazZestRum_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazZestRum_g(this);
			ctrl.showView();
		}
		else if(akcja == akZEST_SPM_LIS) {
			CBase2 ctrl = unikalnyController(CWykazZestPrzem_g.class, null);
			if(ctrl == null)
				ctrl = new CWykazZestPrzem_g(this);
			ctrl.showView();
		}
		else if(akcja == AkcjaV.akSLOWNIKI) {
			CBase2 ctrl = unikalnyController(CSlownikComboStw_g.class, null);
			if(ctrl == null)
				ctrl = new CSlownikComboStw_g(this);
			ctrl.showView();
		}
		else if(akcja == AkcjaV.akZAMKNIECIE_ROKU) {
			// Year closing runs its checks in order: all windows closed, depreciation booked for
			// every asset, current values equal to the last recorded change (c3), and depreciation
			// consistent with this year's course (c4). Only when all pass does the final
			// confirmation start the background job.
			final int rok = DTUtil.getYear(getAktData());
			if(!isWindowsClosed()) {
				MessageBoxV.showError(this, "Przed wykonaniem operacji zamknięcia roku " + rok + " należy zamknąć wszystkie okna programu.");
				return;
			}
			final IStwSystem system = getSystem();

			try {
				final List<Long> c1c2 = system.czyUmorzenie(getAktData(), null);
				if(c1c2.size() > 0) {
					MessageBoxV.showQuestion(this, "Nie można zamknąć roku " + rok + ", dopóki nie zostanie naliczone umorzenie wszystkim środkom trwałym. Czy sporządzić listę środków wymagających umorzenia?", new ButtonYesNoCancelListener() {
						@Override
						public void doYes() {
							// Lists name and inventory number for each asset still needing
							// depreciation. Each card is fetched by its id.
							try {
								StringBuilder txt = new StringBuilder();
								for(Long id : c1c2) {
									final KartaVM k = system.getKartaById(id);
									StwFormat.linia(txt, "- Nazwa: "+k.getNazwa());
									StwFormat.linia(txt, "  Nr inwentarzowy: "+k.getNr_inwen());
								}
								StringBuilder info = new StringBuilder();
								info.append("Znaleziono " + c1c2.size());
								info.append(StrUtil.liczebnik(c1c2.size(), " środków, które wymagają", " środek, który wymaga", " środki, które wymagają"));
								info.append(" umorzenia.");
								MessageBoxV.showInfo(StwApp.this, info.toString(), txt.toString());
							} catch (ServiceException e) {
								MessageBoxV.showError(StwApp.this, e.getMessage(), e);
							}
						}

						@Override
						public void doNo() {}

						@Override
						public void doCancel() {}
					});
					return;
				}
				List<String> c3 = system.zamkniecieRokuC3();
				if(c3.size() > 0) {
					StringBuilder info = new StringBuilder();
					info.append("Nie można zamknąć roku " + rok + ", ponieważ znaleziono " + c3.size() + " ");
					info.append(StrUtil.liczebnik(c3.size(), "środków, których ","środek, którego ", "środki, których "));
					info.append("wartość bieżąca nie jest równa wartości po ostatniej zarejestrowanej zmianie.");
					info.append("Należy np. dokonać ");
					info.append(StrUtil.liczebnik(c3.size(), "zmian wartości początkowych środków.", "zmiany wartości początkowej środka.", "zmian wartości początkowych środków."));
					MessageBoxV.showInfo(this, info.toString(), StwFormat.concat("\n", c3.toArray()));
					return;
				}
				List<String> c4 = system.zamkniecieRokuC4();
				if(c4.size() > 0) {
					StringBuilder info = new StringBuilder();
					info.append("Nie można zamknąć roku " + rok + ", ponieważ znaleziono " + c4.size() + " ");
					info.append(StrUtil.liczebnik(c4.size(), "środków, których ","środek, którego ", "środki, których "));
					info.append("wartość umorzenia nie wynika z przebiegu umarzania w bieżącym roku.");
					info.append("Należy np. wyzerować lub zmienić umorzenie w pierwszym miesiącu umarzania.");
					MessageBoxV.showInfo(this, info.toString(), StwFormat.concat("\n", c4.toArray()));
					return;
				}
				MessageBoxV.showQuestion(this, "Wykonać operację zamknięcia roku " + rok + " oraz otwarcia roku " + (rok + 1) + "? UWAGA: Operacji nie będzie można później cofnąć! Przed wykonaniem tej operacji powinna być wykonana kopia bazy.", new ButtonOkCancelListener() {
					private static final long serialVersionUID = 2461392743159182189L;

					@Override
					public void doClose() {
					}

					@Override
					public void doOk() {
						// The job does not offer cancel. krok counts finished stages out of ten
						// and is read by fail to name the stage. A closing time is stored at the
						// start and cleared at the end, so a stored value is left behind if the
						// job fails.
						VHelperStw.showPasekPostepu(StwApp.this, "Trwa zamykanie roku", 300, false, new VHelperStw.PasekPostepuListener() {
							int krok = 0;
							@Override
							public void task(PostepListener listener) throws ServiceException {
								StaleSystemoweStw.ZAMKNIECIEROKU.setValue(StwApp.this, new Date());
								system.saveStalaSystemowaDate(StaleSystemoweStw.ZAMKNIECIEROKU.getNazwa(), StaleSystemoweStw.ZAMKNIECIEROKU.asDate(StwApp.this));

								final int size = 10;
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Tworzenie tabel archiwalnych", krok, size));
								utworzTabeleArchiwalne(rok);
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Przygotowanie danych", krok, size));
								archiwizujWszystkieTabele(rok);
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Archiwizacja danych", krok, size));
								zakonczTworzenieTabelArchiwalnych(rok);
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Zapis archiwum", krok, size));
								system.wstawRokDoArchiwum(rok);
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Usuwanie kart zbytych środków trwałych", krok, size));
								// Deletes cards listed as disposed one by one. krok stays fixed
								// during the loop, and only the label counts items.
								List<Long> idsInZbyte = system.findKartaIdsInZbyte();
								for(int i=0; i<idsInZbyte.size(); i++) {
									listener.doPostep((float) krok / (float) size, StwFormat.postep("Usuwanie kart zbytych środków trwałych", i, idsInZbyte.size()));
									system.deleteKarta(idsInZbyte.get(i));
								}
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Aktualizacja kart środków trwałych", krok, size));
								List<Long> ids = system.findKartaIds();
								for(int i=0; i<ids.size(); i++) {
									listener.doPostep((float) krok / (float) size, StwFormat.postep("Aktualizacja kart środków trwałych", i, ids.size()));
									// Updates each remaining card one by one after the disposed
									// ones have been removed.
									system.aktualizujKarta(ids.get(i));
								}
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Usuwanie informacji o operacjach", krok, size));
								system.deleteAll(StKOPE.class);
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Usuwanie pozycji spisów z natury", krok, size));
								system.deleteAll(StKARK.class);
								listener.doPostep((float) ++krok / (float) size, StwFormat.postep("Usuwanie spisów z natury", krok, size));
								system.deleteAll(StDSPI.class);
								// The base year moves to the next year. After closing 2023 it
								// becomes 2024, and the working date is then set to 1 January
								// 2024.
								StaleSystemoweStw.ROKBAZY.setValue(StwApp.this, Integer.valueOf(DTUtil.getYear(getAktData()) + 1));
								system.saveStalaSystemowaInteger(StaleSystemoweStw.ROKBAZY.getNazwa(), StaleSystemoweStw.ROKBAZY.asInteger(StwApp.this));
								// setDzisiejszaData also refreshes mainSm and the status bar. It
								// re-evaluates the year-closing action against the new date, which
								// is no longer 31 December. Both change the UI, so they run under
								// the session lock.
								access(() -> {
									setDzisiejszaData(DTUtil.getDay(StaleSystemoweStw.ROKBAZY.asInteger(StwApp.this), Calendar.JANUARY, 1));
									getMainMenu().getMenuItem(AkcjaV.akZAMKNIECIE_ROKU).setVisible(false);
								});

								StaleSystemoweStw.ZAMKNIECIEROKU.setValue(StwApp.this, (Date)null);
								system.saveStalaSystemowaDate(StaleSystemoweStw.ZAMKNIECIEROKU.getNazwa(), StaleSystemoweStw.ZAMKNIECIEROKU.asDate(StwApp.this));
								StaleSystemoweStw.OTWARCIEROKU.setValue(StwApp.this, new Date());
								system.saveStalaSystemowaDate(StaleSystemoweStw.OTWARCIEROKU.getNazwa(), StaleSystemoweStw.OTWARCIEROKU.asDate(StwApp.this));
							}

							@Override
							public void success() {
								MessageBoxV.showInfo(StwApp.this, "Operacja zamykania roku " + rok + " została zakończona pomyślnie.");
								// Archiving has written at least one year by now, so the archive
								// item is added if it was not there.
								if(getMainMenu().getMenuItem(AkcjaV.akARCHIWUM) == null)
									getMainMenu().addMenuItem(getMainMenu().getNarzedziaMenuItem(), AkcjaV.akARCHIWUM);
							}

							@Override
							public void fail(Exception e) {
								String as = "Operacja zamykania roku " + rok + " zakończyła się niepowodzeniem na etapie ";
								// Maps the last started stage to a message. A failure while
								// storing the start mark leaves krok at 0 and adds no stage text.
								// Every message ends by asking for a restore from backup.
								switch(krok) {
								case 1:
									as += "tworzenia tabel archiwalnych"; break;
								case 2:
									as += "przygotowania danych"; break;
								case 3:
									as += "archiwizacji danych"; break;
								case 4:
									as += "zapisu archiwum"; break;
								case 5:
									as += "usuwania kart zbytych środków trwałych"; break;
								case 6:
									as += "aktualizacji kart środków trwałych"; break;
								case 7:
									as += "usuwania informacji o operacjach"; break;
								case 8:
									as += "usuwania pozycji spisów z natury"; break;
								case 9:
									as += "usuwania spisów z natury"; break;
								}
								as += ". Należy odtworzyć bazę z kopii.";
								MessageBoxV.showError(StwApp.this, as, e);
							}
						});
					}
				});
			} catch (ServiceException e) {
				MessageBoxV.showError(this, e.getMessage(), e);
			}
		}
		else if(akcja == AkcjaV.akARCHIWUM) {
			// Nothing happens when there are no archived years. Choosing 0 returns to the current
			// database, and any other year is first checked in the archive list. Both paths rerun
			// afterStart so constants, dictionaries, permissions and data sets match the database
			// now open.
			List<Integer> arch = getSystem().getLataArchiwum();
			if(arch.size() > 0) {
				if(!isWindowsClosed()) {
					MessageBoxV.showWarning(this, "Przed wykonaniem operacji należy zamknąć wszystkie okna programu.");
					return;
				}
				ArchiwumBoxV wyborArch = new ArchiwumBoxV(arch, new ButtonSelectCloseListener<Integer>() {
					private static final long serialVersionUID = 7493603994790518163L;

					@Override
					public void doSelect(Integer i) {
						if(i == 0){
							try {
								powrotDoBazyBiezacej();
								afterStart(null);
							}catch (ServiceException e) {
								MessageBoxV.showError(StwApp.this, e.getMessage(), e);
							}
						}else{
							try {
								if(!getSystem().isRokWArchiwum(i))
									throw new ServiceException("Brak archiwum roku "+i+".");
								wejscieDoArchiwum(i);
								afterStart(null);
							}catch (ServiceException e) {
								MessageBoxV.showError(StwApp.this, e.getMessage(), e);
							}
						}
					}

					@Override
					public void doClose() {
					}
				});
				showModal(wyborArch);
			}
		}
		else super.wykonajAkcje(akcja);
	}

	/**
	 * Reloads the six data sets built from selective permissions: card types, 60, 61, payers, 62
	 * and 63. Errors are only logged.
	 */
	public void reloadUprSel() {
		try {
			reloadZbiorDanych(Arrays.asList(Integer.valueOf(Define.SlownikStw.TYPY_KART.zd()), Integer.valueOf(60), Integer.valueOf(61), Integer.valueOf(Define.SlownikStw.PLATNICY.zd()), Integer.valueOf(62), Integer.valueOf(63)));
		}
		catch (ServiceException e) {
			log.error(e.getMessage(), e);
		}
	}

	/**
	 * Working date of the open year: the current date, or 31 December of an opened archive year,
	 * so with 2021 open it returns 31 December 2021.
	 */
	public Date getAktDataRok() {
		if(getRok() == null)
			return getAktData();
		return DTUtil.getDay(getRok(), Calendar.DECEMBER, 31);
	}

	@Override
	protected int __getSysNr() {
		return 1;
	}

	@Override
	protected final String __getWersja() {
		return "3.06";
	}

	@Override
	protected final int __getWersjaNr() {
		return 40;
	}

	@Override
	protected int __getKompilacja() {
		return 462;
	}

	/**
	 * Runs only in the current database. When the previous database version was below 64,
	 * inventory sort numbers are recalculated with the configured conversion method.
	 */
	protected void przygotowania() throws ServiceException {
		if(getRok() == null) {
			System.out.println("poprzednia wersja: " + Aktualizacja.getPoprzedniaWersjaBazy() + ", obecna wersja: " + Aktualizacja.getObecnaWersjaBazy());
			if(Aktualizacja.getPoprzedniaWersjaBazy() < 64){
				Dodatkowe.MetodaKonwBig metoda = Dodatkowe.MetodaKonwBig.get(StaleSystemoweStw.METODAKONWBIG.asString(this));
				//aktualizacja zapisów
				getSystem().updateNR_SORT(metoda);
			}
		}
	}

	@Override
	public void checkBazaPrzedAktualizacja(Aktualizacja akt) throws ServiceException {
		super.checkBazaPrzedAktualizacja(akt);
		try{
			int wersjaBazy = akt.wersjaBazyNaPodstawieZawartosciBazy();
			if(wersjaBazy >= 0 && wersjaBazy < 54) {
				throw new ServiceException(AktualizacjaStw.exception.getMessage());
			}
		}catch (SQLException e) {
			throw new ServiceException(AktualizacjaStw.exception.getMessage());
		}
	}

	@Override
	public void przedAktualizacja(RadixNamingStrategy rns, Aktualizacja akt, PostepListener listener) throws SQLException {
		// The repair runs only when the JVM has a jdwp agent argument and the class path contains
		// "eclipse". In any other run this method does nothing.
		boolean isDebug = ManagementFactory.getRuntimeMXBean().getInputArguments().toString().contains("-agentlib:jdwp");
		System.out.println("isDebug: "+isDebug);
		if(isDebug){
			boolean isEclipse = System.getProperty("java.class.path").toLowerCase().contains("eclipse");
			System.out.println("isEclipse: "+isEclipse);
			if(isEclipse){
				PrzedAktualizacjaNaprawa przedAkt = new PrzedAktualizacjaNaprawa();
				przedAkt.setNamingStrategy(rns);
				IAktualizacja.Server server = akt.getServer();
				przedAkt.aktualizacja(server, 0, akt);
			}
		}
	}

	@Override
	public void poAktualizacji(RadixNamingStrategy rns, Aktualizacja akt, PostepListener listener) throws SQLException {
	}

	/**
	 * An open archive year (non-null getRok) marks read-only mode, which
	 * doPrzygotowanieKomponentowIMenu uses to turn off actions that change data.
	 */
	public boolean isOdczyt() {
		return getRok() != null;
	}

	@Override
	public void clearCurrentUserTableSettings() {
		try {
			daneUzytkownika.getTabele().clear();
			getSystem().saveDaneUzytkownika(daneUzytkownika);
		}
		catch (ServiceException e) {
			log.error("Błąd podczas zapisu ustawień tabeli.", e);
		}
	}

	@Override
	public void clearCurrentUserFindFormState() {
		// Empties the stored find-form states and saves the record, logging a failed save.
		try {
			daneUzytkownika.getFormatkiFind().clear();
			getSystem().saveDaneUzytkownika(daneUzytkownika);
		}
		catch (ServiceException e) {
			log.error("Błąd podczas zapisu ustawień formatki wyszukiwania.", e);
		}
	}


	@Override
	public void clearCurrentUserFormSize() {
		// Empties the stored form sizes and saves the record, logging a failed save.
		try {
			daneUzytkownika.getRozmiary().clear();
			getSystem().saveDaneUzytkownika(daneUzytkownika);
		}
		catch (ServiceException e) {
			log.error("Błąd podczas zapisu rozmiaru formatki.", e);
		}
	}


	@Override
	public void clearCurrentUserFormPosition() {
		// Empties the stored form positions and saves the record, logging a failed save.
		try {
			daneUzytkownika.getPolozenia().clear();
			getSystem().saveDaneUzytkownika(daneUzytkownika);
		}
		catch (ServiceException e) {
			log.error("Błąd podczas zapisu pozycji formatki.", e);
		}
	}
}
