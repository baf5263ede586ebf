/*
 * Declares a single method, inicjalizuj, that takes and returns nothing.
 */
package com.talrovex.common.gmina.spring;

public interface Inicjalizowalny {
	void inicjalizuj();

}
