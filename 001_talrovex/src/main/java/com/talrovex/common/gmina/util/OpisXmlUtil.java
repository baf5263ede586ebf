package com.talrovex.common.gmina.util;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Static helpers for reading WEB-INF/opis.xml, the application description that names the system,
 * the config file, the version, build info and permission groups.
 */
public final class OpisXmlUtil
{
    private static final Log log = LogFactory.getLog(OpisXmlUtil.class);

    /**
     * Odczyt z pliku opis.xml calego dokumentu
     *
     * @param rootPath ścieżka do folderu aplikacji webowej na serwerze
     * @return Document - dokument XML
     * @throws ServiceException
     * @throws DocumentException
     */
    public static Document getOpisXml(String rootPath) throws ServiceException, DocumentException
    {
        // The stream is opened separately so that a missing file becomes a ServiceException, while
        // a parse error is thrown as a DocumentException.
        InputStream is;
        try
        {
            is = new FileInputStream(new File(rootPath, "WEB-INF/opis.xml"));
        }
        catch (IOException e)
        {
            log.error(e.getMessage());
            throw new ServiceException("Nieprawidłowy plik konfiguracyjny.", e);
        }
        try
        {
            return XmlUtil.read(is);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                // nothing
            }
        }
    }

    /**
     * Odczyt nazwy systemu
     *
     * @param doc
     * @return string
     */
    public static String getNazwaSystemu(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element systemElement = rootElement.element("system");
        // Throws NullPointerException if there is no system element; this method has no null
        // return.
        return systemElement.getText();
    }

    /**
     * Odczyt nazwy pliku konfiguracyjnego
     *
     * @param doc
     * @return null or string
     */
    public static String getNazwaPlikuKonfiguracyjnego(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element plikKonfiguracyjnyElement = rootElement.element("plik-konfiguracyjny");
        // The plik-konfiguracyjny element is required; only its nazwa attribute may be missing,
        // which returns null.
        return plikKonfiguracyjnyElement.attributeValue("nazwa");
    }
    
    /**
     * Odczyt identyfikatora bazy danych przypisanej do systemu
     *
     * @param doc
     * @return null or string
     */
    public static String getNazwaParametruBazyDanych(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element systemElement = rootElement.element("system");
        String system = systemElement.getText();
        
        Element plikKonfiguracyjnyElement = rootElement.element("plik-konfiguracyjny");
        // Returns the id of the first baza-danych element whose system attribute equals the system
        // element's text, or null if none matches.
        List<Element> bd = plikKonfiguracyjnyElement.elements("baza-danych");
        
        for (Element e : bd)
        {
            if (system.equals(e.attributeValue("system")))
            {
                return e.attributeValue("id");
            }
        }
        
        return null;
    }

    /**
     * Odczyt numeru wersji systemu
     *
     * @param doc
     * @return null or string
     */
    public static String getWersjaSystemu2(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element wersjaElement = rootElement.element("wersja");
        if (wersjaElement==null)
        {
            return null;
        }
        return wersjaElement.attributeValue("n");
    }

    /**
     * Odczyt z pliku opis.xml daty systemu
     *
     * @param doc
     * @return String | null
     */
    public static String getDataSystemu(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element dataElement = rootElement.element("data");
        if (dataElement==null)
        {
            return null;
        }
        return dataElement.getText();
    }

    /**
     * Odczyt z pliku opis.xml informacji o kompilacji
     *
     * @param doc
     * @return Date | null
     */
    public static Date getKompilacjaData(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element kompilacjaElement = rootElement.element("kompilacja");
        if (kompilacjaElement==null)
        {
            return null;
        }
        // The d element holds milliseconds since the epoch. A missing element or text that is not
        // a number gives null instead of an exception.
        try
        {
            Element dElement = kompilacjaElement.element("d");
            long l = Long.valueOf(dElement.getText());
            return  new Date(l);
        }
        catch (Exception ignore)
        {
            //nothing to do
        }
        return null;
    }

    /**
     * Odczyt z pliku opis.xml informacji o komputerze, na którym było kompilowane oprogramowanie.
     *
     * @param doc
     * @return null or String
     */
    public static String getKompilacjaHost(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element kompilacjaElement = rootElement.element("kompilacja");
        if (kompilacjaElement==null)
        {
            return null;
        }
        // Once kompilacja exists, a missing h child throws NullPointerException.
        Element dElement = kompilacjaElement.element("h");
        return dElement.getText();
    }

    /**
     * Odczyt z pliku opis.xml informacji o użytkowniku, który kompilował oprogramowanie.
     *
     * @param doc
     * @return null or String
     */
    public static String getKompilacjaUser(Document doc)
    {
        Element rootElement = doc.getRootElement();
        Element kompilacjaElement = rootElement.element("kompilacja");
        if (kompilacjaElement==null)
        {
            return null;
        }
        // Once kompilacja exists, a missing u child throws NullPointerException.
        Element dElement = kompilacjaElement.element("u");
        return dElement.getText();
    }

    /**
     * Odczyt uprawnień
     *
     * @param doc
     * @return Map<String,String>
     */
    public static Map<String,String> getUprawnienia(Document doc)
    {
        Map<String,String> uprawnienia = new HashMap<String,String>();
        Element rootElement = doc.getRootElement();

        // Maps each grupa's nazwa attribute to its text. Duplicate names keep the last one, and a
        // missing nazwa becomes a null key.
        List<Element> grupy = rootElement.elements("grupa");

        if (grupy!=null)
            for (Element r : grupy)
            {
                uprawnienia.put(r.attributeValue("nazwa"),StrUtil.toString(r.getText()));
            }
        return uprawnienia;
    }

    /**
     * Metoda odczyta z pliku opis.xml nazwę pliku konfiguracyjnego, a nastepnie wczyta te dane do Properties
     *
     * @param cfgProp - obiekt Properties
     * @throws ServiceException
     */
    public static void readProperties(Properties cfgProp, String rootPath) throws ServiceException
    {
        try
        {
            // IOException is already turned into a ServiceException by getOpisXml, so only parse
            // errors are handled here.
            String cfgFileName = getNazwaPlikuKonfiguracyjnego((getOpisXml(rootPath)));
            readProperties(cfgProp, rootPath, cfgFileName);
        }
        catch (DocumentException e)
        {
            log.error("Błąd w pliku opis.xml: "+e.getMessage());
            throw new ServiceException("Błąd w pliku konfiguracyjnym systemu.", e);
        }
    }

    /**
     * Metoda read.
     *
     * @param cfgProp the cfg prop
     * @param rootPath the root path
     * @param cfgFileName the cfg file name
     */
    public static void readProperties(Properties cfgProp, String rootPath, String cfgFileName)
    {
        // A missing or unreadable config file is only logged; cfgProp keeps whatever it held
        // before.
        try
        {
            InputStream is = new FileInputStream(new File(rootPath, cfgFileName));
            // The constructor either returns a stream or throws, so the else branch never runs.
            if (is!=null)
            {
                try
                {
                    cfgProp.load(is);
                }
                finally
                {
                    try
                    {
                        is.close();
                    }
                    catch (IOException e)
                    {
                        // nothing
                    }
                }
            }
            else
            {
                log.error("Błąd otwarcia pliku konfiguracyjnego systemu: "+rootPath + "/" + cfgFileName);
            }
        }
        catch (IOException e)
        {
            log.error("Brak danych z pliku konfiguracyjnego",e);
        }
    }

}
