/*
 * Declares storage for IWzor objects: criteria search with a WzorSM and a total argument, which is
 * the only method declaring ServiceException. Also lookup by id, save, delete, and saving one
 * IWzorPole.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.wzor.IWzor;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.share.viewModel.wzor.WzorSM;

import java.util.List;

public interface IWzorDao {
	public List<IWzor> findWzorByCriteria(WzorSM sm, Integer total) throws ServiceException;
	public IWzor getWzorById(Long id);
	public void saveWzor(IWzor wzor);
	public void deleteWzor(IWzor wzor);
	public void saveWzorPole(IWzorPole wp);
}
