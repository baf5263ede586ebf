/*
 * Comparator adapter for strings that delegates to CmpUtil.compareCaseInsensitive;
 * STRING_COMPARATOR is the shared instance used by RxComparators.
 */
package com.talrovex.common.share.comparator;

import com.talrovex.common.share.util.CmpUtil;

import java.util.Comparator;

/**
 * Comparator ze string case insensitive and accent sensitive
 */
public final class StringPlCaseInsensitiveComparator implements Comparator<String> {

	public static final StringPlCaseInsensitiveComparator STRING_COMPARATOR = new StringPlCaseInsensitiveComparator();

	@Override
	public final int compare(String o1, String o2) {
		return CmpUtil.compareCaseInsensitive(o1, o2);
	}
}
