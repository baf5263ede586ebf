package com.talrovex.share.stw.model.slownik.pzs;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o stanach umorzenia.
 * 
 * <p>Definicja tabeli ST_SPZS<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 10 <br>
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("10")
public class SlownikStanyUmorzenia extends StSPZS
{
	/**
	 * Only the discriminator value 10 sets it apart; read-only behaviour comes from StSPZS.
	 */
	@Transient
	private static final long serialVersionUID = -666350971595646442L;
}
