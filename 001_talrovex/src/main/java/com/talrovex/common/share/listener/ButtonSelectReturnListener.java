/*
 * Same shape as the select-close listener: close callback plus select receiving a T.
 */
package com.talrovex.common.share.listener;

public interface ButtonSelectReturnListener<T> extends ButtonCloseListener {
	
	void doSelect(T object);
}
