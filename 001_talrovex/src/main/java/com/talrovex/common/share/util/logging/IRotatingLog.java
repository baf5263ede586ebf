/*
 * Exposes an in-memory log's text, per-message listeners and a switch for including stack traces.
 */
package com.talrovex.common.share.util.logging;

import java.util.function.Consumer;

public interface IRotatingLog {

	void addListener(Consumer<String> listener);

	void removeListener(Consumer<String> listener);

	String getContent();

	void setPrintStacktrace(boolean printStacktrace);
	
	boolean isPrintStacktrace();
}
