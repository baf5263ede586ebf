/*
 * Static helpers that prepare the application's database when it connects. They check and enable
 * the RxDataSource, run the version update through Aktualizacja with hooks supplied by the
 * application, create missing tables and indexes from the Hibernate mapping and from baza.xml, and
 * run the "inicjalizacja" bean. A second group creates per-year archive tables and copies mapped
 * tables into them. Each bean is fetched from the web application context with the same four extra
 * arguments (copy, year or null, mode, current user), so the year argument selects the
 * configuration and data source used. The last method adds jars chosen by Java version to a class
 * loader by reflection.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.model.stalasystemowa.IStalaSystemowaBoolean;
import com.talrovex.common.gmina.service.IInitializator;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.UserDetails;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;
import com.talrovex.common.share.util.XmlUtil;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Objects;
import java.util.jar.JarFile;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.cfg.Configuration;
import org.hibernate.dialect.Dialect;
import org.hibernate.dialect.DialectFactory;
import org.hibernate.dialect.SQLServerDialect;
import org.hibernate.engine.Mapping;
import org.hibernate.mapping.Column;
import org.hibernate.mapping.Table;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * Metody pomocnicze do obsługi połączenia, aktualizacji i struktury bazy danych aplikacji.
 */
@SuppressWarnings("null")
public final class SpringApplicationHelper {

    /**
     * Shared logger; many failures below are logged and rethrown as ServiceException, while others
     * are only logged and the work goes on.
     */
    protected static final Log log = LogFactory.getLog(SpringApplicationHelper.class);

    /**
     * Metoda ustawia parametry połączenia do bazy danych.  Wyjątek występuje, gdy app
     * nie jest instancją IRxSpringApplication ale r != null.
     */
    public static void ustawDanePolaczenia(IRxBeanData app, @Nullable Integer r) throws ServiceException
    {
        // For an IRxSpringApplication, the data source and the task come from the application for
        // year r. Otherwise only the default data source exists, and zadanie stays null, so the
        // private overload then requires a data source with no task.
        DataSource ds;
        Integer zadanie = null;
        if (app instanceof IRxSpringApplication) {
            IRxSpringApplication app2 = (IRxSpringApplication) app;
            ds = app2.getDataSource(r);
            zadanie = app2.getZadanie();
            // Identity is compared, not equality: with r null, getDataSource(null) must return the
            // very object that getDataSource() returns.
            if (r == null && ds != app.getDataSource())
                throw new ServiceException("Błąd wewnętrzny: getDataSource() i getDataSource(null) zwracają różne obiekty.");
        } else {
            if (r != null) {
                log.error("Nieprawidłowe użycie metody SpringApplicationHelper.ustawDanePolaczenia");
                throw new ServiceException("Nieprawidłowe użycie metody SpringApplicationHelper.ustawDanePolaczenia");
            }
            ds = app.getDataSource();
        }
        try {
            // Unwrapping through the JDBC Wrapper interface also accepts a wrapper around an
            // RxDataSource. Any other class makes unwrap throw SQLException, which is reported
            // with the real class name.
            RxDataSource rxds = ds.unwrap(RxDataSource.class);
            ustawDanePolaczenia(rxds, zadanie);
        } catch (SQLException e) {
            throw new ServiceException("Nieprawidłowe źródło danych: powinno być RxDataSource, jest " + ds.getClass().getName(), e);
        }

    } //ustawDanePolaczenia

    /** Metoda ustawia parametry połączenia do bazy danych dla zadania. */
    public static void ustawDanePolaczeniaZadania(IRxSpringApplication app, @Nullable Integer z) throws ServiceException
    {
        log.trace("Ustawianie parametrów połączenia do bazy danych.");
        // The data source is the one for task z in the application's current year. With z null it
        // must be the same object as the plain data source for that year.
        DataSource ds = app.getDataSourceZadania(z, app.getRok());
        if (z == null && ds != app.getDataSource(app.getRok()))
            throw new ServiceException("Błąd wewnętrzny: getDataSource(r) i getDataSourceZadania(null, r) zwracają różne obiekty.");
        try {
            RxDataSource rxds = ds.unwrap(RxDataSource.class);
            ustawDanePolaczenia(rxds, z);
        } catch (SQLException e) {
            throw new ServiceException("Nieprawidłowe źródło danych: powinno być RxDataSource, jest " + ds.getClass().getName(), e);
        }
    } //ustawDanePolaczeniaZadania

