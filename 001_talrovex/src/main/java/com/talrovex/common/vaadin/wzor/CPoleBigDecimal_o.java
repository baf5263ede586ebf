/*
 * Connects a template field whose value is a BigDecimal to its matching view: the constructor
 * passes the fixed caption "Pole Liczba" and the model to CPole_o, and createView builds a
 * VPoleBigDecimal_o from this controller and the window title.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBigDecimal;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleWartoscBigDecimal
 */
public class CPoleBigDecimal_o extends CPole_o<IWzorPoleWartoscBigDecimal> {

	private static final long	serialVersionUID	= 706413223519141701L;

	public CPoleBigDecimal_o ( final CBase2 owner, final IWzorPoleWartoscBigDecimal m ) {
		super( "Pole Liczba", owner, m );
	}


	@Override
	protected VPoleBigDecimal_o createView () {
		return new VPoleBigDecimal_o( this, getWindowTitle() );
	}

}
