package com.talrovex.common.vaadin.window;

import com.talrovex.common.vaadin.controller.OperacjaThread;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.Window;

/**
 * Modal progress window without a cancel button; the operation thread starts from the constructor,
 * before the window is shown.
 */
public abstract class VPasekPostepuAktualizacja extends Window implements OperacjaThread.IOperacjaThread {

    private static final long serialVersionUID = -235093469599117079L;
    private final ProgressBar indicator = new ProgressBar();

    public VPasekPostepuAktualizacja(final SpringApplication app, final String caption, final int width) {
        VPasekPostepu_o.initWindow(this);
        setCaption(caption);
        setWidth(width, Sizeable.Unit.PIXELS);
        setHeight(100.0f, Sizeable.Unit.PIXELS);
        final BaseRow2 r = new BaseRow2();
        r.setMargin(true);
        setContent(r);
        VPasekPostepu_o.addContent(r, indicator);
        // Polling every 100 ms lets the browser pick up progress pushed from the background
        // thread.
        app.setPollInterval(100);
    }

    @Override
    public void attach() {
        super.attach();
        // The thread reads the window's UI, so it starts only once the window is attached.
        new OperacjaThread(this, indicator, null).start();
    }

}
