/*
 * Runs a Runnable through the UI session after a 50 ms pause on a separate session thread.
 * Meanwhile polling is raised to 100 ms so the client picks up the change. executeConditionally
 * delays only when the poll interval is exactly 30000 and KOREKTA_FOCUS is true; otherwise it runs
 * the task at once on the caller's thread.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.gmina.spring.RxSessionThread;
import com.talrovex.common.share.AbstractStaleSystemowe;
import com.talrovex.common.vaadin.spring.SpringApplication;

public class DelayedAction extends RxSessionThread
{
	private SpringApplication springApp;
	
	private Runnable runnable;
	
	public DelayedAction(SpringApplication springApp, Runnable runnable)
	{
		this.springApp = springApp;
		this.runnable  = runnable;
		// Polling speeds up before the thread starts.
		this.springApp.setPollInterval(100);
	}
	
	public static void executeConditionally(SpringApplication springApp, Runnable r)
	{
		if(springApp.getPollInterval() == 30000 && AbstractStaleSystemowe.getStalaByNazwa("KOREKTA_FOCUS").asBoolean(springApp.getSystem()))
			new DelayedAction(springApp, r).start();
		else
			r.run();
	}

	@Override
	public void rxrun()
	{
		try
		{
			try
			{
				Thread.sleep(50);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			
			springApp.access(runnable);
		}
		finally
		{
			// The finally block switches polling off even if the runnable throws. Because polling
			// then ends at -1 rather than 30000, later calls run directly.
			springApp.access(() -> springApp.setPollInterval(-1));
		}
	}
}
