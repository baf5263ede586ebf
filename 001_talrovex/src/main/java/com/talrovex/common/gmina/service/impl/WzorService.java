package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.IWzorDao;
import com.talrovex.common.share.exception.MissingEntityException;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.viewModel.wzor.WzorLVM;
import com.talrovex.common.share.viewModel.wzor.WzorSM;

import java.util.ArrayList;
import java.util.List;

/**
 * Thin service over the injected IWzorDao: it wraps search results in WzorLVM, raises
 * MissingEntityException for an unknown id and passes saves and deletes straight through.
 */
public class WzorService {
	private IWzorDao wzorDao;

	public void setWzorDao(IWzorDao wzorDao) {
		this.wzorDao = wzorDao;
	}

	public List<WzorLVM> findWzorByCriteria(WzorSM sm, Integer limit) throws ServiceException {
		List<IWzor> lm = wzorDao.findWzorByCriteria(sm, limit);
		// A null list from the DAO yields an empty list.
		List<WzorLVM> lvm = new ArrayList<WzorLVM>(lm==null? 0: lm.size());
		if (lm!=null) {
			for (IWzor m : lm) {
				lvm.add(new WzorLVM(m));
			}
		}
		return lvm;
	}
	
	public IWzor getWzorById(Long id) throws ServiceException {
		final IWzor m = wzorDao.getWzorById(id);
		if (m==null)
			throw new MissingEntityException("Próba odczytu nieistniejącego wzoru ["+id+"]");
		// Both calls are made only for their side effect on the model; their results are
		// discarded.
		m.getPola();
		m.getPliki().size();
		return m;
	}
	
	public void saveWzor(IWzor m) {
		wzorDao.saveWzor(m);
	}

	/**
	 * Usuwanie po ID
	 */
	public void deleteWzor(WzorLVM lvm) {
		// The entity is re-read by the list item's id and that loaded object is handed to the DAO
		// for deletion.
		final IWzor m = wzorDao.getWzorById(lvm.getId());
		wzorDao.deleteWzor(m);
	}
	
	public void saveWzorPole(IWzorPole m) {
		wzorDao.saveWzorPole(m);
	}

}
