/*
 * Hibernate loads each row whose ZNACZENIE discriminator is P as this StSKST subclass. Every
 * column and dictionary method is inherited unchanged, so entries cannot be added and are
 * required.
 */
package com.talrovex.share.stw.model.slownik.kst;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik podgrup KST
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("P")
public class SlownikPodgrupyKST extends StSKST {
	@Transient
	private static final long serialVersionUID = 6355976870014878599L;
}
