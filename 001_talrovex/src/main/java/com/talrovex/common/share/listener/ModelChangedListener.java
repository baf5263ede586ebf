/*
 * Parameterless change notification that says nothing of what changed.
 */
package com.talrovex.common.share.listener;

public interface ModelChangedListener {

	void modelChanged();
}
