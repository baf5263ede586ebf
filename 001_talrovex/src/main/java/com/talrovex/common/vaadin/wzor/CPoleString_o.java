package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscString;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleWartoscString
 */
public class CPoleString_o extends CPole_o<IWzorPoleWartoscString> {

	private static final long	serialVersionUID	= 3224553355676785160L;

	/**
	 * The fixed title is replaced by the field name once the base constructor sets the model and
	 * refreshes titleMsg.
	 */
	public CPoleString_o ( final CBase2 owner, final IWzorPoleWartoscString m ) {
		super( "Pole Tekst", owner, m );
	}


	/**
	 * Passing this ties the view to this controller, and the return type narrows to the text field
	 * view.
	 */
	@Override
	protected VPoleString_o createView () {
		return new VPoleString_o( this, getWindowTitle() );
	}

}
