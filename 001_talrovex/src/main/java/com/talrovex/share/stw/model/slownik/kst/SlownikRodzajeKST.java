/*
 * Hibernate loads each row whose ZNACZENIE discriminator is R as this StSKST subclass. Unlike the
 * other StSKST subclasses shown, it reverses both base defaults: entries may be added, and a value
 * is not required.
 */
package com.talrovex.share.stw.model.slownik.kst;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * <p>
 * Slownik rodzaji KST
 * 
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("R")
public class SlownikRodzajeKST extends StSKST {
	@Transient
	private static final long serialVersionUID = 3878235091709333262L;

	@Override
	public boolean isDodawanie() {
		return true;
	}
	
	@Override
	public boolean isWymagany() {
		return false;
	}
}
