/*
 * Runs the long operation of a window implementing IOperacjaThread on a session thread. It passes
 * the operation a PostepListener that pushes progress to the ProgressBar through UI.access and
 * reports the cancel flag set by setAnuluj. Other windows return immediately. The finally block
 * makes the window closable again and stops polling, even if the operation fails.
 */
package com.talrovex.common.vaadin.controller;

import com.talrovex.common.gmina.spring.RxSessionThread;
import com.talrovex.common.share.PostepListener;
import com.vaadin.ui.ProgressBar;
import com.vaadin.ui.UI;
import com.vaadin.ui.Window;

import org.apache.commons.logging.Log;

public class OperacjaThread extends RxSessionThread
{
	private final Window w;
	private final ProgressBar indicator;
	private final Log log;
	/**
	 * The flag is volatile because setAnuluj writes it from another thread while the operation
	 * reads it through isAnuluj.
	 */
	private volatile boolean anuluj;

	public OperacjaThread(Window w, ProgressBar indicator, Log log)
	{
		this.w = w;
		this.indicator = indicator;
		this.log = log;
	}

	@Override
	public void rxrun()
	{
		if (!(w instanceof IOperacjaThread))
			return;

		// The UI is captured once so the progress callbacks can schedule updates with app.access.
		final UI app = w.getUI();
		try
		{
			((IOperacjaThread)w).doOperacja(new PostepListener()
				{
					@Override
					public void doPostep(float value, final String caption)
					{
						app.access(new Runnable()
							{
								@Override
								public void run()
								{
									indicator.setCaption(caption);
									indicator.setValue(value);
								}
							});
						// Only the start (0.0) and end (1.0) captions are logged; a value of 0.5
						// updates the bar but is not logged.
						if ((value == 0.0f || value == 1.0f) && log != null)
						{
							log.info(caption);
						}
					}

					@Override
					public void doPostep(final float value)
					{
						app.access(new Runnable()
							{
								@Override
								public void run()
								{
									indicator.setValue(value);
								}
							});
					}

					@Override
					public boolean isAnuluj()
					{
						return anuluj;
					}
				});
		}
		finally
		{
			app.access(new Runnable()
				{
					@Override
					public void run()
					{
						w.setClosable(true);
						// Inside access, UI.getCurrent refers to the locked UI, so this turns off
						// the polling that drove the progress display.
						UI.getCurrent().setPollInterval(-1);
					}
				});
		}
	}

	public void setAnuluj(boolean b)
	{
		anuluj = b;
	}
	
	public interface IOperacjaThread
	{
		void doOperacja(PostepListener l);
	}
}
