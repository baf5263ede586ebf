/*
 * Keeps a database schema at the version the program expects, with the version stored as the
 * 'BAZA' row of a `<prefix>_GLOB` table. Update classes are found by name as
 * `<package>.Aktualizacja1`, `Aktualizacja2`, and so on. Each class newer than the stored version
 * is run against every archive year and then the current base, with progress markers written to
 * GLOB so an interrupted run can resume. Before the scripts run, the code creates GLOB, the _LOG,
 * _DIND and _DOUT tables and a KODMIESZAJACY entry when they are missing. Versions are cached in
 * fields, some static and shared by all instances, and exposed over JMX with change notifications.
 * `_setPrefix` must run before any GLOB access, and `setPackage` before update classes are looked
 * up.
 */
package com.talrovex.common.gmina.service.impl;

import com.talrovex.common.gmina.dao.impl.DataSourceDao;
import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.jmx.AktualizacjaMXBean;
import com.talrovex.common.gmina.spring.RxDataSource;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.DbDriverUtil;
import com.talrovex.common.share.util.StrUtil;

import java.security.SecureRandom;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.AttributeChangeNotification;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanNotificationInfo;
import javax.management.MalformedObjectNameException;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationEmitter;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.NamingStrategy;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.jmx.export.naming.SelfNaming;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * <p>
 * Standardowa aktualizacja.
 * </p>
 */
