/*
 * Receives float progress, with or without a message, and answers whether to cancel.
 */
package com.talrovex.common.share;

public interface PostepListener {
	
	void doPostep(float postep, String komunikat);
	
	void doPostep(float postep);
	
	boolean isAnuluj();

}
