/*
 * A configuration key for EOD built from a flow object, a system name and a login. The public
 * constructors chain to one private constructor that turns every null into an empty string, so the
 * @NonNull getters hold. A system number is turned into a name through
 * RadixSystemCheck.rxSystemName.
 */
package com.talrovex.common.share.viewModel.dokumenty;

import com.talrovex.common.gmina.model.dokument.IEodKonfiguracjaSM;
import com.talrovex.common.gmina.security.RadixSystemCheck;
import com.talrovex.common.share.util.ObiegUtil;

import org.eclipse.jdt.annotation.NonNull;

public class EodKonfiguracjaSM implements IEodKonfiguracjaSM {
	
	private static final String EMPTY = "";
	
	private final String eod;
	private final String sys;
	private final String login;
	
	
	private EodKonfiguracjaSM(ObiegUtil.IBaseObieg eod, String sys, String login) {
		// A null flow object and a null flow name both become an empty eod.
		this.eod = eod == null ? EMPTY : toStr(eod.getNazwa());
		this.sys = toStr(sys);
		this.login = toStr(login);
	}

	public EodKonfiguracjaSM(ObiegUtil.IBaseObieg eod, int sysno, String login) {
		this(eod, getSys(sysno), login);
	}

	/**
	 * The login is left empty here, and the one-argument form below leaves both sys and login
	 * empty.
	 */
	public EodKonfiguracjaSM(ObiegUtil.IBaseObieg eod, int sysno) {
		this(eod, getSys(sysno), EMPTY);
	}

	public EodKonfiguracjaSM(ObiegUtil.IBaseObieg eod) {
		this(eod, EMPTY, EMPTY);
	}
	
	@Override
	public @NonNull String getEod() {
		return eod;
	}

	@Override
	public @NonNull String getSys() {
		return sys;
	}

	@Override
	public @NonNull String getLogin() {
		return login;
	}
	
	
	
	private static String getSys(int sysno) {
		return RadixSystemCheck.rxSystemName(sysno);
	}
	
	private static String toStr(String s) {
		return s == null ? EMPTY : s;
	}

}
