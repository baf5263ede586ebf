/*
 * Base thread that carries the creating thread's request context into its own run. The fields are
 * filled at construction, so the thread must be created where a request is bound; otherwise the
 * constructor throws IllegalStateException. run binds a RequestAttributes view of that captured
 * context, then calls rxrun between RxSesjaHibernate.otworz and zamknij.
 */
package com.talrovex.common.gmina.spring;

import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public abstract class RxSessionThreadBase extends Thread {

	// Wartości konieczne dla wątku
	final RequestAttributes attr = RequestContextHolder.currentRequestAttributes();
	/**
	 * Read once from the session scope at construction, so later changes to the session attribute
	 * are not seen by the running thread.
	 */
	final IRxSessionHolder app = ( IRxSessionHolder ) RequestContextHolder.currentRequestAttributes().getAttribute( RxSessionScope.RXAPP_ATTR_NAME, RequestAttributes.SCOPE_SESSION );

	// virtual methods

	/** Implementacja metody run. */
	public abstract void rxrun();

	// overriden methods

	@Override
	public void run() {
		RequestContextHolder.setRequestAttributes( new RequestAttributes() {
			@Override
			public Object getAttribute( final String name, final int scope ) {
				// The rxapp name yields the captured holder whatever scope is asked, which is what
				// RxSessionScope looks up; every other call goes to the captured attributes.
				if ( RxSessionScope.RXAPP_ATTR_NAME.equals( name ) ) {
					return app;
				}
				else {
					return attr.getAttribute( name, scope );
				}
			}

			@Override
			public String getSessionId() {
				return attr.getSessionId();
			}

			@Override
			public Object getSessionMutex() {
				return attr.getSessionMutex();
			}

			@Override
			public void registerDestructionCallback( final String name, final Runnable callback, final int scope ) {
				attr.registerDestructionCallback( name, callback, scope );
			}

			@Override
			public void removeAttribute( final String name, final int scope ) {
				attr.removeAttribute( name, scope );
			}

			@Override
			public void setAttribute( final String name, final Object value, final int scope ) {
				attr.setAttribute( name, value, scope );
			}

			@Override
			public String[] getAttributeNames( final int arg0 ) {
				return attr.getAttributeNames( arg0 );
			}

			@Override
			public Object resolveReference( final String arg0 ) {
				return attr.resolveReference( arg0 );
			}
		} );
		// The value returned by otworz is handed to zamknij in finally, so zamknij runs even when
		// rxrun throws.
		final boolean sesja = RxSesjaHibernate.otworz();
		try {
			rxrun();
		} finally {
			RxSesjaHibernate.zamknij(sesja);
		}
	}

}
