/*
 * Window for choosing several items from a fixed list given by the caller, using a selectable
 * table model with checkboxes. The constructor installs that model as adaptive and loads the list.
 * selection can then pre-check items. Save or the default action pass all checked items to the
 * Consumer, close the window and report completion.
 */
package com.talrovex.common.vaadin.wybor;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;
import java.util.function.Consumer;

@Dfb.HelpContext(fn = "wybor_wiele_g", opis = "Wybór zbioru wielu wartości")
public class CWyborWielokrotny_g<T extends Ideable> extends CBaseSelectable2_g<T> {
	
	private static final long serialVersionUID = -9197518631237528238L;

	/**
	 * The same list is shown on every reload; no query is made.
	 */
	private List<T> modelWybierany;
	private TableModelSelectable<T> tm;
	private Consumer<List<T>> wybranoPozycjeListener;

	public CWyborWielokrotny_g(String caption, CBase2 owner, Consumer<List<T>> wybranoPozycjeListener, List<T> modelWybierany, TableModelSelectable<T> tm) {
		super(caption, owner, tm);
		this.wybranoPozycjeListener = wybranoPozycjeListener;
		this.modelWybierany = modelWybierany;
		this.tm = tm;
		// Installs the selectable model given by the caller, so checkbox state lives in tm and
		// selection can set it.
		setTableModelAdaptive(tm, true);
		dodajAkcje(true, AkcjaV.akZAPISZ);
		dodajAkcje(true, AkcjaV.akDOMYSLNA);
		windowWidth = 570;
		doSearch();
	}
	
	public CWyborWielokrotny_g<T> width(int px) {
		this.windowWidth = px;
		return this;
	}
	
	/**
	 * Call after construction, since the constructor has already loaded the rows.
	 */
	public CWyborWielokrotny_g<T> selection(List<T> modelSelected) {
		// Each offered item is checked exactly when the given list contains it, using equals. For
		// offered A, B, C and given B, only B is checked. Given items that are not offered are
		// ignored.
		modelWybierany.forEach(item -> tm.setSelected(item, modelSelected.contains(item)));
		return this;
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ || akcja == AkcjaV.akODSWIEZ) {
			doSearch();
		}
		else if (akcja == AkcjaV.akZAPISZ || akcja == AkcjaV.akDOMYSLNA) {
			// The checked rows are gathered from the model; a null listener skips notification but
			// the window still closes.
			List<T> modelSelected = getModelSelected();
			if (wybranoPozycjeListener != null) wybranoPozycjeListener.accept(modelSelected);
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
