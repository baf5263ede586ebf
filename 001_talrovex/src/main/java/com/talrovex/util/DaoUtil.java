/*
 * Builds query text: the preparePattern variants turn a search string into a LIKE-style pattern
 * with % wildcards, upper-cased or not, and addIn joins ids into a comma-separated list.
 */
package com.talrovex.util;

import com.talrovex.common.share.util.StrUtil;

import java.util.List;

public class DaoUtil {

	public static final String preparePattern(final String pattern) {
		return preparePatternWithoutUppercase(pattern, true, true).toUpperCase();
	}

	public static final String preparePattern(final String pattern, boolean left, boolean right) {
		return preparePatternWithoutUppercase(pattern, left, right).toUpperCase();
	}

	public static final String preparePatternWithoutUppercase(final String pattern) {
		return preparePatternWithoutUppercase(pattern, true, true);
	}

	/**
	 * Asterisks become %, then % is appended and prepended as requested unless already there: "
	 * a*b " with both flags gives "a%b", then "a%b%", then "%a%b%". When StrUtil.isEmpty reports
	 * the pattern empty, the result is a single %, whatever the flags.
	 */
	public static final String preparePatternWithoutUppercase(final String pattern, boolean left, boolean right) {
		if (StrUtil.isEmpty(pattern)) {
			return "%";
		}
		String result = pattern.trim().replace("*", "%");
		if (right && !result.endsWith("%")) {
			result += "%";
		}
		if (left && !result.startsWith("%")) {
			result = "%" + result;
		}

		return result;
	}

	/**
	 * For [1, 2, 3] the result is "1, 2, 3"; an empty list gives an empty string.
	 */
	public static String addIn(List<Long> ids) {
		StringBuilder inStr = new StringBuilder();
		for (int i = 0; i < ids.size(); i++) {
			inStr.append(ids.get(i));
			if (i < ids.size() - 1)
				inStr.append(", ");
		}
		return inStr.toString();
	}
}
