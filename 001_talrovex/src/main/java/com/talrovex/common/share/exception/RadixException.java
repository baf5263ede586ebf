/*
 * Checked exception base directly under Exception and parent of AbortedException; each of its four
 * constructors hands message and cause to Exception unchanged.
 */
package com.talrovex.common.share.exception;

public class RadixException extends Exception {

	private static final long serialVersionUID = -6191335951251942261L;

	public RadixException() {
		super();
	}

	public RadixException(String message) {
		super(message);
	}

	public RadixException(String message, Throwable cause) {
		super(message, cause);
	}

	public RadixException(Throwable cause) {
		super(cause);
	}

}
