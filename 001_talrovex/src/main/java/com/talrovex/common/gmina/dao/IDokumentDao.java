/*
 * Declares storage for IDokument objects and the related IDokument2, IDweod and
 * BaseEodKonfiguracja records: criteria search taking a BaseDokumentSM and a total argument,
 * lookup by id, save and delete, and a count of IDweod records. newDokument builds an IDokument
 * from a DaneZapisuWydruku and a dom4j Node. Most methods declare ServiceException;
 * getDokumentById, saveDokument, deleteDokument and newDokument do not.
 */
package com.talrovex.common.gmina.dao;

import com.talrovex.common.gmina.model.dokument.IDokument;
import com.talrovex.common.gmina.model.dokument.IDokument2;
import com.talrovex.common.gmina.model.dokument.IDweod;
import com.talrovex.common.gmina.model.dokument.IEodKonfiguracjaSM;
import com.talrovex.common.gmina.reports.DaneZapisuWydruku;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.dokument.BaseEodKonfiguracja;
import com.talrovex.common.share.viewModel.dokumenty.BaseDokumentSM;
import com.talrovex.common.share.viewModel.dokumenty.Dokument2LVM;

import java.util.List;
import java.util.Set;

import org.dom4j.Node;

public interface IDokumentDao {
	public List<IDokument> findDokumentByCriteria(BaseDokumentSM sm, Integer total) throws ServiceException;
	public IDokument getDokumentById(Long id);
	public void deleteDokument(IDokument d);
	public void saveDokument(IDokument d);
	/**
	 * The result is a Set, so each id appears at most once.
	 */
	public Set<Long> findDokumentIdsByDokument2() throws ServiceException;
	/**
	 * Returns Dokument2LVM view models rather than IDokument2 objects.
	 */
	public List<Dokument2LVM> findDokument2ByDokumentId(Long id) throws ServiceException;
	public void saveDokument2(IDokument2 d) throws ServiceException;
	public void saveDweod(IDweod d) throws ServiceException;
	public int getDweodCount() throws ServiceException;
	public IDokument newDokument(DaneZapisuWydruku daneZapisu, Node konfiguracja);
	public BaseEodKonfiguracja findEodKonfiguracja(IEodKonfiguracjaSM sm) throws ServiceException;
	public void saveEodKonfiguracja(BaseEodKonfiguracja eodKonfiguracja) throws ServiceException;
	public void deleteEodKonfiguracja(BaseEodKonfiguracja eodKonfiguracja) throws ServiceException;
}
