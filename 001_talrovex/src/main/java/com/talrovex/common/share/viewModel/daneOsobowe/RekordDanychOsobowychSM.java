/*
 * Plain mutable bean of seven fields with no logic; every field starts null and changes only
 * through its setter.
 */
package com.talrovex.common.share.viewModel.daneOsobowe;

import java.util.Date;

public class RekordDanychOsobowychSM {

	private String klasa;
	private String tabela;
	/**
	 * Nullable Long; nothing here ties it to klasa or tabela.
	 */
	private Long klasaId;
	/**
	 * dataOd and dataDo are independent, and nothing here checks their order.
	 */
	private Date dataOd;
	private Date dataDo;
	private String loginPrac;
	/**
	 * Integer rather than int, so it stays null until set.
	 */
	private Integer kolejnosc;

	public String getKlasa() {
		return klasa;
	}

	public void setKlasa(String klasa) {
		this.klasa = klasa;
	}

	public Long getKlasaId() {
		return klasaId;
	}

	public void setKlasaId(Long klasaId) {
		this.klasaId = klasaId;
	}

	public String getTabela() {
		return tabela;
	}

	public void setTabela(String tabela) {
		this.tabela = tabela;
	}

	public Date getDataOd() {
		return dataOd;
	}

	public void setDataOd(Date dataOd) {
		this.dataOd = dataOd;
	}

	public Date getDataDo() {
		return dataDo;
	}

	public void setDataDo(Date dataDo) {
		this.dataDo = dataDo;
	}
	
	public String getLoginPrac() {
		return loginPrac;
	}

	public void setLoginPrac(String loginPrac) {
		this.loginPrac = loginPrac;
	}

	public Integer getKolejnosc() {
		return kolejnosc;
	}

	public void setKolejnosc(Integer kolejnosc) {
		this.kolejnosc = kolejnosc;
	}
}
