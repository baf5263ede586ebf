/*
 * Bundles a TNaglowek header, a Podmiot1_3 and three row lists (Faktura2, FakturaWiersz2 and
 * Zamowienie) in a serializable bean with plain accessors; each list sits beside an int count and
 * a total. The lists start as empty ArrayLists, so getters return non-null until a setter stores
 * null. The counts and totals are kept apart from the lists, and the caller must set them.
 */
package com.talrovex.common.share.viewModel.jpk;

import com.talrovex.common.share.jpk.type.Faktura2;
import com.talrovex.common.share.jpk.type.FakturaWiersz2;
import com.talrovex.common.share.jpk.type.Podmiot1_3;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;
import com.talrovex.common.share.jpk.type.Zamowienie;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JPKFakturaVM2 implements Serializable {

	private static final long serialVersionUID = -1112376603563286114L;
	private TNaglowek naglowek;
	private Podmiot1_3 podmiot;
	private List<Faktura2> faktura=new ArrayList<Faktura2>();
	/**
	 * Not tied to faktura.size(); it keeps whatever was last set, 0 by default.
	 */
	private int liczbaFaktur;
	private TKwotowy wartoscFaktur;
	private List<FakturaWiersz2> fakturaWiersz=new ArrayList<FakturaWiersz2>();
	private int liczbaWierszyFaktur;
	private TKwotowy wartoscWierszyFaktur;
	private List<Zamowienie> zamowienie=new ArrayList<Zamowienie>();
	private int liczbaZamowien;
	/**
	 * Unlike the TKwotowy totals this is an int, so it holds whole numbers only and defaults to 0
	 * rather than null.
	 */
	private int wartoscZamowien;
	
	public JPKFakturaVM2() {
		
		
	}

	public TNaglowek getNaglowek() {
		return naglowek;
	}

	public void setNaglowek(TNaglowek naglowek) {
		this.naglowek = naglowek;
	}

	public Podmiot1_3 getPodmiot() {
		return podmiot;
	}

	public void setPodmiot(Podmiot1_3 podmiot) {
		this.podmiot = podmiot;
	}

	/**
	 * Hands back the stored list itself, so callers appending rows through it need no setter call.
	 */
	public List<Faktura2> getFaktura() {
		return faktura;
	}

	public void setFaktura(List<Faktura2> faktura) {
		this.faktura = faktura;
	}

	public int getLiczbaFaktur() {
		return liczbaFaktur;
	}

	public void setLiczbaFaktur(int liczbaFaktur) {
		this.liczbaFaktur = liczbaFaktur;
	}

	public TKwotowy getWartoscFaktur() {
		return wartoscFaktur;
	}

	public void setWartoscFaktur(TKwotowy wartoscFaktur) {
		this.wartoscFaktur = wartoscFaktur;
	}

	public List<FakturaWiersz2> getFakturaWiersz() {
		return fakturaWiersz;
	}

	public void setFakturaWiersz(List<FakturaWiersz2> fakturaWiersz) {
		this.fakturaWiersz = fakturaWiersz;
	}

	public int getLiczbaWierszyFaktur() {
		return liczbaWierszyFaktur;
	}

	public void setLiczbaWierszyFaktur(int liczbaWierszyFaktur) {
		this.liczbaWierszyFaktur = liczbaWierszyFaktur;
	}

	public TKwotowy getWartoscWierszyFaktur() {
		return wartoscWierszyFaktur;
	}

	public void setWartoscWierszyFaktur(TKwotowy wartoscWierszyFaktur) {
		this.wartoscWierszyFaktur = wartoscWierszyFaktur;
	}

	public List<Zamowienie> getZamowienie() {
		return zamowienie;
	}

	/**
	 * Stores the given reference, so later changes the caller makes to that list show up here;
	 * passing null makes getZamowienie return null.
	 */
	public void setZamowienie(List<Zamowienie> zamowienie) {
		this.zamowienie = zamowienie;
	}

	public int getLiczbaZamowien() {
		return liczbaZamowien;
	}

	public void setLiczbaZamowien(int liczbaZamowien) {
		this.liczbaZamowien = liczbaZamowien;
	}

	public int getWartoscZamowien() {
		return wartoscZamowien;
	}

	public void setWartoscZamowien(int wartoscZamowien) {
		this.wartoscZamowien = wartoscZamowien;
	}

	
	
	
	
}
