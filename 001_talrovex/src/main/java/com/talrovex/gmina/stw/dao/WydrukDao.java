package com.talrovex.gmina.stw.dao;

import com.talrovex.common.gmina.dao.IWydrukDao;
import com.talrovex.common.gmina.dao.impl.BaseDao;
import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.model.wydruk.IWydruk;
import com.talrovex.share.stw.model.wydruk.SzablonWydruku;
import com.talrovex.share.stw.model.wydruk.Wydruk;
import com.talrovex.util.DaoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WydrukDao extends BaseDao implements IWydrukDao {


	/**
	 * Zwraca liste wydruków odpowiadających zadanemu kryterium
	 */
	@Override
	public List<IWydruk> findWydrukByCriteria(String criteria) {
		// The criteria text is turned into a LIKE pattern before it is bound. The match is made
		// against the upper-cased description.
		criteria = DaoUtil.preparePattern(criteria);
		String query = "from "+Wydruk.class.getName()+" d where (upper(d.opis) like :param)";
		Map<String, Object> params = new HashMap<String,Object>();
		params.put("param", criteria);
		return (List<IWydruk>) findByNamedParam(query,params);
	}

	/**
	 * Zwraca listę wszystkich wydruków
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<IWydruk> findWydrukAll() {
		// Passes empty criteria, relying on preparePattern to turn them into a match-all pattern.
		return (findWydrukByCriteria(""));
	}

	/**
	 * Zwraca wydruk o zadanym id
	 */
	@Override
	public IWydruk getWydrukById(Long id) {
		// load returns a proxy, which can fail only when it is first used if the id does not
		// exist.
		return (IWydruk)getHibernateTemplate().load(Wydruk.class,id);
	}

	/**
	 * Zwraca wydruk o zadanym kluczu
	 */
	@Override
	public IWydruk getWydrukByKlucz(String klucz) {
		if (klucz == null) return null;
		String query = "from " + Wydruk.class.getName() +" where klucz=?";
		@SuppressWarnings("unchecked")
		List<IWydruk> l = getHibernateTemplate().find(query,klucz);
		// Returns null when no printout has this key, and the first match when several do.
		if (l.size()==0) return null;
		return l.get(0);
	}

	/**
	 * Zapisuje wydruk
	 */
	@Override
	public void save(IWydruk w) {
		getHibernateTemplate().saveOrUpdate(w);
		// A print already in the session cascades to its new templates only at flush; flushed
		// here, they get their ids, which the view model and the template list read at once.
		getHibernateTemplate().flush();
	}


	/**
	 * Kasuje wydruk
	 */
	@Override
	public void delete(IWydruk w) {
		getHibernateTemplate().delete(w);
	}
 
	/**
	 * Czyta szablon wydruku o zadanym id
	 */
	@Override
	public ISzablonWydruku getSzablonWydrukuById(Long id) {
		// This also uses load, so a missing id surfaces when the proxy is first used.
		return (ISzablonWydruku)getHibernateTemplate().load(SzablonWydruku.class,id);
	}

	/**
	 * Zapisuje szablon wydruku
	 */
	@Override
	public void saveSzablonWydruku(ISzablonWydruku szw) {
		getHibernateTemplate().saveOrUpdate(szw);
	}

	/**
	 * Tworzy nowy wydruk
	 */
	@Override
	public IWydruk newWydruk() {
		return new Wydruk();
	}

	/**
	 * Tworzy nowy szablon wydruku
	 */
	@Override
	public ISzablonWydruku newSzablonWydruku() {
		return new SzablonWydruku();
	}

}
