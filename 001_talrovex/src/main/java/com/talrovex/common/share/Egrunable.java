/*
 * Declares the Egrun lookups an implementing service provides. Each finder takes a criteria object
 * (the …SM types), an enum or identifiers, and returns a list of the matching Egrun type. Failures
 * are signalled with ServiceException. isEgrunEnabled reports whether the lookups are available.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.util.EgrunSynchronizer;
import com.talrovex.common.share.egrun.BudynekEgrun;
import com.talrovex.common.share.egrun.BudynekEgrunSM;
import com.talrovex.common.share.egrun.DzialkaEgrun;
import com.talrovex.common.share.egrun.DzialkaEgrunSM;
import com.talrovex.common.share.egrun.DzierzawaEgrun;
import com.talrovex.common.share.egrun.DzierzawaEgrunSM;
import com.talrovex.common.share.egrun.JednostkaEgrunSM;
import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.egrun.ObrebSM;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.share.egrun.OsobaEgrunSM;
import com.talrovex.common.share.egrun.SlownikEgrun;
import com.talrovex.common.share.exception.ServiceException;

import java.util.List;

public interface Egrunable {

	/**
	 * The interface does not tie the finders to this flag; checking it before calling them is left
	 * to the caller.
	 */
	public boolean isEgrunEnabled();

	
	public List<ObrebEgrun> findObrebyEgrun() throws ServiceException;
	public List<DzialkaEgrun> findDzialkiEgrunByCriteria(DzialkaEgrunSM dzialkaEgrunSM) throws ServiceException;
	public List<BudynekEgrun> findBudynkiEgrunByCriteria(BudynekEgrunSM budynekEgrunSM) throws ServiceException;
	/**
	 * Takes the same BudynekEgrunSM criteria type as the building search rather than one of its
	 * own.
	 */
	public List<LokalEgrun> findLokaleEgrunByCriteria(BudynekEgrunSM budynekEgrunSM) throws ServiceException;
	
	/**
	 * The kind of dictionary returned is chosen by the EgrunSynchronizer.TypSlownikEgrun value.
	 */
	public List<SlownikEgrun> findSlownikEgrun(EgrunSynchronizer.TypSlownikEgrun typSlowniknEgrun) throws ServiceException;
	public List<JednostkaRejestrowaEgrun> findJednostkiByOsoba(OsobaEgrunSM osobaEgrunSM) throws ServiceException;
	public List<ObrebEgrun> findObrebEgrunByCriteria(ObrebSM obrebSM) throws ServiceException;
	public List<OsobaEgrun> findOsobaEgrunByCriteria(OsobaEgrunSM osobaEgrunSM) throws ServiceException;
	public List<JednostkaRejestrowaEgrun> findJednostkaRejestrowaByCriteria(JednostkaEgrunSM jednostkaEgrunSM) throws ServiceException;
	/**
	 * Matches on a number given as separate number, prefix and suffix strings, together with a
	 * SlownikEgrun entry, the type findSlownikEgrun returns.
	 */
	public List<JednostkaRejestrowaEgrun> findJednostkiByNumerRej(String numerRej, String prefix, String sufix, SlownikEgrun slownikRejestr) throws ServiceException;
	/**
	 * Looks units up by a numeric Long id; the building variant below returns the same unit type.
	 */
	public List<JednostkaRejestrowaEgrun> findJednostkaRejestrowaByDzialkaId(Long dzialkaId) throws ServiceException;
	public List<JednostkaRejestrowaEgrun> findJednostkaRejestrowaByBudynekId(Long budynekId) throws ServiceException;
	public List<DzierzawaEgrun> findDzierzawaEgrunByCriteria(DzierzawaEgrunSM dzierzawaEgrunSM) throws ServiceException;


}
