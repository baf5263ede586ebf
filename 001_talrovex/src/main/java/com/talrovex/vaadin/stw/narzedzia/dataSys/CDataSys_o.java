/*
 * Controller for the dialog shown when the start-up date lies outside the open year: the
 * constructor keeps the caller's date and SelectListener, and createView passes both, with the
 * window title, to VDataSys_q.
 */
package com.talrovex.vaadin.stw.narzedzia.dataSys;

import com.talrovex.common.share.listener.SelectListener;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.BaseWindow2;

import java.util.Date;

public class CDataSys_o extends CBase2 {
	private static final long serialVersionUID = 4670052281590133926L;
	private final Date model;
	private final SelectListener<Date> listener;

	public CDataSys_o(SpringApplication application, Date model, SelectListener<Date> listener) {
		super("Data spoza otwartego roku", application);
		this.model = model;
		this.listener = listener;
	}

	@Override
	protected BaseWindow2 createView() {
		// A new view is built on each call, always from the same stored date and listener.
		return new VDataSys_q(this, getWindowTitle(), model, listener);
	}

}
