/*
 * Exposes the ICrudService operations by forwarding each call unchanged to a CrudDao and returning
 * its result, with no checks or logic of its own. The DAO must be given through setCrudDao before
 * any method is called, because every method dereferences crudDao directly.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.CrudDao;
import com.talrovex.common.gmina.service.ICrudService;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.Persistable;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class CrudService implements ICrudService {
	 /**
	  * Package-private and filled only by setCrudDao; it stays null until that setter runs.
	  */
	 CrudDao crudDao;
	 
	/**
	 * Leaves crudDao null, so an instance made this way is usable only after setCrudDao.
	 */
	@Deprecated
	public CrudService() {
		
	}
	
	public void setCrudDao(CrudDao crudDao) {
		this.crudDao = crudDao;
	}
	
	@Override
	public void delete(@Nullable Persistable entity) {
		crudDao.delete(entity);
	}


	@Override
	@SuppressWarnings("unchecked")
	public <T extends Persistable> T getById(Class<T> clazz, Long id) {
		return crudDao.getById(clazz, id);
	}

	@Override
	public <T extends Persistable> List<T> findAll(Class<T> clazz) {
		return crudDao.findAll(clazz);
	}

	@Override
	public void save(Persistable entity) {
		crudDao.save(entity);
	}

	@Override
	public void evict(Persistable entity) {
		crudDao.evict(entity);
		
	}

	@Override
	public void reattach(Persistable entity) {
		crudDao.reattach(entity);
		
	}

	@Override
	public void flush() {
		crudDao.flush();
	}

	@Override
	public void clear() {
		crudDao.clear();
	}

	/**
	 * Passes the query text, the optional parameter list and the optional row limit to the DAO as
	 * given; any ServiceException from the DAO reaches the caller.
	 */
	@Override
	public @NonNull List<?> hqlQuery(@NonNull String query, @Nullable List<@Nullable Object> params,
			@Nullable Integer limit) throws ServiceException {
		return crudDao.hqlQuery(query, params, limit);
	}

	@Override
	public int hqlUpdate(@NonNull String query, @Nullable List<@Nullable Object> params) throws ServiceException {
		return crudDao.hqlUpdate(query, params);
	}
}
