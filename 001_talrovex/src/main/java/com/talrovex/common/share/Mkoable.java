/*
 * Declares bulk reads of Mko dictionaries, plots and ObrebEgrun records, plus criteria-driven
 * building and Lokal lookups.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UzytekMko;

import java.util.List;
import java.util.Map;

public interface Mkoable {
	public List<SlownikMko> findSlownik() throws ServiceException;

	/**
	 * Returns a map from a Long key to a list of UzytekMko, so results arrive already grouped by
	 * key.
	 */
	public Map<Long, List<UzytekMko>> findUzytek() throws ServiceException;

	public List<DzialkaMko> findDzialka() throws ServiceException;

	public List<ObrebEgrun> findObrebyMienia() throws ServiceException;

	/**
	 * Buildings and Lokal records are both filtered with the same BudynekMkoSM criteria type.
	 */
	List<BudynekMko> findBudynkiByCriteria(BudynekMkoSM criteria) throws ServiceException;

	List<LokalMko> findLokaleByCriteria(BudynekMkoSM criteria) throws ServiceException;
}
