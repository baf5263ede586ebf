/*
 * Holder for one dictionary entry with an id, a key and a name, stored and read through accessors
 * that check nothing.
 */
package com.talrovex.common.share.ebud;

public final class SlownikEbud {
	
    private Long id;
    private String klucz;
    private String nazwa;
    
    public String getKlucz() {
		return klucz;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setKlucz(String klucz) {
		this.klucz = klucz;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}


}
