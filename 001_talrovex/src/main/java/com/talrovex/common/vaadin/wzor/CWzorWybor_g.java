/*
 * Grid controller for choosing one XML document template and handing it to a callback rather than
 * opening it for editing. The open action is enabled only while a row is selected. Running it
 * loads the full template by the row's id, closes this window and then passes the template to
 * listenerWybor. The find action opens a filter form built from the allowed template classes.
 * Refresh re-runs the criteria of the last successful search, which start as a default WzorSM.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.share.viewModel.wzor.WzorLVM;
import com.talrovex.common.share.viewModel.wzor.WzorSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

/**
 * Kontroler grida wyboru wzoru dokumentów XML
 */
@Dfb.HelpContext(fn = "kart_wzor_wyb", opis = "Wybór pozycji z kartoteki wzorów dokumentów XML")
public class CWzorWybor_g extends CBase2_g<WzorLVM> implements SearchListener<WzorSM> {
	private static final long serialVersionUID            = -1514873766430588020L;
	private WzorSM            searchModel                 = new WzorSM();
	/**
	 * Template classes passed to the filter form.
	 */
	final List<Class<?>>      klasy;
	final WzorUtil.WzorFactory factory;
	final WyborWzorListener   listenerWybor;

	public CWzorWybor_g (final SpringApplication application, final List<Class<?>> klasy, final WzorUtil.WzorFactory factory,
						 final WyborWzorListener listenerWybor) {
		super("Wybór wzoru dokumentów XML", application, new TableModelWzor());
		this.klasy = klasy;
		this.factory = factory;
		this.listenerWybor = listenerWybor;
		windowWidth = 800;
		dodajAkcje(false, AkcjaV.akOTWORZ);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}

	/**
	 * W trybie wyboru dostępne jest jedynie otwarcie (wybór) pozycji
	 */
	@Override
	protected void onValueChange(final WzorLVM wzor) {
		// Opening is the only action that depends on the selection here.
		final boolean is = wzor != null;
		dodajAkcje(is, AkcjaV.akOTWORZ);
	}

	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akOTWORZ) {
			final WzorLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				try {
					final IWzor wzor = getSystem().getWzorById(lvm.getId());
					// The window is closed before the listener runs. If loading fails, the window
					// stays open and the service error is shown instead.
					wykonajAkcje(AkcjaV.akZAMKNIJ);
					listenerWybor.doWybor(wzor);
				} catch (final ServiceException e) {
					callServiceError(e);
				}
			}
			// The callback is reported in every outcome of this branch: no selection, a successful
			// choice, or a failed load.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akZNAJDZ) {
			// The filter form is created on the first search and reused after that.
			if (f == null) {
				f = new VWzor_f(klasy, this);
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);

		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public void doSearch(final WzorSM sm) {
		try {
			setModel(getSystem().findWzorByCriteria(sm, AbstractStaleSystemowe.getMaksRozmiarListy(this)));
			// The criteria are stored only after the query succeeds, so a failed search leaves
			// refresh using the previous criteria.
			searchModel = sm;
		} catch (final ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		if (searchModel != null) {
			// The list is reloaded with the stored criteria and capped by getMaksRozmiarListy, as
			// in any search.
			doSearch(searchModel);
			return true;
		}
		return false;
	}

	public interface WyborWzorListener {
		public void doWybor(IWzor wzor);
	}
}
