/*
 * Applies the RxExecutorServiceV wrapping to scheduled tasks. Both wrap overrides delegate to
 * RxExecutorServiceV.withContextV, so each task carries the scheduling thread's request attributes
 * and CurrentInstance values, and scheduling without a request context throws RxRuntimeException.
 */
package com.talrovex.common.gmina.spring;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.jdt.annotation.NonNull;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

public final class RxScheduledExecutorServiceV extends RxScheduledExecutorService {

	public RxScheduledExecutorServiceV( ScheduledExecutorService executorService ) {
		super( executorService );
	}

	public RxScheduledExecutorServiceV( ThreadPoolTaskScheduler taskScheduler ) {
		super( taskScheduler );
	}

	@Override
	protected final < V > @NonNull Callable< V > wrap( @NonNull Callable< V > callable ) {
		return RxExecutorServiceV.withContextV( callable );
	}

	@Override
	protected final @NonNull Runnable wrap( @NonNull Runnable runnable ) {
		return RxExecutorServiceV.withContextV( runnable );
	}
}
