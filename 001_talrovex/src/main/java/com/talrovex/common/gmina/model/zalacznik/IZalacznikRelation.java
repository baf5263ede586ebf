/*
 * A generic StatusPersistable link between one IZalacznik and a value of type R, with a typ string
 * and its own mime and rozmiar accessors.
 */
package com.talrovex.common.gmina.model.zalacznik;

import com.talrovex.common.share.audit.StatusPersistable;

public interface IZalacznikRelation<R> extends StatusPersistable {

	IZalacznik getZalacznik();
	void setZalacznik(IZalacznik zalacznik);

	R getR();
	void setR(R osoba);

	String getTyp();
	void setTyp(String typ);

	String getMime();
	void setMime(String value);

	long getRozmiar();
	void setRozmiar(long value);
}
