/*
 * Displays one electronic document record in a tabbed window built on VBase_o. The constructor
 * lays out four tabs (basic data, document, additional data, visualisation) with a fixed set of
 * fields. __setModel then relabels, shows or hides those same fields according to the document's
 * kind, and copies the model values into them. The component instances are shared by every kind,
 * so captions and visibility set by one call stay in place until the next call sets them again.
 * Nothing is copied back to the model; the only action is the ODT download button, which hands off
 * to the controller.
 */
package com.talrovex.common.vaadin.epuap;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentRodzaj;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentStatus;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentVM;
import com.talrovex.common.vaadin.component.BrowserFrame2;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.Panel2;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.VBase_o;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.ui.Button;

import java.io.Serializable;
import java.nio.charset.Charset;

@Dfb.HelpContext(fn = "epuap_dok", opis = "Dokument ePUAP")
public class VEpuapDok_o extends VBase_o<EpuapDokumentVM> {

    /**
     * Fixed serialization id, so serialized instances of this window stay compatible while the
     * class shape is unchanged.
     */
    private static final long serialVersionUID = -7734235355615936467L;

    /**
     * Tab captions for the form; the constructor calls addTab in the order DANE, DOKUMENT,
     * DODATKOWE, WIZUALIZACJA, which fixes the tab order on screen.
     */
    enum EpuapDokumentZakladka {
        DANE("Dane podstawowe"),
        DOKUMENT("Dokument"),
        DODATKOWE("Dane dodatkowe"),
        WIZUALIZACJA("Wizualizacja");

        /**
         * Package-visible, so the constructor reads it directly when it creates each tab.
         */
        final String caption;

        private EpuapDokumentZakladka(String caption) {
            this.caption = caption;
        }
    }

    /**
     * Initial captions match the default branch of __setModel; for other document kinds those
     * captions are overwritten on every model load.
     */
    private final TextField2 edKolejkaNazwa = new TextField2(this, "Kolejka");
    private final ComboBox2 cbStatus = new ComboBox2(this, "Status", true);
    private final TextField2 edStatusKod = new TextField2(this, "Kod");
    private final TextField2 edStatusKomunikat = new TextField2(this, "Komunikat");

    /**
     * Kept as a field so __setModel can rename the group box per document kind; it is assigned in
     * the constructor from getGroupBox() right after addGroupBox("Podmiot").
     */
    private final Panel2 gbPodmiot;
    private final TextField2 edPodmiotIdentyfikator = new TextField2(this, "Identyfikator");
    private final TextField2 edPodmiotTypOsoby = new TextField2(this, "Typ osoby");
    private final TextField2 edPodmiotImieSkrot = new TextField2(this, "Imię / skrót");
    private final TextField2 edPodmiotNazwiskoNazwa = new TextField2(this, "Nazwisko / nazwa");
    private final TextField2 edPodmiotNip = new TextField2(this, "NIP");
    private final TextField2 edPodmiotPesel = new TextField2(this, "PESEL");
    private final TextField2 edPodmiotRegon = new TextField2(this, "REGON");
    private final CheckBox2 chPodmiotZgoda = new CheckBox2(this, "Zgoda na otrzymywanie korespondencji drogą elektroniczną");

    /**
     * Same pattern as gbPodmiot: captured after addGroupBox("Nadawca") so its label can be changed
     * per document kind.
     */
    private final Panel2 gbNadawca;
    private final TextField2 edNadawcaUzytkownik = new TextField2(this, "Użytkownik");
    private final TextField2 edNadawcaSystem = new TextField2(this, "System");
    private final TextField2 edAdresOdpowiedzi = new TextField2(this, "Adres odpowiedzi");
    private final TextField2 edDataNadania = new TextField2(this, "Data nadania");
    private final TextField2 edDataOdebrania = new TextField2(this, "Data odebrania");
    private final TextField2 edDataUtworzenia = new TextField2(this, "Data utworzenia");

    private final TextField2 edAdresatNazwa = new TextField2(this, "Nazwa adresata");
    private final TextField2 edNazwaSkrytki = new TextField2(this, "Nazwa skrytki");
    private final TextField2 edAdresSkrytki = new TextField2(this, "Adres skrytki");

