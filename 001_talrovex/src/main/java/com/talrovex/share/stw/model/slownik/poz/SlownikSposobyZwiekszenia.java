package com.talrovex.share.stw.model.slownik.poz;

import com.talrovex.share.stw.format.StwFormat;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o sposobach zwiększenia wartości początkowej.
 * 
 * <p>Definicja tabeli ST_SPOZ<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 21 <br> 
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("21")
public class SlownikSposobyZwiekszenia extends StSPOZ
{
	@Transient
	private static final long serialVersionUID = -2374525385132155292L;
	
	@Override
	public String getNazwa()
	{
		// Same layout as the reduction dictionary: description first, then the code, separated by
		// " • ".
		return StwFormat.concat(" • ", getOpis(), getKod());
	}
}
