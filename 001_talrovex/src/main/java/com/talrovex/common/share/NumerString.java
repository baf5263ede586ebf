/*
 * Wraps a string so that sorting uses CmpUtil.compareNumbers instead of plain string order;
 * toString returns the wrapped value.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.util.CmpUtil;

import java.io.Serializable;

public class NumerString implements Comparable<NumerString>, Serializable {
	private static final long serialVersionUID = -7488417646872012683L;

	/**
	 * Mutable through setNumerStr, so changing it after the object is placed in a sorted
	 * collection breaks that collection's order.
	 */
	private String numerStr;

	public NumerString(String str) {
		numerStr = str;
	}

	public String getNumerStr() {
		return numerStr;
	}

	public void setNumerStr(String numerStr) {
		this.numerStr = numerStr;
	}

	@Override
	public int compareTo(NumerString o) {
		return CmpUtil.compareNumbers(getNumerStr(), o.getNumerStr());
	}

	@Override
	public String toString() {
		return numerStr;
	}
}