    private final TextField2 edFormularzPodmiot = new TextField2(this, "Właściciel formularza");
    private final TextField2 edFormularzNazwa = new TextField2(this, "Nazwa formularza");
    private final TextField2 edFolder = new TextField2(this, "Folder");
    private final CheckBox2 chCzyTestowe = new CheckBox2(this, "Skrytka działa w trybie testowania");
    private final TextField2 edDokumentNazwaPliku = new TextField2(this, "Nazwa pliku");
    private final TextField2 edIdEPUAP = new TextField2(this, "Identyfikator EPUAP");
    private final TextField2 edIdUPO = new TextField2(this, "Identyfikator UPO");
    private final TextField2 edDokumentTypPliku = new TextField2(this, "Typ pliku");
    /**
     * Holds decoded text only when the file name has the .xml extension; for any other file
     * __setModel clears it.
     */
    private final TextArea2 memDokumentZawartosc = new TextArea2(this, "Zawartość dokumentu");
    /**
     * Created without a caption; for non-EGIB documents it shows the additional data decoded as
     * UTF-8, and for EGIB it is hidden in favour of the download button.
     */
    private final TextArea2 memDaneDodatkowe = new TextArea2(this, null);
    /**
     * Visible only for EGIB documents; its click runs the controller's ODT save action instead of
     * showing the data inline.
     */
    private final Button dlDaneDodatkowe = new Button("Pobierz ODT");

    /**
     * Filled in __setModel with either the stored visualisation or the raw document bytes.
     */
    private final BrowserFrame2 frWizualizacja = new BrowserFrame2();

    public VEpuapDok_o(CBase2 akcje, String title) {
        super(akcje, title, 850, null);

        // Loads every status value into the combo, captioned with its opis text, so
        // cbStatus.setValue(model.getStatus()) in __setModel can select a matching item.
        for (EpuapDokumentStatus status : EpuapDokumentStatus.values()) {
            cbStatus.addItem(status);
            cbStatus.setItemCaption(status, status.opis);
        }

        // Fields are placed on the most recently added tab, row or group box, so the order of
        // these add calls defines the layout.
        addTab(EpuapDokumentZakladka.DANE.caption);
        addRow();
        addField(edKolejkaNazwa);
        addRow();
        addField(cbStatus);
        // The status code and the two identifier fields are added with addInteger and later filled
        // with setInt, unlike the text fields filled with setText.
        addInteger(edStatusKod);
        addField(edStatusKomunikat);

        addGroupBox("Podmiot");
        // getGroupBox() is read right after addGroupBox, so it refers to the box just created;
        // moving other layout calls between the two could capture a different component.
        gbPodmiot = getGroupBox();
        addGroupBoxRow();
        addField(edPodmiotIdentyfikator);
        addGroupBoxRow();
        addField(edPodmiotTypOsoby);
        addField(edPodmiotImieSkrot);
        addField(edPodmiotNazwiskoNazwa);
        addGroupBoxRow();
        addField(edPodmiotNip);
        addField(edPodmiotPesel);
        addField(edPodmiotRegon);
        addGroupBoxRow();
        addField(chPodmiotZgoda);

        addGroupBox("Nadawca");
        gbNadawca = getGroupBox();
        addGroupBoxRow();
        addField(edNadawcaUzytkownik);
        addField(edNadawcaSystem);
        addField(edAdresOdpowiedzi);
        // addRow here, rather than addGroupBoxRow, starts the date fields on a new form row after
        // the Nadawca box.
        addRow();
        addField(edDataNadania);
        addField(edDataOdebrania);
        addField(edDataUtworzenia);

        addRow();
        addField(edAdresatNazwa);
        addField(edNazwaSkrytki);
        addField(edAdresSkrytki);

        addRow();
        addField(edFormularzPodmiot);
        addField(edFormularzNazwa);
        addField(edFolder);
        addRow();
        addField(chCzyTestowe);

        // Second tab: file name, file type, the two integer identifiers and the content text area.
        addTab(EpuapDokumentZakladka.DOKUMENT.caption);
        addRow();
        addField(edDokumentNazwaPliku);
        addRow();
        addField(edDokumentTypPliku);
        // Both identifier fields are shown or hidden per kind in __setModel; for some kinds
        // edIdUPO is relabelled to show a file size or case id.
        addInteger(edIdEPUAP);
        addInteger(edIdUPO);
        addTextArea(memDokumentZawartosc);

        addTab(EpuapDokumentZakladka.DODATKOWE.caption);
        addTextArea(memDaneDodatkowe);
        // The button goes straight into the form layout rather than through addField, so it sits
        // under the additional-data area on the same tab.
        getFormatkaLayout().addComponent(dlDaneDodatkowe);
        // The intersection cast makes the lambda Serializable, so the listener can be serialized
        // together with the component; without it, serializing the window would fail on the
        // listener.
        dlDaneDodatkowe.addClickListener((Button.ClickListener & Serializable) click -> {
            // Delegates to the controller action constant akZAPIS_ODT; the window itself does no
            // file handling.
            getAkcjeCtrl().wykonajAkcje(CEpuapDok_o.akZAPIS_ODT);
        });

        // The last tab is made full size and holds only the browser frame, which is also sized to
        // fill it.
        addTab(EpuapDokumentZakladka.WIZUALIZACJA.caption);
        getTabFormatka().setSizeFull();
        getTabFormatka().addComponent(frWizualizacja);
        frWizualizacja.setSizeFull();
    }

