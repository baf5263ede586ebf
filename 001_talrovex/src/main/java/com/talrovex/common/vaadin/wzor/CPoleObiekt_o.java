package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleObiekt;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleObiekt
 */
public class CPoleObiekt_o extends CPole_o<IWzorPoleObiekt> {

	private static final long	serialVersionUID	= 1655967984973240159L;

	/**
	 * The fixed title is replaced by the field name once the base constructor sets the model and
	 * refreshes titleMsg.
	 */
	public CPoleObiekt_o ( final CBase2 owner, final IWzorPoleObiekt m ) {
		super( "Pole Obiekt", owner, m );
	}


	/**
	 * Passing this ties the view to this controller, and the return type narrows to the object
	 * field view.
	 */
	@Override
	protected VPoleObiekt_o createView () {
		return new VPoleObiekt_o( this, getWindowTitle() );
	}

}
