/*
 * Declares the operations for Pogrun data: a flag telling whether Pogrun is enabled, and lookups
 * returning OsobaPogrun, DzialkaPogrun, RejonPogrun, TypParametruPogrun and SlownikPogrun objects.
 * Every lookup may throw ServiceException, while the flag check declares no checked exception.
 * DzialkaPogrun searches have two overloads: one takes a criteria string with an id, the other a
 * DzialkaPogrunSM object.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.pogrun.DzialkaPogrun;
import com.talrovex.common.share.pogrun.DzialkaPogrunSM;
import com.talrovex.common.share.pogrun.OsobaPogrun;
import com.talrovex.common.share.pogrun.RejonPogrun;
import com.talrovex.common.share.pogrun.SlownikPogrun;
import com.talrovex.common.share.pogrun.TypParametruPogrun;

import java.util.List;

/**
 * Interfejs zapewniający obsługę Pogrunu
 */
public interface Pogrunable {

	boolean isPogrunEnabled(); 
	
	List<OsobaPogrun> findOsobaPogrunByCriteria(String kryteria, Boolean czyMiasto) throws ServiceException;
	
	List<DzialkaPogrun> findDzialkaPogrunByCriteria(String kryteria,Long idGminy) throws ServiceException;
	
	public DzialkaPogrun getDzialkaPogrun(Long id) throws ServiceException;
	
	public List<RejonPogrun> findRejonPogrun() throws ServiceException ;
	
	public List<TypParametruPogrun> findTypParametruPogrun() throws ServiceException;
	
	public List<SlownikPogrun> findSposobWladaniaPogrun() throws ServiceException;
	
	public OsobaPogrun getOsobaPogrun(Long idOsoba) throws ServiceException; 
	
	List<DzialkaPogrun> findDzialkaPogrunByCriteria(DzialkaPogrunSM sm) throws ServiceException;
	
}
