/*
 * Carries a TNaglowek header, the subject's TIdentyfikatorOsobyNiefizycznej and TAdresJPK, a
 * SprzedazWiersz2 row list with its podatekNalezny total, and a ZakupWiersz2 row list with its
 * podatekNaliczony total. The fields are independent: the totals are not computed from the rows.
 * No row count is kept, so a count must come from the list size.
 */
package com.talrovex.common.share.viewModel.jpk;

import com.talrovex.common.share.jpk.type.SprzedazWiersz2;
import com.talrovex.common.share.jpk.type.TAdresJPK;
import com.talrovex.common.share.jpk.type.TIdentyfikatorOsobyNiefizycznej;
import com.talrovex.common.share.jpk.type.TKwotowy;
import com.talrovex.common.share.jpk.type.TNaglowek;
import com.talrovex.common.share.jpk.type.ZakupWiersz2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JPKVAT2VM implements Serializable{

	

	/**
	 * Shares its value with JPKVAT3VM and JPK_V7M1VM; this has no effect, because deserialization
	 * compares it only against the same class.
	 */
	private static final long serialVersionUID = -697009886964599209L;
	private TNaglowek naglowek;
	private TIdentyfikatorOsobyNiefizycznej identyfikatorPodmiotu;
	private TAdresJPK adresPodmiotu;
	/**
	 * Starts empty, so getSprzedazWiersz can be iterated straight after construction.
	 */
	private List<SprzedazWiersz2> sprzedazWiersz=new ArrayList<SprzedazWiersz2>();
	private TKwotowy podatekNalezny;
	private List<ZakupWiersz2> zakupWiersz=new ArrayList<ZakupWiersz2>();
	private TKwotowy podatekNaliczony;
	
	public JPKVAT2VM() {
		
		
	}

	public TNaglowek getNaglowek() {
		return naglowek;
	}

	public void setNaglowek(TNaglowek naglowek) {
		this.naglowek = naglowek;
	}

	public TIdentyfikatorOsobyNiefizycznej getIdentyfikatorPodmiotu() {
		return identyfikatorPodmiotu;
	}

	public void setIdentyfikatorPodmiotu(TIdentyfikatorOsobyNiefizycznej identyfikatorPodmiotu) {
		this.identyfikatorPodmiotu = identyfikatorPodmiotu;
	}

	public TAdresJPK getAdresPodmiotu() {
		return adresPodmiotu;
	}

	public void setAdresPodmiotu(TAdresJPK adresPodmiotu) {
		this.adresPodmiotu = adresPodmiotu;
	}

	public List<SprzedazWiersz2> getSprzedazWiersz() {
		return sprzedazWiersz;
	}

	public void setSprzedazWiersz(List<SprzedazWiersz2> sprzedazWiersz) {
		this.sprzedazWiersz = sprzedazWiersz;
	}

	public TKwotowy getPodatekNalezny() {
		return podatekNalezny;
	}

	/**
	 * Stored as given; nothing here derives it from or checks it against the sprzedazWiersz rows.
	 */
	public void setPodatekNalezny(TKwotowy podatekNalezny) {
		this.podatekNalezny = podatekNalezny;
	}

	public List<ZakupWiersz2> getZakupWiersz() {
		return zakupWiersz;
	}

	public void setZakupWiersz(List<ZakupWiersz2> zakupWiersz) {
		this.zakupWiersz = zakupWiersz;
	}

	public TKwotowy getPodatekNaliczony() {
		return podatekNaliczony;
	}

	public void setPodatekNaliczony(TKwotowy podatekNaliczony) {
		this.podatekNaliczony = podatekNaliczony;
	}
	
	
}
