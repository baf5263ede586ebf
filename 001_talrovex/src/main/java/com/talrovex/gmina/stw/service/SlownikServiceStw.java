/*
 * Dictionary service that adds a lookup of dictionary entries by one field and value. It hands
 * that query to the DAO injected through setSlownikDao.
 */
package com.talrovex.gmina.stw.service;

import com.talrovex.common.gmina.dao.ISlownikDao;
import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.service.impl.SlownikService;
import com.talrovex.gmina.stw.dao.SlownikDao;
import com.talrovex.share.stw.viewModel.Pole;

import java.util.List;

public class SlownikServiceStw extends SlownikService {
	@Override
    public void setSlownikDao(final ISlownikDao slownikDao) {
        this.slownikDao = slownikDao;
    }

    /**
     * Casts the DAO given to setSlownikDao to SlownikDao, so any other DAO type makes this call
     * throw ClassCastException.
     */
    public <T extends ISlownikEntry> List<T> findSlownik(final Class<T> slownikClass, final Pole pole, final Object wartosc) {
    	return ((SlownikDao) slownikDao).findSlownik(slownikClass, pole, wartosc);
    }

}
