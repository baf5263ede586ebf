/*
 * Declares storage for IWydruk objects and ISzablonWydruku objects: search by typWydruku, list
 * all, lookup by id or klucz, save and delete. newWydruk and newSzablonWydruku act as factory
 * methods.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.model.wydruk.IWydruk;

import java.util.List;

public interface IWydrukDao {
	public List<IWydruk> findWydrukByCriteria(String typWydruku);
	public List<IWydruk> findWydrukAll();
	public IWydruk getWydrukById(Long id);
	public IWydruk getWydrukByKlucz(String klucz);
	public void save(IWydruk wydruk);
	public void delete(IWydruk wydruk);
	public ISzablonWydruku getSzablonWydrukuById(Long id);
	public void saveSzablonWydruku(ISzablonWydruku szablonWydruku);
	public IWydruk newWydruk();
	public ISzablonWydruku newSzablonWydruku();
}
