/*
 * Extends Mkoable by redeclaring its six methods with the same signatures and adding lookups for
 * persons, Karta records, plots and objects by criteria or id. Anything implementing Mkoable2
 * therefore also satisfies Mkoable.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.mko.BudynekMko;
import com.talrovex.common.share.mko.BudynekMkoSM;
import com.talrovex.common.share.mko.DzialkaMko;
import com.talrovex.common.share.mko.DzialkaMkoSM;
import com.talrovex.common.share.mko.KartaMko;
import com.talrovex.common.share.mko.KartaMkoSM;
import com.talrovex.common.share.mko.LokalMko;
import com.talrovex.common.share.mko.ObiektMko;
import com.talrovex.common.share.mko.ObiektMkoSM;
import com.talrovex.common.share.mko.OsobaMko;
import com.talrovex.common.share.mko.OsobaMkoSM;
import com.talrovex.common.share.mko.SlownikMko;
import com.talrovex.common.share.mko.UzytekMko;

import java.util.List;
import java.util.Map;

public interface Mkoable2 extends Mkoable {
	@Override
	public List<SlownikMko> findSlownik() throws ServiceException;

	@Override
	public Map<Long, List<UzytekMko>> findUzytek() throws ServiceException;

	@Override
	public List<DzialkaMko> findDzialka() throws ServiceException;

	@Override
	public List<ObrebEgrun> findObrebyMienia() throws ServiceException;

	/**
	 * The parameter is renamed to budynek; parameter names are not part of a Java signature, so
	 * this still matches Mkoable.
	 */
	@Override
	List<BudynekMko> findBudynkiByCriteria(BudynekMkoSM budynek) throws ServiceException;

	@Override
	List<LokalMko> findLokaleByCriteria(BudynekMkoSM criteria) throws ServiceException;

	List<OsobaMko> findOsobaMkoByCriteria(OsobaMkoSM criteria) throws ServiceException;

	/**
	 * Takes person criteria but returns Karta records.
	 */
	List<KartaMko> findKartyMkoByOsoba(OsobaMkoSM criteria) throws ServiceException;

	List<KartaMko> findKartaMkoByCriteria(KartaMkoSM criteria) throws ServiceException;

	List<DzialkaMko> findDzialkiMkoByCriteria(DzialkaMkoSM criteria) throws ServiceException;

	/**
	 * The three ById lookups each take one boxed Long id, for a Dzialka, a Budynek or an Obiekt.
	 */
	List<KartaMko> findKartyMkoByDzialkaId(Long dzialkaId) throws ServiceException;

	List<KartaMko> findKartyMkoByBudynekId(Long budynekId) throws ServiceException;

	List<KartaMko> findKartyMkoByObiektId(Long obiektId) throws ServiceException;

	List<ObiektMko> findObiektyByCriteria(ObiektMkoSM obiektSM) throws ServiceException;
}
