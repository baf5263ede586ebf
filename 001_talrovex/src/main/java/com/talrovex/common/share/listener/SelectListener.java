/*
 * Close callback plus a select callback that receives an object of type T.
 */
package com.talrovex.common.share.listener;

public interface SelectListener<T> extends ButtonCloseListener {
	
	void doSelect(T object);
}