public class Aktualizacja extends DataSourceDao implements AktualizacjaMXBean, BeanNameAware,
		SelfNaming, NotificationEmitter {

	/**
	 * JMX Postęp
	 */
	private static class JMXPostepListener implements PostepListener {

		/**
		 * Last progress fraction reported; getPostepValue reads it directly.
		 */
		private float value;
		@SuppressWarnings("unused")
		private String caption;

		/**
		 * Stores both value and caption, while the single-argument overload below updates only the
		 * value.
		 */
		@Override
		public void doPostep(float value, String caption) {
			this.value = value;
			this.caption = caption;
		}

		@Override
		public void doPostep(float value) {
			this.value = value;
		}

		/**
		 * Returns false unconditionally, so an update driven through this listener is never asked
		 * to cancel.
		 */
		@Override
		public boolean isAnuluj() {
			return false;
		}

	}

	/**
	 * Logger
	 */
	private static final Log log = LogFactory.getLog(Aktualizacja.class);

	/**
	 * Name of the version table, derived only in _setPrefix; while it is null, getServer and
	 * wersjaBazyNaPodstawieZawartosciBazy throw SQLException.
	 */
	private String glob;

	/**
	 * Przedrostek nazwy klas aktualizacyjnych
	 */
	private String packagePrefix;

	/**
	 * Injected into every update class that extends HibernateDaoSupport before it runs.
	 */
	private SessionFactory sessionFactory;

	/**
	 * Gate for doAktualizacja; left false, no table is checked and no update script runs.
	 */
	private boolean initialize;

	/**
	 * True - sprawdza wersję bazy obsługiwaną.
	 */
	private boolean checkVersion = true;

	/**
	 * Przedrostek tabel (kk, ep)
	 */
	private String prefix = null;

	/**
	 * True - lata archiwalne wyznaczane również z nazw tabel.
	 */
	private boolean cpp = false;

	/**
	 * Wersja bazy przed aktualizacją
	 */
	private int poczatkowaWersja;

	/**
	 * Aktualna wersja bazy.
	 */
	private static int aktualnaWersja;

	/**
	 * Wersja bazy obsługiwana przez model
	 */
	private int obslugiwanaWersja;

	/**
	 * Nazwa parametru zawierającego kod mieszający.
	 */
	private static final String KODMIESZAJACY = "KODMIESZAJACY";

	/**
	 * Wersja bazy przed bieżącym wywołaniem;
	 * 0 gdy nie było aktualizacji.
	 * 
	 * Zmienna statyczna - wspólna dla wszystkich instancji.
	 */
	private static int poprzedniaWersjaBazy;

	/**
	 * Wersja bazy naskryptowana w bieżącej wersji modelu.
	 * 
	 * Zmienna statyczna - wspólna dla wszystkich instancji.
	 */
	private static int obecnaWersjaBazy;

	/**
	 * Serwer bazy danych
	 */
	private IAktualizacja.Server server = null;

	private java.util.Properties radixProperties;

	private NamingStrategy namingStrategy;

	/**
	 * Source of getPostepValue; while it is null the reported progress is 0.
	 */
	private JMXPostepListener postepListener;

	/**
	 * Delegate that backs all NotificationEmitter methods of this bean; setAktualnaWersjaBazy
	 * sends through it.
	 */
	private NotificationBroadcasterSupport notificationEmitter = new NotificationBroadcasterSupport();

	/**
	 * Sequence number placed in each AttributeChangeNotification.
	 */
	private int notificationNr;

	/**
	 * Set by Spring through setBeanName and appended to the JMX object name as "bean=".
	 */
	private String beanName;

	/**
	 * Message of the last failed version lookup in the JMX getters, returned by getError.
	 */
	private String error;

	/**
	 * Wersja bazy przed bieżącym wywołaniem;
	 * 0 gdy nie było aktualizacji.
	 */
	public static int getPoprzedniaWersjaBazy() {
		return poprzedniaWersjaBazy;
	}

	/**
	 * Wersja bazy naskryptowana w bieżącej wersji modelu.
	 */
	public static int getObecnaWersjaBazy() {
		return obecnaWersjaBazy;
	}

	public void setPackage(String packagePrefix) {
		this.packagePrefix = packagePrefix;
	}

	/**
	 * Fabryka sesji przekazywana klasom aktualizacyjnym opartym o HibernateDaoSupport.
	 */
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}

	/**
	 * Fabryka sesji przekazywana klasom aktualizacyjnym opartym o HibernateDaoSupport.
	 */
	public SessionFactory getSessionFactory() {
		return this.sessionFactory;
	}

	/**
	 * Inicjalizacja bazy (gdy jeszcze nieaktualizowana).
	 * 
	 * @see #doAktualizacja(RadixNamingStrategy, PostepListener)
	 * @param initialize  prawda - wykonaj inicjalizację
	 */
	public void setInitialize(boolean initialize) {
		this.initialize = initialize;
	}

	public void setCpp(boolean cpp) {
		this.cpp = cpp;
	}

	/**
	 * Ustawienie flagi spradzania wersji bazy obsługiwanej przez kod programu.
	 * 
	 * @param checkVersion  prawda - sprawdza wersję
	 */
	public void setCheckVersion(boolean checkVersion) {
		this.checkVersion = checkVersion;
	}

	/**
	 * Ustawienie przedrostka tabel.
	 * 
	 * @param prefix  przedrostek tabel (kk, ep)
	 */
	public void _setPrefix(String prefix) {
		// The comparison ignores case, so "kk" or "KK" both become "KP" with GLOB table "KP_GLOB".
		// Any other value is kept as given, so "ep" yields "ep_GLOB". A null prefix yields the
		// string "null_GLOB" through string concatenation.
		if (prefix != null && "KK".equals(prefix.toUpperCase())) {
			this.prefix = "KP";
		} else {
			this.prefix = prefix;
		}
		this.glob = this.prefix + "_GLOB";
	}

	/**
	 * Przedrostek tabel (kp, ep, ...).
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Pobiera wersję bazy, która poprzedzała aktualizację.
	 * Gdy nie było aktualizacji zwraca wartość pobrana w momencie pobierania
	 * po raz pierwszy.
	 */
	@Override
	public final int getPoczatkowaWersjaBazy() {
		// Zero means not yet known. An enabled RxDataSource is queried directly, and a disabled
		// one is enabled briefly under a lock. Only a positive result is cached, so a zero or
		// failed lookup is retried on the next call. Failures are logged and kept in error, and
		// the method returns 0.
		int wersja = poczatkowaWersja;
		if (wersja == 0) {
			try {
				RxDataSource rxDataSource = dataSource.unwrap(RxDataSource.class);
				if (rxDataSource.isEnabled()) {
					wersja = rxDataSource.findWersjaBazyDanych();
				} else {
					wersja = getWersjaBazyLocked(rxDataSource);
				}
				if (wersja > 0) {
					setPoczatkowaWersjaBazy(wersja);
				}
			} catch (Throwable t) {
				log.warn("Nieudana próba pobrania wersji bazy danych.", t);
				error = t.getMessage();
			}
		}
		return wersja;
	}

	/**
	 * Ustawia wartość wersji bazy.<br/>
	 * Ustawia pole instancji i zmienną statyczną.
	 * 
	 * @see #poczatkowaWersja
	 * @see #poprzedniaWersjaBazy
	 */
	public final void setPoczatkowaWersjaBazy(int wersja) {
		this.poczatkowaWersja = wersja;
		poprzedniaWersjaBazy = wersja;
	}

	/**
	 * Pobiera numer wersji bazy.
	 * Gdy nie było aktualizacji zwraca wartość pobrana w momencie pobierania
	 * po raz pierwszy.
	 */
	@Override
	public final int getAktualnaWersjaBazy() {
		// Same lookup as getPoczatkowaWersjaBazy, but the cache is the static field shared by
		// every instance, and caching it also fires a JMX change notification.
		int wersja = aktualnaWersja;
		if (wersja == 0) {
			try {
				RxDataSource rxDataSource = dataSource.unwrap(RxDataSource.class);
				if (rxDataSource.isEnabled()) {
					wersja = rxDataSource.findWersjaBazyDanych();
				} else {
					wersja = getWersjaBazyLocked(rxDataSource);
				}
				if (wersja > 0) {
					setAktualnaWersjaBazy(wersja);
				}
			} catch (Throwable t) {
				log.warn("Nieudana próba pobrania wersji bazy danych.", t);
				error = t.getMessage();
			}
		}
		return wersja;
	}

	/**
	 * Ustawia aktualną wersję bazy i wysyła powiadomienie JMX o zmianie.
	 * 
	 * @see #aktualnaWersja
	 */
	public final void setAktualnaWersjaBazy(int wersja) {
		// The old value is captured before overwriting so the notification carries old and new
		// values, for example 41 to 42. A notification is sent even when both are equal.
		int staraWersja = aktualnaWersja;
		aktualnaWersja = wersja;
		notificationEmitter.sendNotification(
				new AttributeChangeNotification(
						this,
						notificationNr,
						System.currentTimeMillis(),
						"zmiana 'aktualnaWersjaBazy'",
						"AktualnaWesjaBazy",
						"int",
						staraWersja,
						wersja)
		);
	}

	/**
	 * Pobranie wersji bazy danych w oparciu o {@link RxDataSource}
	 * z chwilowym włączeniem źródła danych (z synchronizacją).
	 */
	private static int getWersjaBazyLocked(RxDataSource rxDataSource) throws Exception {
		// Locking on the data source keeps concurrent callers from toggling its enabled flag under
		// each other. The finally block switches it back off even when the query throws, so the
		// source is left disabled as callers found it.
		int findWersjaBazyDanych;
		synchronized (rxDataSource) {
			try {
				rxDataSource.setEnabled(true);
				findWersjaBazyDanych = rxDataSource.findWersjaBazyDanych();
			} finally {
				rxDataSource.setEnabled(false);
			}
		}
		return findWersjaBazyDanych;
	}

	/**
	 * Pobiera wersję bazy obsługiwaną przez program.
	 * Gdy nie było aktualizacji zwraca wartość pobrana w momencie pobierania
	 * po raz pierwszy.
	 */
	@Override
	public final int getObslugiwanaWersjaBazy() {
		// A zero field is filled by counting update classes;
		// wersjaBazyNaPodstawieListyAktualizacji(mAkt) stores a positive result, so later calls
		// return the cached value.
		int nowaWersja = obslugiwanaWersja;
		if (nowaWersja == 0) {
			try {
				nowaWersja = wersjaBazyNaPodstawieListyAktualizacji();
			} catch (Throwable t) {
				log.warn("Nieudana próba pobrania wersji bazy danych.", t);
				error = t.getMessage();
			}
		}
		return nowaWersja;
	}

	/**
	 * Ustawia wartość wersji bazy obsługiwanej przez program.<br/>
	 *
	 * @see #obslugiwanaWersja
	 * @see #obecnaWersjaBazy
	 */
	public final void setObslugiwanaWersjaBazy(int nowaWersja) {
		// Also updates the static copy that getObecnaWersjaBazy returns to code without an
		// instance.
		this.obslugiwanaWersja = nowaWersja;
		obecnaWersjaBazy = nowaWersja;
	}

	/**
	 * Porównuje wersję bazy zawartą w tabeli GLOB i na podstawie listy
	 * aktualizatorów bazy.
	 * @param nazwaSystemu  nazwa systemu podawana w komunikacie błędu
	 */
	public void sprawdzWersjaBazyObslugiwana(String nazwaSystemu) throws ServiceException {
		// Sprawdzenie zgodności wersji modelu danych i bazy
		int w1;
		// w1 can also be -1 (GLOB unreadable), -2 (interrupted-update marker) or 0, and any of
		// these mismatches a program with update classes. For example, BAZA=41 with classes up to
		// Aktualizacja42 throws "wersja bazy danych 41/wersja programu 42".
		try {
			w1 = wersjaBazyNaPodstawieZawartosciBazy();
		} catch (SQLException e) {
			throw new ServiceException("Błąd podczas ustalania wersji bazy danych", e);
		}

		int w2 = wersjaBazyNaPodstawieListyAktualizacji();
		if (w1 != w2) {
			throw new ServiceException(nazwaSystemu + ": Niezgodność wersji bazy; "
					+ "wersja bazy danych " + w1 + "/" + "wersja programu " + w2);
		}
	}

	/**
	 * Serwer bazy danych
	 *
	 * @return serwer bazy danych
	 */
	public IAktualizacja.Server getServer() throws SQLException {
		// Detected once per instance and cached. glob must already be set, although detection
		// itself does not use it. The product name is mapped by DbDriverUtil.getServerByName: code
		// 3 gives Oracle, 5 gives PostgreSQL and 4 gives MS SQL, and any other code throws.
		if (server == null) {
			// Sprawdzenie czy to aktualnie obsługiwany serwer
			DatabaseMetaData metaData = getConnection().getMetaData();
			String serverName = metaData.getDatabaseProductName();
			if (serverName == null) {
				throw new SQLException("błąd odczytu rodzaju serwera bazy danych");
			}
			if (log.isDebugEnabled()) {
				log.debug("silnik bazy danych: " + serverName + " " + metaData.getDatabaseProductVersion());
			}
			if (glob == null) {
				throw new SQLException("nieznany przedrostek tabeli GLOB");
			}
			switch (DbDriverUtil.getServerByName(serverName)) {
			case 3:
				server = IAktualizacja.Server.ORACLE;
				break;
			case 5:
				server = IAktualizacja.Server.POSTGRESQL;
				break;
			case 4:
				server = IAktualizacja.Server.MSSQL;
				break;
			default:
				throw new SQLException("nieznany rodzaj serwera bazy danych");
			}
		}
		return server;
	}

	/**
	 * Returns true only when the GLOB table had to be created during this call.
	 */
	public boolean doAktualizacja(RadixNamingStrategy rns, PostepListener listener) throws SQLException, ServiceException {
		boolean nowaBaza = false;
		if (initialize) {
			nowaBaza = aktualizacja(rns, listener);
		}
		return nowaBaza;
	}

	/**
	 * Aktualizacja bazy.
	 * 
	 * 1. Gdy nie istnieje tabela glob - tworzy ją i wstawia wyznaczoną wersję bazy.
	 * 2. Sprawdza obecność kodu mieszającego.
	 * 3. Gdy włączone sprawdzanie wersji - porównuje wersję bazy z wersją obsługiwaną
	 *    przez program; gdy baza jest nowsza niż obsługiwana -> przerywa aktualizację.
	 * 4. Sprawdza (i w razie potrzeby tworzy) tabele _LOG, _DIND i _DOUT.
	 * 5. Wykonuje klasy aktualizacyjne.
	 *
	 * @return boolean - czy wykryto nową bazę
	 * @throws SQLException
	 * @throws ServiceException
	 */
	private boolean aktualizacja(RadixNamingStrategy rns, PostepListener listener) throws SQLException, ServiceException {
		boolean nowaBaza = false;
		int wersja = wersjaBazyNaPodstawieZawartosciBazy();
		// Preparation reports fixed milestones of 2/3, 5/6 and 1; the script phase then reports
		// its own fraction counted from zero.
		listener.doPostep(0.6666667F);
		// A negative version means either the GLOB table could not be read or an interrupted
		// update left the -2 marker. When the table exists, the version is read again and an
		// interrupted update resumes from the version it was applying; otherwise it is created.
		if (wersja < 0 && istniejeTabelaGlob()) {
			wersja = wersjaIstniejacejBazy();
		} else if (wersja < 0) {
			// Jeżeli nie istnieje tabela z wersją bazy - tworzy ją
			// i umieszcza aktualną wersję bazy
			log.info("Tworzenie tabeli " + glob + "...");
			// Values are stored as char(50), which pads them with spaces, so every read of GLOB
			// trims the text.
			executeUpdate("create table " + glob + " (nazwa char(50), wartosc char(50))");

			// Wyznaczanie wersji bazy i stworzenie wpisu w tabeli globalnej.
			wersja = zgadnijWersjeBazy();
			log.info("Wyznaczona wersja bazy: " + wersja);
			executeUpdate("insert into " + glob + " (nazwa, wartosc) values ('BAZA','" + wersja + "')");
			nowaBaza = true;
		}
		// The starting version is recorded before scripts change the current version, so JMX can
		// report both.
		setPoczatkowaWersjaBazy(wersja);
		checkKodMieszajacy();
		log.info("Wersja bazy: " + wersja);

		// Wyznaczanie wersji bazy
		TreeMap<Integer, Object> mAkt = findAktualizacja();
		if (checkVersion) {
			int nowaWersja = wersjaBazyNaPodstawieListyAktualizacji(mAkt);
			log.info("Wersja bazy obsługiwana przez program: " + nowaWersja);
			// For example, GLOB at 45 with classes only up to 42 throws here, before any helper
			// table is checked or any script runs.
			if (wersja > nowaWersja) {
				log.error("Aktualna wersja bazy: " + wersja
						+ ", wersja bazy obsługiwana przez program: " + nowaWersja);
				throw new ServiceException("Nieprawidłowa wersja bazy.");
			}
		} else {
			log.info("pomijanie sprawdzania wersji bazy obsługiwanej przez program");
		}
		listener.doPostep(0.8333333F);

		// Sprawdzenie tabeli DOUT i DIND
		String tabelaDind;
		String tabelaDout;
		String tabelaLog;
		// Called for its side effect of filling the server field that the table builders below
		// use; an unknown product throws here.
		getServer();
			tabelaLog = prefix + "_LOG";
			try {
				// Any query failure is taken to mean the table is missing.
				testQuery("select count(*) from " + tabelaLog);
			} catch (SQLException e) {
				log.debug("brak tabeli " + tabelaLog + ": " + e.getMessage());
				addTabelaLog(server, tabelaLog);
			}
			
			// Sprawdzenie kolumny ZAST_LOGIN w tabeli _LOG
			try {
				// WHERE 1=2 returns no rows, so only the presence of the column is tested. For
				// Oracle no column is added, so this probe fails again on every run.
				testQuery("select count(ZAST_LOGIN) from " + tabelaLog + " WHERE 1=2");
			} catch (SQLException e) {
				log.debug("brak kolumny ZAST_LOGIN w tabeli " + tabelaLog + ": " + e.getMessage());
				addKolumnaLoginZastepowanegoToTabelaLog(server, tabelaLog);
			}			
		
			tabelaDind = prefix + "_DIND";
			// Wersja tabeli DIND: 0 - nie ma, 1 - bez ST_ATX, 2 - bez ST_RTX, 3 - aktualna
			int wersjaDind;
			// The probes are nested, so a missing ST_ATX is never followed by an ST_RTX probe.
			try {
				testQuery("select count(*) from " + tabelaDind);
				try {
					testQuery("select ST_ATX from " + tabelaDind);

					try {
						testQuery("select ST_RTX from " + tabelaDind);
						wersjaDind = 3;
					} catch (SQLException e) {
						wersjaDind = 2;
					}
				} catch (SQLException e) {
					wersjaDind = 1;
					log.debug("brak kolumny ST_ATX w tabeli " + tabelaDind + ": " + e.getMessage());
				}
			} catch (SQLException e) {
				wersjaDind = 0;
				log.debug("brak tabeli " + tabelaDind + ": " + e.getMessage());
			}
			switch (wersjaDind) {
			case 0:
				addTabelaDind(tabelaDind, server);
				break;
			case 1:
				// The older layouts are dropped and recreated, so rows in the old table do not
				// survive.
				dropTabelaDind1(tabelaDind);
				addTabelaDind(tabelaDind, server);
				break;
			case 2:
				dropTabelaDind1(tabelaDind);
				addTabelaDind(tabelaDind, server);
				break;
            default: // tabela istniejąca w "nowej" wersji, nic do roboty
                break;
            }
			tabelaDout = prefix + "_DOUT";
			try {
				// Unlike DIND, an existing DOUT table is kept whatever its columns.
				testQuery("select count(*) from " + tabelaDout);
			} catch (SQLException e) {
				log.debug("brak tabeli " + tabelaDout + ": " + e.getMessage());
				addTabelaDout(server, tabelaDout);
			}
			listener.doPostep(1);
			// wersja is the GLOB version, or the resumed version after an interrupted run; only
			// classes above it are executed.
			aktualizacja(rns, server, wersja, mAkt, listener);
		return nowaBaza;
	}

	/**
	 * Any SQLException, not only a missing table, counts as absence.
	 */
	private boolean istniejeTabelaGlob() {
		try {
			testQuery("select count(*) from " + glob);
			return true;
		} catch (SQLException e) {
			log.debug("brak tabeli " + glob + ": " + e.getMessage());
			return false;
		}
	}

	/**
	 * A -2 marker means an update was cut off. The version being applied is parsed from the
	 * marker, and one is subtracted so that update runs again. For example, "Aktualizacja roku
	 * 2020 do wersji 42/45" gives 41, and update 42 is repeated for all years. A null or unmatched
	 * value stays negative and throws.
	 */
	private int wersjaIstniejacejBazy() throws SQLException {
		int wersja = wersjaBazyNaPodstawieZawartosciBazy();
		if (wersja == -2) {
			String wartosc = getGLOB("BAZA");
			Matcher matcher = Pattern.compile("do wersji (\\d+)/").matcher(wartosc == null ? "" : wartosc);
			if (matcher.find()) {
				wersja = Integer.parseInt(matcher.group(1)) - 1;
			}
		}
		if (wersja < 0) {
			throw new SQLException("nieznana wersja bazy");
		}
		return wersja;
	}

	private void addTabelaLog(IAktualizacja.Server server, String tabelaLog) throws SQLException {
		switch (server) {
		case ORACLE:
			// The numeric code passed to tableName is the same code that getServer maps to this
			// server; the Oracle layout has no ZAST_LOGIN column.
			executeUpdate("create table " + RadixNamingStrategy.tableName(tabelaLog, Integer.valueOf(3), null)
					+ "(LOG varchar2(4000 char), WYNIK number(8,0), WERSJA_EXE varchar2(50 char), USER_LOGIN varchar2(50 char), DATA timestamp, REC_NO number(8,0), DATA_WPR timestamp)");
			break;
		case POSTGRESQL:
			executeUpdate("create table " + RadixNamingStrategy.tableName(tabelaLog, Integer.valueOf(5), null)
					+ "(LOG varchar(7400), WYNIK int8, WERSJA_EXE varchar(50), USER_LOGIN varchar(50), ZAST_LOGIN varchar(50), DATA timestamp, REC_NO int8, DATA_WPR timestamp)");
			break;
		case MSSQL:
			executeUpdate("create table " + RadixNamingStrategy.tableName(tabelaLog, Integer.valueOf(4), null)
					+ "(LOG nvarchar(4000), WYNIK numeric(8,0), WERSJA_EXE nvarchar(50), USER_LOGIN nvarchar(50), ZAST_LOGIN nvarchar(50) null, DATA datetime null, REC_NO numeric(8,0), DATA_WPR datetime null)");
			break;
		default:
			break;
		}
	}

	/**
	 * Only PostgreSQL and MS SQL receive the column; for other servers nothing is done.
	 */
	private void addKolumnaLoginZastepowanegoToTabelaLog(IAktualizacja.Server server, String tabelaLog) throws SQLException {
		switch (server) {
		case POSTGRESQL:
				executeUpdate("alter table " + RadixNamingStrategy.tableName(tabelaLog, Integer.valueOf(5), null) + " add ZAST_LOGIN varchar(50)");
			break;
		case MSSQL:
			executeUpdate("alter table " + RadixNamingStrategy.tableName(tabelaLog, Integer.valueOf(4), null) + " add ZAST_LOGIN nvarchar(50) null");
		break;
		default:
			break;
		}

	}
	private void dropTabelaDind1(String tabelaDind) throws SQLException {
		// Wersja #1 DIND oparta na PK zamiast datownika
		try {
			// A missing sequence is tolerated because MS SQL tables use identity columns. A
			// failure to drop the table itself propagates.
			executeUpdate("drop sequence " + tabelaDind + "_SEQ");
		} catch (SQLException e) {
			log.debug("brak sekwencji " + tabelaDind + "_SEQ: " + e.getMessage());
		}
		executeUpdate("drop table " + tabelaDind);
	}

	private void addTabelaDind(String tabelaDind, IAktualizacja.Server server) throws SQLException {
		// The string switch matches case-sensitively, so only exactly "EZ_DIND" and "PO_DIND" get
		// the layout without a primary key. Every other table gets the constraint named
		// `<table>_PK`.
		switch (tabelaDind) {
		case "EZ_DIND":
		case "PO_DIND":
			addTabelaDindBezPK(tabelaDind, server);
			break;
		default:
			String primaryKeyDind = tabelaDind + "_PK";
			String sequenceDind = tabelaDind + "_SEQ";
			switch (server) {
			case ORACLE:
				executeUpdate("create table " + tabelaDind + "(NR_AKT number(8,0) not null, "
						+ "ST_NTX number(6,0) default 0 not null, "
						+ "ST_DTX number(16,0), " + "ST_RTX number(8,0), "
						+ "ST_PTX varchar2(64), " + "ST_ATX timestamp, " + "constraint " + primaryKeyDind
						+ " primary key(NR_AKT))");
				// Oracle and PostgreSQL get a `<table>_SEQ` sequence for NR_AKT, while MS SQL
				// declares the column as identity instead.
				executeUpdate("create sequence " + sequenceDind + " minvalue 1 increment by 1");
				break;
			case POSTGRESQL:
				executeUpdate("create table " + tabelaDind + "(NR_AKT numeric(8,0) not null, "
						+ "ST_NTX numeric(6,0) default 0 not null, " + "ST_DTX numeric(16,0), "
						+ "ST_RTX numeric(8,0), " + "ST_PTX varchar(64), " + "ST_ATX timestamp, "
						+ "constraint " + primaryKeyDind + " primary key(NR_AKT))");
				executeUpdate("create sequence " + sequenceDind + " minvalue 1 increment by 1");
				break;
			case MSSQL:
				executeUpdate("create table " + tabelaDind + "(NR_AKT numeric(8,0) identity not null, "
						+ "ST_NTX numeric(6,0) default 0 not null, " + "ST_DTX numeric(16,0), "
						+ "ST_RTX numeric(8,0), " + "ST_PTX varchar(64), " + "ST_ATX datetime, "
						+ "constraint " + primaryKeyDind + " primary key(NR_AKT))");
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Same columns as addTabelaDind but with no primary-key constraint, so NR_AKT values are not
	 * forced unique.
	 */
	private void addTabelaDindBezPK(String tabelaDind, IAktualizacja.Server server) throws SQLException {
		String primaryKeyDind = tabelaDind + "_PK";
		String sequenceDind = tabelaDind + "_SEQ";
		switch (server) {
		case ORACLE:
			executeUpdate("create table " + tabelaDind + "(NR_AKT number(8,0) not null, "
					+ "ST_NTX number(6,0) default 0 not null, "
					+ "ST_DTX number(16,0), " + "ST_RTX number(8,0), "
					+ "ST_PTX varchar2(64), " + "ST_ATX timestamp)");
			executeUpdate("create sequence " + sequenceDind + " minvalue 1 increment by 1");
			break;
		case POSTGRESQL:
			executeUpdate("create table " + tabelaDind + "(NR_AKT numeric(8,0) not null, "
					+ "ST_NTX numeric(6,0) default 0 not null, " + "ST_DTX numeric(16,0), "
					+ "ST_RTX numeric(8,0), " + "ST_PTX varchar(64), " + "ST_ATX timestamp)");
			executeUpdate("create sequence " + sequenceDind + " minvalue 1 increment by 1");
			break;
		case MSSQL:
			executeUpdate("create table " + tabelaDind + "(NR_AKT numeric(8,0) identity not null, "
					+ "ST_NTX numeric(6,0) default 0 not null, " + "ST_DTX numeric(16,0), "
					+ "ST_RTX numeric(8,0), " + "ST_PTX varchar(64), " + "ST_ATX datetime)");
			break;
		default:
			break;
		}

	}

	private void addTabelaDout(IAktualizacja.Server server, String tabelaDout) throws SQLException {
		String primaryKeyDout = tabelaDout + "_PK";
		String sequenceDout = tabelaDout + "_SEQ";
		// As with DIND, Oracle and PostgreSQL key NR_AKT from a sequence, while MS SQL uses
		// identity; other servers get no table.
		switch (server) {
		case ORACLE:
			executeUpdate("create table " + tabelaDout + "(NR_AKT number(19,0) not null, "
					+ "WPROWREK timestamp, STEMPELWPR varchar2(255 char), ZRODLODANYCH varchar2(255 char), OSTAKTUAL timestamp, STEMPELMOD varchar2(255 char), "
					+ "NR_AKT2 number(19,0), " + "LOGIN varchar2(31), " + "SYSTEM number(10,0), "
					+ "STATUS_IN number(10,0), " + "STATUS_OUT number(10,0), "
					+ "STR_VAL varchar2(4000), " + "DATE_VAL timestamp, " + "INT_VAL number(10,0), "
					+ "constraint " + primaryKeyDout + " primary key(NR_AKT))");
			executeUpdate("create sequence " + sequenceDout + " minvalue 1 increment by 1");
			break;
		case POSTGRESQL:
			executeUpdate("create table " + tabelaDout + "(NR_AKT int8 not null, "
					+ "WPROWREK timestamp, STEMPELWPR varchar(255), ZRODLODANYCH varchar(255), OSTAKTUAL timestamp, STEMPELMOD varchar(255), "
					+ "NR_AKT2 int8, " + "LOGIN varchar(31), " + "SYSTEM integer, "
					+ "STATUS_IN integer, " + "STATUS_OUT integer, " + "STR_VAL varchar(4000), "
					+ "DATE_VAL timestamp, " + "INT_VAL integer, " + "constraint " + primaryKeyDout
					+ " primary key(NR_AKT))");
			executeUpdate("create sequence " + sequenceDout + " minvalue 1 increment by 1");
			break;
		case MSSQL:
			executeUpdate("create table " + tabelaDout
					+ "(NR_AKT numeric(19,0) identity not null, "
					+ "WPROWREK datetime null, STEMPELWPR nvarchar(255) null, ZRODLODANYCH nvarchar(255) null, OSTAKTUAL datetime null, STEMPELMOD nvarchar(255) null, "
					+ "NR_AKT2 numeric(19,0) null, " + "LOGIN varchar(31) null, " + "SYSTEM int null, "
					+ "STATUS_IN int null, " + "STATUS_OUT int null, " + "STR_VAL nvarchar(4000) null, "
					+ "DATE_VAL datetime null, " + "INT_VAL int null, " + "constraint " + primaryKeyDout
					+ " primary key(NR_AKT))");
			break;
		default:
			break;
		}

	}

	/**
	 * Wykonanie skryptów aktualizacyjnych.
	 */
	private void aktualizacja(RadixNamingStrategy rns, IAktualizacja.Server server, int wersja, TreeMap<Integer, Object> mAkt, PostepListener listener)
			throws SQLException {
		log.debug("aktualna wersja bazy: " + wersja);
		if (packagePrefix == null) {
			throw new SQLException("niezdefiniowany parametr 'package' pakietu aktualizacyjnego");
		}
		// Archive years come first in ascending order, with 0 appended for the current base. For
		// example, archives {2019, 2020} give [2019, 2020, 0], so each script updates the archives
		// before the live tables.
		SortedSet<Integer> archiwum = findArchiwum(server);
		List<Integer> lata = new ArrayList<>(archiwum);
		lata.add(0);
		
		if (!mAkt.isEmpty()) {
			int w = 0;
			int wLast = mAkt.lastKey();
			// tailMap(wersja + 1) skips versions already applied. When wersja is at or above the
			// last key, the loop does not run, w stays 0 and GLOB is left unchanged.
			Iterator<Map.Entry<Integer, Object>> iter = mAkt.tailMap(wersja + 1).entrySet().iterator();
			
			
			// Total progress steps: with wersja 40, wLast 42 and three entries in lata, the count
			// is 6, and each step reports postepCount/6.
			int postepSize = ((wLast - wersja) * lata.size());
			int postepCount = 0;
			try {
				while (iter.hasNext()) {
					Map.Entry<Integer, Object> entry = iter.next();
					w = entry.getKey().intValue();
					Object object = entry.getValue();
					String name = object.getClass().getName();
					// Model updates receive the naming strategy even when they are not
					// IAktualizacja, because this step comes before the type check.
					if (object instanceof AktualizacjaModelu) {
						((AktualizacjaModelu) object).setNamingStrategy(rns);
					}					
					if (object instanceof IAktualizacja) {
						final IAktualizacja akt = (IAktualizacja) object;						
						log.info("Aktualizacja bazy do wersji " + w + "...");
						if (object instanceof HibernateDaoSupport) {
							HibernateDaoSupport dao = (HibernateDaoSupport) object;
							dao.setSessionFactory(sessionFactory);
						}
						for (Integer i : lata) {
							postepCount++;
							listener.doPostep((float) postepCount / postepSize, "Aktualizacja bazy...");							
							log.info(i.intValue() == 0 ? " baza bieżąca" : " archiwum roku " + i);
							// Autocommit is switched off so each script's changes commit or roll
							// back together.
							setAutoCommit(false);
							// The marker for year 2020 and version 42 of 45 reads "Aktualizacja
							// roku 2020 do wersji 42/45", and for the current base it reads
							// "Aktualizacja do wersji 42/45".
							String wartAkt = String.format("Aktualizacja %sdo wersji %d/%d", i.intValue() == 0 ? "" : String.format("roku %d ", i), w, wLast);
							executeUpdate("update " + glob + " set wartosc='" + wartAkt + "' where nazwa='BAZA'");
							// The marker is committed before the script runs. If the run dies,
							// GLOB keeps it, wersjaBazyNaPodstawieGlob reads it as -2, and
							// wersjaIstniejacejBazy resumes from that version.
							commit();
							akt.aktualizacja(server, i, this);
							commit();
						}
						// Notifies JMX after each version has been applied to all years.
						setAktualnaWersjaBazy(w);
					} else {
						log.warn("Klasa " + name + " nie jest klasą aktualizacyjną!");
					}					
				}
				// w is the key of the last entry visited, whether or not its class was runnable.
				// Writing it as a plain number replaces the last progress marker.
				if (w > 0) {
					executeUpdate("update " + glob + " set wartosc='" + w + "' where nazwa='BAZA'");
				}
				commit();
				if (w > 0) {
					setAktualnaWersjaBazy(w);
				}
				// postepCount counts only steps of runnable classes, so the final caption appears
				// only when every visited class was an IAktualizacja.
				if (postepSize > 0 && postepCount == (postepSize)) {
					listener.doPostep(1, "Aktualizacja bazy zakończona");
				}
			} catch (SQLException s) {
				log.error(s.getMessage(), s);
				// Rollback undoes only the uncommitted part of the failing script. Markers already
				// committed stay in GLOB, so the next run resumes.
				rollback();
				throw s;
			}
		}
	}

	/**
	 * Pobiera wersję bazy z tabeli GLOB (np. KP_GLOB)
	 * @return wersję bazy pobrana z tabeli GLOB; -1 gdy odczyt się nie powiódł
	 */
	public int wersjaBazyNaPodstawieZawartosciBazy() throws SQLException {


		// A failed read drops the connection and retries once. A second failure returns -1 instead
		// of throwing, while a null glob always throws.
		if (glob == null) {
			throw new SQLException("nieznany przedrostek tabeli GLOB");
		}
		try {
			try {
				return wersjaBazyNaPodstawieGlob();
			} catch (SQLException firstError) {
				log.warn("Błąd odczytu tabeli " + glob + ". Ponowna próba wykonania zapytania.", firstError);
				closeConnection();
				return wersjaBazyNaPodstawieGlob();
			}
		} catch (SQLException sqlError) {
			log.warn("Błąd odczytu tabeli " + glob + ".", sqlError);
			return -1;
		}

	}

	protected @Nullable String getGLOB(String nazwa) throws SQLException {
			// The name is inserted into the SQL text, and the value is trimmed because of the
			// char(50) padding.
			String query = String.format("SELECT wartosc from %s WHERE nazwa = '%s'", glob, nazwa);
			
		try (PreparedStatement stmt = prepareQuery(query);
				ResultSet result = stmt.executeQuery()) {
			if (result.next()) {
				return result.getString(1).trim();
			} else {
				return null;
			}
		}

	}

	/**
	 * Mapping of BAZA values: a numeric text gives its number, "1.01" gives 0, and text starting
	 * with "Aktualizacja" gives the -2 marker. A missing row or any other text throws, and a null
	 * result set gives 0. A positive version also updates the static cache and notifies JMX.
	 */
	private int wersjaBazyNaPodstawieGlob() throws SQLException {
		PreparedStatement statement = prepareQuery("select wartosc from " + glob + " where nazwa='BAZA'");
		try {
		    ResultSet result = statement.executeQuery();
            try {
    			int wersja;
    			if (result == null) {
    				wersja = 0;
    			} else if (!result.next()) {
    				throw new SQLException("nieznana wersja bazy");
    			} else {
    				try {
    					String versionText = result.getString(1).trim();
    					wersja = Integer.valueOf(versionText);
    				} catch (NumberFormatException e) {
    					final String wersjaBazy = result.getString(1).trim();
    					if (wersjaBazy.equals("1.01")) {
    						wersja = 0;
    					} else if (wersjaBazy.startsWith("Aktualizacja")) {
    						wersja = -2;
    					} else {
    						throw new SQLException("nieznana wersja bazy");
    					}
    				}
    			}
    			if (wersja > 0){
    				setAktualnaWersjaBazy(wersja);
    			}
    			return wersja;
            } finally {
                DbDriverUtil.close(result);
            }
		} finally {
		    DbDriverUtil.close(statement);
		}
	}

	/**
	 * Sprawdza czy baza danych posiada kod mieszający w tabeli glob.
	 * Jesli tak, to nic nie robi, a jesli nie, to wygeneruje losowo
	 * kod mieszający i go wstrzyknie do tabeli glob.
	 */
	private void checkKodMieszajacy() {
		// An insert failure is only logged, so the update continues without the code.
		boolean existsKodMieszajacy = true;
		try {
			existsKodMieszajacy = existsKodMieszajacy();
		} catch (Exception e) {
			log.error("Błąd podczas sprawdzania obecności kodu mieszającego.", e);
			// blad nie powoduje generowania nowego kodu
			existsKodMieszajacy = true;
		}
		if (!existsKodMieszajacy) {
			final String randomKod = createKodMieszajacy();
			try {
				executeUpdate("insert into " + glob + " (nazwa, wartosc) values ('" + KODMIESZAJACY + "','"
						+ randomKod + "')");
			} catch (Exception e) {
				log.error("Błąd podczas tworzenia kodu mieszającego.", e);
			}
		}
	}

	/**
	 * A row with a blank value counts as absent, and checkKodMieszajacy then inserts another row
	 * instead of updating that one.
	 */
	private boolean existsKodMieszajacy() throws SQLException {
		final PreparedStatement statement = prepareQuery("select wartosc from " + glob + " where nazwa='" + KODMIESZAJACY + "'");
		try {
		    ResultSet result = statement.executeQuery();
            try {
    			if (result == null || !result.next()) {
    				return false;
    			} else {
    				final String wartosc = result.getString(1);
    				if (StrUtil.isNotBlank(wartosc)) {
    					return true;
    				} else {
    					return false;
    				}
    			}
            } finally {
                DbDriverUtil.close(result);
            }
		} finally {
		    DbDriverUtil.close(statement);
		}
	}

	private String createKodMieszajacy() {
		// Twenty letters drawn uniformly from A to Z give 26^20 possible codes.
		final SecureRandom random = new SecureRandom();
		final int KOD_LENGTH = 20;
		char[] chars = new char[KOD_LENGTH];
		final int bound = 26; // wielkie litery A-Z
		for (int i = 0; i < KOD_LENGTH; i++) {
			chars[i] = (char) ('A' + random.nextInt(bound));
		}
		String randomKod = new String(chars);
		return randomKod;
	}

	/**
	 * Wyznaczenie wersji bazy
	 */
	private int zgadnijWersjeBazy() {
		// The "EP" check ignores case; EP databases are probed through EP_PKD, and all others
		// through `<prefix>_StalaSystemowa`.
		if (prefix != null && "EP".equals(prefix.toUpperCase())) {
			return zgadnijWersjeBazy("EP_PKD");
		} else {
			return zgadnijWersjeBazy(prefix + "_StalaSystemowa");
		}
	}

	/**
	 * Any SQL error, such as a missing table, falls back to the highest update class number, as
	 * for an empty table.
	 */
	private int zgadnijWersjeBazy(final String nazwaTabeli) {
		try {
			final PreparedStatement statement = prepareQuery("select count(*) from " + nazwaTabeli);
			try {
			    ResultSet result = statement.executeQuery();
                try {
    				if (result != null && result.next() && result.getInt(1) != 0) {
    					return 0;
    				} else {
    					return wersjaBazyNaPodstawieListyAktualizacji();
    				}
                } finally {
                    DbDriverUtil.close(result);
                }
			} finally {
			    DbDriverUtil.close(statement);
			}
		} catch (SQLException e) {
			log.info("Błąd SQL przy wyznaczaniu rozmiaru tabeli ze stałymi systemowymi (" + e.getMessage() + ").");
			return wersjaBazyNaPodstawieListyAktualizacji();
		}
	}

	/**
	 * @return wersję bazy na podstawie listy klas aktualizacyjnych (ostatnia aktualizacja).
	 */
	public int wersjaBazyNaPodstawieListyAktualizacji() {
		// findAktualizacja throws only when package is unset; the error is logged, the map stays
		// null and the result is 0.
		TreeMap<Integer, Object> mAkt = null;
		try {
			mAkt = findAktualizacja();
		} catch (SQLException e) {
			log.error(e);
		}
		return wersjaBazyNaPodstawieListyAktualizacji(mAkt);
	}

	/**
	 * @param mAkt tablica klas aktualizacyjnych
	 * @return wersja bazy na podstawie listy klas aktualizacyjnych (ostatnia aktualizacja).
	 */
	public int wersjaBazyNaPodstawieListyAktualizacji(TreeMap<Integer, Object> mAkt) {
		// For example, classes Aktualizacja1 to Aktualizacja42 give 42, which is also stored as
		// the supported version; an empty or null map gives 0 and stores nothing.
		if (mAkt == null || mAkt.isEmpty()) {
			return 0;
		} else {
			Integer last = mAkt.lastKey();
			if (last.intValue() > 0){
				// Wersja bazy obsługiwana przez program jest obliczana na podstawie listy aktualizatorów.
				setObslugiwanaWersjaBazy(last);
			}
			return last;						
		}
	}

	/**
	 * Classes are probed consecutively from 1 and the search stops at the first name that cannot
	 * be loaded or instantiated, so a gap at 5 hides 6 and beyond. Each class needs an accessible
	 * no-argument constructor. Classes that are not IAktualizacja are still put in the map, which
	 * raises the reported version.
	 */
	public TreeMap<Integer, Object> findAktualizacja() throws SQLException {
		if (packagePrefix == null) {
			throw new SQLException("Niezdefiniowane property 'package' w systemie aktualizacji.");
		}
		TreeMap<Integer, Object> map = new TreeMap<Integer, Object>();
		int w = 1;
		while (true) {
			String name = packagePrefix + ".Aktualizacja" + w;
			try {
				Object object = Class.forName(name).newInstance();
				map.put(Integer.valueOf(w), object);
				log.info("Znaleziono klasę aktualizacyjną " + name);
				if (!(object instanceof IAktualizacja)) {
					log.warn("Klasa " + name + " nie jest klasą aktualizacyjną!");
				}
			} catch (Exception e) {
				log.debug("Brak klasy aktualizacyjnej: " + name);
				break;
			}
			w++;
		}
		return map;
	}

	@Override
	public int executeUpdate(String sql, Object... params) throws SQLException {
		// Every statement is logged at trace level with its affected-row count, for example
		// "...[*1]".
		int count = super.executeUpdate(sql, params);
		// Zawsze logujemy wykonanie
		log.trace(sql + "[*" + count + "]");
		return count;
	}

	protected SortedSet<Integer> findArchiwum(IAktualizacja.Server server) throws SQLException {
		SortedSet<Integer> arch = findArchiwumJava();
		// TreeSet merges years found by both methods and keeps them ascending for the script loop.
		if (cpp) {
			SortedSet<Integer> archCpp = findArchiwumCpp(server);
			arch.addAll(archCpp);
		}
		if (!arch.isEmpty()) {
			log.info("Archiwum od roku " + arch.first().intValue() + " do roku "
					+ arch.last().intValue() + " " + Arrays.toString(arch.toArray()));
		} else {
			log.info("Baza bez archiwum lat");
		}
		return arch;
	}
	
	/**
	 * Lata tabel ARCHIWUM z tabeli pomocniczej
	 * w wersji wykorzystywanej przez Javę
	 */
	public SortedSet<Integer> findArchiwumJava() throws SQLException {
		// Wyznaczanie lat tabel archiwalnych
		SortedSet<Integer> arch = new TreeSet<Integer>();
		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			statement = prepareQuery(
					"select distinct wartosc from " + glob + " where nazwa='ARCHIWUM'");
			result = statement.executeQuery();
			while (result.next()) {
				int rok = result.getInt(1);
				// Only years from 1900 to the current year count. A query error is logged and the
				// years collected so far are returned.
				if (rok >= 1900 && rok <= DTUtil.getYear(new Date())) {
					arch.add(Integer.valueOf(rok));
				}
			}
		} catch (SQLException e) {
			log.error("Błąd rozpoznania roku w " + glob + ".\n" + e.getMessage());
		} finally {
		    DbDriverUtil.close(result);
		    DbDriverUtil.close(statement);
		}
		return arch;
	}
	
	/**
	 * Lata tabel ARCHIWUM określone z nazw tabel w bazie
	 */
	public SortedSet<Integer> findArchiwumCpp(IAktualizacja.Server server) throws SQLException {
		// Wyznaczanie lat tabel archiwalnych
		SortedSet<Integer> arch = new TreeSet<Integer>();
        String sql = null;
		// Only MS SQL and PostgreSQL have a catalog query here; for other servers sql stays null.
		switch (server) {
		case MSSQL:
			sql = "SELECT NAME FROM SYSOBJECTS WHERE TYPE='U'";
			break;
		case POSTGRESQL:
            sql = "SELECT TABLENAME FROM PG_TABLES WHERE UPPER(SCHEMANAME)='PUBLIC'";
			break;
		default:
			break;
		}

		PreparedStatement statement = null;
		ResultSet result = null;
		try {
			statement = prepareQuery(sql);
			result = statement.executeQuery();
			// Table names of the form `<prefix>_NN_name` are matched ignoring case; names for
			// which yearFromTableName returns null are skipped.
			final Pattern pattern = Pattern.compile("^" + prefix + "_\\d{2}_\\w+$", Pattern.CASE_INSENSITIVE);
			while (result.next()) {
				final String s = result.getString(1);
				final Matcher matcher = pattern.matcher(s);
				if (matcher.matches()) {
					final Integer year = RadixNamingStrategy.yearFromTableName(s, true);
					if (year != null) {
						arch.add(year);
					}
				}
			}
		} catch (SQLException e) {
			log.error("Błąd rozpoznania roku w nazwie tabeli.\n" + e.getMessage());
		} finally {
		    DbDriverUtil.close(result);
            DbDriverUtil.close(statement);
		}
		return arch;
	}

	@Override
	public @NonNull String getError() {
		return error;
	}

	@Override
	public @NonNull String aktualizuj() {
		return null;
	}

	@Override
	public float getPostepValue() {
		// The field is copied to a local variable so the null check and the read use the same
		// reference.
		JMXPostepListener listener = this.postepListener;
		if (listener != null) {
			return listener.value;
		} else {
			return 0;
		}
	}

	@Override
	public @NonNull String getPostepCaption() {
		return null;
	}

	@Override
	public void setBeanName(String name) {
		this.beanName = name;
	}

	@Override
	public ObjectName getObjectName() throws MalformedObjectNameException {
		// If unwrapping to RxDataSource fails, the system stays null and the name is built without
		// it.
		String system = null;
		try {
			RxDataSource ds = dataSource.unwrap(RxDataSource.class);
			system = ds.getAppSystem();
		} catch (SQLException e) {
			// brak nazwy systemu - nazwa bez systemu
		}
		StringBuilder sb = new StringBuilder(AktualizacjaMXBean.getJmxPrefix(system));
		if (beanName != null) {
			sb.append(",bean=").append(beanName);
		}
		return new ObjectName(sb.toString());
	}

	@Override
	public void addNotificationListener(NotificationListener listener,
			NotificationFilter filter, Object handback) {
		// Listener management is delegated to the shared NotificationBroadcasterSupport that
		// setAktualnaWersjaBazy sends through.
		notificationEmitter.addNotificationListener(listener, filter, handback);
	}

	@Override
	public void removeNotificationListener(NotificationListener listener)
			throws ListenerNotFoundException {
		notificationEmitter.removeNotificationListener(listener);
	}

	@Override
	public void removeNotificationListener(NotificationListener listener,
			NotificationFilter filter, Object handback)
			throws ListenerNotFoundException {
		notificationEmitter.removeNotificationListener(listener, filter, handback);
	}

	@Override
	public MBeanNotificationInfo[] getNotificationInfo() {
		return notificationEmitter.getNotificationInfo();
	}


}
