/*
 * Hibernate loads each row of the StSPOZ hierarchy whose discriminator is 9 as this subclass.
 * Every column and dictionary method is inherited unchanged.
 */
package com.talrovex.share.stw.model.slownik.poz;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik POZ Sposoby przyjecia
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("9")
public class SlownikSposobyPrzyjecia extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -6286526902580366125L;
}
