/*
 * Builds the XML that feeds JasperReports reports, together with a parallel help tree describing
 * each field a template may use. getDataSource turns the dom4j document from generate() into a W3C
 * DOM and exposes the nodes under /report/content as records. fillContent writes the base
 * attributes and the office constants, and getHelpNode describes the same fields with addPole. The
 * helpers come in pairs: the "Pola" methods describe a field and the "Attrib" methods write its
 * value. A field added to one side should therefore be added to the other under the same name.
 */
package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.share.audit.BaseStatus2;
import com.talrovex.common.share.viewModel.StatusVM;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.DOMWriter;

public class RxReportDataSource extends BaseReportDataSource implements IReportBuilder2 {

    /**
     * Null when the no-argument constructor is used; addStaleZnacznikiSzablonow then writes only
     * the base attributes.
     */
    protected final IRxRadixDbfDataZad system;
    /**
     * Passed to addBaseAttribs as the report's date; it may be null.
     */
    protected final Date dzisiejszaData;

    public RxReportDataSource() {
        this(null, null);
    }

    public RxReportDataSource(final IRxRadixDbfDataZad system, final Date aktData) {
        this.system = system;
        this.dzisiejszaData = aktData;
    }

    @Override
    public Map<String, Object> getParams() {
        // Returns a new, empty and mutable map on every call, so subclasses or callers can add
        // parameters without sharing state.
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public JRXmlDataSource getDataSource() throws JRException, DocumentException {
        DOMWriter writer = new DOMWriter();
        // The XPath "/report/content" selects the records, so the generated document must have a
        // report root with content children.
        JRXmlDataSource dataSource = new JRXmlDataSource(writer.write(generate()), "/report/content");
        return dataSource;
    }

    @Override
    public Element getHelpNode() {
        Element content = DocumentHelper.createElement("content");
        // Lists the same names that fillContent writes as attributes, so templates can be written
        // against this description.
        addStaleZnacznikiSzablonowPola(content);
        return content;
    }

    @Override
    protected void fillContent(Element content) {
        addStaleZnacznikiSzablonow(content, system);
    }

    /**
     * Lets optional child builders return null without a null being inserted into the tree.
     */
    public void addNotNull(Element parent, Element child) {
        if (child != null) {
            parent.add(child);
        }
    }

    protected void addSlownikPole(Element grupa, String poleNazwa, String poleOpis) {
        addPole(grupa, poleNazwa, poleOpis);
    }

    protected void addSlownikAttrib(Element node, String name, ISlownikEntry slownik) {
        // A null entry gives an empty string here, whereas addSlownikAttribs passes null to
        // addAttrib.
        addAttrib(node, name, slownik != null ? slownik.getNazwaDruk() : "");
    }

    protected void addSlownikAttrib2(Element node, String name, ISlownikEntry slownik) {
        addAttrib(node, name, slownik != null ? slownik.getKlucz() : "");
    }

    protected void addSlownikPola(Element grupa, String poleNazwa, String poleOpis) {
        addSlownikPole(grupa, poleNazwa, poleOpis);
        // The "_S" suffix matches addSlownikAttribs; for example "RODZAJ" holds the print name and
        // "RODZAJ_S" the key.
        addPole(grupa, poleNazwa + "_S", poleOpis + " (symbol)");
    }

    protected void addSlownikAttribs(Element node, String name, ISlownikEntry slownik) {
        addAttrib(node, name, slownik == null ? null : slownik.getNazwaDruk());
        addAttrib(node, name + "_S", slownik == null ? null : slownik.getKlucz());
    }

    protected void addSlownikPola(Element grupa, String poleNazwa, String poleOpis, String poleNazwa2, String poleOpis2) {
        addSlownikPola(grupa, poleNazwa, poleOpis);
        addPole(grupa, poleNazwa2, poleOpis2);
    }

    // Formats the value with '.' as decimal separator and at most 'scale' fraction digits; zero or null gives "0".
    protected static void addAttribDot(Element node, String name, BigDecimal value, int scale) {
        // BigDecimal.equals also compares scale, so the value is compared against zero at its own
        // scale; 0.00 equals valueOf(0, 2) and therefore gives "0".
        if ((value != null) && !value.equals(BigDecimal.valueOf(0, value.scale()))) {
            // Starts from the default locale's symbols and overrides only the decimal separator.
            DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
            decimalFormatSymbols.setDecimalSeparator('.');
            String sc = "0.";
            // Each '#' allows one optional fraction digit and drops trailing zeros, so 1.50 with
            // scale 2 uses pattern "0.##" and prints "1.5".
            for (int i = 0; i < scale; i++) {
                sc += '#';
            }
            DecimalFormat decimalFormat = new DecimalFormat(sc);
            decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
            addAttrib(node, name, decimalFormat.format(value));
        } else {
            addAttrib(node, name, "0");
        }
    }

    protected static void addBoolPole(Element grupa, String poleNazwa, String poleOpis) {
        // The values written by addBoolAttrib are exactly "tak" or "nie".
        addPole(grupa, poleNazwa, poleOpis + " ('tak', 'nie')");
    }

    protected static void addBoolAttrib(Element node, String name, boolean value) {
        addAttrib(node, name, value ? "tak" : "nie");
    }

    /**
     * These five names are the keys written by both addStatusAttribs overloads.
     */
    protected void addStatusPola(Element grupa) {
        addPole(grupa, "dataWpr", "Data wprowadzenia");
        addPole(grupa, "stempelWpr", "Stempel wprowadzenia");
        addPole(grupa, "zrodloDanych", "\u0179r\u00f3d\u0142o danych");
        addPole(grupa, "dataMod", "Data modyfikacji");
        addPole(grupa, "stempelMod", "Stempel modyfikacji");
    }

    protected void addStatusAttribs(Element node, BaseStatus2 stat) {
        // A null status adds none of the five attributes, so a template sees them as absent rather
        // than empty.
        if (stat == null) {
            return;
        }
        addAttrib(node, "dataWpr", stat.getWprowadzenieRekordu());
        addAttrib(node, "stempelWpr", stat.getStempelWpr());
        addAttrib(node, "zrodloDanych", stat.getZrodloDanych());
        addAttrib(node, "dataMod", stat.getOstatniaAktualizacja());
        addAttrib(node, "stempelMod", stat.getStempelMod());
    }

    protected void addStatusAttribs(Element node, StatusVM stat) {
        if (stat == null) {
            return;
        }
        addAttrib(node, "dataWpr", stat.getDataWprowadzenia());
        addAttrib(node, "stempelWpr", stat.getStempelWprowadzenia());
        addAttrib(node, "zrodloDanych", stat.getZrodloDanych());
        addAttrib(node, "dataMod", stat.getDataModyfikacji());
        addAttrib(node, "stempelMod", stat.getStempelModyfikacji());
    }

    protected void addStaleZnacznikiSzablonowPola(Element grupa) {
        addBasePola(grupa);
        addPole(grupa, "BANKNAZWA", "Nazwa banku urzędu (stała systemowa)");
        addPole(grupa, "BANKNRRACH", "Numer rachunku bankowego urzędu (stała systemowa)");
        addPole(grupa, "NIP", "Numer identyfikacji podatkowej (stała systemowa)");
        addPole(grupa, "REGON", "Regon (stała systemowa)");
        addPole(grupa, "TELEFON", "Telefon (stała systemowa)");
        addPole(grupa, "FAX", "Fax (stała systemowa)");
        addPole(grupa, "EMAIL", "Email (stała systemowa)");
    }

    protected void addStaleZnacznikiSzablonow(Element node, IRxRadixDbfDataZad sys) {
        // The base attributes use the field system and dzisiejszaData, while the constants below
        // use the parameter sys.
        addBaseAttribs(node, dzisiejszaData, system);
        if (sys != null) {
            // Each constant is looked up by name and read as a string against sys, under the keys
            // described in addStaleZnacznikiSzablonowPola.
            addAttrib(node, "REGON", AbstractStaleSystemowe.getStalaByNazwa("URZAD_REGON").asString(sys));
            addAttrib(node, "NIP", AbstractStaleSystemowe.getStalaByNazwa("URZAD_NIP").asString(sys));
            addAttrib(node, "BANKNAZWA", AbstractStaleSystemowe.getStalaByNazwa("URZAD_NAZWA_BANKU").asString(sys));
            addAttrib(node, "BANKNRRACH", AbstractStaleSystemowe.getStalaByNazwa("URZAD_NR_KONTA").asString(sys));
            addAttrib(node, "TELEFON", AbstractStaleSystemowe.getStalaByNazwa("URZAD_TELEFON").asString(sys));
            addAttrib(node, "FAX", AbstractStaleSystemowe.getStalaByNazwa("URZAD_FAX").asString(sys));
            addAttrib(node, "EMAIL", AbstractStaleSystemowe.getStalaByNazwa("URZAD_EMAIL").asString(sys));
        }
    }

}
