/*
 * Carries one person's comparison result: the local model, the external system's model, the local
 * person id, which getListID also returns, and a map from each differing field definition to a
 * string value. Every field starts null and is filled only through its setter.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.annotation.Pogrun;

import java.util.Map;

public class AktualizacjaOsobaPogrunVM implements Ideable {

	private Long id_osoba;

	private OsobaPogrun modelOrg;

	private OsobaPogrun osobaPogrun;

	private Map<Pogrun.NazwaPogrun, String> sRoznice;

	public Long getListID() {
		return id_osoba;
	}

	public OsobaPogrun getModelOrg() {
		return modelOrg;
	}

	public void setModelOrg(OsobaPogrun modelOrg) {
		this.modelOrg = modelOrg;
	}

	public OsobaPogrun getOsobaPogrun() {
		return osobaPogrun;
	}

	public void setOsobaPogrun(OsobaPogrun osobaPogrun) {
		this.osobaPogrun = osobaPogrun;
	}

	public Map<Pogrun.NazwaPogrun, String> getsRoznice() {
		return sRoznice;
	}

	public void setsRoznice(Map<Pogrun.NazwaPogrun, String> sRoznice) {
		this.sRoznice = sRoznice;
	}

	public Long getId_osoba() {
		return id_osoba;
	}

	public void setId_osoba(Long id_osoba) {
		this.id_osoba = id_osoba;
	}

}
