/*
 * Delegates storing and querying archive years to an ArchiwumDao injected by setter. Each method
 * dereferences the DAO, so it must be set before any call.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.ArchiwumDao;

import java.util.List;

/**
 * Serwis zawierający metody umożliwiające zarządzanie lataArchiwum
 */
public class ArchiwumService {

	private ArchiwumDao archiwumDao;

	public void setArchiwumDao(ArchiwumDao archiwumDao) {
		this.archiwumDao = archiwumDao;
	}

	public void wstawRokDoArchiwum(int rok) {
		archiwumDao.wstawRokDoArchiwum(rok);
	}

	public List<Integer> getLataArchiwum() {
		return archiwumDao.getLataArchiwum();
	}

	public boolean isRokWArchiwum(int rok) {
		return archiwumDao.isRokWArchiwum(rok);
	}
}
