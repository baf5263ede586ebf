/*
 * Links a person to a lease share, keeping both the referenced objects and their ids side by side.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

public class DzierzawaEgrunOsobaUdzial implements Ideable {

	/**
	 * With a null share, returns early and leaves every field null, like the no-argument
	 * constructor; otherwise dzierzawa and its person must be non-null or getOsoba or getId throws
	 * NullPointerException. The id becomes idPom widened to long, e.g. 3 gives 3L.
	 */
	public DzierzawaEgrunOsobaUdzial(DzierzawaEgrunUdzialy dzialka, DzierzawaEgrunOsobaUdzial dzierzawa, int idPom) {
		super();
		if (dzialka == null) {
			return;
		}
		this.udzial = dzialka;
		this.idUdzial = udzial.getId();
		this.osoba = dzierzawa.getOsoba();
		this.idOsoba = osoba.getId();
		this.id = (long) idPom;
	}

	public Long getIdOsoba() {
		return idOsoba;
	}

	public void setIdOsoba(Long idOsoba) {
		this.idOsoba = idOsoba;
	}

	public DzierzawaEgrunOsobaUdzial() {
		super();
	}

	private Long id;

	private OsobaEgrun osoba;
	private Long idOsoba;

	private DzierzawaEgrunUdzialy udzial;
	private Long idUdzial;

	public Long getId() {
		return id;
	}

	public Long getIdUdzial() {
		return idUdzial;
	}

	public void setIdUdzial(Long idUdzial) {
		this.idUdzial = idUdzial;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public OsobaEgrun getOsoba() {
		return osoba;
	}

	public void setOsoba(OsobaEgrun osoby) {
		this.osoba = osoby;
	}

	public DzierzawaEgrunUdzialy getUdzial() {
		return udzial;
	}

	public void setUdzial(DzierzawaEgrunUdzialy dzialka) {
		this.udzial = dzialka;
	}

	/**
	 * Returns id, which is idPom when built by the copying constructor.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
}
