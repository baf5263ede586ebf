package com.talrovex.common.gmina.dao;

import com.talrovex.common.gmina.model.winfo.IWInfo;

import java.util.Date;

/**
 * Stores and purges IWInfo rows keyed by login id, key and date.
 */
public interface IWInfoDao {

	public void saveWInfo(IWInfo info);

	/**
	 * czyści tabelę wyszukując po kluczu i dacie wielkości mniejszej niż data
	 */
	public void deleteWInfoStare(Long loginId, String klucz, Date data);

	/**
	 * czyści tabelę wyszukując po kluczu i dacie
	 */
	public void deleteWInfo(Long loginId, String klucz, Date data);

	/**
	 * zwraca nową instancję IWInfo, którą można sobie utrwalić
	 */
	public IWInfo newWInfo();

}
