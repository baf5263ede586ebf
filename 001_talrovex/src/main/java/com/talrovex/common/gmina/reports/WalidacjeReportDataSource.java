/*
 * Turns a list of validation results into report XML. Each result becomes one WALIDACJA element
 * holding its description, kind and count of empty values. Under it go NIEUNIKALNY children, each
 * a duplicated value with its occurrence count, and NIEPRAWIDLOWY children, each an invalid value
 * with its message. getHelpNode builds the same nesting as field descriptions, and the constructor
 * stamps the current date as the report date.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.viewModel.daneOsobowe.WalidacjaResult;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class WalidacjeReportDataSource extends RxReportDataSource implements IReportBuilder2 {

    /**
     * fillContent iterates this list, so it must be non-null before content is generated; the
     * no-argument constructor leaves it null.
     */
    private List<WalidacjaResult> list;

    public WalidacjeReportDataSource() {
    }

    public WalidacjeReportDataSource(final IRxRadixDbfDataZad system, List<WalidacjaResult> list) {
        // The current moment becomes the date passed to the base attributes.
        super(system, new Date());
        this.list = list;
    }

    @Override
    protected void fillContent(Element content) {
        addStaleZnacznikiSzablonow(content, system);

        for (WalidacjaResult walidacjaResult : list) {
            Element walidacjaElement = DocumentHelper.createElement("WALIDACJA");
            // The element is attached before its attributes are set; because the same reference is
            // then filled in, the attributes still end up in the tree.
            addNotNull(content, walidacjaElement);

            addAttrib(walidacjaElement, "OPIS", walidacjaResult.walidacja.getOpis());
            addAttrib(walidacjaElement, "RODZAJ", walidacjaResult.walidacja.getRodzajWalidacji().getHumanCaption());
            addAttrib(walidacjaElement, "PUSTYCH", StrUtil.toString(walidacjaResult.liczbaPustych));

            // Each pair holds the repeated value on the left and its number of occurrences on the
            // right, converted to text via StrUtil.
            for (Pair<String, Long> pair : walidacjaResult.nieunikalne) {
                Element nieunikalnyElement = DocumentHelper.createElement("NIEUNIKALNY");
                addNotNull(walidacjaElement, nieunikalnyElement);

                addAttrib(nieunikalnyElement, "WARTOSC", pair.getLeft());
                addAttrib(nieunikalnyElement, "WYST", StrUtil.toString(pair.getRight()));
            }


            // Each pair holds the offending value on the left and the verification message on the
            // right.
            for (Pair<String, String> nieprawidlowy : walidacjaResult.nieprawidlowe) {
                Element nieunikalnyElement = DocumentHelper.createElement("NIEPRAWIDLOWY");
                addNotNull(walidacjaElement, nieunikalnyElement);

                addAttrib(nieunikalnyElement, "WARTOSC", nieprawidlowy.getLeft());
                addAttrib(nieunikalnyElement, "WYNIK", nieprawidlowy.getRight());
            }
        }
    }


    @Override
    public Element getHelpNode() {
        Element content = DocumentHelper.createElement("content");
        addStaleZnacznikiSzablonowPola(content);
        // Nests the WALIDACJA description, with its NIEUNIKALNY and NIEPRAWIDLOWY children, in the
        // same shape that fillContent produces.
        addNotNull(content, createWalidacjaHelpNode());
        return content;
    }

    private Element createWalidacjaHelpNode() {
        Element elem = createGrupa("WALIDACJA", "Wynik weryfikacji dla ustalonego rodzaju (np. NIP) oraz ustalonej tabeli (np. kartoteka ...)");
        addPole(elem, "OPIS", "Opis tabeli");
        addPole(elem, "RODZAJ", "Rodzaj weryfikowanej danej");
        addPole(elem, "PUSTYCH", "Liczba pustych wartości");

        addNotNull(elem, createNieunikalnyHelpNode());
        addNotNull(elem, createNieprawidlowyHelpNode());

        return elem;
    }

    private Element createNieunikalnyHelpNode() {
        Element elem = createGrupa("NIEUNIKALNY", "Wartości nieunikalne");
        addPole(elem, "WARTOSC", "Wartość nieunikalna");
        addPole(elem, "WYST", "Liczba wystąpień");
        return elem;
    }

    private Element createNieprawidlowyHelpNode() {
        Element elem = createGrupa("NIEPRAWIDLOWY", "Wartości nieprawidłowe");
        addPole(elem, "WARTOSC", "Wartość nieprawidłowa");
        addPole(elem, "WYNIK", "Wynik weryfikacji (opis nieprawidłowości)");
        return elem;
    }
}
