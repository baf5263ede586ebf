/*
 * Serializable callback with one close action, the base of the select and OK listeners.
 */
package com.talrovex.common.share.listener;

import java.io.Serializable;

public interface ButtonCloseListener extends Serializable {

	void doClose();
}
