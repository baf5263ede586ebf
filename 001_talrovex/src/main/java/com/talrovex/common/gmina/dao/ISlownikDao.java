/*
 * Declares dictionary access keyed by entry class: list every ISlownik, get one ISlownik per entry
 * class, list a class's entries, fetch one entry by code or by name, and save or delete an entry.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

import java.util.List;

public interface ISlownikDao {

	public List<ISlownik> findSlownikList();

	public ISlownik getSlownik(@SuppressWarnings("rawtypes") Class<? extends ISlownikEntry> clazz);

	public <T extends ISlownikEntry> List<T> findSlownik(Class<T> clazz);

	public <T extends ISlownikEntry> T getSlownikEntry(Class<T> clazz, String code);

	public <T extends ISlownikEntry> T getSlownikEntryByName(Class<T> clazz, String name);

	public void saveSlownikEntry(ISlownikEntry e);

	public void deleteSlownikEntry(ISlownikEntry e);

}
