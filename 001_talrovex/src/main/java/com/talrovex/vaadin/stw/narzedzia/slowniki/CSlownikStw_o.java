/*
 * Common base for the dictionary entry controllers: each constructor sets the window title from
 * the dictionary's Define.SlownikStw name plus a suffix for registering a new entry or showing an
 * existing one.
 */
package com.talrovex.vaadin.stw.narzedzia.slowniki;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.Slo2;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.vaadin.AkcjaV;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.slowniki.CSlownik2_o;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.vaadin.stw.StwApp;

public abstract class CSlownikStw_o extends CSlownik2_o {
	private static final long serialVersionUID = 287339405913551229L;

	public CSlownikStw_o(CBase2 owner, Slo2<ISlownikEntry> slownik) throws Exception {
		super(owner, slownik);
		setTitle(StrUtil.concat(Define.SlownikStw.getNazwa(slownik.getKlasa())," - ", "rejestracja pozycji słownika"));
	}

	public CSlownikStw_o(CBase2 owner, Slo2<ISlownikEntry> slownik, ISlownikEntry entry) {
		super(owner, slownik, entry);
		setTitle(StrUtil.concat(Define.SlownikStw.getNazwa(slownik.getKlasa()), " - ", "dane pozycji słownika"));
		// akKOREKTA is enabled only for an existing entry and only when the application grants
		// code 1092; application must be a StwApp for the cast.
		dodajAkcje(((StwApp)application).isAkcja("1092"), AkcjaV.akKOREKTA);
	}
}
