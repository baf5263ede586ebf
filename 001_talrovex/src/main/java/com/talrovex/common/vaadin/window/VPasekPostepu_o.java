/*
 * Provides a modal progress window whose work runs on an OperacjaThread that drives the progress
 * bar while the UI polls every 100 ms. After the window is shown, afterShow fires the default
 * action, which sets the poll interval and starts the thread with this window as the operation,
 * plus the bar and the log. The optional Anuluj button only sets a cancel flag on that thread. The
 * static helpers initWindow and addContent hold the window flags and the icon-and-bar row, and the
 * window without a cancel button uses them too. PostepValue computes a fraction of done steps,
 * with an optional nested stage weighted in, and zakoncz closes the window through the
 * application's access.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.PostepListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.OperacjaThread;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.server.Sizeable;
import com.vaadin.server.ThemeResource;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Embedded;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Window;

@Dfb.HelpContext(fn = "pasek_postepu", opis = "Okno z paskiem postępu")
public abstract class VPasekPostepu_o extends BaseWindow2 implements OperacjaThread.IOperacjaThread {

    private static final long serialVersionUID = -7313682047614550281L;
    
    /**
     * Progress listener that drops every update and never reports cancellation, for callers that
     * need a listener but show no progress.
     */
    public final static PostepListener EMPTY_POSTEP_LISTENER = new PostepListener() {
        @Override
        public void doPostep(final float value, final String caption) {
            //nic
        }
        @Override
        public void doPostep(final float value) {
            //nic
        }
        @Override
        public boolean isAnuluj() {
            return false;
        }
    };

    /**
     * Counts done steps i out of size; while a stage is set, that stage's own fraction counts as
     * up to xEtap further steps not yet added to i.
     */
    public static class PostepValue {
        private int i = 0;
        private final int size;
        private PostepValue etap;
        private int xEtap;

        public PostepValue(final int size) {
            this.size = size;
            etap = null;
            xEtap = 0;
        }

        public void inc() {
            i++;
        }

        public void add(final int a) {
            i += a;
        }

        /**
         * Ends the current stage by adding its full weight to i and clearing it, so progress does
         * not jump back: a stage of weight 2 at 50% reads as i+1, and after incEtap as i+2.
         */
        public void incEtap() {
            i += xEtap;
            etap = null;
            xEtap = 0;
        }

        public String getOpis() {
            return i + " / " + size;
        }

        /**
         * Example with size 10, i 4 and a stage of weight 2 at 0.5: (4 + 2*0.5)/10 = 0.5. Both
         * branches divide as float, so a size of 0 gives NaN or infinity rather than an exception.
         */
        public float getPostep() {
            if (etap == null)
                return (float) i / size;
            return (i + xEtap * etap.getPostep()) / size;
        }

        /**
         * Stages can nest, since etap.getPostep() may itself include a stage of its own.
         */
        public void setEtap(final PostepValue etap, final int x) {
            this.etap = etap;
            this.xEtap = x;
        }

        public void setEtap(final PostepValue etap) {
            this.setEtap(etap, 1);
        }

    }

    final ProgressBar indicator = new ProgressBar();
    /**
     * Stays null until the default action starts the operation, hence the null check in the cancel
     * button.
     */
    OperacjaThread thread;

    public VPasekPostepu_o(final String title, final int width, final boolean isAnuluj) {
        super(title, width);
        initWindow(this);
        addRow();
        addContent(getRow(), indicator);
        if (isAnuluj) {
            final Button btAnuluj = new Button("Anuluj", new Button.ClickListener() {
                private static final long serialVersionUID = 2513192275471084074L;

                @Override
                public void buttonClick(final Button.ClickEvent event) {
                    if (thread != null)
                        thread.setAnuluj(true);
                }
            });
            // Disabling on click lets the cancel request be sent only once.
            btAnuluj.setDisableOnClick(true);
            addRow();
            getRow().addComponent(btAnuluj);
            getRow().setComponentAlignment(btAnuluj, Alignment.BOTTOM_RIGHT);
        }
    }

    /**
     * Modal, fixed in place and without a close box, so the window stays until code closes it, for
     * example through zakoncz.
     */
    protected static void initWindow(final Window w) {
        w.setModal(true);
        w.setClosable(false);
        w.setResizable(false);
        w.setDraggable(false);
    }

    /**
     * Puts a 32-pixel wait icon before the bar, and the bar takes all remaining row width through
     * expand ratio 1.
     */
    protected static void addContent(final BaseRow2 row, final ProgressBar indicator) {
        final Embedded icon = new Embedded("", new ThemeResource("../radix/wait.png"));
        icon.setWidth(32.0f, Sizeable.Unit.PIXELS);
        row.addComponent(icon);
        row.setComponentAlignment(icon, Alignment.MIDDLE_CENTER);

        indicator.setWidth(100.0f, Sizeable.Unit.PERCENTAGE);
        row.addComponent(indicator);
        row.setExpandRatio(indicator, 1.0f);
        row.setComponentAlignment(indicator, Alignment.MIDDLE_LEFT);
    }

    @Override
    public void attach() {
        super.attach();
        // The 120-pixel height applies only when no height was set.
        setHeightIfNotAlreadySet(120.0f, Sizeable.Unit.PIXELS);
    }

    @Override
    public void afterShow() {
        super.afterShow();
        // Running the default action right after the window is shown is what starts the work.
        __wykonajAkcje(AkcjaV.akDOMYSLNA);
    }

    @Override
    public void __wykonajAkcje(final AkcjaV akcja) {
        if (akcja == AkcjaV.akDOMYSLNA) {
            // A 100 ms poll interval lets the browser fetch progress that the background thread
            // sets on the bar.
            getUI().setPollInterval(100);
            thread = new OperacjaThread(VPasekPostepu_o.this, indicator, log);
            thread.start();
        } else {
            super.__wykonajAkcje(akcja);
        }
    }

    public void zakoncz(final SpringApplication application, final AkcjaV.WynikListener listener) {
        // access runs the close under the session lock, which a call from the background thread
        // needs before it changes the UI; the listener then receives "ZAMKNIĘTE".
        application.access(new Runnable() {
            @Override
            public void run() {
                close();
                if (listener != null) {
                    listener.akcjaWykonana("ZAMKNIĘTE");
                }
            }
        });
    }

}
