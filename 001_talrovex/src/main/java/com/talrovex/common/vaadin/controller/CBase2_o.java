/*
 * Controls a form that edits one model object of type T in a BaseWindowDB2 window, driven by a
 * Tryb mode and a set of AkcjaV actions. Constructors derive the mode from obslugiwanyNrAkt and
 * install the standard actions, and showView lazily builds the window through the subclass's
 * createView and pushes the current model, mode and actions into it. wykonajAkcje dispatches each
 * action: KOREKTA starts editing, ZAPISZ validates, copies window data into the model and calls
 * the abstract saveModel, ANULUJ and ZAMKNIJ ask before dropping modified text, and the four
 * navigation actions move to a neighbouring record through the NaviListener and pobierzModel.
 * Outcomes reach the caller through wynik as a string such as "ZAPISANE" or "ZAMKNIĘTE", or null.
 * A helper also builds a pair of linked dictionary listeners, one for a parent dictionary and one
 * for a child dictionary filtered by its parent.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.model.slownik.ISlownikEntryExtend;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.ISlo2;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.PolaczonePozycjeSlownikaListener;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.ButtonYesNoCancelListener;
import com.talrovex.common.share.listener.OnSaveListener;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.window.VModelInfo2;
import com.vaadin.ui.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class CBase2_o<T> extends CBase2 
{
	private static final long serialVersionUID = 8337453342308748679L;
	/**
	 * Stays null until showView creates the window, so code that may run earlier (setTryb,
	 * setModel) checks it before use.
	 */
	protected BaseWindowDB2<T> wDB = null;	
	protected T model;
	/**
	 * Starts null so the first setTryb call from a constructor always passes the change check and
	 * initialises the actions.
	 */
	private Tryb tryb = null;
	private final OnSaveListener<T> onSaveListener;
	/**
	 * Null when no navigation source is given; __ustawNaviAkcje then keeps all four navigation
	 * actions disabled.
	 */
	protected final NaviListener<T> naviListener; 
	protected ChangeNaviListener changeNaviListener;

	/**
	 * Does nothing when the mode is unchanged. Otherwise it forwards the mode to an existing
	 * window, enables ZAPISZ and ANULUJ in every mode except ODCZYT, recomputes the navigation
	 * actions, and asks the application to reload actions for the window.
	 */
	protected void setTryb(Tryb tryb) {
		if(this.tryb != tryb) {
			if(wDB != null && tryb != null)
				wDB.__setTryb(tryb);
			this.tryb = tryb;
			dodajAkcje(tryb != Tryb.ODCZYT, AkcjaV.akZAPISZ);
			dodajAkcje(tryb != Tryb.ODCZYT, AkcjaV.akANULUJ);
			__ustawNaviAkcje();
			if(wDB != null) {
				application.przeladujAkcjeNaInterfejsieAplikacji(wDB);
			}
		}
	}

	public Tryb getTryb() {
		return tryb;
	}
	
	/**
	 * Top-level form bound directly to the application, with no navigation or save listener.
	 */
	public CBase2_o(String title, SpringApplication application, long obslugiwanyNrAkt) {
		super(title, application);
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
		this.obslugiwanyTryb = null;		
		this.naviListener = null;
		this.onSaveListener = null;
		// Record id 0 means a new record and gives NOWY; any other id, e.g. 42, opens in ODCZYT.
		// The listener fields are assigned above because __ustawNaviAkcje, run from setTryb, reads
		// naviListener.
		setTryb(obslugiwanyNrAkt == 0 ? Tryb.NOWY : Tryb.ODCZYT);
		ustawStandardoweAkcje();
	}

	public CBase2_o(String title, CBase2 owner, long obslugiwanyNrAkt, String obslugiwanyTryb, NaviListener<T> naviListener, OnSaveListener<T> onSaveListener) {
		super(title, owner);
		this.obslugiwanyNrAkt = obslugiwanyNrAkt;
		this.obslugiwanyTryb = obslugiwanyTryb;		
		this.naviListener = naviListener;
		this.onSaveListener = onSaveListener;
		setTryb(obslugiwanyNrAkt == 0 ? Tryb.NOWY : Tryb.ODCZYT);
		ustawStandardoweAkcje();
	}

	public CBase2_o(String title, CBase2 owner, OnSaveListener<T> onSaveListener) {
		this(title, owner, 0, null, null, onSaveListener);
	}

	public CBase2_o(String title, CBase2 owner) {
		this(title, owner, 0, null, null, null);
	}

	public CBase2_o(String title, CBase2 owner, long obslugiwanyNrAkt, NaviListener<T> naviListener) {
		this(title, owner, obslugiwanyNrAkt, null, naviListener, null);
	}

	public CBase2_o(String title, CBase2 owner, long obslugiwanyNrAkt) {
		// For an existing record owned by a CBase2_g, borrows the owner's navigation listener
		// through an unchecked cast so the form can step through the owner's list; id 0 gets no
		// navigation.
		this(title, owner, obslugiwanyNrAkt, null, obslugiwanyNrAkt != 0 && owner instanceof CBase2_g ? (NaviListener<T>)((CBase2_g<?>)owner).getNaviListener() : null, null);
	}

	public CBase2_o(String title, CBase2 owner, long obslugiwanyNrAkt, String obslugiwanyTryb) {
		this(title, owner, obslugiwanyNrAkt, obslugiwanyTryb, obslugiwanyNrAkt != 0 && owner instanceof CBase2_g ? (NaviListener<T>)((CBase2_g<?>)owner).getNaviListener() : null, null);
	}

	/**
	 * The window load is bracketed by setInSetModel(true) and setInSetModel(false), the same
	 * pattern used everywhere the model is pushed into the window.
	 */
	protected void setModel(T model) {
		this.model = model;
		if(wDB != null) {
			wDB.setInSetModel(true);
			wDB.__setModel(model);
			wDB.setInSetModel(false);
		}
	}

	public T getModel() {
		return model;
	}
	
	public abstract void saveModel() throws ServiceException;

	/**
	 * The first call creates and fills the window; later calls only show the existing one again.
	 */
	public void showView() {
		if (wDB == null) {
			wDB = createView();
			w = wDB;

			if (model != null) {
				wDB.setInSetModel(true);				
				wDB.__setModel(model);
				wDB.setInSetModel(false);				
			}
			if (tryb != null)
				wDB.__setTryb(tryb);

			// Enables in the new window every action that getActions reports for the current mode.
			for (AkcjaV akcja : getActions())
				wDB.__dodajAkcje(true, akcja);
		}
		showForm(wDB);
	}

	protected abstract BaseWindowDB2<T> createView();

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		log.debug("CBase2_o.wykonajAkcje["+getTitle()+"]: "+akcja.getId());
		// Switches to editing, calls commitText when the window exists, and reports "_POKOREKCIE".
		if (akcja == AkcjaV.akKOREKTA) { 
			setTryb(Tryb.KOREKTA);
			if (wDB != null) 
				wDB.commitText();
			wynik(funkcjaPowrotna, "_POKOREKCIE");
		} else if (akcja == AkcjaV.akANULUJ) { 
			// In NOWY, cancelling closes the window; in KOREKTA, it reloads the stored model into
			// the window and returns to ODCZYT; any other mode is handled as ZAMKNIJ. Unmodified
			// text skips the question.
			switch (tryb) {
			case NOWY:
				if (wDB.isModifiedText()) {
					wDB.bringToFront();
					wDB.getFocusedComponent().focus();
					showQuestion("Anulować?",new ButtonOkCancelListener() {
								private static final long serialVersionUID = 9099505650349379869L;

								public void doOk() {
									closeWindow(wDB);
									wynik(funkcjaPowrotna, "ZAMKNIĘTE");
								}

								public void doClose() {
									wynik(funkcjaPowrotna, null);
								}
							},false);
				} else {
					closeWindow(wDB);
					wynik(funkcjaPowrotna, "ZAMKNIĘTE");
				}
				break;
			case KOREKTA:
				if (wDB.isModifiedText()) {
					wDB.bringToFront();
					wDB.getFocusedComponent().focus();
					showQuestion("Anulować?",new ButtonOkCancelListener() {
								private static final long serialVersionUID = 5350045155330631086L;

								public void doOk() {
									// The stored model is only updated from the window during
									// ZAPISZ, so reloading it here discards the unsaved edits
									// shown in the window.
									wDB.setInSetModel(true);									
									wDB.__setModel(model);
									wDB.setInSetModel(false);									
									setTryb(Tryb.ODCZYT);
									wynik(funkcjaPowrotna, "_POANULUJ");
								}

								public void doClose() {
									wynik(funkcjaPowrotna, null);
								}
							},false);
				} else {
					setTryb(Tryb.ODCZYT);
					wynik(funkcjaPowrotna, null);// domyslnie juz nie bedzie edycji
				}
				break;
			default:
				// WYMUSZENIE ZACHOWANIE JAK ZAMKNIJ
				wykonajAkcje(AkcjaV.akZAMKNIJ, funkcjaPowrotna);
				break;
			}
		} else if (akcja == AkcjaV.akZAMKNIJ) { 
			// Asks only when the form is editable, the window exists and its text was modified;
			// otherwise it closes at once.
			if(tryb != Tryb.ODCZYT && wDB != null && wDB.isModifiedText()) {
				wDB.bringToFront();
				wDB.getFocusedComponent().focus();
				showQuestion("Zapisać zmiany w '"+getTitle()+"'?", new ButtonYesNoCancelListener() {
					public void doCancel() {
						wynik(funkcjaPowrotna, null);
					}
					public void doNo() {
						wykonajAkcjeZAMKNIJ(funkcjaPowrotna);
					}
					public void doYes() {
						wykonajAkcje(AkcjaV.akZAPISZ, new AkcjaV.WynikListener() {
							public void akcjaWykonana(String wartoscPowrotna) {
								// After "yes", the window closes only if the save succeeded or
								// left it read-only; a failed or rejected save keeps it open.
								if("ZAPISANE".equals(wartoscPowrotna) || tryb == Tryb.ODCZYT)
									wykonajAkcjeZAMKNIJ(funkcjaPowrotna);
								else
									wynik(funkcjaPowrotna, null);
							}
						});
					}
				});
			} else {
				wykonajAkcjeZAMKNIJ(funkcjaPowrotna);
			}
		} else if (akcja == AkcjaV.akZAPISZ) { 
			// Saves only when editable, the window exists and its test() passes; otherwise the
			// caller receives null.
			if (tryb != Tryb.ODCZYT && wDB != null && wDB.test()) {
				// Window values are copied into the model before saveModel so the subclass
				// persists the edited data.
				wDB.__updateModel(model);
				try {					
					saveModel();
					wDB.commitText();
					if(onSaveListener != null) {
						onSaveListener.onSave(model);
					} 
				} catch (ServiceException ex) {
					// On a ServiceException the model is rolled back from the window; a consumed
					// exception returns null silently, others show an error box and return null
					// when it closes.
					wDB.__rollbackModel(model);
					if (ex.isConsumed()) {
						wynik(funkcjaPowrotna, null);
					} else {
						MessageBoxV.showError(application,"Błąd dostępu do danych", ex, new Window.CloseListener() {
							private static final long serialVersionUID = -1233712176942348427L;
							@Override
							public void windowClose(Window.CloseEvent e) {
								wynik(funkcjaPowrotna, null);
							}
						});
					}
					return;
				}
				// After a successful save a new record closes its window, while an edited record
				// returns to ODCZYT and reloads the saved model; owners are notified in both cases
				// before "ZAPISANE" is reported.
				if (tryb == Tryb.NOWY) {
					notifyOwnersAboutChangingModel();
					closeWindow(wDB);
				} else {
					setTryb(Tryb.ODCZYT);
					wDB.setInSetModel(true);					
					wDB.__setModel(model);
					wDB.setInSetModel(false);
					notifyOwnersAboutChangingModel();
				}
				wynik(funkcjaPowrotna, "ZAPISANE");
			}
			else
				wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akDOMYSLNA) {
			// Outside ODCZYT and with a window, asks whether to save and on OK runs ZAPISZ with
			// the same callback.
			if (tryb != Tryb.ODCZYT && wDB != null) {
				wDB.bringToFront();
				wDB.getFocusedComponent().focus();
				showQuestion("Zapisać?",new ButtonOkCancelListener() {
					private static final long serialVersionUID = 777364656325253L;

					@Override
					public void doOk() {
						wykonajAkcje(AkcjaV.akZAPISZ, funkcjaPowrotna);
					}
					
					@Override
					public void doClose() {
						wynik(funkcjaPowrotna, null);
					}
				});
			}
		} else if (akcja == AkcjaV.akINFO) {
			showModal(new VModelInfo2(getTitle(),this,model,380));
			wynik(funkcjaPowrotna, null);
		} else if ((naviListener != null && akcja == AkcjaV.akCTRL_ALT_HOME__) || akcja == AkcjaV.akALT_F5__ || akcja == AkcjaV.akALT_F6__ || akcja == AkcjaV.akCTRL_ALT_END__) {
			long nowyNrAkt, aktualnyNrAkt = obslugiwanyNrAkt;
			T nowyItem = null; 
			if(akcja == AkcjaV.akCTRL_ALT_HOME__) {
				nowyItem = naviListener.first();
			} else if(akcja == AkcjaV.akALT_F5__) {
				nowyItem = naviListener.prev(aktualnyNrAkt); 
			} else if(akcja == AkcjaV.akALT_F6__) {
				nowyItem = naviListener.next(aktualnyNrAkt);
			} else if(akcja == AkcjaV.akCTRL_ALT_END__) {
				nowyItem = naviListener.last();
			} 
			if(nowyItem != null) {
				// The navigation item must implement Ideable, or this cast throws
				// ClassCastException.
				nowyNrAkt = ((Ideable)nowyItem).getListID();
				if(nowyNrAkt > 0 && nowyNrAkt != aktualnyNrAkt && sprawdzOknoQ(getClass(), nowyNrAkt)) {
					// The default pobierzModel returns null, so navigation changes nothing unless
					// a subclass overrides it.
					final T nowyModel = pobierzModel(nowyNrAkt);
					if(nowyModel != null) {
						final long nowyNrAkt_ = nowyNrAkt;
						__zbierajOkna(new AkcjaV.WynikListener() {
							@Override
							public void akcjaWykonana(String wartoscPowrotna) {
								if("ZEBRANE".equals(wartoscPowrotna)) {
									// The handled id changes only after the "ZEBRANE" result. With
									// a changeNaviListener the new and current models are handed
									// to it; otherwise the model is replaced in place and the
									// window caption and its menu item text are refreshed.
									obslugiwanyNrAkt = nowyNrAkt_;
									if(changeNaviListener != null) {
										changeNaviListener.doOkno(nowyModel, getModel());
									} else {
										setModel(nowyModel);
										if(w != null) {
											w.setCaption(getWindowTitle());
											w.getMenuItem().setText(w.getCaption());
										}
									}
								}
							}
						});
					}
				}
			}
			// Recomputes which navigation actions are enabled for the handled record id.
			__ustawNaviAkcje();
					
			wynik(funkcjaPowrotna, null);
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

	protected void notifyOwnersAboutChangingModel() {
		notifyOwnersAboutChangingModel(model);
	}

	/**
	 * Tells every owner that implements ModelChangeListener about the changed entry; owners that
	 * fail the cast are skipped through the caught ClassCastException, and a null entry notifies
	 * nobody.
	 */
	protected void notifyOwnersAboutChangingModel(T entry) {
		if (entry != null) {
			for (CBase2 owner : getOwners()) {
				try {
					((ModelChangeListener<T>) owner).childModelChanged(getClass(), entry);
				} catch (ClassCastException e) {
				}
			}
		}
	}

	@Override
	public Collection<AkcjaV> getActions() {
		// Works on a copy of the inherited actions: NOWY drops KOREKTA and NOWY, KOREKTA drops
		// KOREKTA, and the copy is returned unmodifiable. Other modes return the inherited
		// collection unchanged.
		switch (tryb) {
		case NOWY:
			Set<AkcjaV> tmp2 = new HashSet<AkcjaV>(super.getActions());
			tmp2.remove(AkcjaV.akKOREKTA);
			tmp2.remove(AkcjaV.akNOWY);
			return Collections.unmodifiableCollection(tmp2);
		case KOREKTA:
			Set<AkcjaV> tmp = new HashSet<AkcjaV>(super.getActions());
			tmp.remove(AkcjaV.akKOREKTA);
			return Collections.unmodifiableCollection(tmp);
		default:
			return super.getActions();
		}
	}
	
	/**
	 * Navigation is enabled only in ODCZYT with a listener: first and previous turn off at the
	 * first record, next and last at the last.
	 */
	private void __ustawNaviAkcje() {
		if(naviListener != null && Tryb.ODCZYT.equals(getTryb())) {
			dodajAkcje( ! naviListener.isFirst(getObslugiwanyNrAkt()), AkcjaV.akCTRL_ALT_HOME__);
			dodajAkcje( ! naviListener.isFirst(getObslugiwanyNrAkt()), AkcjaV.akALT_F5__);
			dodajAkcje( ! naviListener.isLast (getObslugiwanyNrAkt()), AkcjaV.akALT_F6__);
			dodajAkcje( ! naviListener.isLast (getObslugiwanyNrAkt()), AkcjaV.akCTRL_ALT_END__);
		} else {
			dodajAkcje(false, AkcjaV.akCTRL_ALT_HOME__);
			dodajAkcje(false, AkcjaV.akALT_F5__);
			dodajAkcje(false, AkcjaV.akALT_F6__);
			dodajAkcje(false, AkcjaV.akCTRL_ALT_END__);
		}
	}

	/**
	 * Default used by navigation; returning null makes the navigation actions leave the form
	 * unchanged.
	 */
	protected T pobierzModel(long id) {
		return null;
	}
	
	/**
	 * Element 0 serves the parent dictionary and element 1 the child dictionary, whose entries
	 * link to a parent through getSlo1; both save through the same system object.
	 */
	protected PolaczonePozycjeSlownikaListener[] przygotujPolaczonePozycjeSlownikaListener(final ISlo2 nadrzedna, final ISlo2 podrzedna) {
		PolaczonePozycjeSlownikaListener[] ret = new PolaczonePozycjeSlownikaListener[2];
		final IGminaSystem system = getSystem();
		
		ret[0] = new PolaczonePozycjeSlownikaListener() { //ROOT - miejscowosc
			@Override
			public void poZapisieNowejPozycji(ISlownikEntry slo) {
				try {
					// After a new parent entry is saved the parent dictionary is reloaded; a
					// ServiceException goes to callServiceError.
					nadrzedna.reload(system, application);
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}

			@Override
			public void nowaPozycjaSlownikaBezNadrzednej(String nazwa, OnSaveListener<ISlownikEntry> nowaPozycjaListener) {
				// slownik nadrzedny nie ma wlasnej nadrzednej - nic do zrobienia
			}

			@Override
			public void zapiszPozycje(ISlownikEntry slo) {
				system.saveSlownikEntry(slo);
			}

			@Override
			public List<ISlownikEntry> listaPozycji(ISlownikEntry[] nadrzedne) {
				// Lists every parent entry and ignores the argument.
				return system.findSlownik((Class<ISlownikEntry>) nadrzedna.getKlasa());
			}

			@Override
			public ISlownikEntry getItemByCaption(String caption, ISlownikEntry[] nadrzedne) {
				return system.getSlownikEntryByName(nadrzedna.getKlasa(), caption);
			}

			@Override
			public String trescPytaniaONowaPozycje(String nazwa) {
				return "Miejscowość '"+nazwa+"' nie występuje w słowniku. Zarejestrować?";
			}

			@Override
			public ISlownikEntry nowaPozycja(String nazwa, ISlownikEntry[] nadrzedne) {
				try {
					ISlownikEntry slo = nadrzedna.nowaPozycja();
					slo.setNazwa(nazwa);
					slo.setKlucz(nazwa);
					return slo;
				} catch (Exception e) {
					log.error("Błąd obsługi słownika nadrzędnego",e);
					showErrorMsg("Błąd obsługi słownika.",e);
					return null;
				}
			}
		};

		
		ret[1] = new PolaczonePozycjeSlownikaListener() { //CHILD - ulica powiazana z miejscowosci
			@Override
			public void poZapisieNowejPozycji(ISlownikEntry slo) {
				try {
					podrzedna.reload(system, application);
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}

			@Override
			public void nowaPozycjaSlownikaBezNadrzednej(String nazwa, OnSaveListener<ISlownikEntry> nowaPozycjaListener) {
				// A child entry typed without a parent opens the child dictionary's own
				// controller, owned by this form, with the new entry and the given save listener.
				try {
					ISlownikEntry ulica = podrzedna.nowaPozycja();
					ulica.setNazwa(nazwa);
					CBase2 ctrl = podrzedna.getKontroler(CBase2_o.this, ulica, nowaPozycjaListener);
					ctrl.showView();
				} catch (Exception e) {
					log.error("Błąd obsługi słownika podrzędnego",e);
					showErrorMsg("Błąd obsługi słownika.",e);
				}
			}

			@Override
			public void zapiszPozycje(ISlownikEntry slo) {
				system.saveSlownikEntry(slo);
			}

			@Override
			public List<ISlownikEntry> listaPozycji(ISlownikEntry[] nadrzedne) {
				// Only the first parent is used: null lists all child entries, otherwise only
				// those whose getSlo1 equals that parent.
				ISlownikEntry miejscowosc = nadrzedne[0];
				List<ISlownikEntry> listUlica;
				if (miejscowosc == null) {
					listUlica = system.findSlownik((Class<ISlownikEntry>) podrzedna.getKlasa());
				} else {
					listUlica = new ArrayList<ISlownikEntry>();
					for (ISlownikEntryExtend ulica : system.findSlownik((Class<ISlownikEntryExtend>) podrzedna.getKlasa())) {
						if (miejscowosc.equals(ulica.getSlo1())) {
							listUlica.add(ulica);
						}
					}
				}
				return listUlica;
			}

			@Override
			public ISlownikEntry getItemByCaption(String caption, ISlownikEntry[] nadrzedne) {
				// Returns the first entry in the parent-filtered list whose name matches the
				// caption ignoring case, or null.
				List<ISlownikEntry> listaPozycji = listaPozycji(nadrzedne);
				if(listaPozycji != null) {
					for(ISlownikEntry slo : listaPozycji) {
						if(CmpUtil.equalsCaseInsensitive(slo.getNazwa(), caption))
							return slo;
					}
				}
				return null;
			}

			@Override
			public String trescPytaniaONowaPozycje(String nazwa) {
				return "Ulica '"+nazwa+"' nie występuje w słowniku. Zarejestrować?";
			}

			@Override
			public ISlownikEntry nowaPozycja(String nazwa, ISlownikEntry[] nadrzedne) {
				try {
					ISlownikEntryExtend ulica = (ISlownikEntryExtend)podrzedna.nowaPozycja();
					ulica.setNazwa(nazwa);
					// The key joins the parent id and the name, e.g. parent id 7 and name "Polna"
					// give "7|Polna". A null first parent throws here and is caught below,
					// returning null after an error message.
					ulica.setKlucz(nadrzedne[0].getId()+"|"+nazwa);
					ulica.setSlo1(nadrzedne[0]);
					return ulica;
				} catch (Exception e) {
					log.error("Błąd obsługi słownika podrzędnego",e);
					showErrorMsg("Błąd obsługi słownika.",e);
					return null;
				}
			}
		};
		return ret;
	}

	/**
	 * Shows the current window w modally; w is set by showView.
	 */
	public void ustawOknoWTrybieModal() {
		showModal(w);
	}
	
	/**
	 * When set, navigation passes the new and current models to doOkno instead of replacing the
	 * model in this form.
	 */
	protected static interface ChangeNaviListener {
		public void doOkno(Object nowyModel, Object aktualnyModel);
	}
}
