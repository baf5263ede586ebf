/*
 * Opens one land-register document in read mode, titled by its designation when one is present,
 * and builds the read-only document view for it.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.dokument;

import com.talrovex.common.share.Tryb;
import com.talrovex.common.share.egrun.DokumentEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

public class CDokumentEgrun_o extends CBase2_o<DokumentEgrun> {
	private static final long serialVersionUID = 9061866327870122428L;

	public CDokumentEgrun_o(CBase2 owner, long id, DokumentEgrun model) {
		super("Dokument", owner, id); 
		setTryb(Tryb.ODCZYT);
		if (model.getOznaczenieDokumentu()!=null)
			this.titleMsg = model.getOznaczenieDokumentu();
		setModel(model);
	}

	@Override
	protected VDokumentEgrun_o createView() {
		return new VDokumentEgrun_o(this, getWindowTitle());
	}

	/**
	 * Empty, so a save writes nothing back.
	 */
	@Override
	public void saveModel() throws ServiceException {

	}
	
	
}
