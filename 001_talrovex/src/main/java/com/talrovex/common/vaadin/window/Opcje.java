/*
 * Builds and runs a modal options dialog that edits the application's system constants and
 * per-user settings, grouped into tabs. attach() reads the protected visibility flags, builds only
 * the enabled tabs, disables the contents of admin-only tabs for other users, and then setModel()
 * copies every stored constant into its field. Pressing OK runs test(), asks for the password
 * through VCheckPass, then calls updateModel() and zapisz(). updateModel() writes each field back
 * through the update overloads, which log every changed value; zapisz() persists everything with
 * saveAll. Subclasses change the result by setting the flags and by overriding the empty fill and
 * addOpcjeSystemTabs hooks.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowa;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBoolean;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.gmina.reports.OpisDokumentu;
import com.talrovex.common.gmina.reports.OpisWykazuInfo;
import com.talrovex.common.gmina.service.impl.TerytService;
import com.talrovex.common.share.AbstractStSys;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.StSysUser;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.daneOsobowe.LockableBoolean;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacja;
import com.talrovex.common.share.viewModel.daneOsobowe.Walidacje;
import com.talrovex.common.share.viewModel.pdf.CsvEksportVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ColorPicker2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.MenuBar2;
import com.talrovex.common.vaadin.component.OptionGroup2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.TabSheet2;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.component.ToolBar;
import com.talrovex.common.vaadin.component.Upload2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.helper.TerytHelper;
import com.talrovex.common.vaadin.security.VCheckPass;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.opcje.eod.VDownloadMiniSkaner;
import com.talrovex.common.vaadin.window.skrotKlawiszowy.SkrotKlawiszowyVM;
import com.talrovex.common.vaadin.window.skrotKlawiszowy.TableModelSkrotKlawiszowy;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.share.global.LicencjaPodmiot;
import com.vaadin.event.Action;
import com.vaadin.event.ShortcutAction;
import com.vaadin.event.dd.DragAndDropEvent;
import com.vaadin.event.dd.DropHandler;
import com.vaadin.event.dd.acceptcriteria.AcceptAll;
import com.vaadin.event.dd.acceptcriteria.AcceptCriterion;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.shared.ui.dd.VerticalDropLocation;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ComponentContainer;
import com.vaadin.ui.HorizontalSplitPanel;
import com.vaadin.ui.JavaScript;
import com.vaadin.ui.TabSheet;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.v7.data.Property;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.event.DataBoundTransferable;
import com.vaadin.v7.shared.ui.colorpicker.Color;
import com.vaadin.v7.ui.AbstractSelect;
import com.vaadin.v7.ui.Field;
import com.vaadin.v7.ui.Table;
import com.vaadin.v7.ui.TwinColSelect;
import com.vaadin.v7.ui.VerticalLayout;
import com.vaadin.v7.util.FileTypeResolver;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;

/**
 * The visibleTab flags are read three times: when tabs are built, in setModel and in updateModel.
 * A subclass should therefore set them before the window is attached and leave them unchanged
 * afterwards, so that the loaded, shown and saved sets of constants stay the same.
 */
public class Opcje extends BaseWindow2
{
   private static final long serialVersionUID = 432224343455157891L;

   // strony dostępne dla każdego używkownika
   protected static final List<String> USER_TABS = new ArrayList<>();

   /**
    * Used as a tab caption in addOpcjeTabs and as an entry of USER_TABS. Changing the text here
    * changes both places together, so the tab stays editable for ordinary users.
    */
   protected static final String PREFERENCJE    = "Preferencje";
   protected static final String PASEK_NARZEDZI = "Pasek narzędzi";
   protected static final String SKROTY_KLAWISZOWE = "Skróty klawiszowe";

   //przywracane domyślnie
   protected static final List<String> PREFERENCJE_DOMYSLNE;
   /**
    * Its text is the same as PREFERENCJE, but it belongs to the restore-defaults choice list, not
    * to the tab captions. Editing one does not affect the other.
    */
   protected static final String PREFERENCJE_PREFERENCJE = "Preferencje";
   protected static final String PREFERENCJE_TLO         = "Tło aplikacji";
   protected static final String PREFERENCJE_KOLORY      = "Kolory pól";
   //usuwane bezpowrotnie
   protected static final List<String> USTAWIENIA_ZAPISANE;
   protected static final String USTAWIENIA_WYSZUKIWANIE = "Parametry wyszukiwania";
   protected static final String USTAWIENIA_TABELE       = "Kolumny w tabelach";
   protected static final String USTAWIENIA_ROZMIARY     = "Rozmiary okien";
   protected static final String USTAWIENIA_POLOZENIA    = "Położenia okien";

   /**
    * addOpcjeTabs reads these flags once, when the tabs are built. attach forces visibleTabTeryt
    * to false when the application has no TERYT service or the service is disabled, so a subclass
    * cannot show that tab without a working service.
    */
   protected boolean visibleTabStaleSystemowe = true;
   protected boolean visibleTabPasekNarzedzi = true;
   protected boolean visibleTabDokumenty = false;
   protected boolean visibleTabDokumentyEodKonf = false; // konfiguracja EOD (INFO+)
   protected boolean visibleTabTeryt = false;
   protected boolean visibleTabSkrotyKlawiszowe = true;
   protected boolean visibleTabLicencja = true;
   protected boolean visibleTabWalidacje = false;
   /** walidacje - czy dostępna jest opcja traktowania separatorów w NIP jako znaków niepoprawnych */
   protected boolean enabledChWalidacjeSeparatoryNip = true;
   /** walidacje - czy dostępna jest opcja kontroli przy korekcie danych */
   protected boolean enabledChWalidacjeWKorekcie = true;
   /** czy panel współpracy z ELUD+ jest dostępny */
   protected boolean eludEnabled = true;

   /**
    * Controls only whether edPamietajTabele can be edited. The field is still loaded in setModel
    * and written in updateModel, so a disabled checkbox saves back the value it was loaded with.
    */
   protected boolean pamietajTabeleEnabled    = true;
   /**
    * When this is false the checkbox is not placed on the form. setModel and updateModel still
    * read and write POKAZ_OPCJE_ZAZNACZENIA, so the stored value is saved back unchanged.
    */
   protected boolean visibleOpcjaCheckboxy    = false;
   protected boolean visibleOpcjaErrorCss     = true;
   /**
    * Setting this flag alone is not enough: addOpcjeTabs also requires the current user's roles to
    * include the role returned by getRoleRodo.
    */
   protected boolean visibleTabRodo           = false;
   protected boolean visibleTabBir            = false;
   protected boolean visibleTabPreferencje    = true;
   protected boolean visibleTabUzytkownik     = true;

   // komponenty
   // ogólne
   protected final TextField2 edMaksRozmiarListy = new TextField2(this, "Maksymalny rozmiar listy", true)
      .desc("Maksymalna liczba zapisów udostępniana w wyniku wyszukiwania w kartotece. " +
         "Zwiększenie liczby może spowodować spowolnienie pracy systemu.");
   /**
    * getStSysUserDefaultValue reads this field to choose whose defaults to restore. If it holds
    * the current user's own login, null is passed instead of the login.
    */
   protected final TextField2 edLoginDomyslneUstawienia = new TextField2(this, "Domyślna konfiguracja systemu zgodna z ustawieniami okna Opcje dla użytkownika o loginie");
   protected final CheckBox2 edKorektaFocus           = new CheckBox2(this, "wyświetlaj okna dialogowe z opóźnieniem");
   protected final CheckBox2 edDownloadFile           = new CheckBox2(this, "otwieraj pobrane pliki w nowym oknie");

   // operacja eksportu
   protected final CheckBox2 edEksportPdfEnabled = new CheckBox2(this,   "udostępniaj operację '" + AkcjaV.akEKSPORT_PDF.getCaption() + '\'');
   protected final CheckBox2 edEksportCsvEnabled = new CheckBox2(this,   "udostępniaj operację '" + AkcjaV.akEKSPORT_CSV.getCaption() + '\'').alignMiddleLeft();
   /**
    * updateModel casts the selected value to Integer. The items that VHelper.fillCombo adds from
    * the enum class must therefore use Integer ids, or saving fails with a ClassCastException.
    */
   protected final ComboBox2 cbCsvDelimiter      = new ComboBox2<>(this,   "Separator CSV");
   protected final ComboBox2 cbCsvKodowanie      = new ComboBox2<>(this,   "Kodowanie CSV");

   // ELUD+
   protected final CheckBox2 edEludZamianaLiter  = new CheckBox2(this,   "zmiana wielkości liter przy imporcie danych z systemu ELUD+");
   protected final CheckBox2 edEludTylkoAktualne = new CheckBox2(this,   "tylko aktualne dane przy imporcie z systemu ELUD+");
   /**
    * Gets items 0 and 1 in fillStaleSystemoweTab. Its value goes into ELUD_REJESTR as an Integer,
    * where 0 is captioned as cooperation switched off.
    */
   protected final ComboBox2 cbEludRejestr       = new ComboBox2<>(this,   "Wybór zbioru danych przy imporcie z systemu ELUD+");
   protected final CheckBox2 edEludAutoUpdate    = new CheckBox2(this,   "automatycznie aktualizuj dane pobrane z ELUD+");

   // BIR
   protected final CheckBox2 edBirEnabled        = new CheckBox2(this,   "Pobieranie danych przedsiębiorców z Bazy Internetowej REGON");
   protected final CheckBox2 edBirWielkoscLiter  = new CheckBox2(this,   "Uwzględnianie wielkości liter przy pobieraniu danych");
   protected final CheckBox2 edBirZgodnosc       = new CheckBox2(this,   "Automatyczne sprawdzanie zgodności danych");
   /**
    * The text is stored as is in BIR_HOST_INFO. No host or port parsing happens here; the
    * description only shows the accepted forms, a host alone or host:port.
    */
   protected final TextField2 edBirHostInfo =new TextField2(this,   "Serwer systemu INFO+ (usługa RPC)").desc("Przykłady:<br>localhost<br>localhost:8644<br>192.168.1.100<br>192.168.1.100:8644");

   // RODO
   /** stan opcji rozszerzonego raportu danych osobowych przed zapisem */
   private boolean raportDanychOsobowychPrzedZapisem = false;
   /**
    * Set by updateModel from the checkbox. After saving, it is compared with
    * raportDanychOsobowychPrzedZapisem, and only a change from off to on offers the initialising
    * run.
    */
   private boolean raportDanychOsobowychPoZapisie = false;
   private final CheckBox2 edRozWersjaDanychOsobowych = new CheckBox2(this, "rozszerzona wersja raportu o przetwarzaniu danych osobowych");

   // EOD konf
   protected final CheckBox2 edEodKonfEnabled      = new CheckBox2(this,   "Pobieranie konfiguracji EOD z systemu INFO+");
   protected final TextField2 edEodKonfHostInfo    = new TextField2(this,   "Serwer systemu INFO+ (usługa RPC)").desc("Przykłady:<br>localhost<br>localhost:4844<br>192.168.1.100<br>192.168.1.100:4844");

   // dokumenty
   protected TwinColSelect colZapisDokumentowSelect       = null;
   /**
    * Assigned only by addZapisWykazowInfo. While it is null, setModel and updateModel leave the
    * list constants untouched.
    */
   protected TwinColSelect colZapisWykazowInfoSelect      = null;

   // teryt
   protected final CheckBox2 edTeryt                 = new CheckBox2(this,   "korzystaj z bazy TERYT");
   protected final ComboBox2 cbWojewodztwo          = new ComboBox2<>(this,   "Województwo");
   protected final ComboBox2 cbPowiat               = new ComboBox2<>(this,   "Powiat", true);
   protected final ComboBox2 cbGmina                = new ComboBox2<>(this,   "Gmina", true);
   /**
    * test() rejects a save when this combo holds the same value as cbGmina while the TERYT tab is
    * visible.
    */
   protected final ComboBox2 cbGmina2               = new ComboBox2<>(this,   "Gmina (drugi kod dla gmin miejsko-wiejskich)", true);
   protected final ComboBox2 cbWielkoscLiter        = new ComboBox2<>(this,   "Wielkość liter");

   // preferencje
   protected final CheckBox2 edMaksRozmiarOkna      = new CheckBox2(this,   "maksymalizuj rozmiar okna");
   protected final CheckBox2 edPamietajTabele       = new CheckBox2(this,   "zapamiętuj ustawienia kolumn w tabelach").desc("Zapamiętywanie listy wyświetlanych kolumn, ich kolejności i sortowania.");
   protected final CheckBox2 edZamknijFind          = new CheckBox2(this,   "zamykaj okno wyszukiwania");
   protected final CheckBox2 edPamietajFind         = new CheckBox2(this,   "zapamiętuj parametry wyszukiwania");
   protected final CheckBox2 edPokazOknaFind        = new CheckBox2(this,   "pokaż okno wyszukiwania");
   protected final CheckBox2 edOpcjeZaznaczania     = new CheckBox2(this,   "włącz możliwość selekcji");
   protected final CheckBox2 edWyrozniajWymagane    = new CheckBox2(this,   "wyróżniaj wymagane pola");
   protected final CheckBox2 edCzcionkaPogrubiona   = new CheckBox2(this,   "czcionka pogrubiona w polach");

   /**
    * Placed in the background row only while cbTlo holds 1. updateModel saves its colour to
    * KOLOR_TLO only in that mode.
    */
   protected final ColorPicker2 edKolorTlo            = new ColorPicker2("Tło");
   protected final ColorPicker2 edKolorKorekta        = new ColorPicker2("Korekta");
   protected final ColorPicker2 edKolorNowy           = new ColorPicker2("Nowy");
   protected final ColorPicker2 edKolorOdczyt         = new ColorPicker2("Odczyt");
   /**
    * Items 0, 1 and 2 (none, colour, image) are added in fillPreferencjeTab. Its listener swaps
    * the colour picker and the upload button in and out of the same row.
    */
   protected final ComboBox2    cbTlo                 = new ComboBox2<>(this, null, false);

   /**
    * Unlike the other fields, an accepted image is written into the OBRAZ_TLO constant through
    * update() as soon as the upload finishes, and the background is repainted. It does not wait
    * for OK.
    */
   protected final Upload2 edTloObrazUpload           =  new Upload2("Wybierz", new Upload2.PlikGotowyDoUzyciaListener()
   {
      @Override public void obsluzPlik(String nazwaPliku, byte[] plik)
      {
         // An empty file name means nothing was uploaded, so the handler ignores the call.
         if (StrUtil.isEmpty(nazwaPliku))
            return;
         // The MIME type is guessed from the file name by Vaadin's FileTypeResolver and must start
         // with "image", ignoring case. For example, a name ending in .png gives image/png and is
         // accepted, while .pdf gives application/pdf and is rejected with a warning.
         if (!StringUtils.startsWithIgnoreCase(FileTypeResolver.getMIMEType(nazwaPliku), "image"))
         {
            MessageBoxV.showWarning(app, "Nieprawidłowy plik.");
            return;
         }
         // Repainting right after the update lets the user see the new image before deciding
         // whether to save.
         Opcje.this.update(AbstractStaleSystemowe.getStalaByNazwa("OBRAZ_TLO"), plik);
         Opcje.this.app.ustawTloAplikacji();
      }
   });
   protected final Button btPreferencjeDefault        = new Button("Przywróć domyślne");

   // pasek narzędzi
   protected final Table tbRight                      = new Table();
   /**
    * Holds the menu actions that have an icon but are not on the toolbar. The drag handlers and
    * the arrow buttons move AkcjaV ids between this table and tbRight.
    */
   protected final Table tbLeft                       = new Table();
   protected final Button butLeft                     = new Button("<<");
   protected final Button butRight                    = new Button(">>");
   protected final Button butUp                       = new Button("\u2191");
   protected final Button butDown                     = new Button("\u2193");
   protected final CheckBox2 edPokazIkonyNawigacji    = new CheckBox2(this,   "pokaż ikony nawigacji");
   protected final Button btPasekNarzedziDefault      = new Button("Przywróć domyślne");