    /**
     * Shared by both public overloads. The lock on ds keeps concurrent callers from interleaving
     * the check and the settings. The task must match, the parameters must be valid, and only then
     * is borrow-time validation switched on, the source enabled and test() called.
     */
    private static void ustawDanePolaczenia(RxDataSource ds, @Nullable Integer zadanie) throws ServiceException
    {
        synchronized(ds) {
            // Objects.equals treats two nulls as equal, so a data source without a task matches a
            // call without a task. Example: expected 3, actual null, which raises the internal
            // error.
            if (!Objects.equals(ds.getZadanie(), zadanie))
                throw new ServiceException("Błąd wewnętrzny, oczekiwano zadanie " + zadanie + ", otrzymano zadanie " + ds.getZadanie());
            if (!ds.isValid()) 
                throw new ServiceException("Brak parametrów połączenia do bazy danych.");
            // These settings are made before setEnabled and test(), so the test already runs with
            // validation configured.
            ds.setValidationQuery("SELECT 17");
            ds.setTestOnBorrow(true);
            ds.setEnabled(true);
            ds.test();
        }
    } //ustawDanePolaczenia

    /**
     * Convenience overload that always runs the full database update (aktualizacja = true).
     */
    public static void doPolaczenieDoBiezacejBazyDanych(IRxSpringApplication app, PostepListener listener) throws ServiceException
    {
        doPolaczenieDoBiezacejBazyDanych(app, listener, true);

    } //doPolaczenieDoBiezacejBazyDanych

    /**
     * Everything that touches the schema runs under the monitor of the default data source. Two
     * threads connecting the same application therefore cannot update or initialise at the same
     * time. Only the user data step runs after the lock is released.
     */
    public static void doPolaczenieDoBiezacejBazyDanych(IRxSpringApplication app, PostepListener listener, boolean aktualizacja) throws ServiceException
    {
        synchronized(app.getDataSource()) {
            boolean debugGenerujSchematDoLogu = false;
            // The flag is set only when the property's string form is exactly "1". A missing
            // property falls back to "", which leaves it false.
            Object schemat = app.getCfgProperty(RxSpringApplicationConfigProperty.DBG_LOG_SCHEMAT, "");
            if (schemat != null && "1".equals(schemat.toString()))
                debugGenerujSchematDoLogu = true;
            // The first progress mark is one third. The update path reports 0.5f just before the
            // actual update runs.
            listener.doPostep(0.33333333f);
            // With aktualizacja false the schema is not touched at all. The code only checks that
            // the database version is supported, then initialises the beans.
            if (aktualizacja)
                doAktualizacjaBazyDanych(app, debugGenerujSchematDoLogu, listener);
            else
                sprawdzWersjeSystemu(app);
            doInicjalizacjaBeanow(app);
        }
        ustawDaneUzytkownika(app);
    } //doPolaczenieDoBiezacejBazyDanych

    /**
     * Fetches the status interceptor for the current copy and mode (with no year) and configures
     * it: the login stamp and personal-data logging come from the current user, then the version
     * is set. A missing bean or a bean of the wrong type only logs a warning; any other exception
     * propagates.
     */
    private static void ustawDaneUzytkownika(IRxSpringApplication app)
    {
        try {
            StatusInterceptor2 sti = (StatusInterceptor2)app.getWebApplicationContext().getBean("rxStatusInterceptor", 
                    app.getKopia(),
                    null,
                    app.getTryb(),
                    app.getCurrentUserDetails());
            UserDetails ud = app.getCurrentUserDetails();
            if (ud != null) {
                sti.setStempel(ud.getLogin());
                boolean jestUprawnienieRaportRozszerzonyDo;
                try {
                    // Logging is on only when the constant ROZSZERZONY_RAPORT_DO holds TRUE and
                    // the config system id is not 7. A null constant, a null value or any
                    // exception while reading turns it off. Example: the constant is true but the
                    // id is 7, so logging is off.
                    IStalaSystemowaBoolean ss = app.getSystem().getStalaSystemowaBooleanRequired("ROZSZERZONY_RAPORT_DO");
                    jestUprawnienieRaportRozszerzonyDo = ss == null ? false : Boolean.TRUE.equals(ss.getBoolValue());
                    if (app.fileGetConfigSystem().getId() == 7)
                        jestUprawnienieRaportRozszerzonyDo = false;
                } catch(Exception e) {
                    jestUprawnienieRaportRozszerzonyDo = false;
                }
                if (jestUprawnienieRaportRozszerzonyDo) {
                    sti.setLogujZdarzeniaDanychOsobowych(true);
                    // The system object receives the personal-data events. When logging is off the
                    // logger is set to null, so the interceptor never keeps a logger it should not
                    // use.
                    sti.setLoggerDanychOsobowych(app.getSystem());
                } else {
                    sti.setLogujZdarzeniaDanychOsobowych(false);
                    sti.setLoggerDanychOsobowych(null);
                }
            } else {
                log.warn("Brak danych użytkownika");
            }
            // The version is set whether or not a user is present.
            sti.setWersja(app.fileGetXmlSystemWersja());
        } catch(NoSuchBeanDefinitionException e) {
            log.warn("Brak definicji obiektu 'rxStatusInterceptor'");
        } catch (ClassCastException e) {
            log.warn("Nieprawidłowy typ obiektu 'rxStatusInterceptor'");
        }
    } //ustawDaneUzytkownika

