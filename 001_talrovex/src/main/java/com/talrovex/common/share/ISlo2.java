/*
 * Describes one dictionary for the Vaadin UI: its entry class, name, number, the Dodawanie flag,
 * table model, formatter and controller class. reload takes the gmina service and the
 * SpringApplication and returns the rows as SloSlownikEntry2, so dictionary data is fetched
 * through IGminaSystem.
 */
package com.talrovex.common.share;

import com.talrovex.common.gmina.model.slownik.ISlownikEntry;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.listener.OnSaveListener;
import com.talrovex.common.share.model.Persistable;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.data.IBaseTableModel2;
import com.talrovex.common.vaadin.slowniki.CSlownikCombo2_g;
import com.talrovex.common.vaadin.slowniki.SloSlownikEntry2;
import com.talrovex.common.vaadin.spring.SpringApplication;

import java.util.List;
import java.util.function.Function;

public interface ISlo2 {
	public List<SloSlownikEntry2> reload(IGminaSystem gmina, SpringApplication app) throws ServiceException;

	public Class<? extends ISlownikEntry> getKlasa();

	/**
	 * Declares Exception, so creating a new entry may fail.
	 */
	public ISlownikEntry nowaPozycja() throws Exception;

	public String getNazwa();

	public int getNrSlownika();

	public boolean isDodawanie();

	public IBaseTableModel2<SloSlownikEntry2> getTabela();

	public Class<? extends CBase2> getKlasaKontrolera();

	/**
	 * Two controller factories: one is opened from a CSlownikCombo2_g and the other from any
	 * CBase2 with an OnSaveListener, and both receive a Persistable.
	 */
	public CBase2 getKontroler(final CSlownikCombo2_g combo, final Persistable persistable) throws Exception;

	public CBase2 getKontroler(final CBase2 combo, final Persistable persistable, final OnSaveListener listener) throws Exception;

	/**
	 * isWymagany and deleteEntry both take the gmina service and a Persistable.
	 */
	public boolean isWymagany(IGminaSystem gmina, Persistable persistable);

	public void deleteEntry(IGminaSystem gmina, Persistable persistable) throws ServiceException;

	/**
	 * Returns a function mapping an entry to a String.
	 */
	public Function<ISlownikEntry, String> getFormatter();

}
