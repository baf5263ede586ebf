/*
 * Select listener that also receives a separate report value through doReport.
 */
package com.talrovex.vaadin.stw.narzedzia.analizaBazy;

import com.talrovex.common.share.listener.SelectListener;

public interface AnalizaListener<T> extends SelectListener<T> {

	void doReport(T txt);
}
