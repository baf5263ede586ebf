package com.talrovex.common.share.exception;

/**
 * Checked error of the service and data access layers; the window controllers catch it and show
 * its message to the user.
 */
public class ServiceException extends RadixException {

	private static final long serialVersionUID = 1L;

	/** True once the error has already been shown to the user. */
	private boolean consumed;

	/**
	 * All four constructors pass their arguments straight to RadixException.
	 */
	public ServiceException() {
		super();
	}

	public ServiceException(String message) {
		super(message);
	}

	public ServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ServiceException(Throwable cause) {
		super(cause);
	}

	public boolean isConsumed() {
		return consumed;
	}
}
