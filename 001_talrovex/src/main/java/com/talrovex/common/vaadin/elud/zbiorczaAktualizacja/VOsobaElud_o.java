/*
 * Progress window that fetches ELUD+ data for a list of people on a background thread. The default
 * action turns on client polling and starts Konwersja. Konwersja calls the per-person listener for
 * each entry so it can append rows to a shared list, and moves the progress bar through UI.access.
 * When the loop ends, an empty list leaves the window open with a message and a close button;
 * otherwise the window closes and the whole list goes to the other listener.
 */
package com.talrovex.common.vaadin.elud.zbiorczaAktualizacja;

import com.talrovex.common.gmina.spring.RxSessionThread;
import com.talrovex.common.share.elud.AktualizacjaOsobaEludVM;
import com.talrovex.common.share.viewModel.osoba.IOsobaLVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

public class VOsobaElud_o extends BaseWindow2 {

    private static final long serialVersionUID = 4853780606489094611L;

    private Label2 lblInfoMsg = null;

    private ProgressBar indicator = null;
    /* Lista osób wybranych do aktualizacji. */
    private final List<? extends IOsobaLVM> listModel;
    /* Nasłuchiwacz na pobranie osóbki. */
    private final OsobaEludListener listener;
    /* Nasłuchiwacz na pobranie danych osóbki. */
    private final AktualizacjaOsobaEludListener listener2;

    private final Button btZamknij = new Button("Zamknij");
    /**
     * Stays null until the first attach, which uses that to add the button row only once.
     */
    BaseRow2 agKlaw;

    public interface OsobaEludListener {
        /**
         * Wywoływane, gdy są osoby do aktualizacji.
         * @param osoby Lista osób w ELUD+ do aktualizacji.
         */
        void doOsobyElud(final List<AktualizacjaOsobaEludVM> osoby);
    }

    public interface AktualizacjaOsobaEludListener {
        /**
         * Wywoływane dla każdej osoby z listy.
         * @param osoba Osoba wybrana do aktualizacji.
         * @param aktOso Lista szablonów do aktualizacji.
         */
        void doOsobyElud(final IOsobaLVM osoba, final List<AktualizacjaOsobaEludVM> aktOso);
    }

    public VOsobaElud_o(final List<? extends IOsobaLVM> listModel,
                        final AktualizacjaOsobaEludListener listener2,
                        final OsobaEludListener listener) {
        super("Pobieranie danych osób z systemu ELUD+", 400);

        getFormatka().setSizeFull();
        this.listModel = listModel;
        this.listener2 = listener2;
        this.listener = listener;

        getFormatka().setSizeFull();
        setResizable(false);
        setDraggable(false);
        // The user cannot close the window during loading; the thread enables closing again when
        // it ends.
        setClosable(false);

        VerticalLayout paramWyd = new VerticalLayout();
        add(paramWyd);

        //----< Informacja >-----------------------------------------------------//----< Informacja >----
        BaseRow2 r = getNewRow(paramWyd);
        lblInfoMsg = new Label2("Pobieranie danych");
        r.addComponent(lblInfoMsg);

        //----< Indicator >------------------------------------------------------// ----< Indicator >----
        r = getNewRow(paramWyd);
        indicator = new ProgressBar();
        indicator.setWidth(100, Sizeable.Unit.PERCENTAGE);
        indicator.setVisible(true);
        r.addComponent(indicator);
    }

    private void addDefaultContent() {
        agKlaw = getNewRow();
        agKlaw.setSizeUndefined();
        agKlaw.setMargin(new MarginInfo(true, false, false, false));

        getFormatka().setComponentAlignment(agKlaw, Alignment.BOTTOM_RIGHT);
        btZamknij.setVisible(false);
        btZamknij.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = -2343134973342401022L;

            @Override
            public void buttonClick(Button.ClickEvent event) {
                __wykonajAkcje(AkcjaV.akZAMKNIJ);
            }
        });
        agKlaw.addComponent(btZamknij);
    }

    @Override
    public void attach() {
        super.attach();
        if (agKlaw == null) {
            addDefaultContent();
            // The height is set only after the button row has been added.
            setHeightIfNotAlreadySet(RadixTheme.calculateWindowHeight(this), Sizeable.Unit.PIXELS);
        }
    }

    @Override
    public void __wykonajAkcje(AkcjaV akcja) {
        if (akcja == AkcjaV.akDOMYSLNA) {

            try {
                // A 100 ms poll makes the browser fetch the changes that the background thread
                // makes through UI.access; without it the bar would not move until the next user
                // request.
                UI.getCurrent().setPollInterval(100);
                Konwersja k = new Konwersja();
                k.start();
            } catch (Throwable e) {
                // A failure to start the thread is only logged.
                log.error("Błąd zapisu danych", e);
            }
            indicator.setEnabled(true);

        } else {
            super.__wykonajAkcje(akcja);
        }
    }

    private class Konwersja extends RxSessionThread {
        /**
         * i counts the processed people and size holds the list length; together they give the bar
         * value.
         */
        private int i;
        private int size;

        @Override
        public void rxrun() {
            // The UI is captured once; every component change from this thread goes through
            // app.access.
            final UI app = getUI();
            try {
                setSize(listModel.size());
                List<AktualizacjaOsobaEludVM> aktOso = new ArrayList<AktualizacjaOsobaEludVM>();
                for (final IOsobaLVM oso : listModel) {
                    try {
                        // Pobranie osoby ze swojego systemu z bazy ELUD+
                        listener2.doOsobyElud(oso, aktOso);
                    } catch (Exception e) {
                        // An error for one person is logged and the loop moves on to the next; the
                        // bar still advances for that person.
                        log.error("Błąd Exception in thread ", e);
                    }
                    app.access(new Runnable() {
                        @Override
                        public void run() {
                            // getValue raises the counter here, inside the UI access, once per
                            // person.
                            indicator.setValue(getValue());
                        }
                    });
                }
                app.access(new Runnable() {
                    @Override
                    public void run() {
                        // aktOso is filled only by listener2, so if three people yield no rows the
                        // window stays open with the message and the close button.
                        if (aktOso.isEmpty()) {
                            btZamknij.setVisible(true);
                            lblInfoMsg.setCaption("Brak danych do aktualizacji");
                        } else {
                            // The window is closed before the list is handed on to the listener.
                            getUI().closeWindow(VOsobaElud_o.this);
                            // Przekazanie listy osób wybranych do aktualizacji z ELUD+
                            listener.doOsobyElud(aktOso);
                        }

                    }
                });
            } finally {
                // Runs even if the loop throws, so polling is turned off and closing is allowed in
                // every case; inside access, UI.getCurrent() is app.
                app.access(new Runnable() {
                    @Override
                    public void run() {
                        setClosable(true);
                        UI.getCurrent().setPollInterval(-1);
                    }
                });
            }
        }

        /**
         * Progress as a fraction: with size 4 the calls give 0.25, 0.5, 0.75 and 1.0. An empty
         * list makes no calls, so a size of 0 never divides.
         */
        protected Float getValue() {
            setI(++i);
            return (float) i / size;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }

    @Override
    public Component.Focusable getFocusedComponent() {
        // The close button takes focus even while it is hidden.
        return btZamknij;
    }
}
