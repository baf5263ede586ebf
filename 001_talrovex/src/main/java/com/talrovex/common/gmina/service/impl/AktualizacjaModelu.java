/*
 * Adds database indexes described in the classpath resource baza.xml. The XML model is read lazily
 * on first use and cached. dodajIndeks_ib finds index entries by name, builds SQL through the
 * injected RadixNamingStrategy and runs it through the given DataSourceDao. setNamingStrategy must
 * be called before dodajIndeks_ib reaches a matching index.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;

import java.sql.SQLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Klasa dodająca indeksy na podstawie schematu pliku baza.xml.
 * 
 *
 */
public class AktualizacjaModelu {

    protected static final Log log = LogFactory.getLog( AktualizacjaModelu.class );

    /**
     * Null until a read succeeds. A failed or rejected read leaves it null, so the next getModel
     * call tries the file again.
     */
    private Element model = null;

    protected RadixNamingStrategy namingStrategy;

    public void setNamingStrategy (RadixNamingStrategy rns) {
        this.namingStrategy = rns;
    }

    /**
     * Returns null when the resource cannot be parsed, cannot be accessed, or has a root element
     * other than system; all of these are logged only at debug level.
     */
    private Element getModel () {
        if (model == null) {
            try {
                model = XmlUtil.read( Thread.currentThread().getContextClassLoader().getResourceAsStream( "baza.xml" ) ).getRootElement();
            } catch (DocumentException e) {
                log.debug( "Błąd podczas odczytu pliku z modelem danych.", e );
            } catch (NullPointerException e) {
                log.debug( "Błąd dostępu do pliku z modelem danych.", e );
            }

            if ((model != null) && (!"system".equals( model.getName() ))) {
                model = null;
            }
        }
        return model;
    }

    /**
     * Dodanie definicji indeksu (jeśli znaleziono w modelu).
     * 
     * @param indName
     * @param server
     * @param rok
     */
    protected void dodajIndeks_ib (String indName, IAktualizacja.Server server, Integer rok, DataSourceDao dao) {
        if (getModel() != null) {
            // Scans every table and every index inside it. Each index whose name matches and whose
            // definition is non-empty gets its own statement, so the same name under two tables
            // runs twice.
            for (Element t : model.elements( "table" )) {
                for (Element i : t.elements( "index" )) {
                    if (indName.equals( i.attributeValue( "name", "" ) ) && !StrUtil.isEmpty( i.attributeValue( "definition" ) )) {
                        String sql = namingStrategy.sqlDodajIndeks( indName, t.attributeValue( "name" ), i.attributeValue( "definition" ), rok );
                        log.trace( "  Dodawanie indeksu: " + indName + " [" + sql + "]" );
                        // An SQL failure is logged as a warning and the scan continues with the
                        // remaining indexes.
                        try {
                            dao.executeUpdate( sql );
                        } catch (SQLException e) {
                            log.warn( "Błąd dodawania indeksu " + indName, e );
                        }
                    }
                }
            }
        }
    }
}
