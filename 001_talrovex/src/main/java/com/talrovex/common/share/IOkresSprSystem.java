/*
 * Declares access to BaseOkresSpr records: list them all, fetch the Otwarty one and the Zamkniety
 * one as single records, create one from a year number, and update one.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.BaseOkresSpr;

import java.util.List;

public interface IOkresSprSystem {
	public List<BaseOkresSpr> findOkresSprAll() throws ServiceException;

	public BaseOkresSpr findOkresSprOtwarty() throws ServiceException;

	public BaseOkresSpr findOkresSprZamkniety() throws ServiceException;

	public void createOkresSpr(int rok) throws ServiceException;

	public void updateOkresSpr(BaseOkresSpr okresSpr) throws ServiceException;
}
