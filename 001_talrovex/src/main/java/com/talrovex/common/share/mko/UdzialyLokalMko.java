/*
 * Holds one share in a unit: its holders as a list of OsobaUdzialLokalMko, numerUdzialu, a
 * SlownikMko entry for charakterWladaniaLokalem, a fraction kept as two integers, and an int
 * status. getListID exposes id for Ideable.
 */
package com.talrovex.common.share.mko;

import com.talrovex.common.share.Ideable;

import java.util.ArrayList;
import java.util.List;

public class UdzialyLokalMko implements Ideable{
	
	private Long id;
	/**
	 * Starts empty, and getUdzialowcy returns this list itself, so callers add holders to it
	 * directly. Adding a holder does not set that holder's udzial; the two-argument
	 * OsobaUdzialLokalMko constructor does that. setUdzialowcy replaces the list and accepts null.
	 */
	private List<OsobaUdzialLokalMko> udzialowcy = new ArrayList<OsobaUdzialLokalMko>();
	
	

	private String numerUdzialu;
	private SlownikMko charakterWladaniaLokalem;
	//udział w uż. ogólnych
	private Integer udzialLicznik;
	/**
	 * Together with udzialLicznik above, this keeps the fraction as two Integers that are never
	 * divided or reduced here. For example, 2 and 8 stay 2 and 8 rather than becoming 1 and 4. A
	 * zero or null denominator is not checked.
	 */
	private Integer udzialMianownik;
	
	/**
	 * A primitive, so it reads 0 until setStatus is called; this class gives no meaning to its
	 * values.
	 */
	private int status;

	public Long getId() {
		return id;
	}
	
	public SlownikMko getCharakterWladaniaLokalem() {
		return charakterWladaniaLokalem;
	}

	public void setCharakterWladaniaLokalem(SlownikMko charakterWladaniaLokalem) {
		this.charakterWladaniaLokalem = charakterWladaniaLokalem;
	}

	public List<OsobaUdzialLokalMko> getUdzialowcy() {
		return udzialowcy;
	}

	public void setUdzialowcy(List<OsobaUdzialLokalMko> udzialowcy) {
		this.udzialowcy = udzialowcy;
	}

	public void setId(Long id) {
		this.id = id;
	}
	public Integer getUdzialLicznik() {
		return udzialLicznik;
	}
	public void setUdzialLicznik(Integer udzialLicznik) {
		this.udzialLicznik = udzialLicznik;
	}
	public Integer getUdzialMianownik() {
		return udzialMianownik;
	}
	public void setUdzialMianownik(Integer udzialMianownik) {
		this.udzialMianownik = udzialMianownik;
	}
	public String getNumerUdzialu() {
		return numerUdzialu;
	}
	public void setNumerUdzialu(String numerUdzialu) {
		this.numerUdzialu = numerUdzialu;
	}
	
	
	

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Returns the same value as getId.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
	
}
