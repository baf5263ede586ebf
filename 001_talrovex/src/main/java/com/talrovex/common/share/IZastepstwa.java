/*
 * Declares counting and listing Zastepstwo records for a login, switching into one with
 * applyZastepstwo, leaving it with exitZastepstwo, and checking the state with isOnZastepstwo.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.eod.Zastepstwo;
import com.talrovex.common.share.exception.ServiceException;

import java.util.List;

public interface IZastepstwa {
	public int countZastepstwa(String login) throws ServiceException;

	public List<Zastepstwo> findZastepstwa(String login) throws ServiceException;

	public void applyZastepstwo(Zastepstwo zastepstwo) throws ServiceException;

	public void exitZastepstwo() throws ServiceException;

	public boolean isOnZastepstwo();
}
