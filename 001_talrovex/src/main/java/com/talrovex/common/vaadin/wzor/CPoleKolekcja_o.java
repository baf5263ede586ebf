package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.model.wzor.IWzorPoleKolekcja;
import com.talrovex.common.vaadin.controller.CBase2;

/**
 * Kontroler obiektu. Dziedziczy po klasie bazowej CBase2_o<T>, przekazując w parametrze typ IWzorPoleKolekcja
 */
public class CPoleKolekcja_o extends CPole_o<IWzorPoleKolekcja> {

	private static final long	serialVersionUID	= 2224319176092824453L;

	/**
	 * The fixed title is replaced by the field name once the base constructor sets the model and
	 * refreshes titleMsg.
	 */
	public CPoleKolekcja_o ( final CBase2 owner, final IWzorPoleKolekcja m ) {
		super( "Pole Lista obiektów", owner, m );
	}


	/**
	 * Passing this ties the view to this controller, and the return type narrows to the collection
	 * field view.
	 */
	@Override
	protected VPoleKolekcja_o createView () {
		return new VPoleKolekcja_o( this, getWindowTitle() );
	}

}
