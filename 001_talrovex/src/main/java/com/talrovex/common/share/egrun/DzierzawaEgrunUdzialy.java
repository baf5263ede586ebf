/*
 * A data holder for one share: its number, a fraction held as numerator and denominator, the list
 * of DzierzawaEgrunOsobaUdzial entries, two dates, a status code and the id of its parent record.
 * Implementing Ideable lets list code identify it through getListID, which is simply the id.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzierzawaEgrunUdzialy implements Ideable{
		
	private Long id;

	private String numerUdzialu;

	/**
	 * Boxed Integer, so the numerator and denominator can be null when unset rather than
	 * defaulting to zero.
	 */
	private Integer udzialLicznik;

	private Integer udzialMianownik;

	/**
	 * Starts empty, and the getter returns this same list, so holders can be added without calling
	 * the setter.
	 */
	private List<DzierzawaEgrunOsobaUdzial> udzialowcy = new ArrayList<DzierzawaEgrunOsobaUdzial>();

	private Date dataWeryfikacjiDanych;

	private Date dataUtworzeniaObiektu;

	private int status;

	private Long idDzierzawy;

	public List<DzierzawaEgrunOsobaUdzial> getUdzialowcy() {
		return udzialowcy;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setUdzialowcy(List<DzierzawaEgrunOsobaUdzial> udzialowcy) {
		this.udzialowcy = udzialowcy;
	}

	public String getNumerUdzialu() {
		return numerUdzialu;
	}

	public void setNumerUdzialu(String numerUdzialu) {
		this.numerUdzialu = numerUdzialu;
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

	public Date getDataWeryfikacjiDanych() {
		return dataWeryfikacjiDanych;
	}

	public void setDataWeryfikacjiDanych(Date dataWeryfikacjiDanych) {
		this.dataWeryfikacjiDanych = dataWeryfikacjiDanych;
	}

	public Date getDataUtworzeniaObiektu() {
		return dataUtworzeniaObiektu;
	}

	public void setDataUtworzeniaObiektu(Date dataUtworzeniaObiektu) {
		this.dataUtworzeniaObiektu = dataUtworzeniaObiektu;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Long getIdDzierzawy() {
		return idDzierzawy;
	}

	public void setIdDzierzawy(Long idDzierzawy) {
		this.idDzierzawy = idDzierzawy;
	}


	/**
	 * Mirrors getId, so it is null until setId has been called.
	 */
	@Override
	public Long getListID() {
		return getId();
	}
}
