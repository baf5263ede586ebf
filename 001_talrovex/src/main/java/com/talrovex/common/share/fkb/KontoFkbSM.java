/*
 * Mutable, serializable holder of account search values: zad, rok, five klas_ strings, a name,
 * status_kon and the strings zad_wz and par_wd. It has no logic beyond getters and setters, so
 * nothing here checks or links the values. Every field is an object type and starts as null, which
 * lets a caller leave any value unset.
 */
package com.talrovex.common.share.fkb;

import java.io.Serializable;

public class KontoFkbSM implements Serializable {
	
	/**
	 * Changing this value stops previously serialized instances from being read back into this
	 * class.
	 */
	private static final long serialVersionUID = 1507762813635686122L;

	private Integer zad;
	private Integer rok;
	private String klas_1;
	private String klas_2;
	private String klas_3;
	private String klas_4;
	private String klas_5;
	private String nazwa;
	/**
	 * Integer rather than int, so an unset status stays null and stays distinct from zero.
	 */
	private Integer status_kon;
	private String zad_wz;
	private String par_wd;

	public Integer getZad() {
		return zad;
	}
	public void setZad(Integer zad) {
		this.zad = zad;
	}
	public Integer getRok() {
		return rok;
	}
	public void setRok(Integer rok) {
		this.rok = rok;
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
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public String getZad_wz() {
		return zad_wz;
	}
	public void setZad_wz(String zad_wz) {
		this.zad_wz = zad_wz;
	}
	public String getPar_wd() {
		return par_wd;
	}
	public void setPar_wd(String par_wd) {
		this.par_wd = par_wd;
	}
	public Integer getStatus_kon() {
		return status_kon;
	}
	public void setStatus_kon(Integer status_kon) {
		this.status_kon = status_kon;
	}

}
