package com.talrovex.common.gmina.reports;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.common.share.model.GodzinyMinutyInne;
import com.talrovex.common.share.model.RokMiesiacDzien;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.common.share.util.CnvUtil;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.GodzinyMinutyInneUtil;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.RokMiesiacDzienUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.util.ClipperUtil;

import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Plik źródłowy generuje znaczniki do poprawnego generowania raportów.
 */
public abstract class BaseReportDataSource {

    protected static final Log log = LogFactory.getLog(BaseReportDataSource.class);
    public static final String ROOT_NODE = "report";
    public static final String HEADER_NODE = "header";
    public static final String CONTENT_NODE = "content";

    /**
     * Metoda generuje plik źródłowy do raportu.
     *
     * @return document document
     */
    public Document generate() {
        // The document is built in a fixed order: root element, then the header, then the content
        // filled by the subclass.
        Document xmlDataSource = DocumentFactory.getInstance().createDocument();
        xmlDataSource.setXMLEncoding("utf-8");
        Element root = DocumentHelper.createElement(ROOT_NODE);
        xmlDataSource.setRootElement(root);
        root.add(getHeaderNode());
        root.add(getContentNode());

        // Serialising the whole document is only done when trace logging is on, so normal runs pay
        // nothing for it.
        if (log.isTraceEnabled()) {
            try {
                StringWriter stringWriter = new StringWriter();
                XMLWriter xmlWriter = new XMLWriter(stringWriter, OutputFormat.createPrettyPrint());
                xmlWriter.write(xmlDataSource);
                log.trace(stringWriter.toString());
            } catch (IOException e) {
                // A write failure while tracing is only logged at trace level; the built document
                // is still returned.
                log.trace(e);
            }
        }

        return xmlDataSource;
    }

    /**
     * Metoda generuje plik źródłowy i formatuje go zgodnie z przeznaczeniem.
     *
     * @return String string
     * @throws Exception exception
     */
    public String generateToString() throws Exception {
        // Builds a fresh document on each call, so fillContent runs again every time this is
        // called. Unlike generate, write errors are passed to the caller.
        Document xmlDataSource = generate();
        StringWriter stringWriter = new StringWriter();
        XMLWriter xmlWriter = new XMLWriter(stringWriter, OutputFormat.createPrettyPrint());
        xmlWriter.write(xmlDataSource);
        return stringWriter.toString();
    }

    /**
     * Metoda zwraca element content wypełniony metodą fillContent(elementContent).
     *
     * @return content node
     */
    public Element getContentNode() {
        // The element is created detached; fillContent fills it before it is attached to the root
        // in generate.
        Element content = DocumentHelper.createElement(CONTENT_NODE);
        fillContent(content);
        return content;
    }

    /**
     * Metoda wypełnia element content wydruku.
     *
     * @param content elementContent
     */
    protected abstract void fillContent(Element content);

    /**
     * Metoda zwraca pusty element header.
     *
     * @return header node
     */
    protected Element getHeaderNode() {
        // Returns an empty header element; subclasses may override this to fill it.
        Element header = DocumentHelper.createElement(HEADER_NODE);
        return header;
    }