    /**
     * Check-only path: asks Aktualizacja whether this system handles the database version, then
     * closes its connection in finally. A close error is only logged, so an exception from the
     * check itself is what reaches the caller.
     */
    public static void sprawdzWersjeSystemu(IRxBeanData app) throws ServiceException {
        final Aktualizacja akt = app.getAktualizacja();
        if (akt == null) {
            throw new ServiceException("Brak obiektu 'aktualizacja'. Nie można ustalić wersji bazy.");
        }
        try {
            akt.sprawdzWersjaBazyObslugiwana(app.fileGetConfigSystem().getSystem());
        } finally {
            try {
                akt.closeConnection();
            } catch(SQLException e) {
                log.error("Błąd przy zamykaniu połączenia do bazy: " + e.getMessage(), e);
            } 
        }
    } //sprawdzWersjeSystemu

    /**
     * Creates system tables for year r, or the default when r is null. For config ids 8 and 1 with
     * a SQL Server dialect, it first issues CREATE TABLE for every mapped table, with nr_akt
     * turned into IDENTITY. In all cases it then runs Hibernate's schema update, which adds
     * whatever is still missing.
     */
    public static void doUtworzTabeleSystemu(IRxSpringApplication app, @Nullable Integer r) throws ServiceException
    {
        log.trace("Tworzenie tabel systemu");

        // In Spring, the "&" prefix returns the LocalSessionFactoryBean itself instead of the
        // SessionFactory it produces. This gives access to its Hibernate properties and
        // Configuration.
        final LocalSessionFactoryBean lsfb = (LocalSessionFactoryBean)app.getWebApplicationContext().getBean("&sessionFactory",
                app.getKopia(),
                r,
                app.getTryb(),
                app.getCurrentUserDetails());

        // Pre-creation happens only for these two ids and only with SQLServerDialect. Every other
        // case goes straight to updateDatabaseSchema.
        if (app.fileGetConfigSystem().getId() == 8 || app.fileGetConfigSystem().getId() == 1) {
            String dialectName = (String)lsfb.getHibernateProperties().getProperty("hibernate.dialect");
            if (dialectName != null) {
                Dialect dialect = DialectFactory.buildDialect(dialectName);
                if (dialect != null && dialect instanceof SQLServerDialect) {
                    Configuration cfg = lsfb.getConfiguration();
                    Mapping mapping = cfg.buildMapping();
                    final DataSource bds = app.getDataSource(r);
                    Connection conn = null;
                    Statement stmt = null;
                    try {
                        conn = bds.getConnection();
                        stmt = conn.createStatement();
                        Iterator<Table> i = cfg.getTableMappings();
                        while (i.hasNext()) {
                            Table t = i.next();
                            log.trace("Próba utworzenia tabeli: " + t.getName());
                            String s = t.sqlCreateString(dialect, mapping, null, null);

                            // This rewrite is the reason tables are created here before the schema
                            // update: it replaces the generated not null on nr_akt with IDENTITY.
                            s = poprawSqlIdentity(s);

                            log.debug(s);
                            try {
                                // Each statement's failure is swallowed on its own, for example a
                                // table that already exists, so the loop continues with the next
                                // table. A failure to open the connection or the statement ends
                                // the loop, is logged at debug level, and the schema update still
                                // runs.
                                stmt.execute(s);
                            } catch(SQLException e) {}
                            log.trace("SQL:" + s);
                        } //while
                    } catch(SQLException e) {
                        log.debug(e.getMessage());
                    } finally {
                        DbDriverUtil.close(stmt);
                        DbDriverUtil.close(conn);
                    }
                }
            }
        }

        // Always runs, whether or not the manual creation above happened or failed.
        lsfb.updateDatabaseSchema();
    } // doUtworzTabeleSystemu

