/*
 * Drives a list window of fixed-asset cards and the bulk and per-card actions run against the rows
 * it shows. A search replaces the table model and loads rows from IStwSystem. Each selection
 * change re-enables actions according to the user's permission codes and the selected row.
 * wykonajAkcje dispatches every action to dialogs, progress-bar tasks and server calls, and
 * changed cards flow back into the table through replaceTableItem or setModel. Revaluation is the
 * longest path: a progress task collects candidate cards, sza1 and sza2 chain confirmation dialogs
 * over the doubtful cases, and a second progress task saves the results. configBaseWindow2 must
 * run before the first search because doSearch uses the stored window.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.model.slownik.pzs.SlownikRodzajeDokumentow;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.DokumentVM;
import com.talrovex.share.stw.viewModel.KartaLVM;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.VHelperStw;
import com.talrovex.vaadin.stw.VStwWybor_q;
import com.vaadin.ui.Window;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.BooleanUtils;

/**
 * List controller for KartaLVM rows; it also listens for search requests and for cards saved by
 * child editors.
 */
@Dfb.HelpContext(fn = "karta_g", opis = "Kartoteka \u015brodk\u00f3w trwa\u0142ych")
public class CKarta_g extends CBase2_g<KartaLVM> implements SearchListener<MainSM>, ModelChangeListener<KartaVM> {

	private static final long serialVersionUID = -516388783624744572L;

	/**
	 * Typed view of the inherited application, needed for isAkcja, getMainSm and getTitle, which
	 * the base type does not offer.
	 */
	private final StwApp app = (StwApp) application;

	/**
	 * Null until checkDemo first runs, then holds the licence answer so LicUtil.isDemo is queried
	 * at most once per controller.
	 */
	private Boolean demoVersion = null;

	/**
	 * Read once when the controller is built and passed to every DmStw.umorzenie call, so later
	 * changes to the system constant are not seen by an open window.
	 */
	private final boolean zmienionyAlgorytmNaliczania = BooleanUtils.isTrue(StaleSystemoweStw.ZMIENIONYALGORYTMUMOSTMIES.asBoolean(this));

	/**
	 * Set only by configBaseWindow2; doSearch calls loadTableSettings on it.
	 */
	private BaseWindow2 view; 

	/**
	 * Builds the initial table model for the application's working date and enables the actions
	 * that need no selected row, each behind its permission code; procedures are always enabled.
	 */
	public CKarta_g(final SpringApplication application) {
		super("Kartoteka \u015brodk\u00f3w trwa\u0142ych", application, new KartaTM(application.getAktData(), application));

		windowWidth = 1000;

		dodajAkcje(app.isAkcja("1011"), AkcjaV.akNOWY);
		dodajAkcje(app.isAkcja("1012"), AkcjaV.akZNAJDZ);
		dodajAkcje(app.isAkcja("1012"), AkcjaV.akODSWIEZ);
		dodajAkcje(true, StwApp.akPROCEDURY);
	}

	@Override
	protected void onValueChange(final KartaLVM t) {
		// t is null when nothing is selected, so every row-dependent action below is disabled.
		final boolean isKarta = t != null;
		// Only rows with a src_id count here, and only they get the MKO action.
		final boolean isUzytek = isKarta && t.getSrc_id() != null;

		dodajAkcje(isKarta && app.isAkcja("1013"), AkcjaV.akUSUN);
		dodajAkcje(isKarta && app.isAkcja("1016"), AkcjaV.akOTWORZ);

		dodajAkcje(isKarta && app.isAkcja("1018"), AkcjaV.akDRUKUJ);
		dodajAkcje(isKarta && app.isAkcja("1015"), StwApp.akKAST_SZA);
		dodajAkcje(isKarta && app.isAkcja("1014"), StwApp.akKAST_UMO);
		dodajAkcje(isKarta && app.isAkcja("1022"), StwApp.akKAST_ETY);
		dodajAkcje(isKarta && app.isAkcja("1097"), StwApp.akKAST_ZPR);
		dodajAkcje(isKarta && app.isAkcja("1100"), StwApp.akKAST_POW);
		dodajAkcje(isUzytek && app.isAkcja("2008"), StwApp.akDZIA_MKO);
	}

