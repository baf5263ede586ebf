/*
 * Produces the operations report for one asset card. The header holds the year, the card type, the
 * name and the inventory number, followed by the general attributes. Each operation of the card
 * then becomes a WIERSZ element, in the order given by StwComparator.CMP_STATUS. The constructor
 * builds the title from the card type's getOpis_3 text. createOperacjaHelpNode must follow
 * createOperacjaNode attribute for attribute.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.comparator.StwComparator;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.viewModel.KartaVM;
import com.talrovex.share.stw.viewModel.OperacjaVM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class OperacjaDS extends BaseStwDS {
    /**
     * Null only when the no-argument constructor is used, which serves getHelpNode.
     */
    private final KartaVM karta;

	public OperacjaDS() {
		super(null);
		karta = null;
	}

	public OperacjaDS(IStwSystem system, Date data, KartaVM karta) {
		// karta must not be null, because getStatus_k is read while building the title; a card
		// with no type gives the title "Operacje na " with nothing after it.
		super(system, data, "Operacje na " + (karta.getStatus_k() == null ? "" : StrUtil.toString(karta.getStatus_k().getOpis_3())), null);
		this.karta = karta;
	}

	@Override
    protected void fillContent(Element content) {
        // min. parametry wejsciowe
        addAttrib(content, "ROK", DTUtil.getYear(this.data));
        // TYP_K here is the dictionary symbol, whereas KartaDS takes the first letter of the name.
        addAttrib(content, "TYP_K", (karta.getStatus_k() == null ? "" : karta.getStatus_k().getSymbol()));
        // The entry object is passed as is, so the addAttrib overload for its type decides the
        // text.
        addAttrib(content, "TYP_K_OPIS", karta.getStatus_k());
        addAttrib(content, "NAZWA", karta.getNazwa());
        addAttrib(content, "NR_INWEN", karta.getNr_inwen());
        addSystemAttribs(content);

		// Sorting a copy leaves the card's own operation list in its original order.
		List<OperacjaVM> operacje = new ArrayList<OperacjaVM>(karta.getOperacje());
		Collections.sort(operacje, StwComparator.CMP_STATUS);

		for (OperacjaVM o: operacje)
			addNotNull(content, createOperacjaNode(o));
    }

	@Override
    public Element getHelpNode() {
        Element grupa = createHelpNode();
		addPole(grupa, "ROK", "Rok, w którym sporządzony jest wykaz");
		addPole(grupa, "TYP_K", "Typ karty");
		addPole(grupa, "TYP_K_OPIS", "Typ karty - opis");
        addPole(grupa, "NAZWA", "Nazwa środka trwałego");
		addPole(grupa, "NR_INWEN", "Numer inwentarzowy środka trwałego");
        addSystemPola(grupa);
        addNotNull(grupa, createOperacjaHelpNode());
        return grupa;
    }

    protected static Element createOperacjaNode(OperacjaVM vm) {
    	Element node = DocumentHelper.createElement(WIERSZ_NODE);
    	addAttrib(node, "DATA", vm.getData_ope());
    	addAttrib(node, "OPERACJA", vm.getOperacja());
		addAttrib(node, "TYTUL", vm.getTytul());
        // Values and depreciation use two decimals and quantities use four; suffixes _1, _2 and _Z
        // hold the amount before, the amount after and the change.
        addAttribDotNFC(node, "WARTOSC_1", vm.getK_wp_1());
        addAttribDotNFC(node, "WARTOSC_2", vm.getK_wp_2());
        addAttribDotNFC(node, "WARTOSC_Z", vm.getZmiana_wp());
        addAttribDotNFC(node, "UMORZENIE_1", vm.getK_um_1());
        addAttribDotNFC(node, "UMORZENIE_2", vm.getK_um_2());
        addAttribDotNFC(node, "UMORZENIE_Z", vm.getZmiana_um());
        addAttribDotNFC(node, "ILOSC_1", vm.getIlosc_1(), 4);
        addAttribDotNFC(node, "ILOSC_2", vm.getIlosc_2(), 4);
        addAttribDotNFC(node, "ILOSC_Z", vm.getZmiana_ilosc(), 4);
        addAttrib(node, "OPIS", vm.getOpis());
        return node;
    }

    protected static Element createOperacjaHelpNode() {
		// Uses the same group name and description as createWierszHelpNode, extended with the
		// operation fields.
		Element grupa = createGrupa(WIERSZ_NODE, "Wiersz");
		addPole(grupa, "DATA", "Data dokonania operacji");
		addPole(grupa, "OPERACJA", "Typ operacji");
		addPole(grupa, "TYTUL", "Tytuł operacji");
		addPole(grupa, "WARTOSC_1", "Wartość przed operacją");
		addPole(grupa, "WARTOSC_2", "Wartość po operacji");
		addPole(grupa, "WARTOSC_Z", "Zmiana wartości");
        addPole(grupa, "UMORZENIE_1", "Umorzenie przed operacją");
        addPole(grupa, "UMORZENIE_2", "Umorzenie po operacji");
		addPole(grupa, "UMORZENIE_Z", "Zmiana umorzenia");
        addPole(grupa, "ILOSC_1", "Ilość przed operacją");
        addPole(grupa, "ILOSC_2", "Ilość po operacji");
		addPole(grupa, "ILOSC_Z", "Zmiana ilości");
		addPole(grupa, "OPIS", "Opis operacji");
        return grupa;
	}

}
