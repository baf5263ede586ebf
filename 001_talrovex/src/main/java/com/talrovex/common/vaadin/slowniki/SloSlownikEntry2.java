/*
 * Pairs a dictionary with one of its entries, so that a single table row carries both. Its list id
 * is the entry's id.
 */
package com.talrovex.common.vaadin.slowniki;

import com.talrovex.common.share.ISlo2;
import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.model.Persistable;

public class SloSlownikEntry2 implements Ideable {
	//slo = słownik, entry = pozycja / wiersz
	private final ISlo2 slo;
	private final Persistable entry;

	public SloSlownikEntry2(ISlo2 slo, Persistable entry) {
		this.slo = slo;
		this.entry = entry;
	}

	public ISlo2 getSlo() { return slo; }
	public Persistable getEntry() { return entry; }

	@Override
	public Long getListID() {
		return entry.getId();
	}
}
