/*
 * REST-side application bean that gives the shared Spring helpers their configuration, license
 * data, system beans and data sources. When Spring supplies the context, setApplicationContext
 * reads the descriptor XML, configuration file and license once. After that, getSystem prepares a
 * database connection per copy on first use and then fetches the system bean. The user, task, year
 * and mode getters all return null, so beans are requested without session data.
 */
package com.talrovex.rest.spring;

import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.gmina.spring.IRxSpringApplication;
import com.talrovex.common.gmina.spring.RadixWebApplicationContext;
import com.talrovex.common.gmina.spring.RxSessionScope;
import com.talrovex.common.gmina.spring.RxSpringApplicationConfigProperty;
import com.talrovex.common.gmina.spring.SpringApplicationHelper;
import com.talrovex.common.gmina.spring.StatusInterceptor2;
import com.talrovex.common.gmina.util.OpisXmlUtil;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.LicUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;
import com.talrovex.gmina.stw.system.StwWebApplicationContext;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;
import com.talrovex.share.stw.system.IStwSystem;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Must be created inside a StwWebApplicationContext, because setApplicationContext casts the given
 * context to that type.
 */
public class RxRESTController implements IRxSpringApplication, ApplicationContextAware {
    protected static final Log log = LogFactory.getLog(RxRESTController.class);

    protected StwWebApplicationContext _webApplicationContext;

    private String radixLicPath;
    private String wersja;
    private int wersjaNr;
    /**
     * This controller's own license checker, started in setApplicationContext. The fileGet*
     * license methods read the context's radixLic instead.
     */
    private final RadixSystemCheck radixLic = new RadixSystemCheck();

    private String mainDataSourceConfigName;

    /**
     * Stays 0 unless the license check in setApplicationContext succeeds.
     */
    private int serverType = 0;
    private final String appTitle = null;
    private String wersjaN;
    private String dataSystemu;
    private Date kompilacjaData;
    private String kompilacjaHost;
    private String kompilacjaUser;

    protected final Properties cfgProp = new Properties();

    private final Map<String, Object> rxSessionScopedBeans = new HashMap<String, Object>();

    /**
     * Copies whose connection setup has succeeded. A null copy can be stored like any other.
     */
    private Set<@Nullable String> initedSystems = new HashSet<>();

    @Override
    public final void setApplicationContext(ApplicationContext arg) throws BeansException {
        _webApplicationContext = (StwWebApplicationContext) arg;
        String dsName = null;
        String wersja = null;
        String data = null;
        Date kData = null;
        String kHost = null;
        String kUser = null;

        // If any step fails, the fields after it stay null, but properties already read into
        // cfgProp are kept.
        try {
            Document opisXMLDoc = OpisXmlUtil.getOpisXml(getRootPath());
            String nazwaPlikuKonfiguracyjnego = OpisXmlUtil.getNazwaPlikuKonfiguracyjnego(opisXMLDoc);
            OpisXmlUtil.readProperties(cfgProp, getRootPath(), nazwaPlikuKonfiguracyjnego);
            dsName = OpisXmlUtil.getNazwaParametruBazyDanych(opisXMLDoc);
            wersja = OpisXmlUtil.getWersjaSystemu2(opisXMLDoc);
            data = OpisXmlUtil.getDataSystemu(opisXMLDoc);
            kData = OpisXmlUtil.getKompilacjaData(opisXMLDoc);
            kHost = OpisXmlUtil.getKompilacjaHost(opisXMLDoc);
            kUser = OpisXmlUtil.getKompilacjaUser(opisXMLDoc);
        } catch (Exception e) {
            log.error("Błąd odczytu pliku konfiguracyjnego", e);
        }

        // Null when the configuration could not be read or the key is absent.
        radixLicPath = cfgProp.getProperty("radixlic.path");

        mainDataSourceConfigName = dsName;
        wersjaN = wersja;
        dataSystemu = data;
        kompilacjaData = kData;
        kompilacjaHost = kHost;
        kompilacjaUser = kUser;

        RxSessionScope.registerRxSession(this);

        // Built from the same literals the context returns from __getWersja, __getKompilacja and
        // __getWersjaNr. fileGetXmlSystemWersja returns this value, not the XML one held in
        // wersjaN.
        this.wersja = StrUtil.wersja("3.06", 462);
        wersjaNr = 40;

        try {
            // System number 1 matches the context's __getSysNr.
            radixLic.systemStart(radixLicPath, 1, XmlUtil.getXMLReader());

            // Kontrola licencji.
            LicencjaSystem sys = LicUtil.getLicencjaSystem(radixLic.getLicencja(), 1);

            if (sys == null) {
                log.info("Brak systemu w pliku licencyjnym");
            }

            // A licensed number below wersjaNr is only logged; startup goes on.
            if (sys.getNumer() < wersjaNr) {
                log.info("Nieprawidłowy numer wersji w pliku licencyjnym");
            }

            serverType = sys.getSerwer();
        } catch (Exception e) {
            log.error(e.getMessage());
        }

        log.trace("******* RxRESTController.setWAC: " + arg);
    }

    @Override
    public final Map<String, Object> getRxSessionScopedBeans() {
        return rxSessionScopedBeans;
    }

