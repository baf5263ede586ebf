/*
 * Lists ePUAP documents for the current system and user login. Find opens VEpuapDok_f, filled with
 * the user's queues, and its criteria come back to doSearch, which loads at most the configured
 * maximum number of rows. Row selection enables the actions. Open shows a CEpuapDok_o for the row.
 * Delete asks for confirmation first. Import parses the document's XML and lets the user pick a
 * template through CWzorWybor_g, whose choice is applied in doWzor. The two status actions save a
 * new status and replace the row, and childModelChanged replaces a row when a child controller
 * reports a changed document.
 */
package com.talrovex.common.vaadin.epuap;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.Epuapable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.ButtonOkCancelListener;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.util.WzorUtil;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentLVM;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentSM;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentStatus;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentVM;
import com.talrovex.common.share.viewModel.epuap.EpuapKolejkaLVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.controller.ModelChangeListener;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.wzor.CWzorWybor_g;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.event.ShortcutAction;

import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

@Dfb.HelpContext(fn = "kart_epuap_dok", opis = "Dokumenty ePUAP")
public class CEpuapDok_g extends CBase2_g<EpuapDokumentLVM> implements SearchListener<EpuapDokumentSM>,
		ModelChangeListener<EpuapDokumentVM> {

	private static final long serialVersionUID = 2309025929187974226L;


	/**
	 * Public so other code can refer to this screen's action; unlike akIMPORTUJ it has no key
	 * binding.
	 */
	public final static AkcjaV akDOK_EPUAP = new AkcjaV(-1, "akDOK_EPUAP",
			new ShortcutAction("Dokumenty ePUAP"));

	private static final AkcjaV akIMPORTUJ = new AkcjaV(620, "akIMPORTUJ",
			new ShortcutAction("Importuj", ShortcutAction.KeyCode.I, new int[]{ShortcutAction.ModifierKey.ALT}));
	private static final AkcjaV akSTATUS_OBSLUZONY = new AkcjaV(651, "akSTATUS_OBSLUZONY",
			new ShortcutAction("Status: Obsłużony"));
	private static final AkcjaV akSTATUS_OBSLUZONY_Z_BLEDEM = new AkcjaV(652, "akSTATUS_OBSLUZONY_Z_BLEDEM",
			new ShortcutAction("Status: Obsłużony z błędem"));


	/**
	 * Derived once from the configured system id; together with login it scopes both the queue
	 * lookup and the document search.
	 */
	private final String system;
	private final String login;
	/**
	 * Both this and factory are null when the one-argument constructor is used, and then import
	 * can never be enabled.
	 */
	private final List<Class<?>> klasy;
	private final WzorUtil.WzorFactory factory;
	private EpuapDokumentSM searchModel = null;


	public CEpuapDok_g(SpringApplication application) {
		this(application, null, null);
	}

	public CEpuapDok_g(SpringApplication application, List<Class<?>> klasy, WzorUtil.WzorFactory factory) {
		super("Dokumenty ePUAP", application, new TableModelEpuapDok());
		this.system = RadixSystemCheck.rxSystemName(fileGetConfigSystem().getId());
		this.login = application.getCurrentUserDetails().getLogin();
		this.klasy = klasy;
		this.factory = factory;

		windowWidth = 1000;

		setModel(null);

		// These start disabled; onValueChange enables them once a row is selected.
		dodajAkcje(false, AkcjaV.akOTWORZ);
		dodajAkcje(false, AkcjaV.akUSUN);

		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);

		dodajAkcje(false, akIMPORTUJ);
		dodajAkcje(false, akSTATUS_OBSLUZONY);
		dodajAkcje(false, akSTATUS_OBSLUZONY_Z_BLEDEM);
	}

	@Override
	protected void onValueChange(EpuapDokumentLVM t) {
		boolean isDok = t != null;
		// Both status actions require status NOWY, so they are offered only for documents not yet
		// handled.
		boolean isNew = (t != null) && EpuapDokumentStatus.NOWY.equals(t.getStatus());
		dodajAkcje(isDok, AkcjaV.akOTWORZ);
		dodajAkcje(isDok, AkcjaV.akUSUN);
		// Import needs a selected row and also both klasy and factory, since CWzorWybor_g and
		// doWzor use them.
		dodajAkcje(isDok && (klasy != null) && (factory != null), akIMPORTUJ);
		dodajAkcje(isNew, akSTATUS_OBSLUZONY);
		dodajAkcje(isNew, akSTATUS_OBSLUZONY_Z_BLEDEM);
		super.onValueChange(t);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ) {
			if (f == null) {
				List<EpuapKolejkaLVM> kolejki;
				try {
					kolejki = ((Epuapable) getSystem()).findEpuapKolejkaBySystemLogin(system, login);
				}
				catch (ServiceException e) {
					log.error(e.getMessage(), e);
					// If loading queues fails, the error is logged and an empty list is used, so
					// the find window still opens.
					kolejki = new ArrayList<EpuapKolejkaLVM>(0);
				}
				f = new VEpuapDok_f(this, kolejki);
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akOTWORZ) {
			final EpuapDokumentLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				try {
					CBase2 ctrl = unikalnyController(CEpuapDok_o.class, lvm.getId());
					// A non-null result from unikalnyController is shown instead of building a
					// second CEpuapDok_o for the same id.
					if (ctrl == null) {
						ctrl = new CEpuapDok_o(this, lvm.getId());
					}
					ctrl.showView();
				}
				catch (ServiceException e) {
					showErrorMsg("Błąd dostępu do danych.", e);
				}
			}
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == AkcjaV.akUSUN) {
			final EpuapDokumentLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				// The callback is reported from inside the dialog listener, not after showQuestion
				// returns; the else branch reports it immediately.
				showQuestion("Na pewno usunąć dokument?", new ButtonOkCancelListener() {

					private static final long serialVersionUID = -6874789073012807231L;

					@Override
					public void doClose() {
						wynik(funkcjaPowrotna, null);
					}

					@Override
					public void doOk() {
						try {
							((Epuapable) getSystem()).deleteEpuapDokument(lvm);
							// The row is removed only after the service delete succeeds; any
							// exception instead shows the fixed message about existing links.
							table.removeTableItem(lvm);
						}
						catch (Exception e) {
							showError("Nie można usunąć wybranej pozycji, "
									+ "ponieważ istnieją do niej powiązania.");
						}
						wynik(funkcjaPowrotna, null);
					}
				}, false);
			}
			else {
				wynik(funkcjaPowrotna, null);
			}
		}
		else if (akcja == akIMPORTUJ) {
			final EpuapDokumentLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				try {
					final EpuapDokumentVM dokument = ((Epuapable) getSystem()).getEpuapDokumentById(lvm.getId());
					// The stored bytes are decoded as UTF-8 into a String and parsed from a
					// Reader, so any encoding named in the XML declaration is not used to decode
					// them.
					final String zawartosc = new String(dokument.getDokumentZawartosc(), Charset.forName("UTF-8"));
					final Document doc = parseXml(zawartosc);
					// doc is captured by the listener; doWzor runs only later, when the user picks
					// a template.
					final CWzorWybor_g ctrl = new CWzorWybor_g(application, klasy, factory,
							new CWzorWybor_g.WyborWzorListener() {

								@Override
								public void doWybor(IWzor wzor) {
									doWzor(wzor, doc);
								}
							});
					ctrl.showView();
				}
				catch (ServiceException e) {
					callServiceError(e);
				}
				catch (DocumentException e) {
					// Covers malformed XML and also parser setup failures, which parseXml wraps
					// into DocumentException.
					log.error("Nieprawidłowy dokument", e);
					showError("Nieprawidłowy dokument");
				}
			}
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == akSTATUS_OBSLUZONY) {
			final EpuapDokumentLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				doStatus(lvm, EpuapDokumentStatus.OBSLUZONY);
			}
			wynik(funkcjaPowrotna, null);
		}
		else if (akcja == akSTATUS_OBSLUZONY_Z_BLEDEM) {
			final EpuapDokumentLVM lvm = getFirstSelectedItem();
			if (lvm != null) {
				doStatus(lvm, EpuapDokumentStatus.OBSLUZONY_Z_BLEDEM);
			}
			wynik(funkcjaPowrotna, null);
		}
		else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	// parsowanie XML bez rozwijania zewnętrznych encji
	private static Document parseXml(String text) throws DocumentException {
		// A SAXException from setFeature is rethrown as DocumentException, so callers handle one
		// checked exception type for every parsing failure.
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		}
		catch (SAXException e) {
			throw new DocumentException(e.getMessage(), e);
		}
		return reader.read(new StringReader(text));
	}

	/**
	 * Attaches the parsed document to the template's field, builds the model object with
	 * WzorUtil.budujModel and hands both to factory; any exception is shown as an import error.
	 */
	protected void doWzor(IWzor wzor, Document doc) {
		try {
			wzor.getPole().setDocument(doc);
			Object o = WzorUtil.budujModel(wzor);
			factory.doModel(wzor, o);
		}
		catch (Exception e) {
			showErrorMsg("Błąd podczas importu.", e);
		}
	}

	/**
	 * Reloads the full document by id, sets the new status and saves it, then rebuilds the list
	 * row from that document so the table shows the change without a new search.
	 */
	protected void doStatus(EpuapDokumentLVM lvm, EpuapDokumentStatus status) {
		try {
			final EpuapDokumentVM dokument = ((Epuapable) getSystem()).getEpuapDokumentById(lvm.getId());
			dokument.setStatus(status);
			((Epuapable) getSystem()).saveEpuapDokument(dokument);
			replaceTableItem(new EpuapDokumentLVM(dokument));
		}
		catch (ServiceException e) {
			callServiceError(e);
		}
	}

	// SearchListener

	@Override
	public void doSearch(EpuapDokumentSM model) {
		try {
			// The row limit comes from getMaksRozmiarListy for this controller, so a broad search
			// returns a capped list.
			setModel(((Epuapable) getSystem()).findEpuapDokumentyByCriteria(
					system, login, model, AbstractStaleSystemowe.getMaksRozmiarListy(this)));
			// Saved only after a successful search; doRefresh reruns it and returns false while it
			// is still null.
			this.searchModel = model;
		}
		catch (ServiceException e) {
			showErrorMsg("Błąd wyszukiwania dokumentów ePUAP.", e);
		}
	}

	@Override
	public boolean doRefresh() {
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		}
		else {
			return false;
		}
	}


	// ModelChangeListener

	@Override
	public void childModelChanged(Class<? extends CBase2> clazz, EpuapDokumentVM model) {
		// clazz is not checked; every reported change replaces the row built from the new model.
		replaceTableItem(new EpuapDokumentLVM(model));
	}

}
