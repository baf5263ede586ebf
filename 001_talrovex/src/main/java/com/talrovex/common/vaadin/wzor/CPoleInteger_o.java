/*
 * Connects a template field whose value is an Integer to its matching view: the constructor passes
 * the fixed caption "Pole Liczba całkowita" and the model to CPole_o, and createView builds a
 * VPoleInteger_o from this controller and the window title.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscInteger;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleWartoscInteger
 */
public class CPoleInteger_o extends CPole_o<IWzorPoleWartoscInteger> {

	private static final long	serialVersionUID	= -5597967782066986511L;

	public CPoleInteger_o ( final CBase2 owner, final IWzorPoleWartoscInteger m ) {
		super( "Pole Liczba całkowita", owner, m );
	}


	@Override
	protected VPoleInteger_o createView () {
		return new VPoleInteger_o( this, getWindowTitle() );
	}

}
