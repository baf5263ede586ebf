package com.talrovex.common.share.sms;

/**
 * Nazwy tabeli i kolumn masowej wysylki SMS
 */
public abstract class WysylkaSMS  {



	public static final String NAZWA_TABELI_BEZ_PREFIXU = "SMSWYS";
	/**
	 * ID masowej wysylki SMS z tabeli, czyli inaczej "numer"
	 */
	public static final String COLNAME_ID = "ID";
	/**
	 * Number of messages in the mass send.
	 */
	public static final String COLNAME_LICZBA_WIAD = "LICZBA_WIAD";
	public static final String COLNAME_DATA_PRZEK = "DATA_PRZEK";
	public static final String COLNAME_PRZEKAZUJ_ID = "PRZEKAZUJ_ID";

	
	//Referencje wysylki
	public static final String REF_WYS_ID = "WYS_ID";
	public static final String REF_WYS_POZ = "WYS_POZ";
}
