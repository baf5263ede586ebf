/*
 * Hibernate loads each StSPOZ row with discriminator 25 as this subclass. Only the display name is
 * overridden, joining symbol and description with a bullet separator; the print name comes
 * unchanged from StSPOZ.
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
 * Slownik POZ Identyfikator PKD
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("25")
public class SlownikIdentyfikatorPKD extends StSPOZ {
	@Transient
	private static final long serialVersionUID = 3746873005813048078L;

	@Override
	public String getNazwa() {
		return StrUtil.concat(this.getSymbol(), " • ", this.getOpis());
	}
}
