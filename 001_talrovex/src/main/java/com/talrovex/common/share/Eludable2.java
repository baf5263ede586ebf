/*
 * Extends Eludable with OsobaElud lookups by example object, by id and by PESEL, each read as of a
 * given date, and with a separate OsobaInfo store that can be searched, saved and linked to an
 * OsobaElud id. The OsobaElud methods take a date and the OsobaInfo methods do not.
 */
package com.talrovex.common.share;

import com.talrovex.common.share.elud.OsobaElud;
import com.talrovex.common.share.elud.OsobaInfo;
import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.share.global.ConfigSystem;

import java.util.Date;
import java.util.List;

public interface Eludable2 extends Eludable {
	/**
	 * Two values, passed with the three identifier strings to findOsobaInfoByPESELorNIPorREGON.
	 */
	public enum RodzajOsoby {
		roFizyczna, roPrawna
	}

	/**
	 * The int constants 0 and 1 sit next to getEludRejestr, which also returns an int.
	 */
	public static final int EL_WYLACZONY = 0;
	public static final int EL_REJESTR = 1;

	public int getEludRejestr();

	public boolean isEludEnabled();

	public boolean isInfoEnabled();

	public ConfigSystem fileGetConfigSystem();

	public List<OsobaElud> findOsobaElud(OsobaElud osoba, Date dataAktualnosci) throws ServiceException;

	public OsobaElud getOsobaEludById(long id, Date dataAktualnosci) throws ServiceException;

	public OsobaElud getOsobaEludByPESEL(String pesel, Date dataAktualnosci) throws ServiceException;
	
	public List<OsobaInfo> findOsobaInfo(OsobaInfo osoba) throws ServiceException;

	public OsobaInfo getOsobaInfoById(long id) throws ServiceException;

	public OsobaInfo getOsobaInfoByIdElud(long idElud) throws ServiceException;

	/**
	 * Returns a list, so one call can yield several OsobaInfo records.
	 */
	public List<OsobaInfo> findOsobaInfoByPESELorNIPorREGON(String pesel, String nip, String regon, RodzajOsoby rodzajOsoby)
			throws ServiceException;

	public void saveOsobaInfo(OsobaInfo osoba) throws ServiceException;

	/**
	 * Takes two plain long ids rather than objects.
	 */
	public void updateIdElud(long idOsoby, long idElud) throws ServiceException;
}
