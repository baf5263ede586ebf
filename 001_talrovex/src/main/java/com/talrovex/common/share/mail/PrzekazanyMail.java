/*
 * Abstract persistent base, built on BaseStatus2, that declares only the MAIL table name, its
 * column names and a compression enum. Two arrays group the columns: a full list and a smaller set
 * used for updates.
 */
package com.talrovex.common.share.mail;

import com.talrovex.common.share.audit.BaseStatus2;

import javax.persistence.Transient;

public abstract class PrzekazanyMail extends BaseStatus2 {

	@Transient
	private static final long serialVersionUID = 2532603234234188039L;

	public final static String NAZWA_TABELI_BEZ_PREFIXU = "MAIL";

	public static final String COLNAME_CPP_ID = "NR_AKT";

	public static final String COLNAME_ID = "ID";
	
	public static final String COLNAME_ADRESAT = "ADRESAT";

	public static final String COLNAME_TYTUL = "TYTUL";

	public static final String COLNAME_TRESC = "TRESC";	

	public static final String COLNAME_DATA_ZLEC = "DATA_ZLEC";	

	public static final String COLNAME_DATA_PRZEK = "DATA_PRZEK";	

	public static final String COLNAME_STATUS = "STATUS";	

	public static final String COLNAME_STR_STA1 = "STR_STA1";	
	
	public static final String COLNAME_RODZ_KOM = "RODZ_KOM";

	public static final String COLNAME_MIME = "MIME";	
	
	/**
	 * Nine names that leave out COLNAME_CPP_ID and COLNAME_RODZ_KOM.
	 */
	public static final String[] COLNAMES_ALL = new String[] {
		COLNAME_ID,
		COLNAME_ADRESAT,
		COLNAME_TYTUL,
		COLNAME_TRESC,
		COLNAME_DATA_ZLEC,
		COLNAME_DATA_PRZEK,
		COLNAME_STATUS,
		COLNAME_STR_STA1,
		COLNAME_MIME
	};

	/**
	 * ID plus DATA_PRZEK, STATUS and STR_STA1, all four also in COLNAMES_ALL.
	 */
	public static final String[] COLNAMES_UPDATE = new String[] {
		COLNAME_ID,
		COLNAME_DATA_PRZEK,
		COLNAME_STATUS,
		COLNAME_STR_STA1
	};
	
	/**
	 * Compression options for mail content, BRAK and BZIP2_ZAKODOWANIE3.
	 */
	public enum MailKompresja {
		BRAK, BZIP2_ZAKODOWANIE3
	}
};
