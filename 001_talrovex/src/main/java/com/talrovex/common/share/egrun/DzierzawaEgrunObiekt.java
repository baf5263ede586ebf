/*
 * Describes one leased object whose kind (unit, parcel or building) must be given at construction,
 * since no no-argument constructor exists. Separate fields hold each kind's record, and a
 * temporary int supplies an ID when the real one is absent.
 */
package com.talrovex.common.share.egrun;

import com.talrovex.common.share.Ideable;

public class DzierzawaEgrunObiekt implements Ideable {

	public static enum Obiekt {
		JEDNOSTKA, DZIALKA, BUDYNEK;
	}

	public DzierzawaEgrunObiekt(Obiekt idObiektu) {
		this.obiekt = idObiektu;

	}

	/**
	 * Null for an object not yet saved; getListID then falls back to idPom.
	 */
	private Long id;

	private JednostkaRejestrowaEgrun jednostkaRejestrowa;

	private DzialkaEgrun dzialka;

	private BudynekEgrun budynek;

	private Long idPrzedmiotu;

	private int idPom;

	private Obiekt obiekt;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public JednostkaRejestrowaEgrun getJednostkaRejestrowa() {
		return jednostkaRejestrowa;
	}

	public void setJednostkaRejestrowa(JednostkaRejestrowaEgrun jednostkaRejestrowa) {
		this.jednostkaRejestrowa = jednostkaRejestrowa;
	}

	public DzialkaEgrun getDzialka() {
		return dzialka;
	}

	public void setDzialka(DzialkaEgrun dzialka) {
		this.dzialka = dzialka;
	}

	public BudynekEgrun getBudynek() {
		return budynek;
	}

	public void setBudynek(BudynekEgrun budynek) {
		this.budynek = budynek;
	}

	public Long getIdPrzedmiotu() {
		return idPrzedmiotu;
	}

	public void setIdPrzedmiotu(Long idPrzedmiotu) {
		this.idPrzedmiotu = idPrzedmiotu;
	}

	public int getIdPom() {
		return idPom;
	}

	public void setIdPom(int idPom) {
		this.idPom = idPom;
	}

	public Obiekt getObiekt() {
		return obiekt;
	}

	public void setObiekt(Obiekt obiekt) {
		this.obiekt = obiekt;
	}

	/**
	 * With id null this returns idPom plus one in long arithmetic: idPom 0 gives 1, idPom 4 gives
	 * 5, and idPom Integer.MAX_VALUE gives 2147483648 without int overflow.
	 */
	@Override
	public Long getListID() {
		if (id != null) {
			return id;
		} else {
			return idPom + Long.valueOf(1);
		}
	}
}
