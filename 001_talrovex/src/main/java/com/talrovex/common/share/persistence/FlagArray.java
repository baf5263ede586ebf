/*
 * Keeps a sorted set of unique integer flags that can be set, cleared and tested one by one or in
 * groups. The flags can be exported as an ascending int array, which equals compares, and
 * toStringBaza gives the semicolon form, so flags 3 and 1 give "1;3;".
 */
package com.talrovex.common.share.persistence;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

/**
 * <p>Obiekt wiele stanowy. </p>
 */
public final class FlagArray implements Serializable {

	private static final long serialVersionUID = -6795722698727006365L;

	/**
	 * TreeSet keeps flags unique and ascending, so allFlags and both string forms list them in
	 * sorted order and equal sets give equal arrays.
	 */
	private Set<Integer> flags = new TreeSet<Integer>();

	public boolean equals(Object other) {
		if (other != null && other instanceof FlagArray) {
			return Arrays.equals(((FlagArray)other).allFlags(), allFlags());
		}
		else {
			return false;
		}
	}

	public String toString() {
		StringBuffer buff = new StringBuffer("("+flags.size()+") {");
		for(Integer i : flags) buff.append(i+";");
		buff.append("}");
		return buff.toString();
	}
	
	public String toStringBaza() {
		StringBuffer buff = new StringBuffer("");
		for(Integer i : flags) buff.append(i+";");
		return buff.toString();
	}
	
	public void setFlag(int flag) {
		flags.add(flag);
	}
	
	public void clearFlag(int flag) {
		flags.remove(flag);
	}

	public boolean isSet(int flag) {
        return flags.contains(flag);
	}

	/**
	 * Stops at the first missing flag; an empty array yields true.
	 */
	public boolean isSetAll(int[] flagsArray) {
		boolean result = true;
		for (int f : flagsArray) {
			if (!isSet(f)) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Stops at the first flag found; an empty array yields false.
	 */
	public boolean isSetAny(int[] flagsArray) {
		boolean result = false;
		for (int f : flagsArray) {
			if (isSet(f)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public int[] allFlags() {
		int[] ints = new int[flags.size()];
		int idx = 0;
		for (Integer integer : flags)
		{
			int f = integer;
			ints[idx] = f;
			idx++;
		}
		return ints;
	}

	public void setAllFlags(int[] src) {
		for (int i : src) {
			setFlag(i);
		}
	}
}
