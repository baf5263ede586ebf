package com.talrovex.share.stw.model.slownik.pzs;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o używanych w programie rodzajach amortyzacji.
 * 
 * <p>Definicja tabeli ST_SPZS<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 7 <br>
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("7")
public class SlownikRodzajeAmortyzacji extends StSPZS
{    
	/**
	 * No overrides: entries are selected by the discriminator value 7 and behave exactly as the
	 * read-only base dictionary.
	 */
	@Transient
	private static final long serialVersionUID = -1812418365686748673L;
}
