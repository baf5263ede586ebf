/*
 * Wraps CmpUtil.compareObjectsCaseInsensitive as a Comparator over any objects; OBJECT_COMPARATOR
 * is a shared instance, and the class keeps no state.
 */
package com.talrovex.common.share.comparator;

import com.talrovex.common.share.util.CmpUtil;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Comparator obiektów (case-insensitive, accent-sensitive).
 */
public final class ObjectPlCaseInsensitiveComparator implements	Comparator<Object>, Serializable {

	private static final long serialVersionUID = 205666450956435671L;

	public static final ObjectPlCaseInsensitiveComparator OBJECT_COMPARATOR = new ObjectPlCaseInsensitiveComparator();

	@Override
	public final int compare(Object o1, Object o2) {
		return CmpUtil.compareObjectsCaseInsensitive(o1, o2);
	}
}
