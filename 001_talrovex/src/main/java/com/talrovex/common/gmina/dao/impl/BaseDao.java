/*
 * Provides Hibernate data access helpers for DAOs built on Spring's HibernateDaoSupport. Most
 * methods reach the session bound to the current context through the HibernateTemplate's
 * SessionFactory, so callers need a current session (usually an open transaction). Hibernate and
 * Spring data exceptions are wrapped in ServiceException by the toServiceException helpers. List
 * queries are capped by checkCount, which can take its limit from the interceptor that
 * getRxDataLoginZad finds. Criteria searches that yield ids feed findByIds, which reloads entities
 * in batches. getDataSource and getServerType reach the underlying DataSource through the session
 * factory's connection provider.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.spring.IRxDataLoginZad;
import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.exception.ServiceException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.ScrollableResults;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.connection.ConnectionProvider;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.LocalDataSourceConnectionProvider;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class BaseDao extends HibernateDaoSupport {

    protected static final Log log = LogFactory.getLog(BaseDao.class);
    /**
     * Largest number of ids that findByIds puts in one IN restriction, so a long id list becomes
     * several queries.
     */
    public static final int FIND_BY_IDS_BATCH_SIZE = 100;

    /**
     * Both overloads wrap the cause under one fixed message, so callers see a single exception
     * type whichever layer failed.
     */
    protected static ServiceException toServiceException(HibernateException e) {
        return new ServiceException("Błąd dostępu do danych", e);
    }

    protected static ServiceException toServiceException(DataAccessException e) {
        return new ServiceException("Błąd dostępu do danych", e);
    }

    /**
     * Takes the template's entity interceptor first and falls back to the current session's
     * interceptor only when the template has none. If neither one implements IRxDataLoginZad, the
     * result is a ServiceException rather than null.
     */
    public IRxDataLoginZad getRxDataLoginZad() throws ServiceException {
        Object o = getHibernateTemplate().getEntityInterceptor();
        if (o == null) {
            Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
            if (session instanceof SessionImplementor) {
                o = ((SessionImplementor) session).getInterceptor();
            }
        }
        if (o instanceof IRxDataLoginZad) {
            return (IRxDataLoginZad) o;
        } else {
            throw new ServiceException("Zawołano metodę >>checkCount<< z nieprawidłowo ustawionym obiektem >>rxStatusInterceptor<<");
        }
    }

    /**
     * Takes the limit from the current interceptor, so this overload fails with a ServiceException
     * when getRxDataLoginZad does.
     */
    protected final List checkCount(Criteria crit) throws ServiceException {
        return checkCount(crit, AbstractStaleSystemowe.getMaksRozmiarListy(getRxDataLoginZad()));
    }

    protected final List checkCount(Criteria crit, IRxDataLoginZad zad) throws ServiceException {
        return checkCount(crit, AbstractStaleSystemowe.getMaksRozmiarListy(zad));
    }

    /**
     * One row more than the limit is requested, so a result of limit + 1 rows tells the caller
     * that more rows matched than allowed. For example, limit 50 sets maxResults 51. A null limit
     * leaves the Criteria uncapped.
     */
    protected static final List checkCount(Criteria crit, @Nullable Integer limit) throws ServiceException {
        if (limit != null) {
            crit.setMaxResults(limit + 1);
        }
        try {
            return crit.list();
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    /**
     * A result with more than one row raises Hibernate's non-unique exception, which is a
     * HibernateException and gets wrapped like any other failure.
     */
    protected static Object uniqueResult(Criteria crit) throws ServiceException {
        try {
            return crit.uniqueResult();
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    protected static Object uniqueResult(SQLQuery o) throws ServiceException {
        try {
            return o.uniqueResult();
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    /**
     * Splits the map into parallel name and value arrays. Both are filled in the same loop, so
     * index i of names always matches index i of values whatever order the key set iterates in.
     */
    protected final List<?> findByNamedParam(String query, Map<String, Object> params) {
        Set<String> keySet = params.keySet();
        String[] names = new String[keySet.size()];
        Object[] values = new Object[keySet.size()];
        int index = 0;
        for (String name : keySet) {
            names[index] = name;
            values[index] = params.get(name);
            index++;
        }
        return getHibernateTemplate().findByNamedParam(query, names, values);
    }

    protected final List<?> findByNamedParam(String query, Map<String, Object> params, int limit) {
        Set<String> keySet = params.keySet();
        String[] names = new String[keySet.size()];
        Object[] values = new Object[keySet.size()];
        int index = 0;
        for (String name : keySet) {
            names[index] = name;
            values[index] = params.get(name);
            index++;
        }
        // The template's maxResults is shared by every query this DAO runs through it. The old
        // value is saved here and restored in finally, so the limit applies only to this one
        // query.
        int tmp = getHibernateTemplate().getMaxResults();
        try {
            getHibernateTemplate().setMaxResults(limit);
            List<?> result = getHibernateTemplate().findByNamedParam(query, names, values);
            return result;
        } finally {
            getHibernateTemplate().setMaxResults(tmp);
        }
    }

    protected final List<Object[]> findByNamedParam2(String query, Map<String, Object> params) {
        Set<String> keySet = params.keySet();
        String[] names = new String[keySet.size()];
        Object[] values = new Object[keySet.size()];
        int index = 0;
        for (String name : keySet) {
            names[index] = name;
            values[index] = params.get(name);
            index++;
        }
        @SuppressWarnings("unchecked")
        List<Object[]> retV = getHibernateTemplate().findByNamedParam(query, names, values);
        return retV;
    }

    /**
     * Like the three-argument findByNamedParam, the previous maxResults is restored in finally,
     * even when the query throws.
     */
    protected List<Object[]> findByNamedParam2(String query, Map<String, Object> params, int limit) {
        Set<String> keySet = params.keySet();
        String[] names = new String[keySet.size()];
        Object[] values = new Object[keySet.size()];
        int index = 0;
        for (String name : keySet) {
            names[index] = name;
            values[index] = params.get(name);
            index++;
        }
        int tmp = getHibernateTemplate().getMaxResults();
        try {
            getHibernateTemplate().setMaxResults(limit);
            @SuppressWarnings("unchecked")
            List<Object[]> result = getHibernateTemplate().findByNamedParam(query, names, values);
            return result;
        } finally {
            getHibernateTemplate().setMaxResults(tmp);
        }
    }

    /**
     * Binds parameters directly on a Query from the current session. Collection and array values
     * go through setParameterList, so a name used in an IN clause expands to one placeholder per
     * element; any other value, including null, is bound as a single parameter.
     */
    protected final int executeUpdate(String query, Map<String, Object> params) {
        Set<String> keySet = params.keySet();
        Query hibernateQuery = getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(query);
        for (String name : keySet) {
            Object value = params.get(name);
            if (value instanceof Collection) {
                hibernateQuery.setParameterList(name, (Collection) value);
            } else if (value instanceof Object[]) {
                hibernateQuery.setParameterList(name, (Object[]) value);
            } else {
                hibernateQuery.setParameter(name, value);
            }
        }
        return hibernateQuery.executeUpdate();
    }

    /**
     * Runs an HQL bulk delete by entity name. Like any HQL bulk operation, it skips cascades and
     * does not update entities already loaded in the session.
     */
    protected final int deleteAll(Class<?> clazz) {
        String queryString = "DELETE FROM " + clazz.getName();
        Query query = getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(queryString);
        return query.executeUpdate();
    }

    /**
     * Deletes the rows of every mapped entity, in the iteration order of the metadata map.
     */
    protected void clearDatabase() {
        Map<String, ClassMetadata> CM = getHibernateTemplate().getSessionFactory().getAllClassMetadata();
        for (String className : CM.keySet()) {
            log.debug("Usuwanie zawartości tabeli " + className);
            // A failure is logged and the loop goes on, so one table that cannot be emptied, for
            // example because of a foreign key, does not stop the others.
            try {
                String queryString = "DELETE FROM " + className;
                Query query = getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(queryString);
                query.executeUpdate();
            } catch (HibernateException e) {
                log.warn("Błąd podczas usuwania zawartości tabeli " + className, e);
            }
        }
    }

    /**
     * Zczytuje wartość GLOB
     *
     * @param nazwa nazwa stałej GLOB
     * @param prefix - prefix nazwa używana do rozróżniania.
     * @return wartość korzystając z nazwy stałej.
     */
    public String getGLOB(String nazwa, String prefix) {
        // Native SQL whose table name is the prefix plus "_GLOB". For example, prefix "ABC" reads
        // table ABC_GLOB. The name is bound as positional parameter 0.
        List<?> list = getHibernateTemplate().getSessionFactory().getCurrentSession()
                .createSQLQuery("SELECT WARTOSC FROM " + prefix + "_GLOB WHERE NAZWA=?")
                .addScalar("WARTOSC", Hibernate.STRING)
                .setString(0, nazwa)
                .list();
        // No rows and a null value both give null. Otherwise only the first row counts, trimmed.
        if (list == null || list.size() == 0 || list.get(0) == null) {
            return null;
        } else {
            return ((String) list.get(0)).trim();
        }
    }

    public <T> List<T> findDistinctById(Class<T> domainClass, Criteria crit, Integer maksRozmiar)
            throws ServiceException {
        // Replaces the Criteria's projection with distinct ids, which changes the caller's
        // Criteria object. The capped id list is then reloaded as whole entities.
        crit.setProjection(Projections.distinct(Projections.property("id")));
        List<Long> ids = checkCount(crit, maksRozmiar);
        return findByIds(domainClass, ids);
    }

    public <T> List<T> findByIds(Class<T> domainClass, List<Long> ids) throws ServiceException {
        try {
            // Null and empty input both return a new empty list without querying.
            if (ids == null || ids.size() == 0) {
                return new ArrayList<T>(0);
            }
            List<T> list = new ArrayList<T>(ids.size());
            int end = 0;
            // Walks the ids in windows of the batch size. For example, 250 ids give the ranges
            // [0,100), [100,200) and [200,250), which is three queries. Each batch is sorted by
            // id, and the batches are appended in list order, so the whole result is sorted by id
            // only when the input ids were. Ids with no row are simply absent.
            for (int start = 0, size = ids.size(); start < size; start = end) {
                end = Math.min(start + FIND_BY_IDS_BATCH_SIZE, size);
                Criteria crit = getHibernateTemplate().getSessionFactory().getCurrentSession()
                        .createCriteria(domainClass);
                crit.add(Restrictions.in("id", ids.subList(start, end)));
                // Removes the duplicate roots that fetched associations can produce within one
                // batch.
                crit.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
                crit.addOrder(Order.asc("id"));
                @SuppressWarnings("unchecked")
                List<T> batchList = crit.list();
                list.addAll(batchList);
            }
            return list;
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    protected void flushSession() {
        Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
        session.flush();
    }

    /**
     * A null alias falls back to the Criteria without an alias.
     */
    public Criteria createCriteria(Class<?> clazz, String alias) throws ServiceException {
        try {
            if (alias != null) {
                return getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(clazz, alias);
            } else {
                return getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(clazz);
            }
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    public Criteria createCriteria(Class<?> clazz) throws ServiceException {
        return createCriteria(clazz, null);
    }

    /**
     * Returns the JDBC connection of the current session, so any work on it joins that session's
     * transaction.
     */
    public Connection getConnection() {
        return ((SessionImplementor) getHibernateTemplate().getSessionFactory().getCurrentSession()).connection();
    }

    public org.hibernate.SQLQuery createSQLQuery(String queryString) throws ServiceException {
        try {
            return getHibernateTemplate().getSessionFactory().getCurrentSession().createSQLQuery(queryString);
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    public Query createQuery(String hql) {
        return getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(hql);
    }

    public List sqlList(SQLQuery o) throws ServiceException {
        try {
            return o.list();
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    /**
     * Opens a scrollable cursor on the Criteria and moves it to the last row, which makes the
     * database go through the whole result. Nothing is returned.
     */
    protected void scrollToLast(Criteria crit) throws ServiceException {
        try {
            ScrollableResults scrRes = crit.scroll();
            scrRes.last();
        } catch (HibernateException e) {
            throw toServiceException(e);
        }
    }

    /**
     * Works only when the session factory exposes a connection provider of Spring's
     * LocalDataSourceConnectionProvider type; any other setup ends in the ServiceException below.
     */
    public @NonNull DataSource getDataSource() throws ServiceException {
        SessionFactory sessionFactory = getSessionFactory();
        if (sessionFactory instanceof SessionFactoryImplementor) {
            ConnectionProvider cp = ((SessionFactoryImplementor) sessionFactory).getConnectionProvider();
            if (cp instanceof LocalDataSourceConnectionProvider) {
                final LocalDataSourceConnectionProvider ldscp = (LocalDataSourceConnectionProvider) cp;
                @NonNull
                DataSource ds = ldscp.getDataSource();
                return ds;
            }
        }
        throw new ServiceException("To chyba nie system Radix.");
    }

    public int getServerType() throws ServiceException {
        try {
            // unwrap expects the DataSource to be, or to wrap, an RxDataSource. A failed unwrap
            // arrives as SQLException and is wrapped with its cause.
            return getDataSource().unwrap(RxDataSource.class).getServerType();
        } catch (SQLException e) {
            throw new ServiceException("Błąd SQL", e);
        }
    }
}
