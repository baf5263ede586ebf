/*
 * Declares the operations an implementer must provide: reading the OplataWipVM dictionary, several
 * boolean checks keyed by an id plus further arguments, and a criteria search returning OsobaWipVM
 * that also takes a results Integer. The dictionary read and the checks throw SQLException, while
 * the search throws ServiceException.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.wip.OplataWipVM;
import com.talrovex.common.share.wip.OsobaWipSM;
import com.talrovex.common.share.wip.OsobaWipVM;

import java.sql.SQLException;
import java.util.List;

public interface Wipable {
	List<OplataWipVM> readSlownikOplaty() throws SQLException;

	boolean isNdz(Long id, String nip, String regon) throws SQLException;

	boolean isNdz2(Long id, String nip) throws SQLException;

	boolean isGok(Long id, Long setNumber) throws SQLException;

	boolean isEgw2(Long id, boolean hipoteka) throws SQLException;

	List<OsobaWipVM> findOsobaWipByCriteria(OsobaWipSM osobaWipSM, Integer results) throws ServiceException;

	boolean isEbud(Long idDec, Long wn, Long idDecKrala, Long wnKrala, boolean pow,
			String nier) throws SQLException ;
}
