package com.talrovex.share.stw.model.slownik.pzs;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o używanych w programie Operacjach.
 * 
 * <p>Definicja tabeli ST_SPZS<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 5 <br>
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("5")
public class SlownikOperacje extends StSPZS
{
	/**
	 * Inherits everything from StSPZS; only the discriminator value 5 sets it apart, and the
	 * read-only rules of the base class apply.
	 */
	@Transient
	private static final long serialVersionUID = 904299302580165469L;
}
