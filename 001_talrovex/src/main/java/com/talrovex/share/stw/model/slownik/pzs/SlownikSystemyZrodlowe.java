package com.talrovex.share.stw.model.slownik.pzs;

import com.talrovex.common.share.util.StrUtil;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.Transient;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * Tabela z informacją o systemie z którego pochodzi środek trwały.
 * 
 * <p>Definicja tabeli ST_SPZS<p>
 * <p><b>Parametry tabeli:</b><br>
 * <b>SLOWN</b> (Indeks słownika) = 24 <br>
 */

@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
@DiscriminatorValue("24")
public class SlownikSystemyZrodlowe extends StSPZS
{
	@Transient
	private static final long serialVersionUID = -5854226206836750402L; 

	@Override
	public String getNazwa()
	{
		// Symbol first, then description, unlike the ST_SPOZ dictionaries, which put the
		// description first.
		return StrUtil.concat(getSymbol(), " • ", getOpis());
	}
}
