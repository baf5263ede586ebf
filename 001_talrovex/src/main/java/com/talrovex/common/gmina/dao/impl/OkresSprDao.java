/*
 * Reads reporting periods of a given subclass through a Hibernate Criteria query, choosing the
 * filter, sort direction and row limit from a three-way flag.
 */
package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.BaseOkresSpr;

import java.util.List;

import org.eclipse.jdt.annotation.NonNull;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

/**
 * Akcesor bazy dla modelu okresu sprawozdawczego.
 *
 */
public class OkresSprDao extends BaseExtendDao {

	private static final long serialVersionUID = -4771419067752817154L;
	
	/**
	 * 
	 * @param okresSprClass Klasa okresu sprawozdawczego
	 * @param otwarty Czy otwarty (jak nie ustawione, to bez rozróżnienia)
	 * @throws ServiceException w razie nieoczekiwanych danych
	 */
	public List<BaseOkresSpr> findOkresSpr(Class<? extends BaseOkresSpr> okresSprClass, Boolean otwarty)
			throws ServiceException {
		try {
			Criteria crit = getHibernateTemplate().getSessionFactory()
					.getCurrentSession().createCriteria(okresSprClass);
			Integer limit;
			// No flag: every period, oldest first by rok then miesiac, with no limit.
			if (otwarty == null) {
				crit.addOrder(Order.asc("rok"));
				crit.addOrder(Order.asc("miesiac"));
				limit = null;
			} else if (otwarty) {
				crit.add(Restrictions.isNull("data"));
				crit.addOrder(Order.asc("rok"));
				crit.addOrder(Order.asc("miesiac"));
				limit = 1;
			} else {
				crit.add(Restrictions.isNotNull("data"));
				crit.addOrder(Order.desc("rok"));
				crit.addOrder(Order.desc("miesiac"));
				limit = 1;
			}
			@SuppressWarnings("null")
			@NonNull List<BaseOkresSpr> list2 = checkCount(crit, limit);
			return list2;
		} catch (HibernateException e) {
			// Hibernate failures reach the caller as a ServiceException.
			throw toServiceException(e);
		}
	}

}
