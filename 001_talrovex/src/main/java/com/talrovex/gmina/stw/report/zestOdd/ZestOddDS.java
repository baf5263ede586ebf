package com.talrovex.gmina.stw.report.zestOdd;

import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.model.slownik.poz.SlownikSposobyOddalenia;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazZestOddVM;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class ZestOddDS extends WykazDS<WykazZestOddVM> {
	/**
	 * Disposal methods; the method at index i gives its attributes the suffix i+1 under both
	 * naming styles.
	 */
	final private List<SlownikSposobyOddalenia> slo;

	/**
	 * Tab-only constructor: with slo empty, only LICZBA_SPOS and LS, both 0, and ROGOLEM are
	 * written as totals.
	 */
	public ZestOddDS(WykazHelper.WykazZakladka zakladka){
		super(zakladka);
		slo = new ArrayList<>();
	}

	public ZestOddDS(IStwSystem system, final Date aktData, final WykazSM sm, final List<WykazZestOddVM> model, final List<SlownikSposobyOddalenia> slo) {
		super(system, aktData, sm, model);
		this.slo = slo;
	}

	@Override
	protected void fillContent(final Element content) {
		// razem is summed from every row through dodaj inside the loop that emits the row nodes,
		// so the totals after the loop cover all rows.
		WykazZestOddVM razem = new WykazZestOddVM();
		for (int i = 0; i < model.size(); i++) {
			razem.dodaj(model.get(i));
			addNotNull(content, createWykazNode(model.get(i), i));
		}
		addAttrib(content, "DZIEN", wykazSm.getDzien());
		addAttrib(content, "MIESIAC", wykazSm.getMiesiac());
		addAttrib(content, "LICZBA_SPOS", slo.size());
		// LS, SPn and RSWn repeat LICZBA_SPOS, SPOS_n and RSWART_n under shorter names; for two
		// methods, SPOS_2 and SP2 both hold the second name.
		addAttrib(content, "LS", slo.size());
		for (int i = 0; i < slo.size(); i++) {
			SlownikSposobyOddalenia s = slo.get(i);
			// The total is looked up by method id and fetched once, so the long and short
			// attributes always carry the same value.
			BigDecimal val = (BigDecimal) razem.getMapSlo().get(s.getId());
			addAttrib(content, "SPOS_" + (i+1), s.getNazwa());
			addAttrib(content, "SP" + (i+1), s.getNazwa());
			addAttribDotNFC(content, "RSWART_" + (i+1), val);
			addAttribDotNFC(content, "RSW" + (i+1), val);
		}
		addAttribDotNFC(content, "ROGOLEM", razem.getOgolem());
		addSystemAttribs(content);
	}

	@Override
	public Element getHelpNode() {
		Element content = createHelpNode();
		addPole(content, "DZIEN", "Stan na dzień");
		addPole(content, "MIESIAC", "Za miesiąc");
		addPole(content, "LICZBA_SPOS", "Liczba sposobów oddalenia");
		addPole(content, "LS", "Liczba sposobów oddalenia");
		addPole(content, "SPOS_N", "Nazwa n-tego sposobu oddalenia (n = 1,2,3...)");
		// Help lists both spellings so either can be used in report layouts.
		addPole(content, "SPN", "Nazwa n-tego sposobu oddalenia (n = 1,2,3...)");
		addPole(content, "RSWART_N", "Wartość razem n-tego sposobu oddalenia (n = 1,2,3...)");
		addPole(content, "RSWN", "Wartość razem n-tego sposobu oddalenia (n = 1,2,3...)");
		addPole(content, "ROGOLEM", "Zmniejszenie ogółem razem");
		addSystemPola(content);
		addNotNull(content, createWykazHelpNode());

		return content;
	}

	@Override
	protected Element createWykazNode(final WykazZestOddVM t, int lp) {
		Element node = super.createWykazNode(t, lp);
		// Document number, date and KST are written on every row, but the help lists them only for
		// the NUMERY tab.
		addAttrib(node, "NR_DOK", t.getNr_dok());
		addAttrib(node, "DATA_DOK", t.getData_dok());
		addAttrib(node, "KST", t.getRodzaj());
		for (int i = 0; i < slo.size(); i++) {
			// Same lookup by id and same slo order as the totals, so SWART_n in a row adds up into
			// RSWART_n.
			BigDecimal val = (BigDecimal) t.getMapSlo().get(slo.get(i).getId());
			addAttribDotNFC(node, "SWART_" + (i+1), val);
			addAttribDotNFC(node, "SW" + (i+1), val);
		}
		addAttribDotNFC(node, "OGOLEM", t.getOgolem());
		return node;
	}

	@Override
	protected Element createWykazHelpNode() {
		Element grupa = super.createWykazHelpNode();
		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka)) {
			addPole(grupa, "NR_DOK", "Nr dokumentu");
			addPole(grupa, "DATA_DOK", "Data dokumentu");
			addPole(grupa, "KST", "Rodzaj KŚT");
		}

		addPole(grupa, "SWART_N", "Wartość n-tego sposobu oddalenia (n = 1,2,3...)");
		addPole(grupa, "SWN", "Wartość n-tego sposobu oddalenia (n = 1,2,3...)");
		addPole(grupa, "OGOLEM", "Zmniejszenie ogółem");
		return grupa;
	}
}
