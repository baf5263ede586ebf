/*
 * Shows a list of UzytekMko entries in a single table inside a database window. __setModel only
 * passes the list to the table, and the update and rollback hooks are empty, so this window
 * displays data and writes nothing back.
 */
package com.talrovex.vaadin.stw.karta;

import com.talrovex.common.share.mko.UzytekMko;
import com.talrovex.common.vaadin.component.Table2;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.window.BaseWindowDB2;

import java.util.List;

public class VUzytekMko_g extends BaseWindowDB2<List<UzytekMko>> {

	private static final long serialVersionUID = 6702834183420085495L;

	private final Table2<UzytekMko> tbUzytki= new Table2<UzytekMko>(new UzytekMkoTM());
	
	public VUzytekMko_g(CBase2 akcje, String title, int width) {
		super(akcje, title, width);
		addTable(tbUzytki);
	}

	@Override
	public void __updateModel(List<UzytekMko> model) {
		
	}

	@Override
	public void __setModel(List<UzytekMko> model) {
		tbUzytki.setModel(model);
	}

	@Override
	public void __rollbackModel(List<UzytekMko> model) {
		
	}

}
