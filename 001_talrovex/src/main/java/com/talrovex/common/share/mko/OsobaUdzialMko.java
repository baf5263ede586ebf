/*
 * Links a person to one UdzialyMko share. It holds the person both as osobaId and as an OsobaMko
 * object, plus a reference back to the share, and getListID exposes id.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

public class OsobaUdzialMko implements Ideable{
	
	private Long id;
	private Long osobaId;
	private OsobaMko osoba;
	
	private UdzialyMko udzial;
	
	/**
	 * Copies only the person from osobaUdzialMko and sets udzial, leaving id and osobaId null. A
	 * null udzial returns with nothing set; a null osobaUdzialMko with a non-null udzial throws
	 * NullPointerException.
	 */
	public OsobaUdzialMko ( UdzialyMko udzial, OsobaUdzialMko osobaUdzialMko){
		if (udzial == null)
			return;
		
		this.udzial = udzial;
		osoba = osobaUdzialMko.getOsoba();
	}
	
	public OsobaUdzialMko( ){
		
	}

	
	
	public UdzialyMko getUdzial() {
		return udzial;
	}

	public void setUdzial(UdzialyMko udzial) {
		this.udzial = udzial;
	}

	public OsobaMko getOsoba() {
		return osoba;
	}

	public void setOsoba(OsobaMko osoba) {
		this.osoba = osoba;
	}
	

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

	@Override
	public Long getListID(){
		return getId();
	}
}