    /**
     * The match is exact and case-sensitive. The lower-case spelling is tried first, and the
     * upper-case one only when the lower-case one is absent; String.replace then changes every
     * occurrence of the matched spelling. Example: "nr_akt NUMERIC(8,0) not null, x int" becomes
     * "nr_akt NUMERIC(8,0) IDENTITY, x int". Any other type, precision or spacing leaves the text
     * unchanged.
     */
    private static String poprawSqlIdentity(String s)
    {
        //Zamiana NUMERIC(8,0) not null => NUMERIC(8,0) IDENTITY
        if (s.contains("nr_akt NUMERIC(8,0) not null"))
            return s.replace("nr_akt NUMERIC(8,0) not null", "nr_akt NUMERIC(8,0) IDENTITY");
        else if (s.contains("NR_AKT NUMERIC(8,0) not null"))
            return s.replace("NR_AKT NUMERIC(8,0) not null", "NR_AKT NUMERIC(8,0) IDENTITY");
        return s;
    } //poprawSqlIdentity

    /**
     * Reads the index model from the classpath resource baza.xml: a root "system" element holding
     * table elements, each with index elements that have a name and a definition. The naming
     * strategy turns each index into SQL for year r, and that SQL is executed. A file that cannot
     * be read makes the method do nothing.
     */
    public static void doUtworzIndeksy(IRxSpringApplication app, RadixNamingStrategy rns, @Nullable Integer r) throws ServiceException {
        log.trace("Tworzenie indeksów");
        Element model = null;
        try {
            final InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream("baza.xml");
            model = XmlUtil.read(is).getRootElement();
        } catch(DocumentException e) {
            log.debug("Błąd podczas odczytu pliku z modelem danych.", e);
        } catch(NullPointerException e) {
            log.debug("Błąd dostępu do pliku z modelem danych.", e);
        }
        // A root element other than "system" is treated like a missing file, so no index is
        // created.
        if (model != null && !"system".equals(model.getName()))
            model = null;
        if (model != null) {
            final DataSource bds = app.getDataSource(r);
            Connection conn = null;
            Statement stmt = null;
            try {
                conn = bds.getConnection();
                stmt = conn.createStatement();
                for (Element t: model.elements("table")) {
                    String tabName = t.attributeValue("name");
                    log.debug("  table=" + tabName);
                    // Tables without a name are skipped, and so are indexes without a name or
                    // definition. The log line above reads the raw attributes, so it may print
                    // null where the defaulted name is "".
                    if (StrUtil.isEmpty(tabName)) continue;

                    for (Element i: t.elements("index")) {
                        String indName = i.attributeValue("name", "");
                        String indDef = i.attributeValue("definition");
                        log.debug("     index=" + i.attributeValue("name") + "; def=" + i.attributeValue("definition"));
                        if (StrUtil.isEmpty(indName)) continue;
                        if (StrUtil.isEmpty(indDef)) continue;
                        String sql = rns.sqlDodajIndeks(indName, tabName, indDef, r);
                        log.trace("  Dodawanie indeksu: " + indName + " [" + sql + "]");
                        try {
                            // A failed index, for example one that already exists, only logs a
                            // warning, and the remaining indexes are still tried.
                            stmt.execute(sql);
                        } catch(SQLException e) {
                            log.warn("Nieudana próba dodania indeksu: "+ indName + "; " + e.getMessage());
                        }
                    }

                }
            } catch(SQLException e) {
                log.debug(e.getMessage());
                // Reached only when the connection or statement cannot be opened, because each
                // index statement has its own handler.
                throw new ServiceException("Błąd SQL podczas tworzenia indeksu.", e);
            } finally {
                DbDriverUtil.close(stmt);
                DbDriverUtil.close(conn);
            }
        }
    } //doUtworzIndeksy

    /**
     * Diagnostic path: logs at info level the CREATE TABLE text Hibernate would generate for each
     * mapped table, and executes nothing. Unlike doUtworzTabeleSystemu it applies no IDENTITY
     * rewrite. A missing dialect property or a null dialect ends with ServiceException.
     */
    public static void doGenerujSchemat(IRxSpringApplication app, @Nullable Integer r) throws ServiceException 
    {
        log.info("Schemat tabel");
        LocalSessionFactoryBean lsfb = (LocalSessionFactoryBean)app.getWebApplicationContext().getBean("&sessionFactory",
                app.getKopia(),
                r,
                app.getTryb(),
                app.getCurrentUserDetails());
        String dialectName = (String)lsfb.getHibernateProperties().getProperty("hibernate.dialect");
        if (dialectName == null) {
            throw new ServiceException("Błąd konfiguracji bazy danych");
        }
        Dialect dialect = DialectFactory.buildDialect(dialectName);
        if (dialect == null) {
            throw new ServiceException("Błąd konfiguracji bazy danych");
        }

        Configuration cfg = lsfb.getConfiguration();
        Mapping mapping = cfg.buildMapping();

        Iterator<Table> i = cfg.getTableMappings();
        while (i.hasNext()) {
            Table t = i.next();
            String s = t.sqlCreateString(dialect, mapping, null, null);
            log.info(s);
        } //while
    } //doGenerujSchemat

