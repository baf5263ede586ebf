/*
 * Shows a registered unit's shares and its lokale in two equally sized tables. The constructor
 * builds both boxes and registers their settings keys once. __setModel flattens the share groups
 * into one owner list, copies the lokale and preselects the first lokal. Update and rollback hooks
 * are empty, and the getters read the current selections.
 */
package com.talrovex.common.vaadin.egrun.jednostka;

import com.talrovex.common.share.egrun.JednostkaRejestrowaEgrun;
import com.talrovex.common.share.egrun.LokalEgrun;
import com.talrovex.common.share.egrun.OsobaUdzialEgrun;
import com.talrovex.common.share.egrun.UdzialyEgrun;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.egrun.budynek.lokal.TableModelLokalEgrun;
import com.talrovex.common.vaadin.egrun.udzial.TableModelOsobaUdzialEgrun;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.ui.VerticalLayout;

import java.util.ArrayList;
import java.util.List;

public class VJednostkaLokEgrun_o extends BaseWindowDB2<JednostkaRejestrowaEgrun>  {
   
	private static final long serialVersionUID = 888575732103952012L;
	protected VerticalLayout vlJednostka = new VerticalLayout();

	// udzialy
	 private List<UdzialyEgrun> udzialy;
	 final Table2<OsobaUdzialEgrun>  tbUdzialy;
	 
	 // lokale odrebne
	 final Table2<LokalEgrun>  tbLokaleOdr;
	 
	 
	/**
	 * Both group boxes get expand ratio 1, so they split the window height evenly. Inside each box
	 * the table also gets ratio 1, so it takes all the spare space.
	 */
	public VJednostkaLokEgrun_o(CBase2 akcje, String title) {
		super(akcje, title, 1000);
		tbUdzialy = new Table2<OsobaUdzialEgrun>(new TableModelOsobaUdzialEgrun());
		tbLokaleOdr = new Table2<LokalEgrun>(new TableModelLokalEgrun());
		
		getFormatka().setSizeFull();
	    setResizable(true); 
	    
	    //udzialy
	    addGroupBox("Udziały");
	    getGroupBox().setSizeFull();
	    getFormatka().setExpandRatio(getGroupBox(), 1);
	    addTableBox(tbUdzialy,6); 
	    getGroupBox().setExpandRatio(tbUdzialy, 1);
		
	    
	    // lokale odrebne
	    addGroupBox("Lokale");
	    getGroupBox().setSizeFull();
	    getFormatka().setExpandRatio(getGroupBox(), 1);
	    addTableBox(tbLokaleOdr,6); 
	    getGroupBox().setExpandRatio(tbLokaleOdr, 1);

	    addTableSettings(tbUdzialy, 		this.getClass().getName() + "#udzialy");
	    addTableSettings(tbLokaleOdr, 		this.getClass().getName() + "#lokale");
 	}
	
	
 
	@Override
	public void __setModel(JednostkaRejestrowaEgrun model) {
		// udzialy
		udzialy = model.getUdzialy();
		
		setModelUdzialow(this.tbUdzialy, this.udzialy);
		
		// The table receives a fresh list rather than the model's own collection. If getLokaleOdr
		// returns null, the loop throws.
		List<LokalEgrun> lokaleOdr = new ArrayList<LokalEgrun>();
		for(LokalEgrun l : model.getLokaleOdr()){
			lokaleOdr.add(l);
		}
		tbLokaleOdr.setModel(lokaleOdr);
		
		// Rows are selected by getListID, so the table's item ids are list ids rather than entity
		// ids.
		if (!lokaleOdr.isEmpty())
			tbLokaleOdr.select(lokaleOdr.get(0).getListID());
	}
	
	@Override
	public void __updateModel(JednostkaRejestrowaEgrun model) {
		
	}
	@Override
	public void __rollbackModel(JednostkaRejestrowaEgrun model) {
		
	}
	
	public void setModelUdzialow(Table2<OsobaUdzialEgrun>  tbUdzial, List<UdzialyEgrun> udzi ) {
		List<OsobaUdzialEgrun> listModel= new ArrayList<OsobaUdzialEgrun>();
		for (UdzialyEgrun udzialyEgrun: udzi) {
			 listModel.addAll(udzialyEgrun.getUdzialowcy());
		}
		tbUdzial.setModel(listModel);
	}
	
	public Long __getIdUdzial() {
		OsobaUdzialEgrun udzial = __getUdzialFromTabela();
		return udzial == null ? null : udzial.getId();
	}

	public OsobaUdzialEgrun __getUdzialFromTabela() {
	    return tbUdzialy.getFirstSelectedItem();
	}
	
	
	/**
	 * Unlike __getIdUdzial, this reads the table value directly. Given the select call in
	 * __setModel, that value is a lokal's getListID, and it is null when nothing is selected.
	 */
	public Long __getIdLokalOdr() {
		return (Long)tbLokaleOdr.getValue();
	}

	public LokalEgrun __getLokalFromTabela() {
	    return tbLokaleOdr.getFirstSelectedItem();
	}
}
