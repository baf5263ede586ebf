/*
 * Hibernate loads each StSPOZ row with discriminator 23 as this subclass. Lists show the symbol
 * and description joined by a bullet, while printouts use opis_wyd, so one entry can carry two
 * different names.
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
 * Slownik POZ Ksiegi
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("23")
public class SlownikKsiegi extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -9041910248770548108L;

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
