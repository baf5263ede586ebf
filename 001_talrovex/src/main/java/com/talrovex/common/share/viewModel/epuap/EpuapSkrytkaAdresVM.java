/*
 * Holds three strings fixed at construction. Its is-methods report which of them are non-empty, as
 * judged by StrUtil.isNotEmpty.
 */
package com.talrovex.common.share.viewModel.epuap;

import com.talrovex.common.share.util.StrUtil;

public final class EpuapSkrytkaAdresVM
{
	private final String pesel;
	private final String regon;
	private final String adres;
	
	public EpuapSkrytkaAdresVM(String pesel, String regon, String adres)
	{
		this.pesel = pesel;
		this.regon = regon;
		this.adres = adres;
	}
	
	public String getPesel()
	{
		return this.pesel;
	}
	
	public String getRegon()
	{
		return this.regon;
	}
	
	public String getAdres()
	{
		return this.adres;
	}
	
	/**
	 * Reports presence only; it does not check the value's format.
	 */
	public boolean isPesel()
	{
		return StrUtil.isNotEmpty(pesel);
	}
	
	public boolean isRegon()
	{
		return StrUtil.isNotEmpty(regon);
	}
	
	public boolean isAdres()
	{
		return StrUtil.isNotEmpty(adres);
	}
}
