/*
 * Shows and edits the details of one plot. The constructor fills the precinct combo box from the
 * list supplied by the controller and lays out the number fields. __setModel copies the plot
 * values into the fields and selects the precinct whose number and municipality code both match
 * the plot.
 */
package com.talrovex.common.vaadin.mko.obiekt;

import com.talrovex.common.share.egrun.ObrebEgrun;
import com.talrovex.common.share.mko.DzialkaObiektMko;
import com.talrovex.common.vaadin.component.ComboBox2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

import java.util.List;

/**
 * Pokazuje szczegóły działki dla obiektu.
 *
 */
public class VObiektDzialkaMko_o extends BaseWindowDB2<DzialkaObiektMko> {
	
	private static final long serialVersionUID = 511253924309689198L;

	private final TextField2				edKodTerytorialny				= new TextField2(this, "Kod terytorialny");
	private final TextField2				edNrObrebu						= new TextField2(this, "Numer obrębu");
	@SuppressWarnings("rawtypes")
	private final ComboBox2					cbListaObrebow					= new ComboBox2(this, "Obręby geodezyjne");
	private final TextField2				edNrDzialki						= new TextField2(this, "Numer działki");
	private final TextField2				edNrArkuszaMapy					= new TextField2(this, "Numer arkusza mapy");
	private final TextField2				edWartosc						= new TextField2(this, "Wartość działki");
	
	/**
	 * Kept so that __setModel can search the same precincts that were put into the combo box.
	 */
	private final List<ObrebEgrun>			listaObrebow;

	public VObiektDzialkaMko_o(CBase2 akcje, String title, List<ObrebEgrun> listaObrebow) {
		super(akcje, title, 500);
		this.listaObrebow = listaObrebow;
		addRow(); 
		// Each precinct becomes an item whose caption is its number, a space and its name, e.g.
		// "0005 Centrum".
		for(ObrebEgrun ob : listaObrebow){
			cbListaObrebow.addItem(ob);
			cbListaObrebow.setItemCaption(ob, ob.getNrObrebu() + " " + ob.getNazwaObrebu());
		}
		addField(cbListaObrebow);
		// The territorial code and the precinct number are disabled, so they are shown but cannot
		// be edited.
		edKodTerytorialny.setEnabled(false); addField(edKodTerytorialny);
		edNrObrebu.setEnabled(false); addField(edNrObrebu); addRow();
		// The plot number is mandatory, and the value must pass the BIG_DECIMAL validator.
		edNrDzialki.setRequired(true); addField(edNrDzialki);
		addField(edNrArkuszaMapy);
		edWartosc.addValidator(Validator2.BIG_DECIMAL);addField(edWartosc);
	}

	
	@Override
	public void __setModel(DzialkaObiektMko model) {
		setText(edNrArkuszaMapy, model.getNrArkuszaMapy());
		setText(edKodTerytorialny, model.getGminaTeryt());
		setText(edNrObrebu, model.getNrObrebu());
		setText(edNrDzialki, model.getNrDzialki());
		setBd(edWartosc, model.getWartosc());
		String nrOb = model.getNrObrebu();
		String nrGmi = model.getGminaTeryt();
		// Because the loop has no break, the last match wins if several precincts match; if none
		// match, the combo keeps its previous value.
		for(ObrebEgrun ob : listaObrebow){
			// equals is called on the precinct's values, so a null number or code in the model
			// simply does not match.
			if(ob.getNrObrebu().equals(nrOb) && ob.getGminaTeryt().equals(nrGmi)){
				cbListaObrebow.setValue(ob);
			}
		}
	}

	
	@Override
	public void __updateModel(DzialkaObiektMko model) {

	}

	
	@Override
	public void __rollbackModel(DzialkaObiektMko model) {
		
	}
}
