/*
 * Lists registration units in a grid and drives the searches that fill it. The find action shows a
 * modal search form, built once and kept in f. The form hands its criteria to doSearch, which
 * reads a search mode from them and runs one of six branches. Person, parcel and building modes
 * query those records first and open their own list windows, or, for a single parcel or building,
 * go straight to its unit. The identifier and all-fields modes load units into this grid. Opening
 * a row picks a detail window by the unit's kind key, and doRefresh repeats a stored search.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.Egrunable;
import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrunSM;
import com.talrovex.common.share.egrun.JednostkaEgrunSM;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrunSM;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.egrun.budynek.CBudynekEgrun_g;
import com.talrovex.common.vaadin.egrun.dzialka.CDzialkaEgrun_g;
import com.talrovex.common.vaadin.egrun.osoba.COsobaEgrun_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "kart_jed_eg", opis = "Rejestr gruntów i budynków")
public class CJednostkaEgrun_g extends CBase2_g<JednostkaRejestrowaEgrun> implements SearchListener<JednostkaEgrunSM> {
	private static final long serialVersionUID = 666492999203053354L;
	/**
	 * Criteria of the last identifier or all-fields search that failed with a ServiceException.
	 * The field stays null until such a failure, and doRefresh reruns a search only when it is
	 * set.
	 */
	private JednostkaEgrunSM searchModel = null;

	/**
	 * Standalone use: the grid starts without a model, the find action is added enabled, and open
	 * is added disabled until a row is selected.
	 */
	public CJednostkaEgrun_g(SpringApplication application) {
		super("Kartoteka jednostek rejestrowych", application, new TableModelJednostkaEgrun());
		this.windowWidth = 900;
		this.setModel(null);
		this.dodajAkcje(true, AkcjaV.akZNAJDZ);
		this.dodajAkcje(false, AkcjaV.akOTWORZ);
	}

	/**
	 * Shows a ready list with open enabled and no find action; the next constructor does the same
	 * under an owning controller.
	 */
	public CJednostkaEgrun_g(SpringApplication application, List<JednostkaRejestrowaEgrun> listModel) {
		super("Kartoteka jednostek rejestrowych", application, new TableModelJednostkaEgrun());
		this.windowWidth = 900;
		this.setModel(listModel);
		this.dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	public CJednostkaEgrun_g(CBase2 owner, List<JednostkaRejestrowaEgrun> listModel) {
		super("Kartoteka jednostek rejestrowych", owner, new TableModelJednostkaEgrun());
		this.windowWidth = 900;
		this.setModel(listModel);
		this.dodajAkcje(true, AkcjaV.akOTWORZ);
	}

	@Override
	protected void onValueChange(JednostkaRejestrowaEgrun jednostka) {
		// Open stays enabled only while a unit is selected; the state is set before the base
		// handler runs.
		boolean isJednostka = jednostka != null;
		this.dodajAkcje(isJednostka, AkcjaV.akOTWORZ);
		super.onValueChange(jednostka);
	}

	@Override
	public void doSearch(JednostkaEgrunSM sm) {
		// The mode read from the criteria chooses the branch; a mode outside the six handled ones
		// raises NullPointerException.
		JednostkaEgrunSM.EgrunCriteriaSearch criteriaSearch = JednostkaEgrunSM.odczytajTrybSzukania(sm);
		Egrunable egSys = (Egrunable) this.getSystem();
		if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.OSOBA) {
			COsobaEgrun_g ctrl = new COsobaEgrun_g(this);
			try {
				OsobaEgrunSM criteria = new OsobaEgrunSM(sm);
				List<OsobaEgrun> listVM = egSys.findOsobaEgrunByCriteria(criteria);
				// Any person match closes the search form and opens a person list; no match clears
				// this grid and leaves the form open.
				if (listVM.size() > 0) {
					application.closeWindow(f);
					ctrl.setModel(listVM);
					ctrl.showView();
				} else {
					setModel(null);
				}
			} catch (ServiceException e1) {
				callServiceError(e1);
			}
		} else if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.DZIALKA) {
			try {
				DzialkaEgrunSM criteria = new DzialkaEgrunSM(sm);
				List<DzialkaEgrun> listVM = egSys.findDzialkiEgrunByCriteria(criteria);
				// With more than one parcel a parcel list opens, and its listener later resolves
				// the picked parcel to units. Exactly one parcel opens its unit directly. Zero
				// parcels changes nothing and leaves the form open.
				if (listVM.size() > 1) {
					application.closeWindow(f);
					CDzialkaEgrun_g ctrl = new CDzialkaEgrun_g(this, new CDzialkaEgrun_g.DzialkaEgrunListener() {
						@Override
						public void doDzialka(DzialkaEgrun dzialka) {
							try {
								// Only the first unit found for the picked parcel is opened.
								List<JednostkaRejestrowaEgrun> j = egSys.findJednostkaRejestrowaByDzialkaId(dzialka.getId());
								if (!j.isEmpty()) {
									// If unikalnyController returns a controller for this class
									// and unit id, that one is shown. Only a newly made window
									// also loads the found units into this grid.
									CBase2 ctrl = unikalnyController(CJednostkaGruEgrun_o.class, j.get(0).getId());
									if (ctrl == null) {
										ctrl = new CJednostkaGruEgrun_o(CJednostkaEgrun_g.this, j.get(0));
										setModel(j);
									}
									ctrl.showView();
								}
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					}, false);
					ctrl.setModel(listVM);
					ctrl.showView();
				} else if (listVM.size() == 1) {
					application.closeWindow(f);
					List<JednostkaRejestrowaEgrun> j = egSys.findJednostkaRejestrowaByDzialkaId(listVM.get(0).getId());
					if (!j.isEmpty()) {
						CJednostkaGruEgrun_o ctrl = new CJednostkaGruEgrun_o(this, j.get(0));
						ctrl.showView();
						setModel(j);
					}
				}
			} catch (ServiceException e1) {
				callServiceError(e1);
			}
		} else if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.BUDYNEK) {
			try {
				BudynekEgrunSM criteria = new BudynekEgrunSM(sm);
				List<BudynekEgrun> listVM = egSys.findBudynkiEgrunByCriteria(criteria);
				// Mirrors the parcel branch, resolving buildings to units through
				// findJednostkaRejestrowaByBudynekId.
				if (listVM.size() > 1) {
					application.closeWindow(f);
					CBudynekEgrun_g ctrl = new CBudynekEgrun_g(this, new CBudynekEgrun_g.BudynekEgrunListener() {

						@Override
						public void doBudynek(BudynekEgrun budynek) {
							try {
								List<JednostkaRejestrowaEgrun> j = egSys.findJednostkaRejestrowaByBudynekId(budynek.getId());
								if (!j.isEmpty()) {
									CBase2 ctrl = unikalnyController(CJednostkaGruEgrun_o.class, j.get(0).getId());
									if (ctrl == null) {
										ctrl = new CJednostkaGruEgrun_o(CJednostkaEgrun_g.this, j.get(0));
										setModel(j);
									}
									ctrl.showView();
								}
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					}, false);
					ctrl.setModel(listVM);
					ctrl.showView();
				} else if (listVM.size() == 1) {
					application.closeWindow(f);
					List<JednostkaRejestrowaEgrun> j = egSys.findJednostkaRejestrowaByBudynekId(listVM.get(0).getId());
					if (!j.isEmpty()) {
						CJednostkaGruEgrun_o ctrl = new CJednostkaGruEgrun_o(this, j.get(0));
						ctrl.showView();
						setModel(j);
					}
				}
			} catch (ServiceException e1) {
				callServiceError(e1);
			}
		} else if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.IDENTYFIKATOR_GRUNTU) {
			try {
				// The three identifier modes run the same query and differ only in the window
				// opened for a single match. This one uses CJednostkaGruEgrun_o, the next
				// CJednostkaBudEgrun_o, and the last CJednostkaLokEgrun_o. In every case the
				// result list, even an empty one, ends up in this grid.
				List<JednostkaRejestrowaEgrun> list = egSys.findJednostkiByNumerRej(sm.getNrObrebu(), sm.getGminaTeryt(), sm.getNrJednostki(), sm.getRodzajJednostki());
				if (list.size() == 1) {
					// The window is built before the form closes, so a ServiceException from its
					// constructor leaves the form open and stores the criteria for a refresh.
					CBase2 ctrl = new CJednostkaGruEgrun_o(this, list.get(0));
					application.closeWindow(f);
					ctrl.showView();
				} else if (list.size() > 1) {
					setModel(list);
				}
				setModel(list);
			} catch (ServiceException e) {
				// The failure is reported; the criteria are kept so a refresh repeats the
				// search.
				this.searchModel = sm;
				callServiceError(e);
			}
		} else if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.IDENTYFIKATOR_BUDYNKU) {
			try {
				List<JednostkaRejestrowaEgrun> list = egSys.findJednostkiByNumerRej(sm.getNrObrebu(), sm.getGminaTeryt(), sm.getNrJednostki(), sm.getRodzajJednostki());
				if (list.size() == 1) {
					CBase2 ctrl = new CJednostkaBudEgrun_o(this, list.get(0));
					application.closeWindow(f);
					ctrl.showView();
				} else if (list.size() > 1) {
					setModel(list);
				}
				setModel(list);
			} catch (ServiceException e) {
				this.searchModel = sm;
				callServiceError(e);
			}
		} else if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.IDENTYFIKATOR_LOKALU) {
			try {
				List<JednostkaRejestrowaEgrun> list = egSys.findJednostkiByNumerRej(sm.getNrObrebu(), sm.getGminaTeryt(), sm.getNrJednostki(), sm.getRodzajJednostki());
				if (list.size() == 1) {
					CBase2 ctrl = new CJednostkaLokEgrun_o(this, list.get(0));
					application.closeWindow(f);
					ctrl.showView();
				} else if (list.size() > 1) {
					setModel(list);
				}
				setModel(list);
			} catch (ServiceException e) {
				this.searchModel = sm;
				callServiceError(e);
			}
		} else if (criteriaSearch == JednostkaEgrunSM.EgrunCriteriaSearch.WSZYSTKO) {
			try {
				List<JednostkaRejestrowaEgrun> list = egSys.findJednostkaRejestrowaByCriteria(sm);
				// The list is loaded first, which selects its first row, so a single match is
				// opened by the open action on that row.
				setModel(list);
				if (list.size() == 1) {
					wykonajAkcje(AkcjaV.akOTWORZ, null);
				}
			} catch (ServiceException e) {
				this.searchModel = sm;
				callServiceError(e);
			}
		} else {
			throw new NullPointerException("Brak CriteriaSearch");
		}
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The search form is built on the first find from the precinct list and the unit-kind
			// dictionary, then reused on later finds, so earlier entries persist.
			if (f == null) {
				try {
					Egrunable sysEg = (Egrunable) this.getSystem();
					f = new VJednostkaEgrun_f(this, sysEg.findObrebyEgrun(), sysEg.findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun.RodzajJednostkiRejestrowej));
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			this.showModal(f);
			// The caller's listener gets a null result here. Search hits reach the grid through
			// doSearch, not through this result.
			this.wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			// The key of the unit kind picks the window; no selection, a null kind, a null key or
			// any other key opens nothing, but the caller still gets a result.
			JednostkaRejestrowaEgrun jednostka = this.getFirstSelectedItem();
			try {
				// klucz rodzaju jednostki: 1 - gruntowa, 2 - budynkowa, 3 - lokalowa
				if (jednostka != null && jednostka.getRodzajJednostki() != null && jednostka.getRodzajJednostki().getKlucz() != null)
					if ("1".equals(jednostka.getRodzajJednostki().getKlucz())) {
						CJednostkaGruEgrun_o ctrl = new CJednostkaGruEgrun_o(this, jednostka);
						ctrl.showView();
					} else if ("2".equals(jednostka.getRodzajJednostki().getKlucz())) {
						CJednostkaBudEgrun_o ctrl = new CJednostkaBudEgrun_o(this, jednostka);
						ctrl.showView();
					} else if ("3".equals(jednostka.getRodzajJednostki().getKlucz())) {
						CJednostkaLokEgrun_o ctrl = new CJednostkaLokEgrun_o(this, jednostka);
						ctrl.showView();
					}
			} catch (ServiceException e) {
				callServiceError(e);
			}
			this.wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public boolean doRefresh() {
		// Returns true only when stored criteria were searched again; otherwise the base refresh
		// result is not used and false is returned.
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		return false;
	}
}
