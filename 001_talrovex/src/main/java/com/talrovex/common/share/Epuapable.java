/*
 * Declares queue listing plus find, read, save and delete for EpuapDokument objects, with the list
 * calls scoped by a system name and a login. Lists come back as LVM types, while single reads and
 * saves use the VM type.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentLVM;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentSM;
import com.talrovex.common.share.viewModel.epuap.EpuapDokumentVM;
import com.talrovex.common.share.viewModel.epuap.EpuapKolejkaLVM;

import java.util.List;

public interface Epuapable {
	public List<EpuapKolejkaLVM> findEpuapKolejkaBySystemLogin(String system, String login) throws ServiceException;

	/**
	 * The limit is a boxed Integer, so a caller may pass null.
	 */
	public List<EpuapDokumentLVM> findEpuapDokumentyByCriteria(String system, String login, EpuapDokumentSM criteria, Integer limit)
			throws ServiceException;

	public EpuapDokumentVM getEpuapDokumentById(Long id) throws ServiceException;

	public void saveEpuapDokument(EpuapDokumentVM dokument) throws ServiceException;

	/**
	 * Delete takes the list-row type, not the VM returned by getEpuapDokumentById.
	 */
	public void deleteEpuapDokument(EpuapDokumentLVM epuapDokument) throws ServiceException;
}
