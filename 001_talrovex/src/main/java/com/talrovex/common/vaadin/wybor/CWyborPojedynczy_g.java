/*
 * Window for choosing one item from a fixed list given by the caller, shown through the table
 * model passed in. The constructor loads the list at once, and find or refresh reloads the same
 * list. Save or the default action hand the first selected item to the Consumer, then close the
 * window and report completion to the caller's callback.
 */
package com.talrovex.common.vaadin.wybor;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.data.AbstractBaseTableModel2;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;
import java.util.function.Consumer;

@Dfb.HelpContext(fn = "wybor_jeden_g", opis = "Wybór pojedynczej wartości")
public class CWyborPojedynczy_g<T extends Ideable> extends CBaseSelectable2_g<T> {
	
	private static final long serialVersionUID = -9197518631237528238L;

	/**
	 * The same list is shown on every reload; no query is made.
	 */
	private List<T> modelWybierany;
	private AbstractBaseTableModel2<T> tm;
	private Consumer<T> wybranoListener;

	public CWyborPojedynczy_g(String caption, CBase2 owner, Consumer<T> wybranoListener, List<T> modelWybierany, AbstractBaseTableModel2<T> tm) {
		super(caption, owner, tm);
		this.wybranoListener = wybranoListener;
		this.modelWybierany = modelWybierany;
		this.tm = tm;
		dodajAkcje(true, AkcjaV.akZAPISZ);
		dodajAkcje(true, AkcjaV.akDOMYSLNA);
		windowWidth = 570;
		// The list is loaded already in the constructor, so the window has rows before it is
		// shown.
		doSearch();
	}
	
	/**
	 * Returns this so the width can be chained after the constructor.
	 */
	public CWyborPojedynczy_g<T> width(int px) {
		this.windowWidth = px;
		return this;
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ || akcja == AkcjaV.akODSWIEZ) {
			doSearch();
		}
		else if (akcja == AkcjaV.akZAPISZ || akcja == AkcjaV.akDOMYSLNA) {
			// Whatever getFirstSelectedItem returns is passed on, with no check for an empty
			// selection.
			T modelSelected = getFirstSelectedItem();
			if (wybranoListener != null) wybranoListener.accept(modelSelected);
			// The window closes even when no listener is set; the caller's callback is then told
			// the action finished, with a null value.
			wykonajAkcje(AkcjaV.akZAMKNIJ, null);
			wynik(funkcjaPowrotna, null);
		} 
		else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	public void doSearch() {
		setModel(modelWybierany, null, true);
	}
}
