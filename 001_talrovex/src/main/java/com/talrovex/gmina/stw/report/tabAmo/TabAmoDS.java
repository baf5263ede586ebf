/*
 * Produces the XML content and the field-description node for an amortization table listing built
 * on WykazDS. fillContent adds one row element per model item through createWykazNode while
 * summing every item into a single WykazTabAmoVM. It then writes the period attributes and the
 * summed values under the row attribute names prefixed with R. Rows carry inventory value,
 * write-off and per-month amounts. The help methods describe the same names, with the row group
 * nested after the root and system fields.
 */
package com.talrovex.gmina.stw.report.tabAmo;

import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.gmina.stw.report.WykazDS;
import com.talrovex.share.stw.format.StwFormat;
import com.talrovex.share.stw.helper.WykazHelper;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.wykaz.WykazSM;
import com.talrovex.share.stw.viewModel.wykaz.WykazTabAmoVM;

import java.util.Date;
import java.util.List;

import org.dom4j.Element;

public class TabAmoDS extends WykazDS<WykazTabAmoVM> {

	/**
	 * Used by the per-tab subclasses; no system, date or model is supplied.
	 */
	public TabAmoDS(WykazHelper.WykazZakladka zakladka) {
		super(zakladka);
	}

	/**
	 * Full constructor for report generation; the settings supply the day that fillContent reads.
	 */
	public TabAmoDS(IStwSystem system, Date aktData, WykazSM sm, List<WykazTabAmoVM> model) {
		super(system, aktData, sm, model);
	}

	@Override
	protected void fillContent(Element content) {
		// Running total: dodaj adds each row as its node is created, so the totals cover exactly
		// the model's rows, and an empty model leaves the fresh object's initial values.
		WykazTabAmoVM razem = new WykazTabAmoVM();
		for (int i = 0; i < model.size(); i++) {
			razem.dodaj(model.get(i));
			addNotNull(content, createWykazNode(model.get(i), i));
		}
		// All three period attributes come from the settings' day, not from the report date.
		addAttrib(content, "ROK", DTUtil.getYear(wykazSm.getDzien()));
		addAttrib(content, "DZIEN", wykazSm.getDzien());
		addAttrib(content, "MIESIAC", DTUtil.getMonth(wykazSm.getDzien()) + 1);

		// Totals use the per-row names from createWykazNode with an R prefix, e.g. WBO becomes
		// RWBO.
		addAttribDotNFC(content, "RWBO", razem.getWbo());
		addAttribDotNFC(content, "RWZW", razem.getWzw());
		addAttribDotNFC(content, "RWZM", razem.getWzm());
		addAttribDotNFC(content, "RWBZ", razem.getWbz());

		addAttribDotNFC(content, "RUBO", razem.getUbo());
		addAttribDotNFC(content, "RUZW", razem.getUzw());
		addAttribDotNFC(content, "RUZM", razem.getUzm());
		addAttribDotNFC(content, "RURO", razem.getUro());
		addAttribDotNFC(content, "RUROZ", razem.getUroZ());
		addAttribDotNFC(content, "RUBZ", razem.getUbz());

		addAttribDotNFC(content, "RWIPUBZ", razem.getWipuBZ());

		// One total per month 1 to 12, named RM followed by CnvUtil.liczbaRzymska(m), matching the
		// row names M plus the same suffix.
		for (int m = 1; m <= 12; m++) {
			addAttribDotNFC(content, "RM" + CnvUtil.liczbaRzymska(m), razem.getM(m));
		}
		addSystemAttribs(content);
	}

