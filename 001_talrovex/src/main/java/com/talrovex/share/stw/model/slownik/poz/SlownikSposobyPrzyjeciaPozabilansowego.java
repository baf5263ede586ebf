/*
 * Hibernate loads each StSPOZ row with discriminator 19 as this subclass. It reports that entries
 * cannot be added and that a value is required; all other behaviour, including key and names,
 * comes from StSPOZ.
 */
package com.talrovex.share.stw.model.slownik.poz;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik POZ Sposoby przyjecia pozabilansowego
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("19")
public class SlownikSposobyPrzyjeciaPozabilansowego extends StSPOZ {
	@Transient
	private static final long serialVersionUID = 207228310378668109L;

	@Override
	public boolean isDodawanie() {
		return false;
	}

	@Override
	public boolean isWymagany() {
		return true;
	}
}
