/*
 * JMX management view of database version numbers, an error text, an update action and its
 * progress.
 */
package com.talrovex.common.gmina.jmx;

public interface AktualizacjaMXBean {
	/**
	 * Appends the system name to the fixed object-name prefix "Radix:system=".
	 */
	static String getJmxPrefix(final String system) {
		return "Radix:system=" + system;
	}

	int getPoczatkowaWersjaBazy();

	int getAktualnaWersjaBazy();

	int getObslugiwanaWersjaBazy();

	String getError();

	String aktualizuj();

	float getPostepValue();

	String getPostepCaption();
}
