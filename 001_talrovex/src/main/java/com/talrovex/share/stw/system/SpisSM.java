/*
 * Extends StwSM with a number, a single SlownikPlatnicy and lists of SlownikPlatnicy and
 * SlownikTypyKart. It exposes the number and the single platnik through getValue, so callers that
 * read by parameter get them alongside the inherited values.
 */
package com.talrovex.share.stw.system;

import com.talrovex.common.gmina.spring.IRxRadixDbfDataZad;
import com.talrovex.share.stw.builder.Define;
import com.talrovex.share.stw.model.slownik.poz.SlownikPlatnicy;
import com.talrovex.share.stw.model.slownik.pzs.SlownikTypyKart;

import java.util.List;

public class SpisSM extends StwSM {
	private String numer;
	private SlownikPlatnicy platnik;
	private List<SlownikTypyKart> typyKart;

	private List<SlownikPlatnicy> platnicy;

	public SpisSM() {
	}

	public SpisSM(IRxRadixDbfDataZad zad) {
		super(zad);
	}

	public SlownikPlatnicy getPlatnik() {
		return platnik;
	}

	public void setPlatnik(SlownikPlatnicy platnik) {
		this.platnik = platnik;
	}

	public String getNumer() {
		return numer;
	}

	public void setNumer(String numer) {
		this.numer = numer;
	}

	public List<SlownikTypyKart> getTypyKart() {
		return typyKart;
	}

	public void setTypyKart(List<SlownikTypyKart> typyKart) {
		this.typyKart = typyKart;
	}

	public List<SlownikPlatnicy> getPlatnicy() {
		return platnicy;
	}

	public void setPlatnicy(List<SlownikPlatnicy> platnicy) {
		this.platnicy = platnicy;
	}

	@Override
	public Object getValue(Define.Parametr p) {
		// PLATNIK and NUMER return their fields even when those are null, with no fallback to
		// super. Every other constant goes to StwSM.getValue, and a null p throws
		// NullPointerException at the switch.
		switch (p) {
		case PLATNIK:
			return getPlatnik();
		case NUMER:
			return getNumer();
		}
		return super.getValue(p);
	}

}
