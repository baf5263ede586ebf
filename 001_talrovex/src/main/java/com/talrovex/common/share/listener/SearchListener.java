/*
 * Serializable search callback: doSearch takes a filter of type T, and doRefresh returns a
 * boolean.
 */
package com.talrovex.common.share.listener;

import java.io.Serializable;

public interface SearchListener<T> extends Serializable {

	void doSearch(T filter);
	
	boolean doRefresh();
}
