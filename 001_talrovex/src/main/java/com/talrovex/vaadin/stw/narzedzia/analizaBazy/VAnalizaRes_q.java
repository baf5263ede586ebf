/*
 * Read-only window showing an analysis result, with buttons to print, save the separate report and
 * close. __setModel appends a closing line to the result text. __wykonajAkcje sends the save
 * action with the stored report to the AnalizaListener, and every other action goes to the base
 * class.
 */
package com.talrovex.vaadin.stw.narzedzia.analizaBazy;

import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.component.uionly.TextAreaUIOnly;
import com.talrovex.common.vaadin.window.BaseRow2;
import com.talrovex.common.vaadin.window.VBase_q;
import com.talrovex.share.stw.format.StwFormat;
import com.vaadin.server.Sizeable;

//------------------------------------------------------------------------------
public class VAnalizaRes_q extends VBase_q<String> {

	private static final long serialVersionUID = 7202586472216034256L;

	private final TextAreaUIOnly mem = new TextAreaUIOnly(this, null);
	private String report = null;
	
	//---------------------------------
	
	public VAnalizaRes_q(String title, String model, String report, AnalizaListener<String> listener) {
		super(title, 500, model, listener);
		this.report = report;
		getFormatka().setSizeFull();
		getFormatka().addComponent(mem);
		getFormatka().setExpandRatio(mem, 1F);
		mem.setHeight(400F, Sizeable.Unit.PIXELS);
		mem.setReadOnly(true);
		setCloseOK(false);
	}
	
	@Override
	public void attach() {
		super.attach();
		mem.setSizeFull();
		// An empty selection at position 0 puts the cursor at the start of the text.
		mem.setSelectionRange(0, 0);
	}
	
	//-----------------------------------------------------

	@Override
	protected void fillRButtons(BaseRow2 rButtons) {
		rButtons.addComponent(createButton("Drukuj", AkcjaV.akDOMYSLNA));
		// The save button appears only when a non-empty report was passed in.
		if (StrUtil.isNotEmpty(report))
			rButtons.addComponent(createButton("Zapisz raport", AkcjaV.akZAPISZ));
		rButtons.addComponent(createButton("Zamknij", AkcjaV.akANULUJ));
	}

	//-----------------------------------------------------
	
	@Override
	public void __setModel(String model) {
		// A null model makes the StringBuilder constructor throw NullPointerException. An empty
		// one gets only the closing line; otherwise a blank line separates the result from it.
		StringBuilder txt = new StringBuilder(model);
		
		if (txt.length() > 0)
			StwFormat.linia(txt, "");
		
		StwFormat.linia(txt, "Analiza zakończona.");
		
		setTextIsReadlOnly(mem, txt.toString());
	}

	@Override
	public String __getModel() {
		return getText(mem);
	}

	//-----------------------------------------------------
	
	@Override
	public void __wykonajAkcje(AkcjaV akcja) {
		if (listener == null)
			super.__wykonajAkcje(akcja);
		else
			if (akcja == AkcjaV.akZAPISZ) 
				// Przekaż raport do zapisu
				((AnalizaListener<String>)listener).doReport(report);
			else
				super.__wykonajAkcje(akcja);					
	}
}
