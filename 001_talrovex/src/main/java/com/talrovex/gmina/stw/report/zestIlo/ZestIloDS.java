/*
 * Builds the XML content of a list report that totals quantities per unit of measure. Each model
 * row becomes a node with one ILOSC_n attribute per unit, and the content element gets the day,
 * the unit names and the RILOSC_n totals. The order of slo fixes every n suffix, and the help
 * methods describe the same fields with an _N placeholder.
 */
package com.talrovex.gmina.stw.report.zestIlo;

import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikJednostkiMiary;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestIloVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestIloDS extends WykazDS<WykazZestIloVM> {
	/**
	 * Units of measure; the unit at index i gives its attributes the suffix i+1.
	 */
	final private List<SlownikJednostkiMiary> slo;

	/**
	 * Tab-only constructor: with slo empty, fillContent writes LICZBA_JEDN as 0 and no JEDN_n or
	 * RILOSC_n attributes.
	 */
	public ZestIloDS(WykazHelper.WykazZakladka zakladka){
		super(zakladka);
		slo = new ArrayList<>();
	}

	public ZestIloDS(IStwSystem system, final Date aktData, final WykazSM sm, final List<WykazZestIloVM> model, final List<SlownikJednostkiMiary> slo) {
		super(system, aktData, sm, model);
		this.slo = slo;
	}

	@Override
	protected void fillContent(Element content) {
		// razem is summed from every row through dodaj inside the same loop that emits the row
		// nodes, so the totals read after the loop cover all rows.
		WykazZestIloVM razem = new WykazZestIloVM();
		for (int i = 0; i < model.size(); i++) {
			razem.dodaj(model.get(i));
			addNotNull(content, createWykazNode(model.get(i), i));
		}
		addAttrib(content, "DZIEN", wykazSm.getDzien());
		addAttrib(content, "LICZBA_JEDN", slo.size());
		for (int i = 0; i < slo.size(); i++)
			addAttrib(content, "JEDN_" + (i+1), slo.get(i).getNazwa());
		// Totals are looked up by unit id, not by position; with units A and B in slo, RILOSC_1
		// holds A's total and RILOSC_2 holds B's, matching JEDN_1 and JEDN_2.
		for (int i = 0; i < slo.size(); i++)
			addAttribDotNFC(content, "RILOSC_" + (i+1), (BigDecimal) razem.getMapSlo().get(slo.get(i).getId()), 4);
		addSystemAttribs(content);
	}

	@Override
	public Element getHelpNode() {
		Element content = createHelpNode();
		addPole(content, "DZIEN", "Stan na dzień");
		addPole(content, "LICZBA_JEDN", "Liczba jednostek miary");
		addPole(content, "JEDN_N", "Jednostka miary n (n = 1,2,3...)");
		addPole(content, "RILOSC_N", "Ilość razem w n-tej jednostce miary (n = 1,2,3...)");
		addSystemPola(content);
		addNotNull(content, createWykazHelpNode());

		return content;
	}

	@Override
	protected Element createWykazNode(final WykazZestIloVM t, int lp) {
		Element node = super.createWykazNode(t, lp);
		addAttrib(node, "KST", t.getRodzaj());
		// Walks slo in the same order as fillContent, so ILOSC_n in a row and RILOSC_n on the
		// content refer to the same unit.
		for (int i = 0; i < slo.size(); i++)
			addAttribDotNFC(node, "ILOSC_" + (i+1), (BigDecimal) t.getMapSlo().get(slo.get(i).getId()), 4);
		return node;
	}

	@Override
	protected Element createWykazHelpNode() {
		Element grupa = super.createWykazHelpNode();
		// The KST field appears in the help only for the NUMERY tab.
		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka)) {
			addPole(grupa, "KST", "Rodzaj KŚT");
		}

		addPole(grupa, "ILOSC_N", "Ilość w n-tej jednostce miary (n = 1,2,3...)");
		return grupa;
	}
}
