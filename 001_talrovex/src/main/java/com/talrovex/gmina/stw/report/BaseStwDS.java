/*
 * Builds the XML data source for the asset reports. A subclass fills a content element with
 * attributes through the inherited generate step. getDataSource then converts that dom4j tree to a
 * W3C DOM and hands it to JasperReports with the record path /report/content. Next to the data,
 * each subclass builds a help node that describes every attribute with addPole, so each attribute
 * written in fillContent needs a matching field in getHelpNode. The helpers here write the
 * search-parameter attributes, the general attributes and the title, and turn nulls and numbers
 * into attribute text.
 */
package com.talrovex.gmina.stw.report;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.gmina.reports.BaseReportDataSource;
import com.talrovex.common.gmina.reports.IReportBuilder2;
import com.talrovex.common.share.audit.StatusPersistable;
import com.talrovex.common.share.format.SlownikFormat;
import com.talrovex.common.share.model.GodzinyMinuty;
import com.talrovex.common.share.util.ReportUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.system.IStwSystem;
import com.talrovex.share.stw.system.MainSM;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.data.JRXmlDataSource;

import org.dom4j.Attribute;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.DOMWriter;

public abstract class BaseStwDS extends BaseReportDataSource implements IReportBuilder2 {
    protected static final String WIERSZ_NODE = "WIERSZ";
    protected static final String WYSZ_SRODKI_NODE = "WYSZ_SRODKI";
    protected static final String DOKUMENT_NODE = "DOKUMENT";

    /**
     * system, data and tytul stay null when the MainSM-only constructor is used; addSystemAttribs
     * passes data and system to addBaseAttribs and writes tytul as TYTUL.
     */
    protected IStwSystem system;
    protected final Date data;
    protected final String tytul;

    /**
     * When null, both the help node and the data node skip the search-parameter section; KartaDS
     * and OperacjaDS always pass null here.
     */
    protected final MainSM sm;

	/**
	 * Leaves the report context null, which is enough for building the help node; the no-argument
	 * constructors of KartaDS and OperacjaDS call it.
	 */
	public BaseStwDS(MainSM sm) {
		this.system = null;
		this.data = null;
		this.tytul = null;
        this.sm = sm;
	}

    public BaseStwDS(IStwSystem system, Date data, String tytul, MainSM sm) {
        this.system = system;
        this.data = data;
        this.tytul = tytul;
        this.sm = sm;
    }


    @Override
    public Map<String, Object> getParams() {
        // A new empty map is returned on every call, so this class adds no report parameters.
        Map<String, Object> params = new HashMap<>();
        return params;
    }

    @Override
    public JRXmlDataSource getDataSource() throws JRException, DocumentException {
        DOMWriter writer = new DOMWriter();
        // The XPath /report/content selects the records, so the tree returned by generate must
        // have that shape; DOMWriter converts the dom4j document into the W3C DOM that
        // JRXmlDataSource reads.
        JRXmlDataSource dataSource = new JRXmlDataSource(writer.write(generate()), "/report/content");
        return dataSource;
    }

    public static Element createHelpNode() {
        // The element name content matches the last step of the XPath used in getDataSource.
        Element node = DocumentHelper.createElement("content");
        return node;
    }

    protected static void addNotNull(Element parent, Element child) {
        if (child != null)
            parent.add(child);
    }

    protected static Element createWierszHelpNode() {
        Element grupa = createGrupa(WIERSZ_NODE, "Wiersz");
        return grupa;
    }

    protected static Element createWierszNode() {
        Element node = DocumentHelper.createElement(WIERSZ_NODE);
        return node;
    }

    /**
     * Describes the same attributes that addSystemAttribs writes, under the same conditions: a
     * WYSZ_ field appears only for a parameter whose value is non-empty, so help and data agree
     * for the same sm.
     */
    protected void addSystemPola(Element grupa) {
        // parametry wyszukiwania
        if (sm != null) {
            addPole(grupa, "WYSZ_SRODKI", "T - tak, N - nie");
            for (Define.Parametr p: Define.Parametr.values()) {
                if (StrUtil.isNotEmpty(p.getWartoscToString(sm)))
                    addPole(grupa, "WYSZ_" + p.name(), p.getOpis(sm));
            }
            addNotNull(grupa, createWyszukaneSrodkiHelpNode());
        }

        addBasePola(grupa);

        addPole(grupa, "TYTUL", "Tytuł wydruku");
    }

