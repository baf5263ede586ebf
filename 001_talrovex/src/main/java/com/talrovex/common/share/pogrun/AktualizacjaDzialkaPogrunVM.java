/*
 * Carries one plot's comparison result: the local model, the model fetched from the external
 * system, the local plot id and a map from each differing field definition to its external value.
 * getListID returns the plot id, which dzialkaTest sets after comparing.
 */
package com.talrovex.common.share.pogrun;

import com.talrovex.common.share.Ideable;
import com.talrovex.common.share.annotation.Pogrun;

import java.util.Map;

public class AktualizacjaDzialkaPogrunVM implements Ideable {

	private Long id_dzialka;

	private DzialkaPogrun modelOrg;

	private DzialkaPogrun dzialkaPogrun;
	
	/**
	 * Stays null when no field differs, because znajdzRoznice sets it only after finding a
	 * difference.
	 */
	private Map<Pogrun.NazwaPogrun, String> sRoznice;

	public Long getListID() {
		return id_dzialka;
	}

	public Long getId_dzialka() {
		return id_dzialka;
	}

	public void setId_dzialka(Long id_dzialka) {
		this.id_dzialka = id_dzialka;
	}

	public DzialkaPogrun getModelOrg() {
		return modelOrg;
	}

	public void setModelOrg(DzialkaPogrun modelOrg) {
		this.modelOrg = modelOrg;
	}

	public DzialkaPogrun getDzialkaPogrun() {
		return dzialkaPogrun;
	}

	public void setDzialkaPogrun(DzialkaPogrun dzialkaPogrun) {
		this.dzialkaPogrun = dzialkaPogrun;
	}

	public Map<Pogrun.NazwaPogrun, String> getsRoznice() {
		return sRoznice;
	}

	public void setsRoznice(Map<Pogrun.NazwaPogrun, String> sRoznice) {
		this.sRoznice = sRoznice;
	}

}
