/*
 * Exposes dictionary lookups and edits by passing each call straight to an injected ISlownikDao,
 * which holds all query and persistence logic. setSlownikDao must run before any other method,
 * since no method checks the field for null. Entries are chosen by their entry class, then by
 * klucz or by nazwa, and results come back exactly as the DAO returns them.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.ISlownikDao;
import com.talrovex.common.gmina.model.slownik.ISlownik;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;

import java.util.List;

public class SlownikService {

    protected ISlownikDao slownikDao;

    public void setSlownikDao(ISlownikDao slownikDao) {
        this.slownikDao = slownikDao;
    }

    public List<ISlownik> findSlownikList() {
        return slownikDao.findSlownikList();
    }

    public ISlownik getSlownik(Class<? extends ISlownikEntry> slownikClass) {
        return slownikDao.getSlownik(slownikClass);
    }

    public <T extends ISlownikEntry> List<T> findSlownik(Class<T> slownikClass) {
        return slownikDao.findSlownik(slownikClass);
    }

    public <T extends ISlownikEntry> T getSlownikEntry(Class<T> slownikClass, String klucz) {
        return slownikDao.getSlownikEntry(slownikClass, klucz);
    }

    public <T extends ISlownikEntry> T getSlownikEntryByName(Class<T> slownikClass, String nazwa) {
        return slownikDao.getSlownikEntryByName(slownikClass, nazwa);
    }

    public void saveSlownikEntry(ISlownikEntry s) {
        slownikDao.saveSlownikEntry(s);
    }

    public void deleteSlownikEntry(ISlownikEntry s) {
        slownikDao.deleteSlownikEntry(s);
    }
}
