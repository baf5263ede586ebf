/*
 * Callback that receives the saved object of type T and is not Serializable.
 */
package com.talrovex.common.share.listener;

public interface OnSaveListener<T> {
	
	void onSave(T object);
}
