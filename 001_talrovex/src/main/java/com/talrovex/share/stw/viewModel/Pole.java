/*
 * Declares four plain constants with no fields or methods.
 */
package com.talrovex.share.stw.viewModel;

public enum Pole {
	NR_AKT,
	RODZAJ,
	SYMBOL,
	OPIS;
}