	@Override
	public Element getHelpNode() {
		Element content = createHelpNode();

		addPole(content, "ROK", "Rok, za który sporządzona jest tabela amortyzacyjna");
		addPole(content, "DZIEN", "Za dzień");
		addPole(content, "MIESIAC", "Stan na miesiąc");

		addPole(content, "RWBO", "Bilans otwarcia wartości inwentarzowej - razem");
		addPole(content, "RWZW", "Zwiększenie wartości inwentarzowej - razem");
		addPole(content, "RWZM", "Zmniejszenie wartości inwentarzowej - razem");
		addPole(content, "RWBZ", "Bilans zamknięcia wartości inwentarzowej - razem");
		addPole(content, "RUBO", "Bilans otwarcia umorzenia - razem");
		addPole(content, "RUZW", "Zwiększenie umorzenia - razem");
		addPole(content, "RUZM", "Zmniejszenie umorzenia - razem");
		addPole(content, "RURO", "Umorzenie roczne - razem");
		addPole(content, "RUROZ", "Umorzenie roczne zbytych - razem");
		addPole(content, "RUBZ", "Bilans zamknięcia umorzenia - razem");
		addPole(content, "RWIPUBZ", "Wartość po umorzeniu bilans zamknięcia - razem");

		for (int m = 1; m <= 12; m++) {
			addPole(content, "RM" + CnvUtil.liczbaRzymska(m), "Umorzenie w miesiącu " + StwFormat.nazwaMiesiaca3((short) m) + " - razem");
		}

		addSystemPola(content);
		addNotNull(content, createWykazHelpNode());
		return content;
	}

	@Override
	protected Element createWykazNode(WykazTabAmoVM t, int lp) {
		Element node = super.createWykazNode(t, lp);

		addAttribDotNFC(node, "STAWKA", t.getStawka());
		addAttrib(node, "DATA_WUZ", t.getData_wuz());
		addAttrib(node, "RODZAJ_KST", t.getRodzaj());
		addAttrib(node, "DOKUMENT", t.getDokument());
		addAttribDotNFC(node, "WBO", t.getWbo());
		addAttribDotNFC(node, "WZW", t.getWzw());
		addAttribDotNFC(node, "WZM", t.getWzm());
		addAttribDotNFC(node, "WBZ", t.getWbz());

		addAttribDotNFC(node, "UBO", t.getUbo());
		addAttribDotNFC(node, "UZW", t.getUzw());
		addAttribDotNFC(node, "UZM", t.getUzm());
		addAttribDotNFC(node, "URO", t.getUro());
		addAttribDotNFC(node, "UROZ", t.getUroZ());
		addAttribDotNFC(node, "UBZ", t.getUbz());

		addAttribDotNFC(node, "WIPUBZ", t.getWipuBZ());

		for (int m = 1; m <= 12; m++) {
			addAttribDotNFC(node, "M" + CnvUtil.liczbaRzymska(m), t.getM(m));
		}
		return node;
	}

	@Override
	protected Element createWykazHelpNode() {
		Element grupa = super.createWykazHelpNode();

		if (WykazHelper.WykazZakladka.NUMERY.equals(zakladka))
			addPole(grupa, "STAWKA", "Stawka umorzeniowa");
		addPole(grupa, "DATA_WUZ", "Data wejścia środka trwałego do użytkowania");
		addPole(grupa, "RODZAJ_KST", "Rodzaj KŚT");
		addPole(grupa, "DOKUMENT", "Numer dokumentu nabycia");
		addPole(grupa, "WBO", "Bilans otwarcia wartości inwentarzowej");
		addPole(grupa, "WZW", "Zwiększenie wartości inwentarzowej");
		addPole(grupa, "WZM", "Zmniejszenie wartości inwentarzowej");
		addPole(grupa, "WBZ", "Bilans zamknięcia wartości inwentarzowej");
		addPole(grupa, "UBO", "Bilans otwarcia umorzenia");
		addPole(grupa, "UZW", "Zwiększenie umorzenia");
		addPole(grupa, "UZM", "Zmniejszenie umorzenia");
		addPole(grupa, "URO", "Umorzenie roczne");
		addPole(grupa, "UROZ", "Umorzenie roczne zbytych");
		addPole(grupa, "UBZ", "Bilans zamknięcia umorzenia");
		addPole(grupa, "WIPUBZ", "Wartość po umorzeniu bilans zamknięcia");
		for (int m = 1; m <= 12; m++) {
			addPole(grupa, "M" + CnvUtil.liczbaRzymska(m), "Umorzenie w miesiącu " + StwFormat.nazwaMiesiaca3((short) m));
		}
		return grupa;
	}

}
