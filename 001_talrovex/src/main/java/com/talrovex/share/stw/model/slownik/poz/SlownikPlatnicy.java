/*
 * Hibernate loads each StSPOZ row with discriminator 6 as this subclass. On screen an entry shows
 * its symbol and description joined by a bullet, while printouts use opis_wyd instead, so changing
 * the description alone does not alter printed output.
 */
package com.talrovex.share.stw.model.slownik.poz;

import com.talrovex.common.share.util.StrUtil;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik POZ Platnicy
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("6")
public class SlownikPlatnicy extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -5925347056517359101L;

	/**
	 * Nazwa połączona z symbolu i opisu
	 */
	@Override
	public String getNazwa() {
		return StrUtil.concat(this.getSymbol(), " • ", this.getOpis());
	}

	/**
	 * Nazwa do druku
	 */
	@Override
	public String getNazwaDruk() {
		return this.getOpis_wyd();
	}
}
