package com.talrovex.share.stw.model.slownik.poz;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o rodzaju zakresu terytorialnego.
 * 
 * <p>Definicja tabeli ST_SPOZ<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 14 <br> 
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("14")
public class SlownikZakresyTerytorialne extends StSPOZ
{
	@Transient
	private static final long serialVersionUID = 4282726441594104481L;
	
	@Override
	public String getKlucz()
	{
		// The key is the symbol instead of NR_AKT, so SYMBOL must stay unique within this
		// dictionary for lookups by key to resolve one entry.
		return getSymbol();
	}
}
