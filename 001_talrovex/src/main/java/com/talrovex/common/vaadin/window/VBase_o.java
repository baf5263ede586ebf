/*
 * Base for windows that edit a single object. The tab-listener constructor adds the tab sheet to
 * the window. Subclasses share one lazily created value-change listener that runs test() on every
 * change. Rollback does nothing, and sayError wraps a message in a standard invalid-value text.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.vaadin.controller.CBase2;
import com.vaadin.ui.AbstractComponent;
import com.vaadin.ui.TabSheet;
import com.vaadin.v7.data.Property;

/**
 * Okno podstawowe do edycji obiektu.
 */
abstract public class VBase_o<T> extends BaseWindowDB2<T> {

	private static final long serialVersionUID = -5743748009920084283L;

	private Property.ValueChangeListener listenerTest;

	public VBase_o(CBase2 akcje, String title, int width) {
		super(akcje, title, width);
	}
	public VBase_o(CBase2 akcje, String title, int width, TabSheet.SelectedTabChangeListener selectedTabChangeListener) {
		super(akcje, title, width);
		if(selectedTabChangeListener!=null)
			getZakladki().addSelectedTabChangeListener(selectedTabChangeListener);
		add(getZakladki());
	}

	/**
	 * Builds the listener on first use and returns the same instance afterwards, so it can be
	 * attached to many fields.
	 */
	protected Property.ValueChangeListener getListenerTest() {
		if(listenerTest==null) {
			listenerTest = new Property.ValueChangeListener() {
    			private static final long serialVersionUID = -2454892767975765768L;
                @Override
                public void valueChange(Property.ValueChangeEvent event) {
                    test();
                }
            };
        }
		return listenerTest;
	}

	@Override public void __rollbackModel(T model) {};
	
	protected void sayError(String message, AbstractComponent sender) {
		blad("Nieprawidłowa wartość ("+message+").", sender);
	}
	
}
