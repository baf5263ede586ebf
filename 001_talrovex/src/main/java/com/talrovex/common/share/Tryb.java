/*
 * Lists three modes, ODCZYT, NOWY and KOREKTA, as plain enum constants in that order.
 */
package com.talrovex.common.share;

public enum Tryb {
	ODCZYT,
	NOWY,
	KOREKTA,
}
