package com.talrovex.common.share;

import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.exception.ServiceException;

import java.util.Date;
import java.util.List;

public interface Eludable {

	/**
	 * The same parameters as findCudzoziemiecEludByCriteria, but for persons in general.
	 */
	List<OsobaElud> findOsobaEludByCriteria(String expiredCriteria, Date dataWaznosci) throws ServiceException;
	
	/**
	 * Wyszukuje cudzoziemców ELUD-a wg podanych kryteriów.
	 * @param expiredCriteria - kryteria wyszukiwania
	 * @param dataWaznosci - data ważności wyszukiwania
	 * @return list of OsobaElud
	 * @throws ServiceException
	 */
	List<OsobaElud> findCudzoziemiecEludByCriteria(String expiredCriteria, Date dataWaznosci) throws ServiceException;

}
