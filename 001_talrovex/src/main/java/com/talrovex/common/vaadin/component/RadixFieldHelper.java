/*
 * Shared change tracking for fields: the text state is the value's toString, or null when there is
 * no value, and a field is modified when that differs from its committed state.
 */
package com.talrovex.common.vaadin.component;

import com.talrovex.common.share.util.CmpUtil;

public final class RadixFieldHelper {

	public final static String calculateTextState(IRadixField f) {
		Object v = f.getValue();
		return (v != null ? v.toString() : null);
	}

	public final static boolean isModifiedText(IRadixField f) {
		return !CmpUtil.equals(calculateTextState(f), f.getCommitedTextState());
	}
}
