/*
 * Shows a selectable list of PEF documents found through a Pefable system, using criteria entered
 * in VPefDokument_f. The open and default actions fetch the selected document's content by listID
 * and pass it to application.uploadFile as a UTF-8 XML file. The last successful criteria are kept
 * in searchModel so that refresh can repeat that search.
 */
package com.talrovex.common.vaadin.pef;

import com.talrovex.common.share.Pefable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.SearchListener;
import com.talrovex.common.share.pef.PefDokumentLVM;
import com.talrovex.common.share.pef.PefDokumentSM;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.event.ShortcutAction;

import java.io.ByteArrayInputStream;

@Dfb.HelpContext(fn = "pef_dokument_g", opis = "Dokumenty PEF")
public class CPefDokument_g extends CBaseSelectable2_g<PefDokumentLVM> implements SearchListener<PefDokumentSM> {

	public static final AkcjaV akDOK_PEF = new AkcjaV(-1, "akDOK_PEF", new ShortcutAction("Dokumenty PEF"));
	private static final long serialVersionUID = 1L;

	/**
	 * Stays null until a search succeeds, and while it is null doRefresh does nothing.
	 */
	protected PefDokumentSM searchModel = null;

	/**
	 * The save action is added only when dodajAkcjeZapisz is true, while the other four are always
	 * added.
	 */
	public CPefDokument_g(String title, SpringApplication app, boolean dodajAkcjeZapisz) {
		super(title, app, new TableModelSelectable(new TableModelPefDokument()));
		dodajAkcje(true, AkcjaV.akZNAJDZ);
		dodajAkcje(true, AkcjaV.akDOMYSLNA);
		dodajAkcje(true, AkcjaV.akOTWORZ);
		dodajAkcje(true, AkcjaV.akODSWIEZ);
		dodajAkcje(dodajAkcjeZapisz, AkcjaV.akZAPISZ);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		// Every failure from uploadFile, including missing content, becomes an error message, and
		// wynik is still called afterwards.
		if (akcja == AkcjaV.akOTWORZ || akcja == AkcjaV.akDOMYSLNA) {
			try {
				uploadFile(getFirstSelectedItem());
			} catch (Exception e) {
				showErrorMsg("Błąd pobierania treści dokumentu.", e);
			}
			wynik(funkcjaPowrotna, null);
		} else if (akcja == AkcjaV.akZNAJDZ) {
			// The search window is created once and reused for later searches.
			if (f == null) {
				f = new VPefDokument_f("Szukaj dokumentów PEF", this);
			}
			showModal(f);
			wynik(funkcjaPowrotna, null);
		} else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	/**
	 * Does nothing when nothing is selected or the item has no listID. When the system is not
	 * Pefable, the content is treated as blank, so it fails with the same ServiceException as an
	 * empty document. The file name includes a timestamp from DTUtil.formatNazwaPlikuDate.
	 */
	protected void uploadFile(PefDokumentLVM firstSelectedItem) throws Exception {
		if (firstSelectedItem == null || firstSelectedItem.getListID() == null) {
			return;
		}
		final String tresc;
		if (getSystem() instanceof Pefable) {
			tresc = ((Pefable) getSystem()).getPefDokumentTresc(firstSelectedItem.getListID());
		} else {
			tresc = null;
		}
		if (StrUtil.isBlank(tresc)) {
			throw new ServiceException("Brak treści.");
		}
		final String fileName = String.format("dokument_pef_%s.xml", DTUtil.formatNazwaPlikuDate());
		application.uploadFile(new ByteArrayInputStream(StrUtil.fromUtf8(tresc)), fileName, "application/octet-stream;charset=UTF-8");
	}

	@Override
	public void doSearch(PefDokumentSM sm) {
		try {
			if (!(getSystem() instanceof Pefable)) {
				throw new ServiceException("System nie obsługuje wyświetlania dokumentów PEF.");
			}
			// The criteria are stored only after findPefDokumentByCriteria succeeds, so a failed
			// search leaves the previous criteria for refresh.
			setModel(((Pefable) getSystem()).findPefDokumentByCriteria(sm));
			this.searchModel = sm;
		} catch (ServiceException e) {
			showErrorMsg("Błąd wyszukiwania dokumentów.", e);
		}
	}

	@Override
	public boolean doRefresh() {
		if (searchModel != null) {
			doSearch(searchModel);
			return true;
		} else {
			return false;
		}
	}
}
