/*
 * Hibernate loads each StSPOZ row with discriminator 1 as this subclass. On screen an entry shows
 * its symbol and description joined by a bullet, while printouts use the opis_wyd value instead,
 * so the two names can differ.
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
 * Slownik POZ Działy
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("1")
public class SlownikDzialy extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -8146271820375099587L;

	/**
	 * Nazwa połączona z symbolu i opisu
	 */
	@Override
	public String getNazwa() {
		// For example, symbol 01 and opis Administracja give "01 • Administracja".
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
