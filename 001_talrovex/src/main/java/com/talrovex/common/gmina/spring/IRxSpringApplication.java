/*
 * Application contract that adds the current user, task, year and mode to the raw context and
 * licence data. It also selects data sources per task, or per task and year, and looks systems up
 * by id or name. checkBazaPrzedAktualizacja turns every failure of its version check into a
 * ServiceException. The two hooks after it are empty by default.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.hibernate.RadixNamingStrategy;
import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.PostepListener;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.model.security.UserDetails;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;

public interface IRxSpringApplication extends IRxSpringApplicationRaw, IRxRadixDbfDataZad {

	/**
	 * RadixTaskWebApplicationContext looks up beans under these same two names, written there as
	 * string literals.
	 */
	@NonNull
	static final String TARGET_DATA_SOURCE = "targetDataSource";
	@NonNull
	static final String AKTUALIZACJA = "aktualizacja";

	@Nullable
	UserDetails getCurrentUserDetails();

	@Nullable
	Integer getZadanie();

	@Nullable
	Integer getRok();

	/**
	 * Derived from getZadanie through RadixWebApplicationContext.zadanieToKopia, so overriding
	 * getZadanie also changes the kopia.
	 */
	default @Nullable String getKopia() {
		return RadixWebApplicationContext.zadanieToKopia(this.getZadanie());
	}

	@Nullable
	String getTryb();

	@NonNull
	public DataSource getDataSource(@Nullable Integer zadanie);

	@NonNull
	public DataSource getDataSourceZadania(@Nullable Integer zadanie, @Nullable Integer rok);

	@Nullable
	public IGminaSystem getSystem(@Nullable Integer id);

	@Nullable
	public IGminaSystem getSystem(@Nullable String name);

	default void checkBazaPrzedAktualizacja(Aktualizacja akt) throws ServiceException {
		var systemId = this.fileGetConfigSystem().getId();
		try {
			var wersjaBazy = akt.wersjaBazyNaPodstawieZawartosciBazy();
			// For system id 6, a negative version means the tables are missing and any version
			// below 37 is too old; for example, 36 fails and 37 passes.
			if (systemId == 6 /* PŁACE_PLUS */) {
				if (wersjaBazy < 0) {
					throw new ServiceException("brak tabel systemu. Proszę w pierwszej kolejności uruchomić system PŁACE+.");
				} else if (wersjaBazy < 37) {
					throw new ServiceException("nieaktualna wersja bazy. Proszę w pierwszej kolejności uruchomić system PŁACE+.");
				}
			} else {
				// Every other system rejects only version -2 and accepts all other values,
				// negatives included.
				if (wersjaBazy == -2) {
					throw new ServiceException("Poprzednia aktualizacja bazy nie powiodła się.");
				}
			}
		} catch (ServiceException se) {
			// Rethrown unchanged so the generic handler below does not append a second message
			// suffix to it.
			throw se;
		} catch (Exception e) {
			if (systemId == 6 /* PŁACE_PLUS */) {
				throw new ServiceException(e.getMessage() + ". Proszę w pierwszej kolejności uruchomić system PŁACE+.");
			} else {
				throw new ServiceException(e.getMessage() + ". Nie udało się rozpoznać wersji bazy.");
			}
		}
	}

	default void przedAktualizacja(RadixNamingStrategy rns, Aktualizacja akt, PostepListener listener) throws SQLException {
	}

	default void poAktualizacji(RadixNamingStrategy rns, Aktualizacja akt, PostepListener listener) throws SQLException {
	}

}
