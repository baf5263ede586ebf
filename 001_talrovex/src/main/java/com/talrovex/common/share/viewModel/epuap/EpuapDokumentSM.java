/*
 * Carries search criteria for documents: id and status lists that callers fill in place, plus
 * optional single-value filters for kolejkaId, rodzaj, sender, a sending date range and party
 * identifiers. Nothing here applies the filters; the class only holds them.
 */
package com.talrovex.common.share.viewModel.epuap;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EpuapDokumentSM {

	/**
	 * Final and created empty in the constructor, with no setter. getIds and getStatusy return the
	 * live lists, so callers add criteria to them directly, and a list stays empty when nothing
	 * was added.
	 */
	private final List<Long> ids;
	private Long kolejkaId;
	private EpuapDokumentRodzaj rodzaj;
	private final List<EpuapDokumentStatus> statusy;
	private String nadawca;
	/**
	 * dataNadaniaOd and dataNadaniaDo are set independently, and either may be left null.
	 */
	private Date dataNadaniaOd;
	private Date dataNadaniaDo;
	private String znakPisma;
	private String pesel;
	private String nip;
	private String regon;

	public EpuapDokumentSM() {
		this.ids = new ArrayList<>(1);
		this.statusy = new ArrayList<>(1);
	}
	
	public List<Long> getIds() {
		return this.ids;
	}

	public Long getKolejkaId() {
		return kolejkaId;
	}
	
	public void setKolejkaId(Long kolejkaId) {
		this.kolejkaId = kolejkaId;
	}
	
	public List<EpuapDokumentStatus> getStatusy() {
		return this.statusy;
	}

	public String getNadawca() {
		return nadawca;
	}
	
	public void setNadawca(String nadawca) {
		this.nadawca = nadawca;
	}

	public Date getDataNadaniaOd() {
		return dataNadaniaOd;
	}
	
	public void setDataNadaniaOd(Date dataNadaniaOd) {
		this.dataNadaniaOd = dataNadaniaOd;
	}

	public Date getDataNadaniaDo() {
		return dataNadaniaDo;
	}
	
	public void setDataNadaniaDo(Date dataNadaniaDo) {
		this.dataNadaniaDo = dataNadaniaDo;
	}

	public String getZnakPisma() {
		return znakPisma;
	}
	
	public void setZnakPisma(String znakPisma) {
		this.znakPisma = znakPisma;
	}

	public String getPesel() {
		return pesel;
	}
	
	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getNip() {
		return nip;
	}
	
	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getRegon() {
		return regon;
	}
	
	public void setRegon(String regon) {
		this.regon = regon;
	}
	
	public EpuapDokumentRodzaj getRodzaj() {
		return rodzaj;
	}

	public void setRodzaj(EpuapDokumentRodzaj rodzaj) {
		this.rodzaj = rodzaj;
	}
}
