package com.talrovex.common.gmina.dao.impl;

import com.talrovex.common.gmina.spring.StatusInterceptor2;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.DTUtil;
import com.talrovex.common.share.util.HashUtil;
import com.talrovex.common.share.viewModel.DoutVM;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.math.RandomUtils;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * DAO writing the log table and keeping session (DIND) and message (DOUT) rows; every table name
 * is built as prefix + suffix, so setPrefix must be called before any query runs.
 */
public class LogDao extends BaseDao {
	
	private String	prefix = null;
	private	StatusInterceptor2	statusInterceptor = null;
	
	/** Ustawianie prefiksu tabel bazy danych. */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/** Ustawianie utilsa do pobierania danych uzytkownika. */
	public void setEntityInterceptor(StatusInterceptor2 si2) {
		statusInterceptor = si2;
	}

	/** Tworzenie wpisu w logu.
	 * @param logMessage Komunikat do zapisania.
	 * @param today Biezaca data.
	 */
	public void saveLog(String logMessage, Date today) {
		saveLog(logMessage, null, today);
	}

	/** Tworzenie wpisu w logu.
	 * @param logMessage Komunikat do zapisania.
	 * @param nazwaSystemu Nazwa systemu zapisywana w logu.
	 * @param today Biezaca data.
	 */
	public void saveLog(String logMessage, String nazwaSystemu, Date today) {
		// Dane domyslne.
		final int wynik = 0;
		final int rec_no = 1;
		String stempel;
		String stempelZastepowanego;
		String wersja;
		
		// Any failure reading user data from the interceptor, including a null interceptor, is
		// swallowed so that logging never stops the caller; the row is then written with null
		// logins and version.
		try {
			// Pobranie danych z kontekstu.
			stempel = statusInterceptor.getStempel();
			stempelZastepowanego = statusInterceptor.getStempelZastepowanego();
			wersja = statusInterceptor.getWersja();
		} catch (Exception e) {
			// Nie udalo sie pobrac danych... Nic to!
			stempel = null;
			stempelZastepowanego = null;
			wersja = null;
		}
		
		// The system name is prepended to the version, e.g. "ABC" and "1.2" give "ABC 1.2"; with
		// no version the result is just "ABC".
		if (nazwaSystemu != null) {
			wersja = nazwaSystemu + (wersja != null ? (" " + wersja) : "");
		}

		// Uses the session bound to the current transaction, so the insert commits or rolls back
		// with the caller's work.
		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		
		SQLQuery q = session.createSQLQuery("insert into " + prefix + "_LOG (LOG, WYNIK, WERSJA_EXE, USER_LOGIN, ZAST_LOGIN, DATA, REC_NO, DATA_WPR) " +
			"VALUES (:log, :wynik, :wersja_exe, :user_login, :zast_login, :data, :rec_no, :data_wpr)");
		q.setString("log", logMessage);
		q.setInteger("wynik", wynik);
		q.setString("wersja_exe", wersja);
		q.setString("user_login", stempel);
		q.setString("zast_login", stempelZastepowanego);
		q.setTimestamp("data", today);
		q.setInteger("rec_no", rec_no);
		// DATA is the caller's date, while DATA_WPR is always the moment of insertion on this JVM.
		q.setTimestamp("data_wpr", new Date());
		q.executeUpdate();
	}

	/** Tworzenie wpisu w logu z podana wersja (bez loginu zastepowanego i daty wprowadzenia). 
	 * @param logMessage Komunikat do zapisania.
	 * @param wersja Nazwa wersji wykonawczej modulu.
	 * @param today Biezaca data.
	 */
	public void saveLogEcho(String logMessage, String wersja, Date today) {
		// Dane domyslne.
		final int wynik = 0;
		final int rec_no = 1;
		String stempel;
		
		// Only the user login is read here; this variant writes neither the replaced login nor
		// DATA_WPR.
		try {
			// Pobranie danych z kontekstu.
			stempel = statusInterceptor.getStempel();
		} catch (Exception e) {
			// Nie udalo sie pobrac danych... Nic to!
			stempel = null;
		}

		Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
		
		SQLQuery q = session.createSQLQuery("insert into " + prefix + "_LOG (LOG, WYNIK, WERSJA_EXE, USER_LOGIN, DATA, REC_NO) " +
			"VALUES (:log, :wynik, :wersja_exe, :user_login, :data, :rec_no)");
		q.setString("log", logMessage);
		q.setInteger("wynik", wynik);
		q.setString("wersja_exe", wersja);
		q.setString("user_login", stempel);
		q.setTimestamp("data", today);
		q.setInteger("rec_no", rec_no);
		q.executeUpdate();
	}