    @Override
    public void __setModel(EpuapDokumentVM model) {

        // For EGIB the additional data is offered only through the ODT button, so the text area is
        // hidden and, further down, never filled.
        boolean isEgib = (model.getRodzaj() == EpuapDokumentRodzaj.EGIB);
        memDaneDodatkowe.setVisible(!isEgib);
        dlDaneDodatkowe.setVisible(isEgib);

        // Each branch sets the captions of the same fields and the visibility of chPodmiotZgoda,
        // chCzyTestowe, edIdEPUAP and edIdUPO. Because the components are reused, a branch that
        // skipped one of them would keep the label or visibility left by the previously shown
        // document kind.
        switch (model.getRodzaj()) {

            case EOD_MADKOM:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Status procesu");

                gbPodmiot.setCaptionLabel("Nadawca");
                edPodmiotIdentyfikator.setCaption("Identyfikator");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię / KRS");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko / nazwa");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                // Clearing the caption as well as hiding the box keeps it blank if a later path
                // shows it without setting a caption.
                chPodmiotZgoda.setCaption("");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("Dokument");
                edNadawcaUzytkownik.setCaption("Identyfikator dokumentu");
                edNadawcaSystem.setCaption("Wersja");
                edAdresOdpowiedzi.setCaption("Identyfikator pliku");
                edDataNadania.setCaption("Data i czas");
                edDataOdebrania.setCaption("Zatwierdzenie");
                edDataUtworzenia.setCaption("Data i czas pliku");

                edAdresatNazwa.setCaption("Znak sprawy");
                edNazwaSkrytki.setCaption("Identyfikator sprawy");
                edAdresSkrytki.setCaption("Przesyłka");

                edFormularzPodmiot.setCaption("Nazwa procesu");
                edFormularzNazwa.setCaption("Identyfikator procesu");
                edFolder.setCaption("Nr z CRPP");
                chCzyTestowe.setCaption("");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                // The EPUAP identifier is hidden here, while the UPO field is reused for the file
                // size and must be explicitly shown again.
                edIdEPUAP.setCaption("");
                edIdEPUAP.setVisible(false);
                edIdUPO.setCaption("Rozmiar pliku");
                edIdUPO.setVisible(true);
                edDokumentTypPliku.setCaption("Opis pliku");
                memDokumentZawartosc.setCaption("Zawartość pliku");
                break;

            case EOD_COIG:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Komunikat");

                gbPodmiot.setCaptionLabel("Nadawca");
                edPodmiotIdentyfikator.setCaption("Identyfikator");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię / skrót");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko / nazwa");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                chPodmiotZgoda.setCaption("");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("Dokument");
                edNadawcaUzytkownik.setCaption("Identyfikator dokumentu");
                edNadawcaSystem.setCaption("Numer");
                edAdresOdpowiedzi.setCaption("Numer na piśmie");
                edDataNadania.setCaption("Data na piśmie");
                edDataOdebrania.setCaption("Data stempla");
                edDataUtworzenia.setCaption("Data wpływu");

