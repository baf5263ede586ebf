/*
 * Drives the grid of positions (ArkuszVM) for one stocktake (SpisVM): it loads them from
 * IStwSystem, enables toolbar actions by selection and routes every user action through
 * wykonajAkcje. The shared spis field carries a status character that most operations change and
 * persist through zapiszSpis, which also passes the header to an open CSpis_o window. Export and
 * import use either a file through DmStw or a mobile device through mobilnySpis. mobilnySpis
 * registers a keyed session in the web application context, asks for a cloud transfer when that
 * mode is set, and shows a dialog whose listener callbacks remove the registration and apply the
 * result. Long server calls run under VHelperStw progress bars, whose success callbacks reload or
 * redraw the grid.
 */
package com.talrovex.vaadin.stw.spis.arkusz;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.util.AESBase64Util;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.SzyfrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseGrid2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.wydruki.CSzablonWydruku2_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;
import com.talrovex.rest.spring.StwMobileInwentaryzacjaController;
import com.talrovex.share.stw.builder.Builder;
import com.talrovex.share.stw.builder.DmStw;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.helper.InwentaryzacjaHelper;
import com.talrovex.share.stw.system.ArkuszSM;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.StaleSystemoweStw;
import com.talrovex.share.stw.viewModel.ArkuszVM;
import com.talrovex.share.stw.viewModel.AutoInwVM;
import com.talrovex.share.stw.viewModel.SpisVM;
import com.talrovex.share.stw.viewModel.inwentaryzacja.ImportMob;
import com.talrovex.vaadin.stw.CBaseStw_o;
import com.talrovex.vaadin.stw.StwApp;
import com.talrovex.vaadin.stw.VHelperStw;
import com.talrovex.vaadin.stw.spis.CSpis_o;
import com.talrovex.vaadin.stw.spis.arkusz.autoInw.VArkusz_f;
import com.talrovex.vaadin.stw.spis.arkusz.autoInw.VAutoInwP_q;
import com.talrovex.vaadin.stw.spis.arkusz.autoInw.VAutoInw_q;
import com.talrovex.vaadin.stw.spis.arkuszRoznice.CArkuszRoznice_g;
import com.vaadin.ui.Component;
import com.vaadin.v7.data.Validator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.eclipse.jdt.annotation.Nullable;

/**
 * Implements SearchListener so the filter dialog built in the akZNAJDZ branch, which receives this
 * instance, can call doSearch. ModelChangeListener lets CArkusz_o windows opened with this as
 * owner report an edited row through childModelChanged.
 */
@Dfb.HelpContext(fn="arkusz_g", opis="Pozycje spisu")
public class CArkusz_g extends CBaseGrid2_g<ArkuszVM> implements ModelChangeListener<ArkuszVM>, SearchListener<ArkuszSM> {

	private static final long serialVersionUID = -7780145763098103977L;

	/**
	 * Choices from the last auto-inventory dialog. The list is handed to VAutoInw_q, refilled from
	 * its result and then passed to autoInwArkusz.
	 */
	final List<AutoInwVM> autoInw = new ArrayList<>();
	/**
	 * Stocktake header whose status most actions change. It is not final because odswiezSpis can
	 * replace it.
	 */
	SpisVM spis;
	final StwApp app = (StwApp) application;

