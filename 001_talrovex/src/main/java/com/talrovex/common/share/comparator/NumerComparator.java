package com.talrovex.common.share.comparator;

import com.talrovex.common.share.util.CmpUtil;

import java.util.Comparator;

import org.apache.commons.lang.StringUtils;

public class NumerComparator {

	/**
	 * Comparator ze string case sensitive and accent sensitive
	 */
	public static final Comparator<String> NUMER_COMPARATOR = new Comparator<String>() {
		@Override
		public int compare(String o1, String o2) {
			return CmpUtil.compareNumbers(o1, o2);
		}
	};

	/**
	 * Comparator ze string case insensitive and accent sensitive
	 */
	public static final Comparator<String> NUMER_CASE_INSENSITIVE_COMPARATOR = new Comparator<String>() {
		@Override
		public int compare(String o1, String o2) {
			// Both sides are upper-cased first, so case does not affect numeric-aware ordering;
			// null stays null under StringUtils.upperCase.
			return CmpUtil.compareNumbers(StringUtils.upperCase(o1), StringUtils.upperCase(o2));
		}
	};

}