   //skróty klawiszowe
   protected final Table2<SkrotKlawiszowyVM> tbSkrot = new Table2<>(new TableModelSkrotKlawiszowy());
   /**
    * ogSkrot1 to ogSkrot4 split the key codes into four groups (see setModel). Only one group may
    * hold a value at a time; the option-group listener clears the others.
    */
   protected final OptionGroup2 ogSkrot1             = new OptionGroup2(this, null);
   protected final OptionGroup2 ogSkrot2             = new OptionGroup2(this, null);
   protected final OptionGroup2 ogSkrot3             = new OptionGroup2(this, null);
   protected final OptionGroup2 ogSkrot4             = new OptionGroup2(this, null);
   /**
    * A multi-select group whose value is a Set of modifier codes. The option-group listener
    * converts that set into the int array passed to ShortcutAction.
    */
   protected final OptionGroup2 ogSkrotMod           = new OptionGroup2(this, null, true);
   /**
    * Both listeners iterate over this array. The key-code loop recognises ogSkrotMod by equality
    * and skips it, so the array must keep holding the same instances as the fields.
    */
   protected final OptionGroup2[] ogSkroty           = new OptionGroup2[]{ogSkrot1,ogSkrot2,ogSkrot3,ogSkrot4,ogSkrotMod};
   protected final Button btSkrot                    = new Button("Przywróć domyślne");
   /**
    * Acts as a re-entrancy guard. It is set to false while code fills or clears the option groups,
    * so their listeners do not treat those programmatic changes as user edits and rebuild the
    * shortcut.
    */
   protected boolean flSkrot                         = true;

   // użytkownik
   protected final TextField2 edUzytkownikLogin       = new TextField2(this, "Login");
   protected final TextField2 edUzytkownikImie        = new TextField2(this, "Imię");
   protected final TextField2 edUzytkownikNazwisko    = new TextField2(this, "Nazwisko");
   protected final TextArea2 memUzytkownikUprawnienia = new TextArea2(this, "Uprawnienia");
   protected boolean visibleZastepstwo = false;

   // licencja
   protected final TextField2 edLicNazwa             = new TextField2(this,   "Nazwa");
   protected final TextField2 edLicRegon             = new TextField2(this,   "REGON");
   protected final TextField2 edLicNip               = new TextField2(this,   "NIP");
   protected final TextField2 edLicMiejsc            = new TextField2(this,   "Miejscowość");
   protected final TextField2 edLicUlica             = new TextField2(this,   "Ulica");
   protected final TextField2 edLicNrDomu            = new TextField2(this,   "Nr domu");
   protected final TextField2 edLicNrLok             = new TextField2(this,   "Nr lokalu");
   protected final TextField2 edLicKod               = new TextField2(this,   "Kod");
   protected final TextField2 edLicPoczta            = new TextField2(this,   "Poczta");
   protected final TextField2 edLicWoj               = new TextField2(this,   "Województwo");
   protected final TextField2 edLicPow               = new TextField2(this,   "Powiat");
   protected final TextField2 edLicGmi               = new TextField2(this,   "Gmina");
   protected final TextField2 edLicGmiRodz           = new TextField2(this,   "Rodzaj gminy");
   protected final TextField2 edGmiNazwa             = new TextField2(this,   "Nazwa");
   protected final TextField2 edGmiRegon             = new TextField2(this,   "REGON");
   protected final TextField2 edGmiNip               = new TextField2(this,   "NIP");
   protected final TextField2 edGmiMiejsc            = new TextField2(this,   "Miejscowość");
   protected final TextField2 edGmiUlica             = new TextField2(this,   "Ulica");
   protected final TextField2 edGmiNrDom             = new TextField2(this,   "Nr domu");
   protected final TextField2 edGmiNrLok             = new TextField2(this,   "Nr lokalu");
   protected final TextField2 edGmiKod               = new TextField2(this,   "Kod");
   protected final TextField2 edGmiPoczta            = new TextField2(this,   "Poczta");
   protected final TextField2 edGmiWoj               = new TextField2(this,   "Województwo");
   protected final TextField2 edGmiPow               = new TextField2(this,   "Powiat");
   protected final TextField2 edGmiGmi               = new TextField2(this,   "Gmina");
   protected final TextField2 edGmiGmiRodz           = new TextField2(this,   "Rodzaj gminy");
   /**
    * Item ids are LicencjaPodmiot ids (Integer). Selecting one fills the read-only edJed fields;
    * the chosen id is saved in JED_ID.
    */
   protected final ComboBox2 cbJed                  = new ComboBox2<>(this,   "Wybór", true);
   protected final TextField2 edJedNazwa             = new TextField2(this,   "Nazwa");
   protected final TextField2 edJedRegon             = new TextField2(this,   "REGON");
   protected final TextField2 edJedNip               = new TextField2(this,   "NIP");
   protected final TextField2 edJedMiejsc            = new TextField2(this,   "Miejscowość");
   protected final TextField2 edJedUlica             = new TextField2(this,   "Ulica");
   protected final TextField2 edJedNrDomu            = new TextField2(this,   "Nr domu");
   protected final TextField2 edJedNrLok             = new TextField2(this,   "Nr lokalu");
   protected final TextField2 edJedKod               = new TextField2(this,   "Kod");
   protected final TextField2 edJedPoczta            = new TextField2(this,   "Poczta");
   protected final TextField2 edJedWoj               = new TextField2(this,   "Województwo");
   protected final TextField2 edJedPow               = new TextField2(this,   "Powiat");
   protected final TextField2 edJedGmi               = new TextField2(this,   "Gmina");
   protected final TextField2 edJedGmiRodz           = new TextField2(this,   "Rodzaj gminy");
   /**
    * Item 0 always exists. Item 1 is added only when the licence's gmina podlega flag is set, and
    * item 2 only when LicUtil returns at least one unit. The selected number is saved in
    * WYDRUK_DANE.
    */
   protected final ComboBox2 cbLicDane              = new ComboBox2<>(this,   "Nagłówki wydruków zawierają dane", false, true);
   protected final ComboBox2 cbLicWielkoscLiter     = new ComboBox2<>(this,   "Wielkość liter", false, true);

   protected Button btnOk;
   protected Button btnAnuluj;

   /**
    * Set in attach from the UI. It is null until then, so none of the fill, setModel or update
    * methods may run earlier.
    */
   protected IGminaSystem system = null;
   protected SpringApplication app;

   /**
    * The constructor only sizes the window. Tabs are built in attach, because disableTabs and
    * fillLicencjaTab need app and system, which exist only after the window has been attached to
    * the UI.
    */
   public Opcje(String title, int width)
   {
      super(title, width);

      setResizable(false);

      getFormatka().setSizeFull();
   }

   /**
    * Fills the static lists once per class load. These are mutable lists shared by every Opcje
    * window and subclass, so adding to them at run time would affect all of them.
    */
   static
   {
      // strony dostępne dla każdego używkownika
      USER_TABS.add(PREFERENCJE);
      USER_TABS.add(PASEK_NARZEDZI);
      USER_TABS.add(SKROTY_KLAWISZOWE);

      PREFERENCJE_DOMYSLNE = new ArrayList<>();
      PREFERENCJE_DOMYSLNE.add(PREFERENCJE_PREFERENCJE);
      PREFERENCJE_DOMYSLNE.add(PREFERENCJE_TLO);
      PREFERENCJE_DOMYSLNE.add(PREFERENCJE_KOLORY);

      USTAWIENIA_ZAPISANE = new ArrayList<>();
      USTAWIENIA_ZAPISANE.add(USTAWIENIA_WYSZUKIWANIE);
      USTAWIENIA_ZAPISANE.add(USTAWIENIA_TABELE);
      USTAWIENIA_ZAPISANE.add(USTAWIENIA_ROZMIARY);
      USTAWIENIA_ZAPISANE.add(USTAWIENIA_POLOZENIA);
   }

   /**
    * The order of steps matters. The TERYT flag is cleared before addContent so the tab is not
    * built without a service. app and system are set before addContent because the tab builders
    * use them. setModel runs last, after every field it fills has been created.
    */
   @Override public void attach()
   {
      if (getUI().getTerytService() == null || !getUI().getTerytService().isEnabled())
      {
         this.visibleTabTeryt = false;
      }
      this.app = getUI();
      this.system = app.getSystem();
      addContent();
      super.attach();
      setModel();
   }

