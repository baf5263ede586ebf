/*
 * Shows a single ePUAP document. The constructor loads its view model by id through the system
 * cast to Epuapable, and createView builds the VEpuapDok_o window for it. Actions come back
 * through wykonajAkcje, which sends either the document bytes or the extra data to the browser as
 * a file download and hands any other action to the base controller.
 */
package com.talrovex.common.vaadin.epuap;

import com.talrovex.common.share.Epuapable;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentVM;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;
import com.vaadin.event.ShortcutAction;

import java.io.ByteArrayInputStream;

public class CEpuapDok_o extends CBase2_o<EpuapDokumentVM> {
	private static final long serialVersionUID = -6187197357195974382L;
	private static final AkcjaV akZAPIS_DO_PLIKU = new AkcjaV(501, "akZAPIS_DO_PLIKU",
	    new ShortcutAction("Zapis dokumentu do pliku"));
	public static final AkcjaV akZAPIS_ODT = new AkcjaV(-1, "akZAPIS_ODT", new ShortcutAction("Pobierz ODT"));

	public CEpuapDok_o(final CBase2 parent, final Long id) throws ServiceException {
		super("Dokument ePUAP", parent, id);

		setModel(((Epuapable) getSystem()).getEpuapDokumentById(id));

		// Ustaw akcje
		dodajAkcje(true, akZAPIS_DO_PLIKU);
	}

	@Override
	protected VEpuapDok_o createView() {
		return new VEpuapDok_o(this, getWindowTitle());
	}

	@Override
	public void saveModel() throws ServiceException {
	}

	@Override
	protected EpuapDokumentVM pobierzModel(final long id) {
		try {
			return ((Epuapable) getSystem()).getEpuapDokumentById(id);
		} catch (final ServiceException e) {
			callServiceError(e);
			// On a service error the error is reported through callServiceError and null is
			// returned instead of throwing, so callers must allow for a missing model.
			return null;
		}
	}

	@Override
	public void wykonajAkcje(final AkcjaV akcja, final AkcjaV.WynikListener funkcjaPowrotna) {
		// Actions are matched by reference, which works because both are static constants shared
		// by every instance.
		if (akcja == akZAPIS_DO_PLIKU) {
			final ByteArrayInputStream is = new ByteArrayInputStream(getModel().getDokumentZawartosc());
			// Only the original file's extension is kept: the name is dokument_ plus the formatted
			// current date plus whatever fileExt returns for the stored file name.
			application.uploadFile(is,
			    "dokument_" + DTUtil.formatNazwaPlikuDate() + PathUtil.fileExt(getModel().getDokumentNazwaPliku()),
			    "application/octet-stream");
		} else if (akcja == akZAPIS_ODT) {
			final ByteArrayInputStream is = new ByteArrayInputStream(getModel().getDaneDodatkowe());
			// The ODT download uses the extra data bytes, not the document content, and is named
			// zmiana<ePUAP id>_<date>.odt.
			application.uploadFile(is,
			    "zmiana" + getModel().getIdEPUAP() + "_" + DTUtil.formatNazwaPlikuDate() + ".odt",
			    "application/octet-stream");
		} else
			super.wykonajAkcje(akcja, funkcjaPowrotna);
	}

}
