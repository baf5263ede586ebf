/*
 * Grid controller for the XML document template catalogue. It lists the templates found by search
 * criteria and lets the user create, duplicate, open and delete them. Duplicate, open and delete
 * are enabled only while a row is selected. New and duplicated templates are saved through the
 * system service right away and then opened in a CWzor_o editor. childModelChanged replaces the
 * grid row of a changed template. Each branch handled here reports to its callback, and refresh
 * re-runs the last criteria that loaded successfully.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.share.viewModel.wzor.WzorLVM;
import com.talrovex.common.share.viewModel.wzor.WzorSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.event.ShortcutAction;

import java.util.List;

/**
 * Kontroler grida kartoteki wzorów dokumentów XML
 */
@Dfb.HelpContext(fn = "kart_wzor", opis = "Wzory dokumentów XML")
public class CWzor_g extends CBase2_g<WzorLVM> implements SearchListener<WzorSM>, ModelChangeListener<IWzor> {
	private static final long serialVersionUID             = -1514873766430588020L;
	public static final AkcjaV akWZORY                    = new AkcjaV(-1, "akWZORY", new ShortcutAction("Wzory plików XML"));
	private WzorSM             searchModel                 = new WzorSM();
	final List<Class<?>>       klasy;
	final WzorUtil.WzorFactory factory;

	public CWzor_g(final SpringApplication application, final List<Class<?>> klasy, final WzorUtil.WzorFactory factory) {
		super("Wzory dokumentów XML", application, new TableModelWzor());
		this.klasy = klasy;
		this.factory = factory;

		windowWidth = 800;
		// Only actions that need no selection start enabled; onValueChange switches the others on
		// and off as rows are selected.
		dodajAkcje(true, AkcjaV.akNOWY);
		dodajAkcje(false, AkcjaV.akDUPLIKAT);
		dodajAkcje(false, AkcjaV.akOTWORZ);
		dodajAkcje(false, AkcjaV.akUSUN);
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
	}

	@Override
	protected void onValueChange(final WzorLVM wzor) {
		final boolean is = wzor != null;
		dodajAkcje(is, AkcjaV.akDUPLIKAT);
		dodajAkcje(is, AkcjaV.akOTWORZ);
		dodajAkcje(is, AkcjaV.akUSUN);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
  		if (akcja == AkcjaV.akNOWY) {
			// The kind of the new template is chosen first in a modal dialog listing the allowed
			// classes. The code below runs only when a class is selected, and closing the dialog
			// does nothing.
			showModal(new VWzorRodzaj_q(klasy, new SelectListener<Class<?>>() {
				private static final long serialVersionUID = -1319217298708295902L;
				@Override
				public void doClose() {
				}

				@Override
				public void doSelect(final Class<?> klasa) {
					try {
						// The template is built from the chosen class by the factory and saved
						// before the editor opens, so the editor is opened by the saved template's
						// id.
						final IWzor wzor = WzorUtil.budujWzor(klasa, factory);
						getSystem().saveWzor(wzor);
						// The new template's row is put into the grid through childModelChanged
						// before its editor is shown.
						childModelChanged(CWzor_o.class, wzor);
						final CWzor_o ctrl = new CWzor_o(CWzor_g.this, wzor.getId(), klasy, factory);
						ctrl.showView();
					} catch (final ServiceException e) {
						callServiceError(e);
					} catch (final Exception e) {
						// Failures other than ServiceException, such as those raised while
						// building the template, show a general data-access error.
						showErrorMsg("Błąd dostępu do danych.", e);
					}
				}
			}));
			// The callback is reported as soon as the dialog is shown, not after a template is
			// created.
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akDUPLIKAT) {
			final WzorLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				try {
					IWzor wzor = getSystem().getWzorById(lvm.getId());
					// The copy is made from the fully loaded template rather than from the grid
					// row, and it is saved before it is shown.
					IWzor wzorNew = factory.newWzor(wzor);
					getSystem().saveWzor(wzorNew);
					final WzorLVM newLVM = new WzorLVM(wzorNew);
					// The copy's row is placed in the grid and selected before its editor opens.
					replaceTableItem(newLVM);
					table.select(newLVM.getListID());
					final CBase2 ctrl = new CWzor_o(this, newLVM.getId(), klasy, factory);
					ctrl.showView();
				} catch (final ServiceException e) {
					callServiceError(e);
				}
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			final WzorLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				try {
					// When unikalnyController returns an existing controller for this id, that one
					// is shown again; otherwise a new CWzor_o is created.
					CBase2 ctrl = unikalnyController(CWzor_o.class, lvm.getId());
					if (ctrl == null) {
						ctrl = new CWzor_o(this, lvm.getId(), klasy, factory);
					}
					ctrl.showView();
				} catch (final ServiceException e) {
					callServiceError(e);
				}
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akUSUN) {
			final WzorLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				showQuestion("Na pewno usunąć wzór: " + lvm.getOpis() + "?", new ButtonOkCancelListener() {
					private static final long serialVersionUID = -2380111962840429310L;

					@Override
					public void doOk() {
						// Deletion goes ahead only when sprawdzOkno returns true for CWzor_o and
						// this id. Otherwise nothing is deleted, but the callback is still
						// reported.
						if (sprawdzOkno(CWzor_o.class, lvm.getId())) {
							try {
								getSystem().deleteWzor(lvm);
								table.removeTableItem(lvm);
							} catch (final Exception e) {
								// Any failure while deleting is shown as a message saying the row
								// is still linked, and the row stays in the grid.
								showError("Nie można usunąć wybranej pozycji, ponieważ istnieją do niej powiązania.");
							}
						}
						// Both outcomes of the question report the callback, so the caller waits
						// until the user answers.
						CBase2.wynik(funkcjaPowrotna, null);
					}

					@Override
					public void doClose() {
						CBase2.wynik(funkcjaPowrotna, null);
					}
				}, false);
			} else {
				wynik(funkcjaPowrotna, null);
			}
		} else if (akcja == AkcjaV.akZNAJDZ) {
			// The filter form is created on the first search and reused for later searches.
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
			// The criteria are stored only after the query succeeds, so refresh keeps the previous
			// criteria after a failure. The number of results is capped by getMaksRozmiarListy.
			searchModel = sm;
		} catch (final ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}

	@Override
	public void childModelChanged(final Class<? extends CBase2> clazz, final IWzor wzor) {
		// A fresh row is built from the changed template so the grid shows its current data.
		replaceTableItem(new WzorLVM(wzor));
	}
}
