/*
 * Each scheduling call passes its task through the inherited wrap and then hands it to one
 * ScheduledExecutorService. That same executor is also given to the superclass constructor. The
 * four scheduling methods are final, so a subclass cannot schedule an unwrapped task.
 */
package com.talrovex.common.gmina.spring;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;

/**
 * Executor with scheduling that passes the scheduling thread's Spring request attributes to the
 * task; the context is captured when a task is scheduled, and every run of a periodic task uses it.
 */
public class RxScheduledExecutorService extends RxExecutorService implements ScheduledExecutorService {

	/**
	 * Holds the same object that the superclass receives, typed here so the scheduling methods can
	 * be called on it.
	 */
	private final ScheduledExecutorService scheduledExecutorService;

	public RxScheduledExecutorService(ScheduledExecutorService executorService) {
		super(executorService);
		this.scheduledExecutorService = executorService;
	}

	/**
	 * getScheduledExecutor throws IllegalStateException when the scheduler has not been
	 * initialized, so initialize it before this constructor runs.
	 */
	public RxScheduledExecutorService(ThreadPoolTaskScheduler taskScheduler) {
		this(taskScheduler.getScheduledExecutor());
	}

	@Override
	public final ScheduledFuture<?> schedule(Runnable command, long delay, TimeUnit unit) {
		// The future returned by the delegate is passed back unchanged, so cancelling it cancels
		// the wrapped task.
		return this.scheduledExecutorService.schedule(this.wrap(command), delay, unit);
	}

	@Override
	public final <V> ScheduledFuture<V> schedule(Callable<V> callable, long delay, TimeUnit unit) {
		return this.scheduledExecutorService.schedule(this.wrap(callable), delay, unit);
	}

	@Override
	public final ScheduledFuture<?> scheduleAtFixedRate(Runnable command, long initialDelay, long period, TimeUnit unit) {
		return this.scheduledExecutorService.scheduleAtFixedRate(this.wrap(command), initialDelay, period, unit);
	}

	@Override
	public final ScheduledFuture<?> scheduleWithFixedDelay(Runnable command, long initialDelay, long delay, TimeUnit unit) {
		return this.scheduledExecutorService.scheduleWithFixedDelay(this.wrap(command), initialDelay, delay, unit);
	}
}
