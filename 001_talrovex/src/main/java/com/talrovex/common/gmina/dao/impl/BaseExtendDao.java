/*
 * Adds optional filters to Hibernate Criteria and wraps common entity operations and count or
 * lookup queries behind one checked ServiceException. Each static add* helper adds a restriction
 * only when its filter value is present, so a blank search form leaves the query unfiltered.
 * Entity methods go through the HibernateTemplate from getHibernateTemplate and catch
 * DataAccessException. Count, uniqueness and search methods use the current session directly and
 * catch HibernateException. Both paths rewrap the error through createServiceException. The
 * search* methods build a Criteria without running it, and the matching find* methods run it with
 * list().
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.exception.MissingEntityException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.share.util.MathUtil;
import com.talrovex.common.share.util.SqlUtil;
import com.talrovex.common.share.util.StrUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.springframework.dao.DataAccessException;

public class BaseExtendDao extends BaseDao implements Serializable {
	
	private static final long serialVersionUID = 8414189778194992303L;

	/**
	 * Every failure in this class is rewrapped here with one fixed message and the original cause,
	 * so callers deal with a single checked type; a subclass can override this to change the
	 * wrapping.
	 */
	protected ServiceException createServiceException(Throwable e) {
		return new ServiceException("B\u0142\u0105d dost\u0119pu do danych", e);
	}

	public static void createAlias(Criteria criteria, String associationPath, String alias) {
		createAlias(criteria, associationPath, alias, true);
	}

	/**
	 * A left outer join keeps root rows that have no associated row, which an inner join would
	 * drop; when search is false no alias is created, and the three-argument overload always
	 * passes true.
	 */
	public static void createAlias(Criteria criteria, String associationPath, String alias, boolean search) {
		if (search) {
			criteria.createAlias(associationPath, alias, Criteria.LEFT_JOIN);
		}
	}

	/**
	 * An empty pattern adds nothing, so a blank text filter matches every row; this overload fixes
	 * the left and right flags to false and true, while the five-argument one lets the caller
	 * choose them.
	 */
	public static void addLikeStringCriterion(Criteria criteria, String property, String pattern) {
		if (StrUtil.isNotEmpty(pattern)) {
			criteria.add(SqlUtil.likeStringCriterion(property, pattern, false, true));
		}
	}

	public static void addLikeStringCriterion(Criteria criteria, String property, String pattern, boolean left, boolean right) {
		if (StrUtil.isNotEmpty(pattern)) {
			criteria.add(SqlUtil.likeStringCriterion(property, pattern, left, right));
		}
	}

	/**
	 * As with the string variant, an empty pattern is skipped; how the text pattern is compared
	 * with the numeric column is left to SqlUtil.
	 */
	public static void addLikeIntCriterion(Criteria criteria, String property, String pattern) {
		if (StrUtil.isNotEmpty(pattern)) {
			criteria.add(SqlUtil.likeIntCriterion(property, pattern));
		}
	}

	public static void addLikeLongCriterion(Criteria criteria, String property, String pattern) {
		if (StrUtil.isNotEmpty(pattern)) {
			criteria.add(SqlUtil.likeLongCriterion(property, pattern));
		}
	}

	/**
	 * A null value means no filter at all, not an "is null" test; use addIsNotNullCriterion or
	 * Restrictions.isNull for null checks.
	 */
	public static void addEqualValueCriterion(Criteria criteria, String property, Object value) {
		if (value != null) {
			criteria.add(Restrictions.eq(property, value));
		}
	}

	/**
	 * Each bound is optional and decides separately whether null column values pass: a minimum
	 * that MathUtil.isPositive accepts excludes nulls, and a maximum that MathUtil.isNegative
	 * accepts excludes nulls. Otherwise nulls pass too. For example, min 5 gives property >= 5,
	 * min -2 gives property is null or >= -2, and max 10 gives property is null or <= 10.
	 */
	public static void addGeLeValuesCriterion(Criteria criteria, String property, BigDecimal valueMin,
			BigDecimal valueMax) {
		if (valueMin != null) {
			if (MathUtil.isPositive(valueMin)) {
				criteria.add(Restrictions.ge(property, valueMin));
			} else {
				criteria.add(Restrictions.or(Restrictions.isNull(property), Restrictions.ge(property, valueMin)));
			}
		}
		if (valueMax != null) {
			if (MathUtil.isNegative(valueMax)) {
				criteria.add(Restrictions.le(property, valueMax));
			} else {
				criteria.add(Restrictions.or(Restrictions.isNull(property), Restrictions.le(property, valueMax)));
			}
		}
	}

	/**
	 * With both bounds, between is inclusive at each end and drops nulls; a minimum alone also
	 * drops nulls; a maximum alone keeps them. For example, min null and max 9 yields property is
	 * null or <= 9.
	 */
	public static void addGeMinLeMaxCriterion(Criteria criteria, String property, Object valueMin, Object valueMax) {
		if (valueMin != null && valueMax != null) {
			criteria.add(Restrictions.between(property, valueMin, valueMax));
		} else if (valueMin != null) {
			criteria.add(Restrictions.ge(property, valueMin));
		} else if (valueMax != null) {
			criteria.add(Restrictions.or(Restrictions.isNull(property), Restrictions.le(property, valueMax)));
		}
	}

	/**
	 * Tri-state filter: 1 means true, 2 means false, and any other value such as 0 adds nothing,
	 * so true, false and null rows all pass.
	 */
	public static void addIntBooleanCriterion(Criteria criteria, String property, int value) {
		if (value == 1) {
			criteria.add(Restrictions.eq(property, Boolean.TRUE));
		} else if (value == 2) {
			criteria.add(Restrictions.eq(property, Boolean.FALSE));
		}
	}

	public static void addIsNotNullCriterion(Criteria criteria, String property) {
		criteria.add(Restrictions.isNotNull(property));
	}

	/**
	 * A null class or id returns null without querying, but a missing row raises
	 * MissingEntityException naming the class and id rather than returning null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends BaseStatus2> T get(Class<T> entityClass, Long id) throws ServiceException {
		if (entityClass == null || id == null) {
			return null;
		}

		try {
			T t = (T) getHibernateTemplate().get(entityClass, id);
			if (t == null) {
				throw new MissingEntityException("Pr\u00f3ba odczytu nieistniej\u0105cego obiektu [" + entityClass.getName()
						+ " | " + id + "]");
			}

			return t;
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	public <T extends BaseStatus2> List<T> loadAll(Class<T> entityClass) throws ServiceException {
		if (entityClass == null) {
			return null;
		}

		try {
			return (List<T>) getHibernateTemplate().loadAll(entityClass);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Detaches the entity from the session, so later changes to it are not written on flush; null
	 * is ignored.
	 */
	public void evict(BaseStatus2 entity) throws ServiceException {
		if (entity == null) {
			return;
		}

		try {
			getHibernateTemplate().evict(entity);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Loads a lazy proxy or collection while the session is open, so it can still be read after
	 * the session closes.
	 */
	public void initialize(Object proxy) throws ServiceException {
		if (proxy == null) {
			return;
		}

		try {
			getHibernateTemplate().initialize(proxy);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Hibernate chooses insert or update from the entity's identifier state; null is ignored, and
	 * the overload below does the same for Persistable.
	 */
	public void saveOrUpdate(BaseStatus2 entity) throws ServiceException {
		if (entity == null) {
			return;
		}

		try {
			getHibernateTemplate().saveOrUpdate(entity);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}
	
	public void saveOrUpdate(Persistable entity) throws ServiceException {
		if (entity == null) {
			return;
		}

		try {
			getHibernateTemplate().saveOrUpdate(entity);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * A null collection is ignored; each element is saved or updated as in saveOrUpdate.
	 */
	public void saveOrUpdateAll(Collection<? extends BaseStatus2> entities) throws ServiceException {
		if (entities == null) {
			return;
		}

		try {
			getHibernateTemplate().saveOrUpdateAll(entities);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	public void delete(BaseStatus2 entity) throws ServiceException {
		if (entity == null) {
			return;
		}

		try {
			getHibernateTemplate().delete(entity);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * A null collection is ignored; otherwise every element is deleted through the template.
	 */
	public void deleteAll(Collection<? extends BaseStatus2> entities) throws ServiceException {
		if (entities == null) {
			return;
		}

		try {
			getHibernateTemplate().deleteAll(entities);
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Writes pending changes inside the current transaction; call this before clear if those
	 * changes must be kept.
	 */
	public void flush() throws ServiceException {
		try {
			getHibernateTemplate().flush();
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}
	
	/**
	 * Empties the session, so entities loaded before become detached and unflushed changes to them
	 * are dropped.
	 */
	public void clear() throws ServiceException {
		try {
			getHibernateTemplate().clear();
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * The rowCount projection yields one row, whose single value is read with get(0) and cast to
	 * Integer. The raw session is not translated by the template, which is why HibernateException
	 * is caught here.
	 */
	public int countAll(Class table) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table).setProjection(Projections.rowCount()).list().get(0))
					.intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	public int countIsNull(Class table, String field) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table).add(Restrictions.isNull(field)).setProjection(Projections.rowCount())
					.list().get(0)).intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	public int countIsNotNull(Class table, String field) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table).add(Restrictions.isNotNull(field)).setProjection(Projections.rowCount())
					.list().get(0)).intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Blank means null or the empty string; a value made only of spaces is not blank.
	 * countIsNotBlank counts exactly the remaining rows.
	 */
	public int countIsBlank(Class table, String field) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table).add(Restrictions.or(Restrictions.isNull(field), Restrictions.eq(field, "")))
					.setProjection(Projections.rowCount()).list().get(0)).intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	public int countIsNotBlank(Class table, String field) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table)
					.add(Restrictions.and(Restrictions.isNotNull(field), Restrictions.ne(field, "")))
					.setProjection(Projections.rowCount()).list().get(0)).intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * The argument names a mapped collection property, not a column; the count is of owning rows
	 * whose collection has no elements.
	 */
	public int countIsEmpty(Class table, String collection) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table).add(Restrictions.isEmpty(collection)).setProjection(Projections.rowCount())
					.list().get(0)).intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	public int countIsNotEmpty(Class table, String collection) throws ServiceException {
		try {
			return ((Integer) getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createCriteria(table).add(Restrictions.isNotEmpty(collection)).setProjection(Projections.rowCount())
					.list().get(0)).intValue();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * The HQL names the entity by its fully qualified class name and returns each value that
	 * occurs more than once, leaving out null and empty values, in sorted order. For example,
	 * values a, a, b and "" give [a].
	 */
	public List<String> findIsNotUnique(Class table, String field) throws ServiceException {
		StringBuilder query = new StringBuilder();
		query.append("select ").append(field).append(" from ").append(table.getName()).append(" where ").append(field)
				.append(" is not null and not '' = ").append(field).append(" group by ").append(field)
				.append(" having count(*) > 1").append(" order by ").append(field);
		try {
			return getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createQuery(query.toString()).list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Same query with count = 1, so the example values a, a, b and "" give [b].
	 */
	public List<String> findIsUnique(Class table, String field) throws ServiceException {
		StringBuilder query = new StringBuilder();
		query.append("select ").append(field).append(" from ").append(table.getName()).append(" where ").append(field)
				.append(" is not null and not '' = ").append(field).append(" group by ").append(field)
				.append(" having count(*) = 1").append(" order by ").append(field);
		try {
			return getHibernateTemplate().getSessionFactory().getCurrentSession()
					.createQuery(query.toString()).list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findField(String table, String field) throws ServiceException {
		return findField(table, field, null);
	}

	/**
	 * A blank table or field returns null rather than an empty list; otherwise the single field is
	 * passed on as a one-element array.
	 */
	@SuppressWarnings("unchecked")
	public List findField(String table, String field, String where) throws ServiceException {
		if (table == null || table.trim().length() == 0 || field == null || field.trim().length() == 0) {
			return null;
		}

		return findFields(table, new String[] { field }, where);
	}

	@SuppressWarnings("unchecked")
	public List findFields(String table, String fields[]) throws ServiceException {
		return findFields(table, fields, null);
	}

	/**
	 * Here table is an HQL entity name, and where is added verbatim after " where " when it is not
	 * null; a null where selects every row.
	 */
	@SuppressWarnings("unchecked")
	public List findFields(String table, String fields[], String where) throws ServiceException {
		if (table == null || table.trim().length() == 0 || fields == null || fields.length == 0) {
			return null;
		}

		try {
			return getHibernateTemplate().find(
					"select " + StrUtil.toString(fields) + " from " + table + (where == null ? "" : " where " + where));
		} catch (DataAccessException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Runs the Criteria from searchFieldAll; the other find* methods below follow the same pattern
	 * with their search* partner.
	 */
	@SuppressWarnings("unchecked")
	public List findFieldAll(Class table, String field) throws ServiceException {
		try {
			return searchFieldAll(table, field).list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findFieldsAll(Class table, String[] fields) throws ServiceException {
		try {
			return searchFieldsAll(table, fields).list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findFieldByCriterions(Class table, String field, Criterion... criterions)
			throws ServiceException {
		try {
			return searchFieldByCriterions(table, field, criterions).list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public List findFieldsByCriterions(Class table, String[] fields, Criterion... criterions)
			throws ServiceException {
		try {
			return searchFieldsByCriterions(table, fields, criterions).list();
		} catch (HibernateException e) {
			throw createServiceException(e);
		}
	}

	/**
	 * Builds the Criteria without running it, and DaoHelper applies the field selection. A caller
	 * can still add restrictions or ordering before calling list(), and exceptions thrown here are
	 * not wrapped.
	 */
	@SuppressWarnings("unchecked")
	public Criteria searchFieldAll(Class table, String field) {
		Criteria criteria = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(table);

		return DaoHelper.searchFieldAll(criteria, field);
	}

	@SuppressWarnings("unchecked")
	public Criteria searchFieldsAll(Class table, String[] fields) {
		Criteria criteria = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(table);

		return DaoHelper.searchFieldsAll(criteria, fields);
	}

	@SuppressWarnings("unchecked")
	public Criteria searchFieldByCriterions(Class table, String field, Criterion... criterions) {
		Criteria criteria = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(table);

		return DaoHelper.searchFieldByCriterions(criteria, field, criterions);
	}

	@SuppressWarnings("unchecked")
	public Criteria searchFieldsByCriterions(Class table, String[] fields, Criterion... criterions) {
		Criteria criteria = getHibernateTemplate().getSessionFactory().getCurrentSession().createCriteria(table);

		return DaoHelper.searchFieldsByCriterions(criteria, fields, criterions);
	}
}
