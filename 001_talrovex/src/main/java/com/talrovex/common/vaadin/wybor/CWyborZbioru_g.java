/*
 * Window for choosing a subset of WyborVM values, where the owner itself receives the result. The
 * constructor shows the reference list and checks the rows whose list id appears in modelWybrany.
 * Rows in the mandatory list get a disabled checkbox. Save or the default action send the checked
 * rows to the owner and to an optional extra listener, then close the window. makeReadOnly removes
 * the save actions and the checking actions.
 */
package com.talrovex.common.vaadin.wybor;

import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.CBaseSelectable2_g;
import com.talrovex.common.vaadin.data.TableModelSelectable;
import com.talrovex.defbaz.annotation.Dfb;

import java.util.List;

@Dfb.HelpContext(fn = "wybor_zbioru_g", opis = "Wybór zbioru wartości")
public class CWyborZbioru_g<CBase2WybranoPozycjeListener extends CBase2 & CWyborZbioru_g.WybranoPozycjeListener> extends CBaseSelectable2_g<WyborVM> {
	
	private static final long serialVersionUID = -9197518631237528238L;

    public static interface WybranoPozycjeListener {
        void wybranoPozycje(List<WyborVM> pozycje);
    }

	private CBase2WybranoPozycjeListener owner;
	private List<WyborVM> modelReferencyjny;
	/**
	 * Holds list ids, not WyborVM objects; doSearch compares them with each row's getListID.
	 */
	private List<Long> modelWybrany;
	private TableModelSelectable<WyborVM> tm;
	private WybranoPozycjeListener extraWybranoPozycjeListener;
	private List<WyborVM> modelObowiazkowy;

	public CWyborZbioru_g(String caption, CBase2WybranoPozycjeListener owner, List<WyborVM> modelReferencyjny, List<Long> modelWybrany) {
		super(caption, owner, new TableModelSelectable<>(new TableModelWybor("Wartość")));
		this.owner = owner;
		this.modelReferencyjny = modelReferencyjny;
		this.modelWybrany = modelWybrany;
		// tm is the model installed as adaptive below, and the one doSearch marks rows in.
		tm = new TableModelSelectable<>(new TableModelWybor("Wartość"));
		setTableModelAdaptive(tm, true);
		dodajAkcje(true, AkcjaV.akZAPISZ);
		dodajAkcje(true, AkcjaV.akDOMYSLNA);
		windowWidth = 570;
		doSearch();
	}

	/**
	 * Disables save and default and removes the checking actions, so the shown selection cannot be
	 * changed or returned.
	 */
	public void makeReadOnly() {
		dodajAkcje(false, AkcjaV.akZAPISZ);
		dodajAkcje(false, AkcjaV.akDOMYSLNA);
		dodajLubUsunAkcjeZaznaczania(false);
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		if (akcja == AkcjaV.akZNAJDZ || akcja == AkcjaV.akODSWIEZ) {
			doSearch();
		}
		else if (akcja == AkcjaV.akZAPISZ || akcja == AkcjaV.akDOMYSLNA) {
			// Without an owner nothing is reported and the window stays open; only the caller's
			// callback is told the action finished.
			if (owner != null) {
				List<WyborVM> modelSelected = getModelSelected();
				owner.wybranoPozycje(modelSelected);
				if (extraWybranoPozycjeListener != null) extraWybranoPozycjeListener.wybranoPozycje(modelSelected);
				wykonajAkcje(AkcjaV.akZAMKNIJ, null);
			}
			wynik(funkcjaPowrotna, null);
		} 
		else {
			super.wykonajAkcje(akcja, funkcjaPowrotna);
		}
	}

	public void doSearch() {
		setModel(modelReferencyjny, Integer.valueOf(5000), true);
		// Rows are checked again from modelWybrany on every reload, so checks made by the user are
		// replaced by the initial selection.
		for (WyborVM ref:modelReferencyjny) {
			// For example, with ids [3, 7], only rows whose getListID is 3 or 7 are checked.
			tm.setSelected(ref, modelWybrany.contains(ref.getListID()));
			// Mandatory rows are matched with equals on WyborVM; their checkbox stays disabled, so
			// they keep whatever state was just set.
			if (modelObowiazkowy != null) tm.setEnabledCheckbox(ref, !modelObowiazkowy.contains(ref));
		}
	}

	public WybranoPozycjeListener getExtraWybranoPozycjeListener() {
		return extraWybranoPozycjeListener;
	}

	public void setExtraWybranoPozycjeListener(WybranoPozycjeListener extraWybranoPozycjeListener) {
		this.extraWybranoPozycjeListener = extraWybranoPozycjeListener;
	}

	/**
	 * doSearch has already run in the constructor, so a list set here takes effect only on the
	 * next find or refresh.
	 */
	public void setModelObowiazkowy(List<WyborVM> modelObowiazkowy) {
		this.modelObowiazkowy = modelObowiazkowy;
	}
}