    /**
     * The key is the configured data source name plus postfix; for example, name "db" and postfix
     * ".url" read property "db.url". Properties not listed give null.
     */
    @Override
    public final String getCfgProperty(RxSpringApplicationConfigProperty prop, String postfix) {
        switch (prop) {
            case MAIN_DATA_SOURCE:
                return cfgProp.getProperty(mainDataSourceConfigName + postfix);
            case DBG_LOG_SCHEMAT:
                return cfgProp.getProperty("schemat" + postfix);
            default:
                return null;
        }
    }

    @Override
    public final String getCfgPProperty(RxSpringApplicationConfigProperty prop, String postfix) {
        switch (prop) {
            case MAIN_DATA_SOURCE:
                return RadixSystemCheck.getPProperty(cfgProp, mainDataSourceConfigName + postfix);
            case DBG_LOG_SCHEMAT:
                return RadixSystemCheck.getPProperty(cfgProp, "schemat" + postfix);
            default:
                return null;
        }
    }

    @Override
    public final Aktualizacja getAktualizacja() {
        return null;
    }

    /**
     * Synchronized on this controller; the license itself comes from the web context.
     */
    @Override
    public final synchronized Licencja fileGetLicencja() {
        return _webApplicationContext.radixLic.getLicencja();
    }

    @Override
    public final synchronized LicencjaSystem fileGetLicencjaSystem() {
        return _webApplicationContext.radixLic.getLicencjaSystem();
    }

    @Override
    public final synchronized ConfigSystem fileGetConfigSystem() {
        return _webApplicationContext.radixLic.getConfigSystem();
    }

    @Override
    public final synchronized List<@NonNull ConfigSystem> fileGetConfigSystemy() {
        return _webApplicationContext.radixLic.getConfigSystemy();
    }

    @Override
    public final synchronized String fileGetXmlSystemWersja() {
        return wersja;
    }

    @Override
    public final synchronized String fileGetXmlSystemData() {
        return dataSystemu;
    }

    @Override
    public final RadixWebApplicationContext getWebApplicationContext() {
        return _webApplicationContext;
    }

    @Override
    public final String getRootPath() {
        return _webApplicationContext.getRootPath();
    }

    @Override
    public final IStwSystem getSystem() {
    	return getSystem(getKopia());
    }

    @Override
    public final @Nullable IGminaSystem getSystem(@Nullable Integer rok) {
    	// getRok always returns null here, so only a null year yields the system.
    	return rok == getRok() ? getSystem() : null;
    }

    /**
     * The first call for a copy sets connection data for the task derived from the copy and stamps
     * the status interceptor with "REST" and the version. Only then does it mark the copy as
     * initialized. A failure returns null without marking it, so the next call tries again.
     */
    @Override
    public final @Nullable IStwSystem getSystem(@Nullable String kopia) {
        if (!initedSystems.contains(kopia)) {
            try {
                log.trace("Ustawianie parametrów połączenia do bazy danych.");

                SpringApplicationHelper.ustawDanePolaczeniaZadania(this, RadixWebApplicationContext.kopiaToZadanie(kopia));

                log.trace("Nawiązanie połączenia do bazy danych.");

                try {
                    StatusInterceptor2 statusInterceptor = _webApplicationContext.getBean("rxStatusInterceptor", StatusInterceptor2.class, kopia, getRok(), getTryb(), getCurrentUserDetails());

                    statusInterceptor.setStempel("REST");
                    statusInterceptor.setWersja(fileGetXmlSystemWersja());
                } catch (NoSuchBeanDefinitionException e) {
                    log.warn("Brak definicji obiektu 'rxStatusInterceptor'");
                }

                initedSystems.add(kopia);
            } catch (Exception e) {
                log.error("Błąd podczas nawiązywania połączenia do bazy danych: " + e.getMessage());
                return null;
            }
        }

        // Bean arguments are the copy plus year, mode and user, all of which are null in this
        // class.
        return _webApplicationContext.getBean("stwSystem", IStwSystem.class, kopia, getRok(), getTryb(), getCurrentUserDetails());
    }

    @Override
    public final String fileGetZadanie() {
        return null;
    }

    @Override
    public final @Nullable String fileGetLogin() {
        return null;
    }

    /**
     * No session user in this class, so beans get null user details.
     */
    @Override
    public final @Nullable UserDetails getCurrentUserDetails() {
        return null;
    }

    @Override
    public final @Nullable Integer getZadanie() {
        return null;
    }

    @Override
    public final @Nullable Integer getRok() {
        return null;
    }

    @Override
    public final @Nullable String getTryb() {
    	return null;
	}

	@Override
    public final DataSource getDataSource() {
        return getDataSourceZadania(getZadanie(), getRok());
    }

    @Override
    public final @NonNull DataSource getDataSource(@Nullable Integer r) {
        return getDataSourceZadania(getZadanie(), r);
    }

    @Override
    public final @NonNull DataSource getDataSourceZadania(@Nullable Integer z, @Nullable Integer biezacyRok) {
        // The task number is turned into a copy name, and the data source bean is fetched for that
        // copy with the year from getRok.
        return _webApplicationContext.getBean("dataSource", DataSource.class, RadixWebApplicationContext.zadanieToKopia(z), getRok(), getTryb(), getCurrentUserDetails());
    }
}
