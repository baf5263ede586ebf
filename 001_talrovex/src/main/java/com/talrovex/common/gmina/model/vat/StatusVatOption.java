/*
 * Maps status text to enum constants, and toString gives back each constant's stored text.
 */
package com.talrovex.common.gmina.model.vat;

import org.apache.commons.lang3.StringUtils;

public enum StatusVatOption {
	CZYNNY("Czynny"),
	ZWOLNIONY("Zwolniony"),
	NIEZAREJESTROWANY("Podmiot niezarejestrowany do VAT"),
	NIEZAREJESTROWANY2("Niezarejestrowany"),
	EMPTY(""),
	UNDEFINED("");

	private String value;

	StatusVatOption(String value) {
		this.value = value;
	}

	/**
	 * Matches case-insensitively in declaration order and returns the first hit. EMPTY is declared
	 * before UNDEFINED with the same text, so a match on that text always gives EMPTY. UNDEFINED
	 * is returned only as the fallback, including for null.
	 */
	public static StatusVatOption fromString(String fromString) {
		for(StatusVatOption option : StatusVatOption.values()) {
			if(StringUtils.equalsIgnoreCase(option.value, fromString)) {
				return option;
			}
		}
		return UNDEFINED;
	}

	@Override
	public String toString() {
		return this.value;
	}
}
