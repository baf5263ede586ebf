/*
 * Builds an immutable list row from an IDokument by copying its id, code, dates, title,
 * description and MIME type at construction time. The eod flag is passed in separately because it
 * is not read from the model. getListID exposes the id for Ideable-based lists. Later changes to
 * the model do not reach the row.
 */
package com.talrovex.common.share.viewModel.dokumenty;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.share.Ideable;

import java.util.Date;

public class BaseDokumentLVM implements Ideable {

	private final Long id;
	private final String kod;
	private final Date dataWydruku;
	private final Date dataWyslania;
	private final Date dataDoreczenia;
	private final boolean eod;
	private final String tytulWydruku;
	private final String opis;
	private final String mimeType;

	public BaseDokumentLVM(IDokument model, boolean eod) {
		super();
		this.id = model.getId();
		this.kod = model.getKod();
		this.dataWydruku = model.getDataWydruku();
		this.dataWyslania = model.getDataWyslania();
		this.dataDoreczenia = model.getDataDoreczenia();
		// eod comes from the caller, not from the model.
		this.eod = eod;
		this.tytulWydruku = model.getTytulWydruku();
		this.opis = model.getOpis();
		this.mimeType = model.getMimeType();
	}

	@Override
	public Long getListID() {
		return id;
	}

	public Long getId() {
		return id;
	}

	public String getKod() {
		return kod;
	}

	public String getOpis() {
		return opis;
	}

	public String getTytulWydruku() {
		return tytulWydruku;
	}

	public String getMimeType() {
		return mimeType;
	}

	public Date getDataWydruku() {
		return dataWydruku;
	}

	public Date getDataWyslania() {
		return dataWyslania;
	}

	public Date getDataDoreczenia() {
		return dataDoreczenia;
	}

	public boolean isEod() {
		return eod;
	}

}
