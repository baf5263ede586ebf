/*
 * Shows, in a fixed-size dialog, the fields whose local value differs from the ELUD+/INFO+ value,
 * one table row per field: a checkbox with the field description, the local value and the external
 * value. The checkboxes are put into the caller's cbMap keyed by field, so after the dialog closes
 * the caller can see which differences the user kept ticked. OK and Anuluj only forward akDOMYSLNA
 * and akANULUJ to the controller, and the model hooks do nothing.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.gmina.util.EludSynchronizer;
import com.talrovex.common.share.Eludable2;
import com.talrovex.common.share.elud.AktualizacjaEludInfo;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.CheckBox2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;
import com.vaadin.shared.ui.MarginInfo;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Button;
import com.vaadin.ui.Component;
import com.vaadin.v7.ui.Label;
import com.vaadin.v7.ui.Table;

import java.util.List;
import java.util.Map;

public class VAktualizacjaOsobaEludInfo_o extends BaseWindowDB2<AktualizacjaEludInfo.EludModel>  
{

	private static final long serialVersionUID = 1980948813208728722L;

    protected Table tbOsoby;
	private Button btnOk;

	/**
	 * sRoznice sets the row order, info supplies the external value for each field, and cbMap is
	 * filled here as an output rather than read.
	 */
	public VAktualizacjaOsobaEludInfo_o(CBase2 akcje, String title, Eludable2.RodzajOsoby rodzajOsoby,
			AktualizacjaEludInfo.EludModel model, Map<EludSynchronizer.EludField, String> info, List<EludSynchronizer.EludField> sRoznice,
			Map<EludSynchronizer.EludField, CheckBox2> cbMap)
	{
		super(akcje, title, 640);
		setResizable(false);

		// formatka osoba
        tbOsoby = new Table();
        tbOsoby.setSortEnabled(false);
        
        tbOsoby.addContainerProperty("Opis", CheckBox2.class, null);
        tbOsoby.addContainerProperty("Wartość", Label.class, null);
        tbOsoby.addContainerProperty("Wartość ELUD+/INFO+", Label.class, null);
        tbOsoby.setColumnExpandRatio("Opis", 30);
        tbOsoby.setColumnExpandRatio("Wartość", 35);
        tbOsoby.setColumnExpandRatio("Wartość ELUD+/INFO+", 35);
        for(int i = 0; i < sRoznice.size(); i++) {
        	CheckBox2 cb = new CheckBox2(this, model.ei_getOpis(sRoznice.get(i), rodzajOsoby));
        	// Every difference starts ticked, so pressing OK without touching anything keeps all
        	// of them selected.
        	cb.setValue(true);
        	// A field repeated in sRoznice gets a second row, and its later checkbox replaces the
        	// earlier one in cbMap.
        	cbMap.put(sRoznice.get(i), cb);
        	Label wartoscLabel = new Label(model.ei_getFieldAsString(sRoznice.get(i), rodzajOsoby));
        	Label wartoscLabelEludInfo = new Label(info.get(sRoznice.get(i)));
        	// The item id is the index into sRoznice, so row 2 belongs to sRoznice.get(2).
        	Integer itemId = new Integer(i);
        	tbOsoby.addItem(new Object[] {cb, wartoscLabel, wartoscLabelEludInfo}, itemId);
        }
        // The page length is the number of differences plus two, so three differences give a table
        // five rows tall.
        tbOsoby.setPageLength(sRoznice.size() + 2);
        ustawObslugeDblClick(tbOsoby);
        tbOsoby.setSizeFull();
       
        getFormatka().setSizeFull();
       	getFormatka().addComponent(tbOsoby);
		getFormatka().setExpandRatio(tbOsoby, 1);
		
    	
    	// The button bar sits in its own row under the table, with the buttons in an inner row of
    	// undefined size aligned bottom right, so it shrinks to the buttons.
    	BaseRow2 agTab = new BaseRow2();
		agTab = getNewRow(getFormatka());
		getFormatka().addComponent(agTab);

		BaseRow2 agKlaw = new BaseRow2();
		agTab.addComponent(agKlaw);

		BaseRow2 hLayout = new BaseRow2();
		hLayout.setSizeUndefined();
		hLayout.setMargin(new MarginInfo(true, false, true, false));
		agKlaw.addComponent(hLayout);
		agKlaw.setComponentAlignment(hLayout, Alignment.BOTTOM_RIGHT);

		btnOk = new Button("OK");
		btnOk.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = -5087672973994060175L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akDOMYSLNA);
			}

		});
		hLayout.addComponent(btnOk);
		final Button btnAnuluj = new Button("Anuluj");
		btnAnuluj.addClickListener(new Button.ClickListener() {
			private static final long serialVersionUID = 2793645693625731132L;
			@Override
			public void buttonClick(Button.ClickEvent event) {
				__wykonajAkcje(AkcjaV.akANULUJ);
			}

		});
		hLayout.addComponent(btnAnuluj);

		// inicjuj and poInicjuj run last, after every component and action has been created.
		__dodajAkcje(true, AkcjaV.akRETURN__);
		inicjuj();
		poInicjuj();
	}
	
	@Override
	protected Component.Focusable getDefaultFocusedComponent()
	{
		// When the dialog opens, focus goes to OK.
		return btnOk;
	}

	/**
	 * The rows come from the constructor arguments, so the model hooks have nothing to load, save
	 * or roll back.
	 */
	@Override
	public void __setModel(AktualizacjaEludInfo.EludModel model)
	{
	}

	@Override
	public void __updateModel(AktualizacjaEludInfo.EludModel model)
	{
	}

	@Override
	public void __rollbackModel(AktualizacjaEludInfo.EludModel model)
	{
	}
}
