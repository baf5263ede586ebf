/*
 * Navigation over records: first, last, neighbours of nr, and end checks.
 */
package com.talrovex.common.vaadin.controller;

import java.io.Serializable;

public interface NaviListener <T> extends Serializable
{
	T first();
	T last();
	T prev(long nr);
	T next(long nr);
	boolean isFirst(long nr);
	boolean isLast(long nr);
}
