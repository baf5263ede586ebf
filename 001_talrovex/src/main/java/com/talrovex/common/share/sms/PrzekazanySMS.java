/*
 * Holds the table name and column-name constants for SMS messages handed to a provider, plus the
 * enums for send status and provider. Subclasses inherit the status fields of BaseStatus2. Nothing
 * here has behaviour, so the constants matter only to code that builds queries or mappings from
 * them.
 */
package com.talrovex.common.share.sms;

import com.talrovex.common.share.audit.BaseStatus2;

import javax.persistence.Transient;

/**
 * Abstrakcyjna klasa bazowa dla wiadomosci SMS przekazanych do providera
 */
public abstract class PrzekazanySMS extends BaseStatus2 {
	
	public static final String NAZWA_TABELI_BEZ_PREFIXU = "SMSPRZE";
	
	public final static String COLNAME_CPP_ID = "NR_AKT";
	public final static String COLNAME_ID = "ID";
	public final static String COLNAME_ID_ZEWN = "ID_ZEWN";
	public final static String COLNAME_ID_CALL = "ID_CALL";
	
	
	public final static String COLNAME_TELEFON = "TELEFON";
	public final static String COLNAME_TRESC = "TRESC";
	//Kolumny dat
	public final static String COLNAME_DATA_ZLEC = "DATA_ZLEC";
	public final static String COLNAME_DATA_PRZEK = "DATA_PRZEK";
	public final static String COLNAME_DATA_OBS = "DATA_OBS";
	
	public final static String COLNAME_ADRESAT_ID = "ADRESAT_ID";
	public final static String COLNAME_PROVIDER = "PROVIDER";
	public final static String COLNAME_STATUS = "STATUS";
	public final static String COLNAME_KOD_PRZEK = "KOD_PRZEK";
	public final static String COLNAME_KOD_PRZETW = "KOD_PRZETW";
	public final static String COLNAME_KOD_ODRZ = "KOD_ODRZ";
	public final static String COLNAME_STR_STA1 = "STR_STA1";
	public final static String COLNAME_STR_STA2 = "STR_STA2";
	
	
	/**
	 * Lists every column constant declared above except COLNAME_CPP_ID, in declaration order; a
	 * new column constant is included only if it is also added here by hand.
	 */
	public static final String[] COLNAMES_ALL = new String[] { COLNAME_ID, 
		COLNAME_ID_ZEWN,
		COLNAME_ID_CALL,
		COLNAME_TELEFON,
		COLNAME_TRESC,
		COLNAME_DATA_ZLEC,
		COLNAME_DATA_PRZEK,
		COLNAME_DATA_OBS,
		COLNAME_ADRESAT_ID,
		COLNAME_PROVIDER,
		COLNAME_STATUS,
		COLNAME_KOD_PRZEK,
		COLNAME_KOD_PRZETW,
		COLNAME_KOD_ODRZ,
		COLNAME_STR_STA1,
		COLNAME_STR_STA2
	};

	/**
	 * Constant order fixes each value's ordinal(), so inserting a status in the middle shifts the
	 * ordinals of all later ones.
	 */
	public enum StatusWysylki {
		NIEPRZEKAZANY, PRZEKAZANY_POPRAWNIE, PRZEKAZANY_Z_BLEDEM, PRZETWORZONY_POPRAWNIE, PRZETWORZONY_Z_BLEDEM, TRWA_PRZETWARZANIE, ODRZUCONY_WEWNETRZNIE, ROBOCZY,ROBOCZY_Z_BLEDEM,
	}

	public enum ProviderWysylki {
		BLUE_MEDIA, 
		SERWERSMS_PL, 
		SMSAPI_PL, 
		ALCETEL,
	};

	

	@Transient
	private static final long serialVersionUID = -8845256011880397021L;
	

}
