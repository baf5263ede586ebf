package com.talrovex.share.stw.model.slownik.poz;

import com.talrovex.share.stw.format.StwFormat;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o sposobach zmniejszenia wartości początkowej.
 * 
 * <p>Definicja tabeli ST_SPOZ<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 22 <br> 
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("22")
public class SlownikSposobyZmniejszenia extends StSPOZ
{
	@Transient
	private static final long serialVersionUID = 7304966415351078591L;
	
	@Override
	public String getNazwa()
	{
		// Shows the description first and the code after it, joined by " • ", so entries of this
		// dictionary read by description rather than by the short code.
		return StwFormat.concat(" • ", getOpis(), getKod());
	}
}
