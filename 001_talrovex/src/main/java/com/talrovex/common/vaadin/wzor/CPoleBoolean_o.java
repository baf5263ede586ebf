/*
 * Connects a template field whose value is a Boolean to its matching view: the constructor passes
 * the fixed caption "Pole Wartość logiczna" and the model to CPole_o, and createView builds a
 * VPoleBoolean_o from this controller and the window title.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscBoolean;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleWartoscBoolean
 */
public class CPoleBoolean_o extends CPole_o<IWzorPoleWartoscBoolean> {

	private static final long	serialVersionUID	= -1293313391786470282L;

	public CPoleBoolean_o ( final CBase2 owner, final IWzorPoleWartoscBoolean m ) {
		super( "Pole Wartość logiczna", owner, m );
	}


	@Override
	protected VPoleBoolean_o createView () {
		return new VPoleBoolean_o( this, getWindowTitle() );
	}

}
