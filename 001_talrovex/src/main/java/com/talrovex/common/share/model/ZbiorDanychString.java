/*
 * Each string is its own key, so null maps to null.
 */
package com.talrovex.common.share.model;

public class ZbiorDanychString extends AbstractZbiorDanych<String> {

	@Override
	public String getKlucz(final String item) {
		return item;
	}

}
