/*
 * Declares one lookup that takes a VatDokumentSM criteria object and returns a list of
 * VatDokumentVM results, with failures surfacing as ServiceException.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.vat.VatDokumentSM;
import com.talrovex.common.share.vat.VatDokumentVM;

import java.util.List;

public interface Vatable {
	List<VatDokumentVM> findVatDokumentByCriteria(VatDokumentSM vatDokumentSM) throws ServiceException;
}
