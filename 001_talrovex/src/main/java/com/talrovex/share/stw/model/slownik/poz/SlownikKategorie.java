/*
 * Hibernate loads each StSPOZ row with discriminator 3 as this subclass. Only the display name is
 * overridden, joining symbol and description with a bullet, such as "A • opis"; the print name is
 * inherited from StSPOZ.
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
 * Slownik POZ Kategorie
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("3")
public class SlownikKategorie extends StSPOZ {
	@Transient
	private static final long serialVersionUID = -3014216684584951062L;

	/**
	 * Nazwa połączona z symbolu i opisu
	 */
	@Override
	public String getNazwa() {
		return StrUtil.concat(this.getSymbol(), " • ", this.getOpis());
	}
}
