/*
 * Upload dialog that reads the received file as UTF-8 text and hands its name and contents to a
 * listener.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.pogrun.PogrunHelper;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.window.PobierzPlik;
import com.talrovex.defbaz.annotation.Dfb;

import java.io.IOException;

@Dfb.HelpContext(fn = "import_plik", opis = "Import pliku")
public class VPlikImport extends PobierzPlik {

	private static final long serialVersionUID = -3383378990063936970L;

	private final PlikListener listener;

	public VPlikImport(String caption, PlikListener listener) {
		this.listener = listener;
		setCaption(caption);
	}

	@Override
	public void afterUploadSuccess() {
		// The temporary file is deleted and the window closed before the listener runs; on a read
		// error the file is still deleted, an error is shown, the window stays open and the
		// listener is never called.
		try {
			String opis = getFilename();
			String dane = PogrunHelper.readFile(getFile(), "UTF-8");
			delete();
			close();
			listener.doPlik(opis, dane);
		} catch (IOException e) {
			delete();
			MessageBoxV.showError(getUI(), "Błąd podczas wczytywania pliku.", e);
		}
	}

	public static interface PlikListener {
		void doPlik(String opis, String dane);
	}
}
