/*
 * Exposes a single boxed Long id, which may therefore be null.
 */
package com.talrovex.common.share;

public interface Ideable {
	public Long getListID();
}
