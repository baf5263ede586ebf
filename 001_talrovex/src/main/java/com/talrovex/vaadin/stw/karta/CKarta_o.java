/*
 * Controller for one KartaVM card window: it loads or creates the model, builds the VKarta_o view
 * and handles the menu actions in wykonajAkcje. These actions cover printing, przeszacowanie,
 * umorzenie, switching off and back on, saving, form filling, opening related lists and restoring
 * the opening balance. Every setModel and setTryb call reruns menu(), which enables actions from
 * the card state, the current date and system constants. menu() also sets operBezNalUmo, which
 * pytanieOUmorzenie reads before operations run. Actions that change the card save it through
 * IStwSystem and then call odswiezTuITam, which reloads the card and pushes it to other open
 * controllers.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.exception.MissingEntityException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.builder.Dodatkowe;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.model.slownik.poz.StSPOZ;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.model.slownik.pzs.SlownikStanyUmorzenia;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.util.StwMath;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaRaportVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.VStwWybor_q;
import com.talrovex.vaadin.stw.karta.archiwum.CArchiwum_g;
import com.talrovex.vaadin.stw.karta.dokument.CDokument_g;
import com.talrovex.vaadin.stw.karta.operacja.COperacja_g;
import com.talrovex.vaadin.stw.karta.opis.VOpis_q;
import com.talrovex.vaadin.stw.karta.planOdpis.CPlanOdpis_g;
import com.talrovex.vaadin.stw.wykazy.planAmo.CWykazPlanAmo_g;
import com.talrovex.vaadin.stw.wykazy.statystyka.CWykazStatystyka_g;
import com.talrovex.vaadin.stw.wykazy.tabAmo.CWykazTabAmo_g;
import com.talrovex.vaadin.stw.wykazy.wyposazenie.CWykazWyposazenie_g;
import com.talrovex.vaadin.stw.wykazy.zestIlo.CWykazZestIlo_g;
import com.talrovex.vaadin.stw.wykazy.zestOdd.CWykazZestOdd_g;
import com.talrovex.vaadin.stw.wykazy.zestPrzem.CWykazZestPrzem_g;
import com.talrovex.vaadin.stw.wykazy.zestPrzy.CWykazZestPrzy_g;
import com.talrovex.vaadin.stw.wykazy.zestRum.CWykazZestRum_g;
import com.talrovex.vaadin.stw.wykazy.zestZby.CWykazZestZby_g;
import com.vaadin.ui.Component;
import com.vaadin.v7.ui.AbstractField;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;

/**
 * Controller bound to one card; obslugiwanyNrAkt > 0 marks an existing card, which is how
 * wykonajAkcje tells a correction apart from a first save.
 */
@Dfb.HelpContext(fn = "karta_o", opis = "Środek trwały")
public class CKarta_o extends CBaseStw_o<KartaVM> { 

	private static final long serialVersionUID = -2834613008730186018L;

    /**
     * The view.
     */
    private VKarta_o view;
    
    /**
     * Czy operacje są dopuszczone mimo nienaliczonego umorzenia (ustawiane w menu()).
     */
    private boolean operBezNalUmo = false;
    
    /*
     * Czy stosowany jest zmieniony algorytm naliczania umorzenia.
     */
    private final boolean zmienionyAlgorytmNaliczania =
            BooleanUtils.isTrue(StaleSystemoweStw.ZMIENIONYALGORYTMUMOSTMIES.asBoolean(this));

    /**
     * Utworzenie {@link com.talrovex.vaadin.stw.karta.CKarta_o} dla nowej karty.
     * @param owner - {@link com.talrovex.common.vaadin.controller.CBase2}
     */
	public CKarta_o(CBase2 owner) {
		// No id is given, so obslugiwanyNrAkt stays unset and the save path treats the card as
		// new.
		super("Rejestracja środka trwałego", owner);
		// setModel is overridden, so this call also runs menu() on the empty card.
		setModel(new KartaVM());
	}
	
    /**
     * Utworzenie {@link com.talrovex.vaadin.stw.karta.CKarta_o} dla istniejącej karty.
     * @param owner - {@link com.talrovex.common.vaadin.controller.CBase2}
     * @param id - nrAkt
     * @throws ServiceException
     */
	public CKarta_o(CBase2 owner, Long id) throws ServiceException {
		// A null id fails at longValue() before any model is loaded.
		super("Dane środka trwałego", owner, id.longValue());
		setModel(pobierzModel(id.longValue()));
		akcjaUpr(AkcjaV.akKOREKTA, "1017");
		akcjaUpr(AkcjaV.akODSWIEZ, true);
		log.debug("XXX:"+getModel());
	}
	
	/**
	 * Ustawienie modelu.
	 */
    @Override
    protected void setModel(KartaVM model){
    	// The base class stores the model first because menu() reads it through model and
    	// getModel().
    	super.setModel(model);
    	// Action availability depends on the card's dates and statuses, so it must be recomputed
    	// whenever the model is replaced, for example after odswiezKarte.
    	menu();
    }
	
