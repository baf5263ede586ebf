/*
 * Hibernate loads each row whose ZNACZENIE discriminator is G as this StSKST subclass. Every
 * column and dictionary method is inherited unchanged, including the defaults that forbid adding
 * entries.
 */
package com.talrovex.share.stw.model.slownik.kst;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik grup KST
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("G")
public class SlownikGrupyKST extends StSKST {
	@Transient
	private static final long serialVersionUID = -3668054079613609362L;
}
