/*
 * Shows a modal message dialog of one of four kinds (info, warning, question, error) and passes
 * the user's answer to listeners the caller supplies. The public static show methods create an
 * anonymous subclass that only chooses the default-focused button, and they display it through
 * showModal. The constructor fixes the buttons for the kind, then setContent lays out the icon,
 * the message label, a hidden details area and the button row, wiring click listeners and keyboard
 * actions and filling the focusables list in button order. Clicks and shortcuts end in performOk,
 * performNie or performAnuluj; the first two log the answer. All three close the window before or
 * after the listeners, depending on closeMessageBoxBeforePerformingAction, and then notify the
 * close listener.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.share.listener.ButtonCloseListener;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonYesNoCancelListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.TextArea2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.event.ShortcutAction;
import com.vaadin.server.FileDownloader;
import com.vaadin.server.FileResource;
import com.vaadin.server.ThemeResource;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.VerticalSplitPanel;
import com.vaadin.ui.Window;
import com.vaadin.v7.shared.ui.label.ContentMode;
import com.vaadin.v7.ui.HorizontalLayout;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.VerticalLayout;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

/**
 * The button fields are final but only some of them are created for a given dialog kind; the rest
 * stay null, so code touching a button must first know the kind or test it for null.
 */
public class MessageBoxV extends BaseWindow2 {

    /** version id */
    private static final long serialVersionUID = -351543711892157328L;

    /**
     * Always constructed, but it is placed in the button row only when a file path is given; the
     * constructor attaches the FileDownloader to it after the layout is built.
     */
    protected final Button BUTTON_POBIERZ = new Button("Pobierz plik");
    /** przycisk tak */
    protected final Button BUTTON_TAK_ID;
    /** przycisk nie */
    protected final Button BUTTON_NIE_ID;
    /** przycisk ok */
    protected final Button BUTTON_OK;
    /** przycisk szczegoly */
    protected final Button BUTTON_DETAILS;
    /** przycisk anuluj **/
    protected final Button BUTTON_ANULUJ_ID;
    /** lista komponentow ktorym mozna przesuwac focus */
    private final List<Focusable> focusables = new ArrayList<Focusable>();

    /**
     * Because the enum is private, code outside this class cannot name a value, so dialogs are
     * normally created through the static show methods. The kind chooses the buttons, the icon and
     * the log prefix.
     */
    private enum MessageBoxType {
        Info, Warning, Question, Error;
    }

    /** typ okienka */
    private final MessageBoxType type;
    /** poprzedni listener najwyzszego okna */
    private final ButtonCloseListener originalListener;
    /**
     * When set on a question dialog, it also makes the constructor create the Anuluj button and
     * makes setContent register Escape.
     */
    private final ButtonYesNoCancelListener originalListenerYesNoCancel;
    /** text */
    private String text;
    /** szczegoly */
    private final String details;
    /** sciezka do pliku udostepnianego do pobrania **/
    private final String filePath;
    /** wyjatek */
    private final Throwable exception;
    /** aplikacja */
    private final SpringApplication application;
    /** memo komunikat */
    private final TextArea2 memDetails = new TextArea2(this, "", false);
    /** flaga wskazujaca czy okno ma zostac zamkniete przed wykonaniem akcji **/
    private final boolean closeMessageBoxBeforePerformingAction;
    /** listener wywolywany po zamknieciu okna dialogowego **/
    private final Window.CloseListener closeListener;

    private static final int STANDARD_WINDOW_HEIGHT = 101;
    /**
     * Initial width passed to the base window; attach can later widen it to 450 or 600 pixels for
     * long messages.
     */
    private static final int STANDARD_WINDOW_WIDTH = 300;

    /** akcja nie **/
    private static final AkcjaV akNIE = new AkcjaV(-1, "akNIE", new ShortcutAction("Nie", ShortcutAction.KeyCode.N, new int[] {}));

    /** akcja tak **/
    private static final AkcjaV akTAK = new AkcjaV(-1, "akTAK", new ShortcutAction("Tak", ShortcutAction.KeyCode.T, new int[] {}));

    /** akcja lewo **/
    private static final AkcjaV akLEWO = new AkcjaV(-1, "akLEWO", new ShortcutAction("Lewo", ShortcutAction.KeyCode.ARROW_LEFT, new int[] {}));

