/*
 * Persists, deletes and updates relation entities by passing each call straight to the Spring
 * HibernateTemplate, keeping no state of its own.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.dao.IRelationDao;
import com.talrovex.common.share.model.BaseRelation;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Akcesor bazy dla modelu relacji.
 *
 */
public class RelationDao extends HibernateDaoSupport implements IRelationDao {

	@Override
	public void createRelation(BaseRelation relation) {
		getHibernateTemplate().save(relation);
	}

	@Override
	public void removeRelation(BaseRelation relation) {
		getHibernateTemplate().delete(relation);
	}

	@Override
	public void updateRelation(BaseRelation relation) {
		// update reattaches a relation that is already persisted; it does not insert a new one.
		getHibernateTemplate().update(relation);
	}

}
