/*
 * Manages reporting periods, stored as subclasses of BaseOkresSpr, one per year and month. Every
 * lookup goes through dao.findOkresSpr with a flag: null for all periods, TRUE for open ones and
 * FALSE for closed ones. New periods are created a full year at a time, and only for a year later
 * than every registered one.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.OkresSprDao;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.BaseOkresSpr;

import java.util.List;

public class OkresSprService {

	private OkresSprDao dao;

	public void setDao(OkresSprDao dao) {
		this.dao = dao;
	}

	
	/**
	 * Bierze wszystkie okresy spr. danego systemu
	 * @return - lista okresów
	 */
	public List<BaseOkresSpr> findOkresSprAll(Class<? extends BaseOkresSpr> okresSprClazz) throws ServiceException {
		return dao.findOkresSpr(okresSprClazz, null);
	}


	/**
	 * Bierze otwarty okres spr.
	 */
	public BaseOkresSpr findOkresSprOtwarty(Class<? extends BaseOkresSpr> okresSprClazz) throws ServiceException {
		List<BaseOkresSpr> list = dao.findOkresSpr(okresSprClazz, Boolean.TRUE);

		// Returns the first open period the DAO lists, or null when none exists.
		return list.isEmpty() ? null : list.get(0);
	}


	/**
	 * Bierze pierwszy zamknięty okres spr.
	 */
	public BaseOkresSpr findOkresSprZamkniety(Class<? extends BaseOkresSpr> okresSprClazz) throws ServiceException {
		List<BaseOkresSpr> list = dao.findOkresSpr(okresSprClazz, Boolean.FALSE);

		return list.isEmpty() ? null : list.get(0);
	}

	public void createOkresSpr(Class<? extends BaseOkresSpr> okresSprClazz, int rok) throws ServiceException {

		for (BaseOkresSpr okres : findOkresSprAll(okresSprClazz)) {
			// Rejects any year not later than every existing one: with periods for year N
			// registered, creating N or any earlier year throws.
			if (okres.getRok() >= rok) {
				throw new ServiceException(String.format("Już zarejestrowano okresy za rok %d.", okres.getRok()));
			}
		}
		
		try {
			for (int miesiac = 1; miesiac <= 12; miesiac++) {
				// Months 1 to 12 are created through reflection, so the class needs an accessible
				// no-argument constructor; reflection failures are wrapped in ServiceException.
				BaseOkresSpr okres = okresSprClazz.newInstance();
				okres.setRok(rok);
				okres.setMiesiac(miesiac);
				dao.saveOrUpdate(okres);
			}

		} catch (ReflectiveOperationException e) {
			throw new ServiceException("Błąd podczas rejestrowania okresów.", e);
		}
	}
	

	public void updateOkresSpr(BaseOkresSpr m) throws ServiceException {

		// Only periods that already have an id are saved, so this method cannot create a new
		// period.
		if (m.getId() == null)
			throw new ServiceException("Okres nie może zostać zapisany.");

		dao.saveOrUpdate(m);
	}
}
