/*
 * Groups a TNaglowek header, a Podmiot1_4, a Deklaracja, and the SprzedazWiersz4 and ZakupWiersz4
 * row lists with their podatekNalezny and podatekNaliczony totals, in a serializable bean with one
 * getter and setter per field. The row lists start empty, every other field stays null until set,
 * and no field is computed from another.
 */
package com.talrovex.common.share.viewModel.jpk;

import com.talrovex.common.share.jpk.type.Deklaracja;
import com.talrovex.common.share.jpk.type.Podmiot1_4;
import com.talrovex.common.share.jpk.type.SprzedazWiersz4;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;
import com.talrovex.common.share.jpk.type.ZakupWiersz4;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JPK_V7M1VM implements Serializable{

	

	private static final long serialVersionUID = -697009886964599209L;
	private TNaglowek naglowek;
	private Podmiot1_4 podmiot;
	/**
	 * Held alongside the rows; its accessors come last in the class, and nothing here fills it
	 * from the row lists.
	 */
	private Deklaracja deklaracja;
	private List<SprzedazWiersz4> sprzedazWiersz=new ArrayList<SprzedazWiersz4>();
	private TKwotowy podatekNalezny;
	private List<ZakupWiersz4> zakupWiersz=new ArrayList<ZakupWiersz4>();
	private TKwotowy podatekNaliczony;
	
	public JPK_V7M1VM() {
		
		
	}

	public TNaglowek getNaglowek() {
		return naglowek;
	}

	public void setNaglowek(TNaglowek naglowek) {
		this.naglowek = naglowek;
	}

	public Podmiot1_4 getPodmiot() {
		return podmiot;
	}

	public void setPodmiot(Podmiot1_4 podmiot) {
		this.podmiot = podmiot;
	}

	/**
	 * Returns the stored list, so callers can add rows to it directly.
	 */
	public List<SprzedazWiersz4> getSprzedazWiersz() {
		return sprzedazWiersz;
	}

	public void setSprzedazWiersz(List<SprzedazWiersz4> sprzedazWiersz) {
		this.sprzedazWiersz = sprzedazWiersz;
	}

	public List<ZakupWiersz4> getZakupWiersz() {
		return zakupWiersz;
	}

	public void setZakupWiersz(List<ZakupWiersz4> zakupWiersz) {
		this.zakupWiersz = zakupWiersz;
	}

	public TKwotowy getPodatekNalezny() {
		return podatekNalezny;
	}

	public void setPodatekNalezny(TKwotowy podatekNalezny) {
		this.podatekNalezny = podatekNalezny;
	}

	public TKwotowy getPodatekNaliczony() {
		return podatekNaliczony;
	}

	public void setPodatekNaliczony(TKwotowy podatekNaliczony) {
		this.podatekNaliczony = podatekNaliczony;
	}

	public Deklaracja getDeklaracja() {
		return deklaracja;
	}

	/**
	 * Replaces the reference, so passing null leaves getDeklaracja returning null.
	 */
	public void setDeklaracja(Deklaracja deklaracja) {
		this.deklaracja = deklaracja;
	}

	
	
}