    /** akcja prawo **/
    private static final AkcjaV akPRAWO = new AkcjaV(-1, "akPRAWO", new ShortcutAction("Prawo", ShortcutAction.KeyCode.ARROW_RIGHT, new int[] {}));
    
    /**
     * Message text that starts with this prefix is shown as HTML with the prefix removed, and the
     * stored text becomes the tag-free version that logging and window sizing use.
     */
    public static final String HTML_MAGIC_VAL = "#Rx\u26a0\ufe0fHTML#";

    /**
     * Created in setContent; showInfo with a content mode rewrites its mode and value after
     * construction.
     */
    private Label lblText;

    /**
     * Konstruktor. <br>
     * Pokazuje okno zgodnie ze zdefiniowanym typem. <br>
     * Dzieki temu konstruktorowi mozliwe jest obsluzenie powrotu z przyciskow Tak/Nie.
     * 
     * @param text
     * @param details
     * @param e
     * @param type
     * @param listener
     * @param closeListener
     *            do obsluzenia zdarzenia zamkniecia okna dialogowego
     */
    public MessageBoxV(final SpringApplication app, final String text, final String details, final Throwable e, final MessageBoxType type, final ButtonCloseListener listener,
            final ButtonYesNoCancelListener listenerYesNoCancel, final CloseListener closeListener) {
        // Uses the default behaviour: the window closes before any listener runs, and no file is
        // offered for download.
        this(app, text, details, e, type, listener, listenerYesNoCancel, closeListener, true, null);

    }

    /**
     * The fields must be assigned before setContent runs, because setContent reads the kind, the
     * details, the exception and the final button fields. For the same reason the button switch
     * comes first.
     */
    public MessageBoxV(final SpringApplication app, final String text, final String details, final Throwable e, final MessageBoxType type, final ButtonCloseListener listener,
            final ButtonYesNoCancelListener listenerYesNoCancel, final CloseListener closeListener, final boolean closeMessageBoxBeforePerformingAction, final String filePath) {
        super(app.getTitle(), STANDARD_WINDOW_WIDTH);
        setId(WINDOW_ID);
        application = app;
        this.text = text;
        this.details = details;
        exception = e;
        this.type = type;
        this.filePath = filePath;
        this.closeMessageBoxBeforePerformingAction = closeMessageBoxBeforePerformingAction;
        originalListener = listener;
        originalListenerYesNoCancel = listenerYesNoCancel;
        this.closeListener = closeListener;
        // Without the window's own close control the dialog can only end through its buttons or
        // their shortcuts, so a listener callback is always reached.
        setClosable(false);
        setResizable(false);
        setModal(true);

        switch (type) {
        case Question:
            BUTTON_OK = null;
            BUTTON_TAK_ID = new Button("Tak");
            BUTTON_NIE_ID = new Button("Nie");
            // A cancel button exists only when there is a yes/no/cancel listener to receive
            // doCancel.
            BUTTON_ANULUJ_ID = listenerYesNoCancel != null ? new Button("Anuluj") : null;
            break;
        default:
            BUTTON_OK = new Button("OK");
            BUTTON_TAK_ID = null;
            BUTTON_NIE_ID = null;
            BUTTON_ANULUJ_ID = null;
            break;
        }

        // This is the same test setContent uses before adding BUTTON_DETAILS, so the button exists
        // exactly when it is shown and wired.
        if (StrUtil.isEmpty(getDetails()) && exception == null) {
            BUTTON_DETAILS = null;
        } else {
            BUTTON_DETAILS = new Button("Szczegóły >>");
        }
        // ustaw zawartosc
        setContent();
        
        // ustaw przycisk pobieranie pliku
        if (StrUtil.isNotEmpty(filePath)) {
            // Clicking the download button then delivers the file at filePath. The non-empty check
            // matches the one in setContent that places the button in the row.
            FileDownloader fileDownloader = new FileDownloader(new FileResource(new File(filePath)));
            fileDownloader.extend(BUTTON_POBIERZ);
        }
    }

    /**
     *
     *
     * @return the type
     */
    public MessageBoxType getType() {
        return type;
    }

    /**
     *
     *
     * @return the text
     */
    public String getText() {
        return this.text;
    }

