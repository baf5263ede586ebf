/*
 * Three-way choice callback that, unlike the other button listeners, is not Serializable.
 */
package com.talrovex.common.share.listener;

public interface ButtonYesNoCancelListener {
	
	void doYes();
	void doNo();
	void doCancel();
}
