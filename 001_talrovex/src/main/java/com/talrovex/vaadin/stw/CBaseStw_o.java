/*
 * Base controller for the module's windows. It binds to StwApp and adds three things on top of
 * CBase2_o: live window-title updates, permission-gated registration of actions, and a print
 * action. Every akcjaUpr overload ends in dodajAkcje. Printing goes through wykonajAkcje, which
 * asks the subclass for a report key and a data source. Subclasses supply czytajModel, and
 * pobierzModel wraps it so service errors are reported rather than thrown.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.talrovex.common.vaadin.controller.NaviListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;

public abstract class CBaseStw_o<T> extends CBase2_o<T> {
    private static final long serialVersionUID = -8757041772549287807L;

    protected StwApp app;

    public CBaseStw_o(final String title, final CBase2 owner) {
	super(title, owner);
	// The inherited application must be a StwApp, or this cast throws ClassCastException; the same
	// holds in every constructor.
	app = (StwApp)application;
    }

    public CBaseStw_o(final String title, final CBase2 owner, final long id) {
	super(title, owner, id);
	app = (StwApp)application;
    }

    public CBaseStw_o(final String title, final CBase2 owner, final long obslugiwanyNrAkt, final NaviListener<T> naviListener) {
	super(title, owner, obslugiwanyNrAkt, naviListener);
	app = (StwApp)application;
    }

    /**
     * Stores the new title and, once the window exists, refreshes both its caption and the menu
     * item that mirrors it, so they show getWindowTitle().
     */
    public void titleChange(final String title) {
	titleMsg = title;
	if (wDB != null) {
	    wDB.setCaption(getWindowTitle());
	    if (wDB.getMenuItem() != null) wDB.getMenuItem().setText(wDB.getCaption());
	}
    }

    public static void akcjaUpr(final CBase2 ctrl,
				final AkcjaV akcja,
				final boolean dodaj) {
	ctrl.dodajAkcje(dodaj, akcja);
    }

    public static void akcjaUpr(final CBase2 ctrl,
				final SpringApplication application,
				final AkcjaV akcja,
				final String... fn) {
	akcjaUpr(ctrl, akcja, ((StwApp)application).isAkcja(fn));
    }

    /**
     * The action is added only when both the caller's flag and the StwApp permission check for fn
     * pass; with dodaj false the permission check is skipped because && short-circuits.
     */
    public static void akcjaUpr(final CBase2 ctrl,
				final SpringApplication application,
				final AkcjaV akcja,
				final boolean dodaj,
				final String... fn) {
	akcjaUpr(ctrl, akcja, dodaj && ((StwApp)application).isAkcja(fn));
    }

    public void akcjaUpr(final AkcjaV akcja,
			 final String... fn) {
	akcjaUpr(this, application, akcja, fn);
    }

    public void akcjaUpr(final AkcjaV akcja,
			 final boolean dodaj,
			 final String... fn) {
	akcjaUpr(this, application, akcja, dodaj, fn);
    }

    public void akcjaUpr(final AkcjaV akcja,
			 final boolean dodaj) {
	akcjaUpr(this, akcja, dodaj);
    }

    protected String kluczWydruku() {
	return null;
    }

    protected IReportBuilder2 dataSource() {
	return null;
    }

    /**
     * Print is handled here, using the key and data source from the two overridable methods above
     * (both null unless overridden); the result listener gets null even when the template chooser
     * failed and the error was reported.
     */
    public void wykonajAkcje(final AkcjaV akcja,
			     final AkcjaV.WynikListener jezeliWykonano) {
	if (akcja == AkcjaV.akDRUKUJ) {
	    try {
		final CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(kluczWydruku(),
									       dataSource());
		ctrl.showView();
		ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
	    } catch (ServiceException e) {
		callServiceError(e);
	    }
	    wynik(jezeliWykonano, null);
	} else {
	    super.wykonajAkcje(akcja,
			       jezeliWykonano);
	}
    }

    protected T pobierzModel(final long id) {
	T t = null;
	try {
	    t = czytajModel(id);
	} catch (ServiceException e) {
	    callServiceError(e);
	}
	return t;
    }

    protected abstract T czytajModel(final long id) throws ServiceException;
}
