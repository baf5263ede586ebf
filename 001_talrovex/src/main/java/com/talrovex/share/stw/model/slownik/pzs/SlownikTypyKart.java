/*
 * Card-type entry of the read-only ST_SPZS dictionary, stored under discriminator 12. Its name
 * joins SYMBOL and OPIS with a bullet separator, and toString returns that same name.
 */
package com.talrovex.share.stw.model.slownik.pzs;

import com.talrovex.common.share.util.StrUtil;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o typach kart.
 * 
 * <p>Definicja tabeli ST_SPZS<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 12 <br> 
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("12")
public class SlownikTypyKart extends StSPZS
{
	@Transient
	private static final long serialVersionUID = 5350690948885767984L;

	@Override
	public String getNazwa()
	{
		return StrUtil.concat(getSymbol(), " • ", getOpis());
	}
	
	@Override
	public String toString()
	{
		// Reusing getNazwa keeps the list text and the logged text identical, for example "ST •
		// description".
		return getNazwa();
	}
}
