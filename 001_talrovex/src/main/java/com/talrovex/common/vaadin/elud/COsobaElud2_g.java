/*
 * Grid controller listing ELUD+ person records, with columns supplied by TableModelOsobaElud2 and
 * a window width of 800. Its wykonajAkcje override only delegates to the base class, so every
 * action keeps the inherited behaviour.
 */
package com.talrovex.common.vaadin.elud;

import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2_g;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.defbaz.annotation.Dfb;

@Dfb.HelpContext(fn="kart_osob_elud", opis="Kartoteka osób z ELUD+")
public class COsobaElud2_g extends CBase2_g<OsobaElud> {
	private static final long serialVersionUID = 6963944280684023502L;

	public COsobaElud2_g(String title, SpringApplication application) {
		super(title, application, new TableModelOsobaElud2());
		windowWidth = 800;
	}

	@Override
	public void wykonajAkcje(AkcjaV akcja, AkcjaV.WynikListener funkcjaPowrotna) {
		super.wykonajAkcje(akcja, funkcjaPowrotna);
	}
}
