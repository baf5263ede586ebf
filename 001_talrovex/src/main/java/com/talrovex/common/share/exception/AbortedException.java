/*
 * Checked exception, since its RadixException parent extends Exception; its four constructors only
 * pass message and cause up unchanged.
 */
package com.talrovex.common.share.exception;

public class AbortedException extends RadixException {

	private static final long serialVersionUID = 5702687906377004497L;

	public AbortedException() {
		super();
	}

	public AbortedException(String message, Throwable cause) {
		super(message, cause);
	}

	public AbortedException(String message) {
		super(message);
	}

	public AbortedException(Throwable cause) {
		super(cause);
	}

}
