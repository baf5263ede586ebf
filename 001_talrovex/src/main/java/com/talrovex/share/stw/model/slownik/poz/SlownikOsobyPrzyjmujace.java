/*
 * Hibernate loads each StSPOZ row with discriminator 16 as this subclass. Only the display name is
 * overridden: symbol and description are joined with a bullet separator, while the print name and
 * all other behaviour come from StSPOZ.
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
 * Slownik POZ Osoby przyjmujące
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("16")
public class SlownikOsobyPrzyjmujace extends StSPOZ {
	@Transient
	private static final long serialVersionUID = 7514831091618008443L;

	/**
	 * Nazwa połączona z symbolu i opisu
	 */
	@Override
	public String getNazwa() {
		return StrUtil.concat(this.getSymbol(), " • ", this.getOpis());
	}
}
