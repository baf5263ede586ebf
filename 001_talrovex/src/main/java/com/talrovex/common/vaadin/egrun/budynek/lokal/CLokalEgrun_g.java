/*
 * Shows LokalEgrun records in a table laid out by TableModelLokalEgrun and passes the record the
 * user picks to a LokalEgrunListener. The search action opens a VLokalEgrun_f window. That window
 * calls back into doSearch, which queries the system through Egrunable and replaces the table
 * rows. The last search model is kept so that doRefresh can run the same query again. The open or
 * default action takes the first selected row, closes this window and only then hands the row to
 * the listener.
 */
package com.talrovex.common.vaadin.egrun.budynek.lokal;

import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn="kart_lok_egrun", opis="Kartoteka lokali z EGRUN+")
public class CLokalEgrun_g
		extends CBase2_g<LokalEgrun>
		implements SearchListener<BudynekEgrunSM> {

	/**
	 * Called with the chosen record after this window has already been closed.
	 */
	public interface LokalEgrunListener {
		void doLokal(LokalEgrun lokal);
	}

	private static final long serialVersionUID = 7535320935315768611L;

	/**
	 * Stays null until the first doSearch, and doRefresh uses that null to report that there is
	 * nothing to refresh.
	 */
	private BudynekEgrunSM searchModel = null;
	private final LokalEgrunListener listener;

	/**
	 * Both constructors register the same two actions; they differ only in whether the parent is
	 * the application or an owner controller.
	 */
	public CLokalEgrun_g(String title, SpringApplication application, LokalEgrunListener listener) {
		super(title, application, new TableModelLokalEgrun());
		this.windowWidth = 800;
		this.listener=listener;
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}
	
	public CLokalEgrun_g(String title, CBase2 owner, LokalEgrunListener listener) {
		super(title, owner, new TableModelLokalEgrun());
		this.windowWidth = 800;
		this.listener=listener;
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The search window and its list of obręby are loaded on the first search only, and
			// later searches show the same instance again.
			if(f == null) {
				try {
					// getSystem() is cast to Egrunable, so the system behind this controller must
					// implement it.
					f = new VLokalEgrun_f(CLokalEgrun_g.this, ((Egrunable)getSystem()).findObrebyEgrun());
				} catch (ServiceException ex) {
					callServiceError(ex);
				}
			}
			showModal(f);
			// The callback fires with a null result right after showModal, without waiting for the
			// search to finish.
			wynik(funkcjaPowrotna, null);
		} else if(akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			LokalEgrun p = getFirstSelectedItem();
			if(p != null) {
				// The window closes before doLokal runs, so the listener acts with this window
				// already gone.
				wykonajAkcje(AkcjaV.akZAMKNIJ);
				listener.doLokal(p);
			}
			// With no row selected nothing is opened, but the callback still fires.
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public void doSearch(BudynekEgrunSM sm) {
		// The model is stored before the query runs, so a failed query leaves it in place and a
		// later refresh retries it.
		searchModel = sm;
		try {
			List<LokalEgrun> listBud = ((Egrunable)getSystem()).findLokaleEgrunByCriteria(sm);	
			setModel(listBud, null, true);
		} catch (ServiceException ex) {
			callServiceError(ex);
		}
	}

	@Override
	public boolean doRefresh() {
		if(searchModel != null) {
			doSearch(searchModel);
			return true;
		} else {
			return false;
		}
	}
}