    /**
     * Metoda dodaje podstawowe pola z grupy base.
     *
     * @param grupa grupa
     */
    protected void addBasePola(Element grupa) {
        // The field names listed here must stay in step with the attributes written by
        // addBaseAttribs, including the extra ZAD_ fields that both methods add only when isZad
        // returns true.
        addPole(grupa, getZnacznikData(), "Data wydruku");
        addPole(grupa, getZnacznikDataReal(), "Data rzeczywista wydruku");
        addPole(grupa, getZnacznikGodzina(), "Godzina wydruku");
        addPole(grupa, getZnacznikSystem(), "Nazwa systemu (np. EXAMPLESOFT GOK+ 4.24.5 (2017.06.08))");
        addPole(grupa, getZnacznikSystemNazwa(), "Nazwa systemu");
        addPole(grupa, getZnacznikSystemWersja(), "Wersja systemu");
        addPole(grupa, getZnacznikSystemData(), "Data wersji systemu");
        addPole(grupa, getZnacznikProgram(), "Sporządzono z programu ..., EXAMPLESOFT");
        addPole(grupa, getZnacznikNazwa(), "Nazwa na wydruku");
        addPole(grupa, getZnacznikRegon(), "REGON na wydruku");
        addPole(grupa, getZnacznikNip(), "NIP na wydruku");
        addPole(grupa, getZnacznikMiejsc(), "Miejscowość na wydruku");
        addPole(grupa, getZnacznikUlica(), "Ulica na wydruku");
        addPole(grupa, getZnacznikNrDomu(), "Nr domu na wydruku");
        addPole(grupa, getZnacznikNrLok(), "Nr lokalu na wydruku");
        addPole(grupa, getZnacznikKod(), "Kod pocztowy na wydruku");
        addPole(grupa, getZnacznikPoczta(), "Poczta na wydruku");
        addPole(grupa, getZnacznikWoj(), "Województwo na wydruku");
        addPole(grupa, getZnacznikPow(), "Powiat na wydruku");
        addPole(grupa, getZnacznikGmi(), "Gmina na wydruku");
        addPole(grupa, getZnacznikGmiRodz(), "Rodzaj gminy na wydruku");
        addPole(grupa, getZnacznikAdres(), "Adres na wydruku");
        addPole(grupa, getZnacznikAdresU(), "Część adresu z ulicą na wydruku");
        addPole(grupa, getZnacznikAdresM(), "Część adresu z miejscowością na wydruku");
        addPole(grupa, "LIC_NAZWA", "Nazwa licencjobiorcy");
        addPole(grupa, "LIC_REGON", "REGON licencjobiorcy");
        addPole(grupa, "LIC_NIP", "NIP licencjobiorcy");
        addPole(grupa, "LIC_MIEJSC", "Miejscowość licencjobiorcy");
        addPole(grupa, "LIC_ULICA", "Ulica licencjobiorcy");
        addPole(grupa, "LIC_NR_DOMU", "Nr domu licencjobiorcy");
        addPole(grupa, "LIC_NR_LOK", "Nr lokalu licencjobiorcy");
        addPole(grupa, "LIC_KOD", "Kod pocztowy licencjobiorcy");
        addPole(grupa, "LIC_POCZTA", "Poczta licencjobiorcy");
        addPole(grupa, "LIC_WOJ", "Województwo licencjobiorcy");
        addPole(grupa, "LIC_POW", "Powiat licencjobiorcy");
        addPole(grupa, "LIC_GMI", "Gmina licencjobiorcy");
        addPole(grupa, "LIC_GMI_RODZ", "Rodzaj gminy licencjobiorcy");
        addPole(grupa, "LIC_ADRES", "Adres licencjobiorcy");
        addPole(grupa, "LIC_ADRES_U", "Część adresu z ulicą licencjobiorcy");
        addPole(grupa, "LIC_ADRES_M", "Część adresu z miejscowością licencjobiorcy");
        addPole(grupa, "GMI_NAZWA", "Nazwa nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_REGON", "REGON nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_NIP", "NIP nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_MIEJSC", "Miejscowość nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_ULICA", "Ulica nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_NR_DOMU", "Nr domu nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_NR_LOK", "Nr lokalu nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_KOD", "Kod pocztowy nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_POCZTA", "Poczta nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_WOJ", "Województwo nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_POW", "Powiat nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_GMI", "Gmina nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_GMI_RODZ", "Rodzaj gminy nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_ADRES", "Adres nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_ADRES_U", "Część adresu z ulicą nadrzędnej jednostki samorządu terytorialnego");
        addPole(grupa, "GMI_ADRES_M", "Część adresu z miejscowością nadrzędnej jednostki samorządu terytorialnego");
        // The ZAD_ descriptions are added only in the multi-unit mode, matching the same condition
        // in addBaseAttribs.
        if (isZad()) {
            addPole(grupa, "ZAD_NAZWA", "Nazwa jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_REGON", "REGON jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_NIP", "NIP jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_MIEJSC", "Miejscowość jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_ULICA", "Ulica jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_NR_DOMU", "Nr domu jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_NR_LOK", "Nr lokalu jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_KOD", "Kod pocztowy jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_POCZTA", "Poczta jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_WOJ", "Województwo jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_POW", "Powiat jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_GMI", "Gmina jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_GMI_RODZ", "Rodzaj gminy jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_ADRES", "Adres jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_ADRES_U", "Część adresu z ulicą jednostki - dla systemu w wersji wielozadaniowej");
            addPole(grupa, "ZAD_ADRES_M", "Część adresu z miejscowością jednostki - dla systemu w wersji wielozadaniowej");
        }
    }