    /**
     * Zwraca text komunikatu szczegoly.
     *
     * @return the details
     */
    public String getDetails() {
        return details;
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * @return the memDetails
     */
    public TextArea2 getMemDetails() {
        return memDetails;
    }

    /**
     * The text, the details and the throwable are logged at debug level before display. The
     * anonymous subclass only makes OK the default focus, and the close listener runs after OK is
     * handled.
     */
    public static void showError(final SpringApplication app, final String text, final String details, final Throwable e, CloseListener listener) {
        log.debug("showError text=" + text + " details=" + details, e);
        MessageBoxV mb = new MessageBoxV(app, text, details, e,MessageBoxType.Error, null, null, listener) {
            private static final long serialVersionUID = 3485789939893453421L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return BUTTON_OK;
            }
        };
        showModal(app, mb);
    }

    
    public static void showError(final SpringApplication app, final String text, final Exception e, CloseListener listener) {
        showError(app, text, null, e, listener);
    }

    public static void showError(final SpringApplication app, final String text, final Throwable e) {
        showError(app, text, null, e, null);
    }

    public static void showError(final SpringApplication app, final String text) {
        showError(app, text, null, (Throwable) null, null);
    }

    public static void showError(final SpringApplication app, final String text, final String details) {
        showError(app, text, details, null, null);
    }

