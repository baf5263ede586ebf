/*
 * Wraps tasks handed to the executor so they run with the submitting thread's Spring request
 * attributes and Vaadin CurrentInstance values. Both wrap overrides route each Callable and
 * Runnable through withContextV, which captures the two on the calling thread and builds a V
 * wrapper. On the worker, run or call installs the captured CurrentInstance map, delegates to the
 * base wrapper built with the captured attributes, then puts the worker's previous map back.
 * Submitting from a thread with no request context fails with RxRuntimeException.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.share.exception.RxRuntimeException;
import com.vaadin.util.CurrentInstance;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.eclipse.jdt.annotation.NonNull;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public final class RxExecutorServiceV extends RxExecutorService {

	/**
	 * Holds the CurrentInstance map captured at wrap time; the request attributes are passed to
	 * the base wrapper instead.
	 */
	private static final class WrappedRunnableV extends WrappedRunnable {
		private final Map<Class<?>, CurrentInstance> instances;

		public WrappedRunnableV( RequestAttributes attributes,
				Map<Class<?>, CurrentInstance> instances, Runnable runnable ) {
			super( attributes, runnable );
			this.instances = instances;
		}

		@Override
		public void run() {
			// The worker's own map is saved first so the finally block can restore it, leaving a
			// pooled thread as it was found even when the task throws.
			final Map<Class<?>, CurrentInstance> oldInstances = CurrentInstance.getInstances();
			CurrentInstance.restoreInstances( instances );
			try {
				super.run();
			}
			finally {
				CurrentInstance.restoreInstances( oldInstances );
			}
		}
	}

	private static final class WrappedCallableV< V > extends WrappedCallable< V > {
		private final Map<Class<?>, CurrentInstance> instances;

		public WrappedCallableV( RequestAttributes attributes,
				Map<Class<?>, CurrentInstance> instances, Callable< V > callable ) {
			super( attributes, callable );
			this.instances = instances;
		}

		@Override
		public V call() throws Exception {
			final Map<Class<?>, CurrentInstance> oldInstances = CurrentInstance.getInstances();
			CurrentInstance.restoreInstances( instances );
			try {
				return super.call();
			}
			finally {
				CurrentInstance.restoreInstances( oldInstances );
			}
		}
	}

	public static @NonNull Runnable withContextV( final @NonNull Runnable runnable ) {
		// Any WrappedRunnable, including this V form, is returned unchanged, so wrapping twice
		// adds no second layer and keeps the context captured first.
		if ( runnable instanceof WrappedRunnable ) {
			return runnable;
		}

		try {
			// sprawdzamy czy jest zainicjowany kontekst
			final RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
			final Map<Class<?>, CurrentInstance> instances = CurrentInstance.getInstances();
			return new WrappedRunnableV( attributes, instances, runnable );
		}
		catch ( final IllegalStateException ise ) {
			throw new RxRuntimeException( - 826729195, "Brak kontekstu na w\u0105tku." );
		}
	}

	public static < V > @NonNull Callable< V > withContextV(
			final @NonNull Callable< V > callable ) {
		if ( callable instanceof WrappedCallable ) {
			return callable;
		}

		try {
			// sprawdzamy czy jest zainicjowany kontekst
			final RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
			final Map<Class<?>, CurrentInstance> instances = CurrentInstance.getInstances();
			return new WrappedCallableV< V >( attributes, instances, callable );
		}
		catch ( final IllegalStateException ise ) {
			throw new RxRuntimeException( - 826729195, "Brak kontekstu na w\u0105tku." );
		}
	}

	public RxExecutorServiceV( ExecutorService executorService ) {
		super( executorService );
	}

	public RxExecutorServiceV( ThreadPoolTaskExecutor taskExecutor ) {
		super( taskExecutor );
	}

	@Override
	protected final < V > @NonNull Callable< V > wrap( @NonNull Callable< V > callable ) {
		return withContextV( callable );
	}

	@Override
	protected final @NonNull Runnable wrap( @NonNull Runnable runnable ) {
		return withContextV( runnable );
	}
}
