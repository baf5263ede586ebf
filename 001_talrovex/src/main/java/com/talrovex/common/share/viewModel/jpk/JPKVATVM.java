/*
 * Holds, in a serializable bean, a TNaglowek header, a Podmiot1, a SprzedazWiersz list with an int
 * count and podatekNalezny total, and a ZakupWiersz list with an int count and podatekNaliczony
 * total. The counts are plain ints kept apart from the lists, so callers set both the list and its
 * count.
 */
package com.talrovex.common.share.viewModel.jpk;

import com.talrovex.common.share.jpk.type.Podmiot1;
import com.talrovex.common.share.jpk.type.SprzedazWiersz;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;
import com.talrovex.common.share.jpk.type.ZakupWiersz;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JPKVATVM implements Serializable{

	
	private static final long serialVersionUID = -2370693035834385750L;
	private TNaglowek naglowek;
	private Podmiot1 podmiot;
	private List<SprzedazWiersz> sprzedazWiersz=new ArrayList<SprzedazWiersz>();
	/**
	 * These fields start with a capital letter and the setters use a lowercase parameter; because
	 * Java names are case-sensitive, the bare assignment reaches the field without this.
	 */
	private int LiczbaWierszySprzedazy;
	private TKwotowy PodatekNalezny;
	/**
	 * The field shares its name with the ZakupWiersz type, which is legal; in setZakupWiersz the
	 * name on the left resolves to this field.
	 */
	private List<ZakupWiersz> ZakupWiersz=new ArrayList<ZakupWiersz>();
	private int LiczbaWierszyZakupow;
	private TKwotowy PodatekNaliczony;
	
	public JPKVATVM() {
	
	}

	public TNaglowek getNaglowek() {
		return naglowek;
	}

	public void setNaglowek(TNaglowek naglowek) {
		this.naglowek = naglowek;
	}

	public Podmiot1 getPodmiot() {
		return podmiot;
	}

	public void setPodmiot(Podmiot1 podmiot) {
		this.podmiot = podmiot;
	}

	public List<SprzedazWiersz> getSprzedazWiersz() {
		return sprzedazWiersz;
	}

	public void setSprzedazWiersz(List<SprzedazWiersz> sprzedazWiersz) {
		this.sprzedazWiersz = sprzedazWiersz;
	}

	public int getLiczbaWierszySprzedazy() {
		return LiczbaWierszySprzedazy;
	}

	public void setLiczbaWierszySprzedazy(int liczbaWierszySprzedazy) {
		LiczbaWierszySprzedazy = liczbaWierszySprzedazy;
	}

	public TKwotowy getPodatekNalezny() {
		return PodatekNalezny;
	}

	public void setPodatekNalezny(TKwotowy podatekNalezny) {
		PodatekNalezny = podatekNalezny;
	}

	public List<ZakupWiersz> getZakupWiersz() {
		return ZakupWiersz;
	}

	/**
	 * If the parameter were renamed to ZakupWiersz, the statement would assign the parameter to
	 * itself and leave the field unchanged.
	 */
	public void setZakupWiersz(List<ZakupWiersz> zakupWiersz) {
		ZakupWiersz = zakupWiersz;
	}

	public int getLiczbaWierszyZakupow() {
		return LiczbaWierszyZakupow;
	}

	public void setLiczbaWierszyZakupow(int liczbaWierszyZakupow) {
		LiczbaWierszyZakupow = liczbaWierszyZakupow;
	}

	public TKwotowy getPodatekNaliczony() {
		return PodatekNaliczony;
	}

	public void setPodatekNaliczony(TKwotowy podatekNaliczony) {
		PodatekNaliczony = podatekNaliczony;
	}
	
	
}
