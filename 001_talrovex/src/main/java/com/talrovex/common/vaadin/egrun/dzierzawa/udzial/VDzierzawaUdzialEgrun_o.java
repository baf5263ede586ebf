/*
 * Window showing one DzierzawaEgrunUdzialy: a form row with share number, numerator and
 * denominator fields above a shareholder table that takes the spare height. __setModel copies the
 * record into the fields and turns its DzierzawaEgrunOsobaUdzial links into a plain list of
 * persons for the table. __getIdOsoba reads the selected row back as an id.
 */
package com.talrovex.common.vaadin.egrun.dzierzawa.udzial;

import com.talrovex.common.share.egrun.DzierzawaEgrunOsobaUdzial;
import com.talrovex.common.share.egrun.DzierzawaEgrunUdzialy;
import com.talrovex.common.share.egrun.OsobaEgrun;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.component.TextField2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.Validator2;
import com.talrovex.common.vaadin.egrun.udzial.TableModelUdzialowiecEgrun;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.v7.data.Validator;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class VDzierzawaUdzialEgrun_o extends BaseWindowDB2<DzierzawaEgrunUdzialy>{
	private static final long serialVersionUID = 1L;
	
	private final TextField2 edNumerUdzialu = new TextField2(this,"Numer udziału", false);
	private final TextField2 edUdzialLicznik = new TextField2(this, "Udział licznik");
	private final TextField2 edUdzialMianownik = new TextField2(this, "Udział mianownik");
	final Table2<OsobaEgrun> tbUdzialowcy = new Table2<OsobaEgrun>(new TableModelUdzialowiecEgrun());
	
	public VDzierzawaUdzialEgrun_o(CBase2 akcje, String title) {
		super(akcje, title,800);
		
		getFormatka().setSizeFull();
		
		addRow();
		addField(edNumerUdzialu);
		// The share number field accepts at most four characters.
		edNumerUdzialu.setMaxLength(4);
		// Of the three fields, only the numerator gets the INTEGER validator.
		addField(edUdzialLicznik, new Validator[]{Validator2.INTEGER});
		addField(edUdzialMianownik);

		addTable(tbUdzialowcy, 6);
		getFormatka().setExpandRatio(tbUdzialowcy, 1.0f);
		// The settings key joins this class name with "#udzialowcy", so it is the same for every
		// instance of this window.
		addTableSettings(tbUdzialowcy, this.getClass().getName()+"#udzialowcy");
	}

	@Override
	public void __setModel(DzierzawaEgrunUdzialy model) {
		setText(edNumerUdzialu, model.getNumerUdzialu());
		setInt(edUdzialLicznik, model.getUdzialLicznik());
		setInt(edUdzialMianownik, model.getUdzialMianownik());
		List<DzierzawaEgrunOsobaUdzial> osobyUdzial = model.getUdzialowcy();
		List<OsobaEgrun> osoby = new ArrayList<OsobaEgrun>();
		// The person list keeps the order of the share links, with one entry per link.
		for(DzierzawaEgrunOsobaUdzial osobaUdzial : osobyUdzial){
			osoby.add(osobaUdzial.getOsoba());
		}
		tbUdzialowcy.setModel(osoby);
	}

	@Override
	public void __updateModel(DzierzawaEgrunUdzialy model) {

	}

	@Override
	public void __rollbackModel(DzierzawaEgrunUdzialy model) {

	}
	
	public Long __getIdOsoba(){
		// The table's current value must be a Long, or this cast throws ClassCastException.
		return (Long)tbUdzialowcy.getValue();
	}
}
