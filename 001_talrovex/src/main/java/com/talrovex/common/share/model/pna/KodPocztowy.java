package com.talrovex.common.share.model.pna;

import com.talrovex.common.share.util.StrUtil;

import java.io.Serializable;

/**
 * Pozycja spisu kodów pocztowych (tabela te_kod bazy TERYT): kod dla miejscowości, ulicy i zakresu
 * numerów.
 */
public class KodPocztowy implements Serializable {

	private static final long serialVersionUID = 1L;

	private String kod;
	private String miejscowosc;
	private String ulica;
	/** Zakresy numerów, np. "1-7c, 14(p)"; pusty - wszystkie numery. */
	private String numery;
	private String gmina;
	private String powiat;
	private String wojewodztwo;

	/**
	 * Czy numer domu mieści się w zakresach numerów kodu; pusty numer domu pasuje do każdego kodu.
	 */
	public boolean isNumer(String nrDomu) {
		// Checked first, so an empty house number never reaches ZakresyNumerow.
		if (StrUtil.isEmpty(nrDomu)) {
			return true;
		}
		// Empty numery goes in as null rather than "", and both strings are trimmed, so " 7c " is
		// checked as "7c".
		return new ZakresyNumerow(StrUtil.isEmpty(numery) ? null : numery.trim()).isZakres(nrDomu.trim());
	}

	public String getKod() {
		return kod;
	}

	public void setKod(String kod) {
		this.kod = kod;
	}

	public String getMiejscowosc() {
		return miejscowosc;
	}

	public void setMiejscowosc(String miejscowosc) {
		this.miejscowosc = miejscowosc;
	}

	public String getUlica() {
		return ulica;
	}

	public void setUlica(String ulica) {
		this.ulica = ulica;
	}

	public String getNumery() {
		return numery;
	}

	public void setNumery(String numery) {
		this.numery = numery;
	}

	public String getGmina() {
		return gmina;
	}

	public void setGmina(String gmina) {
		this.gmina = gmina;
	}

	public String getPowiat() {
		return powiat;
	}

	public void setPowiat(String powiat) {
		this.powiat = powiat;
	}

	public String getWojewodztwo() {
		return wojewodztwo;
	}

	public void setWojewodztwo(String wojewodztwo) {
		this.wojewodztwo = wojewodztwo;
	}

	/**
	 * Returns the bare code, null if kod is unset.
	 */
	@Override
	public String toString() {
		return kod;
	}
}