	/**
	 * Zapisuje dane w modelu do magazynu danych.
	 * @throws ServiceException
	 */
	@Override
	public void saveModel() throws ServiceException {
		((IStwSystem) getSystem()).saveKarta(model); 
	}

    /**
     * Utworzenie {@link com.talrovex.vaadin.stw.karta.VKarta_o}.
     */
    @Override
    protected BaseWindowDB2<KartaVM> createView() {
        // The view is kept in a field because utworzKdok, the save path and the form-filling
        // actions call its specific methods.
        return view = new VKarta_o(this, getWindowTitle(),
        		getTryb(),
        		app.getAktDataRok(),app.isWuw());
    }
    
    /**
     * Pobiera encję z magazynu danych.
     * @return the model
     * @throws ServiceException
     */
    @Override
    protected KartaVM czytajModel(long id) throws ServiceException {
        // Plain lookup by id; pobierzModel in the constructors and in odswiezKarte is the method
        // that reaches this read.
        return ((IStwSystem) getSystem()).getKartaById(id);
    }

	@Override
	public void wykonajAkcje(AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
    	
		// Most branches below report null to funkcjaPowrotna right after their dialog is
		// requested, whatever the user later answers; only akZAPISZ reports its result from inside
		// the callback.
		if (akcja == AkcjaV.akDRUKUJ) {
    		try {
    			// The current card is wrapped as a one-element list because wydrukKarta takes a
    			// list of report rows.
    			KartaRaportVM kvm = new KartaRaportVM(getModel());
                IReportBuilder2 dataSource = ((IStwSystem) getSystem()).wydrukKarta(getAktData(), Arrays.asList(kvm));
    			CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku("dane", dataSource);
                // The template chooser is shown and refreshed at once, so it opens already filled
                // from the built data source.
                ctrl.showView();
                ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
    		} catch (ServiceException e) {
    			callServiceError(e);
    		}
            wynik(funkcjaPowrotna, null);
    		
    	} else if (akcja == StwApp.akKAST_PBO) {
    		// The whole restore runs only after the user confirms; any ServiceException from
    		// przywrocBO is reported, and on failure neither the refresh nor the success message
    		// is shown.
    		showQuestion("Przywrócić bilans otwarcia? Zostanie usunięte naliczone umorzenie, wszystkie dokumenty zbycia (i oddalenia) oraz operacje zmiany wartości w bieżącym roku. UWAGA: Tej operacji nie będzie można cofnąć.", new ButtonOkCancelListener() {
				private static final long serialVersionUID = 8467352037004527590L;
				public void doClose() {}
				public void doOk() {
					try {
						przywrocBO();
						odswiezTuITam();
						showInfo("Bilans otwarcia został przywrócony.");
					} catch (ServiceException e) {
						showErrorMsg("Nie można przywrócić bilansu otwarcia.", e);
					}
				}
    		});
            wynik(funkcjaPowrotna, null);
    		
    	} else if (akcja == StwApp.akKAST_SZA) {
    		
    		pytanieOUmorzenie(new ButtonOkCancelListener() {
				private static final long serialVersionUID = -8293976848197149341L;
				public void doClose() {}
				public void doOk() {
		    		// The check for missing umorzenie (pytanieOUmorzenie) comes first, then this
		    		// confirmation; the rate is taken from the card's rodzaj and status_k at the
		    		// moment the user confirms.
		    		showQuestion("Przeszacowanie z dniem " + DTUtil.toString(getAktData()) +
		    				" wg tabeli stawek przeszacowania. Zalecane jest wykonywanie tej operacji zbiorczo dla wszystkich środków trwałych. "
		    				+ "Kontynuować mimo to?", new ButtonOkCancelListener() {
						private static final long serialVersionUID = -1902794787683337595L;
						public void doClose() {}
						public void doOk() {
							try {
								BigDecimal stawka = DmStw.dajStawke(getModel().getRodzaj(), getModel().getStatus_k(), (IStwSystem) getSystem());
					            DmStw.przeszacowanie(getModel(), stawka, getAktData(), (IStwSystem) getSystem());
					            odswiezTuITam();
					            showInfo("Przeszacowanie zostało wykonane pomyślnie.");
							} catch (ServiceException e) {
								showErrorMsg("Nie można naliczyć przeszacowania: " + e.getMessage(), e);
							}
						}
		    		});
				}
    		});
            wynik(funkcjaPowrotna, null);
    		
    	} else if (akcja == StwApp.akKAST_UMO) {
    		
    		// The chooser lists months mie_od through mie_do - 1. menu() enables this action only
    		// when mie_od <= getMonth(aktData) + 1, which keeps the array length positive. For
    		// example, mie_od = 3 and getMonth = 4 give mie_do = 6 and three entries labelled by
    		// months 3, 4 and 5.
    		int mie_od = DmStw.getM_od(getModel(), getAktData());
    		int mie_do = DTUtil.getMonth(getAktData())+2;
    		String[] miesiace = new String[mie_do-mie_od];
    		for (int i = mie_od; i < mie_do; i++)
    			miesiace[i-mie_od] = DTUtil.nazwaMiesiaca2((short) i);
			showModal(new VStwWybor_q("Miesiąc umorzenia",
					new SelectListener<Integer>() {
						private static final long serialVersionUID = 1121403831059139229L;
						public void doClose() {}
						public void doSelect(Integer m) {
							try {
								// The chooser index is 1-based (see the switch in akKAST_WLA), so
								// picking the first entry (m = 1) with mie_od = 3 passes month 2
								// to DTUtil.getDay, one below the number that labelled the entry.
								Date d = DTUtil.getDay(DTUtil.getYear(getAktData()), m+mie_od-2, 1);
								// The card is saved and refreshed only when DmStw.umorzenie
								// reports that it changed the model; otherwise only a warning is
								// shown.
								if( DmStw.umorzenie(getModel(), d, (IStwSystem) getSystem(), zmienionyAlgorytmNaliczania) ){
									saveModel();
									odswiezTuITam();
									showInfo("Umorzenie zostało naliczone.");
								} else
									showWarning("Umorzenie nie zostało naliczone.");
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					},
					miesiace));
            wynik(funkcjaPowrotna, null);
    		
    	} else if (akcja == StwApp.akKAST_WLA) {
    		
    		showModal(new VStwWybor_q("Włącz",
					new SelectListener<Integer>() {
						private static final long serialVersionUID = 1121403831059139229L;
						public void doClose() {}
						public void doSelect(Integer i) {
		            		// Option 1 sets data_wla to the current date and option 2 clears
		            		// data_wyl. Any other value changes nothing, but the card is still
		            		// saved and refreshed.
		            		switch (i) {
		            			case 1: getModel().setData_wla(getAktData()); break;
		            			case 2: getModel().setData_wyl(null); break;
		            		}
							try {
								saveModel();
								odswiezTuITam();
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					},
					new String[]{"Włącz z datą " + DTUtil.toString(getAktData()), "Usuń wyłączenie"}));
            wynik(funkcjaPowrotna, null);

    	} else if (akcja == StwApp.akKAST_WYL) {
    		pytanieOUmorzenie(new ButtonOkCancelListener() {
				private static final long serialVersionUID = 5871263017953338548L;
				public void doClose() {}
				public void doOk() {
		    		showQuestion("Wyłączyć z dniem " + DTUtil.toString(getAktData()) + "?", new ButtonOkCancelListener() {
						private static final long serialVersionUID = 7803051188396340724L;
						public void doClose() {}
						public void doOk() {
							// Only data_wyl is set; the title and the akKAST_WLA availability then
							// follow from it after odswiezTuITam reruns menu() and titleChange.
							getModel().setData_wyl(getAktData());
							try {
								saveModel();
								odswiezTuITam();
							} catch (ServiceException e) {
								callServiceError(e);
							}
						};
		    		});
				}
    		});
            wynik(funkcjaPowrotna, null);

    	} else if (akcja == AkcjaV.akZAPISZ) {
    		
    		final SelectListener<Boolean> listener = new SelectListener<Boolean>() {
				private static final long serialVersionUID = -5784705033145358108L;
				public void doClose() {}
				public void doSelect(final Boolean utworzKdok) {
					// The base class performs the actual save. This callback runs the extra steps,
					// and reports back to funkcjaPowrotna, only when the base returns "ZAPISANE"
					// in any letter case.
					CKarta_o.super.wykonajAkcje(AkcjaV.akZAPISZ, new AkcjaV.WynikListener() {
						public void akcjaWykonana(String wartoscPowrotna) {
							if ("ZAPISANE".equalsIgnoreCase(wartoscPowrotna)) {
								// A positive obslugiwanyNrAkt means the card already existed, so a
								// correction is logged and the card is refreshed. A new card
								// instead gets an OT document when utworzKdok is true.
								if (obslugiwanyNrAkt > 0) {
									getSystem().saveLog("Korekta danych środka trwałego '[" + getModel().getNr_inwen() + "] " + getModel().getNazwa() + "'", getAktData());
									odswiezTuITam();
								} else if (BooleanUtils.isTrue(utworzKdok))
									utworzKdok();
								CBase2.wynik(funkcjaPowrotna, wartoscPowrotna);
							}
						}
					});
				}
    		};
        	// An existing card is saved without asking about a document. A new card must first
        	// pass view.test(); if it fails, nothing is saved and funkcjaPowrotna is not called.
        	if (obslugiwanyNrAkt > 0)
        		listener.doSelect(false);
        	else {
        		if (((VKarta_o) view).test())
            		if (view.wymaganeDOK())
            			listener.doSelect(true);
            		else {
            			// The log entry is written before the user answers the question below, so
            			// it also appears when the user chooses not to create the document.
            			getSystem().saveLog("Tworzenie dokumentu OT '[" + getModel().getNr_inwen() + "] " + getModel().getNazwa() + "'", getAktData());
	            		showQuestion("Czy utworzyć dokument przyjęcia OT?", new ButtonOkCancelListener() {
							private static final long serialVersionUID = -2102330394039916045L;
							// Cancel still saves the card, only without a document. OK saves with
							// a document only when testDOK() passes, and otherwise leaves the card
							// unsaved.
							public void doClose() {listener.doSelect(false);}
							public void doOk() {if (view.testDOK()) listener.doSelect(true);}
	            		}, false);
            		}
        	}
     
        } else if (akcja == StwApp.akWYPE_FOR) {
        	showQuestion("Przyjąć wartości domyślne?", new ButtonOkCancelListener() {
    			private static final long serialVersionUID = 6097347188415686785L;
    			public void doClose() {}
    			public void doOk() {view.wypelnijForme();}
    		});	
            wynik(funkcjaPowrotna, null);
            
        } else if (akcja == StwApp.akWYPE_FOR_POP) {
        	showQuestion("Przyjąć wartości z poprzedniej rejestracji?", new ButtonOkCancelListener() {
    			private static final long serialVersionUID = -3193031117452366901L;
    			public void doClose() {}
    			public void doOk() {
					try {
						// The card with the highest id supplies the values; when none exists, an
						// empty KartaVM is used, so the form is filled with its defaults.
						KartaVM k = ((IStwSystem) getSystem()).getKartaMaxId();
						if(k==null) k = new KartaVM();
						view.wypelnijFormePoprzednimi(k);
					} catch (ServiceException e) {
						callServiceError(e);
					}
    			}
    		});	
            wynik(funkcjaPowrotna, null);

        } else if (akcja == StwApp.akWYPE_POL) {
        	Component.Focusable fc = wDB.getFocusedComponent();
        	// Only an enabled v7 AbstractField holding the focus is filled; any other focused
        	// component is ignored.
        	if (fc != null && fc instanceof AbstractField && ((AbstractField) fc).isEnabled())
        		view.wypelnijPole((AbstractField<?>) fc);
            wynik(funkcjaPowrotna, null);
            
        } else if (akcja == StwApp.akOPER_LIS) {
        	// An already open list controller for this card id is reused, so each card has at most
        	// one window of each kind opened here.
        	CBase2 ctrl = unikalnyController(COperacja_g.class, getModel().getId());
        	if (ctrl == null) ctrl = new COperacja_g(this, getModel());
        	ctrl.showView();
            wynik(funkcjaPowrotna, null);
            
        } else if (akcja == StwApp.akDOKU_LIS) {
        	CBase2 ctrl = unikalnyController(CDokument_g.class, getModel().getId());
        	if (ctrl == null) ctrl = new CDokument_g(this, getModel());
        	ctrl.showView();
            wynik(funkcjaPowrotna, null);
            
        } else if (akcja == StwApp.akARCH_LIS) {
        	CBase2 ctrl = unikalnyController(CArchiwum_g.class, getModel().getId());
        	if (ctrl == null) ctrl = new CArchiwum_g(this, getModel());
        	ctrl.showView();
            wynik(funkcjaPowrotna, null);

        } else if (akcja == StwApp.akPLOD_LIS) {
        	CBase2 ctrl = unikalnyController(CPlanOdpis_g.class, getModel().getId());
        	if (ctrl == null) ctrl = new CPlanOdpis_g(this, getModel());
        	ctrl.showView();
            wynik(funkcjaPowrotna, null);
            
        } else if (akcja == AkcjaV.akDOMYSLNA && getTryb() == Tryb.ODCZYT) {
        	// In read mode the default action opens the document list when that action is allowed.
        	// funkcjaPowrotna is not passed on in that case, so it is reported only when the list
        	// cannot be opened.
        	if (isActionEnabled(StwApp.akDOKU_LIS))
        		wykonajAkcje(StwApp.akDOKU_LIS);
        	else
        		wynik(funkcjaPowrotna, null);

        } else if (akcja == StwApp.akOPER_REJ) {
			pytanieOUmorzenie(new ButtonOkCancelListener() {
				private static final long serialVersionUID = -1559108799327837382L;
				public void doClose() {}
				public void doOk() {
		        	// zamknij records whether the controller was created here. Such a controller
		        	// is closed again if it does not allow akNOWY, while a window the user already
		        	// had open is left alone.
		        	boolean zamknij = false;
		        	CBase2 ctrl = unikalnyController(COperacja_g.class, getModel().getId());
		        	if (ctrl == null) {
		        		ctrl = new COperacja_g(CKarta_o.this, getModel());
		        		zamknij = true;
		        	}
		        	if (ctrl.isActionEnabled(AkcjaV.akNOWY)) {
		        		ctrl.showView();
		        		ctrl.wykonajAkcje(AkcjaV.akNOWY);
		        	} else if (zamknij)
		        		ctrl.wykonajAkcje(AkcjaV.akZAMKNIJ);
				}
			});
            wynik(funkcjaPowrotna, null);

        } else if (akcja == StwApp.akZBAD_ODD) {
        	// Same find-or-create pattern as akOPER_REJ, but without the pytanieOUmorzenie check.
        	boolean zamknij = false;
        	CBase2 ctrl = unikalnyController(CDokument_g.class, getModel().getId());
        	if (ctrl == null) {
        		ctrl = new CDokument_g(this, getModel());
        		zamknij = true;
        	}
        	if (ctrl.isActionEnabled(AkcjaV.akNOWY)) {
        		ctrl.showView();
        		ctrl.wykonajAkcje(AkcjaV.akNOWY);
        	} else if (zamknij)
        		ctrl.wykonajAkcje(AkcjaV.akZAMKNIJ);
            wynik(funkcjaPowrotna, null);

        } else if (akcja == StwApp.akDOPI_PRZ) {
			showModal(new VOpis_q(getModel(), new SelectListener<String>() {
				private static final long serialVersionUID = 1366618988632526250L;
				public void doClose() {}
				public void doSelect(String opis) {
			    	try {
			    		// Non-empty text is stored in opis_dod and saved. For empty text, opis_dod
			    		// is cleared and saved only when getOpis() is non-null; otherwise nothing
			    		// is written.
			    		if (StrUtil.isNotEmpty(opis)) {
			    			getModel().setOpis_dod(opis);
                			saveModel();
			    		} else if (getModel().getOpis() != null) {
			    			getModel().setOpis_dod(null);
			    			saveModel();
			    		}
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
			}));
            wynik(funkcjaPowrotna, null);

        } else
    		super.wykonajAkcje(akcja, funkcjaPowrotna);

    }

    /**
     * Chooses the new umorzenie status. A card in STUM_NU stays STUM_NU. Otherwise W = 0 or WP -
     * SUM1 = 0 gives STUM_ZK, so WP = 1000 with SUM1 = 1000 gives STUM_ZK. Next, WP at or above
     * GRANICZNAKWOTA gives STUM_WS. A current STUM_MZ or STUM_WS is then returned as the same
     * object, and anything else becomes STUM_MN.
     */
    protected SlownikStanyUmorzenia fupdateStatus_u(SlownikStanyUmorzenia status_u, BigDecimal W, BigDecimal WP, BigDecimal SUM1) {
    	Define.Def qrBO_STAT_U = null;
    	if (!Builder.in(status_u, Define.Def.STUM_NU)) {
            if (MathUtil.isZero(W) || MathUtil.isZero(StwMath.odejmij(WP, SUM1)))
            	qrBO_STAT_U = Define.Def.STUM_ZK;
            else if (StwComparator.porownaj(WP, StwComparator.Znak.WIEKSZY_ROWNY, StaleSystemoweStw.GRANICZNAKWOTA.asBigDecimal(this)))
            	qrBO_STAT_U = Define.Def.STUM_WS;
            else if (Builder.in(status_u, Define.Def.STUM_MZ)
            		|| Builder.in(status_u, Define.Def.STUM_WS))
        		return status_u;
            else
            	qrBO_STAT_U = Define.Def.STUM_MN;
    	} else
        	qrBO_STAT_U = Define.Def.STUM_NU;

        // Every branch except the early return re-reads the dictionary entry through IStwSystem,
        // including the unchanged STUM_NU case.
        return ((IStwSystem) getSystem()).getSlownikEntry(SlownikStanyUmorzenia.class, qrBO_STAT_U);
    }

    /**
     * Puts the card back to its opening-balance values for the year of the current date and saves
     * it. The model is updated first; then documents from this year are deleted and data_zby and
     * status_z are rebuilt from the remaining documents; last, operations without a document are
     * deleted.
     */
    protected void przywrocBO() throws ServiceException {
    	
        // update KARTA
        getModel().setK_wp(getModel().getK_wp_bo());
        // k_wp, k_um and ilosc come back from their _bo copies. data_wyl is kept only if it falls
        // before this year, and data_wla is always cleared.
        getModel().setK_um(getModel().getK_um_bo());

        getModel().setIlosc(getModel().getIlosc_bo());

        if (StwComparator.porownaj(getModel().getData_wyl(), StwComparator.Znak.WIEKSZY_ROWNY, DTUtil.firstDayOfCurrentYear(getAktData())))
        	getModel().setData_wyl(null);
        getModel().setData_wla(null);

        // Months 1 to 12 of the per-month umorzenie are zeroed, and umo_ilo drops to 0.
        for (int i = 1; i <= 12; i++)
            getModel().setK_um(i, BigDecimal.ZERO);
        getModel().setUmo_ilo(0L);
        
        // The status is recomputed from the restored values, with stawka_a as W, k_wp as WP and
        // k_um as SUM1.
        getModel().setStatus_u(fupdateStatus_u(getModel().getStatus_u(), getModel().getStawka_a(), getModel().getK_wp(), getModel().getK_um()));

        // remove DOKUMENTY (z bieżącego roku)
        Set<DokumentVM> dokumenty = new HashSet<DokumentVM>(model.getDokumenty());
        // The else belongs to the date test, so last ends up as the zbyte or oddalone document
        // with the latest data_zby dated before this year.
        DokumentVM last = null;
        for (DokumentVM d : dokumenty)
        	if (d.inZbyte() || d.inOddalone())
        		if (StwComparator.porownaj(d.getData_zby(), StwComparator.Znak.WIEKSZY_ROWNY, DTUtil.firstDayOfCurrentYear(getAktData()))) {
                	((IStwSystem) getSystem()).deleteDokument(d);
                	model.getDokumenty().remove(d);
        		} else if (last == null || StwComparator.porownaj(d.getData_zby(), StwComparator.Znak.WIEKSZY_ROWNY, last.getData_zby()))
        			last = d;
        // find max date
        Define.Def status_z = null;
        Date data_zby = null;
        // The state of that latest earlier document is restored only when its mapped status is one
        // of the five listed SPZB values. In every other case data_zby and status_z are cleared.
        if (last != null) {
        	status_z = Dodatkowe.kdokStatusToDstwStatus_z(Builder.toIntDef(last.getStatus(), -1));
            if (status_z != null && Builder.in(status_z.id(), Define.Def.SPZB_ZMUZ, Define.Def.SPZB_UZYCZ, Define.Def.SPZB_NAPR, Define.Def.SPZB_WYD, Define.Def.SPZB_ZMOO))
            	data_zby = last.getData_zby();
            else
        		status_z = null;
        }
        if (status_z != null) {
	        getModel().setData_zby(data_zby);
            getModel().setStatus_z(((IStwSystem) getSystem()).getSlownikEntry(StSPOZ.class, status_z));
        } else {
        	getModel().setData_zby(null);
            getModel().setStatus_z(null);
        }

        // remove OPERACJE (bez dokumentów)
        for (OperacjaVM o : model.getOperacje()) {
        	// Only operations without a document are deleted from storage; a
        	// MissingEntityException is ignored, so an operation already gone does not stop the
        	// restore.
        	if (o.getId_dokument() == null)
	            try {
	               ((IStwSystem) getSystem()).deleteOperacja(o);
	            } catch (MissingEntityException e) {}
        }
	    // The in-memory list is emptied completely, including operations tied to a document, which
	    // were not deleted above.
	    model.getOperacje().clear();
	
	    saveModel();
    }
    
    /**
     * True when the card has any operation or any document whose status is neither DOK_OT nor
     * DOK_BT. menu() uses it, together with umo_ilo, to allow akKAST_PBO.
     */
    protected boolean saDokumentyOperacje() {
    	if (saOperacje())
    		return true;
    	for (DokumentVM d : model.getDokumenty())
    		if (!Builder.in(d.getStatus(), Define.Def.DOK_OT, Define.Def.DOK_BT))
    			return true;
    	return false;
    }

    protected boolean saOperacje() {
    	return model.getOperacje().size() > 0;
    }
    
	/**
	 * Recomputes the state-dependent actions. Nearly every one requires read mode (b), so while
	 * editing or creating they are all unavailable.
	 */
	protected void menu() {
		
		// szybkie wyjście (gdy wywoływane w trakcie tworzenia karty)
		if (model == null)
			return;

	    boolean b = Tryb.ODCZYT == getTryb();
		
		Date first = DTUtil.firstDayOfCurrentMonth(getAktData());
		Date last = DTUtil.lastDayOfCurrentMonth(getAktData());

		boolean czobu = false;
		boolean czook = false;
		// czobu and czook come from the same DmStw.czyOperacja result, so at most one of them is
		// true.
		Define.ECzyOper _czy_operacja = DmStw.czyOperacja(getAktData(), model);
		czobu = Define.ECzyOper.CZOBU.equals(_czy_operacja);
		czook = Define.ECzyOper.CZOOK.equals(_czy_operacja);

		operBezNalUmo = czobu && BooleanUtils.isTrue(StaleSystemoweStw.OPERBEZNALUMO.asBoolean(this));
		
		// Since && binds tighter than ||, this equals czook || operBezNalUmo.
		boolean czy_operacja = czook || czobu && BooleanUtils.isTrue(StaleSystemoweStw.OPERBEZNALUMO.asBoolean(this));
		akcjaUpr(StwApp.akKAST_SZA, b && czy_operacja, "1015");
		// In read mode, exclusion is allowed either for an operational card with depreciation
		// counted up to the current month and status STUM_WS, or when the use date or inclusion
		// date lies in the current month.
		akcjaUpr(StwApp.akKAST_WYL, b && (czy_operacja && getModel().getUmo_ilo() != null && getModel().getUmo_ilo() >= DTUtil.getMonth(getAktData()) && Builder.in(getModel().getStatus_u(), Define.Def.STUM_WS)
				|| StwComparator.porownaj(getModel().getData_wuz(), StwComparator.Znak.WIEKSZY_ROWNY, first) && !StwComparator.porownaj(getModel().getData_wuz(), StwComparator.Znak.WIEKSZY_ROWNY, last)
				|| StwComparator.porownaj(getModel().getData_wla(), StwComparator.Znak.WIEKSZY_ROWNY, first) && !StwComparator.porownaj(getModel().getData_wla(), StwComparator.Znak.WIEKSZY_ROWNY, last))
				, "1020");
		
		boolean czuok = false;
		boolean czuonpl = false;
		// The umorzenie check runs only in read mode; otherwise both flags stay false, and every
		// action using them is guarded by b anyway.
		if(b) {
			Define.ECzyUmorz u = DmStw.czyUmorzenie(model, getAktData());
			czuok = Define.ECzyUmorz.CZUOK.equals(u);
			czuonpl = Define.ECzyUmorz.CZUONPL.equals(u);
		}
		// This is the same bound that keeps the month chooser in the akKAST_UMO branch non-empty.
		boolean m_od = DmStw.getM_od(model, getAktData()) <= DTUtil.getMonth(getAktData()) + 1;
		akcjaUpr(StwApp.akKAST_UMO, b && czuok && m_od, "1014");
		akcjaUpr(StwApp.akPLOD_LIS, b && (czuok || czuonpl), "1048");
		akcjaUpr(StwApp.akOPER_LIS, b, "1023");
		akcjaUpr(StwApp.akDOKU_LIS, b, "1027");
		akcjaUpr(StwApp.akARCH_LIS, b, "1046");
		akcjaUpr(StwApp.akKAST_WLA, b && getModel().getData_wyl() != null, "1021");
		// Restoring the opening balance is offered once umorzenie has been counted (umo_ilo set)
		// or once there is something for przywrocBO to remove.
		akcjaUpr(StwApp.akKAST_PBO, b && (getModel().getUmo_ilo() != null || saDokumentyOperacje()), "1019");
		akcjaUpr(StwApp.akOPER_REJ, b && czy_operacja, "1025");
		
		// The akZBAD_ODD entry is allowed when either zbycie or oddalenie is possible.
		// czyMoznaOddalic looks only at the current status_z.
		boolean czyMoznaZbyc = Dodatkowe.czyMoznaZbyc(model, getAktData(), this);
		boolean czyMoznaOddalic = Dodatkowe.czyMoznaOddalic(getModel().getStatus_z());
		akcjaUpr(StwApp.akZBAD_ODD, b && (czyMoznaZbyc || czyMoznaOddalic), "1032", "1034", "1036", "1038", "1040", "1042", "1044", "2006");
		
	}
	
	/**
	 * Utworzenie dokumentu OT.
	 */
	private void utworzKdok() {
		// dokument
		Define.Def status = Builder.in(getModel().getNr_aktsp(), Define.Def.SPPR_UZYPB) ? Define.Def.DOK_BT : Define.Def.DOK_OT;
		// Builds the OT or BT document for a newly saved card. BT is chosen when nr_aktsp is
		// SPPR_UZYPB, and OT otherwise.
		DokumentVM vm = new DokumentVM(getModel().getId());
		vm.setK_um(getModel().getK_um());
		vm.setK_wp(getModel().getK_wp());
		vm.setNazwa(getModel().getNazwa());
		vm.setNr_inwen(getModel().getNr_inwen());
		vm.setOpis(getModel().getOpis());
		vm.setStatus(((IStwSystem) getSystem()).getSlownikEntry(SlownikRodzajeDokumentow.class, status));
		vm.setStawka_a(getModel().getStawka_a());
		vm.setData_nab(getModel().getData_nab());
		vm.setDokument(getModel().getDokument());
		vm.setKs_wiecz(getModel().getKs_wiecz());
		vm.setPoz_plan(getModel().getPoz_plan());
		vm.setNr_aktdz(getModel().getNr_aktdz());
		vm.setIlosc(getModel().getIlosc());
		vm.setNr_aktjm(getModel().getNr_aktjm());
		// Two values are stored under different names on the document: nr_aktod goes to nr_aktodp2
		// and nr_aktog goes to nr_aktprzy.
		vm.setNr_aktodp2(getModel().getNr_aktod());
		vm.setNr_aktpl(getModel().getNr_aktpl());
		vm.setRodzaj(getModel().getRodzaj());
		vm.setNr_aktuz(getModel().getNr_aktuz());
		vm.setRok_prod(getModel().getRok_prod());
		vm.setProd_kraj(getModel().getProd_kraj());
		vm.setNr_aktsp(getModel().getNr_aktsp());
		vm.setNr_aktprzy(getModel().getNr_aktog());
		vm.setNr_fabry(getModel().getNr_fabry());
		// The document number, its part and its date are not in KartaVM and are read from the
		// view's document fields.
		vm.setNr_dok(((VKarta_o) view).getNr_dok_cbid());
		vm.setNr_dok_cz((long)((VKarta_o) view).getNr_dok_cz());
		vm.setData_dok(((VKarta_o) view).getData_dok());
		vm.setNr_aktrze(getModel().getNr_aktrze());
		vm.setNr_aktter(getModel().getNr_aktter());
		// A new document starts with a selling price of zero.
		vm.setCena_sprz(BigDecimal.ZERO);
		vm.setNr_aktka(getModel().getNr_aktka());
		vm.setCena_nab(getModel().getCena_nab());
		try {
			((IStwSystem) getSystem()).saveDokument(vm);
			// The document is added to the card's list only after a successful save, so a failed
			// save leaves the model unchanged.
			getModel().getDokumenty().add(vm);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}
	
	@Override
	protected void setTryb(Tryb tryb) {
		// The base class stores the mode first because menu() reads it back through getTryb().
		super.setTryb(tryb);
		boolean odczyt = Tryb.ODCZYT == tryb;
		boolean nowy = Tryb.NOWY == tryb;
        // Printing is offered only in read mode, and the filling actions only while editing. The
        // previous-card fill is offered only for a new card, and akDOPI_PRZ for any card that is
        // not new.
        akcjaUpr(AkcjaV.akDRUKUJ, odczyt, "1018");
        akcjaUpr(StwApp.akWYPE_POL, !odczyt);
        akcjaUpr(StwApp.akWYPE_FOR, !odczyt);
        akcjaUpr(StwApp.akDOPI_PRZ, !nowy, "2001");
		akcjaUpr(StwApp.akWYPE_FOR_POP, nowy);
		// A mode change also changes everything that menu() enables.
		menu();
	}

	private void odswiezTuITam() {
		// The card is reloaded once, and the same instance is handed to every open operation,
		// document and plan controller of this card.
		KartaVM k = odswiezKarte();
		CBase2 ctrlOpe = unikalnyController(COperacja_g.class, getModel().getId());
		if (ctrlOpe != null) ((COperacja_g) ctrlOpe).odswiezKarte(k);
		CBase2 ctrlDok = unikalnyController(CDokument_g.class, getModel().getId());
		if (ctrlDok != null) ((CDokument_g) ctrlDok).odswiezKarte(k);
		CBase2 ctrlOdp = unikalnyController(CPlanOdpis_g.class, getModel().getId());
		if (ctrlOdp != null) ((CPlanOdpis_g) ctrlOdp).odswiezKarte(k);
		// The first owner's class is skipped in the listing refresh; odswiezKarte has already
		// notified the owners through notifyOwnersAboutChangingModel.
		Class<?> owner = getOwners().get(0).getClass();
		for (Class<?> c: new Class<?>[]{
				CWykazPlanAmo_g.class,
				CWykazStatystyka_g.class,
				CWykazTabAmo_g.class,
				CWykazWyposazenie_g.class,
				CWykazZestIlo_g.class,
				CWykazZestOdd_g.class,
				CWykazZestPrzem_g.class,
				CWykazZestPrzy_g.class,
				CWykazZestRum_g.class,
				CWykazZestZby_g.class
				}) {
			if (!c.equals(owner)) {
				// Only a listing that is already open is refreshed; none is created here.
				CBase2 ctrl = unikalnyController(c.asSubclass(CBase2.class));
				if (ctrl != null)
					ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			}
		}
	}

	public KartaVM odswiezKarte() {
		// When the reload returns null, the current model is kept and no owner is notified; either
		// way the method returns the model now held.
		KartaVM k = pobierzModel(obslugiwanyNrAkt);
		if (k != null) {
			// setModel also reruns menu(), so the enabled actions follow the reloaded data.
			setModel(k);
			notifyOwnersAboutChangingModel();
		}
		return getModel();
	}
	
    /*
     * Uzupełnia tytuł okna o stan zbycia lub wyłączenia środka trwałego.
     */
    @Override
    public void titleChange(final String title) {
    	
    	String t = title;
		Date qrDATA_WYL = getModel().getData_wyl();
		Date qrDATA_WLA = getModel().getData_wla();
		Date qrDATA_ZBY = getModel().getData_zby();
		
		// A set data_zby takes priority and shows the status_z name in capitals. Only when
		// data_zby is empty is the switched-off marker considered.
		if (qrDATA_ZBY != null) {
			t = t + " [" + SlownikFormat.getNazwa(getModel().getStatus_z()).toUpperCase() + "]";
		} else
    	if (qrDATA_WYL != null && qrDATA_WLA == null || qrDATA_WYL != null
    			&& StwComparator.porownaj(qrDATA_WYL, StwComparator.Znak.WIEKSZY_ROWNY, getAktData())
    			&& qrDATA_WLA != null
    			&& StwComparator.porownaj(getAktData(), StwComparator.Znak.WIEKSZY_ROWNY, qrDATA_WLA))
    	t = t + " [WYŁĄCZONY]";

    	super.titleChange(t);
	}

    /**
     * When operBezNalUmo is false (umorzenie is up to date, or the system constant does not allow
     * operations without it), the action continues at once. Otherwise a log entry is written and
     * the user must confirm before the same listener runs.
     */
    protected void pytanieOUmorzenie(ButtonOkCancelListener listener) {
		if (!operBezNalUmo)
			listener.doOk();
		else {
	    	getSystem().saveLog("Umorzanie środka trwałego '[" + getModel().getNr_inwen() + "] " + getModel().getNazwa() + "' ("+model.getId()+")", getAktData());
			showQuestion("Nie zostało naliczone umorzenie do bieżącego miesiąca. Kontynuować mimo to?", listener, false);
		}
    }

}
