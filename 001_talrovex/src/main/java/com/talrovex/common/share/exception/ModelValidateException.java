/*
 * Exception type under ServiceException for failed model validation and parent of
 * ModelConstraintViolationException; its four constructors forward text and cause without adding
 * state.
 */
package com.talrovex.common.share.exception;

public class ModelValidateException extends ServiceException {

	private static final long serialVersionUID = 8056583066291502498L;

	public ModelValidateException() {
		super();
	}

	public ModelValidateException(String info) {
		super(info);
	}

	public ModelValidateException(Throwable cause) {
		super(cause);
	}

	public ModelValidateException(String message, Throwable cause) {
		super(message, cause);
	}
}