	/** Utworzenie sesji o podanym loginie i konkretnym systemie.
	 * @param login Login, dla ktorego sesja ma zostac utworzona.
	 * @param system System, dla ktorego sesja ma zostac utworzona.
	 * @param user Identyfikator uzytkownika.
	 * @param server Rodzaj serwera bazy danych.
	 * @return Identyfikator nowo utworzonej sesji.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	public int insertDind(String login, int system, String user, int server)
			throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			
			// Server codes 3, 4 and 5 are the only ones accepted; each takes a different path to
			// the new row's id.
			switch (server) {
			// Code 4 lets the database assign NR_AKT, and the id is read back with @@IDENTITY, so
			// both statements must run on the same connection.
			case 4:
				session.createSQLQuery("insert into " + prefix + "_DIND (ST_NTX, ST_DTX, ST_RTX, ST_PTX, ST_ATX) values(:login, :dtx, :rtx, :ptx, "
						+ sqlNow(server) + ")")
					.setInteger("login", HashUtil.makeHashValue(login, 6))
					.setInteger("dtx", system)
					.setInteger("rtx", HashUtil.makeHashValue(user, 8))
					.setString("ptx", "" + RandomUtils.nextInt())
					.executeUpdate();
				
				// Identyfikator nadany przez serwer przy wstawianiu.
				return ((Integer) session.createSQLQuery("select @@IDENTITY as id")
					.addScalar("id", Hibernate.INTEGER)
					.uniqueResult()).intValue();
			// Codes 3 and 5 take the id from the _DIND_SEQ sequence before inserting, so the id
			// returned is known even if the insert fails.
			case 3: {
				int id = nextValue(prefix + "_DIND_SEQ", server);
				session.createSQLQuery("insert into " + prefix + "_DIND (NR_AKT, ST_NTX, ST_DTX, ST_RTX, ST_PTX, ST_ATX) values(:id, :login, :dtx, :rtx, :ptx, "
						+ sqlNow(server) + ")")
					.setInteger("id", id)
					.setInteger("login", HashUtil.makeHashValue(login, 6))
					.setInteger("dtx", system)
					.setInteger("rtx", HashUtil.makeHashValue(user, 8))
					.setString("ptx", "" + RandomUtils.nextInt())
					.executeUpdate();
				
				return id;
				}
			case 5: {
				int id = nextValue(prefix + "_DIND_SEQ", server);
				session.createSQLQuery("insert into " + prefix + "_DIND (NR_AKT, ST_NTX, ST_DTX, ST_RTX, ST_PTX, ST_ATX) values(:id, :login, :dtx, :rtx, :ptx, "
						+ sqlNow(server) + ")")
					.setInteger("id", id)
					.setInteger("login", HashUtil.makeHashValue(login, 6))
					.setInteger("dtx", system)
					.setInteger("rtx", HashUtil.makeHashValue(user, 8))
					.setString("ptx", "" + RandomUtils.nextInt())
					.executeUpdate();
				
				return id;
				}
			default:
				throw new ServiceException("Nieznany rodzaj serwera bazy danych.");
			}
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas dodawania sesji: " + e.getMessage(), e);
		}
	}

	/** Aktualizacja sesji uzytkownika.
	 * @param id Identyfikator sesji.
	 * @param server Rodzaj serwera bazy danych.
	 * @return Czy cos zostalo zaktualizowane.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	public boolean updateDind(int id, int server)
			throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			// Touching a session stores a new random ST_PTX and sets ST_ATX to now; returns false
			// when no row has that id.
			int cnt = session.createSQLQuery("update " + prefix + "_DIND set ST_PTX = :ptx, ST_ATX = " + sqlNow(server)
						+ " where NR_AKT = :id")
				.setString("ptx", "" + RandomUtils.nextInt())
				.setInteger("id", id)
				.executeUpdate();
			
			return cnt > 0;
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas aktualizacji sesji: " + e.getMessage(), e);
		}
	}

	/** Usuwanie sesji uzytkownika.
	 * @param id Identyfikator sesji.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	public void deleteDind(int id) throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			session.createSQLQuery("delete from " + prefix + "_DIND where NR_AKT = :id")
				.setInteger("id", id)
				.executeUpdate();
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas usuwania sesji: " + e.getMessage(), e);
		}
	}

	/** Zliczanie sesji o danym czasie bezczynnosci, dla danego systemu i uzytkownika.
	 * Sesje starsze niz podany czas bezczynnosci sa wczesniej usuwane.
	 * @param time Czas bezczynnosci w sekundach.
	 * @param system Identyfikator systemu.
	 * @param user Identyfikator uzytkownika.
	 * @param server Rodzaj serwera bazy danych.
	 * @return Liczba aktywnych sesji.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	@SuppressWarnings("unchecked")
	public int countDind(int time, int system, String user, int server)
			throws ServiceException {
		try {
			int userHV = HashUtil.makeHashValue(user, 8);
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();

			// Expired rows are deleted first, for all users and systems, before counting; with
			// time 600 that is every row idle for more than 10 minutes.
			session.createSQLQuery("delete from " + prefix + "_DIND where ST_ATX < " + sqlNowPlusSeconds(-time, server))
				.executeUpdate();
			
			// The system and user hash are concatenated into the SQL as ints, not bound; both are
			// numbers, so the text is fixed.
			List<Integer> list = session.createSQLQuery("select count(*) as cnt from " + prefix + "_DIND" +
					" where ST_DTX = " + system + " and ST_RTX = " + userHV + " and ST_ATX >= " + sqlNowPlusSeconds(-time, server))
				.addScalar("cnt", Hibernate.INTEGER)
				.list();

			// An empty or null result counts as zero sessions.
			if (list == null || list.size() == 0 || list.get(0) == null) {
				return 0;
			}

			return list.get(0).intValue();
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas zliczania sesji: " + e.getMessage(), e);
		}
	}

	/** Pobierz najnowsza sesje z tabeli <b>DIND</b> o podanym loginie.
	 * @param login Login, dla ktorego sesja ma zostac pobrana.
	 * @return pobierz id z tabeli <b>DIND</b>; w razie braku rekordu zwraca pusta wartosc.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	@SuppressWarnings("unchecked")
	public Long getDind(String login)
			throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			
			// Rows are ordered newest ST_ATX first, so the first row is the latest session for
			// that login hash; null is returned when there is none.
			List<?> nr_akt_dind = session.createSQLQuery(String.format("select NR_AKT from %s_DIND where ST_NTX = :login order by ST_ATX desc", prefix))
				.setInteger("login", HashUtil.makeHashValue(login, 6))
				.list();
			
			if (nr_akt_dind == null || nr_akt_dind.isEmpty()) {
				return null;
			} else {
				return Long.parseLong(nr_akt_dind.get(0).toString());
			}
					
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas zliczania sesji: " + e.getMessage(), e);
		}
	}

	/** Pobranie komunikatow sesji, ktore nie zostaly odebrane ani wykonane.
	 * @param id Identyfikator sesji.
	 * @return Lista komunikatow.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	@SuppressWarnings("unchecked")
	public List<DoutVM> findDout(int id) throws ServiceException {
		try {
			List<DoutVM> result = new ArrayList<DoutVM>();

			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			// Messages with status 2 or 3 are left out; rows with a null STATUS_OUT are included
			// explicitly because NOT IN never matches null.
			List<Object[]> list = session.createSQLQuery("select NR_AKT, STR_VAL from " + prefix + "_DOUT"
					+ " where NR_AKT2 = :id AND (STATUS_OUT IS NULL OR STATUS_OUT NOT IN(:odebrany, :wykonany))")
				.addScalar("NR_AKT", Hibernate.LONG)
				.addScalar("STR_VAL", Hibernate.STRING)
				.setLong("id", id)
				.setInteger("odebrany", 2)
				.setInteger("wykonany", 3)
				.list();
			
			if (list == null || list.isEmpty()) {
				return result;
			}
			
			for (Object[] o : list) {
				DoutVM vm = new DoutVM();
				vm.setNr_akt((Long) o[0]);
				vm.setStr_val((String) o[1]);
				result.add(vm);
			}
			
			return result;
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas pobierania komunikatu: " + e.getMessage(), e);
		}
	}

	/** Oznaczanie otrzymanych komunikatów.
	 * @param dout Identyfikator rekordu tabeli komunikatow.
	 * @param status Nowy status komunikatu.
	 * @param server Rodzaj serwera bazy danych.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	public void updateDout(Long dout, int status, int server) throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			session.createSQLQuery("update " + prefix + "_DOUT set OSTAKTUAL = " + sqlNow(server)
					+ ", STEMPELMOD = :stempel, STATUS_OUT = :status where NR_AKT = :id")
				.setString("stempel", statusInterceptor == null ? null : statusInterceptor.getStempel())
				.setInteger("status", status)
				.setLong("id", dout)
				.executeUpdate();
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas zapisu komunikatu: " + e.getMessage(), e);
		}
	}

	/** Zapis otrzymanych komunikatów.
	 * @param dout Rekord tabeli z komunikatami do zapisu.
	 * @param server Rodzaj serwera bazy danych.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	public void insertDout(DoutVM dout, int server) throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			// Only server 5 takes NR_AKT from _DOUT_SEQ; on other servers the column is left out
			// of the insert.
			boolean ps = server == 5;
			// The format arguments fill, in order: the table prefix, the optional NR_AKT column,
			// its optional parameter, and the timestamp expression for WPROWREK.
			SQLQuery q = session.createSQLQuery(String.format("insert into %s_DOUT (%sWPROWREK,STEMPELWPR,ZRODLODANYCH,NR_AKT2,LOGIN,SYSTEM,STATUS_IN,STR_VAL,DATE_VAL,INT_VAL) "
					+ "values(%s%s,:stempelwpr,:zrodlodanych,:nr_akt2,:login,:system,:status_in,:str_val,:date_val,:int_val)", prefix, ps ? "NR_AKT," : "", ps ? ":nr_akt," : "", sqlNow(server)));
			
			if (ps) {
				q.setInteger("nr_akt", nextValue(prefix + "_DOUT_SEQ", server));
			}
			
			q.setString("stempelwpr", dout.getStempelwpr());
			q.setString("zrodlodanych", dout.getZrodlodanych());
			// Each number is bound as a BigInteger through intValue, so null stays null and the
			// value is cut to int range.
			q.setBigInteger("nr_akt2", dout.getNr_akt2() == null ? null : BigInteger.valueOf(dout.getNr_akt2().intValue()));
			q.setString("login", dout.getLogin());
			q.setBigInteger("system", dout.getSystem() == null ? null : BigInteger.valueOf(dout.getSystem().intValue()));
			q.setBigInteger("status_in", dout.getStatus_in() == null ? null : BigInteger.valueOf(dout.getStatus_in().intValue()));
			q.setString("str_val", dout.getStr_val());
			q.setDate("date_val", dout.getDate_val());
			q.setBigInteger("int_val", dout.getInt_val() == null ? null : BigInteger.valueOf(dout.getInt_val().intValue()));
			
			q.executeUpdate();
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas zapisu komunikatu: " + e.getMessage(), e);
		}
	}

	/** Usuwanie komunikatów, ktore nie sa powiazane z sesja.
	 * @throws ServiceException Obiekt zawierajacy szczegolowy komunikat dotyczacy problemu.
	 */
	public void deleteDout() throws ServiceException {
		try {
			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			// Removes messages whose NR_AKT2 no longer matches any session, so it is meant to run
			// after sessions are deleted.
			session.createSQLQuery(String.format("delete from %s_DOUT where NR_AKT2 not in (select NR_AKT from %s_DIND)", prefix, prefix))
				.executeUpdate();
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas usuwania komunikatu: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns the next sequence value using the syntax for the given server; unknown codes and an
	 * empty result both raise ServiceException.
	 */
	private int nextValue(String sequence, int server)
			throws ServiceException {
		try {
			String sequenceNext;
			
			switch (server) {
			case 3:
				sequenceNext = "select " + sequence + ".nextval as v from dual";
				break;
			case 4:
				sequenceNext = "select next value for " + sequence + " as v";
				break;
			case 5:
				sequenceNext = "select nextval('" + sequence + "') as v";
				break;
			default:
				throw new ServiceException("Nieznany rodzaj serwera bazy danych.");				
			}

			Session session = getHibernateTemplate().getSessionFactory().getCurrentSession();
			List<Integer> list = session.createSQLQuery(sequenceNext)
				.addScalar("v", Hibernate.INTEGER)
				.list();

			if (list == null || list.size() == 0 || list.get(0) == null) {
				throw new ServiceException("Błąd podczas wyznaczania identyfikatora sesji.");
			}

			return list.get(0).intValue();
		} catch (HibernateException e) {
			throw new ServiceException("Błąd podczas wyznaczania identyfikatora sesji: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns an SQL expression for the current time; for an unknown server it returns a literal
	 * taken from the JVM clock, formatted by DTUtil.
	 */
	private static String sqlNow(int server) {
		switch (server) {
		case 3:
			return "localtimestamp";
		case 4:
			return "current_timestamp";
		case 5:
			return "localtimestamp";
		default:
			return "'" + DTUtil.toDateWithTime2(new Date()) + "'";
		}
	}

	/**
	 * Seconds may be negative; a value of -600 gives "now minus 10 minutes" in each dialect.
	 */
	private static String sqlNowPlusSeconds(int seconds, int server) {
		switch (server) {
		case 3:
			return "localtimestamp + numtodsinterval(" + seconds + ", 'SECOND')";
		case 4:
			return "dateadd(second, " + seconds + ", current_timestamp)";
		case 5:
			return "localtimestamp + interval '" + seconds + " second'";
		default:
			Calendar c = Calendar.getInstance();
			c.add(Calendar.SECOND, seconds);
			return "'" + DTUtil.toDateWithTime2(c.getTime()) + "'";
		}
	}

}
