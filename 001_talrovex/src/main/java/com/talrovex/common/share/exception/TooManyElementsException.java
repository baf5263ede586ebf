/*
 * Exception under ServiceException for too many elements; unlike its siblings it has no
 * constructor taking a cause.
 */
package com.talrovex.common.share.exception;

public class TooManyElementsException extends ServiceException {

	private static final long serialVersionUID = 1766110281743524918L;

	public TooManyElementsException(String message) {
		super(message);		
	}
	
	public TooManyElementsException() {
		super();
	}
}