	/**
	 * The title is the stocktake closing date, followed by " - T:" and the terminal when a
	 * terminal is set. Actions that need no selection are set up here; the ones that depend on the
	 * selection are set in onValueChange.
	 */
	public CArkusz_g(CBase2 owner, SpisVM spis) {
		super("Pozycje spisu", owner, new ArkuszTM(), spis.getId());
		this.spis = spis;
		this.windowWidth = 800;
		String msg = DTUtil.toString(spis.getData_zak());
		if (StrUtil.isNotEmpty(spis.getTerminal())) {
			msg += " - T:" + spis.getTerminal();
		}
		titleMsg = msg;
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akNOWY, "1058");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_TWO, "1056");
		// Import is enabled only when the configured communication mode is something other than
		// BRAK.
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_IMP, InwentaryzacjaHelper.getRodzajKomunikacji(this) != InwentaryzacjaHelper.RodzajKomunikacji.BRAK, "1063");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_INA, "2003");
	}

	@Override
	public void doSearch(ArkuszSM searchModel) {
		try {
			// Loads the rows matching the search model for this stocktake. The third setModel
			// argument follows the ZLICZANIE setting, and a null setting counts as false through
			// BooleanUtils.isTrue.
			setModel(((IStwSystem) getSystem()).findArkuszSM(searchModel, spis.getId()), null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
		} catch (ServiceException e1) {
			callServiceError(e1);
		}
	}

	@Override
	public boolean doRefresh() {
		// f is the filter dialog, created on the first akZNAJDZ. Once it exists, a refresh repeats
		// the stored criteria from app.getArkuszSm(); before that the method returns false and
		// loads nothing.
		if (f != null) {
			doSearch(app.getArkuszSm());
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only swaps the reference; the grid rows are not reloaded.
	 */
	public void odswiezSpis(SpisVM s) {
		spis = s;
	}

	/**
	 * Saves the header, then passes it to the CSpis_o window open for the same id, if there is
	 * one. Errors are shown rather than thrown, so callers carry on after a failed save.
	 */
	void zapiszSpis() {
		try {
			((IStwSystem) getSystem()).saveSpis(spis);
			CBase2 ctrl = application.unikalnyController(CSpis_o.class, null, spis.getId());
			if (ctrl != null) {
				((CSpis_o)ctrl).odswiezSpis(spis);
			}
		} catch (ServiceException ex) {
			callServiceError(ex);
		}
	}

	/**
	 * Payload that mobilnySpis fills and serializes with gson for the mobile dialog. wersja, stw
	 * and data are fixed when the object is built. rodzaj is 'E' or 'I', klucz is the session key
	 * as text, and aes_klucz stays null when encryption is off.
	 */
	private class KomunikacjaZModulemMobilnym {
		final int wersja = 1;
		final int stw = 40;
		final Date data = new Date();
		char rodzaj;
		long id;
		String klucz;
		String adres;
		String ciag100;
		String aes_klucz;
	}

	/**
	 * Adds a retrieval callback to OK and Close. Every listener in this class calls wac.usunSpis
	 * in all three callbacks, so the registered session is removed however the dialog ends.
	 */
	protected interface EksportDoModuluMobilnegoListener extends ButtonOkCancelListener {

		// Dane zostały przekazane do modułu mobilnego lub z niego pobrane
		public void onDataRetrieved();

	}

	/**
	 * Picks the address setting that matches the communication mode and returns null for every
	 * other mode; mobilnySpis then reports the address as undefined.
	 */
	private @Nullable String getAdresSerwera() {
		switch (InwentaryzacjaHelper.getRodzajKomunikacji(this)) {
			case SERWER_LOKALNY:
				return StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_LOKALNY.asString(this);
			case CHMURA_RADIX:
				return StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SERWER_RADIX.asString(this);
			default:
				return null;
		}
	}

	/**
	 * For the two server modes the status becomes 'B' before the dialog and 'E' only in
	 * onDataRetrieved, so ending the dialog by OK or Close without a retrieval leaves 'B'. For
	 * PLIK the rows are read, the status set to 'E' and saved, then DmStw writes the data and its
	 * message is shown. Other modes throw, and the akARKU_EXP listener displays the error.
	 */
	void eksportSpisu() throws ServiceException {
		// A fresh key for each export identifies this session; every later usunSpis call passes
		// the same type, id and key.
		long klucz = InwentaryzacjaHelper.generujKluczKomunikacjiZUrzadzeniemMobilnym();
		StwWebApplicationContext wac = (StwWebApplicationContext)application.getWebApplicationContext();
		// Labels the transfer with the working date joined with the current time. PLIK hands this
		// label to DmStw, and mobilnySpis shows it in the dialog.
		spis.setCiag100("Inwentaryzacja - " + DTUtil.toDateWithTime2(DTUtil.setTime(getAktData(), new Date())));
		InwentaryzacjaHelper.RodzajKomunikacji rodzajKomunikacji = InwentaryzacjaHelper.getRodzajKomunikacji(this);
		switch (rodzajKomunikacji) {

			case SERWER_LOKALNY:
			case CHMURA_RADIX:

				// Saved before the dialog opens, so an open stocktake window already shows 'B'
				// while the transfer is pending.
				spis.setStatus('B');
				zapiszSpis();

				mobilnySpis('E', klucz, spis, new EksportDoModuluMobilnegoListener() {

					private static final long serialVersionUID = -5802480271819395117L;

					@Override
					public void onDataRetrieved() {
						// This is the only callback that marks the stocktake exported; doOk and
						// doClose just drop the registration.
						wac.usunSpis('E', spis.getId(), klucz);
						spis.setStatus('E');
						zapiszSpis();
					}

					@Override
					public void doOk() {
						wac.usunSpis('E', spis.getId(), klucz);
					}

					@Override
					public void doClose() {
						wac.usunSpis('E', spis.getId(), klucz);
					}
				});

				break;

			case PLIK:

				List<ArkuszVM> karty = ((IStwSystem) getSystem()).findArkusz(spis.getId());
				spis.setStatus('E');
				zapiszSpis();
				String info = DmStw.eksportujDane(karty, spis.getCiag100(), this);
				showInfo(info);
				break;

			default:
				throw new ServiceException("Niezaimplementowana metoda komunikacji z modułem inwentaryzacji. Należy zmienić ustawienia w menu [Narzędzia->Opcje->Inwentaryzacja->Wymiana danych z zewnętrznymi modułami do inwentaryzacji->Sposób komunikacji].");
		}
	}

	/**
	 * Mirrors eksportSpisu, but shows every ServiceException itself instead of throwing. The
	 * server modes set 'C' and wait for OK before applying anything. PLIK reads the file inside
	 * the progress task, so a read error reaches fail and leaves the status as it was.
	 */
	void importSpisu() {
		long klucz = InwentaryzacjaHelper.generujKluczKomunikacjiZUrzadzeniemMobilnym();
		StwWebApplicationContext wac = (StwWebApplicationContext)application.getWebApplicationContext();
		InwentaryzacjaHelper.RodzajKomunikacji rodzajKomunikacji = InwentaryzacjaHelper.getRodzajKomunikacji(this);
		try {
			switch (rodzajKomunikacji) {

				case SERWER_LOKALNY:
				case CHMURA_RADIX:
					spis.setStatus('C');
					zapiszSpis();

					mobilnySpis('I', klucz, spis, new EksportDoModuluMobilnegoListener() {

						private static final long serialVersionUID = -4531280271819005112L;

						@Override
						public void onDataRetrieved() {
							// Retrieval alone applies nothing; only doOk reads and imports the
							// stored data.
							wac.usunSpis('I', spis.getId(), klucz);
						}

						@Override
						public void doOk() {
							// The registration is removed first, then the stored import is fetched
							// by the same id and key. A null result means nothing is stored for
							// that pair.
							wac.usunSpis('I', spis.getId(), klucz);
							log.trace("Import OK: " + spis.getId());
							final ImportMob impArk = wac.getZaimportowanyArkuszSpisu(spis.getId(), klucz);
							if (impArk == null) {
								showError("Brak danych pobranych z urządzenia mobilnego");
							} else {
								VHelperStw.showPasekPostepu(app,
										"Import z inwentaryzacji/kontroli",
										400, true, new VHelperStw.PasekPostepuListener() {

									@Override
									public void task(PostepListener pl) throws ServiceException {
										// The progress starts at 0 before the server call;
										// importujDaneArkusz receives the listener to report
										// further progress.
										pl.doPostep(0f, "Przetwarzanie danych pobranych z urządzenia mobilnego ...");
										((IStwSystem) getSystem()).importujDaneArkusz(spis.getId(), getModel(), impArk, pl);
									}

									@Override
									public void success() {
										// Status 'I' is set only after the task, so a failure in
										// importujDaneArkusz leaves the earlier 'C' status; it is
										// saved here, with the session's lock, as it also
										// refreshes an open window of the stocktake.
										spis.setStatus('I');
										zapiszSpis();
										wykonajAkcje(AkcjaV.akODSWIEZ);
										showInfo("Dane zostały pomyślnie zaimportowane.");
										// The stored import is deleted after both success and
										// failure, so another attempt needs a new transfer from
										// the device.
										wac.usunZaimportowanyArkuszSpisu(spis.getId(), klucz);
									}

									@Override
									public void fail(Exception ex) {
										showErrorMsg(ex.getMessage(), ex);
										wac.usunZaimportowanyArkuszSpisu(spis.getId(), klucz);
									}
								});
							}
						}

						@Override
						public void doClose() {
							wac.usunSpis('I', spis.getId(), klucz);
						}
					});

					break;

				case PLIK:

					VHelperStw.showPasekPostepu(application, "Import z inwentaryzacji/kontroli", 400, true, new VHelperStw.PasekPostepuListener() {

						@Override
						public void task(PostepListener pl) throws ServiceException {
							pl.doPostep(0f, "Pobieranie danych pliku...");
							// The file is read inside the task, so its errors go to fail together
							// with the server errors.
							String plik[] = DmStw.importujDane(spis, CArkusz_g.this);
							((IStwSystem) getSystem()).importujDaneArkusz(spis.getId(), getModel(), plik, pl);
						}

						@Override
						public void success() {
							spis.setStatus('I');
							zapiszSpis();
							wykonajAkcje(AkcjaV.akODSWIEZ);
							showInfo("Dane zostały pomyślnie zaimportowane.");
						}

						@Override
						public void fail(Exception ex) {
							showErrorMsg(ex.getMessage(), ex);
						}
					});

					break;

				default:
					throw new ServiceException("Niezaimplementowana metoda komunikacji z modułem inwentaryzacji. Należy zmienić ustawienia w menu [Narzędzia->Opcje->Inwentaryzacja->Wymiana danych z zewnętrznymi modułami do inwentaryzacji->Sposób komunikacji].");
			}
		} catch (ServiceException ex) {
			// Covers the default branch and any throw from mobilnySpis, including a failed cloud
			// request.
			showErrorMsg(ex.getMessage(), ex);
		}

	}

	/**
	 * ae is 'E' or 'I'. The method generates a random 16-byte AES key, checks the server address,
	 * registers the session, and in cloud mode asks the controller for the transfer. It then
	 * completes the payload and shows the modal dialog. A bad or missing address returns without
	 * throwing, so the caller's status change has already been saved.
	 */
	private void mobilnySpis(final char ae, final long klucz, SpisVM spis, EksportDoModuluMobilnegoListener listener) throws ServiceException {
		StwWebApplicationContext wac = (StwWebApplicationContext)application.getWebApplicationContext();
		// 16 bytes give a 128-bit key. It is stored with the registration and, when encryption is
		// on, placed in the payload as 32 hex characters.
		final byte klucz_aes[] = new byte[16];
		AESBase64Util.genIV(InwentaryzacjaHelper.random, klucz_aes);
		KomunikacjaZModulemMobilnym e = new KomunikacjaZModulemMobilnym();
		e.rodzaj = ae;
		e.id = spis.getId();
		e.klucz = String.valueOf(klucz);
		e.adres = getAdresSerwera();
		if (StrUtil.isEmpty(e.adres)) {
			showError("Nie zdefiniowano adresu serwera lokalnego w [Narzędzia->Opcje->Inwentaryzacja].");
			return;
		} else {
			try {
				// tryGetValue throws when the address does not fit the protocol, host, port and
				// path pattern; the exception message is shown as the detail.
				Validator2.PROTOCOL_PLUS_HOST_PLUS_PORT_PLUS_PATH.tryGetValue(e.adres);
			} catch (Validator.InvalidValueException ex) {
				showError("Błąd w adresie serwera lokalnego w [Narzędzia->Opcje->Inwentaryzacja].", ex.getMessage());
				return;
			}
		}
		// Registration comes after the address check, so the early returns above leave nothing
		// registered; a failed cloud request below removes it again.
		wac.dodajSpis(ae, spis.getId(), System.currentTimeMillis(), klucz, klucz_aes, app.getZadanie());

		if (InwentaryzacjaHelper.getRodzajKomunikacji(this) == InwentaryzacjaHelper.RodzajKomunikacji.CHMURA_RADIX) {
			try {
				StwMobileInwentaryzacjaController kontroler = wac.getBean("stwMobileInwentaryzacjaController", StwMobileInwentaryzacjaController.class);
				// The QR-code validity setting is read from getSystem() and passed as the request
				// timeout.
				int timeout = StaleSystemoweStw.INWENTARYZACJA_MOBILNA_CZAS_WAZNOSCI_QR_KODU.asInteger(getSystem());

				if (ae == 'E') {
					kontroler.requestEksportChmura(spis.getId(), klucz, timeout);
				} else {
					kontroler.requestImportChmura(spis.getId(), klucz, timeout);
				}
			} catch (ServiceException ex) {
				// Both failure paths drop the registration before rethrowing. An IOException is
				// wrapped in a message that names either sending (export) or fetching (import).
				wac.usunSpis(ae, spis.getId(), klucz);
				throw ex;
			} catch (IOException ex) {
				wac.usunSpis(ae, spis.getId(), klucz);
				if (ae == 'E') {
					throw new ServiceException("Błąd wysyłania danych do chmury RADIX: " + ex.getMessage(), ex);
				} else {
					throw new ServiceException("Błąd pobierania danych z chmury RADIX: " + ex.getMessage(), ex);
				}
			}
		}

		e.ciag100 = InwentaryzacjaHelper.getCiag100(spis);
		// isNotFalse treats an unset (null) setting as true, so encryption is on unless the
		// setting is explicitly false.
		if (BooleanUtils.isNotFalse(StaleSystemoweStw.INWENTARYZACJA_MOBILNA_SZYFROWANIE.asBoolean(CArkusz_g.this))) {
			e.aes_klucz = SzyfrUtil.toHexString(klucz_aes);
		} else {
			e.aes_klucz = null;
		}
		VInwentaryzacjaMobilna mb = new VInwentaryzacjaMobilna(app, ae, spis.getId(), klucz, spis.getCiag100(), InwentaryzacjaHelper.gson.toJson(e), listener) {

			private static final long serialVersionUID = 4899804358489345341L;

			@Override
			public Component.Focusable getDefaultFocusedComponent() {
				return BUTTON_ANULUJ_ID;
			}
		};
		// The dialog receives the listener, so the session ends only through the listener's
		// callbacks.
		app.showModal(mb);
	}

	/**
	 * t is the selected row or null. Every action here is enabled only with a selection; export
	 * also needs the communication setting to differ from "B".
	 */
	@Override
	protected void onValueChange(ArkuszVM t) {
		boolean isArkusz = t != null;

		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akUSUN, isArkusz, "1059");
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akDRUKUJ, isArkusz, "1061");
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akOTWORZ, isArkusz, "1064");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_USA, isArkusz, "1057");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_EXP, isArkusz && !"B".equals(StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.asString(this)), "1062");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akROZN_LIS, isArkusz, "1067");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_UST, isArkusz, "1065");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_PWC, isArkusz, "1066");
		CBaseStw_o.akcjaUpr(this, application, StwApp.akARKU_PWK, isArkusz, "1096");
	}

	/**
	 * The first display loads all rows through the refresh action; the find action is set up here
	 * instead of in the constructor.
	 */
	@Override
	public void showView() {
		super.showView();
		wykonajAkcje(AkcjaV.akODSWIEZ);
		CBaseStw_o.akcjaUpr(this, application, AkcjaV.akZNAJDZ, "2008");
	}

	/**
	 * A child window reports a saved row. The grid item is replaced in place and the actions are
	 * recomputed as if that row were selected.
	 */
	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, ArkuszVM model) {
		replaceTableItem(model);
		onValueChange(model);
	}

	/**
	 * Every branch calls wynik(funkcjaPowrotna, null) right after starting its work. For questions
	 * and progress bars the callback therefore fires before the user answers or the task ends.
	 * Unknown actions go to the superclass.
	 */
	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akODSWIEZ) {
			try {
				// Loads every row of the stocktake, ignoring any active filter criteria.
				List<ArkuszVM> list = ((IStwSystem) getSystem()).findArkusz(spis.getId());
				setModel(list, null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(this)));
			} catch (ServiceException e) {
				callServiceError(e);
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akNOWY) {
			// Proposes the next ordinal as the row count plus one; for example, 12 rows in the
			// grid give 13.
			ArkuszVM model = new ArkuszVM(spis.getId(), getModel().size() + 1);
			CArkusz_o ctrl = new CArkusz_o(this, model);
			ctrl.showView();
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akOTWORZ) {
			ArkuszVM a = (ArkuszVM) getFirstSelectedItem();
			if (a != null) {
				try {
					// Reuses the window already open for that row id instead of opening a second
					// one.
					CBase2 ctrl = unikalnyController(CArkusz_o.class, a.getId());
					if (ctrl == null) {
						ctrl = new CArkusz_o(this, a.getId());
					}
					ctrl.showView();
				} catch (ServiceException e) {
					callServiceError(e);
				}
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == StwApp.akARKU_PWC) {
			// The bulk actions ask only if sprawdzOkno allows it for CArkusz_o; the create and
			// import actions pass -spis.getId() as the extra argument instead.
			if (sprawdzOkno(CArkusz_o.class)) {
				showQuestion("Przeliczyć wartości faktyczne oraz ceny dla wszystkich pozycji spisu?", new ButtonOkCancelListener() {
			
						private static final long serialVersionUID = 5955764708896646739L;

						@Override
						public void doClose() {
						}

						@Override
						public void doOk() {
							VHelperStw.showPasekPostepu(app, "Przeliczenie wartości i cen", 400, true, new VHelperStw.PasekPostepuListener() {
	
								@Override
								public void task(PostepListener pl) throws ServiceException {
									((IStwSystem) getSystem()).przeliczArkusz(getModel(), pl);
								}

								@Override
								public void success() {
									// Success reapplies the in-memory list instead of querying the
									// server as akODSWIEZ does.
									setModel(getModel(), null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(CArkusz_g.this)));
									showInfo("Operacja przeliczenia wartości i cen zakończyła się pomyślnie.");
								}

								@Override
								public void fail(Exception e) {
									showError("Operacja przeliczenia wartości i cen zakończyła się niepowodzeniem.", e.getMessage());
								}
							});
						}
					});
				}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_PWK) {
			if (sprawdzOkno(CArkusz_o.class)) {
				showQuestion("Przyjąć wartości, ilości i lokalizacje zaksięgowane dla wszystkich pozycji spisu? Operacja spowoduje zastąpienie dotychczasowych wartości, ilości i lokalizacji.", new ButtonOkCancelListener() {
			
						private static final long serialVersionUID = 2523148699030568430L;

						@Override
						public void doClose() {
						}

						@Override
						public void doOk() {
							VHelperStw.showPasekPostepu(app, "Przyjmowanie wartości zaksięgowanych", 400, true, new VHelperStw.PasekPostepuListener() {

								@Override
								public void task(PostepListener pl) throws ServiceException {
									((IStwSystem) getSystem()).przyjmijWartosciArkusz(getModel(), pl);
								}

								@Override
								public void success() {
									setModel(getModel(), null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(CArkusz_g.this)));
									showInfo("Operacja przyjęcia wartości zaksięgowaynch zakończyła się pomyślnie.");
								}

								@Override
								public void fail(Exception e) {
									showError("Operacja przyjęcia wartości zaksięgowaynch zakończyła się niepowodzeniem.", e.getMessage());
								}
							});
						}
					});
				}

			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_UST) {
			if (sprawdzOkno(CArkusz_o.class)) {
				showQuestion("Uaktualnić statusy wszystkich pozycji spisu?", new ButtonOkCancelListener() {
			
						private static final long serialVersionUID = -4015635615347931733L;

						@Override
						public void doClose() {
						}

						@Override
						public void doOk() {
							VHelperStw.showPasekPostepu(app, "Uaktualnianie statusów", 400, true, new VHelperStw.PasekPostepuListener() {
	
								@Override
								public void task(PostepListener pl) throws ServiceException {
									((IStwSystem) getSystem()).uaktualinijStatusyArkusz(getModel(), pl);
								}

								@Override
								public void success() {
									setModel(getModel(), null, BooleanUtils.isTrue(StaleSystemoweStw.ZLICZANIE.asBoolean(CArkusz_g.this)));
									showInfo("Operacja uaktualnienia statusów zakończyła się pomyślnie.");
								}

								@Override
								public void fail(Exception e) {
									showError("Operacja uaktualnienia statusów zakończyła się niepowodzeniem.", e.getMessage());
								}
							});
						}
					});
				}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == AkcjaV.akDRUKUJ) {
			try {
				IReportBuilder2 dataSource = ((IStwSystem) getSystem()).wydrukArkSpis(getAktData(), spis, this.getModel());
				CSzablonWydruku2_g ctrl = kontrolerWyboruSzablonuWydruku("ark_spis", dataSource);
				ctrl.showView();
				ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
			} catch (ServiceException e) {
				callServiceError(e);
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == AkcjaV.akZNAJDZ) {
			if(f == null) {
				f = new VArkusz_f(this, app.getArkuszSm());
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akROZN_LIS) {
			CBase2 ctrl = application.unikalnyController(CArkuszRoznice_g.class, null, spis.getId());
			if (ctrl == null) {
				ctrl = new CArkuszRoznice_g(this, spis);
			}
			ctrl.showView();
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_USA) {
			// The log entry is written before sprawdzOkno and the confirmation, so it is recorded
			// even when the user cancels. Example text: "Usuwanie wszystkich pozycji spisu '[12]
			// Name' (345)".
			getSystem().saveLog("Usuwanie wszystkich pozycji spisu '[" + spis.getNumer() + "] " + spis.getNazwa() + "' (" + String.valueOf(spis.getId()) + ")", getAktData());
			if (sprawdzOkno(CArkusz_o.class)) {
				showQuestion("Usunąć wszystkie pozycje spisu?", new ButtonOkCancelListener() {

						private static final long serialVersionUID = -1955811343148204888L;

						@Override
						public void doClose() {
						}

						@Override
						public void doOk() {
							try {
								// The header is reset to ' ' and saved before the rows are
								// deleted; if deleteArkusze fails, the header keeps ' ' and the
								// rows remain.
								spis.setStatus(' ');
								zapiszSpis();
								((IStwSystem) getSystem()).deleteArkusze(getModel());
								wykonajAkcje(AkcjaV.akODSWIEZ);
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					}, false);
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_TWO) {
			if (sprawdzOkno(CArkusz_o.class, -spis.getId())) {
				showQuestion("Operacja spowoduje dołączenie zapisów z kartoteki środków trwałych. Kontynuować?", new ButtonOkCancelListener() {
			
					private static final long serialVersionUID = -6704705127715848241L;

					@Override
					public void doClose() {
					}

					@Override
					public void doOk() {
						VHelperStw.showPasekPostepu(app, "Tworzenie pozycji spisu", 400, true, new VHelperStw.PasekPostepuListener() {
							// Carries the count from utworzArkusz from task to success. 0 shows a
							// warning and leaves the status unchanged.
							int result;

							@Override
							public void task(PostepListener pl) throws ServiceException {
								result = ((IStwSystem) getSystem()).utworzArkusz(spis, pl);
							}

							@Override
							public void success() {
								if (result == 0) {
									showWarning("Brak pozycji do utworzenia.");
								} else {
									spis.setStatus('U');
									zapiszSpis();
									odswiezSpis(spis);
									wykonajAkcje(AkcjaV.akODSWIEZ);
									int countEmptyNrInwent = 0;
									// Counts rows without an inventory number only when the
									// communication setting is "MSL". It reads the model just
									// reloaded by akODSWIEZ, so newly created rows are included.
									if ("MSL".equals(StaleSystemoweStw.INWENTARYZACJA_RODZAJ_KOMUNIKACJI.asString(CArkusz_g.this))) {
										List<ArkuszVM> list = getModel();
										for (ArkuszVM a : list) {
											if (StrUtil.isEmpty(a.getNr_inwent())) {
												countEmptyNrInwent++;
											}
										}
									}
									// StrUtil.liczebnik picks one of three endings for "pozycj"
									// from the count. The message becomes a warning only when rows
									// without an inventory number were found.
									String msg = "Pozycje spisu z natury zostały utworzone (" + result + " pozycj" + StrUtil.liczebnik(result, "i", "a", "e") + ").";
									if (countEmptyNrInwent > 0) {
										msg += "\n" + countEmptyNrInwent + " pozycj" + StrUtil.liczebnik(countEmptyNrInwent, "i", "a", "e") + " nie posiada numeru inwentarzowego.\nEwentualny eksport danych do aplikacji mobilnej nie będzie możliwy.";
										showWarning(msg);
									} else {
										showInfo(msg);
									}
								}
							}

							@Override
							public void fail(Exception e) {
								showErrorMsg("Tworzenie pozycji spisu z natury zakończyło się niepowodzeniem.", e);
							}
						});
					}
				});
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == AkcjaV.akUSUN) {
			final ArkuszVM a = (ArkuszVM) getFirstSelectedItem();
			if (a != null && sprawdzOkno(CArkusz_o.class, a.getId())) {
				// Rows linked to a card (id_karta set) are refused; only rows without a card reach
				// the confirmation.
				if (a.getId_karta() != null)  {
					showError("Wybranej pozycji nie można usunąć.");
				} else {
					showQuestion("Usunąć pozycję ze spisu?", new ButtonOkCancelListener() {
				
						private static final long serialVersionUID = -6704705127715848241L;

						@Override
						public void doClose() {
						}

						@Override
						public void doOk() {
							try {
								((IStwSystem) getSystem()).deleteArkusz(a);
								// After the server delete, the row is removed from the grid
								// container by its list id rather than reloading, and then the
								// status is reset to ' '.
								grid.getContainerDataSource().removeItem(a.getListID());
								spis.setStatus(' ');
								zapiszSpis();
							} catch (ServiceException e) {
								callServiceError(e);
							}
						}
					}, false);
				}
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_EXP) {

			// Export needs at least one row. If the status is already 'E' the user confirms first;
			// otherwise doOk is called directly.
			if (getModel().size() > 0) {

				ButtonOkCancelListener listener = new ButtonOkCancelListener() {

					private static final long serialVersionUID = -3033676368075328438L;

					@Override
					public void doClose() {
					}

					@Override
					public void doOk() {
						try {
							eksportSpisu();
						} catch (ServiceException e) {
							log.info(e.getMessage(), e);
							showErrorMsg(e.getMessage(), e);
						}
					}

				};

				if (StwComparator.equalsObject(spis.getStatus(), 'E')) {
					showQuestion("Dane były już wyeksportowane. Czy kontynuować?", listener);
				} else {
					listener.doOk();
				}
			} else {
				showInfo("Brak danych do wygenerowania pozycji.");
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_IMP) {
			if (sprawdzOkno(CArkusz_o.class, -spis.getId())) {

				ButtonOkCancelListener listener = new ButtonOkCancelListener() {

					private static final long serialVersionUID = 6152323584401277297L;

					@Override
					public void doClose() {
					}

					@Override
					public void doOk() {
						importSpisu();
					}

				};

				// Same pattern as export: only an earlier import (status 'I') asks for
				// confirmation before importSpisu runs.
				if (StwComparator.equalsObject(spis.getStatus(), 'I')) {
					showQuestion("Dane były już zaimportowane. Czy kontynuować?", listener);
				} else {
					listener.doOk();
				}
			}
			wynik(funkcjaPowrotna, null);

		} else if (akcja == StwApp.akARKU_INA) {

			// Collects the three act-number dictionary entries, skipping nulls, from rows whose
			// status is 0, 2, 4 or 99999. It sorts them by name and offers them for selection.
			final IStwSystem sys = (IStwSystem) getSystem();
			List<ISlownikEntry> list = new ArrayList<ISlownikEntry>();
			for(ArkuszVM vm : (List<ArkuszVM>)getModel()) {
				if(Builder.in(vm.getStatus(), new int[] {0, 2, 4, 99999})) {
					if (vm.getNr_aktdz_k() != null) {
						list.add(vm.getNr_aktdz_k());
					}
					if (vm.getNr_aktuz_k() != null) {
						list.add(vm.getNr_aktuz_k());
					}
					if (vm.getNr_aktod_k() != null) {
						list.add(vm.getNr_aktod_k());
					}
				}
			}
			if (list.size() > 0) {
				Collections.sort(list, StwComparator.CMP_SLOWNIK_ENTRY_NAZWA);
			}
			showModal(new VAutoInwP_q<ISlownikEntry>(sys, list, new SelectListener<ISlownikEntry[]>() {

				private static final long serialVersionUID = -1186623967646644625L;

				@Override
				public void doClose() {
				}

				@Override
				public void doSelect(final ISlownikEntry[] slo) {
					final Map<Long,String> map;
					try {
						// The map of card ids to inventory numbers is loaded before the second
						// dialog; a failure shows the error and stops here.
						map = ((IStwSystem)getSystem()).findKartaIdNrInwen();
					} catch (ServiceException ex) {
						callServiceError(ex);
						return;
					}
					showModal(new VAutoInw_q(sys, slo, map, autoInw, new SelectListener<List<AutoInwVM>>() {

						private static final long serialVersionUID = -1591983775389684055L;

						@Override
						public void doClose() {
						}

						@Override
						public void doSelect(final List<AutoInwVM> model) {
							if(model != null && model.size() == 0) {
							}
							// The list is cleared and refilled from the dialog result, so it holds
							// the latest choices for both the server call and the next run.
							autoInw.clear();
							autoInw.addAll(model);
							VHelperStw.showPasekPostepu(app, "Aktualizacja pozycji", 400, true, new VHelperStw.PasekPostepuListener() {

								@Override
								public void task(PostepListener pl) throws ServiceException {
									((IStwSystem)getSystem()).autoInwArkusz(spis.getId(), getModel(), autoInw, slo, pl);
								}

								@Override
								public void success() {
									// After the server update the header is marked 'U' and saved,
									// then the rows are reloaded.
									spis.setStatus('U');
									zapiszSpis();
									wykonajAkcje(AkcjaV.akODSWIEZ);
								}

								@Override
								public void fail(Exception e) {
									showErrorMsg("Aktualizacja pozycji nie powiodła się.", e);
								}
							});
						}
					}));
				}
			}));
			wynik(funkcjaPowrotna, null);

		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

}
