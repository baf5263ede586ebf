/*
 * Groups a text, a total amount and a list of ZamowienieWiersz rows. The total is set on its own
 * and is never recomputed from the rows.
 */
package com.talrovex.common.share.jpk.type;

import java.util.ArrayList;
import java.util.List;

public class Zamowienie {

	private TZnakowyJPK P_2AZ;
	private TKwotowy WartoscZamowienia;
	/**
	 * The list starts as an empty ArrayList, so getZamowienieWiersz returns non-null unless a
	 * caller passes null to the setter. The getter hands back the live list, so adding to it
	 * changes this object.
	 */
	private List<ZamowienieWiersz> ZamowienieWiersz = new ArrayList<ZamowienieWiersz>();
	
	
	public TZnakowyJPK getP_2AZ() {
		return P_2AZ;
	}
	public void setP_2AZ(TZnakowyJPK p_2az) {
		P_2AZ = p_2az;
	}
	public TKwotowy getWartoscZamowienia() {
		return WartoscZamowienia;
	}
	public void setWartoscZamowienia(TKwotowy wartoscZamowienia) {
		WartoscZamowienia = wartoscZamowienia;
	}
	public List<ZamowienieWiersz> getZamowienieWiersz() {
		return ZamowienieWiersz;
	}
	public void setZamowienieWiersz(List<ZamowienieWiersz> zamowienieWiersz) {
		ZamowienieWiersz = zamowienieWiersz;
	}
}
