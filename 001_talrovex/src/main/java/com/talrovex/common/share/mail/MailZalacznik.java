/*
 * Abstract persistent base, built on BaseStatus2, that holds no fields of its own, only the
 * MAILZAL table name and its column names. Subclasses supply the actual mapping and data.
 */
package com.talrovex.common.share.mail;

import com.talrovex.common.share.audit.BaseStatus2;

import javax.persistence.Transient;

public abstract class MailZalacznik extends BaseStatus2 {
	
	@Transient
	private static final long serialVersionUID = -8845256011880397021L;

	public static final String NAZWA_TABELI_BEZ_PREFIXU = "MAILZAL";

	public static final String COLNAME_CPP_ID = "NR_AKT";
	
	public static final String COLNAME_ID = "ID";

	public static final String COLNAME_MAIL_ID = "MAIL_ID";
	
	public static final String COLNAME_NAZWA = "NAZWA";

	public static final String COLNAME_TRESC = "TRESC";	

	public static final String COLNAME_MIME = "MIME";	

	public static final String COLNAME_RODZ_KOM = "RODZ_KOM";
	
	/**
	 * Lists six of the seven column constants and leaves out COLNAME_CPP_ID (NR_AKT).
	 */
	public static final String[] COLNAMES_ALL = new String[] {
		COLNAME_ID,
		COLNAME_MAIL_ID,
		COLNAME_NAZWA, 
		COLNAME_TRESC,
		COLNAME_MIME,
		COLNAME_RODZ_KOM
	};



}