    /**
     * On OK, performOk calls doOk if the listener is a ButtonOkCancelListener and doClose
     * otherwise.
     */
    public static void showInfo(final SpringApplication app, final String text, final String details, final ButtonCloseListener listener) {
        MessageBoxV mb = new MessageBoxV(app, text, details, null, MessageBoxType.Info, listener, null, null) {
            private static final long serialVersionUID = 3485789989893453422L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return BUTTON_OK;
            }
        };
        showModal(app, mb);
    }

    public static void showInfo(final SpringApplication app, final String text, final String details) {
        showInfo(app, text, details, (ButtonCloseListener) null);
    }

    public static void showInfo(final SpringApplication app, final String text) {
        showInfo(app, text, null, (ButtonCloseListener) null);
    }
    
    /**
     * The label has already been filled by setContent, so this sets the mode and the raw text
     * again. It then strips tags from the stored text, so that logging and attach measure only
     * visible characters: "<b>Hi</b>" becomes "Hi", length 2.
     */
    public static void showInfo(final SpringApplication app, final String text, ContentMode contentmode) {
        MessageBoxV mb = new MessageBoxV(app, text, null, null, MessageBoxType.Info, null, null, null) {
            private static final long serialVersionUID = 3485789989893453422L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return BUTTON_OK;
            }
        };
        mb.lblText.setContentMode(contentmode);
        mb.lblText.setValue(mb.text);
        mb.text = stripHtmlTags(mb.text);
        showModal(app, mb);
    }
    

    /**
     * Warning dialog with a single OK button; the listener is notified as in showInfo.
     */
    public static void showWarning(final SpringApplication app, final String text, final ButtonCloseListener listener) {
        MessageBoxV mb = new MessageBoxV(app, text, null, null, MessageBoxType.Warning, listener, null, null) {
            private static final long serialVersionUID = 3485789989893453423L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return BUTTON_OK;
            }
        };
        showModal(app, mb);
    }

    public static void showWarning(final SpringApplication app, final String text) {
        showWarning(app, text, (ButtonCloseListener) null);
    }

    /**
     * The ok/cancel listener goes in the ButtonCloseListener slot, so Tak reaches doOk through
     * performOk and Nie reaches doClose through performNie. With no yes/no/cancel listener there
     * is no Anuluj button and no Escape action. defaultYes chooses which of Tak or Nie gets focus
     * first.
     */
    public static void showQuestion(final SpringApplication app, final String text, final ButtonOkCancelListener listener, final boolean defaultYes, final CloseListener cl,final boolean closeMessageBoxBeforePerformingAction) {
        MessageBoxV mb = new MessageBoxV(app, text, null, null, MessageBoxType.Question, listener, null, cl, closeMessageBoxBeforePerformingAction, null) {
            private static final long serialVersionUID = 3485789989893453424L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return defaultYes ? BUTTON_TAK_ID : BUTTON_NIE_ID;
            }
        };
        showModal(app, mb);
    }
    
    /**
     * Same as the form without details, except that non-empty details add a Szczegóły button that
     * reveals them.
     */
    public static void showQuestion(final SpringApplication app, final String text, final String details, final ButtonOkCancelListener listener, final boolean defaultYes, final CloseListener cl, final boolean closeMessageBoxBeforePerformingAction) {
        MessageBoxV mb = new MessageBoxV(app, text, details, null, MessageBoxType.Question, listener, null, cl, closeMessageBoxBeforePerformingAction, null) {
            private static final long serialVersionUID = 3485789989893453424L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return defaultYes ? BUTTON_TAK_ID : BUTTON_NIE_ID;
            }
        };
        showModal(app, mb);
    }

    public static void showQuestion(final SpringApplication app, final String text, final ButtonOkCancelListener listener, final CloseListener cl) {
        // Defaults: Tak focused first, window closed before the listener runs.
        showQuestion(app, text, listener, true, cl, true);
    }

    public static void showQuestion(final SpringApplication app, final String text, final ButtonOkCancelListener listener, final boolean defaultYes) {
        showQuestion(app, text, listener, defaultYes, null, true);
    }

    public static void showQuestion(final SpringApplication app, final String text, final ButtonOkCancelListener listener) {
        showQuestion(app, text, listener, true, null, true);
    }
    
    /**
     * Passes false, so the dialog stays open while the listener's doOk or doClose runs and is
     * closed afterwards.
     */
    public static void showQuestionAndCloseMessageBoxAfterPerformingAction(final SpringApplication app, final String text, final ButtonOkCancelListener listener) {
        showQuestion(app, text, listener, true, null, false);
    }
    
    /**
     * Three-button form: Tak calls doYes, Nie calls doNo, and Anuluj or Escape calls doCancel. Tak
     * is focused first.
     */
    public static void showQuestion(final SpringApplication app, final String text, final ButtonYesNoCancelListener listenerYesNoCancel) {
        MessageBoxV mb = new MessageBoxV(app, text, null, null, MessageBoxType.Question, null, listenerYesNoCancel, null, true, null) {
            private static final long serialVersionUID = 67425789989477663L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return BUTTON_TAK_ID;
            }
        };
        showModal(app, mb);
    }
    
    public static void showDownload(final SpringApplication app, final String text, final String details, final String filePath) {
        // Info dialog with OK plus the download button, which gets focus first.
        MessageBoxV mb = new MessageBoxV(app, text, null, null, MessageBoxType.Info, null, null, null, true, filePath) {
            private static final long serialVersionUID = 67425789989477663L;

            @Override
            public Focusable getDefaultFocusedComponent() {
                return BUTTON_POBIERZ;
            }
        };
        showModal(app, mb);
    }

    /**
     * The modal display is passed to DelayedAction.executeConditionally as a callback; whether it
     * runs at once or later is decided there.
     */
    private static void showModal(final SpringApplication app, final MessageBoxV mb) {
        DelayedAction.executeConditionally(app, () -> {
            app.showModal(mb);
        });
    }

    /**
     * Layout: a margin layout holds a locked splitter. The upper part holds the icon and message
     * row with the hidden details area below it; the lower part holds the centred button row.
     */
    private void setContent() {

        VerticalLayout agTlo = new VerticalLayout();
        agTlo.setMargin(true);
        agTlo.setSizeFull();
        setContent(agTlo);
        // szczegoly
        VerticalSplitPanel splitter = new VerticalSplitPanel();
        agTlo.addComponent(splitter);
        splitter.addStyleName("invisible");
        splitter.setLocked(true);
        // The reverse flag measures the 32 pixels from the bottom, so the button row keeps a fixed
        // height whatever the window height is. Locking stops the user dragging the divider.
        splitter.setSplitPosition(32, Unit.PIXELS, true);
        // layout komunikatu
        VerticalLayout agKomunikatISzczegoly = new VerticalLayout();
        splitter.setFirstComponent(agKomunikatISzczegoly);
        agKomunikatISzczegoly.setSizeFull();
        // komunikat
        HorizontalLayout agKomunikat = new HorizontalLayout();
        agKomunikatISzczegoly.addComponent(agKomunikat);
        agKomunikatISzczegoly.setExpandRatio(agKomunikat, 1);
        agKomunikat.setSizeFull();
        agKomunikat.setSpacing(true);
        // ikonka
        String resPath = "";
        // Icons are theme resources chosen by kind; each of the four kinds has its own case.
        switch (getType()) {
        case Question:
            resPath = "../radix/question.png";
            break;
        case Info:
            resPath = "../radix/info.png";
            break;
        case Warning:
            resPath = "../radix/warning.png";
            break;
        case Error:
            resPath = "../radix/error.png";
            break;
        default:
            break;
        }
        Embedded icon = new Embedded("", new ThemeResource(resPath));
        icon.setWidth(32, Unit.PIXELS);
        agKomunikat.addComponent(icon);
        agKomunikat.setComponentAlignment(icon, Alignment.MIDDLE_CENTER);
        // komunikat tekstowy
        lblText = new Label(getText());
        // Example: text equal to the prefix followed by "<b>Uwaga</b>" shows a bold "Uwaga" in
        // HTML mode, and text becomes "Uwaga". Null text skips this branch.
        if(getText() != null && getText().startsWith(HTML_MAGIC_VAL)) {
            String textWithoutPrefix = getText().substring(HTML_MAGIC_VAL.length());
            lblText.setValue(textWithoutPrefix);
            lblText.setContentMode(ContentMode.HTML);
            text = stripHtmlTags(textWithoutPrefix);
        }
        
        lblText.addStyleName("mblabel");
        lblText.setId(LABEL_ID);
        agKomunikat.addComponent(lblText);
        agKomunikat.setExpandRatio(lblText, 1);
        agKomunikat.setComponentAlignment(lblText, Alignment.MIDDLE_LEFT);
        // komunikat szczegoly
        agKomunikatISzczegoly.addComponent(memDetails);

        // An exception takes precedence: the area then shows the generated error report instead of
        // the details string.
        if (exception == null) {
            memDetails.setValue(getDetails());
        } else {
            memDetails.setValue(msgErrorSzczegoly(application, exception));
        }
        // The area is kept hidden at 85 pixels; the details listener shows it and grows the window
        // by 85 plus 15 pixels.
        memDetails.setHeight(85, Unit.PIXELS);
        memDetails.setReadOnly(true);
        memDetails.setVisible(false);
        // klawiatura
        BaseRow2 agKlaw = new BaseRow2();
        splitter.setSecondComponent(agKlaw);
        // przyciski
        HorizontalLayout rowPrzyciski = new HorizontalLayout();
        rowPrzyciski.setSpacing(true);
        rowPrzyciski.setMargin(new MarginInfo(true, false, false, false));
        agKlaw.addComponent(rowPrzyciski);
        agKlaw.setComponentAlignment(rowPrzyciski, Alignment.MIDDLE_CENTER);
        // przyciski zaleznie od typu
        switch (getType()) {
        // In a question dialog, Tak uses the same OK listener as the OK button, so it ends in
        // performOk.
        case Question: {
            // yes
            BUTTON_TAK_ID.addClickListener(getOKListener());
            rowPrzyciski.addComponent(BUTTON_TAK_ID);
            focusables.add(BUTTON_TAK_ID);
            // no
            BUTTON_NIE_ID.addClickListener(getNieListener());
            rowPrzyciski.addComponent(BUTTON_NIE_ID);
            focusables.add(BUTTON_NIE_ID);
            // anuluj
            if (BUTTON_ANULUJ_ID != null) {
                BUTTON_ANULUJ_ID.addClickListener(getAnulujListener());
                rowPrzyciski.addComponent(BUTTON_ANULUJ_ID);
                focusables.add(BUTTON_ANULUJ_ID);
                // Escape is registered only with the cancel button; __wykonajAkcje also checks
                // BUTTON_ANULUJ_ID before treating Escape as cancel and otherwise hands it to the
                // base window.
                __dodajAkcje(true,AkcjaV.akESCAPE__); // escape
            }
            // akcje
            __dodajAkcje(true, akTAK);
            __dodajAkcje(true, akNIE);
            break;
        }
        case Info:
        case Warning:
        case Error: {
            // ok
            BUTTON_OK.addClickListener(getOKListener());
            rowPrzyciski.addComponent(BUTTON_OK);
            focusables.add(BUTTON_OK);
            break;
        }
        }
        
        // pobieranie
        if (!StrUtil.isEmpty(getFilePath())) {
            rowPrzyciski.addComponent(BUTTON_POBIERZ);
            focusables.add(BUTTON_POBIERZ);
        }

        // szczegoly
        if (!StrUtil.isEmpty(getDetails()) || exception != null) {
            BUTTON_DETAILS.addClickListener(getDetailsListener());
            rowPrzyciski.addComponent(BUTTON_DETAILS);
            focusables.add(BUTTON_DETAILS);
        }
        // akcje prawo/lewo
        __dodajAkcje(focusables.size() > 1, akLEWO);
        __dodajAkcje(focusables.size() > 1, akPRAWO);
    }

    /**
     * Handles the shortcut actions: T and N answer directly, while the arrows move focus along
     * focusables and wrap at both ends. If the focused component is not in the list, focus goes to
     * the default component.
     */
    @Override
    public void __wykonajAkcje(final AkcjaV akcja) {
        if (akcja == akTAK) {
            performOk();
        } else if (akcja == akNIE) {
            performNie();
        } else if (BUTTON_ANULUJ_ID != null && akcja == AkcjaV.akESCAPE__) {
            performAnuluj();
        } else if (akcja == akLEWO) {
            int i = focusables.indexOf(getFocusedComponent());
            Focusable toFocus;
            if (i < 0) {
                toFocus = getDefaultFocusedComponent();
            } else {
                // Left wraps from the first button to the last: with 3 buttons and index 0, focus
                // goes to index 2.
                toFocus = focusables.get((i <= 0 ? focusables.size() - 1 : i - 1));
            }
            ____ustalFC(toFocus);
            toFocus.focus();
        } else if (akcja == akPRAWO) {
            int i = focusables.indexOf(getFocusedComponent());
            Focusable toFocus;
            if (i < 0) {
                toFocus = getDefaultFocusedComponent();
            } else {
                // Right wraps from the last button to the first: with 3 buttons and index 2, focus
                // goes to index 0.
                toFocus = focusables.get((i + 1 >= focusables.size() ? 0 : i + 1));
            }
            ____ustalFC(toFocus);
            toFocus.focus();
        } else {
            super.__wykonajAkcje(akcja);
        }
    }

    /**
     * Builds a line from the kind prefix and the message text and saves it through the
     * application's system log with its current date. Question answers get "[t]" for yes and "[n]"
     * for no. Error lines include the exception's toString when there is one.
     */
    private void loguj(final boolean wynik) {
        StringBuilder log = new StringBuilder();
        switch (getType()) {
        case Question:
            log.append("query");
            log.append(wynik ? "[t]: " : "[n]: ");
            break;
        case Info:
            log.append("info: ");
            break;
        case Warning:
            log.append("warning: ");
            break;
        case Error:
            log.append(exception != null ? "error exception: " + exception.toString() + " " : "");
            log.append("error: ");
            break;
        default:
            break;
        }
        log.append(text);
        application.getSystem().saveLog(log.toString(), application.getAktData());
    }

    /**
     * Order: log, close the window first if the flag is set, call the ok or close listener, call
     * doYes, close the window now if it was not closed earlier, then notify the close listener.
     * The close listener receives null instead of a close event.
     */
    private void performOk() {
        loguj(true);
        if (closeMessageBoxBeforePerformingAction) {
            getUI().closeWindow(MessageBoxV.this);
        }
        if (originalListener != null) {
            if (originalListener instanceof ButtonOkCancelListener) {
                ButtonOkCancelListener okCancelListener = (ButtonOkCancelListener) originalListener;
                okCancelListener.doOk();
            } else {
                originalListener.doClose();
            }
        }
        if (originalListenerYesNoCancel != null) {
            originalListenerYesNoCancel.doYes();
        }
        if (!closeMessageBoxBeforePerformingAction) {
            getUI().closeWindow(MessageBoxV.this);
        }
        if (closeListener != null) {
            closeListener.windowClose(null);
        }
    }

    /**
     * An ok/cancel listener gets doClose here, not a separate cancel callback; a yes/no/cancel
     * listener gets doNo. The window closing and the close listener follow the same order as in
     * performOk.
     */
    private void performNie() {
        loguj(false);
        if (closeMessageBoxBeforePerformingAction) {
            getUI().closeWindow(MessageBoxV.this);
        }
        if (originalListener != null) {
            originalListener.doClose();
        }
        if (originalListenerYesNoCancel != null) {
            originalListenerYesNoCancel.doNo();
        }
        if (!closeMessageBoxBeforePerformingAction) {
            getUI().closeWindow(MessageBoxV.this);
        }
        if (closeListener != null) {
            closeListener.windowClose(null);
        }
    }

    /**
     * Reached only through the Anuluj button or Escape. Unlike yes and no, the answer is not
     * written to the log.
     */
    private void performAnuluj() {
        if (closeMessageBoxBeforePerformingAction) {
            getUI().closeWindow(MessageBoxV.this);
        }
        if (originalListener != null) {
            originalListener.doClose();
        }
        if (originalListenerYesNoCancel != null) {
            originalListenerYesNoCancel.doCancel();
        }
        if (!closeMessageBoxBeforePerformingAction) {
            getUI().closeWindow(MessageBoxV.this);
        }
        if (closeListener != null) {
            closeListener.windowClose(null);
        }
    }

    /**
     * A click runs performOk and then fireClose, which notifies the window's close listeners. The
     * T shortcut calls performOk directly, without fireClose.
     */
    private Button.ClickListener getOKListener() {
        final Button.ClickListener listener = new Button.ClickListener() {

            /** generated id */
            private static final long serialVersionUID = -3397949288921983092L;

            @Override
            public void buttonClick(final Button.ClickEvent event) {
                performOk();
                fireClose();
            }
        };
        return listener;
    }

    private Button.ClickListener getNieListener() {
        final Button.ClickListener listener = new Button.ClickListener() {

            /** generated id */
            private static final long serialVersionUID = 4695115786129439653L;

            @Override
            public void buttonClick(final Button.ClickEvent event) {
                performNie();
                fireClose();
            }
        };
        return listener;
    }

    /**
     * Reuses the same serial id as the Nie listener; the click runs performAnuluj and then
     * fireClose.
     */
    private Button.ClickListener getAnulujListener() {
        final Button.ClickListener listener = new Button.ClickListener() {

            /** generated id */
            private static final long serialVersionUID = 4695115786129439653L;

            @Override
            public void buttonClick(final Button.ClickEvent event) {
                performAnuluj();
                fireClose();
            }
        };
        return listener;
    }

    /**
     * Toggles the details area and changes the window height by 100 pixels (85 for the area plus
     * 15). Example: 129 becomes 229 when opened and 129 again when closed. The caption arrows show
     * which way the next click goes.
     */
    private Button.ClickListener getDetailsListener() {
        Button.ClickListener listener = new Button.ClickListener() {

            /** generated id */
            private static final long serialVersionUID = -7032171510449664536L;

            @Override
            public void buttonClick(final Button.ClickEvent event) {
                if (getMemDetails().isVisible()) {
                    setHeight(getHeight() - 85 - 15, Unit.PIXELS);
                    getMemDetails().setVisible(false);
                    BUTTON_DETAILS.setCaption("Szczegóły >>");
                } else {
                    setHeight(getHeight() + 85 + 15, Unit.PIXELS);
                    getMemDetails().setVisible(true);
                    BUTTON_DETAILS.setCaption("<< Szczegóły");
                }
            }
        };
        return listener;
    }

    /**
     * Funkcja rozszerzanie wysokosci okna w zaleznosci od dlugosci wiadomosci
     */
    @Override
    public void attach() {

        super.attach();
        // Null or empty text counts as length 0. Thresholds: over 450 characters gives 600x202,
        // over 250 gives 450x202, over 110 gives 450x151, otherwise only the height is set to 129
        // and the width stays 300. For example, 300 characters gives 450x202. The length is that
        // of the stored text, which is tag-free for HTML messages.
        final String message = StrUtil.isEmpty(getText()) ? "" : getText();
        if (message.length() > 450) {
            setHeight(202, Unit.PIXELS);
            setWidth(600, Unit.PIXELS);

        } else if (message.length() > 250) {
            setHeight(202, Unit.PIXELS);
            setWidth(450, Unit.PIXELS);
        } else if (message.length() > 110) {
            setHeight(151, Unit.PIXELS);
            setWidth(450, Unit.PIXELS);
        } else {
            setHeight(129, Unit.PIXELS);
        }
    }

    /**
     * Builds a plain-text report for the details area: the error message, system name, version and
     * date, database server name, selected JVM, OS and servlet-container properties, maximum heap
     * in MB, the current time, and finally the stack trace. The two blocks that need the throwable
     * are skipped when it is null.
     */
    private final String msgErrorSzczegoly(final SpringApplication application, final Throwable e) {
        StringWriter sw = new StringWriter();
        if (e != null) {
            sw.append("Błąd: ");
            sw.append(e.getMessage());
            sw.append('\n');
            sw.append('\n');
        }
        sw.append("Nazwa systemu: ");
        sw.append(application.fileGetConfigSystem().getOpis());
        sw.append('\n');
        sw.append("Wersja systemu: ");
        sw.append(application.fileGetXmlSystemWersja());
        sw.append(" (");
        sw.append(application.getWersjaN());
        sw.append(')');
        sw.append('\n');
        sw.append("Data systemu: ");
        sw.append(application.getDataSystemu());
        sw.append('\n');
        sw.append("Serwer: ");
        sw.append(DbDriverUtil.getNameByServer(application.fileGetLicencjaSystem().getSerwer()));
        sw.append('\n');
        sw.append('\n');
        sw.append("Parametry systemu:");
        sw.append('\n');
        Properties p = System.getProperties();
        MessageBoxV.msgAppendProperty(sw, p, "java.version");
        MessageBoxV.msgAppendProperty(sw, p, "java.vendor");
        MessageBoxV.msgAppendProperty(sw, p, "java.home");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "java.vm.name");
        MessageBoxV.msgAppendProperty(sw, p, "java.vm.version");
        MessageBoxV.msgAppendProperty(sw, p, "java.vm.vendor");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "java.vm.specification.name");
        MessageBoxV.msgAppendProperty(sw, p, "java.vm.specification.version");
        MessageBoxV.msgAppendProperty(sw, p, "java.vm.specification.vendor");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "java.runtime.name");
        MessageBoxV.msgAppendProperty(sw, p, "java.runtime.version");
        MessageBoxV.msgAppendProperty(sw, p, "java.runtime.vendor");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "java.specification.name");
        MessageBoxV.msgAppendProperty(sw, p, "java.specification.version");
        MessageBoxV.msgAppendProperty(sw, p, "java.specification.vendor");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "sun.boot.library.path");
        MessageBoxV.msgAppendProperty(sw, p, "sun.arch.data.model");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "os.name");
        MessageBoxV.msgAppendProperty(sw, p, "os.version");
        MessageBoxV.msgAppendProperty(sw, p, "os.arch");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "catalina.home");
        MessageBoxV.msgAppendProperty(sw, p, "catalina.base");
        sw.append('\n');
        MessageBoxV.msgAppendProperty(sw, p, "file.encoding");
        MessageBoxV.msgAppendProperty(sw, p, "file.separator");
        MessageBoxV.msgAppendProperty(sw, p, "path.separator");
        sw.append('\n');
        sw.append("Dostępna pamięć: ");
        // Integer division truncates: a 2147483648-byte maximum heap gives 2048 MB.
        sw.append(Runtime.getRuntime().maxMemory() / (1024 * 1024) + " MB");
        sw.append('\n');
        sw.append("Aktualny czas: ");
        sw.append(DTUtil.formatDateTime(new Date()));
        sw.append('\n');
        sw.append('\n');
        if (e != null) {
            // The PrintWriter wraps the same StringWriter, so the stack trace is appended after
            // everything written above.
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
        }
        return sw.toString();
    }

    /**
     * Writes an indented "name=value" line and uses "?" when the property is absent. For example,
     * outside a servlet container this could give "  catalina.home=?".
     */
    private final static void msgAppendProperty(final StringWriter sw, final Properties p, final String nazwa) {
        sw.append("  ");
        sw.append(nazwa);
        sw.append('=');
        sw.append(p.getProperty(nazwa, "?"));
        sw.append('\n');
    }
    
    /**
     * Example: "<b>A</b> &amp; B" becomes "A &amp; B".
     */
    private static String stripHtmlTags(String textHTML) {
        // Removes everything from each '<' to the next '>'. Entities such as &amp; are left as
        // they are. A null argument throws.
        return textHTML.replaceAll("<[^>]*>", "");
    }
    
    
    /**
     * Fixed component ids applied in the constructor and in setContent, so every dialog instance
     * carries the same window id and label id.
     */
    private static final String WINDOW_ID = "95ce5ded-20b5-4231-89cd-9be0b0e2b3c5";
    private static final String LABEL_ID = "44be141f-b325-4498-9a02-80c5adc7a635";

}
