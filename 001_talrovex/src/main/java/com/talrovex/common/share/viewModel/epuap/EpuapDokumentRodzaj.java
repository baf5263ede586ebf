/*
 * Enumerates the document kinds, each carrying a display description in opis.
 */
package com.talrovex.common.share.viewModel.epuap;

public enum EpuapDokumentRodzaj 
{
	SKRYTKA("Skrytka"),
	SKRZYNKA("Skrzynka"),
	EOD_MADKOM("EOD Madkom"),
	EOD_COIG("EOD COIG"),
	EOD_4ASD("EOD 4ASD"),
	EOD_SPUTNIK("EOD Sputnik"),
	EOD_WASKO("EOD Wasko"),
	WEB_SERVICE("Us\u0142uga sieciowa"),
	EGIB("EGiB")
	;
	
	/**
	 * Describes each kind by its ordinal, 0 to 8 in declaration order, so reordering or inserting
	 * constants makes this text wrong.
	 */
	public static final String DFB_OPIS = "Rodzaj (0 - Skrytka; 1 - Skrzynka; 2 - EOD Madkom; 3 - EOD COIG; 4 - EOD 4ASD; 5 - EOD Sputnik; 6 - EOD Wasko; 7 - Us\u0142uga sieciowa, 8 - EGiB, tj. System do obs\u0142ugi Ewidencji Grunt\u00f3w i Budynk\u00f3w)";
	public final String opis;
	
	EpuapDokumentRodzaj(String opis)
	{
		this.opis = opis;
	}
}
