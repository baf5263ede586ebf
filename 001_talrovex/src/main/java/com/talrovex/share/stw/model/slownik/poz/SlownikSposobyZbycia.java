/*
 * Hibernate loads each StSPOZ row with discriminator 11 as this subclass. Entries cannot be added
 * and a value is required. The dictionary key is read from and written to the kod property, so a
 * key set through setKlucz comes back unchanged from getKlucz.
 */
package com.talrovex.share.stw.model.slownik.poz;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik POZ Sposoby zbycia
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("11")
public class SlownikSposobyZbycia extends StSPOZ {
	@Transient
	private static final long serialVersionUID = 4588016947251908973L;

	@Override
	public boolean isDodawanie() {
		return false;
	}

	@Override
	public boolean isWymagany() {
		return true;
	}

	@Override
	public String getKlucz() {
		return this.getKod();
	}
	
	@Override
	public void setKlucz(String klucz) {
		this.setKod(klucz);
	}		
}
