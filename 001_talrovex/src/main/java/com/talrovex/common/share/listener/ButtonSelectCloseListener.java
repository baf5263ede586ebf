/*
 * Close callback plus a select callback that receives the chosen object of type T.
 */
package com.talrovex.common.share.listener;

public interface ButtonSelectCloseListener<T> extends ButtonCloseListener {
	
	void doSelect(T object);
}
