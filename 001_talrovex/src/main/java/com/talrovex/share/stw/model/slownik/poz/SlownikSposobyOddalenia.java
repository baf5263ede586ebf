/*
 * Hibernate loads each StSPOZ row with discriminator 20 as this subclass. Entries cannot be added
 * and a value is required. Its dictionary key is both read from and written to the kod property,
 * so getKlucz and setKlucz always stay in step.
 */
package com.talrovex.share.stw.model.slownik.poz;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik POZ Sposoby oddalenia
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("20")
public class SlownikSposobyOddalenia extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -6863708085659570109L;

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
