/*
 * Holds one entry of Zamowienie's list: three TZnakowyJPK texts, a TIlosciJPK quantity and three
 * TKwotowy amounts, each only stored and returned with no checks.
 */
package com.talrovex.common.share.jpk.type;

public class ZamowienieWiersz {
	
	private TZnakowyJPK P_7Z;
	private TZnakowyJPK P_8AZ;
	private TIlosciJPK P_8BZ;
	/**
	 * P_9AZ, P_11NettoZ and P_11VatZ are independent fields. Nothing here derives one from another
	 * or from P_8BZ, so any agreement among them depends on the code that sets them.
	 */
	private TKwotowy P_9AZ;
	private TKwotowy P_11NettoZ;
	private TKwotowy P_11VatZ;
	private TZnakowyJPK P_12Z;
	
	
	public TZnakowyJPK getP_7Z() {
		return P_7Z;
	}
	public void setP_7Z(TZnakowyJPK p_7z) {
		P_7Z = p_7z;
	}
	public TZnakowyJPK getP_8AZ() {
		return P_8AZ;
	}
	public void setP_8AZ(TZnakowyJPK p_8az) {
		P_8AZ = p_8az;
	}
	public TIlosciJPK getP_8BZ() {
		return P_8BZ;
	}
	public void setP_8BZ(TIlosciJPK p_8bz) {
		P_8BZ = p_8bz;
	}
	public TKwotowy getP_9AZ() {
		return P_9AZ;
	}
	public void setP_9AZ(TKwotowy p_9az) {
		P_9AZ = p_9az;
	}
	public TKwotowy getP_11NettoZ() {
		return P_11NettoZ;
	}
	public void setP_11NettoZ(TKwotowy p_11NettoZ) {
		P_11NettoZ = p_11NettoZ;
	}
	public TKwotowy getP_11VatZ() {
		return P_11VatZ;
	}
	public void setP_11VatZ(TKwotowy p_11VatZ) {
		P_11VatZ = p_11VatZ;
	}
	public TZnakowyJPK getP_12Z() {
		return P_12Z;
	}
	public void setP_12Z(TZnakowyJPK p_12z) {
		P_12Z = p_12z;
	}
}
