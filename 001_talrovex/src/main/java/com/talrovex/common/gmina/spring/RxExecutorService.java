/*
 * An ExecutorService that hands tasks to a delegate executor. Each task is wrapped to carry the
 * submitting thread's Spring request attributes and to run inside its own Hibernate session from
 * RxSesjaHibernate. Wrapping happens on the submitting thread, in execute and in both newTaskFor
 * methods, which AbstractExecutorService uses for submit and invokeAll/invokeAny. Submitting from
 * a thread with no request attributes therefore fails with RxRuntimeException. Shutdown and
 * termination calls go straight to the delegate.
 */
package com.talrovex.common.gmina.spring;

import com.talrovex.common.share.exception.RxRuntimeException;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.jdt.annotation.NonNull;
import org.eclipse.jdt.annotation.Nullable;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

public class RxExecutorService extends AbstractExecutorService {
    
	protected static class WrappedRunnable implements Runnable {
		private final RequestAttributes attributes;
		private final Runnable runnable;
		
		public WrappedRunnable(RequestAttributes attributes, Runnable runnable) {
			this.attributes = attributes;
			this.runnable = runnable;
		}

		@Override
		public void run() {
			// The previous attributes are restored in finally, so a pooled thread does not keep
			// this request's context after the task, even when it throws.
			// The task is a unit of work of its own, as a progress window's thread
			// (RxSessionThreadBase): one Hibernate session, closed when it ends.
			final RequestAttributes oldAttributes = RequestContextHolder.getRequestAttributes();
			RequestContextHolder.setRequestAttributes(this.attributes);
			final boolean sesja = RxSesjaHibernate.otworz();
			try {
				this.runnable.run();
			}
			finally {
				RxSesjaHibernate.zamknij(sesja);
				RequestContextHolder.setRequestAttributes(oldAttributes);
			}
		}
		
	}
	
	protected static class WrappedCallable<V> implements Callable<V> {
		private final RequestAttributes attributes;
		private final Callable<V> callable;
		
		public WrappedCallable(RequestAttributes attributes, Callable<V> callable) {
			this.attributes = attributes;
			this.callable = callable;
		}

		@Override
		public V call() throws Exception {
			// Uses the same set-up and restore order as WrappedRunnable.run; the callable's result
			// or exception passes out only after the session is closed and the old attributes are
			// back.
			final RequestAttributes oldAttributes = RequestContextHolder.getRequestAttributes();
			RequestContextHolder.setRequestAttributes(this.attributes);
			final boolean sesja = RxSesjaHibernate.otworz();
			try {
				return this.callable.call();
			}
			finally {
				RxSesjaHibernate.zamknij(sesja);
				RequestContextHolder.setRequestAttributes(oldAttributes);
			}
		}
		
	}
	
	public static @NonNull Runnable withContext(@NonNull Runnable runnable){
    	// An already wrapped task is returned as is, so wrapping it again does not stack a second
    	// context.
    	if (runnable instanceof WrappedRunnable) {
    		return runnable;
    	}
    	try {
			// The attributes are captured now, on the calling thread, not when the task runs. A
			// thread with none bound makes currentRequestAttributes throw IllegalStateException,
			// which is turned into RxRuntimeException.
			final RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
			return new WrappedRunnable(attributes, runnable);
		} catch (IllegalStateException ex) {
			throw new RxRuntimeException(-826729195, "Brak kontekstu na w\u0105tku.");
		}
    }
    
    public static <V> @NonNull Callable<V> withContext(@NonNull Callable<V> callable){
    	if (callable instanceof WrappedCallable) {
    		return callable;
    	}
    	try {
			final RequestAttributes attributes = RequestContextHolder.currentRequestAttributes();
			return new WrappedCallable<>(attributes, callable);
		} catch (IllegalStateException ex) {
			throw new RxRuntimeException(-826729195, "Brak kontekstu na w\u0105tku.");
		}
    }
	
	private final ExecutorService executorService;
	
	public RxExecutorService(ExecutorService executorService) {
		this.executorService = executorService;
	}
	
	public RxExecutorService(ThreadPoolTaskExecutor taskExecutor) {
		this(taskExecutor.getThreadPoolExecutor());
	}
	
	protected ExecutorService getExecutorService() {
		return this.executorService;
	}
	
	/**
	 * Every entry point calls these hooks, so overriding them changes the wrapping of all tasks.
	 */
	protected <V> @NonNull Callable<V> wrap(@NonNull Callable<V> callable) {
		return RxExecutorService.withContext(callable);
	}
	
	protected @NonNull Runnable wrap(@NonNull Runnable runnable) {
		return RxExecutorService.withContext(runnable);
	}

	@Override
	public final void execute(Runnable command) {
		this.executorService.execute(this.wrap(command));
	}
	
	@Override
	public final void shutdown() {
		this.executorService.shutdown();
	}
	
	@Override
	public final List<@NonNull Runnable> shutdownNow() {
		// The returned tasks are the wrapped objects given to the delegate, not the caller's
		// originals.
		return this.executorService.shutdownNow();
	}
	
	@Override
	public final boolean isShutdown() {
		return this.executorService.isShutdown();
	}
	
	@Override
	public final boolean isTerminated() {
		return this.executorService.isTerminated();
	}
	
	@Override
	public final boolean awaitTermination(long timeout, @Nullable TimeUnit unit) throws InterruptedException {
		return this.executorService.awaitTermination(timeout, unit);
	}

	@Override
	protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
		// AbstractExecutorService builds its futures here, so tasks given to submit or invokeAll
		// also carry the caller's context.
		return super.newTaskFor(this.wrap(runnable), value);
	}

	@Override
	protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
		return super.newTaskFor(this.wrap(callable));
	}

}
