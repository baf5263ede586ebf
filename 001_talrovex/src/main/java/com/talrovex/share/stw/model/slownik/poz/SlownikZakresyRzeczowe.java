package com.talrovex.share.stw.model.slownik.poz;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o zakresach rzeczowych.
 * 
 * <p>Definicja tabeli ST_SPOZ<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 15 <br> 
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("15")
public class SlownikZakresyRzeczowe extends StSPOZ
{
	@Transient
	private static final long serialVersionUID = 5778133763224942548L;
	
	@Override
	public String getKlucz()
	{
		// The key here is the symbol, not the numeric NR_AKT, so lookups and saved references to
		// this dictionary go by SYMBOL and it should stay unique within the dictionary.
		return getSymbol();
	}
}
