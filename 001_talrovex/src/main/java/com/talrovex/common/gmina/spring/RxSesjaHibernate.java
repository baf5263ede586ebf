package com.talrovex.common.gmina.spring;

import java.util.List;

import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionSynchronizationUtils;

/**
 * Sesja Hibernate jednej jednostki pracy: żądania interfejsu lub REST albo wątku okna postępu.
 * <p>
 * {@link #otworz()} włącza synchronizację wątku, więc każde {@code getCurrentSession()} i każdy
 * HibernateTemplate danej fabryki sesji (kopii, roku, loginu) otwiera przy pierwszym użyciu jedną
 * sesję, wspólną do końca jednostki; {@link #zamknij(boolean)} zapisuje jej zmiany (flush) i ją
 * zamyka. Połączenia pracują w trybie autocommit.
 */
public final class RxSesjaHibernate {

	private RxSesjaHibernate() {
	}

	/**
	 * @return true, gdy jednostkę otwarto tutaj (zamyka ją tylko ten, kto ją otworzył)
	 */
	public static boolean otworz() {
		// Already inside a unit: returns false, so this caller's zamknij does nothing and the
		// outer owner closes the unit.
		if (TransactionSynchronizationManager.isSynchronizationActive()) {
			return false;
		}
		TransactionSynchronizationManager.initSynchronization();
		return true;
	}

	public static void zamknij(final boolean otwarta) {
		if (!otwarta || !TransactionSynchronizationManager.isSynchronizationActive()) {
			return;
		}
		// The list is taken before clearSynchronization, which would drop it.
		final List<TransactionSynchronization> sesje = TransactionSynchronizationManager.getSynchronizations();
		// Stays rolled back unless the flush in triggerBeforeCommit completes.
		int status = TransactionSynchronization.STATUS_ROLLED_BACK;
		try {
			TransactionSynchronizationUtils.triggerBeforeCommit(false);
			status = TransactionSynchronization.STATUS_COMMITTED;
		} finally {
			try {
				TransactionSynchronizationUtils.triggerBeforeCompletion();
			} finally {
				// Cleared before the after-completion callbacks, so the thread has no active unit
				// while they run.
				TransactionSynchronizationManager.clearSynchronization();
				TransactionSynchronizationUtils.invokeAfterCompletion(sesje, status);
			}
		}
	}
}
