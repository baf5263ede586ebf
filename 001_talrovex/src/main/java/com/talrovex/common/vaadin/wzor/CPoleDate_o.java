package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleWartoscDate;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleWartoscDate
 */
public class CPoleDate_o extends CPole_o<IWzorPoleWartoscDate> {

	private static final long	serialVersionUID	= -5304031562513035464L;

	/**
	 * The fixed title is replaced by the field name once the base constructor sets the model and
	 * refreshes titleMsg.
	 */
	public CPoleDate_o ( final CBase2 owner, final IWzorPoleWartoscDate m ) {
		super( "Pole Data", owner, m );
	}


	/**
	 * Passing this ties the view to this controller, and the return type narrows to the date field
	 * view.
	 */
	@Override
	protected VPoleDate_o createView () {
		return new VPoleDate_o( this, getWindowTitle() );
	}

}
