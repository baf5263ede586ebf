package com.talrovex.common.gmina.service;

/** Interfejsy do zapewnianie inicializacji usługi. */
public interface IInitializator {
	/**
	 * Returns whether initialization succeeded; callers decide what a false result means.
	 */
	boolean initialize();
}
