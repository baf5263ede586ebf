/*
 * Exception under ServiceException raised for an unknown system variable; its four constructors
 * forward message and cause unchanged and it keeps no state of its own.
 */
package com.talrovex.common.share.exception;

public class UnknownSystemVariableException extends ServiceException {

	private static final long serialVersionUID = 5841993048640258909L;

	public UnknownSystemVariableException() {
		super();
	}

	public UnknownSystemVariableException(String message) {
		super(message);
	}

	public UnknownSystemVariableException(Throwable cause) {
		super(cause);
	}

	public UnknownSystemVariableException(String message, Throwable cause) {
		super(message, cause);
	}

}
