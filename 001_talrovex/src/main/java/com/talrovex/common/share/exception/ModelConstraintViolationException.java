/*
 * Narrower form of ModelValidateException for a model constraint violation, so a handler catching
 * ModelValidateException also catches it; the four constructors only forward message and cause.
 */
package com.talrovex.common.share.exception;

public class ModelConstraintViolationException extends ModelValidateException {

	private static final long serialVersionUID = -8085309408111113058L;

	public ModelConstraintViolationException() {
		super();
	}

	public ModelConstraintViolationException(String message) {
		super(message);
	}

	public ModelConstraintViolationException(Throwable cause) {
		super(cause);
	}

	public ModelConstraintViolationException(String message, Throwable cause) {
		super(message, cause);
	}
}
