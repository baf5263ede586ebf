/*
 * Unchecked exception that carries an integer error code and an optional detail text. It writes a
 * warning through commons-logging while it is being built, so every instance is logged once even
 * if nobody catches it. The code-based constructors build the message from messageFormat with the
 * code in hex, while the cause-only one takes its message from the cause.
 */
package com.talrovex.common.share.exception;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public class RxRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 1L;
	
	private static final Log log = LogFactory.getLog(RxRuntimeException.class);
	
	/**
	 * The code is printed as eight hex digits, so 255 yields [0x000000ff] and -1 shows its
	 * two's-complement bits as [0xffffffff].
	 */
	private static final String messageFormat = "Wystąpił błąd wewnętrzny [0x%08x].";
	private static String format(int kodBledu) {
		return String.format(messageFormat, kodBledu);
	}

	private final int kodBledu;
	private final @Nullable String szczegoly;

	public RxRuntimeException(int kodBledu) {
		super(format(kodBledu));
		this.kodBledu = kodBledu;
		this.szczegoly = null;
		log.warn(super.getMessage());
	}
	
	public RxRuntimeException(int kodBledu, @NonNull String szczegoly, @Nullable Throwable cause) {
		super(format(kodBledu), cause);
		this.kodBledu = kodBledu;
		this.szczegoly = szczegoly;
		log.warn((super.getMessage() + " " + szczegoly), cause);
	}

	public RxRuntimeException(int kodBledu, @NonNull String szczegoly) {
		super(format(kodBledu));
		this.kodBledu = kodBledu;
		this.szczegoly = szczegoly;
		log.warn(super.getMessage() + " " + szczegoly);
	}
	
	/**
	 * Here super(cause) makes the message the cause's toString rather than the formatted code, and
	 * szczegoly copies the cause's own message or stays null without a cause.
	 */
	public RxRuntimeException(int kodBledu, @Nullable Throwable cause) {
		super(cause);
		this.kodBledu = kodBledu;
		this.szczegoly = cause != null ? cause.getMessage() : null;
		log.warn(szczegoly, cause);
	}
	
	public final int getKodBledu() {
		return kodBledu;
	}

	public final String getSzczegoly() {
		return szczegoly;
	}
	
}
