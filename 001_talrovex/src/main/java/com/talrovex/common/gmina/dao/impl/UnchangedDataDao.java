/*
 * Reads an entity fresh from the database, bypassing changes already held in the Hibernate
 * session, and detaches entities on request.
 */
package com.talrovex.common.gmina.dao.impl;

import java.io.Serializable;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class UnchangedDataDao extends HibernateDaoSupport {
    public Object getById(final Class clazz, final Serializable id) {        
        // load may hand back an uninitialized proxy. refresh then forces a database read and
        // overwrites any in-session state, and a missing row surfaces here as a
        // DataAccessException, turned into null.
        Object object = getHibernateTemplate().load(clazz, id);
        try {
            getHibernateTemplate().refresh(object);
            return object;
        } catch (DataAccessException e) {
            return null; // obiekt nie istnieje
        }
    }

    public void evict(Object object) {
        getHibernateTemplate().evict(object);
    }  
}