                edAdresatNazwa.setCaption("Nazwa");
                edNazwaSkrytki.setCaption("Symbol RWA");
                edAdresSkrytki.setCaption("Klasyfikacja");

                edFormularzPodmiot.setCaption("Opis");
                edFormularzNazwa.setCaption("Numer R");
                edFolder.setCaption("Naniesiony identyfikator");
                chCzyTestowe.setCaption("");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                edIdEPUAP.setCaption("");
                edIdEPUAP.setVisible(false);
                edIdUPO.setCaption("");
                edIdUPO.setVisible(false);
                edDokumentTypPliku.setCaption("Typ pliku");
                memDokumentZawartosc.setCaption("Zawartość dokumentu");
                break;

            case EOD_4ASD:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Komunikat");

                gbPodmiot.setCaptionLabel("Interesant");
                edPodmiotIdentyfikator.setCaption("Nazwa");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                chPodmiotZgoda.setCaption("");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("Dokument");
                edNadawcaUzytkownik.setCaption("Identyfikator");
                // An empty caption leaves the field visible but unlabelled; only the four fields
                // with setVisible calls are actually hidden.
                edNadawcaSystem.setCaption("");
                edAdresOdpowiedzi.setCaption("Suma kontrolna pliku");
                edDataNadania.setCaption("Data rejestracji");
                edDataOdebrania.setCaption("");
                edDataUtworzenia.setCaption("");

                edAdresatNazwa.setCaption("Opis");
                edNazwaSkrytki.setCaption("Tytuł");
                edAdresSkrytki.setCaption("Symbol");

                edFormularzPodmiot.setCaption("Stanowisko");
                edFormularzNazwa.setCaption("Szablon");
                edFolder.setCaption("Rodzaj");
                chCzyTestowe.setCaption("");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                edIdEPUAP.setCaption("");
                edIdEPUAP.setVisible(false);
                edIdUPO.setCaption("Rozmiar pliku");
                edIdUPO.setVisible(true);
                edDokumentTypPliku.setCaption("Typ pliku");
                memDokumentZawartosc.setCaption("Zawartość dokumentu");
                break;

            case EOD_SPUTNIK:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Komunikat");

                gbPodmiot.setCaptionLabel("Interesant");
                edPodmiotIdentyfikator.setCaption("Identyfikator");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko / nazwa");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                chPodmiotZgoda.setCaption("");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("Pismo");
                edNadawcaUzytkownik.setCaption("ID dokumentu");
                edNadawcaSystem.setCaption("Tytuł pisma");
                edAdresOdpowiedzi.setCaption("Uwagi");
                edDataNadania.setCaption("Data na piśmie");
                edDataOdebrania.setCaption("Data rejestracji");
                edDataUtworzenia.setCaption("Data zakończenia");

                edAdresatNazwa.setCaption("Znak pisma");
                edNazwaSkrytki.setCaption("Numer w sprawie");
                edAdresSkrytki.setCaption("Numer obcy");

                edFormularzPodmiot.setCaption("Numer w dzienniku");
                edFormularzNazwa.setCaption("ID sprawy");
                edFolder.setCaption("");
                chCzyTestowe.setCaption("");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                edIdEPUAP.setCaption("");
                edIdEPUAP.setVisible(false);
                edIdUPO.setCaption("");
                edIdUPO.setVisible(false);
                edDokumentTypPliku.setCaption("ID pliku");
                memDokumentZawartosc.setCaption("Zawartość pliku");
                break;

            case EOD_WASKO:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Stan sprawy");

