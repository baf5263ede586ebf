/*
 * Adds to IWydrukDao a search on criteria plus type that returns IWydruk2.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.gmina.model.wydruk.IWydruk2;

import java.util.List;

public interface IWydrukDao2 extends IWydrukDao {
	public List<IWydruk2> findWydrukByCriteriaAndTypWydruku(String criteria, String typWydruku);
}
