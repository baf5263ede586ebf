/*
 * Adds an OK callback to the serializable close callback it inherits.
 */
package com.talrovex.common.share.listener;

public interface ButtonOkCancelListener extends ButtonCloseListener {

	void doOk();
}
