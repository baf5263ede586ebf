/*
 * Base for the template field controllers. It registers the field model under its id, enables the
 * correction action, and saves the field through the system service. It also keeps the window
 * caption and its menu item text in step with the field's name.
 */
package com.talrovex.common.vaadin.wzor;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.wzor.IWzorPole;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBase2_o;

/**
 * Bazowy kontroler obiektu dla pól wzoru; tytuł okna odpowiada nazwie pola
 */
public abstract class CPole_o<T extends IWzorPole> extends CBase2_o<T> {

	private static final long	serialVersionUID	= -3174706451545162969L;

	public CPole_o ( final String title, final CBase2 owner, final T m ) {
		super( title, owner, m.getId() );
		setModel( m );
		dodajAkcje( true, AkcjaV.akKOREKTA );
	}


	@Override
	public void saveModel () throws ServiceException {
		this.getSystem().saveWzorPole( (IWzorPole) model );
		// The name is read again after saving, so a renamed field shows its new caption at once.
		titleChange();
	}


	@Override
	protected void setModel ( final T model ) {
		super.setModel( model );
		titleChange();
	}


	protected void titleChange () {
		titleMsg = ((IWzorPole) getModel() ).getNazwa();
		// setModel runs inside the constructor, so w can still be null here. In that case the name
		// is only kept in titleMsg.
		if ( w != null ) {
			w.setCaption( getWindowTitle() );
			if ( w.getMenuItem() != null ) {
				w.getMenuItem().setText( w.getCaption() );
			}
		}
	}
}
