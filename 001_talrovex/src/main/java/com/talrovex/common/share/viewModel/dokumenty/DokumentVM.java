/*
 * Pairs a document model with its list of Dokument2LVM rows and reports whether any rows exist.
 */
package com.talrovex.common.share.viewModel.dokumenty;

import com.talrovex.common.gmina.model.dokument.IDokument;

import java.util.List;

public class DokumentVM {

	private final IDokument dok;
	private final List<Dokument2LVM> dok2;

	public DokumentVM(IDokument dok, List<Dokument2LVM> dok2) {
		this.dok = dok;
		this.dok2 = dok2;
	}

	public IDokument getDok() {
		return dok;
	}

	public List<Dokument2LVM> getDok2() {
		return dok2;
	}

	/**
	 * True only when the list is non-null and holds at least one row.
	 */
	public boolean isEOD() {
		return dok2 != null && dok2.size() > 0;
	}

}
