/*
 * Declares searching PefDokument list rows by criteria and fetching one document's content as a
 * String by id; the second call declares Exception rather than ServiceException.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.pef.PefDokumentLVM;
import com.talrovex.common.share.pef.PefDokumentSM;

import java.util.List;

public interface Pefable {
	public List<PefDokumentLVM> findPefDokumentByCriteria(PefDokumentSM criteria) throws ServiceException;

	public String getPefDokumentTresc(Long id) throws Exception;
}