    /**
     * Order of the update: naming strategy, then the pre-update check, the before hook, the
     * update, a log row if the version rose, the after hook, and closing the update connection.
     * After that come the optional schema logging, table creation and indexes, all for the default
     * year. The naming strategy stays null if its bean is missing.
     */
    private static void doAktualizacjaBazyDanych(IRxSpringApplication app, boolean debugGenerujSchematDoLogu, PostepListener listener) throws ServiceException {

        final Aktualizacja akt = app.getAktualizacja();
        RadixNamingStrategy rns = null;
        try {
            rns = (RadixNamingStrategy)app.getWebApplicationContext().getBean("namingStrategy",
                    app.getKopia(),
                    null,
                    app.getTryb(),
                    app.getCurrentUserDetails());
        } catch(NoSuchBeanDefinitionException e) {
            log.warn("Brak definicji obiektu 'namingStrategy'");
        }

        // Stays true when there is no Aktualizacja, so indexes from baza.xml are then always
        // attempted.
        boolean nowaBaza = true;
        if (akt != null) { 
            checkBazaPrzedAktualizacja(app, akt);
            try {
                przedAktualizacja(app, rns, akt, listener);
            } catch(SQLException e) {
                log.error("Błąd przed aktualizacją bazy: " + e.getMessage());
                e.printStackTrace();
                throw new ServiceException("Błąd przed aktualizacją bazy");
            }

            try {
                listener.doPostep(0.5f);
                // The result decides at the end whether indexes from baza.xml are created.
                nowaBaza = akt.doAktualizacja(rns, listener);
                // A log row is written only when the supported version is above the starting one.
                // Example: starting 41 and supported 43 writes "Aktualizacja bazy: 41->43"; equal
                // versions write nothing.
                if(akt.getObslugiwanaWersjaBazy() > akt.getPoczatkowaWersjaBazy()) {
                    String wersja = app.fileGetXmlSystemWersja();
                    UserDetails ud = app.getCurrentUserDetails();
                    String login = ud != null ? ud.getLogin() : null;
                    // The table name is the update prefix plus "_LOG" and is concatenated into the
                    // SQL; the values are bound as parameters. WYNIK is fixed at 0 and REC_NO at
                    // 1, DATA is today's date from DTUtil, and DATA_WPR is the current timestamp.
                    // The row uses its own connection from the default data source, closed in
                    // finally.
                    String tabelaLog = akt.getPrefix() + "_LOG";
                    String aktLog = "Aktualizacja bazy: " + akt.getPoczatkowaWersjaBazy() + "->" + akt.getObslugiwanaWersjaBazy();
                    final DataSource bds = app.getDataSource(null);
                    Connection conn = null;
                    PreparedStatement ps = null;
                    try {
                        conn = bds.getConnection();
                        ps = conn.prepareStatement("insert into " + tabelaLog + "(LOG,WYNIK,WERSJA_EXE,USER_LOGIN,DATA,REC_NO,DATA_WPR) values(?,?,?,?,?,?,?)");
                        ps.setString(1, aktLog);
                        ps.setInt(2, 0);
                        ps.setString(3, wersja);
                        ps.setString(4, login);
                        ps.setDate(5, new Date(DTUtil.today().getTime()));
                        ps.setInt(6, 1);
                        ps.setTimestamp(7, new Timestamp(new java.util.Date().getTime()));
                        ps.executeUpdate();
                    } finally {
                        DbDriverUtil.close(ps);
                        DbDriverUtil.close(conn);
                    }
                }
            } catch(SQLException e) {
                log.error("Błąd podczas aktualizacji systemu: " + e.getMessage());
                e.printStackTrace();
                String s = ".";
                // Only a message that starts with "Poprzednia aktualizacja" reaches the user's
                // text. Any other SQL error, including one from the log insert, gives the generic
                // message ending with a period.
                if (e.getMessage().startsWith("Poprzednia aktualizacja")) {
                    s = ": " + e.getMessage();
                }
                throw new ServiceException("Błąd podczas aktualizacji systemu" + s);
            }
            try {
                // The after hook runs only when the update and the log row succeeded.
                poAktualizacji(app, rns, akt, listener);
            } catch(SQLException e) {
                log.error("Błąd po aktualizacji bazy: " + e.getMessage());
                e.printStackTrace();
                throw new ServiceException("Błąd po aktualizacji bazy");
            }
            try {
                // A failure to close is only logged; table creation and indexes still follow.
                akt.closeConnection();
            } catch(SQLException e) {
                log.error("Błąd przy zamykaniu połączenia do bazy: " + e.getMessage(), e);
            } 
        } else {
            log.info("Brak definicji obiektu 'aktualizacja'");
        }

        // The schema is logged before tables are created, so it shows the mapping rather than the
        // result of the creation.
        if (debugGenerujSchematDoLogu) {
            doGenerujSchemat(app, null);
        }
        // Tables are created for the default year even when there is no Aktualizacja bean.
        doUtworzTabeleSystemu(app, null);
        if (nowaBaza)
            doUtworzIndeksy(app, rns, null);
    } //doAktualizacjaBazyDanych

