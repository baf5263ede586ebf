/*
 * Hibernate loads each row of the StSPOZ hierarchy whose discriminator is 17 as this subclass.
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
 * Slownik POZ Odbiorcy
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("17")
public class SlownikOdbiorcy extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -9169683402598106733L;
}
