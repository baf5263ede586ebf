/*
 * Read-only view of an address as strings, from country down to flat number, postcode and post
 * office, plus three Teryt code getters and free-text remarks.
 */
package com.talrovex.common.share;

public interface IAdres {
	public String getKraj();

	public String getWojewodztwo();

	public String getPowiat();

	public String getGmina();

	public String getUlica();

	public String getNrDomu();

	public String getNrLokalu();

	public String getMiejscowosc();

	public String getKodPocztowy();

	public String getPoczta();

	public String getGminaTeryt();

	public String getMiejscowoscTeryt();

	public String getUlicaTeryt();

	public String getUwagi();
}
