/*
 * Holds a TNaglowek header, a Podmiot1_2, and the SprzedazWiersz3 and ZakupWiersz3 row lists with
 * their podatekNalezny and podatekNaliczony totals, as a serializable bean whose accessors only
 * read or replace fields. No counts are stored, and the totals are set separately from the rows.
 */
package com.talrovex.common.share.viewModel.jpk;

import com.talrovex.common.share.jpk.type.Podmiot1_2;
import com.talrovex.common.share.jpk.type.SprzedazWiersz3;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;
import com.talrovex.common.share.jpk.type.ZakupWiersz3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JPKVAT3VM implements Serializable{

	private static final long serialVersionUID = -697009886964599209L;
	private TNaglowek naglowek;
	private Podmiot1_2 podmiot;
	/**
	 * Initialized to an empty list, so a newly constructed object yields an empty list rather than
	 * null; setSprzedazWiersz(null) undoes that.
	 */
	private List<SprzedazWiersz3> sprzedazWiersz=new ArrayList<SprzedazWiersz3>();
	private TKwotowy podatekNalezny;
	private List<ZakupWiersz3> zakupWiersz=new ArrayList<ZakupWiersz3>();
	private TKwotowy podatekNaliczony;
	
	public JPKVAT3VM() {
		
		
	}

	public TNaglowek getNaglowek() {
		return naglowek;
	}

	public void setNaglowek(TNaglowek naglowek) {
		this.naglowek = naglowek;
	}

	public Podmiot1_2 getPodmiot() {
		return podmiot;
	}

	public void setPodmiot(Podmiot1_2 podmiot) {
		this.podmiot = podmiot;
	}

	public List<SprzedazWiersz3> getSprzedazWiersz() {
		return sprzedazWiersz;
	}

	public void setSprzedazWiersz(List<SprzedazWiersz3> sprzedazWiersz) {
		this.sprzedazWiersz = sprzedazWiersz;
	}

	public List<ZakupWiersz3> getZakupWiersz() {
		return zakupWiersz;
	}

	/**
	 * Keeps the caller's list reference rather than copying it, so later edits to that list are
	 * visible through getZakupWiersz.
	 */
	public void setZakupWiersz(List<ZakupWiersz3> zakupWiersz) {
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
	
	
}
