package com.talrovex.common.share;

import java.util.ArrayList;
import java.util.List;

/**
 * Statyczne pole z listą słowników do użycia w programach batch
 */
public class Slowniki {
	/**
	 * Filled only by the SloB constructor and never pruned.
	 */
	public static final List<SloB<?>> slowniki = new ArrayList<>();

	protected static void loadAll() {
	}

	/** Przeładowuje wszystkie znane słowniki */
	public static void reload() {
		// Reloads in registration order and stops at the first exception.
		for(SloB<?> slo : slowniki) slo.reload();
	}
}