   /**
    * Locks a vertical splitter whose second part is fixed at 32 pixels from the bottom (the
    * reverse argument of setSplitPosition). This keeps the OK/Cancel row pinned under a tab sheet
    * that fills the rest of the window.
    */
   private void addContent()
   {
      VerticalSplitPanel splitter = new VerticalSplitPanel();
      getFormatka().addComponent(splitter);
      splitter.setSizeFull();
      splitter.setSplitPosition(32f, Sizeable.Unit.PIXELS, true);
      splitter.setLocked(true);
      splitter.addStyleName("invisible");

      // tabsheet
      final TabSheet2 tsOpcje = this.getZakladki();
      this.getZakladki().setSizeFull();
      tsOpcje.setSizeFull();
      splitter.setFirstComponent(tsOpcje);

      addOpcjeTabs(tsOpcje);
      // Runs after every tab has been added, so it sees all of them, including tabs added by
      // addOpcjeSystemTabs.
      disableTabs(tsOpcje);

      BaseRow2 agKlaw = new BaseRow2();
      splitter.setSecondComponent(agKlaw);

      BaseRow2 hLayout = new BaseRow2();
      hLayout.setSizeUndefined();
      hLayout.setMargin(new MarginInfo(true, false, false, false));
      agKlaw.addComponent(hLayout);
      agKlaw.setComponentAlignment(hLayout, Alignment.BOTTOM_RIGHT);

      // OK is sent as the default action. __wykonajAkcje maps it to the save path, so a click and
      // the default action behave the same way.
      btnOk = new Button("OK");
      btnOk.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 3428093282055569L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            Opcje.this.__wykonajAkcje(AkcjaV.akDOMYSLNA);
         }
      });
      hLayout.addComponent(btnOk);

      btnAnuluj = new Button("Anuluj");
      btnAnuluj.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 28388094509862049L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            Opcje.this.__wykonajAkcje(AkcjaV.akANULUJ);
         }
      });
      hLayout.addComponent(btnAnuluj);

      this.__dodajAkcje(true, AkcjaV.akRETURN__);

      // Attached here rather than in fillStaleSystemoweTab, so the limit also applies when a
      // subclass hides or rebuilds that tab.
      edMaksRozmiarListy.addValidator(MAX_ROZMIAR_LISTY_VALIDATOR);
   }

   /**
    * Fixes the tab order. Subclass tabs from addOpcjeSystemTabs come after the documents tab and
    * before BIR, and every other tab is built only when its flag is true.
    */
   private void addOpcjeTabs(TabSheet2 tsOpcje)
   {
      if (visibleTabStaleSystemowe)
      {
         VerticalLayout vlStaleSystemowe = new VerticalLayout();
         vlStaleSystemowe.setMargin(true);
         tsOpcje.addTab(vlStaleSystemowe, "Stałe systemowe");
         fillStaleSystemoweTab(vlStaleSystemowe);
      }

      if (visibleTabDokumenty)
      {
         VerticalLayout vlDokumenty = new VerticalLayout();
         vlDokumenty.setMargin(true);
         tsOpcje.addTab(vlDokumenty, "Dokumenty");
         fillDokumentyTab(vlDokumenty, new TwinColSelect());
      }

      addOpcjeSystemTabs(tsOpcje);

      if (visibleTabBir)
      {
         VerticalLayout vlBir = new VerticalLayout();
         vlBir.setMargin(true);
         tsOpcje.addTab(vlBir, "BIR");
         fillBirTab(vlBir);
      }

      if (visibleTabTeryt)
      {
         VerticalLayout vlTeryt = new VerticalLayout();
         vlTeryt.setMargin(true);
         tsOpcje.addTab(vlTeryt, "TERYT");
         fillTerytTab(vlTeryt);
      }

      // Any exception while reading the current user's roles, such as missing user details, is
      // logged at debug level and treated as "no RODO role". In that case the RODO tab is not
      // built.
      boolean currentUserIsRodoAdmin = false;
      try
      {
         final SpringApplication app = this.getUI();

         currentUserIsRodoAdmin = app.getCurrentUserDetails().getRoles().contains(app.getRoleRodo());
      }
      catch (Exception e)
      {
         log.debug("Błąd ustalania informacji, czy obecny Użytkownik ma uprawnienie do zakładki RODO", e);
      }

      if (visibleTabRodo && currentUserIsRodoAdmin)
      {
         VerticalLayout vlRodo = new VerticalLayout();
         vlRodo.setMargin(true);
         tsOpcje.addTab(vlRodo, "RODO");
         fillRodoTab(vlRodo);
      }

      if (visibleTabPreferencje)
      {
         VerticalLayout vlPreferencje = new VerticalLayout();
         vlPreferencje.setMargin(true);
         tsOpcje.addTab(vlPreferencje, PREFERENCJE);
         fillPreferencjeTab(vlPreferencje);
      }

      if (visibleTabPasekNarzedzi)
      {
         VerticalLayout vlPasekNarzedzi = new VerticalLayout();
         vlPasekNarzedzi.setMargin(true);
         tsOpcje.addTab(vlPasekNarzedzi, PASEK_NARZEDZI);
         fillPasekNarzedziTab(vlPasekNarzedzi);
      }

      if (visibleTabSkrotyKlawiszowe)
      {
         VerticalLayout vlSkrotyKlawiszowe = new VerticalLayout();
         vlSkrotyKlawiszowe.setMargin(true);
         tsOpcje.addTab(vlSkrotyKlawiszowe, SKROTY_KLAWISZOWE);
         fillSkrotyKlawiszoweTab(vlSkrotyKlawiszowe);
      }

      if (visibleTabWalidacje)
      {
         VerticalLayout vlWalidacje = new VerticalLayout();
         vlWalidacje.setMargin(true);
         tsOpcje.addTab(vlWalidacje, "Walidacje");
         fillWalidacjeTab(vlWalidacje);
      }

      if (visibleTabUzytkownik)
      {
         VerticalLayout vlUzytkownik = new VerticalLayout();
         vlUzytkownik.setMargin(true);
         tsOpcje.addTab(vlUzytkownik, "Użytkownik");
         fillUzytkownikTab(vlUzytkownik);
      }

      if (visibleTabLicencja)
      {
         VerticalLayout vlLicencja = new VerticalLayout();
         vlLicencja.setMargin(true);
         tsOpcje.addTab(vlLicencja, "Licencja");
         fillLicencjaTab(vlLicencja);
      }
   }

   /**
    * Wyłącza niektóre kontrolki.
    */
   public void disableTabs(TabSheet2 sheet)
   {
      if (app.isAdmin()) return;

      for (int i = 0; i < sheet.getComponentCount(); i++)
      {
         TabSheet.Tab tab = sheet.getTab(i);
         if (!USER_TABS.contains(tab.getCaption()))
         {
            for (Component ed : getAllComponents((ComponentContainer) tab.getComponent()))
            {
               ed.setEnabled(false);
            }
         }
      }
   }

   /**
    * Holds only the extended-report checkbox. setModel loads it from ROZSZERZONY_RAPORT_DO, and
    * __wykonajAkcje uses its change after saving.
    */
   private void fillRodoTab(VerticalLayout vlRodo)
   {
      final Panel2 groupBoxDaneOsobowe = new Panel2("Rozszerzony raport przetwarzania danych osobowych");
      vlRodo.addComponent(groupBoxDaneOsobowe);
      BaseRow2 r = this.getNewRow(groupBoxDaneOsobowe);
      r.addComponent(edRozWersjaDanychOsobowych);
   }

   /**
    * When supplyWalidacje returns null the tab is left empty. Nothing then goes into the checkbox
    * maps, and zapiszWalidacje saves nothing.
    */
   private void fillWalidacjeTab(VerticalLayout vlWalidacje)
   {
      Walidacje w = getUI().supplyWalidacje();
      if (w == null)
         return;
      makeWalidacjeLayout(vlWalidacje, w);
   }

   /**
    * Builds one panel for each validation kind that has entries, then adds the two global
    * checkboxes, whose enabled state comes from the protected flags, and finally the operations
    * panel with the report and normalisation buttons.
    */
   private void makeWalidacjeLayout(VerticalLayout vlWalidacje, Walidacje w)
   {
      for (Walidacje.RodzajWalidacji rodz : Walidacje.RodzajWalidacji.values())
      {
         makeWalidacjeLayout(vlWalidacje, w, rodz);
      }
      vlWalidacje.addComponent(chWalidacjeSeparatoryNip);
      chWalidacjeSeparatoryNip.setEnabled(enabledChWalidacjeSeparatoryNip);
      vlWalidacje.addComponent(chWalidacjeWKorekcie);
      chWalidacjeWKorekcie.setEnabled(enabledChWalidacjeWKorekcie);

      Panel2 groupBox = new Panel2("Operacje");
      BaseRow2 r = getNewRow(groupBox);
      r.addComponent(btRaportWalidacji);
      r.addComponent(btPrzebiegNormalizujacy);
      vlWalidacje.addComponent(groupBox);
      // The report is generated from a fresh supplyWalidacje, that is, from stored settings, not
      // from the unsaved checkboxes. It opens in the print template "raport_walidacje" with a
      // date-stamped file name, and akODSWIEZ makes the template render it. Any exception is shown
      // in an error box.
      btRaportWalidacji.addClickListener((Button.ClickListener & Serializable)ev -> {
         try
         {
            IReportBuilder2 dataSource = system.generateRaportWalidacje(app.supplyWalidacje());
            final CSzablonWydruku2_g ctrl = new CSzablonWydruku2_g(app, "raport_walidacje", dataSource, null, "raport_walidacje_" + DTUtil.formatNazwaPlikuDate(new Date()));
            ctrl.showView();
            ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
         }
         catch (Exception e)
         {
            MessageBoxV.showError(app, "Błąd", e);
         }
      });
      // Normalisation uses the current, possibly unsaved, state of the checkboxes. It collects
      // each ticked correctness box from chWalidacjiPoprawnosciToWalidacja.
      btPrzebiegNormalizujacy.addClickListener((Button.ClickListener & Serializable)ev -> {
         Walidacje walidacjeNormalizowane = new Walidacje();
         for (CheckBox2 checkbox : chWalidacjiPoprawnosciToWalidacja.keySet())
         {
            if (Boolean.TRUE.equals(checkbox.getValue()))
            {
               Walidacja walidacja = chWalidacjiPoprawnosciToWalidacja.get(checkbox);
               // A ticked NIP box is left out unless the separators option is also ticked. For
               // example, NIP ticked with separators unticked means NIP fields are not normalised.
               if (walidacja.getRodzajWalidacji() == Walidacje.RodzajWalidacji.NIP && !Boolean.TRUE.equals(chWalidacjeSeparatoryNip.getValue()))
               {
                  continue;
               }
               walidacjeNormalizowane.getWalidacje().add(walidacja);
            }
         }
         // Builds the list for the confirmation text as "opis - kind", joined with ", ". The order
         // follows HashMap iteration, not the order on screen.
         final StringBuilder sb = new StringBuilder();
         for (Walidacja wal : walidacjeNormalizowane.getWalidacje())
         {
            if (sb.length() > 0)
            {
               sb.append(", ");
            }
            sb.append(wal.getOpis());
            sb.append(" - ");
            sb.append(wal.getRodzajWalidacji().getHumanCaption());
         }
         // The emptiness check comes after the text is built, but only the check decides whether
         // the run can go ahead. With no ticked boxes the user gets a warning and the confirmation
         // is never shown.
         if (walidacjeNormalizowane.getWalidacje().isEmpty())
         {
            MessageBoxV.showWarning(app, "Brak zadań do wykonania, gdyż wszystkie pola kontroli poprawności są obecnie odznaczone.");
            return;
         }
         // Nothing is changed unless the user confirms. doOk passes the list captured when the
         // button was clicked to doPrzebiegNormalizujacy.
         MessageBoxV.showQuestion(app,
            "#Rx\u26a0\ufe0fHTML#Wykonanie operacji spowoduje <b>nieodwracalne usunięcie</b> w bazie danych znaków niebędących cyframi, w polach z włączoną kontrolą poprawności (" + sb.toString() + "). Przed wykonaniem polecenia należy <b>bezwzględnie utworzyć kopię bazy</b>. Kontynuować?",
            new ButtonOkCancelListener()
            {
               private static final long serialVersionUID = 1L;

               @Override public void doClose()
               { }

               @Override public void doOk()
               { doPrzebiegNormalizujacy(walidacjeNormalizowane); }
            });
      });
   }

   /**
    * Opens a modal progress window whose doOperacja calls normalizeIdentifiers with the progress
    * listener and receives a text report. UI updates go through app.access so they run under the
    * session lock, as Vaadin requires for code outside the request thread.
    */
   private void doPrzebiegNormalizujacy(Walidacje walidacjeNormalizowane)
   {
      try
      {
         final String caption = btPrzebiegNormalizujacy.getCaption();
         app.showModal(new VPasekPostepu_o(caption, 500, true)
         {
            private static final long serialVersionUID = 1L;

            @Override public void doOperacja(PostepListener listener)
            {
               try
               {
                  final String details = app.getSystem().normalizeIdentifiers(walidacjeNormalizowane, listener);
                  app.access(new Runnable()
                  {
                     @Override public void run()
                     {
                        close();
                        // The report text is shown in the info box. The callback passed with it
                        // hands the same text to app.uploadFile as
                        // "raport_normalizacji_<date>.txt".
                        MessageBoxV.showInfo(app, "Zakończono: " + caption + ". Należy zapisać raport z wykonanej operacji.", details, () ->
                        {
                           app.uploadFile(new ByteArrayInputStream(StrUtil.fromUtf8(details)), "raport_normalizacji_" + DTUtil.formatNazwaPlikuDate() + ".txt", "application/octet-stream");
                        });
                     }
                  });
               }
               catch (Exception e)
               {
                  // A failure inside the operation closes the progress window under the session
                  // lock and shows the exception message.
                  app.access(new Runnable()
                  {
                     @Override public void run()
                     {
                        close();
                        MessageBoxV.showError(app, "Błąd podczas wykonywania operacji '" + caption + "': " + e.getMessage() + '.', e);
                     }
                  });
               }
            }
         });
      }
      catch (Exception e)
      {
         // Catches errors raised while opening the progress window itself. Errors from the
         // operation are handled inside doOperacja.
         MessageBoxV.showError(app, e.getMessage(), e);
      }
   }

   /**
    * For every Walidacja of the given kind, adds a row with one checkbox per RodzajSprawdzenia,
    * preset to the setting's default. Kinds with no entries get no panel.
    */
   private void makeWalidacjeLayout(VerticalLayout vlWalidacje, Walidacje w, Walidacje.RodzajWalidacji rodz)
   {
      List<Walidacja> walidacje = w.getWalidacje(rodz);
      String rodzajHumanCaption = rodz.getHumanCaption();
      if (!walidacje.isEmpty())
      {
         Panel2 groupBox = new Panel2("Walidacje " + rodzajHumanCaption);
         vlWalidacje.addComponent(groupBox);
         for (Walidacja wa : walidacje)
         {
            BaseRow2 r = getNewRow(groupBox);
            for (Walidacje.RodzajSprawdzenia rodzSpr : Walidacje.RodzajSprawdzenia.values())
            {
               CheckBox2 checkBox2 = new CheckBox2(this, wa.getOpis() + " - " + rodzSpr.getWizualizacja());
               r.addComponent(checkBox2);
               LockableBoolean ustawienie = wa.findUstawienie(rodzSpr);
               // A locked setting stays disabled at its default and is not added to
               // chWalidacjiToStSysNazwa, so zapiszWalidacje never writes it.
               checkBox2.setEnabled(!ustawienie.isLocked());
               checkBox2.setValue(ustawienie.getDefaultVal());
               if (!ustawienie.isLocked())
               {
                  // An unlocked box is mapped to the constant name from renderStSysNazwa and then
                  // overwritten with the stored value if that constant exists. Otherwise it keeps
                  // its default.
                  String stSysNazwa = wa.renderStSysNazwa(rodzSpr);
                  chWalidacjiToStSysNazwa.put(checkBox2, stSysNazwa);
                  setCheckBoxValueFromStSysBool(checkBox2, stSysNazwa);
               }
               // Correctness boxes are recorded whether locked or not, so a locked box that is
               // ticked by default still takes part in normalisation.
               if (rodzSpr == Walidacje.RodzajSprawdzenia.POPRAWNOSC)
               {
                  chWalidacjiPoprawnosciToWalidacja.put(checkBox2, wa);
               }
            }
         }
      }
   }

   /**
    * Hook for subclasses to add their own tabs at this point in the tab order. It does nothing
    * here.
    */
   protected void addOpcjeSystemTabs(TabSheet2 tsOpcje)
   { }

   /**
    * The general row gives the list-size field one part of the width and the default-login field
    * three parts. fillStaleSystemoweSystemTab is called last, so a subclass can append panels
    * below the ones built here.
    */
   protected void fillStaleSystemoweTab(VerticalLayout vlStaleSystemowe)
   {
      final Panel2 gbOgolne = new Panel2("Ogólne");
      vlStaleSystemowe.addComponent(gbOgolne);
      BaseRow2 r = getNewRow(gbOgolne);
      r.addComponents(edMaksRozmiarListy, edLoginDomyslneUstawienia);
      r.setExpandRatio(edMaksRozmiarListy, 1);
      r.setExpandRatio(edLoginDomyslneUstawienia, 3);
      r = getNewRow(gbOgolne);
      r.addComponent(edDownloadFile);
      r.addComponent(edKorektaFocus);

      final Panel2 gbEksport = new Panel2("Eksport danych");
      vlStaleSystemowe.addComponent(gbEksport);
      VHelper.fillCombo(cbCsvDelimiter, CsvEksportVM.CsvDelimiter.class);
      VHelper.fillCombo(cbCsvKodowanie, CsvEksportVM.CsvKodowanie.class);
      // The two export checkboxes share one cell stacked vertically, followed by the encoding and
      // separator combos on the same row.
      addRow(gbEksport, new VerticalLayout(edEksportPdfEnabled, edEksportCsvEnabled), cbCsvKodowanie, cbCsvDelimiter);

      final Panel2 groupBoxELUD = new Panel2("Współpraca z ELUD+");
      vlStaleSystemowe.addComponent(groupBoxELUD);
      // When eludEnabled is false the whole panel is disabled, but its fields are still loaded and
      // saved, so their stored values are kept unchanged.
      groupBoxELUD.setEnabled(eludEnabled);
      r = getNewRow(groupBoxELUD);
      r.addComponent(edEludZamianaLiter);
      r.addComponent(edEludTylkoAktualne);

      r = getNewRow(groupBoxELUD);
      r.addComponent(cbEludRejestr);
      // The item ids are Integers because setModel and updateModel exchange them with ELUD_REJESTR
      // as Integer.
      cbEludRejestr.addItem(0);
      cbEludRejestr.setItemCaption(0, "wyłączona współpraca z systemem ELUD+");
      cbEludRejestr.addItem(1);
      cbEludRejestr.setItemCaption(1, "Rejestr mieszkańców");
      fillEludPanel(groupBoxELUD);

      fillStaleSystemoweSystemTab(vlStaleSystemowe);
   }

   /**
    * Hook that lets a subclass add fields to the import panel. It does nothing here.
    */
   protected void fillEludPanel(Panel2 gbELUD)
   { }

   protected void fillStaleSystemoweSystemTab(VerticalLayout vlStaleSystemowe)
   { }

   /**
    * Called at the end of fillLicencjaTab, after the loop that disables every TextField2. Text
    * fields added by an override therefore stay editable.
    */
   protected void fillLicencjaSystemTab(VerticalLayout vlLicencja)
   { }

   /**
    * Builds two drag-and-drop tables, available actions on the left and toolbar order on the
    * right, with arrow buttons between them. Every move only changes the tables; updateModel turns
    * tbRight into the saved toolbar.
    */
   protected void fillPasekNarzedziTab(VerticalLayout vlPasekNarzedzi)
   {
      vlPasekNarzedzi.setSizeFull();
      tbLeft.setSortEnabled(false);
      tbLeft.setSelectable(true);
      tbLeft.setSizeFull();
      tbLeft.addContainerProperty("Nazwa", String.class, null);
      tbLeft.setColumnExpandRatio("Nazwa", 90);
      tbLeft.setRowHeaderMode(Table.RowHeaderMode.ICON_ONLY);
      tbLeft.setDragMode(Table.TableDragMode.ROW);
      tbLeft.setDropHandler(new DropHandler()
      {
         private static final long serialVersionUID = 54090980964093495L;

         @Override public AcceptCriterion getAcceptCriterion()
         {
            return AcceptAll.get();
         }

         // Moves the dragged action to the end of tbLeft and selects it. It is removed from
         // tbRight first, so it never appears in both tables.
         @Override public void drop(DragAndDropEvent event)
         {
            DataBoundTransferable transferable = (DataBoundTransferable) event.getTransferable();
            AkcjaV akcja = (AkcjaV) transferable.getItemId();
            if (null != akcja)
            {
               tbRight.removeItem(akcja);
               tbLeft.addItem(new Object[]
               { akcja.getCaption() }, akcja);
               tbLeft.setItemIcon(akcja, akcja.getActiveIcon());
               tbLeft.select(akcja);
               tbLeft.refreshRowCache();
            }
         }
      });
      tbRight.setSortEnabled(false);
      tbRight.setSelectable(true);
      tbRight.setSizeFull();
      tbRight.addContainerProperty("Nazwa", String.class, null);
      tbRight.setColumnExpandRatio("Nazwa", 90);
      tbRight.setRowHeaderMode(Table.RowHeaderMode.ICON_ONLY);
      tbRight.setDragMode(Table.TableDragMode.ROW);
      tbRight.setDropHandler(new DropHandler()
      {
         private static final long serialVersionUID = 3495969690203405021L;

         @Override public AcceptCriterion getAcceptCriterion()
         {
            return AcceptAll.get();
         }

         @SuppressWarnings("unchecked")
         @Override public void drop(DragAndDropEvent event)
         {
            // Accepts rows from either table. Dropping a row on itself, or dropping nothing, is
            // ignored; otherwise the row is removed from whichever table holds it and reinserted
            // into tbRight.
            final DataBoundTransferable transferable = (DataBoundTransferable) event.getTransferable();
            final AkcjaV akcja = (AkcjaV) transferable.getItemId();
            final AkcjaV target = (AkcjaV) ((AbstractSelect.AbstractSelectTargetDetails) event.getTargetDetails()).getItemIdOver();
            if (akcja == target || null == akcja)
               return;
            final Table table = tbLeft.containsId(akcja) ? tbLeft : tbRight;
            table.removeItem(akcja);
            // Without a target row, or on the lower half of any row, the action is appended at the
            // end. Otherwise it goes before the target: with A,B,C, dropping C on the top of B
            // gives prev = A and the order A,C,B. If the target is first, prev is null and
            // addItemAfter puts the action at the start.
            if (target == null || ((AbstractSelect.AbstractSelectTargetDetails) event.getTargetDetails()).getDropLocation() == VerticalDropLocation.BOTTOM)
            {
               tbRight.addItem(new Object[]
               { akcja.getCaption() }, akcja);
            }
            else
            {
               final AkcjaV prev = (AkcjaV) tbRight.prevItemId(target);
               tbRight.addItemAfter(prev, akcja);
               // addItemAfter creates an item with empty properties, so the caption must be set
               // separately. addItem with a cell array sets it directly.
               tbRight.getItem(akcja).getItemProperty("Nazwa").setValue(akcja.getCaption());
            }
            tbRight.setItemIcon(akcja, akcja.getActiveIcon());
            tbRight.select(akcja);
            tbRight.refreshRowCache();
         }
      });
      this.butLeft.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 149050986935809809L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            // Moves the row selected in tbRight to the end of tbLeft. With nothing selected it
            // does nothing.
            AkcjaV akcja = (AkcjaV) tbRight.getValue();
            if (null != akcja)
            {
               tbRight.removeItem(akcja);
               tbLeft.addItem(new Object[]
               { akcja.getCaption() }, akcja);
               tbLeft.setItemIcon(akcja, akcja.getActiveIcon());
               tbLeft.select(akcja);
               tbLeft.refreshRowCache();
            }
         }
      });
      this.butRight.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 3144353462358934556L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            // Moves the row selected in tbLeft to the end of the toolbar list in tbRight.
            AkcjaV akcja = (AkcjaV) tbLeft.getValue();
            if (null != akcja)
            {
               tbLeft.removeItem(akcja);
               tbRight.addItem(new Object[]
               { akcja.getCaption() }, akcja);
               tbRight.setItemIcon(akcja, akcja.getActiveIcon());
               tbRight.select(akcja);
               tbRight.refreshRowCache();
            }
         }
      });
      this.butUp.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 140984803843090002L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            // Moves the selected toolbar action up by one place by reinserting it after the item
            // two places above. With A,B,C and C selected, prev = B and prevPrev = A, giving
            // A,C,B. For the second row prevPrev is null, so it becomes first; the first row has
            // no prev and stays put.
            AkcjaV akcja = (AkcjaV) tbRight.getValue();
            if (null != akcja)
            {
               AkcjaV prev = (AkcjaV) tbRight.prevItemId(akcja);
               if (prev != null)
               {
                  AkcjaV prevPrev = (AkcjaV) tbRight.prevItemId(prev);
                  tbRight.removeItem(akcja);
                  tbRight.addItemAfter(prevPrev, akcja);
                  tbRight.setItemIcon(akcja, akcja.getActiveIcon());
                  tbRight.getItem(akcja).getItemProperty("Nazwa").setValue(akcja.getCaption());
                  tbRight.select(akcja);
                  tbRight.refreshRowCache();
               }
            }
         }
      });
      this.butDown.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 3234342324324325451L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            // Moves the selected toolbar action down by one place by reinserting it after its
            // successor. With A,B,C and A selected, next = B, giving B,A,C. The last row has no
            // successor and stays put.
            AkcjaV akcja = (AkcjaV) tbRight.getValue();
            if (null != akcja)
            {
               Object next = tbRight.nextItemId(akcja);
               if (next != null)
               {
                  tbRight.removeItem(akcja);
                  tbRight.addItemAfter(next, akcja);
                  tbRight.setItemIcon(akcja, akcja.getActiveIcon());
                  tbRight.getItem(akcja).getItemProperty("Nazwa").setValue(akcja.getCaption());
                  tbRight.select(akcja);
                  tbRight.refreshRowCache();
               }
            }
         }
      });

      VerticalLayout vlTable = new VerticalLayout();
      vlPasekNarzedzi.addComponent(vlTable);
      BaseRow2 r = getNewRow(vlTable);
      r.addComponent(tbLeft);
      VerticalLayout vlButtons = new VerticalLayout();
      vlButtons.setMargin(false);
      vlButtons.setWidthUndefined();
      vlButtons.setHeight(100f, Sizeable.Unit.PERCENTAGE);
      r.addComponent(vlButtons);
      vlButtons.addComponent(butLeft);
      vlButtons.addComponent(butRight);
      vlButtons.addComponent(butUp);
      vlButtons.addComponent(butDown);
      vlButtons.setComponentAlignment(butLeft, Alignment.TOP_CENTER);
      vlButtons.setComponentAlignment(butRight, Alignment.TOP_CENTER);
      vlButtons.setComponentAlignment(butUp, Alignment.BOTTOM_CENTER);
      vlButtons.setComponentAlignment(butDown, Alignment.BOTTOM_CENTER);
      // Because butRight and butUp take the spare height, left/right stay at the top of the button
      // column and up/down at the bottom.
      vlButtons.setExpandRatio(butLeft, 0);
      vlButtons.setExpandRatio(butRight, 50);
      vlButtons.setExpandRatio(butUp, 50);
      vlButtons.setExpandRatio(butDown, 0);
      r.addComponent(tbRight);
      r.setExpandRatio(tbLeft, 50);
      r.setExpandRatio(vlButtons, 0);
      r.setExpandRatio(tbRight, 50);
      r.setSizeFull();
      vlTable.setSizeFull();
      vlPasekNarzedzi.setExpandRatio(vlTable, 1);

      r = getNewRow(vlPasekNarzedzi);
      BaseRow2 r2 = this.getNewRow(r);
      r.addComponents(edPokazIkonyNawigacji, r2);
      r2.addComponent(btPasekNarzedziDefault);
      r2.setComponentAlignment(btPasekNarzedziDefault, Alignment.BOTTOM_RIGHT);
      r2.setMargin(new MarginInfo(true, false, false, false));
      // After confirmation, both tables are emptied and refilled from the default PASEK_NARZEDZI
      // value for the login in edLoginDomyslneUstawienia. Only the tables change; the toolbar
      // itself changes when OK is pressed.
      btPasekNarzedziDefault.addClickListener((Button.ClickListener & Serializable)click -> MessageBoxV
         .showQuestion(app, "Przywrócić domyślne ustawienia paska narzędzi?", new ButtonOkCancelListener()
         {
            private static final long serialVersionUID = -6544613964004248058L;

            @Override public void doClose()
            { }

            @Override public void doOk()
            {
               tbLeft.removeAllItems();
               tbRight.removeAllItems();
               setPasekNarzedzi((String) Opcje.this.getStSysUserDefaultValue("PASEK_NARZEDZI"));
               MessageBoxV.showInfo(Opcje.this.app, "Proszę zapisać opcje w celu zastosowania zmian.");
            }
         }));
   }

   /**
    * The stored format is action ids each followed by "|", for example "A|B|". The first loop puts
    * on the left every menu action that has an icon and whose "id|" does not occur in the string.
    */
   protected void setPasekNarzedzi(String akcjeStale)
   {
      String akcjeTmp = StrUtil.toString(akcjeStale);
      final Set<AkcjaV> akcjeMenu = getUI().getMainMenu().getActions();
      for (AkcjaV akcja : akcjeMenu)
      {
         if ((akcja.getActiveIcon() != null) && (!akcjeTmp.contains(akcja.getId() + "|")))
         {
            tbLeft.addItem(new Object[]
            { akcja.getCaption() }, akcja);
            tbLeft.setItemIcon(akcja, akcja.getActiveIcon());
         }
      }
      // Parses the string in order. Whenever i reaches the first "|", the id before it is cut off,
      // the rest is kept and i is reset; the loop's increment then moves i to 1. For "A|B|": "A"
      // is taken at i = 1, the rest is "B|", and "B" is taken at the next i = 1. Ids that match no
      // menu action are skipped. Matched actions go to tbRight even if they have no icon.
      for (int i = 0; i < akcjeTmp.length(); i++)
      {
         int j = akcjeTmp.indexOf("|");
         if (i == j)
         {
            String akcjaId = akcjeTmp.substring(0, j);
            akcjeTmp = akcjeTmp.substring(j + 1, akcjeTmp.length());
            i = 0;
            for (Iterator iterator = akcjeMenu.iterator(); iterator.hasNext();)
            {
               final AkcjaV akcja = (AkcjaV) iterator.next();
               if (akcjaId.equals(akcja.getId()))
               {
                  tbRight.addItem(new Object[]
                  { akcja.getCaption() }, akcja);
                  tbRight.setItemIcon(akcja, akcja.getActiveIcon());
                  break;
               }
            }
         }
      }
   }

   /**
    * The caller must supply colSelect (see the existing note). Documents with zawszeZapis are
    * never listed, so setModel and updateModel do not touch their settings either.
    */
   protected void fillDokumentyTab(VerticalLayout vlDokumenty, TwinColSelect colSelect)
   {
      vlDokumenty.setSizeFull();
      if (visibleTabDokumentyEodKonf)
      {
         this.getNewRow(vlDokumenty).addComponent(edEodKonfEnabled);
         this.getNewRow(vlDokumenty).addComponent(edEodKonfHostInfo);
      }
      // colSelect musi być dostarczony
      colSelect.setLeftColumnCaption("Dostępne dokumenty");
      colSelect.setRightColumnCaption("Zapisywane dokumenty");
      colSelect.setSizeFull();
      vlDokumenty.addComponent(colSelect);
      vlDokumenty.setExpandRatio(colSelect, 1.0f);
      for (OpisDokumentu o : AbstractStaleSystemowe.getListaWydrukow())
      {
         if (!o.zawszeZapis)
            colSelect.addItem(o);
      }
      this.colZapisDokumentowSelect = colSelect;
   }

   /**
    * Builds the same kind of twin list for OpisWykazuInfo entries and stores it in
    * colZapisWykazowInfoSelect. This enables loading and saving of those entries in setModel and
    * updateModel.
    */
   protected void addZapisWykazowInfo(VerticalLayout vl)
   {
      vl.setSizeFull();
      TwinColSelect colSelect = new TwinColSelect();
      colSelect.setLeftColumnCaption("Dostępne wykazy");
      colSelect.setRightColumnCaption("Zapisywane wykazy");
      colSelect.setSizeFull();
      vl.addComponent(colSelect);
      vl.setExpandRatio(colSelect, 1.0f);
      for (OpisWykazuInfo opis : AbstractStaleSystemowe.getListaWykazowInfo())
      {
         colSelect.addItem(opis);
      }
      this.colZapisWykazowInfoSelect = colSelect;
   }

   /**
    * Helper for subclasses. Its button opens VDownloadMiniSkaner as a modal with the given name,
    * description and file location.
    */
   protected Button buildButtonDownloadRxMiniSkaner(final SpringApplication application, final String programName, final String systemDescription, final String fileLocation)
   {
      final Button btDownloadRxMiniSkaner = new Button("Pobieranie programu " + programName);
      btDownloadRxMiniSkaner.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 1L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            application.showModal(new VDownloadMiniSkaner(application, programName, systemDescription, fileLocation));
         }
      });
      return btDownloadRxMiniSkaner;
   }

   /**
    * Runs a browser prompt that shows the current page address with "obieg" appended, so the user
    * can copy it. A failure to run the script is reported in an error box.
    */
   protected Button buildButtonShowEodApiUrl(final SpringApplication application)
   {
      final Button buttonRet = new Button("Pobierz adres URL API");
      buttonRet.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 1L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            try
            {
               JavaScript.getCurrent().execute("prompt('Adres API', '' + location + 'obieg');");
            }
            catch (Exception e)
            {
               MessageBoxV.showError(application, "Błąd przy próbie wyświetlenia adresu API obiegu.", e);
            }
         }
      });
      return buttonRet;
   }

   protected void fillBirTab(VerticalLayout vl)
   {
      this.getNewRow(vl).addComponent(edBirEnabled);
      this.getNewRow(vl).addComponent(edBirWielkoscLiter);
      this.getNewRow(vl).addComponent(edBirZgodnosc);
      this.getNewRow(vl).addComponent(edBirHostInfo);
   }

   /**
    * The listener keeps the combos in step with the checkbox. When it is unticked, the combos are
    * disabled, no longer required and cleared, so no stale code remains selected. The combos go to
    * TerytHelper together with the service; setModel fills them from KOD_TERYT, and updateModel
    * reads them back through getKodTeryt.
    */
   protected void fillTerytTab(VerticalLayout vlTeryt)
   {
      TerytService terytService = this.getUI().getTerytService();
      BaseRow2 r = this.getNewRow(vlTeryt);
      r.addComponent(edTeryt);
      edTeryt.setImmediate(true);
      edTeryt.addValueChangeListener(new Property.ValueChangeListener()
      {
         private static final long serialVersionUID = 7978097467685513651L;

         @Override public void valueChange(Property.ValueChangeEvent event)
         {
            boolean isTeryt = BaseWindow2.getBool(edTeryt);
            cbWojewodztwo.setRequired(isTeryt);
            cbWojewodztwo.setEnabled(isTeryt);
            cbPowiat.setEnabled(isTeryt);
            cbGmina.setEnabled(isTeryt);
            cbGmina2.setEnabled(isTeryt);
            cbWielkoscLiter.setEnabled(isTeryt);
            if (!isTeryt)
            {
               cbWojewodztwo.setValue(null);
               cbPowiat.setValue(null);
               cbGmina.setValue(null);
               cbGmina2.setValue(null);
            }
         }
      });
      r = this.getNewRow(vlTeryt);
      r.addComponent(cbWojewodztwo);
      r.addComponent(cbPowiat);
      r = this.getNewRow(vlTeryt);
      r.addComponent(cbGmina);
      r.addComponent(cbGmina2);
      TerytHelper.skonfigurujWojPowGminyTeryt(cbWojewodztwo, cbPowiat, new ComboBox2[]
      { cbGmina, cbGmina2 }, terytService);

      r = this.getNewRow(vlTeryt);
      r.addComponent(cbWielkoscLiter);
      cbWielkoscLiter.setWidth(25, Sizeable.Unit.PERCENTAGE);
      TerytHelper.skonfigurujWielkoscLiter(cbWielkoscLiter, cbWojewodztwo, cbPowiat, new ComboBox2[]
         { cbGmina, cbGmina2 }, null, null, terytService);
   }

   /**
    * Builds the search options, window and table options, and the background and field-colour
    * panels. The preference-defaults button opens the group chooser.
    */
   protected void fillPreferencjeTab(VerticalLayout vlPreferencje)
   {
      Panel2 pWyszukiwanie = new Panel2("Wyszukiwanie");
      vlPreferencje.addComponent(pWyszukiwanie);
      BaseRow2 r = this.getNewRow(pWyszukiwanie);
      r.addComponent(edZamknijFind);
      r.addComponent(edPamietajFind);

      r = this.getNewRow(pWyszukiwanie);
      r.addComponent(edPokazOknaFind);
      if (visibleOpcjaCheckboxy)
         r.addComponent(edOpcjeZaznaczania);

      this.getNewRow(vlPreferencje).addComponents(edMaksRozmiarOkna, edPamietajTabele);
      edPamietajTabele.setEnabled(pamietajTabeleEnabled);

      r = this.getNewRow(vlPreferencje);
      if (visibleOpcjaErrorCss)
         r.addComponent(edWyrozniajWymagane);
      r.addComponent(edCzcionkaPogrubiona);

      cbTlo.addItem(0);
      cbTlo.addItem(1);
      cbTlo.addItem(2);
      cbTlo.setItemCaption(0, "brak");
      cbTlo.setItemCaption(1, "kolor");
      cbTlo.setItemCaption(2, "obraz");

      // Caption and icon are cleared because the upload button sits in the same row as cbTlo and
      // is shown only in image mode.
      edTloObrazUpload.setCaption(null);
      edTloObrazUpload.setIcon(null);
      edTloObrazUpload.setImmediate(true);

      // tło aplikacji
      Panel2 pTlo = new Panel2("Tło aplikacji");
      r = this.getNewRow(pTlo);
      r.addComponent(cbTlo);
      r.setWidthUndefined();
      BaseRow2 rr = r; // zmienna efektywnie finalna dla lambdy

      // Shows only the control for the chosen mode: 0 removes both, 1 shows the colour picker, and
      // 2 shows the upload button. A null value, for example while the combo is being cleared,
      // leaves the row unchanged.
      cbTlo.addValueChangeListener((Property.ValueChangeListener & Serializable)listener -> {
         Integer val = (Integer) cbTlo.getValue();
         if (val == null)
            return;
         switch (val)
         {
            case 0:
               rr.removeComponent(edTloObrazUpload);
               rr.removeComponent(edKolorTlo);
               break;
            case 1:
               rr.addComponent(edKolorTlo);
               rr.removeComponent(edTloObrazUpload);
               break;
            case 2:
               rr.removeComponent(edKolorTlo);
               rr.addComponent(edTloObrazUpload);
               break;
         }
      });
      Panel2 pKolor = new Panel2("Kolory pól");
      r = this.getNewRow(pKolor);
      r.setWidthUndefined();
      r.addComponent(edKolorKorekta);
      r.addComponent(edKolorNowy);
      r.addComponent(edKolorOdczyt);
      // przycisk
      r = new BaseRow2(btPreferencjeDefault);
      r.setMargin(new MarginInfo(true, false, false, false));
      r.setComponentAlignment(btPreferencjeDefault, Alignment.MIDDLE_RIGHT);
      this.getNewRow(vlPreferencje).addComponents(pTlo, new VerticalLayout(pKolor, r));

      // Opens VPreferencje with the resettable groups and the clearable settings. The chosen list
      // goes to przywrocPreferencjeDomyslne.
      btPreferencjeDefault.addClickListener((Button.ClickListener & Serializable) click -> app.showModal(new VPreferencje(app.getTitle(), new SelectListener<List<String>>()
      {
         private static final long serialVersionUID = 7619606693136478183L;

         @Override public void doClose()
         { }

         @Override public void doSelect(List<String> l)
         { przywrocPreferencjeDomyslne(l); }

      }, PREFERENCJE_DOMYSLNE, USTAWIENIA_ZAPISANE)));
   }

   /**
    * The left side is the shortcut table and the right side holds the option groups for the key
    * and its modifiers. The two listeners below keep the groups and the selected row's
    * ShortcutAction in step. The groups receive their items in setModel.
    */
   protected void fillSkrotyKlawiszoweTab(VerticalLayout vlSkrotyKlawiszowe)
   {
      vlSkrotyKlawiszowe.setMargin(true);
      vlSkrotyKlawiszowe.setSizeFull();

      final HorizontalSplitPanel hsp = new HorizontalSplitPanel();
      hsp.setSizeFull();
      vlSkrotyKlawiszowe.addComponent(hsp);

      hsp.addComponent(tbSkrot);
      tbSkrot.setSizeFull();
      tbSkrot.setImmediate(true);
      tbSkrot.addStyleName("high-fields");
      tbSkrot.addValueChangeListener(new Property.ValueChangeListener()
      {
         private static final long serialVersionUID = 3564023216250122173L;

         // Reloads the option groups from the newly selected row with flSkrot off, so the group
         // listeners do not rewrite the shortcut. select is called on all four key groups, but
         // only the group that contains the key code accepts it. A code of -1 selects the "[brak]"
         // item of ogSkrot4.
         @Override public void valueChange(Property.ValueChangeEvent event)
         {
            Opcje.this.flSkrot = false;
            for (OptionGroup2 og : Opcje.this.ogSkroty)
            {
               og.setValue(null);
            }
            SkrotKlawiszowyVM s = Opcje.this.tbSkrot.getFirstSelectedItem();
            if (s != null)
            {
               ShortcutAction akcja = s.getShortcutAction();
               if (akcja != null)
               {
                  Integer keyCode = akcja.getKeyCode();
                  ogSkrot1.select(keyCode);
                  ogSkrot2.select(keyCode);
                  ogSkrot3.select(keyCode);
                  ogSkrot4.select(keyCode);
                  if (akcja.getModifiers() != null)
                  {
                     for (int i : akcja.getModifiers())
                     {
                        ogSkrotMod.select(i);
                     }
                  }
               }
            }
            Opcje.this.flSkrot = true;
         }
      });

      VerticalLayout vlKlawisze = new VerticalLayout();
      hsp.addComponent(vlKlawisze);
      vlKlawisze.setMargin(new MarginInfo(false, false, false, true));
      // grupa 1
      Panel2 gb = new Panel2("Klawisz skrótu");
      vlKlawisze.addComponent(gb);
      gb.addComponent(ogSkrot1);
      BaseRow2 r = this.getNewRow(gb);
      r.addComponent(ogSkrot1);
      r.addComponent(ogSkrot2);
      r.addComponent(ogSkrot3);
      r.addComponent(ogSkrot4);
      r.setExpandRatio(ogSkrot1, 1);
      r.setExpandRatio(ogSkrot2, 1);
      r.setExpandRatio(ogSkrot3, 1);
      r.setExpandRatio(ogSkrot4, 2);
      // grupa 2
      gb = new Panel2("Klawisze modyfikujace");
      vlKlawisze.addComponent(gb);
      gb.addComponent(ogSkrotMod);
      ogSkrotMod.setMultiSelect(true);

      for (OptionGroup2 og : ogSkroty)
      {
         og.setImmediate(true);
         og.addValueChangeListener(new Property.ValueChangeListener()
         {
            private static final long serialVersionUID = 5048258158303752823L;

            // Does nothing when called from code (flSkrot off) or when no row is selected.
            // Otherwise the key code comes from the group that fired, and the other key groups are
            // cleared. If the modifier group fired, the code comes from whichever key group still
            // holds a value, or stays -1 when none does.
            @Override public void valueChange(Property.ValueChangeEvent event)
            {
               if (!Opcje.this.flSkrot)
               {
                  return;
               }
               SkrotKlawiszowyVM skrot = Opcje.this.tbSkrot.getFirstSelectedItem();
               if (skrot == null)
               {
                  return;
               }
               Opcje.this.flSkrot = false;
               int keyCode = -1;
               for (OptionGroup2 o : Opcje.this.ogSkroty)
               {
                  if (o.equals(Opcje.this.ogSkrotMod))
                  {
                     continue;
                  }
                  if (o.getValue() != null)
                  {
                     if (og.equals(Opcje.this.ogSkrotMod) || og.equals(o))
                     {
                        keyCode = (Integer) o.getValue();
                     }
                     else
                     {
                        // This nested setValue fires that group's own listener, which returns at
                        // once because flSkrot is already false.
                        o.setValue(null);
                     }
                  }
               }
               // ogSkrotMod is multi-select, so its value is a Set of Integer codes. An empty set
               // produces a shortcut without modifiers.
               List<Integer> values = new ArrayList<>((Set) Opcje.this.ogSkrotMod.getValue());
               Integer[] modifierKeys = values.toArray(new Integer[values.size()]);
               // A new ShortcutAction replaces the old one on the row model. Only the table row
               // changes here; updateModel applies the change to the real action when the dialog
               // is saved.
               ShortcutAction sa = new ShortcutAction(skrot.getAkcja().getCaption(), keyCode, ArrayUtils.toPrimitive(modifierKeys));
               skrot.setShortcutAction(sa);
               Opcje.this.tbSkrot.replaceTableItem(skrot);
               Opcje.this.flSkrot = true;
            }
         });
      }
      hsp.setSplitPosition(65, Sizeable.Unit.PERCENTAGE);
      // The split is locked and its bar hidden only for windows at least 800 wide. Narrower
      // windows keep a movable divider.
      if (this.getWidth() >= 800)
      {
         hsp.setLocked(true);
         hsp.addStyleName("invisible");
      }
      r = this.getNewRow(vlKlawisze);
      r.setMargin(new MarginInfo(true, false, false, false));
      r.addComponent(btSkrot);
      r.setComponentAlignment(btSkrot, Alignment.BOTTOM_RIGHT);
      btSkrot.addClickListener(new Button.ClickListener()
      {
         private static final long serialVersionUID = 2093554779587724227L;

         @Override public void buttonClick(Button.ClickEvent event)
         {
            MessageBoxV.showQuestion(app, "Przywrócić domyślne ustawienia skrótów klawiszowych?", new ButtonOkCancelListener()
            {
               private static final long serialVersionUID = 7808698678190641497L;

               @Override public void doClose()
               { }

               // Unlike the toolbar defaults, this applies at once, without waiting for OK. Each
               // action, except the three excluded ones, gets its default actions for the current
               // login. Rows whose shortcut text differs, ignoring case, update the menu
               // description, the user's stored shortcut and the table. If the selected row
               // changed, calling valueChange directly refreshes the option groups.
               @Override public void doOk()
               {
                  SkrotKlawiszowyVM skrot = tbSkrot.getFirstSelectedItem();
                  for (AkcjaV akcja : app.getMainMenu().getActions())
                  {
                     if (akcja == AkcjaV.akZAKONCZ || akcja == AkcjaV.akZAMKNIJ || akcja == AkcjaV.akANULUJ)
                     {
                        continue;
                     }
                     Action[] actions = app.getDefaultActions(akcja);
                     akcja.setActions(app.fileGetLogin(), actions);
                     for (SkrotKlawiszowyVM s : tbSkrot.getModel())
                     {
                        if (akcja == s.getAkcja())
                        {
                           String shortcutOld = s.getShortcut();
                           String shortcutNew = akcja.getShortcut(null);
                           if (!CmpUtil.equalsCaseInsensitive(shortcutOld, shortcutNew))
                           {
                              app.getMainMenu().zmienOpisAkcji(akcja, app.fileGetLogin());
                              app.setCurrentUserShortcutAction(akcja.getId(), akcja.getShortcut(null));
                              // The first default action becomes the row's shortcut only if it is
                              // a ShortcutAction. Otherwise the row is left without one.
                              ShortcutAction shortcutAction = actions.length > 0 && actions[0] instanceof ShortcutAction ? (ShortcutAction) actions[0] : null;
                              s.setShortcutAction(shortcutAction);
                              tbSkrot.replaceTableItem(s);
                              if (s.equals(skrot))
                              {
                                 tbSkrot.valueChange(new Field.ValueChangeEvent(tbSkrot));
                              }
                           }
                           break;
                        }
                     }
                  }
               }
            });
         }
      });
   }

   /**
    * Shows the current user's login, names and described permissions as read-only fields.
    * fillUzytkownikExtraContent lets a subclass insert more content before the permissions area.
    */
   protected void fillUzytkownikTab(VerticalLayout vlUzytkownik)
   {
      this.getNewRow(vlUzytkownik).addComponents(edUzytkownikLogin, edUzytkownikImie, edUzytkownikNazwisko);
      fillUzytkownikExtraContent(vlUzytkownik);
      vlUzytkownik.addComponent(memUzytkownikUprawnienia);
      memUzytkownikUprawnienia.setSizeFull();
      vlUzytkownik.setSizeFull();
      vlUzytkownik.setExpandRatio(memUzytkownikUprawnienia, 1);

      edUzytkownikLogin.setEnabled(false);
      edUzytkownikImie.setEnabled(false);
      edUzytkownikNazwisko.setEnabled(false);
      memUzytkownikUprawnienia.setEnabled(false);
   }

   protected void fillUzytkownikExtraContent(VerticalLayout vlUzytkownik)
   { }

   /**
    * Shows read-only licence data: the licensee, the parent local-government unit when gmina
    * podlega is set, and a unit chooser when LicUtil returns any units. The same two conditions
    * decide which header-data options cbLicDane offers.
    */
   protected void fillLicencjaTab(VerticalLayout vlLicencja)
   {
      final Panel2 gbLic = new Panel2("Licencjobiorca");
      vlLicencja.addComponent(gbLic);
      BaseRow2 r = this.getNewRow(gbLic);
      r.addComponent(edLicNazwa);
      r.addComponent(edLicRegon);
      r.addComponent(edLicNip);
      r.setExpandRatio(edLicNazwa, 2);
      r.setExpandRatio(edLicRegon, 1);
      r.setExpandRatio(edLicNip, 1);
      r = this.getNewRow(gbLic);
      r.addComponent(edLicMiejsc);
      r.addComponent(edLicUlica);
      r.addComponent(edLicNrDomu);
      r.addComponent(edLicNrLok);
      r.addComponent(edLicKod);
      r.addComponent(edLicPoczta);
      r.setExpandRatio(edLicMiejsc, 3);
      r.setExpandRatio(edLicUlica, 3);
      r.setExpandRatio(edLicNrDomu, 1);
      r.setExpandRatio(edLicNrLok, 1);
      r.setExpandRatio(edLicKod, 1);
      r.setExpandRatio(edLicPoczta, 3);
      r = this.getNewRow(gbLic);
      r.addComponent(edLicWoj);
      r.addComponent(edLicPow);
      r.addComponent(edLicGmi);
      r.addComponent(edLicGmiRodz);

      boolean isGmi = fileGetLicencja().getGmina().isPodlega();
      if (isGmi)
      {
         final Panel2 gbGmi = new Panel2("Nadrzędna jednostka samorządu terytorialnego");
         vlLicencja.addComponent(gbGmi);
         r = this.getNewRow(gbGmi);
         r.addComponent(edGmiNazwa);
         r.addComponent(edGmiRegon);
         r.addComponent(edGmiNip);
         r.setExpandRatio(edGmiNazwa, 2);
         r.setExpandRatio(edGmiRegon, 1);
         r.setExpandRatio(edGmiNip, 1);
         r = this.getNewRow(gbGmi);
         r.addComponent(edGmiMiejsc);
         r.addComponent(edGmiUlica);
         r.addComponent(edGmiNrDom);
         r.addComponent(edGmiNrLok);
         r.addComponent(edGmiKod);
         r.addComponent(edGmiPoczta);
         r.setExpandRatio(edGmiMiejsc, 3);
         r.setExpandRatio(edGmiUlica, 3);
         r.setExpandRatio(edGmiNrDom, 1);
         r.setExpandRatio(edGmiNrLok, 1);
         r.setExpandRatio(edGmiKod, 1);
         r.setExpandRatio(edGmiPoczta, 3);
         r = this.getNewRow(gbGmi);
         r.addComponent(edGmiWoj);
         r.addComponent(edGmiPow);
         r.addComponent(edGmiGmi);
         r.addComponent(edGmiGmiRodz);
      }

      List<LicencjaPodmiot> jednostki = LicUtil.getJednostki(system);
      if (jednostki.size() > 0)
      {
         Panel2 gbZad = new Panel2("Jednostka");
         vlLicencja.addComponent(gbZad);
         r = this.getNewRow(gbZad);
         r.addComponent(cbJed);
         for (LicencjaPodmiot p : jednostki)
         {
            cbJed.addItem(p.getId());
            cbJed.setItemCaption(p.getId(), StrUtil.concat(p.getNazwa(), " ", StrUtil.concat(LicUtil.getAdresMiejscowosc(p), ", ", LicUtil.getAdresUlica(p))));
         }
         cbJed.setImmediate(true);
         cbJed.addValueChangeListener(new Property.ValueChangeListener()
         {
            private static final long serialVersionUID = -5250782101964116478L;

            @Override public void valueChange(Property.ValueChangeEvent event)
            {
               // Looks up the selected id in jednostki. A null selection, or an id that is not in
               // the list, clears every unit field. setModel sets cbJed from JED_ID, which runs
               // this listener and fills the fields when the window opens.
               Integer id = (Integer) event.getProperty().getValue();
               LicencjaPodmiot p = null;
               for (LicencjaPodmiot j : jednostki)
               {
                  if (CmpUtil.equals(id, j.getId()))
                  {
                     p = j;
                     break;
                  }
               }
               setText(edJedNazwa, p == null ? null : p.getNazwa());
               setText(edJedRegon, p == null ? null : p.getRegon());
               setText(edJedNip, p == null ? null : p.getNip());
               setText(edJedMiejsc, p == null ? null : p.getMiejscowosc());
               setText(edJedUlica, p == null ? null : p.getUlica());
               setText(edJedNrDomu, p == null ? null : p.getNrDomu());
               setText(edJedNrLok, p == null ? null : p.getNrLokalu());
               setText(edJedKod, p == null ? null : p.getKod());
               setText(edJedPoczta, p == null ? null : p.getPoczta());
               setText(edJedWoj, p == null ? null : p.getWojewodztwo());
               setText(edJedPow, p == null ? null : p.getPowiat());
               setText(edJedGmi, p == null ? null : p.getGmina());
               setText(edJedGmiRodz, p == null ? null : p.getGminaRodzaj());
            }
         });
         r = this.getNewRow(gbZad);
         r.addComponent(edJedNazwa);
         r.addComponent(edJedRegon);
         r.addComponent(edJedNip);
         r.setExpandRatio(edJedNazwa, 2);
         r.setExpandRatio(edJedRegon, 1);
         r.setExpandRatio(edJedNip, 1);
         r = this.getNewRow(gbZad);
         r.addComponent(edJedMiejsc);
         r.addComponent(edJedUlica);
         r.addComponent(edJedNrDomu);
         r.addComponent(edJedNrLok);
         r.addComponent(edJedKod);
         r.addComponent(edJedPoczta);
         r.setExpandRatio(edJedMiejsc, 3);
         r.setExpandRatio(edJedUlica, 3);
         r.setExpandRatio(edJedNrDomu, 1);
         r.setExpandRatio(edJedNrLok, 1);
         r.setExpandRatio(edJedKod, 1);
         r.setExpandRatio(edJedPoczta, 3);
         r = this.getNewRow(gbZad);
         r.addComponent(edJedWoj);
         r.addComponent(edJedPow);
         r.addComponent(edJedGmi);
         r.addComponent(edJedGmiRodz);

      }
      r = this.getNewRow(vlLicencja);
      r.addComponent(cbLicDane);
      r.addComponent(cbLicWielkoscLiter);
      cbLicWielkoscLiter.addItem(0);
      cbLicWielkoscLiter.addItem(1);
      cbLicWielkoscLiter.addItem(2);
      cbLicWielkoscLiter.setItemCaption(0, "zgodna z plikiem licencyjnym");
      cbLicWielkoscLiter.setItemCaption(1, "WIELKIE LITERY");
      cbLicWielkoscLiter.setItemCaption(2, "Małe litery");
      cbLicDane.addItem(0);
      cbLicDane.setItemCaption(0, "licencjobiorcy");
      if (isGmi)
      {
         cbLicDane.addItem(1);
         cbLicDane.setItemCaption(1, "nadrzędnej jednostki samorządu terytorialnego");
      }
      if (jednostki.size() > 0)
      {
         cbLicDane.addItem(2);
         cbLicDane.setItemCaption(2, "jednostki");
      }
      // Disables only TextField2 instances. The combos cbJed, cbLicDane and cbLicWielkoscLiter
      // stay editable, and they are the only licence values saved.
      for (Component ed : this.getAllComponents(vlLicencja))
      {
         if (ed instanceof TextField2)
         {
            ed.setEnabled(false);
         }
      }
      fillLicencjaSystemTab(vlLicencja);
   }

   /**
    * Copies every stored constant into its field, after all tabs exist. Constants of hidden tabs
    * are loaded only where a flag check says so; the rest, such as the export and import options,
    * are loaded whether or not their tab was built.
    */
   protected void setModel()
   {
      edMaksRozmiarListy.setValue(CnvUtil.toString(AbstractStaleSystemowe.getMaksRozmiarListy(this)));
      edLoginDomyslneUstawienia.setValue(AbstractStaleSystemowe.getStrValue(system, "LOGIN_DOMYSLNE_USTAWIENIA"));

      edZamknijFind.setValue(AbstractStaleSystemowe.getStalaByNazwa("ZAMYKAC_WYSZUKIWANIE").asBoolean(system));
      edPamietajFind.setValue(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAC_WYSZUKIWANIE").asBoolean(system));
      edPokazOknaFind.setValue(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OKNO_FIND").asBoolean(system));
      edOpcjeZaznaczania.setValue(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OPCJE_ZAZNACZENIA").asBoolean(system));
      edWyrozniajWymagane.setValue(AbstractStaleSystemowe.getStalaByNazwa("WYROZNIAJ_WYMAGANE").asBoolean(system));

      edEksportPdfEnabled.setValue(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_PDF").asBoolean(system));
      edEksportCsvEnabled.setValue(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV").asBoolean(system));
      cbCsvDelimiter.setValue(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV_SEPARATOR").asInteger(system));
      cbCsvKodowanie.setValue(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV_KODOWANIE").asInteger(system));
      edKorektaFocus.setValue(AbstractStaleSystemowe.getStalaByNazwa("KOREKTA_FOCUS").asBoolean(system));

      edEludZamianaLiter.setValue(AbstractStaleSystemowe.getStalaByNazwa("ELUD_ZAMIANA_LITER").asBoolean(system));
      edEludTylkoAktualne.setValue(AbstractStaleSystemowe.getStalaByNazwa("ELUD_TYLKO_AKTUALNE").asBoolean(system));
      cbEludRejestr.setValue(AbstractStaleSystemowe.getStalaByNazwa("ELUD_REJESTR").asInteger(system));
      edEludAutoUpdate.setValue(AbstractStaleSystemowe.getStalaByNazwa("ELUD_AUTO_UPDATE").asBoolean(system));

      edMaksRozmiarOkna.setValue(AbstractStaleSystemowe.getStalaByNazwa("MAKS_ROZMIAR_OKNA").asBoolean(system));
      edPamietajTabele.setValue(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_TABELE").asBoolean(system));
      edDownloadFile.setValue(AbstractStaleSystemowe.getStalaByNazwa("POBIERANIE_NOWE_OKNO").asBoolean(system));

      this.chWalidacjeSeparatoryNip.setValue(AbstractStaleSystemowe.getStalaByNazwa("WALIDACJE_SEPARATORY_NIP").asBoolean(system));
      this.chWalidacjeWKorekcie.setValue(AbstractStaleSystemowe.getStalaByNazwa("WALIDACJE_W_KOREKCIE").asBoolean(system));

      // BooleanUtils.isTrue turns a missing value into false. This baseline is what __wykonajAkcje
      // later compares against to spot a switch from off to on.
      raportDanychOsobowychPrzedZapisem = BooleanUtils.isTrue(AbstractStaleSystemowe.getStalaByNazwa("ROZSZERZONY_RAPORT_DO").asBoolean(system));
      this.edRozWersjaDanychOsobowych.setValue(raportDanychOsobowychPrzedZapisem);

      if (visibleTabDokumenty)
      {
         if (visibleTabDokumentyEodKonf)
         {
            this.edEodKonfEnabled.setValue(AbstractStaleSystemowe.getStalaByNazwa("EOD_KONF_ENABLED").asBoolean(system));
            this.edEodKonfHostInfo.setValue(AbstractStaleSystemowe.getStalaByNazwa("EOD_KONF_HOST_INFO").asString(system));
         }
         if (colZapisDokumentowSelect != null)
         {
            for (OpisDokumentu o : AbstractStaleSystemowe.getListaWydrukow())
            {
               if (!o.zawszeZapis)
               {
                  if (AbstractStaleSystemowe.isWydrukEnabled(system, o))
                  {
                     colZapisDokumentowSelect.select(o);
                  }
                  else
                  {
                     colZapisDokumentowSelect.unselect(o);
                  }
               }
            }
         }
      }
      if (colZapisWykazowInfoSelect != null)
      {
         for (OpisWykazuInfo opis : AbstractStaleSystemowe.getListaWykazowInfo())
         {
            if (AbstractStaleSystemowe.isWykazInfoEnabled(this.system, opis))
            {
               colZapisWykazowInfoSelect.select(opis);
            }
            else
            {
               colZapisWykazowInfoSelect.unselect(opis);
            }
         }
      }

      if (visibleTabBir)
      {
         this.edBirEnabled.setValue(AbstractStaleSystemowe.getStalaByNazwa("BIR_ENABLED").asBoolean(system));
         this.edBirWielkoscLiter.setValue(AbstractStaleSystemowe.getStalaByNazwa("BIR_WIELKOSC_LITER").asBoolean(system));
         this.edBirZgodnosc.setValue(AbstractStaleSystemowe.getStalaByNazwa("BIR_ZGODNOSC").asBoolean(system));
         this.edBirHostInfo.setValue(AbstractStaleSystemowe.getStalaByNazwa("BIR_HOST_INFO").asString(system));
      }

      if (visibleTabTeryt)
      {
         // The combos are filled from KOD_TERYT before edTeryt is set. The explicit disabling
         // below covers the case where setting edTeryt does not change its value, because then its
         // listener does not run.
         TerytHelper.ustawNaViewWojPowGminyTeryt(cbWojewodztwo, cbPowiat, new ComboBox2[]
         { cbGmina, cbGmina2 }, this.getUI().getTerytService(), AbstractStaleSystemowe.getStalaByNazwa("KOD_TERYT").asString(system));
         this.setBool(edTeryt, AbstractStaleSystemowe.getStalaByNazwa("KORZYSTAJ_Z_TERYT").asBoolean(system));
         if (!getBool(edTeryt))
         {
            cbWojewodztwo.setEnabled(false);
            cbPowiat.setEnabled(false);
            cbGmina.setEnabled(false);
            cbGmina2.setEnabled(false);
            cbWielkoscLiter.setEnabled(false);
         }
         cbWielkoscLiter.setValue(AbstractStaleSystemowe.getStalaByNazwa("WIELKOSC_LITER_TERYT").asInteger(system));
      }

      edPokazIkonyNawigacji.setValue(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_IKONY_NAWIGACJI").asBoolean(system));
      if (visibleTabPasekNarzedzi)
      {
         String akcjeStale = AbstractStaleSystemowe.getStalaByNazwa("PASEK_NARZEDZI").asString(system);
         setPasekNarzedzi(akcjeStale);
      }
      if (visibleTabSkrotyKlawiszowe)
      {
         // podział klawiszy na grupy według kodów (F1-F6 i cyfry, F7-F12 i A-J, K-Z, pozostałe)
         for (Integer i : AkcjaV.keyCodeValues())
         {
            int j = i;
            OptionGroup2 og;
            if ((j > 111 && j < 118) || (j > 47 && j < 58))
            {
               og = ogSkrot1;
            }
            else if ((j > 117 && j < 124) || (j > 64 && j < 75))
            {
               og = ogSkrot2;
            }
            else if (j > 74 && j < 91)
            {
               og = ogSkrot3;
            }
            else
            {
               og = ogSkrot4;
            }
            og.addItem(i);
            og.setItemCaption(i, AkcjaV.keyCodeToString(j));
         }
         // The item -1 stands for "no key", matching the keyCode default of -1 in the option-group
         // listener.
         ogSkrot4.addItem(-1);
         ogSkrot4.setItemCaption(-1, "[brak]");
         for (Integer i : AkcjaV.modifierKeyValues())
         {
            ogSkrotMod.addItem(i);
            ogSkrotMod.setItemCaption(i, AkcjaV.modifierKeyButtonToString(i));
         }

         MenuBar2 menu = getUI().getMainMenu();
         List<SkrotKlawiszowyVM> model = new ArrayList<>();
         for (AkcjaV akcja : menu.getActions())
         {
            if (akcja == AkcjaV.akZAKONCZ || akcja == AkcjaV.akZAMKNIJ || akcja == AkcjaV.akANULUJ)
            {
               continue;
            }
            // Each row's list id is its index in the model. The icon and table refresh below
            // address rows by that id.
            model.add(new SkrotKlawiszowyVM(model.size(), akcja, menu.getMenuItem(akcja), app.fileGetLogin()));
         }
         tbSkrot.setModel(model);
         for (SkrotKlawiszowyVM s : tbSkrot.getModel())
         {
            tbSkrot.setItemIcon(s.getListID(), s.getAkcja().getActiveIcon());
            tbSkrot.replaceTableItem(s);
         }
         // Selecting the first row fires the table listener, which loads that row's shortcut into
         // the option groups.
         tbSkrot.select(tbSkrot.firstItemId());
      }
      setText(edLicNazwa, fileGetLicencja().getUzytkownik().getNazwa());
      setText(edLicRegon, fileGetLicencja().getUzytkownik().getRegon());
      setText(edLicNip, fileGetLicencja().getUzytkownik().getNip());
      setText(edLicMiejsc, fileGetLicencja().getUzytkownik().getMiejscowosc());
      setText(edLicUlica, fileGetLicencja().getUzytkownik().getUlica());
      setText(edLicNrDomu, fileGetLicencja().getUzytkownik().getNrDomu());
      setText(edLicNrLok, fileGetLicencja().getUzytkownik().getNrLokalu());
      setText(edLicKod, fileGetLicencja().getUzytkownik().getKod());
      setText(edLicPoczta, fileGetLicencja().getUzytkownik().getPoczta());
      setText(edLicWoj, fileGetLicencja().getUzytkownik().getWojewodztwo());
      setText(edLicPow, fileGetLicencja().getUzytkownik().getPowiat());
      setText(edLicGmi, fileGetLicencja().getUzytkownik().getGmina());
      setText(edLicGmiRodz, fileGetLicencja().getUzytkownik().getGminaRodzaj());
      setText(edGmiNazwa, fileGetLicencja().getGmina().getNazwa());
      setText(edGmiRegon, fileGetLicencja().getGmina().getRegon());
      setText(edGmiNip, fileGetLicencja().getGmina().getNip());
      setText(edGmiMiejsc, fileGetLicencja().getGmina().getMiejscowosc());
      setText(edGmiUlica, fileGetLicencja().getGmina().getUlica());
      setText(edGmiNrDom, fileGetLicencja().getGmina().getNrDomu());
      setText(edGmiNrLok, fileGetLicencja().getGmina().getNrLokalu());
      setText(edGmiKod, fileGetLicencja().getGmina().getKod());
      setText(edGmiPoczta, fileGetLicencja().getGmina().getPoczta());
      setText(edGmiWoj, fileGetLicencja().getGmina().getWojewodztwo());
      setText(edGmiPow, fileGetLicencja().getGmina().getPowiat());
      setText(edGmiGmi, fileGetLicencja().getGmina().getGmina());
      setText(edGmiGmiRodz, fileGetLicencja().getGmina().getGminaRodzaj());
      cbJed.setValue(AbstractStaleSystemowe.getStalaByNazwa("JED_ID").asInteger(system));
      cbLicDane.setValue(AbstractStaleSystemowe.getStalaByNazwa("WYDRUK_DANE").asInteger(system));
      cbLicWielkoscLiter.setValue(AbstractStaleSystemowe.getStalaByNazwa("WYDRUK_WIELKOSC_LITER").asInteger(system));

      // preferencje
      setBoolean(edCzcionkaPogrubiona, AbstractStaleSystemowe.getBooleanValue(system, "CZCIONKA_POGRUBIONA"));
      setColor(edKolorKorekta, AbstractStaleSystemowe.getIntegerValue(system, "KOLOR_KOREKTA"));
      setColor(edKolorNowy,    AbstractStaleSystemowe.getIntegerValue(system, "KOLOR_NOWY"));
      setColor(edKolorOdczyt,  AbstractStaleSystemowe.getIntegerValue(system, "KOLOR_ODCZYT"));
      // Background mode: a stored image gives 2; otherwise a stored colour that differs from the
      // constant's default gives 1; otherwise 0. For example, KOLOR_TLO null, or equal to its
      // default, gives 0.
      AbstractStSys tlo = AbstractStaleSystemowe.getStalaByNazwa("KOLOR_TLO");
      Integer tloVal = tlo.asInteger(system);
      setColor(edKolorTlo,     tloVal);
      if (AbstractStaleSystemowe.getByteValue(system, "OBRAZ_TLO") != null)
         cbTlo.setValue(2);
      else if (tloVal != null && !CmpUtil.equals(tloVal, tlo.getDefaultInteger()))
         cbTlo.setValue(1);
      else
         cbTlo.setValue(0);

      // użytkownik
      refreshModelUzytkownik();

   }

   protected void refreshModelUzytkownik()
   {
      refreshModelUzytkownik(UserDetails::getRoles, memUzytkownikUprawnienia);
   }

   /**
    * Fills the user fields and lists the sorted roles, one per line, as "role - description".
    * Roles with no entry in getUprOpisXml are skipped, and a null UserDetails leaves everything
    * unchanged.
    */
   protected void refreshModelUzytkownik(Function<UserDetails, Collection<String>> rolesProvider, TextArea2 rolesComponent)
   {
      UserDetails ud = app.getCurrentUserDetails();
      if (ud != null)
      {
         setText(edUzytkownikLogin, ud.getLogin());
         setText(edUzytkownikImie, ud.getFirstname());
         setText(edUzytkownikNazwisko, ud.getLastname());
         List<String> roles = new ArrayList<>(rolesProvider.apply(ud));
         Collections.sort(roles);
         StringBuilder sb = new StringBuilder();
         for (String role : roles)
         {
            String key = StrUtil.toString(role);
            if (StrUtil.isEmpty(key))
               continue;
            String zadanie = null;
            // A role ending in ":" and two digits is looked up without that suffix, and the
            // digits, minus a leading zero, are named as the task. For example, "X:05" looks up
            // "X" and appends " w zadaniu 5", while "X:12" gives task "12".
            if (key.length() > 3 && key.matches(".*\\:\\d\\d"))
            {
               key = key.substring(0, key.length() - 3);
               zadanie = role.substring(role.length() - (role.charAt(role.length() - 2) == '0' ? 1 : 2));
            }
            String value = (String) app.getUprOpisXml().get(key);
            if (StrUtil.isEmpty(value))
               continue;
            if (sb.length() > 0)
               sb.append("\n");
            sb.append(role);
            sb.append(" - ");
            sb.append(value);
            if (zadanie != null)
               sb.append(" w zadaniu ").append(zadanie);
         }
         setText(rolesComponent, sb.toString());
      }
   }

   /**
    * Writes every field back through the update overloads, which log each changed value. It also
    * rebuilds the live toolbar and changes action shortcuts directly, before zapisz persists
    * anything. Values go into the constants here, and zapisz stores them with saveAll.
    */
   protected void updateModel()
   {
      update(AbstractStaleSystemowe.getStalaByNazwa("MAKS_ROZMIAR_LISTY"),
         getInt(edMaksRozmiarListy));
      update(AbstractStaleSystemowe.getStalaByNazwa("LOGIN_DOMYSLNE_USTAWIENIA"),
         getText(edLoginDomyslneUstawienia));

      update(AbstractStaleSystemowe.getStalaByNazwa("ZAMYKAC_WYSZUKIWANIE"), getBool(edZamknijFind));
      update(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAC_WYSZUKIWANIE"), getBool(edPamietajFind));
      update(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OKNO_FIND"), getBool(edPokazOknaFind));
      update(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_OPCJE_ZAZNACZENIA"), getBool(edOpcjeZaznaczania));
      update(AbstractStaleSystemowe.getStalaByNazwa("WYROZNIAJ_WYMAGANE"), getBool(edWyrozniajWymagane));

      update(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_PDF"), getBool(edEksportPdfEnabled));
      update(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV"), getBool(edEksportCsvEnabled));
      update(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV_SEPARATOR"), (Integer) cbCsvDelimiter.getValue());
      update(AbstractStaleSystemowe.getStalaByNazwa("EKSPORT_CSV_KODOWANIE"), (Integer) cbCsvKodowanie.getValue());
      update(AbstractStaleSystemowe.getStalaByNazwa("KOREKTA_FOCUS"), getBool(edKorektaFocus));

      update(AbstractStaleSystemowe.getStalaByNazwa("ELUD_ZAMIANA_LITER"), getBool(edEludZamianaLiter));
      update(AbstractStaleSystemowe.getStalaByNazwa("ELUD_TYLKO_AKTUALNE"), getBool(edEludTylkoAktualne));
      update(AbstractStaleSystemowe.getStalaByNazwa("ELUD_REJESTR"), (Integer) cbEludRejestr.getValue());
      update(AbstractStaleSystemowe.getStalaByNazwa("ELUD_AUTO_UPDATE"), getBool(edEludAutoUpdate));

      update(AbstractStaleSystemowe.getStalaByNazwa("MAKS_ROZMIAR_OKNA"), getBool(edMaksRozmiarOkna));
      update(AbstractStaleSystemowe.getStalaByNazwa("PAMIETAJ_TABELE"), getBool(edPamietajTabele));
      update(AbstractStaleSystemowe.getStalaByNazwa("POBIERANIE_NOWE_OKNO"), getBool(edDownloadFile));

      update(AbstractStaleSystemowe.getStalaByNazwa("WALIDACJE_SEPARATORY_NIP"), getBool(this.chWalidacjeSeparatoryNip));
      update(AbstractStaleSystemowe.getStalaByNazwa("WALIDACJE_W_KOREKCIE"), getBool(this.chWalidacjeWKorekcie));

      // dokumenty
      if (visibleTabDokumenty)
      {
         if (visibleTabDokumentyEodKonf)
         {
            update(AbstractStaleSystemowe.getStalaByNazwa("EOD_KONF_ENABLED"), getBoolean(this.edEodKonfEnabled));
            update(AbstractStaleSystemowe.getStalaByNazwa("EOD_KONF_HOST_INFO"), getText(this.edEodKonfHostInfo));
         }

         if (colZapisDokumentowSelect != null)
         {
            IGminaSystem system = getUI().getSystem();

            for (OpisDokumentu o : AbstractStaleSystemowe.getListaWydrukow())
            {
               if (!o.zawszeZapis)
               {
                  // Each enabled or disabled document is logged under "WYD_" plus its code when
                  // its state changes, and then written whether or not it changed.
                  boolean oldValue = AbstractStaleSystemowe.isWydrukEnabled(system, o);
                  boolean newValue = colZapisDokumentowSelect.isSelected(o);
                  if (oldValue != newValue)
                  {
                     logDB("WYD_" + o.getKod(), BooleanUtils.toStringTrueFalse(oldValue), BooleanUtils.toStringTrueFalse(newValue));
                  }
                  AbstractStaleSystemowe.setWydrukEnabled(system, o, newValue);
               }
            }
         }
      }
      if (colZapisWykazowInfoSelect != null)
      {
         for (OpisWykazuInfo opis : AbstractStaleSystemowe.getListaWykazowInfo())
         {
            boolean oldValue = AbstractStaleSystemowe.isWykazInfoEnabled(this.system, opis);
            boolean newValue = colZapisWykazowInfoSelect.isSelected(opis);
            if (oldValue != newValue)
            {
               logDB(opis.getStalaSystemowaNazwa(), BooleanUtils.toStringTrueFalse(oldValue), BooleanUtils.toStringTrueFalse(newValue));
            }
            AbstractStaleSystemowe.setWykazInfoEnabled(this.system, opis, newValue);
         }

      }

      if (visibleTabBir)
      {
         update(AbstractStaleSystemowe.getStalaByNazwa("BIR_ENABLED"), getBoolean(this.edBirEnabled));
         update(AbstractStaleSystemowe.getStalaByNazwa("BIR_WIELKOSC_LITER"), getBoolean(this.edBirWielkoscLiter));
         update(AbstractStaleSystemowe.getStalaByNazwa("BIR_ZGODNOSC"), getBoolean(this.edBirZgodnosc));
         update(AbstractStaleSystemowe.getStalaByNazwa("BIR_HOST_INFO"), getText(this.edBirHostInfo));
      }

      if (visibleTabTeryt)
      {
         update(AbstractStaleSystemowe.getStalaByNazwa("KOD_TERYT"),
            TerytHelper.getKodTeryt(cbWojewodztwo, cbPowiat, new ComboBox2[]
            { cbGmina, cbGmina2 }));
         update(AbstractStaleSystemowe.getStalaByNazwa("KORZYSTAJ_Z_TERYT"), getBool(edTeryt) ? Boolean.TRUE : Boolean.FALSE);
         update(AbstractStaleSystemowe.getStalaByNazwa("WIELKOSC_LITER_TERYT"), (Integer) cbWielkoscLiter.getValue());
      }
      // Compares the toolbar's current actions with the order in tbRight, plus the four navigation
      // actions when edPokazIkonyNawigacji is ticked. Only when the lists differ are the buttons
      // rebuilt and a new string produced as "id|" per action, so the string then includes the
      // navigation ids. Equal lists keep the stored string.
      String pasekNarzedzi = AbstractStaleSystemowe.getStalaByNazwa("PASEK_NARZEDZI").asString(system);
      ToolBar toolBar = getUI().getToolbar();
      List<AkcjaV> toolBarActions = toolBar.getActions();
      List<AkcjaV> tableActions = new ArrayList<>();
      for (AkcjaV akcja : (Collection<AkcjaV>) tbRight.getItemIds())
      {
         tableActions.add(akcja);
      }
      if (getBool(edPokazIkonyNawigacji))
      {
         tableActions.add(AkcjaV.akCTRL_ALT_HOME__);
         tableActions.add(AkcjaV.akALT_F5__);
         tableActions.add(AkcjaV.akALT_F6__);
         tableActions.add(AkcjaV.akCTRL_ALT_END__);
      }
      if (!toolBarActions.equals(tableActions))
      {
         toolBar.removeAllButtons(toolBarActions);
         pasekNarzedzi = "";
         for (AkcjaV akcja : tableActions)
         {
            toolBar.addButton(akcja);
            pasekNarzedzi += (akcja.getId() + "|");
         }
      }
      update(AbstractStaleSystemowe.getStalaByNazwa("POKAZ_IKONY_NAWIGACJI"), getBool(edPokazIkonyNawigacji));
      update(AbstractStaleSystemowe.getStalaByNazwa("PASEK_NARZEDZI"), pasekNarzedzi);

      if (visibleTabSkrotyKlawiszowe)
      {
         // A row whose shortcut text differs, ignoring case, from the action's current shortcut
         // for this login is applied to the action, its menu description and the user's stored
         // shortcut. A row without a ShortcutAction gets an empty action array.
         for (SkrotKlawiszowyVM skrot : tbSkrot.getModel())
         {
            AkcjaV akcja = skrot.getAkcja();
            String shortcutOld = akcja.getShortcut(app.fileGetLogin());
            String shortcutNew = skrot.getShortcut();
            if (!CmpUtil.equalsCaseInsensitive(shortcutOld, shortcutNew))
            {
               Action[] actions = skrot.getShortcutAction() == null ? new Action[]
               { } : new Action[]
               { skrot.getShortcutAction() };
               akcja.setActions(app.fileGetLogin(), actions);
               getUI().getMainMenu().zmienOpisAkcji(akcja, this.app.fileGetLogin());
               getUI().setCurrentUserShortcutAction(akcja.getId(), shortcutNew);
            }
         }
      }

      //preferencje
      update(AbstractStaleSystemowe.getStalaByNazwa("CZCIONKA_POGRUBIONA"), getBoolean(edCzcionkaPogrubiona));
      updateColor("KOLOR_KOREKTA", edKolorKorekta.getColor());
      updateColor("KOLOR_NOWY", edKolorNowy.getColor());
      updateColor("KOLOR_ODCZYT", edKolorOdczyt.getColor());
      Integer tlo = (Integer) cbTlo.getValue();
      // KOLOR_TLO receives the picker colour only in mode 1; otherwise a Color built from -1 is
      // passed. OBRAZ_TLO is cleared in every mode except 2, so switching away from image mode
      // removes the uploaded picture.
      updateColor("KOLOR_TLO", CmpUtil.equals(tlo, 1) ? edKolorTlo.getColor() : new Color(-1));
      if (!CmpUtil.equals(tlo, 2))
      {
         update(AbstractStaleSystemowe.getStalaByNazwa("OBRAZ_TLO"), (byte[]) null);
      }
      app.ustawTloAplikacji();

      // licencja
      update(AbstractStaleSystemowe.getStalaByNazwa("JED_ID"), (Integer) cbJed.getValue());
      update(AbstractStaleSystemowe.getStalaByNazwa("WYDRUK_DANE"), (Integer) cbLicDane.getValue());
      update(AbstractStaleSystemowe.getStalaByNazwa("WYDRUK_WIELKOSC_LITER"), (Integer) cbLicWielkoscLiter.getValue());

      // RODO
      this.raportDanychOsobowychPoZapisie = this.getBool(this.edRozWersjaDanychOsobowych);
      update(AbstractStaleSystemowe.getStalaByNazwa("ROZSZERZONY_RAPORT_DO"), this.raportDanychOsobowychPoZapisie);
   }

   /**
    * The OK click arrives as akDOMYSLNA and is turned into akZAPISZ. Saving requires test() to
    * pass and then goes through the VCheckPass modal; the write itself happens in the listener
    * handed to it. Every other action, such as Cancel, goes to the base class.
    */
   @Override public void __wykonajAkcje(AkcjaV akcja)
   {
      if (akcja == AkcjaV.akDOMYSLNA)
      {
         __wykonajAkcje(AkcjaV.akZAPISZ);
      }
      else if (akcja == AkcjaV.akZAPISZ)
      {
         if (this.test())
         {
            final SpringApplication app = this.getUI();
            app.showModal(new VCheckPass(new ButtonCloseListener()
            {
               private static final long serialVersionUID = 8547290069781705083L;

               @Override public void doClose()
               {
                  try
                  {
                     // The order is required: updateModel fills the constants, zapisz persists
                     // them, and only then is the report change checked and the window closed. A
                     // ServiceException stops before close, so the dialog stays open with the
                     // error shown.
                     Opcje.this.updateModel();
                     Opcje.this.zapisz();
                     handleRaportDanychOsobowychZmiana();
                     Opcje.this.close();
                  }
                  catch (ServiceException e)
                  {
                     MessageBoxV.showError(app, e.getMessage());
                  }
               }

               private void handleRaportDanychOsobowychZmiana()
               {
                  // The initialising run is offered only when the extended report goes from off to
                  // on. After it succeeds, closing the info box runs akZAKONCZ, which logs the
                  // user out.
                  if (!Opcje.this.raportDanychOsobowychPrzedZapisem && Opcje.this.raportDanychOsobowychPoZapisie)
                  {
                     final SpringApplication app = Opcje.this.getUI();
                     MessageBoxV.showQuestion(app,
                        "Przebieg inicjalizacyjny raportu danych osobowych jest niezbędny do prawidłowego działania systemu. Po wykonaniu nastąpi wylogowanie z systemu. Wykonać teraz?",
                        new ButtonOkCancelListener()
                        {
                           private static final long serialVersionUID = -4743198843913982238L;

                           @Override public void doClose()
                           { }

                           @Override public void doOk()
                           {
                              app.showModal(new VPasekPostepu_o("Przebieg inicjalizujący rozszerzony raport danych osobowych", 500, false)
                              {
                                 private static final long serialVersionUID = 2227095028654441906L;

                                 @Override public void doOperacja(PostepListener listener)
                                 {
                                    try
                                    {
                                       app.getSystem().inicjalizujRaportDanychOsobowych(listener);
                                       app.access(new Runnable()
                                       {
                                          @Override public void run()
                                          {
                                             close();
                                             MessageBoxV.showInfo(app,
                                                "Zakończono przebieg inicjalizujący rozszerzony raport danych osobowych. Wymagane jest wylogowanie.",
                                                null, new ButtonCloseListener()
                                                {
                                                   private static final long serialVersionUID = 1L;

                                                   @Override public void doClose()
                                                   { app.wykonajAkcje(AkcjaV.akZAKONCZ); }

                                                });
                                          }
                                       });
                                    }
                                    catch (ServiceException e)
                                    {
                                       app.access(new Runnable()
                                       {
                                          @Override public void run()
                                          {
                                             close();
                                             MessageBoxV.showError(app, "Błąd podczas przebiegu inicjalizującego rozszerzony raport danych osobowych: " + e.getMessage() + '.', e);
                                          }
                                       });
                                    }
                                 }
                              });
                           }
                        });
                  }
               }

            }));
         }
      }
      else
      {
         super.__wykonajAkcje(akcja);
      }
   }


   /**
    * saveAll persists the constants set by updateModel. Validation checkboxes are saved
    * separately, and only when their tab exists. The window maximise or restore is then applied
    * from the newly saved MAKS_ROZMIAR_OKNA.
    */
   protected void zapisz() throws ServiceException
   {
      final SpringApplication app = this.getUI();
      AbstractStaleSystemowe.saveAll(app.getSystem());
      if (visibleTabWalidacje)
         zapiszWalidacje();
      app.getSystem().saveLog("Zapisano stałe systemowe", app.getAktData());
      // maksymalizacja lub przywrócenie okien zgodnie z ustawieniem
      if (AbstractStaleSystemowe.getStalaByNazwa("MAKS_ROZMIAR_OKNA").asBoolean(this.system))
      {
         app.maksymalizujOkna();
      }
      else
      {
         app.przywrocOkna();
      }
   }

   /**
    * Writes each mapped checkbox to its constant. Disabled boxes are skipped, so for a non-admin,
    * whose tab contents were disabled by disableTabs, nothing is written. Any failure becomes a
    * ServiceException, which __wykonajAkcje shows.
    */
   private void zapiszWalidacje() throws ServiceException
   {
      try
      {
         for (CheckBox2 ch : this.chWalidacjiToStSysNazwa.keySet())
         {
            if (!ch.isEnabled())
               continue;
            String nazwaStSys = this.chWalidacjiToStSysNazwa.get(ch);
            Boolean wartoscStSys = (Boolean) ch.getValue();
            saveStalaBoolean(nazwaStSys, wartoscStSys);
         }
      }
      catch (Exception e)
      {
         throw new ServiceException("Błąd podczas zapisu ustawień walidacji.", e);
      }
   }

   /**
    * Writes straight to the system by constant name. It bypasses the AbstractStaleSystemowe values
    * and logDB, so these changes do not produce the "Zmieniono stałą systemową" log lines.
    */
   public void saveStalaBoolean(final String nazwa, final Boolean value)
   {
      final IStalaSystemowaBoolean staSys = this.system.getStalaSystemowaBooleanRequired(nazwa);
      staSys.setBoolValue(value);
      this.system.saveStalaSystemowaBoolean(staSys);
   }

   /**
    * When no constant exists under that name, the checkbox keeps the default set by the caller. A
    * stored value must be a Boolean because of the cast.
    */
   private void setCheckBoxValueFromStSysBool(CheckBox2 checkBox2, String stSysNazwa)
   {
      final IStalaSystemowa staSys = this.system.getStalaSystemowaByNazwa(stSysNazwa);
      if (staSys != null)
      {
         final Boolean wartosc = (Boolean) staSys.getValue();
         checkBox2.setValue(wartosc);
      }
   }

   /**
    * Runs the base checks first. It then rejects two identical non-null gmina codes and any
    * shortcut text used by more than one row. Shortcuts are compared as exact text through a
    * HashSet, and the error points at ogSkrotMod.
    */
   @Override public boolean test()
   {
      if (!super.test())
         return false;
      if (this.visibleTabTeryt && cbGmina.getValue() != null && cbGmina2.getValue() != null && cbGmina.getValue().equals(cbGmina2.getValue()))
      {
         this.blad("Nieprawidłowa gmina.", cbGmina2);
         return false;
      }
      if (visibleTabSkrotyKlawiszowe)
      {
         Set<String> skroty = new HashSet<>();
         for (SkrotKlawiszowyVM s : tbSkrot.getModel())
         {
            String shortcut = s.getShortcut();
            if (StrUtil.isNotEmpty(shortcut))
            {
               if (skroty.contains(shortcut))
               {
                  this.blad("Skrót klawiszowy [" + shortcut + "] przypisany do więcej niż jednej akcji.", ogSkrotMod);
                  return false;
               }
               skroty.add(shortcut);
            }
         }
      }
      return true;
   }

   /**
    * Does nothing when the window has no UI. Otherwise it saves a log line naming the constant
    * with its old and new values quoted, dated with getAktData.
    */
   protected void logDB(String nazwa, String oldValue, String newValue)
   {
      final SpringApplication app = this.getUI();
      if (app != null)
      {
         app.getSystem().saveLog("Zmieniono stałą systemową '" + nazwa + "': '" + oldValue + "' => '" + newValue + '\'', app.getAktData());
      }
   }

   /**
    * Every update overload logs only when the value changed, but always calls setValue. For
    * example, old "abc" and new "abc" write no log line, yet the value is still set.
    */
   protected void update(AbstractStSys stSys, String newValue)
   {
      String oldValue = stSys.asString(this.system);
      if (!CmpUtil.equals(oldValue, newValue))
      {
         logDB(stSys.getNazwa(), oldValue, newValue);
      }
      stSys.setValue(system, newValue);
   }

   /**
    * Integer values are compared with compareObjectsCaseInsensitive and logged as text through
    * StrUtil.toStr.
    */
   protected void update(AbstractStSys stSys, Integer newValue)
   {
      Integer oldValue = stSys.asInteger(this.system);
      if (CmpUtil.compareObjectsCaseInsensitive(oldValue, newValue) != 0)
      {
         logDB(stSys.getNazwa(), StrUtil.toStr(oldValue), StrUtil.toStr(newValue));
      }
      stSys.setValue(system, newValue);
   }

   /**
    * Amounts are logged through CnvUtil.kwotaToString with the precision argument 6.
    */
   protected void update(AbstractStSys stSys, BigDecimal newValue)
   {
      BigDecimal oldValue = stSys.asBigDecimal(this.system);
      if (CmpUtil.compareObjectsCaseInsensitive(oldValue, newValue) != 0)
      {
         logDB(stSys.getNazwa(), CnvUtil.kwotaToString(oldValue, 6), CnvUtil.kwotaToString(newValue, 6));
      }
      stSys.setValue(system, newValue);
   }

   protected void update(AbstractStSys stSys, Boolean newValue)
   {
      Boolean oldValue = stSys.asBoolean(this.system);
      if (CmpUtil.compareObjectsCaseInsensitive(oldValue, newValue) != 0)
      {
         logDB(stSys.getNazwa(), BooleanUtils.toStringTrueFalse(oldValue), BooleanUtils.toStringTrueFalse(newValue));
      }
      stSys.setValue(system, newValue);
   }

   protected void update(AbstractStSys stSys, Date newValue)
   {
      Date oldValue = stSys.asDate(system);
      if (CmpUtil.compareObjectsCaseInsensitive(oldValue, newValue) != 0)
      {
         logDB(stSys.getNazwa(), DTUtil.toDateWithTime2(oldValue), DTUtil.toDateWithTime2(newValue));
      }
      stSys.setValue(system, newValue);
   }

   protected void update(AbstractStSys stSys, ISlownikEntry newValue)
   {
      ISlownikEntry oldValue = stSys.asSlownik(system);
      if (CmpUtil.compareObjectsCaseInsensitive(oldValue, newValue) != 0)
      {
         logDB(stSys.getNazwa(), StrUtil.toStr(oldValue), StrUtil.toStr(newValue));
      }
      stSys.setValue(system, newValue);
   }

   /**
    * Image bytes are never written to the log: a change produces a log entry with two empty
    * strings in place of the values.
    */
   protected void update(AbstractStSys stSys, byte[] newValue)
   {
      byte[] oldValue = stSys.asByte(system);
      if (CmpUtil.compareObjectsCaseInsensitive(oldValue, newValue) != 0)
      {
         logDB(stSys.getNazwa(), "", "");
      }
      stSys.setValue(system, newValue);
   }

   /**
    * Does not store a colour that merely equals the default while no value is stored yet, nor one
    * that has not changed. For example, KOLOR_NOWY null with the picker on the default writes
    * nothing. A real change is saved, and the user stylesheet for that constant is reloaded.
    */
   protected void updateColor(String nazwa, Color color)
   {
      final AbstractStSys stSys = AbstractStaleSystemowe.getStalaByNazwa(nazwa);
      final Integer defaultValue = (Integer) stSys.getDefaultInteger();
      Integer oldValue = (Integer) stSys.asInteger(system);
      Integer newValue = color == null ? null : color.getRGB();
      if (oldValue == null && CmpUtil.equals(newValue, defaultValue))
         return;
      if (CmpUtil.equals(oldValue, newValue))
         return;
      update(stSys, newValue);
      app.addUserStylesheets(stSys.getNazwa());
   }

   /**
    * A null or empty choice does nothing and shows no message. Chosen preference groups reset only
    * form fields, taken from the defaults of the login in edLoginDomyslneUstawienia, and are saved
    * only with OK. Chosen stored settings are cleared immediately.
    */
   protected void przywrocPreferencjeDomyslne(List<String> model)
   {
      if (model == null || model.isEmpty())
         return;
      if (model.contains(PREFERENCJE_PREFERENCJE))
      {
         setBoolean(edPamietajFind, (Boolean) getStSysUserDefaultValue("PAMIETAC_WYSZUKIWANIE"));
         setBoolean(edPamietajTabele, (Boolean) getStSysUserDefaultValue("PAMIETAJ_TABELE"));
         setBoolean(edZamknijFind, (Boolean) getStSysUserDefaultValue("ZAMYKAC_WYSZUKIWANIE"));
         setBoolean(edPamietajFind, (Boolean) getStSysUserDefaultValue("PAMIETAC_WYSZUKIWANIE"));
         setBoolean(edPokazOknaFind, (Boolean) getStSysUserDefaultValue("POKAZ_OKNO_FIND"));
         setBoolean(edMaksRozmiarOkna, (Boolean) getStSysUserDefaultValue("MAKS_ROZMIAR_OKNA"));
         setBoolean(edOpcjeZaznaczania, (Boolean) getStSysUserDefaultValue("POKAZ_OPCJE_ZAZNACZENIA"));
         setBoolean(edWyrozniajWymagane, (Boolean) getStSysUserDefaultValue("WYROZNIAJ_WYMAGANE"));
         setBoolean(edCzcionkaPogrubiona, (Boolean) getStSysUserDefaultValue("CZCIONKA_POGRUBIONA"));
      }
      if (model.contains(PREFERENCJE_TLO))
      {
         // Setting mode 0 runs the cbTlo listener, which removes the colour picker and upload
         // button from the row. The picker still gets the default colour so it is ready if colour
         // mode is picked again.
         cbTlo.setValue(0);
         setColor(this.edKolorTlo, (Integer) getStSysUserDefaultValue("KOLOR_TLO"));
      }
      if (model.contains(PREFERENCJE_KOLORY))
      {
         setColor(this.edKolorKorekta, (Integer) getStSysUserDefaultValue("KOLOR_KOREKTA"));
         setColor(this.edKolorNowy, (Integer) getStSysUserDefaultValue("KOLOR_NOWY"));
         setColor(this.edKolorOdczyt, (Integer) getStSysUserDefaultValue("KOLOR_ODCZYT"));
      }

      if (model.contains(USTAWIENIA_WYSZUKIWANIE))
      {
         getUI().clearCurrentUserFindFormState();
      }
      if (model.contains(USTAWIENIA_TABELE))
      {
         getUI().clearCurrentUserTableSettings();
      }
      if (model.contains(USTAWIENIA_ROZMIARY))
      {
         getUI().clearCurrentUserFormSize();
      }
      if (model.contains(USTAWIENIA_POLOZENIA))
      {
         getUI().clearCurrentUserFormPosition();
      }
      MessageBoxV.showInfo(app, "Proszę zapisać opcje w celu zastosowania zmian.");
   }

   /**
    * Only StSysUser constants carry per-user defaults; for any other constant this returns null,
    * which the callers pass on after their casts. The login comes from edLoginDomyslneUstawienia,
    * and it is replaced by null when it equals the current login.
    */
   protected Object getStSysUserDefaultValue(String nazwa)
   {
      final AbstractStSys sts = AbstractStaleSystemowe.getStalaByNazwa(nazwa);
      if (!(sts instanceof StSysUser))
         return null;
      String login = getText(this.edLoginDomyslneUstawienia);
      if (CmpUtil.equals(login, this.fileGetLogin()))
      {
         login = null;
      }
      return ((StSysUser) sts).getDefaultValue(login, this.fileGetZadanie());
   }

   /**
    * Maksymalny rozmiar listy (walidacja)
    */
   protected static final Validator2<Integer> MAX_ROZMIAR_LISTY_VALIDATOR = new Validator2<Integer>()
   {
      private static final long serialVersionUID = 4056040725713397205L;

      @Override public Integer tryGetValue(Object value) throws Validator.InvalidValueException
      {
         Integer tmp = NONNEGATIVE_INTEGER.tryGetValue(value);
         if (tmp != null && tmp != 0 && tmp < 100)
         {
            throw new Validator.InvalidValueException("Długość listy nie może być mniejsza niż 100 (wartość 0 oznacza nieograniczoną długość listy)");
         }
         return tmp;
      }
   };

   /**
    * Walidacje - nazwy stałych systemowych przypisane do checkboxów.
    */
   protected final Map<CheckBox2, String> chWalidacjiToStSysNazwa = new HashMap<>();
   /**
    * Walidacje - lista checkboxów, kóre reperezentują poprawność danych.
    */
   protected final Map<CheckBox2, Walidacja> chWalidacjiPoprawnosciToWalidacja = new HashMap<>();
   /**
    * Loaded and saved in setModel and updateModel even when the validation tab is hidden. It also
    * decides whether NIP fields take part in normalisation.
    */
   protected final CheckBox2 chWalidacjeSeparatoryNip = new CheckBox2(this, "Numery NIP z separatorami ('-') traktowane jako niepoprawne").alignMiddleLeft();
   protected final CheckBox2 chWalidacjeWKorekcie = new CheckBox2(this, "Kontrola włączona przy korekcie danych").alignMiddleLeft();
   /**
    * Captions come from the matching AkcjaV entries. doPrzebiegNormalizujacy also reuses the
    * normalisation caption as the title of its progress window and messages.
    */
   protected final Button btRaportWalidacji = new Button(AkcjaV.akRAPORT_WALIDACJE.getCaption());
   protected final Button btPrzebiegNormalizujacy = new Button(AkcjaV.akWALIDACJE_PRZEBIEG.getCaption());

}
