/*
 * Links one person to an UdzialyEgrun share; the person is held both as osobaId and as an
 * OsobaEgrun, set separately, with nothing here keeping the two equal.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

public class OsobaUdzialEgrun implements Ideable {

	private Long id;
	private Long osobaId;
	private OsobaEgrun osoba;

	private UdzialyEgrun udzial;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getOsobaId() {
		return osobaId;
	}

	public void setOsobaId(Long osobaId) {
		this.osobaId = osobaId;
	}

	public OsobaEgrun getOsoba() {
		return osoba;
	}

	public void setOsoba(OsobaEgrun osoba) {
		this.osoba = osoba;
	}

	public UdzialyEgrun getUdzial() {
		return udzial;
	}

	public void setUdzial(UdzialyEgrun udzial) {
		this.udzial = udzial;
	}

	@Override
	public Long getListID() {
		// The list id is the record id itself, so it is null until setId is called.
		return getId();
	}
}
