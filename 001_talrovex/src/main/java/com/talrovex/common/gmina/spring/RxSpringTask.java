/*
 * Base for background tasks that act as their own session-scope holder and configuration source.
 * Each tick registers the task with RxSessionScope, retries init until it succeeds, and only then
 * calls doTask. Configuration, data source and system-file calls are forwarded to the wac and
 * system supplied through the setters, so both must be set before the first tick. The bean map
 * returned by getRxSessionScopedBeans is the store RxSessionScope reads and locks on.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.gmina.service.impl.Aktualizacja;
import com.talrovex.common.share.IGminaSystem;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.CmpUtil;
import com.talrovex.share.global.ConfigSystem;
import com.talrovex.share.global.Licencja;
import com.talrovex.share.global.LicencjaSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.eclipse.jdt.annotation.NonNull;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;

public abstract class RxSpringTask implements IRxSessionHolder, IRxWAC {

	// own private static fields

	private static final Log log = LogFactory.getLog(RxSpringTask.class);

	// own private fields

	private final Map< String, Object > rxSessionScopedBeans;

	private RadixTaskWebApplicationContext wac;

	protected IGminaSystem system;
	private final String login;
	private final String kopia;

	/**
	 * Last init failure seen; used to log a repeated failure only once, and cleared after success.
	 */
	private Throwable initException;
	private boolean initedFlag;

	// construction

	{
		rxSessionScopedBeans = new HashMap< String, Object >();
		initException = null;
		initedFlag = false;
	}

	protected RxSpringTask( final String login, final String kopia ) {
		this.login = login;
		this.kopia = kopia;
	}

	// public methods

	// overriden methods's implementation of IRxWAC

	@Override
	public void setWAC( final RadixTaskWebApplicationContext wac ) {
		this.wac = wac;
	}

	// own public inline methods

	public void setSystem( final IGminaSystem system ) {
		this.system = system;
	}

	public void tick() {
		// Registered on every tick, before init, so session-scoped beans resolved during init or
		// doTask come from this task's map, whether the holder lands in the session or on the
		// thread.
		RxSessionScope.registerRxSession( this );

		// inicjalizacja, dopóki się nie powiedzie
		if ( ! initedFlag && ! init() ) {
			// initedFlag stays false, so the next tick tries init again.
			return; // inicjalizacja nie powiodła się
		}

		// zrobienie zadania
		doTask();
	}

	protected boolean init() {
		try {
			log.trace( "Inicjalizacja zadania" );

			try {
				// ustawienie danych połączenia
				SpringApplicationHelper.ustawDanePolaczenia( this, null );

				// po ustawieniu połączenia sprawdzenie wersji systemu
				sprawdzWersjeSystemu( this );
			}
			catch ( final ServiceException ex ) {
				// błąd logowany tylko przy zmianie wyjątku
				if ( ! CmpUtil.equalsThrowable( ex, initException ) ) {
					// Example: the same ServiceException on every tick is logged once, as long as
					// CmpUtil.equalsThrowable judges it equal to the stored one; a different one
					// is logged and replaces it.
					initException = ex;
					log.error( "Uruchamianie usługi pracującej w tle zostało przerwane, oczekiwanie na zalogowanie się do systemu.", ex );
				}

				return false;
			}

			// ustawienie danych interceptora statusu
			try {
				// A missing or wrongly typed rxStatusInterceptor bean only logs a warning; init
				// still succeeds.
				final StatusInterceptor2 statusInterceptor =
						( StatusInterceptor2 ) wac.getBean(
							"rxStatusInterceptor",
							kopia,
							null,
							null,
							null );
				statusInterceptor.setStempel( login );
				statusInterceptor.setWersja( fileGetXmlSystemWersja() );
			}
			catch ( final NoSuchBeanDefinitionException ex ) {
				log.warn( "Brak definicji obiektu 'rxStatusInterceptor'" );
			}
			catch ( final ClassCastException ex ) {
				log.warn( "Nieprawidłowy typ obiektu 'rxStatusInterceptor'" );
			}

			// Success clears the stored failure and sets initedFlag, so tick no longer calls init
			// for this task.
			initException = null;
			initedFlag = true;

			return true;
		}
		catch ( final Throwable ex ) {
			// Any other failure, including a NullPointerException when setWAC was not called
			// before wac.getBean, lands here and is logged by the same once-per-change rule.
			if ( ! CmpUtil.equalsThrowable( ex, initException ) ) {
				initException = ex;
				log.error( "Błąd podczas inicjalizacji zadania", ex );
			}
		}
		return false;
	}

	protected void sprawdzWersjeSystemu( final RxSpringTask spring ) throws ServiceException {
		SpringApplicationHelper.sprawdzWersjeSystemu( spring );
	}

	protected abstract void doTask();

	@Override
	public synchronized Licencja fileGetLicencja() {
		return system.fileGetLicencja();
	}

	@Override
	public synchronized LicencjaSystem fileGetLicencjaSystem() {
		return system.fileGetLicencjaSystem();
	}

	@Override
	public synchronized ConfigSystem fileGetConfigSystem() {
		return system.fileGetConfigSystem();
	}

	@Override
	public synchronized List< ConfigSystem > fileGetConfigSystemy() {
		return system.fileGetConfigSystemy();
	}

	@Override
	public synchronized String fileGetXmlSystemWersja() {
		return system.fileGetXmlSystemWersja();
	}

	@Override
	public synchronized String fileGetXmlSystemData() {
		return system.fileGetXmlSystemData();
	}

	// for IRxWAC

	@Override
	public String getCfgProperty( final RxSpringApplicationConfigProperty prop, final String postfix ) {
		return wac.getCfgProperty( prop, postfix );
	}

	@Override
	public String getCfgPProperty( final RxSpringApplicationConfigProperty prop, final String postfix ) {
		return wac.getCfgPProperty( prop, postfix );
	}

	@Override
	public @NonNull DataSource getDataSource() {
		return wac.getDataSource();
	}

	@Override
	public Aktualizacja getAktualizacja() {
		return wac.getAktualizacja();
	}

	// for IRxSessionHolder

	@Override
	public Map< String, Object > getRxSessionScopedBeans() {
		// Returns the field's own map; RxSessionScope synchronizes on this same instance when
		// reading and writing beans.
		return rxSessionScopedBeans;
	}

}
