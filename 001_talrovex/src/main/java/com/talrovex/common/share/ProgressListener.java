/*
 * Receives a progress info key; an implementation may fail with ServiceException.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.exception.ServiceException;

public interface ProgressListener {

	void setInfo(String key) throws ServiceException;

}