                gbPodmiot.setCaptionLabel("Nadawca / Adresat");
                edPodmiotIdentyfikator.setCaption("Identyfikator");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię / nazwa skrócona");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko / nazwa");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                chPodmiotZgoda.setCaption("");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("Dokument");
                edNadawcaUzytkownik.setCaption("Identyfikator dokumentu");
                edNadawcaSystem.setCaption("Opis dokumentu");
                edAdresOdpowiedzi.setCaption("Numer dokumentu");
                edDataNadania.setCaption("Data na dokumencie");
                edDataOdebrania.setCaption("Data wpływu");
                edDataUtworzenia.setCaption("Data rozpoczęcia sprawy");

                edAdresatNazwa.setCaption("Znak sprawy");
                edNazwaSkrytki.setCaption("Numer sprawy");
                edAdresSkrytki.setCaption("Tagi");

                edFormularzPodmiot.setCaption("Nazwa sprawy");
                edFormularzNazwa.setCaption("Opis sprawy");
                edFolder.setCaption("Komórka organizacyjna");
                chCzyTestowe.setCaption("");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                edIdEPUAP.setCaption("");
                edIdEPUAP.setVisible(false);
                edIdUPO.setCaption("ID sprawy");
                edIdUPO.setVisible(true);
                edDokumentTypPliku.setCaption("Typ dokumentu");
                memDokumentZawartosc.setCaption("Zawartość dokumentu");
                break;

            case WEB_SERVICE:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Komunikat");

                gbPodmiot.setCaptionLabel("Osoba");
                edPodmiotIdentyfikator.setCaption("Identyfikator");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię / skrót");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko / nazwa");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                // For WEB_SERVICE the checkboxes keep their normal captions but are still hidden,
                // so their values are loaded but not shown.
                chPodmiotZgoda.setCaption("Zgoda na otrzymywanie korespondencji drogą elektroniczną");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("Pismo");
                edNadawcaUzytkownik.setCaption("Identyfikator pisma w EOD");
                edNadawcaSystem.setCaption("Kod dokumentu");
                edAdresOdpowiedzi.setCaption("Rodzaj podatku");
                edDataNadania.setCaption("Data nadania");
                edDataOdebrania.setCaption("Data doręczenia");
                edDataUtworzenia.setCaption("Data sporządzenia");

                edAdresatNazwa.setCaption("Tytuł");
                edNazwaSkrytki.setCaption("Opis");
                edAdresSkrytki.setCaption("Sygnatura");

                edFormularzPodmiot.setCaption("Znak sprawy");
                edFormularzNazwa.setCaption("");
                edFolder.setCaption("");
                chCzyTestowe.setCaption("Skrytka działa w trybie testowania");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                edIdEPUAP.setCaption("Identyfikator EPUAP");
                edIdEPUAP.setVisible(false);
                edIdUPO.setCaption("Identyfikator UPO");
                edIdUPO.setVisible(false);
                edDokumentTypPliku.setCaption("Typ pliku");
                memDokumentZawartosc.setCaption("Zawartość dokumentu");
                break;

            case EGIB:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Komunikat");

                // A non-breaking space is used instead of an empty string so the group box keeps a
                // blank caption line while showing no text.
                gbPodmiot.setCaptionLabel("\u00a0");
                edPodmiotIdentyfikator.setCaption("");
                edPodmiotTypOsoby.setCaption("");
                edPodmiotImieSkrot.setCaption("");
                edPodmiotNazwiskoNazwa.setCaption("");
                edPodmiotNip.setCaption("");
                edPodmiotPesel.setCaption("");
                edPodmiotRegon.setCaption("");

                chPodmiotZgoda.setCaption("");
                chPodmiotZgoda.setVisible(false);

                gbNadawca.setCaptionLabel("\u00a0");
                edNadawcaUzytkownik.setCaption("Identyfikator zmiany");
                edNadawcaSystem.setCaption("Data");
                edAdresOdpowiedzi.setCaption("");
                edDataNadania.setCaption("Data");
                edDataOdebrania.setCaption("");
                edDataUtworzenia.setCaption("");

                edAdresatNazwa.setCaption("Numer");
                edNazwaSkrytki.setCaption("Podstawa");
                edAdresSkrytki.setCaption("");

                edFormularzPodmiot.setCaption("Opis");
                edFormularzNazwa.setCaption("");
                edFolder.setCaption("");
                chCzyTestowe.setCaption("");
                chCzyTestowe.setVisible(false);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                // In EGIB the EPUAP identifier field is relabelled as a change identifier and
                // shown; edIdUPO is hidden.
                edIdEPUAP.setCaption("Identyfikator zmiany");
                edIdEPUAP.setVisible(true);
                edIdUPO.setCaption("");
                edIdUPO.setVisible(false);
                edDokumentTypPliku.setCaption("Typ pliku");
                memDokumentZawartosc.setCaption("Zawartość pliku");
                break;

            // The default branch restores the layout created in the constructor, including showing
            // both checkboxes and both identifier fields.
            default:
                edKolejkaNazwa.setCaption("Kolejka");
                cbStatus.setCaption("Status");
                edStatusKod.setCaption("Kod");
                edStatusKomunikat.setCaption("Komunikat");

                gbPodmiot.setCaptionLabel("Podmiot");
                edPodmiotIdentyfikator.setCaption("Identyfikator");
                edPodmiotTypOsoby.setCaption("Typ osoby");
                edPodmiotImieSkrot.setCaption("Imię / skrót");
                edPodmiotNazwiskoNazwa.setCaption("Nazwisko / nazwa");
                edPodmiotNip.setCaption("NIP");
                edPodmiotPesel.setCaption("PESEL");
                edPodmiotRegon.setCaption("REGON");

                chPodmiotZgoda.setCaption("Zgoda na otrzymywanie korespondencji drogą elektroniczną");
                chPodmiotZgoda.setVisible(true);

                gbNadawca.setCaptionLabel("Nadawca");
                edNadawcaUzytkownik.setCaption("Użytkownik");
                edNadawcaSystem.setCaption("System");
                edAdresOdpowiedzi.setCaption("Adres odpowiedzi");
                edDataNadania.setCaption("Data nadania");
                edDataOdebrania.setCaption("Data odebrania");
                edDataUtworzenia.setCaption("Data utworzenia");

                edAdresatNazwa.setCaption("Nazwa adresata");
                edNazwaSkrytki.setCaption("Nazwa skrytki");
                edAdresSkrytki.setCaption("Adres skrytki");

                edFormularzPodmiot.setCaption("Właściciel formularza");
                edFormularzNazwa.setCaption("Nazwa formularza");
                edFolder.setCaption("Folder");
                chCzyTestowe.setCaption("Skrytka działa w trybie testowania");
                chCzyTestowe.setVisible(true);

                edDokumentNazwaPliku.setCaption("Nazwa pliku");
                edIdEPUAP.setCaption("Identyfikator EPUAP");
                edIdEPUAP.setVisible(true);
                edIdUPO.setCaption("Identyfikator UPO");
                edIdUPO.setVisible(true);
                edDokumentTypPliku.setCaption("Typ pliku");
                memDokumentZawartosc.setCaption("Zawartość dokumentu");
                break;
        }

        // Values are copied after the relabelling, so the same model getters feed the fields
        // whatever caption the current kind gives them.
        setText(edKolejkaNazwa, model.getKolejkaNazwa());
        cbStatus.setValue(model.getStatus());
        setInt(edStatusKod, model.getStatusKod());
        setText(edStatusKomunikat, model.getStatusKomunikat());

        setText(edPodmiotIdentyfikator, model.getPodmiotIdentyfikator());
        setText(edPodmiotTypOsoby, model.getPodmiotTypOsoby());
        setText(edPodmiotImieSkrot, model.getPodmiotImieSkrot());
        setText(edPodmiotNazwiskoNazwa, model.getPodmiotNazwiskoNazwa());
        setText(edPodmiotNip, model.getPodmiotNip());
        setText(edPodmiotPesel, model.getPodmiotPesel());
        setText(edPodmiotRegon, model.getPodmiotRegon());
        setBool(chPodmiotZgoda, model.isPodmiotZgoda());

        setText(edNadawcaUzytkownik, model.getNadawcaUzytkownik());
        setText(edNadawcaSystem, model.getNadawcaSystem());
        setText(edAdresOdpowiedzi, model.getAdresOdpowiedzi());
        // All three timestamps are formatted into text by DTUtil.toDateWithTime2 rather than bound
        // as date components.
        setText(edDataNadania, DTUtil.toDateWithTime2(model.getDataNadania()));
        setText(edDataOdebrania, DTUtil.toDateWithTime2(model.getDataOdebrania()));
        setText(edDataUtworzenia, DTUtil.toDateWithTime2(model.getDataUtworzenia()));

        setText(edAdresatNazwa, model.getAdresatNazwa());
        setText(edNazwaSkrytki, model.getNazwaSkrytki());
        setText(edAdresSkrytki, model.getAdresSkrytki());

        setText(edFormularzPodmiot, model.getFormularzPodmiot());
        setText(edFormularzNazwa, model.getFormularzNazwa());
        // The folder field is filled from getFolderPL, not from a getter named after the field.
        setText(edFolder, model.getFolderPL());
        setBool(chCzyTestowe, model.isCzyTestowe());
        setText(edDokumentNazwaPliku, model.getDokumentNazwaPliku());
        setText(edDokumentTypPliku, model.getDokumentTypPliku());
        setInt(edIdEPUAP, model.getIdEPUAP());
        setInt(edIdUPO, model.getIdUPO());

        // The content text area and the visualisation fallback both depend on this check, which
        // looks only at the file name extension and not at the bytes.
        boolean isDokumentXml = PathUtil.isFileExt(model.getDokumentNazwaPliku(), ".xml");
        if (isDokumentXml) {
            // The content is first decoded as UTF-8. For a declaration such as <?xml version="1.0"
            // encoding="Windows-1250"?> the searched substring starts after the version attribute,
            // at an index above 0, so the raw bytes are decoded again as Windows-1250. The match
            // is exact, so a single-quoted or lower-case declaration keeps the UTF-8 text.
            String txt = StrUtil.toUtf8(model.getDokumentZawartosc());
            // XML declared as Windows-1250 is decoded again with that charset
            if (txt.indexOf("encoding=\"Windows-1250\"?>") > 0) {
                txt = StrUtil.toWin1250(model.getDokumentZawartosc());
            }
            setText(memDokumentZawartosc, txt);
        } else {
            // Non-XML content is not shown as text; the text area is cleared, so it does not keep
            // the previous document's content.
            setText(memDokumentZawartosc, null);
        }

        // getDaneDodatkowe must not be null for non-EGIB documents, because new String with a null
        // byte array throws NullPointerException. For EGIB the bytes are not read at all.
        if (!isEgib) {
            setText(memDaneDodatkowe, new String(model.getDaneDodatkowe(), Charset.forName("UTF-8")));
        }

        // A null or zero-length visualisation array counts as missing.
        byte[] wizualizacja = model.getDokumentWizualizacja();
        if (wizualizacja == null || wizualizacja.length == 0) {
            // An XML document without a stored visualisation shows only the "Brak wizualizacji."
            // caption, and the frame source is cleared.
            if (isDokumentXml) {
                frWizualizacja.setCaption("Brak wizualizacji.");
                frWizualizacja.setSource(null);
            } else {
                // For any other file the raw document bytes are passed to the frame under the
                // original file name, so the frame can present the attachment itself.
                frWizualizacja.setCaption(null);
                frWizualizacja.setBinarySource(model.getDokumentZawartosc(), model.getDokumentNazwaPliku());
            }
        } else {
            // A stored visualisation is passed to the frame as an HTML file named after the record
            // id; for example, id 42 gives epuapDok42.html.
            frWizualizacja.setCaption(null);
            frWizualizacja.setBinarySource(wizualizacja, "epuapDok" + model.getId() + ".html");
        }
    }

    /**
     * Empty on purpose in effect: values typed into the fields are never copied back into the
     * model by this window.
     */
    @Override
    public void __updateModel(EpuapDokumentVM m) {
    }
}
