/*
 * Describes one subject of a lease: a share given as numerator and denominator, the list of leased
 * objects it covers, SWDE record identifiers, dates and a status. The parent lease is referred to
 * only by its id, not by an object reference.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DzierzawaEgrunPrzedmiot implements Ideable {

	private Long id;

	/**
	 * Numerator and denominator are kept as separate nullable Integers and are never combined
	 * here, so 1 and 2 stay as 1 and 2 rather than becoming 0.5.
	 */
	private Integer udzialLicznik;

	private Integer udzialMianownik;

	/**
	 * Starts empty so a fresh subject returns a non-null list; the setter swaps in the caller's
	 * own list reference.
	 */
	private List<DzierzawaEgrunObiekt> obiektyDzierzawy = new ArrayList<>();

	private String identyfikatorObiektuSWDE;

	private String identyfikatorRekorduSWDE;

	private Date dataWeryfikacjiDanych;

	private Date dataUtworzeniaObiektu;

	/**
	 * A primitive int, so an unset status reads as 0.
	 */
	private int status;

	/**
	 * Holds only the parent lease's id; nothing in this class keeps it in step with the parent's
	 * przedmiotDzierzawy list.
	 */
	private Long idDzierzawy;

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

	public String getIdentyfikatorObiektuSWDE() {
		return identyfikatorObiektuSWDE;
	}

	public void setIdentyfikatorObiektuSWDE(String identyfikatorObiektuSWDE) {
		this.identyfikatorObiektuSWDE = identyfikatorObiektuSWDE;
	}

	public String getIdentyfikatorRekorduSWDE() {
		return identyfikatorRekorduSWDE;
	}

	public void setIdentyfikatorRekorduSWDE(String identyfikatorRekorduSWDE) {
		this.identyfikatorRekorduSWDE = identyfikatorRekorduSWDE;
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public List<DzierzawaEgrunObiekt> getObiektyDzierzawy() {
		return obiektyDzierzawy;
	}

	public void setObiektyDzierzawy(List<DzierzawaEgrunObiekt> obiektyDzierzawy) {
		this.obiektyDzierzawy = obiektyDzierzawy;
	}

	public Long getIdDzierzawy() {
		return idDzierzawy;
	}

	public void setIdDzierzawy(Long idDzierzawy) {
		this.idDzierzawy = idDzierzawy;
	}

	/**
	 * Returns the plain id, null until assigned, with no fallback value.
	 */
	@Override
	public Long getListID() {
		return getId();
	}

}
