/*
 * Exception for XML parsing, XPath and writing errors, whose three constructors pass message and
 * cause straight to RadixException.
 */
package com.talrovex.common.share.xml;

import com.talrovex.common.share.exception.RadixException;

/**
 * Błąd przetwarzania XML (parsowanie, XPath, zapis).
 */
public class XmlException extends RadixException {

	private static final long serialVersionUID = 1L;

	public XmlException(String message) {
		super(message);
	}

	public XmlException(String message, Throwable cause) {
		super(message, cause);
	}

	public XmlException(Throwable cause) {
		super(cause);
	}
}
