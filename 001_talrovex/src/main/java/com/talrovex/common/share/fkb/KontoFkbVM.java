/*
 * Mutable, serializable view of an account: its unit, the nr_akt key, five klas_ segments,
 * synt_no, year, number text, name, par_wd and zad_wz, all null until set. Through Ideable it
 * reports nr_akt as its list identifier. Apart from that method it has only plain getters and
 * setters, so nothing here keeps the fields consistent with one another.
 */
package com.talrovex.common.share.fkb;

import com.talrovex.common.share.Ideable;

import java.io.Serializable;

public class KontoFkbVM implements Serializable, Ideable {

	private static final long serialVersionUID = -1438499286876938815L;

	/**
	 * Held by reference: setJednostka stores the given object, so later changes to that
	 * JednostkaFkbVM show through this account.
	 */
	private JednostkaFkbVM jednostka;
	private Long nr_akt;
	private String klas_1;
	private String klas_2;
	private String klas_3;
	private String klas_4;
	private String klas_5;
	private Integer synt_no;
	private Integer rok;
	/**
	 * No code here derives numer from the klas_ fields; it holds whatever the caller sets.
	 */
	private String numer;
	private String nazwa;
	private String par_wd;
	private String zad_wz;
	
	/**
	 * The list identifier is nr_akt itself, so it stays null until setNr_akt is called, and two
	 * accounts with the same nr_akt report the same identifier.
	 */
	@Override
	public Long getListID() {
		return nr_akt;
	}

	public JednostkaFkbVM getJednostka() {
		return jednostka;
	}
	public void setJednostka(JednostkaFkbVM jednostka) {
		this.jednostka = jednostka;
	}
	public Long getNr_akt() {
		return nr_akt;
	}
	public void setNr_akt(Long nr_akt) {
		this.nr_akt = nr_akt;
	}
	public String getKlas_1() {
		return klas_1;
	}
	public void setKlas_1(String klas_1) {
		this.klas_1 = klas_1;
	}
	public String getKlas_2() {
		return klas_2;
	}
	public void setKlas_2(String klas_2) {
		this.klas_2 = klas_2;
	}
	public String getKlas_3() {
		return klas_3;
	}
	public void setKlas_3(String klas_3) {
		this.klas_3 = klas_3;
	}
	public String getKlas_4() {
		return klas_4;
	}
	public void setKlas_4(String klas_4) {
		this.klas_4 = klas_4;
	}
	public String getKlas_5() {
		return klas_5;
	}
	public void setKlas_5(String klas_5) {
		this.klas_5 = klas_5;
	}
	public Integer getSynt_no() {
		return synt_no;
	}
	public void setSynt_no(Integer synt_no) {
		this.synt_no = synt_no;
	}
	public Integer getRok() {
		return rok;
	}
	public void setRok(Integer rok) {
		this.rok = rok;
	}
	public String getNumer() {
		return numer;
	}
	public void setNumer(String numer) {
		this.numer = numer;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public String getPar_wd() {
		return par_wd;
	}
	public void setPar_wd(String par_wd) {
		this.par_wd = par_wd;
	}
	public String getZad_wz() {
		return zad_wz;
	}
	public void setZad_wz(String zad_wz) {
		this.zad_wz = zad_wz;
	}
}
