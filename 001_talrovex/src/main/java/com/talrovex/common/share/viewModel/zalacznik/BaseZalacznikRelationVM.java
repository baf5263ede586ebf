/*
 * Abstract base for attachment-relation view models. It adds type, MIME type and size to the state
 * kept by StatusVM, and copies them to and from an IZalacznikRelation. Subclasses supply their
 * model class through getModelClass.
 */
package com.talrovex.common.share.viewModel.zalacznik;

import com.talrovex.common.gmina.model.zalacznik.IZalacznikRelation;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.viewModel.StatusVM;

public abstract class BaseZalacznikRelationVM<R> extends StatusVM implements Ideable {

	private static final long	serialVersionUID	= 1995860422876626887L;

	private String				typ;

	private String				mime;

	private long				rozmiar;

	public BaseZalacznikRelationVM(final IZalacznikRelation<?> m) {
		super(m);
		this.typ = m.getTyp();
		this.mime = m.getMime();
		this.rozmiar = m.getRozmiar();
	}

	/**
	 * The no-argument form leaves typ and mime null and sets the size to 0.
	 */
	public BaseZalacznikRelationVM() {
		this.typ = null;
		this.mime = null;
		this.rozmiar = 0;
	}

	public abstract Class<? extends IZalacznikRelation<?>> getModelClass();

	/**
	 * Writes typ, mime and rozmiar into the given relation; the StatusVM part is not copied here.
	 */
	public void convert(final IZalacznikRelation<?> zalacznikRel) {
		zalacznikRel.setTyp(this.typ);
		zalacznikRel.setMime(this.mime);
		zalacznikRel.setRozmiar(this.rozmiar);
	}

	/**
	 * Refreshes mime and size from the relation, then lets StatusVM update its own part. typ is
	 * not read back, so it keeps its current value.
	 */
	public void update(final IZalacznikRelation<?> zalacznikRel) {
		this.mime = zalacznikRel.getMime();
		this.rozmiar = zalacznikRel.getRozmiar();
		super.update(zalacznikRel);
	}

	@Override
	public Long getListID() {
		return this.getId();
	}

	public String getTyp() {
		return this.typ;
	}

	public void setTyp(final String typ) {
		this.typ = typ;
	}

	public String getMime() {
		return this.mime;
	}

	public void setMime(final String mime) {
		this.mime = mime;
	}

	public long getRozmiar() {
		return this.rozmiar;
	}

	public void setRozmiar(final long rozmiar) {
		this.rozmiar = rozmiar;
	}
}
