/*
 * Maps print definitions and their templates between the injected DAO entities and view models,
 * with WydrukConvert doing the field copying in both directions. Read methods convert each entity
 * into a fresh view model. The save methods load the entity by id, or create a new one when there
 * is no id, copy the view model onto it, persist it and copy it back, so the caller's object
 * reflects the saved state. The DAO must be set through setWydrukDao before any call.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.IWydrukDao;
import com.talrovex.common.gmina.dao.IWydrukDao2;
import com.talrovex.common.gmina.model.wydruk.ISzablonWydruku;
import com.talrovex.common.gmina.model.wydruk.IWydruk;
import com.talrovex.common.share.convert.WydrukConvert;
import com.talrovex.common.share.viewModel.reports.BaseSzablonWydrukuViewModel;
import com.talrovex.common.share.viewModel.reports.BaseWydrukViewModel;

import java.util.ArrayList;
import java.util.List;

public class WydrukService {

	private IWydrukDao wydrukDao = null;
	
	public void setWydrukDao(IWydrukDao wydrukDao) {
		this.wydrukDao = wydrukDao;
	}
	
	
	public List<BaseWydrukViewModel> findWydrukByCriteria(String criteria) {
		List<BaseWydrukViewModel> result = new ArrayList<BaseWydrukViewModel>();
		for (IWydruk w: wydrukDao.findWydrukByCriteria(criteria)) {
			BaseWydrukViewModel wvm = new BaseWydrukViewModel();
			WydrukConvert.wydrukToWydrukViewModel(wvm,w);
			result.add(wvm);
		}
		return result;
	}	
	
	
	public List<BaseWydrukViewModel> findWydrukAll() {
		List<BaseWydrukViewModel> result = new ArrayList<BaseWydrukViewModel>();
		for (IWydruk w: wydrukDao.findWydrukAll()) {
			BaseWydrukViewModel wvm = new BaseWydrukViewModel();
			WydrukConvert.wydrukToWydrukViewModel(wvm,w);
			result.add(wvm);
		}
		return result;
	}	
	
	
	public BaseWydrukViewModel getWydrukById(Long id) {
		BaseWydrukViewModel wvm = new BaseWydrukViewModel();
		// The DAO result goes straight to the converter, so the outcome for an unknown id depends
		// on WydrukConvert.
		WydrukConvert.wydrukToWydrukViewModel(wvm,wydrukDao.getWydrukById(id));		
		return wvm;
	}
	
	
	public BaseWydrukViewModel getWydrukByKlucz(String klucz) {
		BaseWydrukViewModel wvm = new BaseWydrukViewModel();
		WydrukConvert.wydrukToWydrukViewModel(wvm,wydrukDao.getWydrukByKlucz(klucz));
		return wvm;
	}
	
	
	/**
	 * Metoda zwraca domyślny szablon wydruku na podstawie nazwy wydruku (klucza);
	 * gdy brak aktywnego szablonu domyślnego, zwraca pierwszy aktywny
	 */
	public BaseSzablonWydrukuViewModel getDomyslnySzablonWydrukuByNazwaWydruku(String nazwa) {
		// An enabled default template wins as soon as it is seen; otherwise the first enabled
		// template in getSzablony order is kept. For [A enabled, B disabled default, C enabled
		// default] the result is C. The result is null when no print has that key or it has no
		// enabled template.
		IWydruk w = wydrukDao.getWydrukByKlucz(nazwa);
		ISzablonWydruku d = null;
		if (w != null) {
			for (ISzablonWydruku szw: w.getSzablony()) {
				if (szw.isEnabled()) {
					if (szw.isDomyslny()) {
						d = szw;
						break;
					}
					if (d==null) {
						d = szw;
					}
				}
			}
		}
		if (d != null) {
			BaseSzablonWydrukuViewModel szwvm = new BaseSzablonWydrukuViewModel();
			WydrukConvert.szablonWydrukuToSzablonWydrukuViewModel(szwvm,d);	
			return szwvm;
		} else {
			return null;
		}
	}
	
	
	public void saveWydruk(BaseWydrukViewModel wvm) {
		IWydruk w;
		if (wvm.getIdWydruku() != null) {
			w = wydrukDao.getWydrukById(wvm.getIdWydruku());
		} else {
			w = wydrukDao.newWydruk();
		}
		WydrukConvert.wydrukViewModelToWydruk(w,wvm);
		wydrukDao.save(w);
		// The copy back runs after save, so values set during persistence reach the caller's view
		// model.
		WydrukConvert.wydrukToWydrukViewModel(wvm, w);
	}
	
	
	public void deleteWydruk(BaseWydrukViewModel wvm) {
		// A view model without an id is ignored, so nothing is deleted.
		if (wvm.getIdWydruku() != null) {
			IWydruk w = wydrukDao.getWydrukById(wvm.getIdWydruku());
			wydrukDao.delete(w);
		}
	}
	
	
	public BaseSzablonWydrukuViewModel getSzablonWydrukuById(Long id) {
		BaseSzablonWydrukuViewModel szwvm = new BaseSzablonWydrukuViewModel();
		WydrukConvert.szablonWydrukuToSzablonWydrukuViewModel(szwvm,wydrukDao.getSzablonWydrukuById(id));
		return szwvm;
	}
	
	
	public void saveSzablonWydruku(BaseSzablonWydrukuViewModel szwvm) {
		ISzablonWydruku szw;
		if (szwvm.getIdSzablonuWydruku() != null) {
			szw = wydrukDao.getSzablonWydrukuById(szwvm.getIdSzablonuWydruku());
		} else {
			szw = wydrukDao.newSzablonWydruku();
		}
		WydrukConvert.szablonWydrukuViewModelToSzablonWydruku(szw,szwvm);
		wydrukDao.saveSzablonWydruku(szw);
		WydrukConvert.szablonWydrukuToSzablonWydrukuViewModel(szwvm,szw);
	}

	public List<BaseWydrukViewModel> findWydrukByCriteriaAndTypWydruku(String criteria, String typWydruku) {
		List<BaseWydrukViewModel> result = new ArrayList<BaseWydrukViewModel>();
		// Only a DAO that also implements IWydrukDao2 can filter by type; any other DAO ignores
		// typWydruku and returns every match for the criteria.
		if (wydrukDao instanceof IWydrukDao2) {
			for (IWydruk w: ((IWydrukDao2)wydrukDao).findWydrukByCriteriaAndTypWydruku(criteria,typWydruku)) {
				BaseWydrukViewModel wvm = new BaseWydrukViewModel();
				WydrukConvert.wydrukToWydrukViewModel(wvm,w);
				result.add(wvm);
			}
		} else {
			for (IWydruk w: wydrukDao.findWydrukByCriteria(criteria)) {
				BaseWydrukViewModel wvm = new BaseWydrukViewModel();
				WydrukConvert.wydrukToWydrukViewModel(wvm,w);				
				result.add(wvm);
			}
		}
		return result;
	}	
	
	
}
