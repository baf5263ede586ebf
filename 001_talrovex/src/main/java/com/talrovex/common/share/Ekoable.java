package com.talrovex.common.share;

import com.talrovex.common.share.eko.EkoOplataVM;
import com.talrovex.common.share.eko.OplataEkoSM;
import com.talrovex.common.share.exception.ServiceException;

import java.util.List;

/**
 * Source of fee records looked up by search criteria.
 */
public interface Ekoable {
	/**
	 * Wyszukuje oplaty spełniające kryteria.
	 * 
	 * @param criteria
	 *            - kryteria wyszukiwania
	 * @return list of EkoOplataVM
	 * @throws ServiceException
	 */
	List<EkoOplataVM> findOplatyByCriteria(OplataEkoSM criteria) throws ServiceException;
}
