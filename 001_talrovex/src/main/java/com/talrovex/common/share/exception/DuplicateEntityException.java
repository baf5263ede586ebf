/*
 * Exception type under ServiceException for a duplicate entity; each of its four constructors
 * forwards message and cause unchanged, and it adds no state.
 */
package com.talrovex.common.share.exception;

public class DuplicateEntityException extends ServiceException {

	private static final long serialVersionUID = 3689069551740400441L;	

	public DuplicateEntityException() {
		super();
	}

	public DuplicateEntityException(String message) {
		super(message);
	}

	public DuplicateEntityException(String message, Throwable cause) {
		super(message, cause);
	}

	public DuplicateEntityException(Throwable cause) {
		super(cause);
	}
}
