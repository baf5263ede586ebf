package com.talrovex.common.gmina.spring;

import com.vaadin.util.CurrentInstance;

import java.util.Map;

/**
 * Wątek przenoszący kontekst żądania oraz instancje {@link CurrentInstance}
 * z wątku, który go utworzył.
 */
public abstract class RxSessionThread extends RxSessionThreadBase {

	private final Map< Class< ? >, CurrentInstance > instances;

	{
		// The instance initializer runs in the constructor, on the creating thread, so the map it
		// captures belongs to that thread.
		instances = CurrentInstance.getInstances();
	}

	// implementation of Thread

	@Override
	public final void run() {
		// Restored before super.run so the request context and rxrun both see the creator's
		// instances.
		CurrentInstance.restoreInstances( instances );
		super.run();
	}

}
