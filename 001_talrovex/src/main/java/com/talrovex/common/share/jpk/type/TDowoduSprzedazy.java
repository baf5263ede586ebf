package com.talrovex.common.share.jpk.type;

/**typ klasy: typDowoduSprzedazy1*/
//RO dokument o sprzedaży ujęty w rejestrze sprzedaży lub rejestrze zbiorczym
//WEW dokument wewnętrzny
//FP dokument, na którym nie ma wyodrębnionej paragonom kwoty podatku, a zamiast tego wypisana jest informacja ZW
public class TDowoduSprzedazy {

	/**
	 * RO dokument o sprzedaży ujęty w rejestrze sprzedaży lub rejestrze zbiorczym
	 */
	public static String RO;

	/**
	 * WEW dokument wewnętrzny
	 */
	public static String WEW;

	/**
	 * FP dokument, na którym nie ma wyodrębnionej paragonom kwoty podatku, a zamiast 
	 * tego wypisana jest informacja ZW
	 */
	public static String FP;

	/**
	 * The static RO, WEW and FP fields are never assigned here and stay null, so the code is
	 * carried by this instance field only.
	 */
	private String typDokumentu;

	/**
	 * Any string is accepted, including null.
	 */
	public TDowoduSprzedazy(String typDokumentu) {
		this.typDokumentu = typDokumentu;
	}

	public String getTypDokumentu() {
		return typDokumentu;
	}

	public void setTypDokumentu(String typDokumentu) {
		this.typDokumentu = typDokumentu;
	}

	
}
