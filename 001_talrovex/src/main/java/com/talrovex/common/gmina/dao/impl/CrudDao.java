/*
 * Offers generic create, read, update and delete operations over Persistable entities through the
 * Spring HibernateTemplate that HibernateDaoSupport provides. The entity methods pass straight to
 * the template without wrapping exceptions; only delete and reattach check their argument first.
 * The two HQL methods use the current session with positional parameters and rewrap
 * HibernateException as ServiceException.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.dao.ICrudDao;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.Persistable;

import java.util.Collection;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.HibernateException;
import org.hibernate.LockMode;
import org.hibernate.Query;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class CrudDao extends HibernateDaoSupport implements ICrudDao {
	private static final Log log = LogFactory.getLog(CrudDao.class);

	/**
	 * A null entity is ignored here; most other methods in this class pass nulls straight to the
	 * template.
	 */
	public void delete(@Nullable Persistable entity) {
		if (null != entity) {
			getHibernateTemplate().delete(entity);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends Persistable> T getById(Class<T> clazz, Long id) {
		return (T) getHibernateTemplate().get(clazz, id);
	}

	public <T extends Persistable> List<T> findAll(Class<T> clazz) {
		return getHibernateTemplate().loadAll(clazz);
	}

	public void save(Persistable entity) {
		getHibernateTemplate().saveOrUpdate(entity);
	}

	/**
	 * Always inserts and assigns a new identifier, whereas save updates when the entity already
	 * has one.
	 */
	public void save2(Persistable entity) {
		getHibernateTemplate().save(entity);
	}

	public void evict(Persistable entity) {
		getHibernateTemplate().evict(entity);
	}

	/**
	 * Locking with LockMode.NONE reattaches a detached instance to the session without a database
	 * version check; an entity with no id has never been stored, so it is skipped.
	 */
	public void reattach(Persistable entity) {
		if ((null != entity) && (null != entity.getId())) {
			getHibernateTemplate().lock(entity, LockMode.NONE);
		}
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void deleteAll(Collection<? extends Persistable> l) {
		getHibernateTemplate().deleteAll(l);
	}

	public void saveAll(Collection<? extends Persistable> l) {
		getHibernateTemplate().saveOrUpdateAll(l);
	}

	public void clear() {
		getHibernateTemplate().clear();
	}

	/**
	 * Parameters are bound by position from 0 in list order, so the list [5, "x"] fills the first
	 * and second placeholders. A null limit returns every row.
	 */
	public List<?> hqlQuery(String query, List<Object> params, Integer limit) throws ServiceException {
		try {
			Query q = getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(query);

			if (params != null) {
				for (int i = 0; i < params.size(); i++)
					q.setParameter(i, params.get(i));
			}

			if (limit != null) {
				q.setMaxResults(limit);
			}

			return q.list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Returns the number of rows the bulk statement changed; entities already loaded in the
	 * session are not refreshed by it.
	 */
	public int hqlUpdate(String query, List<Object> params) throws ServiceException {
		try {
			Query q = getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(query);

			if (params != null) {
				for (int i = 0; i < params.size(); i++)
					q.setParameter(i, params.get(i));
			}

			return q.executeUpdate();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	protected ServiceException createServiceException(Throwable e) {
		return new ServiceException("B\u0142\u0105d dost\u0119pu do danych", e);
	}
}
