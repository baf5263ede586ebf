/*
 * Read-only list row: every field is final and set once by the constructor, and the class has
 * getters only. getListID returns the same id as getId.
 */
package com.talrovex.common.share.viewModel.epuap;

import com.talrovex.common.share.Ideable;

import java.util.Date;

public final class EpuapKolejkaLVM implements Ideable 
{
	private final Long id;
	private final String nazwa;
	private final String system;
	private final String formularz;
	private final boolean aktywna;
	/**
	 * The Date objects are kept and returned by reference, so although the fields are final, a
	 * caller can still change their contents.
	 */
	private final Date sprawdzona;
	private final Date odebrana;

	public EpuapKolejkaLVM(Long id, String nazwa, String system, String formularz, boolean aktywna, Date sprawdzona, Date odebrana)
	{
		this.id = id;
		this.nazwa = nazwa;
		this.system = system;
		this.formularz = formularz;
		this.aktywna = aktywna;
		this.sprawdzona = sprawdzona;
		this.odebrana = odebrana;
	}
	
	public Long getId()
	{
		return this.id;
	}
	
	public String getNazwa()
	{
		return this.nazwa;
	}
	
	public String getSystem()
	{
		return this.system;
	}
	
	public String getFormularz()
	{
		return this.formularz;
	}
	
	public boolean isAktywna()
	{
		return this.aktywna;
	}

	public Date getSprawdzona() {
		return sprawdzona;
	}
	
	public Date getOdebrana()
	{
		return odebrana;
	}
	
	@Override
	public Long getListID()
	{
		return this.id;
	}
}
