/*
 * UI helpers for dictionary forms, table sizing and modal progress dialogs. The progress dialog
 * runs a caller's task, then closes itself and reports success or failure back to the caller
 * through the application's access method.
 */
package com.talrovex.vaadin.stw;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.VPasekPostepu_o;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.Pole;
import com.vaadin.v7.data.Validator;
import com.vaadin.v7.ui.AbstractField;

import java.util.Collection;

public class VHelperStw {
    /**
     * Jeżeli SlownikValidator nie istnieje to utworzy. Jeżeli istnieje ustawi jego kluczowe pole - id edytowanej pozycji z
     * sl.
     */
    public final static void addSlownikValidator(final AbstractField<?> ed,
						 final ISlownikEntry m,
						 final Pole pole,
						 final IStwSystem system) {
	final Collection<Validator> validators = ed.getValidators();
	// The first SlownikValidator found is pointed at the new entry's id and the method returns, so
	// repeated calls on one field never stack duplicate validators.
	if (validators != null) {
	    for (Validator v : validators) {
		if (v instanceof StwValidator.SlownikValidator) {
		    ((StwValidator.SlownikValidator)v).setId(m.getId());
		    return;
		}
	    }
	}
	ed.addValidator(new StwValidator.SlownikValidator(m, pole, system));
    }

    /**
     * Jeżeli liczba rekordów będzie mniejsza niż zadana, to liczba wierszy na stronie jest zminiejszona
     * adekwatnie.
     * 
     * @param size Wielkość listy
     */
    public final static void setPageLength(final Table2<?> tb, final int size) {
	// Sizes below 5 give 5 rows, 5 to 14 give exactly that many, and 15 or more leave the page
	// length unchanged; for example, 3 gives 5 and 10 gives 10.
	if (size < 5) {
	    tb.setPageLength(5);
	} else if (size < 15) {
	    tb.setPageLength(size);
	}
    }

    public static interface PasekPostepuListener {
	public void task(final PostepListener listener) throws ServiceException;

	public void success();

	public void fail(final Exception e);
    }

    public static void showPasekPostepu(final SpringApplication app,
					final String title,
					final int width,
					final boolean isAnuluj,
					final PasekPostepuListener pasekPostepuListener) {
	app.showModal(new VPasekPostepu_o(title, width, isAnuluj) {
	    private static final long serialVersionUID = 3024476757759870008L;

	    @Override
	    public void doOperacja(final PostepListener listener) {
		try {
		    pasekPostepuListener.task(listener);
		    // Closing the dialog and running the callback go through app.access so the UI is
		    // changed under the session lock.
		    app.access(new Runnable() {
			@Override
			public void run() {
			    close();
			    pasekPostepuListener.success();
			}
		    });
		} catch (Exception e) {
		    // Any exception from the task, checked or unchecked, closes the dialog and is passed
		    // to fail.
		    app.access(new Runnable() {
			@Override
			public void run() {
			    close();
			    pasekPostepuListener.fail(e);
			}
		    });
		}
	    }
	});
    }
}
