package com.talrovex.common.share;

import com.talrovex.common.share.ebud.BudynekEbud;
import com.talrovex.common.share.ebud.BudynekEbudSM;
import com.talrovex.common.share.exception.ServiceException;

import java.util.List;

/**
 * Source of building data looked up by search criteria.
 */
public interface Ebudable {
	/**
	 * Wyszukuje budynki spełniające kryteria.
	 * 
	 * @param criteria
	 *            - kryteria wyszukiwania
	 * @return list of BudynekEbud
	 * @throws ServiceException
	 */
	List<BudynekEbud> findBudynkiByCriteria(BudynekEbudSM criteria) throws ServiceException;

}
