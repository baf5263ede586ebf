/*
 * Grid controller for the card register. It opens empty, and the find action shows a modal search
 * form f, which is built once and reused; doSearch then routes the submitted criteria by search
 * mode. Person mode opens a person grid for any hits. Plot, building and object modes close the
 * form and, with several hits, open that entity's grid, whose selection callback opens the first
 * card of the picked item; with one hit they open that card directly. Identifier and "all" modes
 * query cards and load them here, and a failed card query keeps its criteria in searchModel for
 * doRefresh.
 */
package com.talrovex.common.vaadin.mko.karta;

import com.talrovex.common.gmina.util.MkoSynchronizer;
import com.talrovex.common.share.Mkoable;
import com.talrovex.common.share.Mkoable2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonSelectCloseListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.DzialkaMkoSM;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.KartaMkoSM;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.mko.ObiektMkoSM;
import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaMkoSM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.mko.budynek.CBudynekMko_g;
import com.talrovex.common.vaadin.mko.dzialka.CDzialkaMko_g;
import com.talrovex.common.vaadin.mko.obiekt.CObiektMko_g;
import com.talrovex.common.vaadin.mko.osoba.COsobaMko_g;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.List;

public class CKartaMko_g extends CBase2_g<KartaMko> implements
		SearchListener<KartaMkoSM> {
	private static final long serialVersionUID = -7617706582646112858L;
	
	/**
	 * Stays null until a direct card query throws, so doRefresh repeats only such a failed search.
	 */
	private KartaMkoSM searchModel = null;

	public CKartaMko_g(SpringApplication application) {
		super("Kartoteka kart mienia komunalnego", application, new TableModelKartaMko());
		this.windowWidth = 1000;
			
		// Starts with no rows; cards appear only after a search.
		setModel(null);
		
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		// Open and properties stay disabled until onValueChange sees a selected card.
		dodajAkcje(false,AkcjaV.akOTWORZ);
		dodajAkcje(false,AkcjaV.akWLASCIWOSCI);
	}

	@Override
	protected void onValueChange(KartaMko t) {
		// A cleared selection arrives as null, which disables both card actions again.
		boolean isKarta = t != null;
		dodajAkcje(isKarta,AkcjaV.akOTWORZ);
		dodajAkcje(isKarta,AkcjaV.akWLASCIWOSCI);
		super.onValueChange(t);
	}

	@SuppressWarnings("all")
	@Override
	public void doSearch(final KartaMkoSM model) {
		// The mode is read from the criteria; a mode that no branch below handles ends in the
		// NullPointerException at the bottom.
		KartaMkoSM.CriteriaMkoSearch criteriaSearch = KartaMkoSM.odczytajTrybSzukania(model);
		final Mkoable2 sys = (Mkoable2)getSystem();

		if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.OSOBA) {
			// Created before the query, so it exists even when nothing is found.
			final COsobaMko_g ctrl = new COsobaMko_g(this);
			try {
				OsobaMkoSM criteria = new OsobaMkoSM(model);
				List<OsobaMko> listVM = sys.findOsobaMkoByCriteria(criteria);
				// Even a single person hit goes to the person grid; with no hits this grid is
				// emptied and the search form stays open.
				if (listVM.size() > 0) {
					ctrl.setModel(listVM);
					application.closeWindow(f);
					ctrl.showView();
				}
				else {
					setModel(null);
				}
			} catch (ServiceException e1) {
				callServiceError(e1);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.DZIALKA) {
			try {
				DzialkaMkoSM criteria = new DzialkaMkoSM(model);
				List<DzialkaMko> listVM = sys.findDzialkiMkoByCriteria(criteria);
				// With several plots, the user picks one in the plot grid, and doSelect looks up
				// the cards attached to that plot.
				if(listVM.size() > 1) {
					application.closeWindow(f);
					CDzialkaMko_g ctrl = new CDzialkaMko_g(this,new ButtonSelectCloseListener<DzialkaMko>() {
						private static final long serialVersionUID = 1L;
						
						public void doClose(){}
						
						public void doSelect(DzialkaMko t) {
							try {
								List<KartaMko> j = sys.findKartyMkoByDzialkaId(t.getId());
								if(!j.isEmpty()) {
									// A null result makes a new card controller and loads the
									// found cards into this grid; otherwise the returned
									// controller is shown without reloading the grid.
									CBase2 ctrl = unikalnyController(CKartaMko_o.class, j.get(0).getId());
									if(ctrl == null){
										ctrl = new CKartaMko_o(CKartaMko_g.this,j.get(0));
										CKartaMko_g.this.setModel(j);
									}
									ctrl.showView();
								}
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}					
					},false);
					ctrl.setModel(listVM);
					ctrl.showView();
				}
				else if(listVM.size() == 1) {
					application.closeWindow(f);
					List<KartaMko> j = sys.findKartyMkoByDzialkaId(listVM.get(0).getId());
					if(!j.isEmpty()){
						CKartaMko_o ctrl = new CKartaMko_o(this,j.get(0));
						ctrl.showView();
						setModel(j);
					}
				}
			} catch (ServiceException e1) {
				callServiceError(e1);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.BUDYNEK) {
			try {
				BudynekMkoSM criteria = new BudynekMkoSM(model);
				List<BudynekMko> listVM = sys.findBudynkiByCriteria(criteria);
				// Same branching as for plots, using the building finders and the building grid's
				// listener.
				if(listVM.size() > 1) {
					application.closeWindow(f);
					CBudynekMko_g ctrl = new CBudynekMko_g("Kartoteka budynków",this,new CBudynekMko_g.BudynekMkoListener() {
						@Override
						public void doBudynek(BudynekMko budynek) {
							try {
								List<KartaMko> j = sys.findKartyMkoByBudynekId(budynek.getId());
								if(!j.isEmpty()){
									CBase2 ctrl = unikalnyController(CKartaMko_o.class, j.get(0).getId());
									if(ctrl == null){
										ctrl = new CKartaMko_o(CKartaMko_g.this,j.get(0));
										CKartaMko_g.this.setModel(j);
									}
									ctrl.showView();
								}
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					});
					ctrl.setModel(listVM);
					ctrl.showView();
				}
				else if(listVM.size() == 1) {
					application.closeWindow(f);
					List<KartaMko> j = sys.findKartyMkoByBudynekId(listVM.get(0).getId());
					if(!j.isEmpty()){
						CKartaMko_o ctrl = new CKartaMko_o(this,j.get(0));
						ctrl.showView();
						setModel(j);
					}
				}
			} catch (ServiceException e1) {
				callServiceError(e1);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.OBIEKT) {
			ObiektMkoSM criteria = new ObiektMkoSM(model);
			try {
				List<ObiektMko> listVM = sys.findObiektyByCriteria(criteria);
				// Same pattern for objects.
				if(listVM.size() > 1) {
					application.closeWindow(f);
					CObiektMko_g ctrl = new CObiektMko_g("Kartoteka obiektów",this,new ButtonSelectCloseListener<ObiektMko>() {
						private static final long serialVersionUID = -8326341795509040805L;

						public void doSelect(ObiektMko t) {
							try {
								List<KartaMko> j = sys.findKartyMkoByObiektId(t.getId());
								if(!j.isEmpty()) {
									CBase2 ctrl = unikalnyController(CKartaMko_o.class, j.get(0).getId());
									if(ctrl == null){
										ctrl = new CKartaMko_o(CKartaMko_g.this,j.get(0));
										CKartaMko_g.this.setModel(j);
									}
									ctrl.showView();
								}
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}

						public void doClose() {}
					});
					ctrl.setModel(listVM);
					ctrl.showView();
				}
				else if(listVM.size() == 1) {
					application.closeWindow(f);
					List<KartaMko> j = sys.findKartyMkoByObiektId(listVM.get(0).getId());
					if(!j.isEmpty()){
						CKartaMko_o ctrl = new CKartaMko_o(this,j.get(0));
						ctrl.showView();
						setModel(j);
					}
				}
			} catch (ServiceException e) {
				callServiceError(e);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.IDENTYFIKATOR_GRUNTU) {
			try {
				// One match closes the form and opens the card; several matches only load the
				// grid. The unconditional setModel after the branch runs in every case, so an
				// empty result also empties the grid while the form stays open.
				List<KartaMko> list = sys.findKartaMkoByCriteria(model);
				if(list.size() == 1) {
					application.closeWindow(f);
					CKartaMko_o ctrl = new CKartaMko_o(this, list.get(0));
					ctrl.showView();
					setModel(list);
				}
				else if(list.size() > 1) {
					setModel(list);
				}
				setModel(list);
			} catch (ServiceException e) {
				// After a failed search the criteria are kept so a refresh repeats the query; the
				// error is shown.
				this.searchModel = model;
				callServiceError(e);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.IDENTYFIKATOR_BUDYNKU) {
			try {
				// Handled exactly like the ground identifier mode.
				List<KartaMko> list = sys.findKartaMkoByCriteria(model);
				if(list.size() == 1) {
					application.closeWindow(f);
					CKartaMko_o ctrl = new CKartaMko_o(this, list.get(0));
					ctrl.showView();
					setModel(list);
				}
				else if(list.size() > 1) {
					setModel(list);
				}
				setModel(list);
			} catch (ServiceException e) {
				this.searchModel = model;
				callServiceError(e);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.IDENTYFIKATOR_LOKALU) {
			try {
				// Handled exactly like the ground identifier mode.
				List<KartaMko> list = sys.findKartaMkoByCriteria(model);
				if(list.size() == 1) {
					application.closeWindow(f);
					CKartaMko_o ctrl = new CKartaMko_o(this, list.get(0));
					ctrl.showView();
					setModel(list);
				}
				else if(list.size() > 1) {
					setModel(list);
				}
				setModel(list);
			} catch (ServiceException e) {
				this.searchModel = model;
				callServiceError(e);
			}
		} else if(criteriaSearch == KartaMkoSM.CriteriaMkoSearch.WSZYSTKO) {
			try {
				List<KartaMko> list = sys.findKartaMkoByCriteria(model);
				// The list is loaded first, which selects its first row, so a single match is
				// opened by the open action on that row.
				setModel(list);
				if (list.size() == 1){//jeżeli tylko jeden element, od razu otwiera edytor
					wykonajAkcje(AkcjaV.akOTWORZ, null);
				}
			} catch (ServiceException e) {
				this.searchModel = model;
				callServiceError(e);
			}
		} else {
			throw new NullPointerException("Brak CriteriaSearch");
		}
	}
	
	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if(akcja == AkcjaV.akZNAJDZ) {
			// The form is built lazily on the first find, so the precincts and the object-kind
			// dictionary are fetched only once.
			if (f == null){
				Mkoable system = (Mkoable) getSystem();
				try {
					f = new VKartaMko_f(this, system.findObrebyMienia(), MkoSynchronizer.getSlownikByType("MKRodzajObiektuMienia"));
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			showModal(f);
			// The callback is answered right after the modal is shown, not when the search
			// finishes.
			wynik(funkcjaPowrotna,null);
		}
		else if(akcja == AkcjaV.akOTWORZ) {
			KartaMko p = getFirstSelectedItem();
			if(p != null) {
				// Reuses an already open controller for this card id, so the same card does not
				// open twice.
				CBase2 ctrl = unikalnyController(CKartaMko_o.class, p.getId());
				if(ctrl == null){
					try {
						ctrl = new CKartaMko_o(this,p);
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
				ctrl.showView();	
			}
			wynik(funkcjaPowrotna,null);
		}
		else if(akcja == AkcjaV.akWLASCIWOSCI) {
			// Properties behaves the same as open here: both show the full card controller.
			KartaMko p = getFirstSelectedItem();
			if(p != null) {
				CBase2 ctrl = unikalnyController(CKartaMko_o.class, p.getId());
				if(ctrl == null){
					try {
						ctrl = new CKartaMko_o(this,p);
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
				ctrl.showView();	
			}
			wynik(funkcjaPowrotna,null);
		}
		else {
			// Any other action is handled by the base grid controller.
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	@Override
	public boolean doRefresh() {
		// Returns true only when a retained failed search was run again; otherwise false.
		if(searchModel != null){
			doSearch(searchModel);
			return true;
		}
		return false;
	}

}