    private static void przedAktualizacja(IRxSpringApplication app, RadixNamingStrategy rns, Aktualizacja akt, PostepListener listener) throws SQLException
    {
        // Thin wrapper: the application supplies the pre-update step. An SQLException is turned
        // into ServiceException by the caller.
        app.przedAktualizacja(rns, akt, listener);
    } //przedAktualizacja

    private static void poAktualizacji(IRxSpringApplication app, RadixNamingStrategy rns, Aktualizacja akt, PostepListener listener) throws SQLException
    {
        // Thin wrapper for the application's post-update step. An SQLException becomes
        // ServiceException in the caller.
        app.poAktualizacji(rns, akt, listener);
    } //poAktualizacji

    private static void checkBazaPrzedAktualizacja(IRxSpringApplication app, Aktualizacja akt) throws ServiceException
    {
        // Delegates the pre-update check to the application, which may stop the update by throwing
        // ServiceException.
        app.checkBazaPrzedAktualizacja(akt);
    } //checkBazaPrzedAktualizacja

    /**
     * A missing "inicjalizacja" bean is logged and treated as success. Only an explicit false from
     * initialize() stops the connection with ServiceException.
     */
    public static void doInicjalizacjaBeanow(IRxSpringApplication app) throws ServiceException {
        IInitializator ii = null;
        try {
            ii = (IInitializator)app.getWebApplicationContext().getBean("inicjalizacja",
                    app.getKopia(),
                    null,
                    app.getTryb(),
                    app.getCurrentUserDetails());
        } catch (NoSuchBeanDefinitionException e) {
            log.info("Brak definicji obiektu 'inicjalizacja'");
        }
        if (ii != null) {
            if (!ii.initialize()) {
                log.error("Błąd podczas inicjalizacji systemu.");
                throw new ServiceException("Błąd podczas inicjalizacji systemu.");
            }
        }
    } //doInicjalizacjaBeanow

