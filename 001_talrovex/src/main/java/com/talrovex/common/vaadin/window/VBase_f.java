/*
 * Base for find windows. The tab-sheet constructor puts the tabs into the form and keeps that
 * form, then reinstalls it on every attach before the base attach runs. The help action makes the
 * window non-modal so the help can be used alongside it, and opens the topic from wyznaczFn; every
 * other action goes to the base class.
 */
package com.talrovex.common.vaadin.window;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.defbaz.annotation.Dfb;
import com.vaadin.ui.TabSheet;
import com.vaadin.v7.ui.VerticalLayout;

/**
 * Okno podstawowe do edycji listy obiektów.
 */
@Dfb.HelpContext(fn="edycja",opis="Znajdź")
abstract public class VBase_f extends BaseWindowFind2 {

	private static final long serialVersionUID = 5362724545954733391L;
	private VerticalLayout formatkaTab = null;

	/**
	 * Konstruktor
	 * @param title Tytuł okna.
	 * @param width Szerokość okna.
	 */
	public VBase_f(String title, int width) {
		super(title, width);
	}
	public VBase_f(String title, int width, TabSheet.SelectedTabChangeListener tabSheetChangedListener) {
		super(title, width);
		if(tabSheetChangedListener!=null)
			getZakladki().addSelectedTabChangeListener(tabSheetChangedListener);
		// Only this constructor sets formatkaTab, so attach reinstalls the form only for tabbed
		// windows.
		formatkaTab = getFormatka();
		formatkaTab.addComponent(getZakladki());
		formatkaTab.setExpandRatio(getZakladki(), 1);
	}

	@Override
	public void attach() {
		if(formatkaTab!=null)
			setFormatka(formatkaTab);
		super.attach();
	}

	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
 
		if(akcja==AkcjaV.akPOMOC__) {
			// Help is shown only when the window is attached to a UI.
			if (getUI()!=null) {
				setModal(false);
				getUI().showHelp(wyznaczFn());
			}
		}
		else
			super.__wykonajAkcje(akcja);
		
	}


}
