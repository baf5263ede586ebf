/*
 * Holds an id, klucz and nazwa with plain accessors; with no equals or hashCode, two instances
 * holding equal values still compare as different objects.
 */
package com.talrovex.common.share.egrun;

public final class SlownikEgrun {

	private Long id;
	private String klucz;
	private String nazwa;


	public String getKlucz() {
		return this.klucz;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}


	public void setKlucz(String klucz) {
		this.klucz = klucz;
	}


	public String getNazwa() {
		return this.nazwa;
	}

	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
}
