/*
 * Holds a map of integer keys to text labels along with one chosen key. Nothing here checks that
 * the chosen key is among the map's keys.
 */
package com.talrovex.common.share.model;

import java.io.Serializable;
import java.util.Map;

public class WyborZadaniaModel implements Serializable {
	private static final long serialVersionUID = 1415896211128635375L;

	private Map<Integer, String> listaZadan;
	
	private Integer zadanie;

	public Map<Integer, String> getListaZadan() {
		return listaZadan;
	}

	public void setListaZadan(Map<Integer, String> listaZadan) {
		this.listaZadan = listaZadan;
	}

	public Integer getZadanie() {
		return zadanie;
	}

	public void setZadanie(Integer zadanie) {
		this.zadanie = zadanie;
	}

}