    /**
     * Metoda dodaje podstawowe atrybuty z grupy base.
     *
     * @param node              node
     * @param aktData           akt data
     * @param daneKlienckieFile dane klienckie file
     */
    protected void addBaseAttribs(Element node, Date aktData, IRxRadixDbfDataZad daneKlienckieFile) {


        // DATA_WYD takes the date passed in by the caller, while DATA_REAL and GODZ_WYD take the
        // current clock time. The two calls to new Date() are separate, so they can differ
        // slightly.
        addAttrib(node, getZnacznikData(), aktData);
        addAttrib(node, getZnacznikDataReal(), new Date());
        addAttrib(node, getZnacznikGodzina(), getGodzina(new Date()));
        String system;
        // Without a client data file, all system attributes are written as empty strings.
        if (daneKlienckieFile == null)
            system = null;
        else {
            // Example: system "GOK+", version "4.24.5" and date "2017.06.08" give "EXAMPLESOFT
            // GOK+ 4.24.5 (2017.06.08)"; an empty version or date is left out together with its
            // space or brackets.
            system = "EXAMPLESOFT " + StrUtil.toString(daneKlienckieFile.fileGetConfigSystem().getSystem());
            system = system + (!StrUtil.isEmpty(daneKlienckieFile.fileGetXmlSystemWersja()) ? " " + daneKlienckieFile.fileGetXmlSystemWersja() : "");
            system = system + (!StrUtil.isEmpty(daneKlienckieFile.fileGetXmlSystemData()) ? " (" + daneKlienckieFile.fileGetXmlSystemData() + ")" : "");
        }
        addAttrib(node, getZnacznikSystem(), system);
        addAttrib(node, getZnacznikSystemNazwa(), daneKlienckieFile == null ? null : daneKlienckieFile.fileGetConfigSystem().getSystem());
        addAttrib(node, getZnacznikSystemWersja(), daneKlienckieFile == null ? null : daneKlienckieFile.fileGetXmlSystemWersja());
        addAttrib(node, getZnacznikSystemData(), daneKlienckieFile == null ? null : daneKlienckieFile.fileGetXmlSystemData());
        addAttrib(node, getZnacznikProgram(), daneKlienckieFile == null ? null :
                "Sporządzono z programu " + StrUtil.toString(daneKlienckieFile.fileGetConfigSystem().getSystem()) +
                        ", EXAMPLESOFT");
        // The data source and letter case for the URZ_ fields are chosen from the client file. The
        // LIC_, GMI_ and ZAD_ groups below instead use fixed sources with the ZGODNE case.
        LicUtil.LicencjaDane dane = LicUtil.LicencjaDane.get(daneKlienckieFile);
        LicUtil.LicencjaWielkoscLiter wielkosc = LicUtil.LicencjaWielkoscLiter.get(daneKlienckieFile);
        addAttrib(node, getZnacznikNazwa(), LicUtil.getNazwaNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikRegon(), LicUtil.getRegonNaWydruku(daneKlienckieFile, dane));
        addAttrib(node, getZnacznikNip(), LicUtil.getNipNaWydruku(daneKlienckieFile, dane));
        addAttrib(node, getZnacznikMiejsc(), LicUtil.getMiejscNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikUlica(), LicUtil.getUlicaNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikNrDomu(), LicUtil.getNrDomuNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikNrLok(), LicUtil.getNrLokNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikKod(), LicUtil.getKodNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikPoczta(), LicUtil.getPocztaNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikWoj(), LicUtil.getWojNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikPow(), LicUtil.getPowNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikGmi(), LicUtil.getGmiNaWydruku(daneKlienckieFile, dane, wielkosc));
        addAttrib(node, getZnacznikGmiRodz(), LicUtil.getGmiRodzNaWydruku(daneKlienckieFile, dane, wielkosc));
        // The address array holds the street part at index 0 and the place part at index 1; the
        // full address joins them as place part first, e.g. "00-001 Wola, Polna 3".
        String[] adresNaWydruku = LicUtil.getAdresNaWydruku(daneKlienckieFile, dane, wielkosc);
        addAttrib(node, getZnacznikAdres(), StrUtil.concat(adresNaWydruku[1], ", ", adresNaWydruku[0]));
        addAttrib(node, getZnacznikAdresU(), adresNaWydruku[0]);
        addAttrib(node, getZnacznikAdresM(), adresNaWydruku[1]);
        addAttrib(node, "LIC_NAZWA", LicUtil.getNazwaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_REGON", LicUtil.getRegonNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC));
        addAttrib(node, "LIC_NIP", LicUtil.getNipNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC));
        addAttrib(node, "LIC_MIEJSC", LicUtil.getMiejscNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_ULICA", LicUtil.getUlicaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_NR_DOMU", LicUtil.getNrDomuNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_NR_LOK", LicUtil.getNrLokNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_KOD", LicUtil.getKodNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_POCZTA", LicUtil.getPocztaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_WOJ", LicUtil.getWojNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_POW", LicUtil.getPowNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_GMI", LicUtil.getGmiNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "LIC_GMI_RODZ", LicUtil.getGmiRodzNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        String[] adresLic = LicUtil.getAdresNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.LIC, LicUtil.LicencjaWielkoscLiter.ZGODNE);
        addAttrib(node, "LIC_ADRES", StrUtil.concat(adresLic[1], ", ", adresLic[0]));
        addAttrib(node, "LIC_ADRES_U", adresLic[0]);
        addAttrib(node, "LIC_ADRES_M", adresLic[1]);
        addAttrib(node, "GMI_NAZWA", LicUtil.getNazwaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_REGON", LicUtil.getRegonNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI));
        addAttrib(node, "GMI_NIP", LicUtil.getNipNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI));
        addAttrib(node, "GMI_MIEJSC", LicUtil.getMiejscNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_ULICA", LicUtil.getUlicaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_NR_DOMU", LicUtil.getNrDomuNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_NR_LOK", LicUtil.getNrLokNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_KOD", LicUtil.getKodNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_POCZTA", LicUtil.getPocztaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_WOJ", LicUtil.getWojNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_POW", LicUtil.getPowNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_GMI", LicUtil.getGmiNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        addAttrib(node, "GMI_GMI_RODZ", LicUtil.getGmiRodzNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE));
        String[] adresGmi = LicUtil.getAdresNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.GMI, LicUtil.LicencjaWielkoscLiter.ZGODNE);
        addAttrib(node, "GMI_ADRES", StrUtil.concat(adresGmi[1], ", ", adresGmi[0]));
        addAttrib(node, "GMI_ADRES_U", adresGmi[0]);
        addAttrib(node, "GMI_ADRES_M", adresGmi[1]);
        // Only in multi-unit mode are the unit attributes written, and they use the JED data
        // source.
        if (isZad()) {
            addAttrib(node, "ZAD_NAZWA", LicUtil.getNazwaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_REGON", LicUtil.getRegonNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED));
            addAttrib(node, "ZAD_NIP", LicUtil.getNipNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED));
            addAttrib(node, "ZAD_MIEJSC", LicUtil.getMiejscNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_ULICA", LicUtil.getUlicaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_NR_DOMU", LicUtil.getNrDomuNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_NR_LOK", LicUtil.getNrLokNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_KOD", LicUtil.getKodNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_POCZTA", LicUtil.getPocztaNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_WOJ", LicUtil.getWojNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_POW", LicUtil.getPowNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_GMI", LicUtil.getGmiNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            addAttrib(node, "ZAD_GMI_RODZ", LicUtil.getGmiRodzNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE));
            String[] adresZad = LicUtil.getAdresNaWydruku(daneKlienckieFile, LicUtil.LicencjaDane.JED, LicUtil.LicencjaWielkoscLiter.ZGODNE);
            addAttrib(node, "ZAD_ADRES", StrUtil.concat(adresZad[1], ", ", adresZad[0]));
            addAttrib(node, "ZAD_ADRES_U", adresZad[0]);
            addAttrib(node, "ZAD_ADRES_M", adresZad[1]);
        }

    }

    /**
     * Metoda zwraca informację czy jest w wersji wielozadaniowej.
     *
     * @return boolean boolean
     */
    protected boolean isZad() {
        // By default the class is not in multi-unit mode; subclasses override this to add the ZAD_
        // fields and attributes.
        return false;
    }

    /**
     * Metoda zwraca znacznik data.
     *
     * @return znacznik data
     */
    protected String getZnacznikData() {
        // These tag getters are protected so subclasses can rename the attribute; the field
        // descriptions in addBasePola use the same getters, so both stay matched.
        return "DATA_WYD";
    }

    /**
     * Metoda zwraca znacznik data real.
     *
     * @return znacznik data real
     */
    private String getZnacznikDataReal() {
        // This one is private, so DATA_REAL cannot be renamed by a subclass.
        return "DATA_REAL";
    }

    /**
     * Metoda zwraca znacznik godzina.
     *
     * @return znacznik godzina
     */
    protected String getZnacznikGodzina() {
        return "GODZ_WYD";
    }

    /**
     * Metoda zwraca znacznik system.
     *
     * @return znacznik system
     */
    protected String getZnacznikSystem() {
        return "SYSTEM";
    }

    /**
     * Metoda zwraca znacznik system nazwa.
     *
     * @return znacznik system nazwa
     */
    protected String getZnacznikSystemNazwa() {
        return "SYSTEM_NAZWA";
    }

    /**
     * Metoda zwraca znacznik system wersja.
     *
     * @return znacznik system wersja
     */
    protected String getZnacznikSystemWersja() {
        return "SYSTEM_WERSJA";
    }

    /**
     * Metoda zwraca znacznik system data.
     *
     * @return znacznik system data
     */
    protected String getZnacznikSystemData() {
        return "SYSTEM_DATA_WERSJI";
    }

    /**
     * Metoda zwraca znacznik program.
     *
     * @return znacznik program
     */
    protected String getZnacznikProgram() {
        return "PROGRAM";
    }

    /**
     * Metoda zwraca znacznik nazwa.
     *
     * @return znacznik nazwa
     */
    protected String getZnacznikNazwa() {
        return "URZ_NAZWA";
    }

    /**
     * Metoda zwraca znacznik regon.
     *
     * @return znacznik regon
     */
    protected String getZnacznikRegon() {
        return "URZ_REGON";
    }

    /**
     * Metoda zwraca znacznik nip.
     *
     * @return znacznik nip
     */
    protected String getZnacznikNip() {
        return "URZ_NIP";
    }

    /**
     * Metoda zwraca znacznik miejsc.
     *
     * @return znacznik miejsc
     */
    protected String getZnacznikMiejsc() {
        return "URZ_MIEJSC";
    }

    /**
     * Metoda zwraca znacznik ulica.
     *
     * @return znacznik ulica
     */
    protected String getZnacznikUlica() {
        return "URZ_ULICA";
    }

    /**
     * Metoda zwraca znacznik nr domu.
     *
     * @return znacznik nr domu
     */
    protected String getZnacznikNrDomu() {
        return "URZ_NR_DOMU";
    }

    /**
     * Metoda zwraca znacznik nr lok.
     *
     * @return znacznik nr lok
     */
    protected String getZnacznikNrLok() {
        return "URZ_NR_LOK";
    }

    /**
     * Metoda zwraca znacznik kod.
     *
     * @return znacznik kod
     */
    protected String getZnacznikKod() {
        return "URZ_KOD";
    }

    /**
     * Metoda zwraca znacznik poczta.
     *
     * @return znacznik poczta
     */
    protected String getZnacznikPoczta() {
        return "URZ_POCZTA";
    }

    /**
     * Metoda zwraca znacznik woj.
     *
     * @return znacznik woj
     */
    protected String getZnacznikWoj() {
        return "URZ_WOJ";
    }

    /**
     * Metoda zwraca znacznik pow.
     *
     * @return znacznik pow
     */
    protected String getZnacznikPow() {
        return "URZ_POW";
    }

    /**
     * Metoda zwraca znacznik gmi.
     *
     * @return znacznik gmi
     */
    protected String getZnacznikGmi() {
        return "URZ_GMI";
    }

    /**
     * Metoda zwraca znacznik gmi rodz.
     *
     * @return znacznik gmi rodz
     */
    protected String getZnacznikGmiRodz() {
        return "URZ_GMI_RODZ";
    }

    /**
     * Metoda zwraca znacznik adres.
     *
     * @return znacznik adres
     */
    protected String getZnacznikAdres() {
        return "URZ_ADRES";
    }

    /**
     * Metoda zwraca znacznik adresu u.
     *
     * @return znacznik adresu u
     */
    protected String getZnacznikAdresU() {
        return "URZ_ADRES_U";
    }

    /**
     * Metoda zwraca znacznik adresu m.
     *
     * @return znacznik adresu m
     */
    protected String getZnacznikAdresM() {
        return "URZ_ADRES_M";
    }

    /**
     * Formatuje godzinę i minutę podanej daty w postaci GG:MM.
     *
     * @param data data
     * @return String string
     */
    private static String getGodzina(Date data) {
        // A null date gives an empty string, not "00:00".
        if (data == null)
            return "";

        Calendar cal = Calendar.getInstance();
        cal.setTime(data);
        int godziny = DTUtil.getHourOfDay(cal.getTime());
        int minuty = DTUtil.getMinute(cal.getTime());
        String godz;
        String minutyText;
        // Both parts are left-padded with zeros to two digits, e.g. 9:05 gives "09:05".
        minutyText = ClipperUtil.PADL(minuty, 2, "0");
        godz = ClipperUtil.PADL(godziny, 2, "0");
        String st = godz + ":" + minutyText;
        return st;
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, String value) {
        // Removes an existing attribute of the same name first, so calling addAttrib twice with
        // one name replaces the value instead of adding a second attribute. A null value is stored
        // as an empty string, never as a missing attribute.
        if (node.attributeValue(name) != null)
            node.remove(node.attribute(name));
        Attribute attr = DocumentHelper.createAttribute(node, name, value == null ? "" : value);
        node.add(attr);
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, Date value) {
        // The date text comes from DTUtil.toString; with a null value the String overload then
        // stores whatever that returns, or an empty string if it is null.
        addAttrib(node, name, DTUtil.toString(value));
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc daty oraz dla umożliwienia formatowania wartość atrybut-warosc dla
     * roku, miesiąca i dnia. Rok, miesiąc i dzień są wyliczane na podstawie daty, a w przypadku wartości null
     * dodane nie zostaną.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttribsDate(Element node, String name, Date value) {
        // The main date attribute is always added, even for null; the three part attributes below
        // are only added when the date is present.
        addAttrib(node, name, value);
        if (value != null) {
            addAttrib(node, name + "_ROK", DTUtil.getYear(value));
            // The month from DTUtil.getMonth is shifted by one here, so a Calendar-style value of
            // 0 for January is written as 1.
            addAttrib(node, name + "_MIESIAC", DTUtil.getMonth(value) + 1);
            addAttrib(node, name + "_DZIEN", DTUtil.getDate(value));
        }
    }

    /**
     * Dodaje opisy pól daty oraz jej roku, miesiąca i dnia.
     *
     * @param grupa     element grupy tylko do celów opisowych
     * @param poleNazwa nazwa pola
     * @param poleOpis  opis pola do celów opisowych
     */
    protected static void addPolaDate(Element grupa, String poleNazwa, String poleOpis) {
        // Field descriptions here must match the names used by addAttribsDate: the same base name
        // plus the _ROK, _MIESIAC and _DZIEN suffixes.
        addPole(grupa, poleNazwa, poleOpis);
        addPole(grupa, poleNazwa + "_ROK", poleOpis + " - rok");
        addPole(grupa, poleNazwa + "_MIESIAC", poleOpis + " - miesiąc");
        addPole(grupa, poleNazwa + "_DZIEN", poleOpis + " - dzień");
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, Integer value) {
        // A null Integer is written as "0", not as an empty value, unlike the String and Date
        // overloads.
        addAttrib(node, name, value == null ? "0" : "" + value);
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, Long value) {
        // A null Long is written as "0", the same as the Integer overload.
        addAttrib(node, name, value == null ? "0" : "" + value);
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, char value) {
        addAttrib(node, name, value + "");
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, int value) {
        addAttrib(node, name, value + "");
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, boolean value) {
        addAttrib(node, name, value ? "true" : "false");
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node           node
     * @param name           name
     * @param rokMiesiacDzien rok miesiac dzien
     */
    protected static void addAttrib(Element node, String name, RokMiesiacDzien rokMiesiacDzien) {
        // Unlike the String overload, this adds the attribute without removing an existing one of
        // the same name, so repeated calls with one name are not collapsed here.
        Attribute attr = DocumentHelper.createAttribute(node, name, RokMiesiacDzienUtil.toString(rokMiesiacDzien));
        node.add(attr);
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node           node
     * @param name           name
     * @param godzinyMinuty godziny minuty
     */
    protected static void addAttrib(Element node, String name, GodzinyMinutyInne godzinyMinuty) {
        // Same as the RokMiesiacDzien overload: no removal of an existing attribute of the same
        // name before adding.
        Attribute attr = DocumentHelper.createAttribute(node, name, GodzinyMinutyInneUtil.toString(godzinyMinuty));
        node.add(attr);
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     *
     * @param node       node
     * @param name       name
     * @param value      value
     * @param zeroAsEmpty zero as empty
     * @param dot        dot
     */
    protected static void addAttrib(Element node, String name, BigDecimal value, boolean zeroAsEmpty, boolean dot) {
        // Zero is detected by comparing with zero at the value's own scale, because
        // BigDecimal.equals also compares scale; 0.00 equals valueOf(0, 2) but not
        // BigDecimal.ZERO. Null and zero both fall to the last branch.
        if (value != null && !value.equals(BigDecimal.valueOf(0L, value.scale())))
            if (dot) {
                // Fresh symbols with only the decimal separator forced to '.', so the output does
                // not depend on the default locale's separator. The grouping separator stays as
                // the locale gives it, but the "0.##" pattern has no grouping, so none is written.
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                // At most two fraction digits, trailing zeros dropped: 12.50 gives "12.5", 3.00
                // gives "3", 1.005 is rounded by DecimalFormat's default HALF_EVEN mode.
                DecimalFormat decimalFormat = new DecimalFormat("0.##");
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                addAttrib(node, name, decimalFormat.format(value));
            } else
                addAttrib(node, name, CnvUtil.kwotaToPlainString(value));
        else
            addAttrib(node, name, zeroAsEmpty ? "" : "0");
    }

    /**
     * Przy wartości 0 atrybut wynikowy będzie ustawiony na wartość "0"
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib(Element node, String name, BigDecimal value) {
        addAttrib(node, name, value, false, false);
    }

    /**
     * Dodaje do raportu parę atrybut-wartosc.
     * Do 4 miejsc po przecinku przy podstawieniu do szablonu.
     *
     * @param node       node
     * @param name       name
     * @param value      value
     * @param zeroAsEmpty zero as empty
     * @param dot        dot
     */
    private static void addAttrib4(Element node, String name, BigDecimal value, boolean zeroAsEmpty, boolean dot) {
        // Same zero test as the two-digit variant: comparison is done at the value's own scale so
        // that 0.0000 counts as zero.
        if (value != null && !value.equals(BigDecimal.valueOf(0L, value.scale())))
            if (dot) {
                DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
                decimalFormatSymbols.setDecimalSeparator('.');
                // At most four fraction digits: 1.23456 gives "1.2346", 2.5000 gives "2.5".
                DecimalFormat decimalFormat = new DecimalFormat("0.####");
                decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
                addAttrib(node, name, decimalFormat.format(value));
            } else
                addAttrib(node, name, CnvUtil.iloscToPlainString(value));
        else
            addAttrib(node, name, zeroAsEmpty ? "" : "0");
    }

    /**
     * Do 4 miejsc po przecinku przy podstawieniu do szablonu.<br>
     * Przy wartości 0 atrybut wynikowy będzie ustawiony na wartość "0".
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttrib4(Element node, String name, BigDecimal value) {
        addAttrib4(node, name, value, false, false);
    }

    /**
     * Przy wartości 0 atrybut wynikowy będzie ustawiony jako pusty.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttribNoZero(Element node, String name, BigDecimal value) {
        addAttrib(node, name, value, true, false);
    }

    /**
     * Separator dziesiętny to kropka. Przy wartości 0 atrybut wynikowy będzie ustawiony na wartość "0".
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttribDot(Element node, String name, BigDecimal value) {
        addAttrib(node, name, value, false, true);
    }

    /**
     * Separator dziesiętny to kropka. Przy wartości 0 atrybut wynikowy będzie ustawiony jako pusty.
     *
     * @param node  node
     * @param name  name
     * @param value value
     */
    protected static void addAttribNoZeroDot(Element node, String name, BigDecimal value) {
        addAttrib(node, name, value, true, true);
    }

    /**
     * Dodaje do raportu pary atrybut-wartosc z adresem wg schematu:<br>
     * - ulica nr_dom/nr_lok, kod miejscowość
     *
     * @param node   node
     * @param name   name
     * @param mie    mie
     * @param uli    uli
     * @param dom    dom
     * @param lok    lok
     * @param kod    kod
     * @param poczta poczta
     */
    protected static void addAttribAdres(Element node, String name, String mie, String uli, String dom, String lok, String kod, String poczta) {
        // All parts are converted with StrUtil.toStr before concatenation, so the result never
        // holds the text "null" for missing parts.
        mie = StrUtil.toStr(mie);
        uli = StrUtil.toStr(uli);
        dom = StrUtil.toStr(dom);
        lok = StrUtil.toStr(lok);
        kod = StrUtil.toStr(kod);
        poczta = StrUtil.toStr(poczta);
        // Without a street, the place name is used in the street line and the post office in the
        // second line, e.g. mie "Wola", dom "5", lok "2", kod "00-001", poczta "Miasto" gives _U
        // "Wola 5/2" and _M "00-001 Miasto".
        if (StrUtil.isEmpty(uli)) {
            // The slash and local number are added only when lok is not empty.
            addAttrib(node, name + "_U", mie + " " + dom + (StrUtil.isEmpty(lok) ? "" : "/" + lok));
            addAttrib(node, name + "_M", kod + " " + poczta);
        } else if (!StrUtil.isEmpty(poczta) && !CmpUtil.equalsCaseInsensitive(poczta.trim(), mie.trim())) {
            addAttrib(node, name + "_U", uli + " " + dom + (StrUtil.isEmpty(lok) ? "" : "/" + lok) + " " + mie);
            addAttrib(node, name + "_M", kod + " " + poczta);
        } else {
            addAttrib(node, name + "_U", uli + " " + dom + (StrUtil.isEmpty(lok) ? "" : "/" + lok));
            addAttrib(node, name + "_M", kod + " " + mie);
        }
    }

    /**
     * Dodaje opisy pól adresu (część z ulicą i część z miejscowością).
     *
     * @param grupa     element grupy tylko do celów opisowych
     * @param poleNazwa nazwa pola
     * @param poleOpis  opis pola do celów opisowych
     */
    protected static void addPoleAdres(Element grupa, String poleNazwa, String poleOpis) {
        // The suffixes here must match those written by addAttribAdres, _U and _M.
        addPole(grupa, poleNazwa + "_U", poleOpis + " (ulica nr_dom/nr_lok miejscowość)");
        addPole(grupa, poleNazwa + "_M", poleOpis + " (kod miejscowość)");
    }

    /**
     * Tworzy element grupy o nazwie postaci &lt;g:NAZWA&gt; z opisem jako tekstem.
     * @param grupaNazwa grupa
     * @param grupaOpis opis
     * @return element
     */
    protected static Element createGrupa(String grupaNazwa, String grupaOpis) {
        // The element is named by the group name in upper case, e.g. "base" gives "BASE" (dom4j
        // 2 accepts only XML names); WydrukZnacznikNode shows it as "<g:BASE>". The group's
        // description is kept as text.
        Element grupa = DocumentHelper.createElement(grupaNazwa.toUpperCase());
        grupa.setText(grupaOpis);
        return grupa;
    }

    /**
     * Dodaje do grupy atrybut o nazwie postaci &lt;NAZWA&gt; i wartości równej opisowi.
     * @param grupa element grupy
     * @param poleNazwa nazwa
     * @param poleOpis opis
     */
    protected static void addPole(Element grupa, String poleNazwa, String poleOpis) {
        // The attribute name is the field name in upper case, e.g. "lic_nip" gives "LIC_NIP"
        // (shown as "<LIC_NIP>" by WydrukZnacznikNode), and its value is the description rather
        // than data. Since it goes through the String addAttrib, adding the same field twice keeps
        // only the last description.
        addAttrib(grupa, poleNazwa.toUpperCase(), poleOpis);
    }
}
