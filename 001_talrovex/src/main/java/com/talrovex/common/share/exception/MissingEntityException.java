package com.talrovex.common.share.exception;

/**
 * Service-level error for an entity that is read by its id and does not exist.
 */
public class MissingEntityException extends ServiceException {

	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is accepted; no cause can be attached.
	 */
	public MissingEntityException(String message) {
		super(message);
	}
}
