/*
 * RadixTaskWebApplicationContext calls setWAC on every bean implementing this interface, before
 * that bean is initialised.
 */
package com.talrovex.common.gmina.spring;

public interface IRxWAC {

	void setWAC(RadixTaskWebApplicationContext wac);

}