    protected void addSystemAttribs(Element node) {
        // dane techniczne - wyszukiwanie
        if (sm != null) {
            // Becomes true once any parameter has a value; for example, two filled parameters give
            // two WYSZ_ attributes, two WYSZ_SRODKI children and WYSZ_SRODKI=T, while none gives
            // N.
            boolean wysz_srodki = false;
            for (Define.Parametr p: Define.Parametr.values()) {
                String val = p.getWartoscToString(sm);
                if (StrUtil.isNotEmpty(val)) {
                    wysz_srodki = true;
                    addAttrib(node, "WYSZ_" + p.name(), val);
                    addNotNull(node, createWyszukaneSrodkiNode(p.getOpis(sm), val));
                }
            }
            addAttrib(node, "WYSZ_SRODKI", wysz_srodki ? "T" : "N");
        }

        // informacje ogolne
        addBaseAttribs(node, data, system);
        addAttrib(node, "TYTUL", tytul);
    }

    protected static Element createWyszukaneSrodkiHelpNode() {
        Element grupa = createGrupa(WYSZ_SRODKI_NODE, "Wyszukane środki");
        addPole(grupa, "OPIS", "Opis");
        addPole(grupa, "WARTOSC", "Wartość");
        return grupa;
    }

    protected static Element createWyszukaneSrodkiNode(String opis, String wartosc) {
        Element node = DocumentHelper.createElement(WYSZ_SRODKI_NODE);
        addAttrib(node, "OPIS", opis);
        addAttrib(node, "WARTOSC", wartosc);
        return node;
    }

    protected static void addAttrib(Element node, String name, String value) {
        // Null becomes an empty string and any other value is trimmed, so overloads that route
        // through here never write a null attribute value.
        Attribute attr = DocumentHelper.createAttribute(node, name, (value == null ? "" : value.trim()));
        node.add(attr);
    }

    protected static void addAttrib(Element node, String name, GodzinyMinuty value) {
        addAttrib(node, name, (value == null ? "" : value.toString()));
    }

    protected static void addAttrib(Element node, String name, Long value) {
        // A null is passed on so the String overload turns it into an empty attribute; 42 becomes
        // "42".
        addAttrib(node, name, (value == null ? null : value + ""));
    }

    protected static void addAttrib(Element node, String name, ISlownikEntry value) {
        addAttrib(node, name, SlownikFormat.getNazwaDruk(value));
    }

    protected static void addAttribDotFFF(Element node, String name, BigDecimal value) {
        String s;
        // A null becomes "0" rather than empty text, unlike the plain addAttrib overloads.
        if (value == null)
            s = "0";
        else
            s = ReportUtil.FloatToStrF(value);

        addAttrib(node, name, s);
    }

    protected static void addAttribDotNFC(Element node, String name, BigDecimal value, int digits) {
        String s;
        // compareTo is used rather than equals, so zero at any scale, such as 0.00, also prints as
        // "0"; any other value goes to FloatToStrF with digits as its third argument.
        if (value == null || value.compareTo(BigDecimal.ZERO) == 0)
            s = "0";
        else {
            s = ReportUtil.FloatToStrF(value, 15, digits);
        }

        addAttrib(node, name, s);
    }

    protected static void addAttribDotNFC(Element node, String name, BigDecimal value) {
        // Two digits is the default; quantity attributes in the subclasses pass 4 instead.
        addAttribDotNFC(node, name, value, 2);
    }

    protected static void addStatusPola(Element grupa, String nazwa, String opis) {
        // The nazwa prefix lets several status blocks share one group; for example, prefix K_
        // gives K_DATA_WPR, K_STEMPEL and K_DATA_MOD.
        addPole(grupa, nazwa + "DATA_WPR", opis + "Data pierwszego wprowadzenia danych");
        addPole(grupa, nazwa + "STEMPEL", opis + "Identyfikator użytkownika wprowadzającego dane");
        addPole(grupa, nazwa + "DATA_MOD", opis + "Data ostatniej aktualizacji danych");
    }

    protected static void addStatusAttribs(Element node, String name, StatusPersistable stat) {
        // All three attributes are written even when stat is null, so the attribute set stays
        // fixed; which addAttrib overload runs depends on each getter's return type.
        addAttrib(node, name + "DATA_WPR", stat == null ? null : stat.getWprowadzenieRekordu());
        addAttrib(node, name + "STEMPEL", stat == null ? null : stat.getStempelWpr());
        addAttrib(node, name + "DATA_MOD", stat == null ? null : stat.getOstatniaAktualizacja());
    }
}