    /**
     * First archive step for year r, using the session factory and data source fetched with r. It
     * runs CREATE TABLE for each mapped table that has a year prefix. Unlike
     * doUtworzTabeleSystemu, any failing CREATE ends the loop with ServiceException, and tables
     * created before the failure stay.
     */
    public static void doUtworzTabeleArchiwalne1(IRxSpringApplication app, int r) throws ServiceException
    {
        final LocalSessionFactoryBean lsfb = (LocalSessionFactoryBean)app.getWebApplicationContext().getBean("&sessionFactory",
                app.getKopia(),
                r,
                app.getTryb(),
                app.getCurrentUserDetails());
        String dialectName = (String)lsfb.getHibernateProperties().getProperty("hibernate.dialect");
        if (dialectName == null) throw new ServiceException("Nieprawidłowa konfiguracja dialektu bazy danych.");
        Dialect dialect = DialectFactory.buildDialect(dialectName);
        if (dialect == null) throw new ServiceException("Nieprawidłowy dialekt bazy danych.");
        Configuration cfg = lsfb.getConfiguration();
        Mapping mapping = cfg.buildMapping();
        final DataSource bds = app.getDataSource(r);
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = bds.getConnection();
            stmt = conn.createStatement();
            for (Iterator<Table> i = cfg.getTableMappings(); i.hasNext(); ) {
                Table t = i.next();
                // A table without the year prefix (TIMER_JOB) is shared by the years, not archived.
                if (RadixNamingStrategy.yearFromTableName(t.getName(), false) == null) continue;
                log.trace("Tworzenie tabeli archiwum: " + t.getName());
                String s = t.sqlCreateString(dialect, mapping, null, null);
                // Here the IDENTITY rewrite applies only for config id 1, while system table
                // creation also applies it for id 8.
                if (dialect instanceof SQLServerDialect && app.fileGetConfigSystem().getId() == 1) {
                    //Zamiana NUMERIC(8,0) not null => NUMERIC(8,0) IDENTITY
                    s = poprawSqlIdentity(s);
                }
                stmt.execute(s);
            }
        } catch(SQLException e) {
            log.debug(e.getMessage());
            throw new ServiceException("Błąd SQL podczas tworzenia tabel archiwum.", e);
        } finally {
            DbDriverUtil.close(stmt);
            DbDriverUtil.close(conn);
        }
    } //doUtworzTabeleArchiwalne1

    public static void doUtworzTabeleArchiwalne2(IRxSpringApplication app, int r) throws ServiceException
    {
        final LocalSessionFactoryBean lsfb = (LocalSessionFactoryBean)app.getWebApplicationContext().getBean("&sessionFactory",
                app.getKopia(),
                r,
                app.getTryb(),
                app.getCurrentUserDetails());
        // Runs only Hibernate's schema update for the year-r configuration, with no IDENTITY
        // rewrite and no manual CREATE.
        lsfb.updateDatabaseSchema();
    } //doUtworzTabeleArchiwalne2

    /**
     * Copies every row of one mapped table into its year-r archive table with INSERT ... SELECT.
     * The table is looked up case-insensitively in the default (null-year) configuration; the name
     * exactly as mapped is used after that. A table outside the mapping, server code 0, or a name
     * without the config prefix ends with ServiceException before any SQL runs.
     */
    public static void doArchiwizujTabele(IRxSpringApplication app, int r, String tableName) throws ServiceException
    {
        log.trace("Archiwizacja tabeli '" + tableName + "' dla roku " + r);
        final LocalSessionFactoryBean lsfb = (LocalSessionFactoryBean)app.getWebApplicationContext().getBean("&sessionFactory",
                app.getKopia(),
                null,
                app.getTryb(),
                app.getCurrentUserDetails());

        Configuration cfg = lsfb.getConfiguration();
        // The mappings are built before the table mappings are walked.
        cfg.buildMappings();
        Table table = null;
        for (Iterator<Table> i = cfg.getTableMappings(); i.hasNext(); ) {
            Table t = i.next();
            if (tableName.equalsIgnoreCase(t.getName())) {
                table = t;
                break;
            }
        }
        if (table == null) throw new ServiceException("Archiwizowana tabela nie należy do modelu danych.");

        // Column names are joined with commas in mapping order, and the same list is used on both
        // sides, so the columns match by name. Example: columns ID and NAZWA give "ID,NAZWA".
        StringBuilder sqlColumnList = new StringBuilder();
        for (Iterator<Column> j = table.getColumnIterator(); j.hasNext(); ) {
            Column column = j.next();
            if (sqlColumnList.length() > 0) sqlColumnList.append(',');
            sqlColumnList.append(column.getName());
        }

        if (app.fileGetLicencjaSystem().getSerwer() == 0) {
            throw new ServiceException("Nieznany serwer bazy danych.");
        }

        String prefix = app.fileGetConfigSystem().getPrefiks().toLowerCase();
        tableName = table.getName();
        // The comparison is lower-case and requires an underscore. Example: prefiks "ABC" accepts
        // "ABC_OSOBY" but rejects "ABCOSOBY".
        if (!tableName.toLowerCase().startsWith(prefix + "_")) 
            throw new ServiceException("Nieprawidłowy prefix archiwizowanej tabeli.");
        // The archive name is derived from the source name and year r. For server code 3 it is
        // then shortened by abbreviateNameSlowa.
        String archTableName = RadixNamingStrategy.insertPrefix(tableName, r);
        if (app.fileGetLicencjaSystem().getSerwer() == 3)
            archTableName = RadixNamingStrategy.abbreviateNameSlowa(archTableName);

        final DataSource bds = app.getDataSource(null);
        Connection conn = null;
        Statement stmt = null;
        try {
            conn = bds.getConnection();
            stmt = conn.createStatement();
            if (app.fileGetLicencjaSystem().getSerwer() == 4) {
                // SET IDENTITY_INSERT allows explicit values in the target's identity column. A
                // failure to switch it is ignored, and the copy is still attempted.
                try { stmt.execute("set identity_insert " + archTableName + " on"); } catch(SQLException e) {}
            }
            final String sql = "insert into " + archTableName + "(" + sqlColumnList + ") select " + sqlColumnList + " from " + tableName;
            log.debug(sql);
            stmt.execute(sql);
            if (app.fileGetLicencjaSystem().getSerwer() == 4) {
                // Reached only after the insert succeeded; an insert failure goes straight to the
                // handler below.
                try { stmt.execute("set identity_insert " + archTableName + " off"); } catch(SQLException e) {}
            }
        } catch(SQLException e) {
            log.debug(e.getMessage());
            throw new ServiceException("Błąd SQL podczas archiwizacji tabeli '" + tableName+"' dla roku "+r, e);
        } finally {
            DbDriverUtil.close(stmt);
            DbDriverUtil.close(conn);
        }
    } //doArchiwizujTabele

    public static void archiwizujWszystkieTabele(IRxSpringApplication app, int r) throws ServiceException
    {
        // The session factory is fetched with no year, so table names come from the default
        // configuration.
        final LocalSessionFactoryBean lsfb = (LocalSessionFactoryBean)app.getWebApplicationContext().getBean("&sessionFactory",
                app.getKopia(),
                null,
                app.getTryb(),
                app.getCurrentUserDetails());

        Configuration cfg = lsfb.getConfiguration();
        cfg.buildMappings();

        for (Iterator<Table> i = cfg.getTableMappings(); i.hasNext(); ) {
            Table t = i.next();
            // Every mapped table with the year prefix is archived separately, each on its own
            // connection. The first failure stops the loop, and tables already copied stay copied.
            if (RadixNamingStrategy.insertPrefix(t.getName(), r).equals(t.getName())) continue;
            // Each call fetches the session factory again and looks the table up by name once
            // more.
            doArchiwizujTabele(app, r, t.getName());
        }
    } //archiwizujWszystkieTabele

   /**
    * Dodaje do classLoadera (metodą addRepository) jary z podkatalogu WEB-INF/lib/5 lub WEB-INF/lib/6,
    * w zależności od wersji javy (1.5 lub nowsza).
    */
    public static void ustalPodkatalogiClassLoaderaWgWersjiJava(ClassLoader classLoader, String rootPath)
    {
        // Example: "1.5" or "1.5.0_22" gives 5, because the fourth character is absent or '.'.
        // "1.50", "1.6.0_45" and "11.0.2" all give 6.
        String ver = System.getProperty("java.version");

        final int javaVersion;

        if (ver.length() >= 3 && ver.charAt(0)=='1' && ver.charAt(1)=='.' && ver.charAt(2)=='5' && (ver.length() == 3 || ver.charAt(3)=='.')) {
            javaVersion = 5;
        } else {
            javaVersion = 6;
        }

        try {
            Object loader = classLoader;
            // getMethod finds only public methods. A class loader without a public
            // addRepository(String) is logged and nothing is added.
            Method addRepositoryMethod = loader.getClass().getMethod("addRepository", String.class);

            File dir = new File(rootPath + "/WEB-INF/lib/" + javaVersion + "/");
            // listFiles returns null when the directory is missing or is not a directory, and then
            // nothing is added.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f: files) {
                    try {
                        // Opening each file as a JarFile checks that it is a readable jar before
                        // its URL string is added. A file that fails, such as a subdirectory or a
                        // non-jar, is logged and skipped, and the rest are still processed.
                        JarFile jarFile = new JarFile(f);
                        jarFile.close();
                        addRepositoryMethod.invoke(loader, f.toURI().toURL().toString());
                    } catch (Exception e) {
                        log.error("Próba dołączenia pliku '" + f.getPath() + "' do classLoadera spowodowała wyjątek: " + e.getClass() + "; " + e.getMessage());
                    }
                }
            }
        } catch(SecurityException e) {
            log.error("Próba pobrania/wywołania metody addRepository z classLoadera spowodowała SecurityException:" + e.getMessage());
        } catch(java.lang.NoSuchMethodException e) {
            log.error("Brak metody addRepository w classLoaderze: " + e.getMessage());
        } catch (Exception e) {
            log.error("Próba wywołania metody addRepository z classLoadera spowodowała wyjątek:" + e.getClass() + "; " + e.getMessage());
        }
    } //ustalPodkatalogiClassLoaderaWgWersjiJava

} //SpringApplicationHelper
