package com.talrovex.common.share;

/** Podzielone stałe systemowe, w których wartość rozdzielona jest na kilka obiektów StSysB.
 *  Jedna wartość zajmuje sporo miejsca w bazie, więc można ją podzielić na kilka rekordów.
 */

public class StSysLob {

	private final int length;
	private final StSysB[] stale;
	/**
	 * StSysLob(42, STALA1, STALA2)
	 * będzie to znaczyło, że cała wartość zostanie podzielona na stałą STALA1 oraz STALA2, a do każdej z nich zostanie zapisanych maksymalnie 42 znaków
	 */

	public StSysLob(int length, StSysB... stale) {
		this.length = length;
		this.stale = stale;
	}

	/**
	 * For example, 42 characters times 2 constants gives 84.
	 */
	public int getMaxLength() {
		return length * stale.length;
	}


	/**
	 * Every part must be String-typed; the chunks are joined in the order given.
	 */
	public String asString() {
		StringBuilder sb = new StringBuilder(getMaxLength());
		for (StSysB s : stale) {
			sb.append(s.asString());
		}
		return sb.toString();
	}

	/**
	 * Null is stored as empty. For length 42 and a 50-character value, the first part gets 0..42,
	 * the second 42..50, and any further parts get "". Characters beyond getMaxLength are dropped.
	 */
	public void setValue(String value) {
		if (value == null) {
			value = "";
		}
		for (int i = 0; i < stale.length; i++) {
			int min = (i * length);
			int max = ((i + 1) * length);
			if (max > value.length()) {
				max = value.length();
			}
			if (value.length() > min) {
				String substring = value.substring(min, max);
				stale[i].setValue(substring);
			} else {
				stale[i].setValue("");
			}
		}
	}

}
