/*
 * Progress window that walks a map of parcel id to POGRUN+ record on a background RxSessionThread
 * and hands each pair to listener2. The progress bar advances with each entry. At the end the
 * window either stays open with a "no data" message and a close button, or closes itself and
 * passes aktDzialki to listener. aktDzialki is read only here, so its content depends on listener2
 * having filled it. The default action starts the thread and turns on 100 ms polling so updates
 * pushed through UI.access reach the browser. The finally block turns polling off again.
 */
package com.talrovex.common.vaadin.pogrun.zbiorczaAktualizacja.dzialka;

import com.talrovex.common.gmina.spring.RxSessionThread;
import com.talrovex.common.share.pogrun.AktualizacjaDzialkaPogrunVM;
import com.talrovex.common.share.pogrun.DzialkaPogrun;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.RadixTheme;
import com.talrovex.common.vaadin.component.Label2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.vaadin.server.Sizeable;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.UI;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.ProgressBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VDzialkaPogrun_o extends BaseWindow2 {
    private static final long serialVersionUID = 4853780606489094611L;

    private Label lblInfoMsg = null;
    private ProgressBar indicator = null;
    /**
     * The caller's map is kept by reference and iterated on the background thread, so it must not
     * change while the thread runs.
     */
    private final HashMap<Long, DzialkaPogrun> listModel;
    /**
     * The caller's list is kept by reference; only its emptiness after the loop decides the
     * outcome.
     */
    private final List<AktualizacjaDzialkaPogrunVM> aktDzialki;
    private final DzialkaPogrunListener listener; // listener ui
    private final AktualizacjaDzialkaPogrunListener listener2; // listener rxsession
    private final Button btZamknij = new Button("Zamknij");
    private BaseRow2 agKlaw = null;

    // kontroler musi sam uaktualniać listę pobranych danych
    public VDzialkaPogrun_o(List<AktualizacjaDzialkaPogrunVM> aktDzialki, HashMap<Long, DzialkaPogrun> listPogrun, AktualizacjaDzialkaPogrunListener listener2, DzialkaPogrunListener listener) {
        super("Pobieranie danych działek z systemu POGRUN+", 400);

        this.aktDzialki = aktDzialki;
        this.listModel = listPogrun;
        this.listener2 = listener2;
        this.listener = listener;
        setResizable(false);
        setDraggable(false);
        // The window cannot be closed while data is downloading; the background thread's finally
        // block makes it closable again.
        setClosable(false);
        BaseRow2 r = getNewRow();

        lblInfoMsg = new Label2("Pobieranie danych");
        r.addComponent(lblInfoMsg);

        r = getNewRow();
        indicator = new ProgressBar();
        indicator.setWidth(100, Sizeable.Unit.PERCENTAGE);
        // The bar stays disabled until the default action starts the thread.
        indicator.setEnabled(false);
        indicator.setVisible(true);
        indicator.setCaption("");
        r.addComponent(indicator);
    }

    private void addDefaultContent() {
        // The button row is built lazily on the first attach, once the window belongs to a UI.
        agKlaw = getNewRow();
        // wycentruj agKlaw
        agKlaw.setWidth(null);
        agKlaw.setMargin(new MarginInfo(true, false, false, false));
        agKlaw.setSpacing(true);
        // wycentruj w formatce
        getFormatka().setComponentAlignment(agKlaw, Alignment.TOP_CENTER);
        // The close button stays hidden unless the download ends with no data.
        btZamknij.setVisible(false);
        btZamknij.addClickListener(new Button.ClickListener() {
            private static final long serialVersionUID = -2343134973342401022L;

            @Override
            public void buttonClick(final Button.ClickEvent event) {
                // Closing goes through the standard akZAMKNIJ action of the base window.
                __wykonajAkcje(AkcjaV.akZAMKNIJ);
            }
        });
        agKlaw.addComponent(btZamknij);
    }

    @Override
    public void attach() {
        super.attach();
        // The null check keeps a second attach from adding the button row twice.
        if (agKlaw==null) {
            addDefaultContent(); setHeightIfNotAlreadySet(RadixTheme.calculateWindowHeight((VDzialkaPogrun_o)this), Sizeable.Unit.PIXELS);
        }
    }

    private class Konwersja extends RxSessionThread {
        @Override
        public void rxrun() {
            // The UI is captured once; every component change below goes through app.access,
            // because this thread is not the UI request thread.
            UI app = VDzialkaPogrun_o.this.getUI();
            try {

                int numer = 0;
                int rozmiar = listModel.size();
                Iterator<Map.Entry<Long, DzialkaPogrun>> iterator = listModel.entrySet().iterator();
                while (iterator.hasNext()) {
                    final Map.Entry<Long, DzialkaPogrun> ef = iterator.next();

                    numer++;
                    final Float f;
                    // Fraction done, e.g. the 3rd of 4 entries gives 0.75; an empty map skips the
                    // loop, so there is no division by zero.
                    f = (float) numer / (float) rozmiar;

                    app.access(new Runnable() {
                        @Override
                        public void run() {
                            indicator.setValue(f);
                        }
                    });

                    try {
                        // Each entry's failure is logged and the loop moves on, so one bad parcel
                        // does not stop the rest.
                        listener2.doDzialkiPogrun(ef.getKey(), ef.getValue());
                    } catch (Exception e) {
                        log.error("Błąd Exception in thread ", e);
                    }
                }
                // przekaż zebrane działki do kontrolera lub pokaż brak danych
                app.access(new Runnable() {
                    @Override
                    public void run() {
                        // When nothing was collected, the window stays open with a message and
                        // shows the close button.
                        if (aktDzialki.isEmpty()) {
                            btZamknij.setVisible(true);
                            lblInfoMsg.setValue("Brak danych do aktualizacji");
                        } else {
                            // The window closes before the listener is called, so the listener can
                            // open its own view.
                            getUI().closeWindow(VDzialkaPogrun_o.this);

                            listener.doDzialkaPogrun(aktDzialki);
                        }
                    }
                });

            } finally {
                app.access(new Runnable() {
                    @Override
                    public void run() {
                        setClosable(true);
                        // A value of -1 turns off the polling set when the thread started.
                        UI.getCurrent().setPollInterval(-1);
                    }
                });
            }

        }
    }

    public interface AktualizacjaDzialkaPogrunListener {
        public void doDzialkiPogrun(Long ewidId, DzialkaPogrun dzialka);
    }

    public interface DzialkaPogrunListener {
        public void doDzialkaPogrun(List<AktualizacjaDzialkaPogrunVM> aktOsoba);

    }

    @Override
    public void __wykonajAkcje(AkcjaV akcja) {
        if (akcja == AkcjaV.akDOMYSLNA) {
            try {
                // Polling every 100 ms lets the client pick up changes made from the background
                // thread.
                UI.getCurrent().setPollInterval(100);
                Konwersja k = new Konwersja();
                k.start();
            } catch (Throwable e) {
                log.error("Błąd zapisu danych", e);
            }
            // The bar is enabled even if starting the thread failed and was only logged.
            indicator.setEnabled(true);
        } else {
            super.__wykonajAkcje(akcja);
        }


    }
}