	/**
	 * Installs a fresh table model carrying the search model's custom sort columns and directions
	 * before loading table settings and data, because loadTableSettings needs an initialised
	 * model. The third setModel argument comes from the ZLICZANIE system constant. If findKarta
	 * fails, the error is reported and the new empty model stays in place.
	 */
	@Override
	public void doSearch(final MainSM searchModel) {
		try {
			final KartaTM tableModelNowySort = new KartaTM(application.getAktData(), application);
			tableModelNowySort.setCustomSortColumnsOrder(searchModel.getCustomSortColumnsOrder());
			tableModelNowySort.setCustomAreAscending(searchModel.getCustomAreAscending());
			table.setTableModel(tableModelNowySort);

			view.loadTableSettings();//MODEL zainicjalizowany !!!
			setModel(((IStwSystem) getSystem()).findKarta(searchModel), null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));

		} catch (final ServiceException e) {
			callServiceError(e);
		}
	}

	/**
	 * Refresh re-runs the last search only if the search form has been created, reusing the
	 * application's main search model; otherwise it returns false and leaves the table untouched.
	 */
	@Override
	public boolean doRefresh() {
		if (f != null) {
			doSearch(app.getMainSm());
			return true;
		}

		return false;
	}

	/**
	 * Called when a child editor saves a card; the saved KartaVM is wrapped as a list row and
	 * replaces the matching table item.
	 */
	@Override
	public void childModelChanged(final Class<? extends CBase2> clazz, final KartaVM model) {
		replaceTableItem(new KartaLVM(model));
	}

	/**
	 * Most branches report completion through wynik(funkcjaPowrotna, null) as soon as their dialog
	 * is opened, not after the user answers; the new-card branch never calls it.
	 */
	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			// The search form is created once and reused, so it keeps the previous criteria;
			// doRefresh treats its existence as "a search has been done".
			if (f == null)
				f = new VKarta_f(this, app.getMainSm());

			showModal(f);
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akNOWY) {
			try {
				// In a demo licence, creating another card depends on the server's testDemo
				// answer; a refusal only shows a warning.
				if (!checkDemo()){
					showWarning("Wersja demonstracyjna nie umo\u017cliwia dalszej rejestracji.");
					return;
				} 
			} catch (final ServiceException e) {
				callServiceError(e);
				return;
			}

			// An editor built without an id starts a new card.
			final CKarta_o ctrl = new CKarta_o(this);
			ctrl.showView();
		} else if (akcja == AkcjaV.akOTWORZ) {
			final KartaLVM k = getFirstSelectedItem();

			if (k != null) {
				try {
					// unikalnyController returns an already-open editor for the same class and
					// card id, so opening a card twice brings up one window rather than two.
					CBase2 ctrl = unikalnyController(CKarta_o.class, k.getId());

					if (ctrl == null) {
						ctrl = new CKarta_o(this, k.getId());
					}
					ctrl.showView();
				} catch (final ServiceException e) {
					callServiceError(e);
				}
			}

			wynik(funkcjaPowrotna, null);

		} else if (akcja == AkcjaV.akUSUN) {
			final KartaLVM k = getFirstSelectedItem();

			if (k != null) {
				// The deletion log entry is written before the question, so it is recorded even
				// when the user then cancels.
				if (sprawdzOkno(CKarta_o.class, k.getId())) {
					getSystem().saveLog("Usuwanie \u015brodka trwa\u0142ego '["+k.getNr_inwen()+"] "+k.getNazwa()+"' (" + k.getId() + ")", getAktData());

					showQuestion(
							"Wszystkie dane \u015brodka trwa\u0142ego '" + k.getNr_inwen() + "' oraz jego dokumenty, archiwum, operacje i pozycje ze spisu z natury zostan\u0105 usuni\u0119te.\nCzy kontynuowa\u0107?",
							new ButtonOkCancelListener() {
								private static final long serialVersionUID = -4565865851377171994L;

								@Override
								public void doOk() {
									// The row is removed from the table only after deleteKarta
									// succeeds; on a ServiceException it stays visible.
									try {
										((IStwSystem) getSystem()).deleteKarta(k.getId());
										table.removeItem(k.getListID());
									} catch (final ServiceException e) {
										callServiceError(e);
									}
								}

								@Override
								public void doClose() {
									//nic nie rób
								}
							}, false);
				}
			}

			wynik(funkcjaPowrotna, null);

		} else if (akcja == AkcjaV.akDRUKUJ) {
			// Seven report definitions are looked up by key and offered for selection; the row
			// selection only gates the action.
			if (getFirstSelectedItem()!=null){
				final List<BaseWydrukViewModel> wydruki = new ArrayList<BaseWydrukViewModel>();
				wydruki.add(getSystem().getWydrukByKlucz("dane"));
				wydruki.add(getSystem().getWydrukByKlucz("dok_ot"));
				wydruki.add(getSystem().getWydrukByKlucz("dok_lt"));
				wydruki.add(getSystem().getWydrukByKlucz("zest_st"));
				wydruki.add(getSystem().getWydrukByKlucz("zest_st_uzycz"));
				wydruki.add(getSystem().getWydrukByKlucz("zest_st_napr"));
				wydruki.add(getSystem().getWydrukByKlucz("zest_pozabilans"));

				showModal(new VWydruk_q(wydruki, new SelectListener<BaseWydrukViewModel>() {
					private static final long serialVersionUID = -6566081377682392592L;

					@Override
					public void doSelect(final BaseWydrukViewModel wydruk) {
						// A null choice is ignored.
						if (wydruk == null)
							return;

						try {
							final IStwSystem system = (IStwSystem) getSystem();
							IReportBuilder2 dataSource = null;

							// The keys "dane" and the "zest_" reports build their data from every
							// row in the table model, not just the selected one. The document
							// reports search with the main search model, filtered by document type
							// and kind. An unmatched key leaves dataSource null and it is still
							// handed on.
							if ("dane".equals(wydruk.getKlucz())) {
								dataSource = system.wydrukKarta(getAktData(), system.getListKartaRaportByKartaLVM(getModel()));

							} else if ("dok_ot".equals(wydruk.getKlucz())) {
								final List<DokumentVM> dokumenty = system.findDokument(app.getMainSm(), Define.Def.DOK_OT, null, null);
								dataSource = system.wydrukDokument(getAktData(), dokumenty, SlownikRodzajeDokumentow.RodzajDokumentu.OT);

							} else if ("dok_lt".equals(wydruk.getKlucz())) {
								final List<DokumentVM> dokumenty = system.findDokument(app.getMainSm(), Define.Def.DOK_LT, null, null);
								dataSource = system.wydrukDokument(getAktData(), dokumenty, SlownikRodzajeDokumentow.RodzajDokumentu.LT);

							} else if ("zest_st".equals(wydruk.getKlucz())) {
								dataSource = system.wydrukZestSt(getAktData(), app.getMainSm(), system.getListKartaRaportByKartaLVM(getModel()));

							} else if ("zest_st_uzycz".equals(wydruk.getKlucz())) {
								final List<DokumentVM> dokumenty = system.findDokument(app.getMainSm(), Define.Def.DOK_UT, Define.Def.SPZB_UZYCZ, null);
								dataSource = system.wydrukZestStUzycz(getAktData(), app.getMainSm(), system.getListKartaRaportByKartaLVM(getModel()), dokumenty);

							} else if ("zest_st_napr".equals(wydruk.getKlucz())) {
								final List<DokumentVM> dokumenty = system.findDokument(app.getMainSm(), Define.Def.DOK_NT, Define.Def.SPZB_NAPR, null);
								dataSource = system.wydrukZestStNapr(getAktData(), app.getMainSm(), system.getListKartaRaportByKartaLVM(getModel()), dokumenty);

							} else if ("zest_pozabilans".equals(wydruk.getKlucz())) {
								final List<DokumentVM> dokumenty = system.findDokument(app.getMainSm(), null, null, Define.Def.SPPR_UZYPB);
								dataSource = system.wydrukZestPozabilans(getAktData(), app.getMainSm(), system.getListKartaRaportByKartaLVM(getModel()), dokumenty);
							}

							final CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku(wydruk.getKlucz(),dataSource);
							ctrl.showView();
							// The template controller is refreshed right after being shown so that
							// it loads the report data.
							ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);

						} catch (final ServiceException e) {
							callServiceError(e);
						}

					}

					@Override
					public void doClose() {
						// nic nie rób
					}
				}));
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akKAST_SZA) {
			// Revaluation covers every row in the list and is dated with the working date.
			showQuestion("Przeszacowa\u0107 z dniem " + DTUtil.toString(getAktData()) + " wszystkie pozycje z listy?", new ButtonOkCancelListener() {
				private static final long serialVersionUID = 9121038015468049330L;

				@Override
				public void doOk() {
					final IStwSystem system = (IStwSystem) getSystem();

					// The collection phase fills three collections read later in success: wynik
					// maps each card to its rate, etap1 holds cards that need the user's consent,
					// and etap2 holds error messages from rate lookups.
					VHelperStw.showPasekPostepu(application, "Przeszacowanie - pobieranie danych", 300, true, new VHelperStw.PasekPostepuListener() {
						private PostepListener pl;
						private final Map<KartaVM, BigDecimal> wynik = new HashMap<KartaVM, BigDecimal>();
						private final List<KartaVM> etap1 = new ArrayList<KartaVM>();
						private final List<String> etap2 = new ArrayList<String>();

						@Override
						public void task(final PostepListener listener) throws ServiceException {
							pl = listener;

							// The option is read once per run; it decides whether cards with
							// depreciation not yet charged may still be revalued.
							final boolean opOperBezNalUmo = BooleanUtils.toBoolean(StaleSystemoweStw.OPERBEZNALUMO.asBoolean(CKarta_g.this));

							for (int i = 0; i < getModel().size(); i++) {
								// Cancelling returns at once; success then detects it through pl
								// and saves nothing.
								if (listener.isAnuluj())
									return;

								// Progress is the share of rows already visited, e.g. row 3 of 12
								// gives 0.25.
								listener.doPostep((float) i / (float) getModel().size(), StwFormat.postep("Pobieranie danych", i, getModel().size()));
								final KartaLVM lvm = getModel().get(i);

								// Rows whose nr_aktsp is SPPR_UZYPB are skipped without loading
								// the card.
								if (Builder.in(lvm.getNr_aktsp(), new Define.Def[] {Define.Def.SPPR_UZYPB}))
									continue;

								final KartaVM k = system.getKartaById(lvm.getId());

								// CZOOK always qualifies. CZOBU qualifies only when the option is
								// on, and such cards go to etap1 so the user is asked about them.
								// Any other answer skips the card.
								final Define.ECzyOper czyOperacja = DmStw.czyOperacja(getAktData(), k);
								final boolean operBezNalUmo = czyOperacja == Define.ECzyOper.CZOBU && opOperBezNalUmo;
								if (czyOperacja == Define.ECzyOper.CZOOK || operBezNalUmo) {

									// A card that already has an OPER_PR operation dated on the
									// working date is skipped, which stops a second revaluation on
									// the same day.
									boolean pomin = false;
									//pomijamy przeszacowane z dniem bieżącym
									for (final OperacjaVM o : k.getOperacje()) {
										if (getAktData().equals(o.getData_ope())
												&& Builder.in(o.getOperacja(), new Define.Def[] {Define.Def.OPER_PR})) {
											pomin = true;
											break;
										}
									}
									if (pomin)
										continue;

									if (operBezNalUmo) {
										etap1.add(k);
									}

									// A failed rate lookup does not stop the run: its message goes
									// to etap2 and the card stays out of wynik, even if it was
									// added to etap1.
									try {
										//czy stawkę da się policzyć
										final BigDecimal stawka = DmStw.dajStawke(k.getRodzaj(), k.getStatus_k(), system);
										wynik.put(k, stawka);

									} catch (final ServiceException e) {
										etap2.add(e.getMessage());
									}
								}
							}
						}

						@Override
						public void success() {
							if (pl.isAnuluj()) {
								showInfo("Operacja zosta\u0142a przerwana.");
								return;
							}

							// Confirmation runs in two stages: sza1 asks about the etap1 cards,
							// then sza2 shows each collected error. Either stage passes "CLOSE" to
							// abort the whole run before anything is saved.
							sza1(etap1, wynik, new AkcjaV.WynikListener() {

								@Override
								public void akcjaWykonana(final String wartoscPowrotna) {
									if ("CLOSE".equalsIgnoreCase(wartoscPowrotna)) {
										showInfo("Operacja zosta\u0142a przerwana.");
										return;
									}

									sza2(etap2, new AkcjaV.WynikListener() {

										@Override
										public void akcjaWykonana(final String wartoscPowrotna) {
											if ("CLOSE".equalsIgnoreCase(wartoscPowrotna)) {
												showInfo("Operacja zosta\u0142a przerwana.");
												return;
											}

											// The questions may have removed every card, so
											// emptiness is checked only now.
											if (wynik.isEmpty()) {
												showWarning("Brak pozycji do przeszacowania.");
												return;
											}

											// Save phase: each remaining card is revalued with the
											// rate found in the collection phase, and progress
											// counts the cards already saved.
											VHelperStw.showPasekPostepu(application, "Przeszacowanie - zapis danych", 300, true, new VHelperStw.PasekPostepuListener() {

												private final Set<KartaLVM> rezultat = new HashSet<KartaLVM>();

												@Override
												public void task(final PostepListener listener) throws ServiceException {
													for (final KartaVM k : wynik.keySet()) {
														// Stopping here leaves the cards revalued so far
														// saved.
														if (listener.isAnuluj())
															break;

														listener.doPostep((float) rezultat.size() / (float) wynik.size(),
																StwFormat.postep("Zapis danych", rezultat.size(), wynik.size()));

														DmStw.przeszacowanie(k, wynik.get(k), getAktData(), system);
														rezultat.add(new KartaLVM(k));
													}
												}

												@Override
												public void success() {
													for (final KartaLVM k : rezultat) {
														replaceTableItem(k);
													}

													// StrUtil.liczebnik picks the suffix form that
													// matches the count.
													showInfo("Przeszacowanie zosta\u0142o wykonane (" + rezultat.size()
															+ StrUtil.liczebnik(rezultat.size(), " zmian).", " zmiana).", " zmiany).") );
												}

												@Override
												public void fail(final Exception e) {
													showErrorMsg("Operacja przeszacowania zako\u0144czy\u0142a si\u0119 niepowodzeniem.", e);
												}
											});
										}
									});
								}
							});
						}

						@Override
						public void fail(final Exception e) {
							showErrorMsg("Operacja przeszacowania zako\u0144czy\u0142a si\u0119 niepowodzeniem.", e);
						}
					});
				}

				@Override
				public void doClose() {
					// nic nie rób
				}
			});
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akKAST_UMO) {
			// Depreciation is charged up to the last day of the working date's month.
			showQuestion("Naliczy\u0107 umorzenie na dzie\u0144 " + DTUtil.toString(DTUtil.lastDayOfCurrentMonth(getAktData())) + " dla wszystkich pozycji z listy?", new ButtonOkCancelListener() {
				private static final long serialVersionUID = -3437989562339942677L;

				@Override
				public void doOk() {
					VHelperStw.showPasekPostepu(application, "Naliczanie umorze\u0144", 300, true, new VHelperStw.PasekPostepuListener() {
						private final List<KartaLVM> rezultat = new ArrayList<KartaLVM>();

						@Override
						public void task(final PostepListener listener) throws ServiceException {
							listener.doPostep(0, "Pobieranie danych...");

							// Which cards need depreciation is decided by the server from the
							// working date and the main search model, not from the rows shown in
							// the table.
							final List<Long> doUmorzenia = ((IStwSystem) getSystem()).czyUmorzenie(getAktData(), app.getMainSm());

							for (int i = 0; i < doUmorzenia.size() && !listener.isAnuluj(); i++) {
								listener.doPostep((float) i / (float) doUmorzenia.size(), StwFormat.postep("Naliczanie", i, doUmorzenia.size()));

								final KartaVM k = ((IStwSystem) getSystem()).getKartaById(doUmorzenia.get(i));

								// A card is saved and counted only when DmStw.umorzenie returns
								// true; cancelling ends the loop, leaving earlier saves in place.
								if (DmStw.umorzenie(k, getAktData(), (IStwSystem) getSystem(), zmienionyAlgorytmNaliczania)) {
									((IStwSystem) getSystem()).saveKarta(k);
									rezultat.add(new KartaLVM(k));
								}
							}
						}

						@Override
						public void success() {
							// An empty result, including one caused by cancelling before any save,
							// gives a warning rather than the count.
							if (rezultat.isEmpty())
								showWarning("Brak pozycji do umorzenia.");
							else {
								for (final KartaLVM k : rezultat) {
									replaceTableItem(k);
								}

								showInfo("Umorzenie zosta\u0142o naliczone ("+rezultat.size() + StrUtil.liczebnik(rezultat.size(), " zmian).", " zmiana).", " zmiany).") );
							}
						}

						@Override
						public void fail(final Exception e) {
							showError("Operacja umorzenia zako\u0144czy\u0142a si\u0119 niepowodzeniem.", e.getMessage());
						}
					});
				}

				@Override
				public void doClose() {
					// nic nie rób
				}
			});
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akKAST_ETY) {
			try {
				// Labels are generated for every row in the list, and the returned text is shown
				// as is.
				final String info = DmStw.generujEtykiety(getModel(),this);
				showInfo(info);	
			} catch (ServiceException e) {
				showError(e.getMessage());
			}

			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akKAST_ZPR) {
			// The chosen option index matches the array given below: 1 sets domestic, 2 sets
			// foreign and 3 flips each card. Options 1 and 2 filter on the list row's prod_kraj
			// and load only the cards that need changing. Option 3 loads every card and decides
			// from the loaded value. A ServiceException stops the loop, and cards saved before it
			// stay changed.
			showModal(new VStwWybor_q("Zmiana producenta", new SelectListener<Integer>() {
				private static final long serialVersionUID = 7569279550640654076L;

				@Override
				public void doSelect(final Integer model) {
					try {

						switch (model) {
						case 1:
							for (final KartaLVM k : getModel()) {
								if (Define.NIE.equals(k.getProd_kraj())) {
									final KartaVM karta = ((IStwSystem) getSystem()).getKartaById(k.getId());
									karta.setProd_kraj(Define.TAK);
									((IStwSystem) getSystem()).saveKarta(karta);
								}
							}
							break;
						case 2:
							for (final KartaLVM k : getModel()) {
								if (Define.TAK.equals(k.getProd_kraj())) {
									final KartaVM karta = ((IStwSystem) getSystem()).getKartaById(k.getId());
									karta.setProd_kraj(Define.NIE);
									((IStwSystem) getSystem()).saveKarta(karta);
								}
							}
							break;
						case 3:
							for (final KartaLVM k : getModel()) {
								final KartaVM karta = ((IStwSystem) getSystem()).getKartaById(k.getId());
								karta.setProd_kraj(Define.TAK.equals(karta.getProd_kraj()) ? Define.NIE : Define.TAK);
								((IStwSystem) getSystem()).saveKarta(karta);
							}
							break;

						default:
							break;
						}

					} catch (final ServiceException e) {
						callServiceError(e);
					}
				}

				@Override
				public void doClose() {
					// nic nie rób
				}
			}, new String[] { "Na krajowego", "Na zagranicznego", "Na przeciwnego" }));
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akKAST_POW) {
			// Duplication first checks the numbering options, because every copy needs a new
			// inventory number and, when there is an acceptance document, a new document number.
			final KartaLVM k = getFirstSelectedItem();

			if (k != null) {
				boolean okOpcje = true;
				//sprawdzamy czy ustawione parametry numerowania i dokumentów
				if (Define.EWstNr.WNTMPNEXT.getNr().equals(StaleSystemoweStw.WSTAWIANIENRINWEN.asString(this))) {
					if (StrUtil.isEmpty(StaleSystemoweStw.SZABLONNRINWEN.asString(this))) {
						showWarning("Brak jest szablonu numeru inwentarzowego\n[Narz\u0119dzia->Opcje->Karty->Wstawianie numeru inwentarzowego->Kolejny numer wed\u0142ug szablonu].");
						okOpcje = false;
					}

				} else if (Define.EWstNr.WNNEXT.getNr().equals(StaleSystemoweStw.WSTAWIANIENRINWEN.asString(this))) {
				} else {
					showWarning("Nie wybrano sposobu nadawania kolejnego numeru inwentarzowego\n"
							+ "[Narz\u0119dzia->Opcje->Karty->Wstawianie numeru inwentarzowego].\n" + "Prosz\u0119 wybra\u0107 '"
							+ "Kolejny numer wed\u0142ug szablonu (np. ZS056/____/E)'\nlub '" + "Kolejny numer (wed\u0142ug znalezionej liczby)" + "'.");
					okOpcje = false;
				}

				if (okOpcje) {
					//dokument ot
					KartaVM vm;
					try {
						vm = ((IStwSystem) getSystem()).getKartaById(k.getId());
					} catch (final ServiceException e1) {
						callServiceError(e1);
						return;
					}

					// The document-number settings are checked only for cards that have an
					// acceptance document.
					if (vm.getDokumentPrzyjecia() != null) {
						if (Define.EWstNr.WNTMPNEXT.getNr().equals(StaleSystemoweStw.WSTAWIANIENRDOK.asString(this))) {
							if (StrUtil.isEmpty(StaleSystemoweStw.SZABLONNRDOK.asString(this))) {
								showWarning("Brak jest szablonu numeru dokumentu (OT)\n[Narz\u0119dzia->Opcje->Dokumenty->Wstawianie numeru dokumentu->Kolejny numer wed\u0142ug szablonu].");
								okOpcje = false;
							}

						} else if (Define.EWstNr.WNNEXT.getNr().equals(StaleSystemoweStw.WSTAWIANIENRDOK.asString(this))) {
						} else {
							showWarning("Nie wybrano sposobu nadawania kolejnego numeru dokumentu (OT)\n" + "[Narz\u0119dzia->Opcje->Dokumenty->Wstawianie numeru dokumentu].\n"
									+ "Prosz\u0119 wybra\u0107 '" + "Kolejny numer wed\u0142ug szablonu (np. DokII-___/03)'\nlub '" + "Kolejny numer (wed\u0142ug znalezionej liczby)" + "'.");
							okOpcje = false;
						}
					}
				}

				if (okOpcje) {
					showModal(new VKartaPowielenie_q(k.getNazwa(), k.getNr_inwen(), new SelectListener<Integer>() {
						private static final long serialVersionUID = 6805791259911358330L;

						@Override
						public void doSelect(final Integer model) {
							// The dialog returns the number of copies; null or a count below 1
							// does nothing.
							if (model != null && model > 0) {
								getSystem().saveLog("Powielanie \u015brodka trwa\u0142ego '["+k.getNr_inwen()+"] "+k.getNazwa()+"' (" + k.getId() + ")", getAktData());

								final StringBuilder txt = new StringBuilder();
								txt.append("Czy powieli\u0107 kart\u0119 ");
								txt.append(StwFormat.quote(k.getNazwa()) + " ");
								txt.append("o nr inwentarzowym ");
								txt.append(StwFormat.quote(k.getNr_inwen()) + " ");
								// liczebnik chooses the word form for the count, e.g. 1 gives "
								// raz?" and 5 gives " razy?".
								txt.append(model.intValue()).append(StrUtil.liczebnik(model, " razy?"," raz?"," razy?"));

								showQuestion(txt.toString(), new ButtonOkCancelListener() {
									private static final long serialVersionUID = 2540172883964565763L;

									@Override
									public void doOk() {
										KartaVM vm;
										try {
											// The card is reloaded after confirmation, so the
											// copies are made from its current server state.
											vm = ((IStwSystem) getSystem()).getKartaById(k.getId());
										} catch (final ServiceException e1) {
											callServiceError(e1);
											return;
										}

										final int liczba = model;

										VHelperStw.showPasekPostepu(application, "Powielanie", 300, true, new VHelperStw.PasekPostepuListener() {

											List<KartaLVM> result;

											@Override
											public void task(final PostepListener listener) throws ServiceException {
												// The copies are numbered using the working date's
												// year, and the server reports progress through the
												// listener.
												result = ((IStwSystem) getSystem()).powielKarta(vm, liczba, DTUtil.getYear(getAktData()), listener);
											}

											@Override
											public void success() {
												// The new rows are appended to the current model and
												// the whole model is set again.
												final List<KartaLVM> list = getModel();
												list.addAll(result);
												setModel(list, null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(CKarta_g.this)));
												StringBuilder msg = new StringBuilder();
												msg.append("Powielanie karty o nr inwentarzowym\n");
												msg.append(StwFormat.quote(vm.getNr_inwen()));
												msg.append("\nzako\u0144czy\u0142o si\u0119 pomy\u015blnie.\n");
												msg.append(StrUtil.liczebnik(liczba,
														"Zosta\u0142o utworzonych " + liczba + " kopii",
														"Zosta\u0142a utworzona " + liczba + " kopia",
														"Zosta\u0142y utworzone " + liczba + " kopie"));
												// One copy reports its single number; more copies
												// report the first and last of the returned list,
												// e.g. for 5 copies result.get(0) and result.get(4).
												if (liczba == 1) {
													msg.append(" o numerze inwentarzowym\n");
													msg.append(StwFormat.quote(result.get(0).getNr_inwen()));
												}
												else {
													msg.append(" o numerach inwentarzowych\n");
													msg.append(" - pierwszy " + StwFormat.quote(result.get(0).getNr_inwen()) + "\n");
													msg.append(" - ostatni " + StwFormat.quote(result.get(result.size() - 1).getNr_inwen()));
												}
												msg.append(".");

												showInfo(msg.toString());
											}

											@Override
											public void fail(final Exception e) {
												showErrorMsg("Powielanie karty o nr inwentarzowym\n" + StwFormat.quote(vm.getNr_inwen()) + "\nzako\u0144czy\u0142o si\u0119 niepowodzeniem.", e);
											}
										});
									}

									@Override
									public void doClose() {
										// nic nie rób
									}
								}, false);
							}
						}

						@Override
						public void doClose() {
							// nie rób nic
						}
					}));
				}
			}

			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akDZIA_MKO) {
			final IStwSystem system = (IStwSystem) getSystem();
			// Without a configured MKO connection the action stops here.
			if (!system.isMkoEnabled()) {
				showInfo("Brak skonfigurowanego po\u0142\u0105czenia z baz\u0105 danych systemu MKO+.");
				return;
			}

			final KartaLVM k = getFirstSelectedItem();
			final Long idDlaDzialkiMKO = k.getSrc_id();
			if (idDlaDzialkiMKO != null) {
				try {

					// The src_id of the selected row identifies the MKO record, and an open window
					// for it is reused.
					CBase2 ctrl = unikalnyController(CUzytekMko_o.class, idDlaDzialkiMKO);

					if (ctrl == null) {
						ctrl = new CUzytekMko_o("U\u017cytki ["+k.getNazwa()+"] w MKO+" ,this, idDlaDzialkiMKO);
					}
					ctrl.showView();

				} catch (final ServiceException e) {
					callServiceError(e);
				}
			}
			wynik(funkcjaPowrotna, null);

		} else {
			// Actions not handled here go to the base controller.
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	/**
	 * Builds the whole chain of listeners before the first question. Listener j handles the answer
	 * about card j and opens the question for card j+1. "0" and "5" abort with "CLOSE", "1" keeps
	 * the card, "2" stops asking and keeps the rest, "3" drops this card, "4" drops this and all
	 * later cards. Any other answer ends the chain with "OK". Example with three cards: "3" on the
	 * first removes it from wynik and asks about the second; "4" on the second removes the second
	 * and third and ends with "OK".
	 */
	protected void sza1(final List<KartaVM> karty, final Map<KartaVM, BigDecimal> wynik, final AkcjaV.WynikListener listener) {
		final int size = karty.size();

		// With no cards to confirm, the next stage starts at once.
		if (size == 0) {
			listener.akcjaWykonana("OK");
			return;
		}

		//każdy listener wywołuje pytanie o kolejną kartę
		final AkcjaV.WynikListener[] listeners = new AkcjaV.WynikListener[size];

		for (int i = 0; i < size; i++) {
			final int j = i;
			listeners[i] = new AkcjaV.WynikListener() {

				@Override
				public void akcjaWykonana(final String wartoscPowrotna) {
					if ("0".equals(wartoscPowrotna) || "5".equals(wartoscPowrotna)) {
						listener.akcjaWykonana("CLOSE");
						return;
					}

					boolean nastepnePytanie = false;

					if ("1".equals(wartoscPowrotna)) {
						//przechodzimy do kolejnej karty
						nastepnePytanie = size > j + 1;

					} else if ("2".equals(wartoscPowrotna)) {
						//kończymy pytania, pozostałe karty zostają

					} else if ("3".equals(wartoscPowrotna)) {
						//nie przeszacowujemy tej karty
						wynik.remove(karty.get(j));
						nastepnePytanie = size > j + 1;

					} else if ("4".equals(wartoscPowrotna)) {
						//nie przeszacowujemy tej i pozostałych kart
						for (int k = j; k < size; k++) {
							wynik.remove(karty.get(k));
						}
					}

					if (nastepnePytanie)
						sza1pytanie(karty.get(j + 1), listeners[j + 1]);
					else
						listener.akcjaWykonana("OK");
				}
			};
		}

		sza1pytanie(karty.get(0), listeners[0]);
	}

	/**
	 * Shows one card's question and passes the chosen code on unchanged; closing the window sends
	 * "0", which sza1 treats as abort.
	 */
	protected void sza1pytanie(final KartaVM karta, final AkcjaV.WynikListener listener) {
		showModal(
				new VKartaPrzeszacowanie_q(
						app.getTitle(),
						"Nie zosta\u0142o naliczone umorzenie do bie\u017c\u0105cego miesi\u0105ca dla \u015brodka trwa\u0142ego o nr inwen. '" + StrUtil.toString(karta.getNr_inwen()) + "'."
								+ " Kontynuowa\u0107 mimo to?",
								new SelectListener<String>() {
									private static final long serialVersionUID = -8311864364033916712L;

									@Override
									public void doSelect(final String model) {
										listener.akcjaWykonana(model);
									}

									@Override
									public void doClose() {
										listener.akcjaWykonana("0");
									}
								}));
	}

	/**
	 * Chains the error messages the same way: after each one the user either continues to the
	 * next, or closes, which aborts with "CLOSE"; after the last one it answers "OK".
	 */
	protected void sza2(final List<String> wyjatki, final AkcjaV.WynikListener listener) {
		final int size = wyjatki.size();

		if (size == 0) {
			listener.akcjaWykonana("OK");
			return;
		}

		//każdy listener wywołuje pytanie o kolejny wyjątek
		final ButtonOkCancelListener[] listeners = new ButtonOkCancelListener[size];

		for (int i = 0; i < size; i++) {
			final int j = i;
			listeners[i] = new ButtonOkCancelListener() {
				private static final long serialVersionUID = 4289193476750993346L;

				@Override
				public void doClose() {
					listener.akcjaWykonana("CLOSE");
				}

				@Override
				public void doOk() {
					if (size > j + 1)
						sza2pytanie(wyjatki.get(j + 1), listeners[j + 1]);
					else
						listener.akcjaWykonana("OK");
				}
			};
		}

		sza2pytanie(wyjatki.get(0), listeners[0]);
	}

	/**
	 * The continue question appears only once the error box has been closed, so the messages come
	 * strictly one at a time.
	 */
	protected void sza2pytanie(final String wyjatek, final ButtonOkCancelListener listener) {
		MessageBoxV.showError(app, wyjatek, null, new Window.CloseListener() {
			private static final long serialVersionUID = 5006565583665309207L;

			@Override
			public void windowClose(final Window.CloseEvent e) {
				showQuestion("Kontynuowa\u0107 przeszacowanie?", listener, false);
			}
		});
	}

	/**
	 * Returns true for a non-demo licence; otherwise the server's testDemo decides. A null licence
	 * answer is treated like a demo, because BooleanUtils.isFalse(null) is false.
	 */
	private boolean checkDemo() throws ServiceException {
		if (demoVersion == null)
			demoVersion = LicUtil.isDemo(getSystem());

		if (BooleanUtils.isFalse(demoVersion))
			return true;
		else
			return ((IStwSystem) getSystem()).testDemo();
	}
	
	/**
	 * Keeps the window before delegating so that doSearch can call loadTableSettings on it.
	 */
	@Override
	protected void configBaseWindow2(BaseWindow2 w) {
		this.view = w;
		super.configBaseWindow2(w); 
	}

}
