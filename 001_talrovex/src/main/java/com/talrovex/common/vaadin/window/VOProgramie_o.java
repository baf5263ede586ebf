/*
 * Shows the about-program window built on the license window base and reveals hidden details on
 * double clicks inside its form layout. A double click on the image writes a build tag into the
 * build-data label. The tag is assembled from the application's version number, build date, build
 * user and build time, and each part is replaced by a fixed placeholder when it is null. A double
 * click on that label with Ctrl and Shift held shows the debug level and can raise it, using the
 * tick field to tell quick repeats apart.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.vaadin.event.LayoutEvents;
import com.vaadin.server.Sizeable;

import java.util.Calendar;

public class VOProgramie_o extends VLicencja_o implements LayoutEvents.LayoutClickListener {

    private static final long serialVersionUID = -4581836706857969006L;
    
    public VOProgramie_o(final SpringApplication app) {
        super(app, false);
        // Registering this window as the click listener of the form layout is what routes clicks
        // on the image and on the label inside it to layoutClick.
        getFormatka().addLayoutClickListener(this);
    }

    @Override
    public void attach() {
        super.attach();
        // The 418-pixel default applies only when no height was set, so a size chosen by the
        // caller is kept.
        setHeightIfNotAlreadySet(418.0f, Sizeable.Unit.PIXELS);
    }

    /**
     * Time in milliseconds of the last Ctrl+Shift double click on the build-data label; starting
     * at 0 makes the first such click fall outside the ten-second window, so it only shows the
     * level.
     */
    private long tick = 0;
    
    @Override
    public void layoutClick(final LayoutEvents.LayoutClickEvent event) {
        if (event.isDoubleClick()) {
            final SpringApplication app = getUI();
            if (event.getClickedComponent().equals(image)) {
                final StringBuilder sb = new StringBuilder();
                if (app.getWersjaN() == null) {
                    sb.append("000");
                } else {
                    // Version is left-padded with zeros to three characters, so "7" becomes "007";
                    // a version of three or more characters is appended whole.
                    if (app.getWersjaN().length() < 3) {
                        sb.append(StrUtil.StringOfChar('0', 3 - app.getWersjaN().length()));
                    }
                    sb.append(app.getWersjaN());
                }
                sb.append('-');
                //yyMMdd
                if (app.getKompilacjaData() == null) {
                    sb.append("000000");
                } else {
                    final Calendar c = Calendar.getInstance();
                    c.setTime(app.getKompilacjaData());
                    // Two-digit year with a leading zero added below ten, so a year ending in 5
                    // gives "05".
                    int y = c.get(Calendar.YEAR) % 100;
                    if (y < 10) sb.append('0');
                    sb.append(y);
                    // MONTH is zero-based, so indexes up to 8 need a leading zero: index 2 prints
                    // "03" and index 9 prints "10".
                    if (c.get(Calendar.MONTH) < 9) sb.append('0');
                    sb.append(c.get(Calendar.MONTH) + 1);
                    if (c.get(Calendar.DAY_OF_MONTH) < 10) sb.append('0');
                    sb.append(c.get(Calendar.DAY_OF_MONTH));
                }
                sb.append('-');
                //login
                if (app.getKompilacjaUser() == null) {
                    sb.append("xx");
                } else {
                    // A login shorter than two characters is left-padded with 'x', so "A" becomes
                    // "xa"; only the login itself is lowercased.
                    if (app.getKompilacjaUser().length() < 2) {
                        sb.append(StrUtil.StringOfChar('x', 2 - app.getKompilacjaUser().length()));
                    }
                    sb.append(app.getKompilacjaUser().toLowerCase());
                }
                sb.append(" [");
                if (app.getKompilacjaData() == null) {
                    sb.append("00:00");
                } else {
                    final Calendar c = Calendar.getInstance();
                    c.setTime(app.getKompilacjaData());
                    if (c.get(Calendar.HOUR_OF_DAY) < 10) sb.append('0');
                    sb.append(c.get(Calendar.HOUR_OF_DAY));
                    sb.append(':');
                    if (c.get(Calendar.MINUTE) < 10) sb.append('0');
                    sb.append(c.get(Calendar.MINUTE));
                }
                sb.append(']');
                lbDaneKompilacji.setValue(sb.toString());
            } else if (event.getClickedComponent().equals(lbDaneKompilacji)) {
                if (event.isCtrlKey() && event.isShiftKey()) {
                    int dbgLevel;
                    // Within ten seconds of the previous Ctrl+Shift double click the debug level
                    // is raised; a slower click only shows the current level, so raising it takes
                    // two quick clicks.
                    if (System.currentTimeMillis() - tick <= 10000L) {
                        dbgLevel = app.incrDebugLevel();
                    } else {
                        dbgLevel = app.getDebugLevel();
                    }
                    lbDaneKompilacji.setValue("[" + dbgLevel + "]");
                    // Updated after every Ctrl+Shift double click, whichever branch ran, so each
                    // quick click in a row raises the level again.
                    tick = System.currentTimeMillis();
                }
            }
        }
    }
}
