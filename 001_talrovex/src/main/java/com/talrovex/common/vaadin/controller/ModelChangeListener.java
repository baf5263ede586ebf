package com.talrovex.common.vaadin.controller;

import java.io.Serializable;

/**
 * Interfejs słuchacza zmian wprowadzonych w danych kontrolera podrzędnego.
 */
public interface ModelChangeListener<T> extends Serializable
{
	/**
	 * Called with the class of the child controller whose data changed, together with the changed
	 * model.
	 */
	void childModelChanged(Class<? extends CBase2> klasaKI, T model);
}
