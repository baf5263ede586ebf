/*
 * Lists the reporting periods held by the system and lets a user add a year's periods, reopen the
 * last closed one and close the next open one. Every change goes through IOkresSprSystem and ends
 * with an akODSWIEZ action. That action reaches doRefresh, which calls doSearch, which reloads all
 * periods via findOkresSprAll into the table. Closing a period stamps it with the current date and
 * login, and reopening clears both. Each confirmed change is written with saveLog and to the
 * logger. The static show method is the entry point: it rejects systems that do not implement
 * IOkresSprSystem, which the casts in every handler depend on.
 */
package com.talrovex.common.vaadin.okresSpr;

import com.talrovex.common.share.IOkresSprSystem;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.share.model.BaseOkresSpr;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.event.ShortcutAction;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Dfb.HelpContext(fn = "okres_spr", opis = "Kartoteka okresów sprawozdawczych")
public class COkresSpr_g extends CBase2_g<BaseOkresSpr> implements SearchListener<Object>,
		ModelChangeListener<BaseOkresSpr> {

	private static final long serialVersionUID = -7060928883793113380L;

	public static final AkcjaV akOKRESY_SPR = new AkcjaV(-1, "akOKRESY_SPR", new ShortcutAction("Okresy sprawozdawcze"));
	/**
	 * The open and close actions are added in the constructor only for a manager and are
	 * dispatched by wykonajAkcje below.
	 */
	public static final AkcjaV akOKRES_OTWORZ = new AkcjaV(702, "akOKRES_OTWORZ", new ShortcutAction("Otwórz ostatni okres"));
	public static final AkcjaV akOKRES_ZAMKNIJ = new AkcjaV(703, "akOKRES_ZAMKNIJ", new ShortcutAction("Zamknij kolejny okres"));

	/**
	 * Puts the same three-element permission set for each period action into the caller's map,
	 * replacing any entry already there. Each action gets its own unmodifiable set instance.
	 */
	public static void setDefaultMaskaUpr(Map<AkcjaV, Set<String>> defaultMaskaUpr) {
		defaultMaskaUpr.put(akOKRES_OTWORZ, Collections.unmodifiableSet(new HashSet<String>(Arrays
				.asList(new String[] { "mod", "rej", "adm" }))));
		defaultMaskaUpr.put(akOKRES_ZAMKNIJ, Collections.unmodifiableSet(new HashSet<String>(Arrays
				.asList(new String[] { "mod", "rej", "adm" }))));
	}

	/**
	 * Reuses the controller that unikalnyController returns, if any, so the screen exists only
	 * once. It then always refreshes, so a reused screen also shows current data.
	 */
	public static void show(SpringApplication application, boolean isKierownik) {
		// Without this check the casts to IOkresSprSystem in the handlers would throw
		// ClassCastException.
		if (!(application.getSystem() instanceof IOkresSprSystem)) {
			MessageBoxV.showWarning(application, "Brak możliwości obsługi okresów sprawozdawczych.");
			return;
		}
		CBase2 ctrl = application.unikalnyController(COkresSpr_g.class, null);
		if (ctrl == null) {
			ctrl = new COkresSpr_g(application, isKierownik);
		}
		ctrl.showView();
		ctrl.wykonajAkcje(AkcjaV.akODSWIEZ);
	}

	/**
	 * The table shows 25 rows per page. Refresh is always available, while new, open and close
	 * depend on isKierownik.
	 */
	private COkresSpr_g(SpringApplication application, boolean isKierownik) {
		super("Okresy sprawozdawcze", application, new TableModelOkresSpr());
		table.setPageLength(25);
		dodajAkcje(isKierownik, AkcjaV.akNOWY);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(isKierownik, akOKRES_OTWORZ);
		dodajAkcje(isKierownik, akOKRES_ZAMKNIJ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akNOWY) {
			doNowy();
			wynik(funkcjaPowrotna, null);
		} else if (akcja == akOKRES_OTWORZ) {
			doOtworzOkres();
			wynik(funkcjaPowrotna, null);
		} else if (akcja == akOKRES_ZAMKNIJ) {
			doZamknijOkres();
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	/**
	 * Picks the year to create. With no periods at all, it asks for one in VRok_q, prefilled with
	 * the year of the current work date. Otherwise it offers the year after the last element of
	 * the list: if that element has rok N, the question proposes N + 1. A lookup failure goes to
	 * callServiceError.
	 */
	private void doNowy() {
		try {
			final List<? extends BaseOkresSpr> okresy = ((IOkresSprSystem) getSystem()).findOkresSprAll();
			if (okresy.isEmpty()) {
				showModal(new VRok_q(DTUtil.getYear(getAktData()), new SelectListener<Integer>() {

					private static final long serialVersionUID = 1415935174640468070L;

					@Override
					public void doClose() {
						// nic
					}

					@Override
					public void doSelect(Integer rok) {
						doNowy(rok);
					}
				}));
			} else {
				final int rok = okresy.get(okresy.size() - 1).getRok() + 1;
				showQuestion(String.format("Zarejestrować okresy w roku %d?", rok), new ButtonOkCancelListener() {

					private static final long serialVersionUID = 8477147019264619623L;

					@Override
					public void doClose() {
						// nic
					}

					@Override
					public void doOk() {
						doNowy(rok);
					}
				}, false);
			}
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	/**
	 * Creates the periods of the given year and reloads the list. A service error skips the
	 * refresh.
	 */
	private void doNowy(int rok) {
		try {
			((IOkresSprSystem) getSystem()).createOkresSpr(rok);
			wykonajAkcje(AkcjaV.akODSWIEZ);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	/**
	 * Looks up the closed period before asking. If there is none, it only shows a message. The
	 * update uses the object as loaded when the question was shown.
	 */
	private void doOtworzOkres() {
		try {
			final IOkresSprSystem system = (IOkresSprSystem) getSystem();
			final BaseOkresSpr okres = system.findOkresSprZamkniety();
			if (okres == null) {
				showInfo("Brak okresu.");
				return;
			}
			showQuestion(String.format("Na pewno otworzyć okres %s?", okres.formatOkres()), new ButtonOkCancelListener() {

				private static final long serialVersionUID = 5879686432511366613L;

				@Override
				public void doClose() {
					// nic
				}

				@Override
				public void doOk() {
					try {
						// Clearing the date and login reverses what doZamknijOkres sets on close.
						okres.setData(null);
						okres.setLogin(null);
						system.updateOkresSpr(okres);
						String msg = String.format("Użytkownik '%s' otworzył okres %s", fileGetLogin(), okres.formatOkres());
						getSystem().saveLog(msg, getAktData());
						log.info(msg);
						wykonajAkcje(AkcjaV.akODSWIEZ);
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
			}, false);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	/**
	 * Closes the open period after confirmation. If the system then reports no open period, it
	 * creates the periods of the following year, so the next close still finds one. For example,
	 * closing a period with rok N when none remains open creates year N + 1.
	 */
	private void doZamknijOkres() {
		try {
			final IOkresSprSystem system = (IOkresSprSystem) getSystem();
			final BaseOkresSpr okres = system.findOkresSprOtwarty();
			if (okres == null) {
				showInfo("Brak okresu.");
				return;
			}
			showQuestion(String.format("Na pewno zamknąć okres %s?", okres.formatOkres()), new ButtonOkCancelListener() {

				private static final long serialVersionUID = -2921866189880188057L;

				@Override
				public void doClose() {
					// nic
				}

				@Override
				public void doOk() {
					try {
						// The close date is the server's current time, not the work date used for
						// the log entry.
						okres.setData(new Date());
						okres.setLogin(fileGetLogin());
						system.updateOkresSpr(okres);
						String msg = String.format("Użytkownik '%s' zamknął okres %s", fileGetLogin(), okres.formatOkres());
						getSystem().saveLog(msg, getAktData());
						log.info(msg);
						// Checked after the update, so this sees the period just closed as closed.
						if (system.findOkresSprOtwarty() == null) {
							system.createOkresSpr(okres.getRok() + 1);
						}
						wykonajAkcje(AkcjaV.akODSWIEZ);
					} catch (ServiceException e) {
						callServiceError(e);
					}
				}
			}, false);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public void doSearch(Object searchModel) {
		try {
			final List<BaseOkresSpr> okresy = ((IOkresSprSystem) getSystem()).findOkresSprAll();
			setModel(okresy, null, true);
		} catch (ServiceException e) {
			callServiceError(e);
		}
	}

	@Override
	public boolean doRefresh() {
		doSearch(null);
		return true;
	}

	/**
	 * Small dialog holding one required integer field for the year. It is prefilled from the
	 * constructor argument and returns the parsed value as its model.
	 */
	private static class VRok_q extends VBase_q<Integer> {

		private static final long serialVersionUID = 3584464054115314334L;

		private final TextField2 edRok = new TextField2(this, "Rok").validator(Validator2.INTEGER).required();

		public VRok_q(int rok, SelectListener<Integer> listener) {
			super("Okresy w roku", 200, listener);
			addRow(edRok);
			setInt(edRok, rok);
		}

		@Override
		public Integer __getModel() {
			return getInt(edRok);
		}
	}

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, BaseOkresSpr model) {
		replaceTableItem(model);
	}
}
