/*
 * A dictionary entry with id, type, klucz, nazwa, nazwaDruk and rodzuzyId, each set and read
 * through plain accessors. It is Serializable and does not override equals or hashCode. Two
 * entries with equal ids therefore compare as different objects.
 */
package com.talrovex.common.share.mko;

import java.io.Serializable;

public class SlownikMko implements Serializable {
	
	/**
	 * Fixed so the serialized form stays readable across compatible changes to the class. Altering
	 * it makes instances serialized with the old value unreadable.
	 */
	private static final long serialVersionUID = -2806808175075680462L;
	
	private Long id;

	private String type;
	private String klucz;
	private String nazwa;
	private String nazwaDruk;
	
	private Long rodzuzyId;	
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getKlucz() {
		return klucz;
	}
	public void setKlucz(String klucz) {
		this.klucz = klucz;
	}
	public String getNazwa() {
		return nazwa;
	}
	public void setNazwa(String nazwa) {
		this.nazwa = nazwa;
	}
	public String getNazwaDruk() {
		return nazwaDruk;
	}
	public void setNazwaDruk(String nazwaDruk) {
		this.nazwaDruk = nazwaDruk;
	}
	public Long getRodzuzyId() {
		return rodzuzyId;
	}
	public void setRodzuzyId(Long rodzuzyId) {
		this.rodzuzyId = rodzuzyId;
	}
}
